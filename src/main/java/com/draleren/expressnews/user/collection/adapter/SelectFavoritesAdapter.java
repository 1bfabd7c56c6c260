package com.draleren.expressnews.user.collection.adapter;

import android.content.Context;

import com.alibaba.android.vlayout.LayoutHelper;
import com.draleren.expressnews.dataengine.user.model.Album2;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * The albums to pick from (several may be picked): a tap checks or unchecks an album; the picked ids are kept in
 * the order they were picked.
 */
public class SelectFavoritesAdapter extends AlbumRowSubAdapter {
    private final Set<String> selectedIds = new LinkedHashSet<>();

    public SelectFavoritesAdapter(Context context, LayoutHelper layoutHelper) {
        super(context, layoutHelper);
    }

    /** The live set of picked album ids. */
    public Set<String> getSelectedIds() {
        return selectedIds;
    }

    @Override
    protected boolean showsCheck() {
        return true;
    }

    @Override
    protected boolean isChecked(Album2 album) {
        return selectedIds.contains(album.getId());
    }

    @Override
    protected void onRowClick(int position, Album2 album) {
        if (!selectedIds.remove(album.getId())) {
            selectedIds.add(album.getId());
        }
        notifyItemChanged(position);
    }
}
