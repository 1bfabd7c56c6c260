package com.draleren.expressnews.album.adapter;

import android.content.Context;

import app.model2.SelectableImage;
import java.io.File;
import java.util.List;

/**
 * The strip of chosen photos under the preview; the one on screen is framed, a tap is reported with its position.
 */
public class PhotoWallScanBigPreViewAdapter extends PhotoWallScanAllBigPreViewAdapter {

    public PhotoWallScanBigPreViewAdapter(Context context) {
        super(context);
    }

    public void setData(List<SelectableImage> data) {
        setModels(data);
    }

    /** The thumbnail shown framed (the photo on screen); -1 for none. */
    public void setPosition(int position) {
        setSelectedPosition(position);
    }

    /** A chosen photo is a local file. */
    @Override
    protected Object loadModel(Object item) {
        String path = ((SelectableImage) item).getImagePath();
        return path == null ? null : new File(path);
    }
}
