package com.draleren.expressnews.album.utils;

import com.draleren.expressnews.album.model.PhotoItem;

import java.util.Comparator;

/**
 * Orders photos newest first (by the time their file was last changed).
 */
public class ComparatorPhoto implements Comparator<PhotoItem> {

    @Override
    public int compare(PhotoItem a, PhotoItem b) {
        return Long.compare(b.getLastModifiedTime(), a.getLastModifiedTime());
    }
}
