/*
 * Keeps its own copy of the names, so later changes to the caller's list don't show until
 * bindDatas runs again. bindDatas doesn't notify, so a caller replacing the data must refresh the
 * adapter. The selected index is drawn through each view's selected state. A click only reports
 * its position to the listener, which decides whether to call setSelected.
 */
package com.draleren.expressnews.dealdetail;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mb.library.ui.core.internal.OnDmItemClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Horizontal tabs of the deal's product group names above the detail list; one is selected at a time.
 */
public class SgGSelectRVAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Context mContext;
    private final List<String> mDatas = new ArrayList<>();
    /**
     * Starts at 0, so the first tab is selected. The value isn't checked against the size, and one
     * out of range selects no tab.
     */
    private int mSelected = 0;
    private OnDmItemClickListener mListener;

    public SgGSelectRVAdapter(Context context, List<String> datas) {
        mContext = context;
        bindDatas(datas);
    }

    public void bindDatas(List<String> datas) {
        mDatas.clear();
        if (datas != null) mDatas.addAll(datas);
    }

    public String getItem(int position) {
        // Unlike onBindViewHolder's direct get, this gives null for an out-of-range position
        // instead of throwing.
        return position >= 0 && position < mDatas.size() ? mDatas.get(position) : null;
    }

    public void setSelected(int position) {
        mSelected = position;
        // Rebinds every row so the old tab loses its selected state and the new one gains it.
        notifyDataSetChanged();
    }

    public void setOnDmItemClickListener(OnDmItemClickListener listener) {
        mListener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView view = new TextView(mContext);
        int pad = (int) (8 * mContext.getResources().getDisplayMetrics().density);
        view.setPadding(pad, pad, pad, pad);
        return new RecyclerView.ViewHolder(view) { };
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        TextView view = (TextView) holder.itemView;
        view.setText(mDatas.get(position));
        view.setSelected(position == mSelected);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the position from the holder at click time, because the position bound
                // earlier can be stale after changes. It can be RecyclerView.NO_POSITION (-1)
                // during a layout pass.
                if (mListener != null) mListener.onDmItemClick(holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }
}
