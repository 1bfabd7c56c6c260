package com.draleren.expressnews.album.adapter;

import android.content.Context;

import app.model2.SelectableImage;
import java.io.File;
import java.util.List;

/**
 * The full-size pages of the chosen photos (local files); a tap on a page is reported with its position.
 */
public class PhotoWallScanBigPreViewViewPagerAdapter extends PhotoWallScanAllBigPreViewViewPagerAdapter {

    public PhotoWallScanBigPreViewViewPagerAdapter(Context context) {
        super(context);
    }

    public void setData(List<SelectableImage> data) {
        setModels(data);
    }

    @Override
    protected Object loadModel(Object item) {
        String path = ((SelectableImage) item).getImagePath();
        return path == null ? null : new File(path);
    }
}
