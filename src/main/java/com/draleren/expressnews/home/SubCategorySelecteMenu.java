/*
 * Full-screen popup for picking a subcategory of one DealCategory: a RecyclerView under a vlayout
 * DelegateAdapter stacks a single "All" row above a linear list of the root's subcategories. The
 * constructor inflates the view and popup first, then builds both adapters, so recyclerView exists
 * before initAdapter uses it. Clicking a row in either section dismisses the popup and forwards
 * the choice to the listener from setOnItemClickListener, with position -1 for the All row.
 * setItemSelected moves the selection between the title and child adapters, and the two show
 * methods display the popup.
 */
package com.draleren.expressnews.home;

import android.content.Context;
import android.os.Build;
import androidx.recyclerview.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.CalleTo.CalleTo.ProtocalProcess.Model.Category.DealCategory;
import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.alibaba.android.vlayout.layout.SingleLayoutHelper;
import ca.com.belvonor.android.R;
import com.mb.library.ui.adapter.BaseSubAdapter;

import java.util.ArrayList;
import java.util.LinkedList;

public class SubCategorySelecteMenu {
    private Context mContext;
    private PopupWindow mPopWin;
    private View mView;
    private ImageView mTitleBack;
    private TextView mTitleName;
    private RecyclerView recyclerView;
    private SelecteCategorySubAdapter titleAdapter;
    private SelecteCategorySubAdapter childAdapter;
    private DealCategory rootDealCategory;
    /**
     * itemSelected is still null while the constructor runs, so the title adapter starts with
     * rootDealCategory as its selection until setItemSelected is called.
     */
    private DealCategory itemSelected;
    protected BaseSubAdapter.OnSubItemClickListener onItemClickListener;

    public SubCategorySelecteMenu(Context context, DealCategory category, int animationStyle) {
        mContext = context;
        rootDealCategory = category;
        initViews(animationStyle);
        initAdapter();
        if (rootDealCategory != null) {
            mTitleName.setText(rootDealCategory.getName_ch());
        }
    }

    /**
     * A non-null subcategory clears the title adapter's selection and goes to the child adapter;
     * null gives rootDealCategory to the title adapter and null to the child adapter.
     */
    public void setItemSelected(DealCategory category) {
        itemSelected = category;
        if (titleAdapter != null) {
            if (itemSelected != null) {
                titleAdapter.setItemSelected(null);
            } else {
                titleAdapter.setItemSelected(rootDealCategory);
            }
        }
        if (childAdapter != null) {
            childAdapter.setItemSelected(itemSelected);
        }
    }

    public void setOnItemClickListener(BaseSubAdapter.OnSubItemClickListener listener) {
        onItemClickListener = listener;
    }

    private void initViews(int animationStyle) {
        mView = LayoutInflater.from(mContext).inflate(R.layout.recyclerview_category_change, null);
        mTitleBack = (ImageView) mView.findViewById(R.id.title_back);
        mTitleName = (TextView)mView.findViewById(R.id.title_name);
        recyclerView = (RecyclerView) mView.findViewById(R.id.recycler_view);

        // The popup is focusable and match-parent in both directions; setting a background
        // drawable together with outside-touchable lets taps outside the content dismiss it.
        mPopWin = new PopupWindow(mView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        mPopWin.setFocusable(true);
        mPopWin.setTouchable(true);
        mPopWin.setOutsideTouchable(true);
        mPopWin.setBackgroundDrawable(mContext.getResources().getDrawable(R.color.dm_bg));
        // Style ids of 0 or below fall back to AnimBottom.
        if (animationStyle > 0) {
            mPopWin.setAnimationStyle(animationStyle);
        } else {
            mPopWin.setAnimationStyle(R.style.AnimBottom);
        }
        mTitleBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopWin.dismiss();
            }
        });
    }

    private void initAdapter() {
        VirtualLayoutManager mVLayoutManager = new VirtualLayoutManager(mContext);
        recyclerView.setLayoutManager(mVLayoutManager);
        DelegateAdapter delegateAdapter = new DelegateAdapter(mVLayoutManager, true);
        recyclerView.setAdapter(delegateAdapter);

        LinkedList<DelegateAdapter.Adapter> mDelegateAdapters = new LinkedList<>();
        SingleLayoutHelper titleLayoutHelper = new SingleLayoutHelper();
        titleAdapter = new SelecteCategorySubAdapter(mContext, titleLayoutHelper);
        // A synthetic category for the whole root: it copies the root's id, type, hidden flag and
        // image, and adds fixed names; with a null root only the names are set.
        DealCategory titleCategory = new DealCategory();
        titleCategory.setName_ch("全部");
        titleCategory.setName_en("All");
        if (rootDealCategory != null) {
            titleCategory.setCategory_id(rootDealCategory.getCategory_id());
            titleCategory.setCategory_type(rootDealCategory.getCategory_type());
            titleCategory.setHidden(rootDealCategory.getHidden());
            titleCategory.setImageUrl(rootDealCategory.getImageUrl());
        }
        ArrayList<DealCategory> titleDatas = new ArrayList<DealCategory>();
        titleDatas.add(titleCategory);
        titleAdapter.setData(titleDatas);
        if (itemSelected != null) {
            titleAdapter.setItemSelected(null);
        } else {
            titleAdapter.setItemSelected(rootDealCategory);
        }
        titleAdapter.setOnItemClickListener(new BaseSubAdapter.OnSubItemClickListener() {
            @Override
            public void onSubItemClick(int position, Object object) {
                mPopWin.dismiss();
                if (onItemClickListener != null) {
                    // -1 marks the All row, so it cannot be confused with any child index.
                    onItemClickListener.onSubItemClick(-1, object);
                }
            }
        });
        mDelegateAdapters.add(titleAdapter);

        LinearLayoutHelper childLayoutHelper = new LinearLayoutHelper();
        childAdapter = new SelecteCategorySubAdapter(mContext, childLayoutHelper);
        ArrayList<DealCategory> childDatas = new ArrayList<DealCategory>();
        // A null root or a null subcategory list leaves the child section empty.
        if (rootDealCategory != null && rootDealCategory.getSubcategories() != null) {
            childDatas.addAll(rootDealCategory.getSubcategories());
        }
        childAdapter.setData(childDatas);
        childAdapter.setItemSelected(itemSelected);
        childAdapter.setOnItemClickListener(new BaseSubAdapter.OnSubItemClickListener() {
            @Override
            public void onSubItemClick(int position, Object object) {
                mPopWin.dismiss();
                if (onItemClickListener != null) {
                    // position comes from the child adapter, so 0 is the first subcategory.
                    onItemClickListener.onSubItemClick(position, object);
                }
            }
        });
        mDelegateAdapters.add(childAdapter);
        // The list order sets the on-screen order: the title row first, then the children.
        delegateAdapter.setAdapters(mDelegateAdapters);
    }

    public View getView() {
        return mView;
    }

    public void showAsDropDown(View aParentView) {
        // On API 24 and above, the popup's height is computed and the popup is placed just below
        // the anchor: an anchor top at y=200 with height 100 on a 1920-pixel screen gives a
        // 1620-pixel popup at y=300.
        if (Build.VERSION.SDK_INT >= 24) {
            int[] location = new int[2];
            aParentView.getLocationOnScreen(location);
            int y = location[1];
            int yOff = aParentView.getHeight();
            int screenH = mContext.getResources().getDisplayMetrics().heightPixels;
            int popHeight = screenH - y - yOff;
            mPopWin.setHeight(popHeight);
            mPopWin.showAtLocation(aParentView, Gravity.NO_GRAVITY, 0, y + yOff);
        } else {
            mPopWin.showAsDropDown(aParentView, 0, 0);
        }
        // Applies any size or position change to the window just shown.
        mPopWin.update();
    }

    /**
     * Places the popup at the top of the window that holds aParentView, with no offset.
     */
    public void showAtLocation(View aParentView) {
        if (Build.VERSION.SDK_INT >= 24) {
            mPopWin.showAtLocation(aParentView, Gravity.TOP, 0, 0);
        } else {
            mPopWin.showAtLocation(aParentView, Gravity.TOP, 0, 0);
        }
        mPopWin.update();
    }
}
