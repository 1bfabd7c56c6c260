/*
 * Shows shopping-guide articles in the shared PribeNex list. It adds one item layout that carries
 * view and favorite counts plus a share area. View type 3 gets that layout, and every other type
 * is built by the parent. Binding lets the parent fill the common fields first, then overwrites
 * the counters, drops the comment and like click handlers, and hides the extra area. The result
 * launcher is kept so a share tap can hand it to ShareHelper along with the article.
 */
package com.draleren.expressnews.shoppingguide.main;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.recyclerview.widget.RecyclerView;

import ca.com.belvonor.android.R;

import com.CalleTo.CalleTo.ProtocalProcess.Model.shoppingguide.ShoppingGuideItem;
import com.draleren.expressnews.pribenex.main.PribeNexRecyclerAdapter;
import com.draleren.expressnews.pribenex.main.explore.ShareHelper;
import com.draleren.expressnews.pribenex.main.explore.NormalItemViewHolder;

import java.util.ArrayList;

import crash.CrashReporter;

public class ShoppingGuideListAdapter extends PribeNexRecyclerAdapter {

    private ActivityResultLauncher<Intent> resultLauncher;

    public ShoppingGuideListAdapter(Activity context, ActivityResultLauncher<Intent> resultLauncher, ArrayList<ShoppingGuideItem> articles) {
        super(context, resultLauncher, articles, "");
        listType = 2;
        this.resultLauncher = resultLauncher;
    }

    @Override
    protected void bindNormalItem(NormalItemViewHolder holder, int position) {
        // The parent binds first, so everything below overrides what it set for this row.
        super.bindNormalItem(holder, position);

        ShoppingGuideItem article = null;

        // If the position is outside items, the crash reporter gets the position and the list size
        // (or "null"), and the row is left exactly as the parent bound it.
        try {
            article = items.get(position);
        } catch (Exception e) {
            CrashReporter.report(new Throwable("article data: position=" + position + ", size=" + (items == null ? "null" : String.valueOf(items.size())), e));
            return;
        }

        // Only holders built for view type 3 have the view and favorite counters and the share
        // area; other holders get just the common changes below.
        if (holder instanceof ShoppingGuideHolder) {
            ShoppingGuideHolder shoppingGuideHolder = (ShoppingGuideHolder) holder;

            shoppingGuideHolder.viewedText.setText(String.valueOf(article.getViewNum()));
            // A new listener is made on each bind, capturing this row's article and the adapter's
            // current share data.
            shoppingGuideHolder.bottomLayout.setOnClickListener(new ShareHelper(article, activity, source, getShareData(), resultLauncher));
            shoppingGuideHolder.favText.setText(String.valueOf(article.getFavoriteNum()));
        }

        // Clearing the listeners removes any handler the parent attached, so the comment and like
        // counts only display here.
        holder.commentText.setOnClickListener(null);
        holder.commentText.setText(String.valueOf(article.getCommentNum()));
        holder.likeText.setText(String.valueOf(article.getLikeNum()));
        holder.likeText.setOnClickListener(null);
        holder.extraLayout.setVisibility(View.GONE);

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        View view;
        switch (viewType) {
            case 3:
                view = inflater.inflate(R.layout.pribenex_v2list_item_shopping_guide, parent, false);
                holder = new ShoppingGuideHolder(view);
                break;
            default:
                // Every view type except 3 keeps the parent's layouts and holders.
                holder = super.onCreateViewHolder(parent, viewType);
                break;
        }
        return holder;
    }

    protected static class ShoppingGuideHolder extends NormalItemViewHolder {

        public TextView viewedText, favText;
        public View bottomLayout;

        public ShoppingGuideHolder(View itemView) {
            super(itemView);
            viewedText = itemView.findViewById(R.id.item_viewed);
            favText = itemView.findViewById(R.id.item_fav);
            bottomLayout = itemView.findViewById(R.id.bottom_layout);
        }
    }

}
