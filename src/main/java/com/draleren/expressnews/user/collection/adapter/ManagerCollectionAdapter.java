package com.draleren.expressnews.user.collection.adapter;

import android.content.Context;

import com.alibaba.android.vlayout.LayoutHelper;
import com.draleren.expressnews.dataengine.user.model.Album2;

/**
 * The albums one piece of content can be in, each checked when the content is in it: a tap flips the album's
 * in-album state, which the dialog then sends (add when now in, remove when now out).
 */
public class ManagerCollectionAdapter extends AlbumRowSubAdapter {

    public ManagerCollectionAdapter(Context context, LayoutHelper layoutHelper) {
        super(context, layoutHelper);
    }

    @Override
    protected boolean showsCheck() {
        return true;
    }

    @Override
    protected boolean isChecked(Album2 album) {
        return album.isInAlbum();
    }

    @Override
    protected void onRowClick(int position, Album2 album) {
        album.setInAlbum(!album.isInAlbum());
        notifyItemChanged(position);
    }
}
