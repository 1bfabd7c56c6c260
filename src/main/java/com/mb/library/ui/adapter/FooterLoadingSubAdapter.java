/*
 * vlayout section that shows a load-more footer using view type 14 only. It shows a fixed number
 * of rows, or the list size when that number is -1, and nothing while hidden. Each bind can
 * request the next page, then applies the mode, text and background from FooterData. In mode 5 a
 * tap also requests the next page. None of the setters notify, so the caller refreshes the adapter
 * when it wants a change to show.
 */
package com.mb.library.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.draleren.expressnews.viewholder.other.FooterViewHolder;

import crash.CrashReporter;

import footer.FooterData;
import footer.LoadMoreListener;

public class FooterLoadingSubAdapter extends BaseSubAdapter<FooterData> {
    /**
     * Read on every bind; a null value keeps the view's current mode.
     */
    private FooterData footerData;
    /**
     * When true, every bind of the footer calls onLoadMore, including when it is rebound after
     * scrolling.
     */
    protected boolean notifyLoadMore;
    protected LoadMoreListener loadMoreListener;

    /**
     * Uses MATCH_PARENT for both width and height when no layout params are given.
     */
    public FooterLoadingSubAdapter(Context context, @NonNull LayoutHelper layoutHelper, int count) {
        this(context, layoutHelper, new VirtualLayoutManager.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT), count);
    }

    public FooterLoadingSubAdapter(Context context, @NonNull LayoutHelper layoutHelper, @NonNull VirtualLayoutManager.LayoutParams layoutParams, int count) {
        super(context, layoutHelper, layoutParams);
        // A count of -1 means the rows follow the data list instead of a fixed number.
        this.fixedItemCount = count;
    }

    public void setNotifyLoadMore(boolean notify) {
        this.notifyLoadMore = notify;
    }

    public void setFooterData(FooterData footerData) {
        this.footerData = footerData;
    }

    public void setLoadMoreListener(LoadMoreListener listener) {
        this.loadMoreListener = listener;
    }

    @Override
    public int getItemViewType(int position) {
        // Every row is type 14, the only type that onCreateViewHolder and onBindViewHolder handle.
        return 14;
    }



    @Override
    public int getItemCount() {
        int n = 0;
        if (hidden) {
            return n;
        }
        // Example: a count of 1 gives one row whatever the data; -1 with a list of 3 gives 3 rows.
        if (this.fixedItemCount != -1) {
            n = this.fixedItemCount;
        } else {
            n = super.getItemCount();
        }
        return n;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int type = this.getItemViewType(position);
        switch (type) {
            case 14: {

                try {
                    if (notifyLoadMore && loadMoreListener != null) {
                        loadMoreListener.onLoadMore();
                    }
                    FooterViewHolder footerViewHolder = (FooterViewHolder) holder;
                    // Clears the click first because holders are recycled; only the mode 5 branch
                    // sets it again.
                    footerViewHolder.itemView.setOnClickListener(null);

                    if (footerData != null) {
                        int mode = footerData.mode;
                        // With text, modes 2 and 5 set the mode, text and background; without text
                        // they set only the mode and keep the previous text and background.
                        if (mode == 2) {

                            if (footerData.footerInfo != null) {
                                footerViewHolder.footerLoadView.setMode(mode);
                                footerViewHolder.footerLoadView.setText(footerData.footerInfo);
                                footerViewHolder.footerLoadView.setBackgroundResource(footerData.backgroundRes);
                            } else {
                                footerViewHolder.footerLoadView.setMode(2);
                            }
                        } else if (mode == 5) {
                            if (footerData.footerInfo != null) {
                                footerViewHolder.footerLoadView.setMode(mode);
                                footerViewHolder.footerLoadView.setText(footerData.footerInfo);
                                footerViewHolder.footerLoadView.setBackgroundResource(footerData.backgroundRes);
                            } else {
                                footerViewHolder.footerLoadView.setMode(5);
                            }

                            // this footer mode loads more on tap
                            FooterLoadingSubAdapter adapter = this;
                                footerViewHolder.itemView.setOnClickListener(v -> adapter.onFooterClick(footerViewHolder, v));
                        } else {
                            if (footerData.footerInfo != null) {
                                footerViewHolder.footerLoadView.setMode(mode);
                                footerViewHolder.footerLoadView.setText(footerData.footerInfo);
                                footerViewHolder.footerLoadView.setBackgroundResource(footerData.backgroundRes);
                            } else {
                                // Other modes without text set the view to its current mode, so it
                                // keeps whatever mode it already shows.
                                footerViewHolder.footerLoadView.setMode((footerViewHolder.footerLoadView.getMode()));
                            }
                        }
                    } else {
                        // With no FooterData, the footer keeps its current mode, which is 2 for a
                        // new holder.
                        footerViewHolder.footerLoadView.setMode((footerViewHolder.footerLoadView.getMode()));
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    CrashReporter.report(e);
                }
            }
            break;
        }
    }

    /**
     * Switches to mode 2 only when a listener exists; the text is restored only if the current
     * FooterData has mode 2 and a text.
     */
    private void onFooterClick(FooterViewHolder holder, View v) {
        if (loadMoreListener != null) {
            loadMoreListener.onLoadMore();
            holder.footerLoadView.setMode(2);
        }

        if (this.footerData != null && this.footerData.footerInfo != null && this.footerData.mode == 2) {
            holder.footerLoadView.setText(this.footerData.footerInfo);
        }
    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        try {
            if (viewType == 14) {
                FooterViewHolder holder = new FooterViewHolder(this.context, parent);
                // A new footer starts in mode 2 until a bind applies FooterData.
                holder.footerLoadView.setMode(2);
                return holder;
            }
        } catch (Exception e) {
            e.printStackTrace();
            CrashReporter.report(e);
        }
        // Reached for other view types or when building the footer failed; it returns the base
        // empty holder.
        return super.onCreateViewHolder(parent, viewType);
    }
}
