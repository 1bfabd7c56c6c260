/*
 * Supplies a vlayout sub-adapter that shows at most one footer row. It shows an empty-state row
 * when the list is null or empty, a load-more row when the list holds more than five items, and no
 * row for one to five items. getItemCount and getItemViewType both work this out from the size of
 * the list given to setDatas. hidden forces zero rows until show is called, and taps on either row
 * go to the OnItemClickListener.
 */
package com.draleren.expressnews.local.detail;

import android.content.Context;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.mb.library.ui.adapter.BaseSubAdapter;
import com.mb.library.ui.adapter.SubAdapterViewType;
import com.draleren.expressnews.viewholder.BaseSubViewHolder;
import com.draleren.expressnews.viewholder.comment.CmtFooterEmptyViewHolder;
import com.draleren.expressnews.viewholder.comment.CmtFooterMoreViewHolder;

import java.util.ArrayList;

public class NanOrMoreSubAdapter<T> extends DelegateAdapter.Adapter<RecyclerView.ViewHolder> implements SubAdapterViewType {

    /** Told of a tap on the empty-state or load-more row. */
    public interface OnItemClickListener {
        void onItemClicked(int position, View view);
    }

    /**
     * Null until set; taps are ignored while it is null.
     */
    protected OnItemClickListener onItemClickListener;

    /**
     * While true, getItemCount returns 0 whatever the data.
     */
    protected boolean hiddenAll = false;

    protected Context mContext;
    protected VirtualLayoutManager.LayoutParams mLayoutParams;
    private LayoutHelper mLayoutHelper;

    /**
     * Holds the caller's list by reference, so later changes to that list change the row count the
     * next time it is read.
     */
    private ArrayList<T> mValues;

    public static final int TYPE_EMPTY = 0x1;//为空
    public static final int TYPE_MORE = 0x2;//加载更多

    public NanOrMoreSubAdapter(Context context, LayoutHelper layoutHelper, @Nullable VirtualLayoutManager.LayoutParams layoutParams) {
        this.mContext = context;
        this.mLayoutHelper = layoutHelper;
        this.mLayoutParams = layoutParams;
    }

    public NanOrMoreSubAdapter(Context context, LayoutHelper layoutHelper) {
        this(context, layoutHelper, null);
    }

    public void setDatas(ArrayList<T> datas){
        this.mValues = datas;
    }


    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return mLayoutHelper;
    }

    public void hidden() {
        this.hiddenAll = true;
    }

    public void show() {
        this.hiddenAll = false;
    }

    /**
     * Examples: a null or empty list gives 1 row, 3 items give 0 rows and 8 items give 1 row.
     */
    @Override
    public int getItemCount() {
        if (hiddenAll)
            return 0;
        int count = mValues != null ? mValues.size() : 0;
        int result = 0;
        if (count == 0) {
            result = 1;
        } else if (count > 5) {
            result = 1;
        }

        return result;
    }

    @Override
    public int getItemViewType(int position) {
        // Repeats the count rule of getItemCount and ignores position, since there is at most one
        // row. Type 0 only arises for one to five items, when no row is requested.
        int count = mValues != null ? mValues.size() : 0;
        int result = 0;
        if (count == 0) {
            result = TYPE_EMPTY;
        } else if (count > 5) {
            //加载更多
            result = TYPE_MORE;
        }

        return result;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Type 0 gets a bare, empty View so that a holder is still returned.
        if(viewType == 0){

            try {
                View view = new View(mContext);
                return new BaseSubViewHolder(view);
            } catch (Exception ex) {
                ex.printStackTrace();
            }

        }else if(viewType == TYPE_EMPTY){
            try {
                return new CmtFooterEmptyViewHolder(mContext, parent);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }else if(viewType == TYPE_MORE){
            try {
                return new CmtFooterMoreViewHolder(mContext, parent);
            } catch (Exception ex) {
                ex.printStackTrace();
            }

        }
        // Reached for an unknown type or when a holder constructor throws.
        return null;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // The type is recomputed from the current list rather than read from the holder.
        int type = getItemViewType(position);

        switch (type) {

            case TYPE_EMPTY:
                CmtFooterEmptyViewHolder emptyViewHolder = (CmtFooterEmptyViewHolder) holder;
                // Each bind sets a new click listener in place of the old one. The listener
                // receives the adapter-local position, which is 0 because there is at most one
                // row, and the tapped view.
                emptyViewHolder.mBtnWrite.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onItemClickListener != null)
                            onItemClickListener.onItemClicked(position, v);
                    }
                });
                break;
            case TYPE_MORE:
                CmtFooterMoreViewHolder moreViewHolder = (CmtFooterMoreViewHolder) holder;
                moreViewHolder.mFooterInfo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onItemClickListener != null)
                            onItemClickListener.onItemClicked(position, v);
                    }
                });
                break;

            default:
                break;
        }


    }


}
