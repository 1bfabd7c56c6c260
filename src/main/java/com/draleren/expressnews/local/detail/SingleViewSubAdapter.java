package com.draleren.expressnews.local.detail;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.VirtualLayoutManager;

/**
 * A vlayout section that shows one given view as its only row. Without a view, or while hidden, it has no rows.
 * The view type keeps the sections of one DelegateAdapter apart, so each section needs its own number.
 */
public class SingleViewSubAdapter extends DelegateAdapter.Adapter<RecyclerView.ViewHolder> {

    private final Context context;
    private final LayoutHelper layoutHelper;
    @Nullable
    private final VirtualLayoutManager.LayoutParams layoutParams;
    private final int viewType;
    private View view;
    private boolean hidden;

    public SingleViewSubAdapter(Context context, LayoutHelper layoutHelper, int viewType) {
        this(context, layoutHelper, null, viewType);
    }

    public SingleViewSubAdapter(Context context, LayoutHelper layoutHelper,
                                @Nullable VirtualLayoutManager.LayoutParams layoutParams, int viewType) {
        this.context = context;
        this.layoutHelper = layoutHelper;
        this.layoutParams = layoutParams;
        this.viewType = viewType;
    }

    /** Sets the row's view; the list changes once the adapter is notified. */
    public void setView(View view) {
        this.view = view;
    }

    public void setContentView(View view) {
        setView(view);
    }

    public void setItemView(View view) {
        setView(view);
    }

    /** Sets the row's view and refreshes the section. */
    public void setData(View view) {
        setView(view);
        notifyDataSetChanged();
    }

    public View getView() {
        return view;
    }

    public void notifyChanged() {
        notifyDataSetChanged();
    }

    /** hide and show only flip the flag; the list changes after the adapter is notified. */
    public void hide() {
        hidden = true;
    }

    public void show() {
        hidden = false;
    }

    public void hideItem() {
        hide();
        notifyDataSetChanged();
    }

    public void showItem() {
        show();
        notifyDataSetChanged();
    }

    public boolean isHidden() {
        return hidden;
    }

    /** show = true makes the row visible; notify refreshes the section at once. */
    public void setHidden(boolean show, boolean notify) {
        hidden = !show;
        if (notify) {
            notifyDataSetChanged();
        }
    }

    public void setVisible(boolean visible, boolean notify) {
        setHidden(visible, notify);
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return layoutHelper;
    }

    @Override
    public int getItemCount() {
        return hidden || view == null ? 0 : 1;
    }

    @Override
    public int getItemViewType(int position) {
        return viewType;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View row = view != null ? view : new View(context);
        // A view can sit in one parent only; it is moved here from any previous list.
        if (row.getParent() instanceof ViewGroup) {
            ((ViewGroup) row.getParent()).removeView(row);
        }
        if (layoutParams != null) {
            row.setLayoutParams(new VirtualLayoutManager.LayoutParams(layoutParams));
        } else if (row.getLayoutParams() == null) {
            row.setLayoutParams(new VirtualLayoutManager.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        return new RecyclerView.ViewHolder(row) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    }
}
