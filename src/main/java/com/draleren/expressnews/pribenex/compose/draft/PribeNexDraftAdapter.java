/*
 * Binds each DraftEntity to a draft-list row, showing a title with a fallback, a cover image, a
 * source label and a relative update time. The base adapter supplies the items list, and its
 * layout and holder hooks are overridden here. bindItemViewHolder runs for each position and hides
 * rows whose item is null. It passes taps and long presses on the row to the base adapter's click
 * listeners, along with the row position.
 */
package com.draleren.expressnews.pribenex.compose.draft;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import ca.com.belvonor.android.R;

import app.image.GlideImageLoader;
import com.mb.library.utils.time.DateTimeUtil;

import com.mb.library.ui.adapter.BaseRecyclerAdapter;
import com.draleren.expressnews.more.set.AppSettings;

import java.util.ArrayList;

import entity.DraftEntity;

public class PribeNexDraftAdapter extends BaseRecyclerAdapter<DraftEntity> {


    public PribeNexDraftAdapter(Context context, ArrayList<DraftEntity> data) {
        super(context, data);
    }


    @Override
    protected int getItemLayoutId() {
        return R.layout.pribenex_draft_item;
    }

    @Override
    protected RecyclerView.ViewHolder createItemViewHolder(View itemView) {
        return new DraftViewHolder(itemView);
    }

    @Override
    protected void bindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        DraftEntity item = items.get(position);
        if (item == null) {
            holder.itemView.setVisibility(View.GONE);
            return;
        }
        // Holders are reused, so visibility is set in both branches; without this, a row hidden
        // for a null item would stay hidden when it is later bound to a real draft.
        holder.itemView.setVisibility(View.VISIBLE);

        DraftViewHolder itemHolder = ((DraftViewHolder) holder);
        bindDraft(itemHolder, item);

        // Each lambda captures the position it was bound with, so the listener receives that
        // bind-time value rather than a lookup made at the moment of the click.
        itemHolder.mainView.setOnClickListener(view -> dispatchItemClick(position, view));
        itemHolder.mainView.setOnLongClickListener(view -> dispatchItemLongClick(position, view));
    }


    private void dispatchItemClick(int position, View view) {
        if (onItemClickListener != null) {
            // Only the position reaches the listener, passed as both the position and the id. The
            // parent and view arguments are null, so listeners must not rely on them.
            onItemClickListener.onItemClick(null, null, position, position);
        }
    }

    private boolean dispatchItemLongClick(int position, View view) {
        if (onItemLongClickListener != null) {
            onItemLongClickListener.onItemLongClick(null, null, position, position);
        }
        // Returns true even when no listener is set, which consumes the long press so that no
        // ordinary click follows it.
        return true;
    }

    private void bindDraft(DraftViewHolder holder, DraftEntity item) {
        String title = item.getTitle();

        // A present title is shown in black, while the fallback titles in the else branch are
        // shown in gray.
        if(!TextUtils.isEmpty(title)) {
            holder.titleView.setTextColor(context.getResources().getColor(R.color.dm_black));
        }else{
            // 没有标题时，晒货草稿用副标题代替
            title = "post".equals(item.getDataType()) ? item.getSubtitle() : null;
            if(title != null) title = title.trim();
            if(TextUtils.isEmpty(title)) {
                title = "无标题";
            }
            holder.titleView.setTextColor(context.getResources().getColor(R.color.dm_gray));
        }
        holder.titleView.setText(title);
        GlideImageLoader.loadIntoContext(context, R.drawable.dealmoonshow_d, holder.imageView, item.getImage());
        // "guide" drafts get a long-article label chosen by platform: 0 gives the PC label and any
        // other value gives the App label. Every other type keeps this default label.
        String type = "App晒货";
        if(item.getDataType().equals("guide")) {
            if(item.getPlatform() == 0) {
                type = "PC长文章";
            } else {
                type = "App长文章";
            }
        }
        holder.fromView.setText(type);
        holder.timeView.setText(DateTimeUtil.getInterval(item.getUpdateTime(), AppSettings.isNewsChannelEnabled(context.getApplicationContext())));
    }

    static class DraftViewHolder extends RecyclerView.ViewHolder {


        final View rootView;
        final View mainView;
        final TextView titleView;
        final TextView timeView;
        final ImageView imageView;
        final TextView fromView;
        final TextView typeView;

        DraftViewHolder(View itemView) {
            super(itemView);

            rootView = itemView;
            mainView = itemView.findViewById(R.id.draft_main_view);
            titleView = (TextView) itemView.findViewById(R.id.draft_title);
            timeView = (TextView) itemView.findViewById(R.id.draft_time);
            imageView = (ImageView) itemView.findViewById(R.id.draft_img);
            fromView = (TextView) itemView.findViewById(R.id.draft_from);
            typeView = (TextView) itemView.findViewById(R.id.draft_type);
        }
    }
}
