/*
 * Wraps a second, simpler bottom bar for the image preview that shows only the item's title and a
 * download button. The layout is inflated once in the constructor, and bind refreshes the title.
 * Clicks on the download button go to the listener set through setOnClickListener, and they are
 * dropped while no listener is set.
 */
package com.draleren.expressnews.photo;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import ca.com.belvonor.android.R;

import com.CalleTo.CalleTo.ProtocalProcess.Model.local.recommendation.RecommendationItem;

public class ImagePreviewDownloadBar {

    private Context context;
    private View rootView;

    private TextView titleView;
    private ImageView downloadButton;

    private View.OnClickListener clickListener;

    public ImagePreviewDownloadBar(Context context) {
        this.context = context;

        initViews();
    }

    private void initViews() {

        rootView = LayoutInflater.from(context).inflate(R.layout.image_preview_layout_bottom_s2, null);
        titleView = rootView.findViewById(R.id.tv_title);
        downloadButton = rootView.findViewById(R.id.btn_download);

        downloadButton.setOnClickListener(v -> onDownloadClicked(v));
    }

    private void onDownloadClicked(View v) {
        if (clickListener != null) {
            clickListener.onClick(v);
        }
    }

    public View getView() {
        return rootView;
    }

    /**
     * A null item, or one without dishInfo, clears the title, so the bar never keeps a previous
     * item's name.
     */
    public void bind(RecommendationItem item) {
        if (item == null) {
            titleView.setText("");
        } else {

            if (item.dishInfo != null) {
                titleView.setText(item.dishInfo.getName());
            } else {
                titleView.setText("");
            }
        }
    }

    public void setVisibility(int vis) {
        rootView.setVisibility(vis);
    }

    public void setOnClickListener(View.OnClickListener listener) {
        this.clickListener = listener;
    }
}
