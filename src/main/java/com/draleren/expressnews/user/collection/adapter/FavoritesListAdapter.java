package com.draleren.expressnews.user.collection.adapter;

import android.content.Context;

import com.alibaba.android.vlayout.LayoutHelper;
import com.draleren.expressnews.dataengine.user.model.Album2;

/**
 * The user's favorites albums (created or followed); a tap is left to the page (it opens the album).
 */
public class FavoritesListAdapter extends AlbumRowSubAdapter {

    public FavoritesListAdapter(Context context, LayoutHelper layoutHelper) {
        super(context, layoutHelper);
    }

    @Override
    protected boolean showsCheck() {
        return false;
    }

    @Override
    protected boolean isChecked(Album2 album) {
        return false;
    }

    @Override
    protected void onRowClick(int position, Album2 album) {
    }
}
