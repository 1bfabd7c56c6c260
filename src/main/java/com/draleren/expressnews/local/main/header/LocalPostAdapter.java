/*
 * Adapts a list of posts to a RecyclerView strip in which each cell is a single ImageView showing
 * the post's first image, loaded with a placeholder. A tap on a cell opens the post by its id
 * through DeepLinkRouter. The adapter copies entries into its own list, so setDatas replaces the
 * contents and refreshes the whole strip, and later changes to the caller's list do not show.
 */
package com.draleren.expressnews.local.main.header;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.CalleTo.CalleTo.ProtocalProcess.Model.PribeNex.PribeNex;

import java.util.ArrayList;
import java.util.List;

import app.deeplink.DeepLinkRouter;
import app.image.GlideImageLoader;
import ca.com.belvonor.android.R;

/**
 * The strip of photo posts under a local tag: each cell is a post's first photo, a tap opens the post.
 */
public class LocalPostAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Context context;
    private final List<PribeNex> posts = new ArrayList<>();
    private String tag;

    public LocalPostAdapter(Context context, List<PribeNex> posts) {
        this.context = context;
        // A null list leaves the strip empty.
        if (posts != null) {
            this.posts.addAll(posts);
        }
    }

    /** Shows these posts of a tag. */
    public void setDatas(List<PribeNex> list, String tag) {
        this.tag = tag;
        posts.clear();
        if (list != null) {
            posts.addAll(list);
        }
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ImageView image = new ImageView(parent.getContext());
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        int padding = (int) (4 * parent.getResources().getDisplayMetrics().density);
        image.setPadding(padding, 0, padding, 0);
        // Cells are square, as wide as the parent is tall. Before the parent is measured its
        // height is 0, and the fallback MATCH_PARENT is negative, so the width becomes half the
        // screen width.
        int height = parent.getHeight() > 0 ? parent.getHeight() : ViewGroup.LayoutParams.MATCH_PARENT;
        image.setLayoutParams(new RecyclerView.LayoutParams(height > 0 ? height : parent.getResources().getDisplayMetrics().widthPixels / 2, ViewGroup.LayoutParams.MATCH_PARENT));
        return new RecyclerView.ViewHolder(image) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        final PribeNex post = posts.get(position);
        ImageView image = (ImageView) holder.itemView;
        // Posts with a null or empty image list pass a null URL to the loader along with the
        // placeholder.
        String url = post.getImages() != null && !post.getImages().isEmpty() ? post.getImages().get(0).getUrl() : null;
        GlideImageLoader.loadIntoContext(context, R.drawable.deal_placeholder_big, image, url);
        // The listener is set again on each bind, so a recycled cell opens the post it now shows.
        image.setOnClickListener(v -> DeepLinkRouter.openPribeNexPost(context, post.getId()));
    }

    @Override
    public int getItemCount() {
        return posts.size();
    }
}
