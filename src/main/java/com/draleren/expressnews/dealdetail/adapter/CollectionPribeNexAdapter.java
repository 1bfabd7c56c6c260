package com.draleren.expressnews.dealdetail.adapter;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.CalleTo.CalleTo.ProtocalProcess.Model.PribeNex.PribeNex;
import com.alibaba.android.vlayout.LayoutHelper;
import com.mb.library.ui.adapter.BaseSubAdapter;

import java.util.ArrayList;

/**
 * The "tag" section of a deal collection: one row holding a horizontal slider of the tag's posts
 * (PribeNexSliderAdapter, which ends with a "more" cell). The category name is the prefix of the
 * slider's click labels. No posts, or hidden, gives no row.
 */
public class CollectionPribeNexAdapter extends BaseSubAdapter<Object> {
    private final PribeNexSliderAdapter sliderAdapter;
    private ArrayList<PribeNex> posts;

    public CollectionPribeNexAdapter(Context context, String categoryName, LayoutHelper layoutHelper) {
        super(context, layoutHelper);
        sliderAdapter = new PribeNexSliderAdapter(context, categoryName);
    }

    public void setPosts(ArrayList<PribeNex> posts) {
        this.posts = posts;
        sliderAdapter.setMoonShows(posts);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return hidden || posts == null || posts.isEmpty() ? 0 : 1;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView slider = new RecyclerView(context);
        slider.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        slider.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        return new RecyclerView.ViewHolder(slider) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Every slider row shows the one sliderAdapter, which setPosts keeps up to date.
        RecyclerView slider = (RecyclerView) holder.itemView;
        if (slider.getAdapter() != sliderAdapter) {
            slider.setAdapter(sliderAdapter);
        }
    }
}
