/*
 * Header row that shows a root DealCategory and the chosen subcategory, and can open a
 * SubCategorySelecteMenu for picking one. setData and setItemSelected each redraw the two labels
 * from the shared root and selection fields. setData also hides the row and its bottom line when
 * the root is null or has no subcategories. A click on the row only reaches the listener from
 * setContentClickListener; the menu opens only through popListSelecte.
 */
package com.draleren.expressnews.home;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.CalleTo.CalleTo.ProtocalProcess.Model.Category.DealCategory;
import ca.com.belvonor.android.R;
import com.mb.library.ui.adapter.BaseSubAdapter;

public class SubCategoryView {
    private Context mContext;
    private View mView;
    private View mLayoutContent;
    private TextView mCategoryName;
    private TextView mSubCategoryName;
    private View mBottomLine;
    private SubCategorySelecteMenu mSubCategorySelecteMenu;
    private DealCategory rootDealCategory;
    private DealCategory itemSelected;
    protected BaseSubAdapter.OnSubItemClickListener onItemClickListener;
    private View.OnClickListener mClickListener;

    public SubCategoryView(Context context) {
        mContext = context;
        initViews();
    }

    public void setContentClickListener(View.OnClickListener listener) {
        mClickListener = listener;
    }

    public void setOnItemClickListener(BaseSubAdapter.OnSubItemClickListener listener) {
        onItemClickListener = listener;
    }

    public void setData(DealCategory aDealCategory) {
        rootDealCategory = aDealCategory;
        if (rootDealCategory != null) {
            // With a selection, the main label shows the root's name and the second label the
            // subcategory's name; without one, a fixed prompt replaces the root name and the
            // second label is hidden.
            if(itemSelected != null) {
                mCategoryName.setText(rootDealCategory.getName_ch());
                mSubCategoryName.setVisibility(View.VISIBLE);
                mSubCategoryName.setText(itemSelected.getName_ch());
            } else {
                mCategoryName.setText("选择子分类");
                mSubCategoryName.setVisibility(View.GONE);
                mSubCategoryName.setText("");
            }

            // Example: a root with 0 subcategories hides the content row and bottom line even when
            // a selection exists.
            int childCategoryTotal = rootDealCategory.getSubcategoriesSize();
            if(childCategoryTotal > 0) {
                mLayoutContent.setVisibility(View.VISIBLE);
                mBottomLine.setVisibility(View.VISIBLE);
            } else {
                mLayoutContent.setVisibility(View.GONE);
                mBottomLine.setVisibility(View.GONE);
            }
        } else {
            mCategoryName.setText("");
            mSubCategoryName.setText("");
            mLayoutContent.setVisibility(View.GONE);
            mBottomLine.setVisibility(View.GONE);
        }
    }

    /**
     * Unlike setData, this leaves the row's visibility alone; with no root both labels are
     * cleared, but the second label's visibility is not changed.
     */
    public void setItemSelected(DealCategory category) {
        itemSelected = category;
        if (rootDealCategory != null) {
            if(itemSelected != null) {
                mCategoryName.setText(rootDealCategory.getName_ch());
                mSubCategoryName.setVisibility(View.VISIBLE);
                mSubCategoryName.setText(itemSelected.getName_ch());
            } else {
                mCategoryName.setText("选择子分类");
                mSubCategoryName.setVisibility(View.GONE);
                mSubCategoryName.setText("");
            }
        } else {
            mCategoryName.setText("");
            mSubCategoryName.setText("");
        }
    }

    private void initViews() {
        mView = LayoutInflater.from(mContext).inflate(R.layout.subcategory_layout, null);
        mLayoutContent = mView.findViewById(R.id.category_layout);
        mCategoryName = (TextView)mView.findViewById(R.id.category_name);
        mSubCategoryName = (TextView)mView.findViewById(R.id.subcategory_name);
        mBottomLine = mView.findViewById(R.id.bottom_line);

        mLayoutContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mClickListener != null) {
                    mClickListener.onClick(v);
                }
            }
        });
    }

    public View getView() {
        return mView;
    }

    /**
     * Builds a new menu on each call from the current root, selection and item listener, so later
     * calls to setItemSelected or setOnItemClickListener don't reach a menu already shown; it
     * slides in with AnimRight at the top of v's window.
     */
    public void popListSelecte(View v) {
        mSubCategorySelecteMenu = new SubCategorySelecteMenu(mContext, rootDealCategory, R.style.AnimRight);
        mSubCategorySelecteMenu.setItemSelected(itemSelected);
        mSubCategorySelecteMenu.setOnItemClickListener(onItemClickListener);
        mSubCategorySelecteMenu.showAtLocation(v);
    }
}
