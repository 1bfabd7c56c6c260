package com.draleren.expressnews.user.collection.adapter;

import android.content.Context;

import com.alibaba.android.vlayout.LayoutHelper;
import com.draleren.expressnews.dataengine.user.model.Album2;

/**
 * The albums one piece of content can be in, each checked when the content is in it: on a tap the dialog sends the
 * change (remove when in, add when out) and marks the album once the server answers.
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
    }
}
