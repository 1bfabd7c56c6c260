package com.draleren.expressnews.user.collection.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import ca.com.belvonor.android.R;

import com.alibaba.android.vlayout.LayoutHelper;
import com.draleren.expressnews.dataengine.user.model.Album2;
import com.mb.library.ui.adapter.BaseSubAdapter;

import app.image.GlideImageLoader;

/**
 * One favorites album per row: cover, title, content count and, where the list picks albums, a check mark.
 * Subclasses say whether a row is checked and what a tap does.
 */
abstract class AlbumRowSubAdapter extends BaseSubAdapter<Album2> {

    AlbumRowSubAdapter(Context context, LayoutHelper layoutHelper) {
        super(context, layoutHelper);
    }

    /** Whether the row shows a check mark at all. */
    protected abstract boolean showsCheck();

    protected abstract boolean isChecked(Album2 album);

    /** A tap on the row; the listener hears of it afterwards. */
    protected abstract void onRowClick(int position, Album2 album);

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_favorites_album, parent, false);
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        Album2 album = data.get(position);
        View item = holder.itemView;
        ImageView cover = item.findViewById(R.id.album_cover);
        TextView title = item.findViewById(R.id.album_title);
        TextView count = item.findViewById(R.id.album_count);
        CheckBox check = item.findViewById(R.id.album_check);
        title.setText(album.getTitle());
        Integer total = album.getContentTotal();
        count.setText((total == null ? 0 : total) + "个内容" + (album.getPrivate() ? " · 私密" : ""));
        if (!TextUtils.isEmpty(album.getImageUrl())) {
            GlideImageLoader.loadIntoContextSimple(context, cover, album.getImageUrl());
        } else {
            cover.setImageDrawable(null);
        }
        check.setVisibility(showsCheck() ? View.VISIBLE : View.GONE);
        check.setChecked(isChecked(album));
        item.setOnClickListener(v -> {
            // the row's place among this adapter's albums (the holder's adapter position counts the sections above too)
            int pos = data.indexOf(album);
            if (pos < 0) {
                return;
            }
            onRowClick(pos, album);
            if (onItemClickListener != null) {
                onItemClickListener.onSubItemClick(pos, album);
            }
        });
    }
}
