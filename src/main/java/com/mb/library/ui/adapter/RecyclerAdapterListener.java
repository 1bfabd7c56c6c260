package com.mb.library.ui.adapter;

/** Told by a list adapter when its footer asks for the next page. */
public interface RecyclerAdapterListener {
    void onLoadMore();
}
