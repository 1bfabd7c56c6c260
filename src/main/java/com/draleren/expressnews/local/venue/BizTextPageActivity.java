/*
 * Base of the business text pages. onCreate builds a padded, scrolling vertical column, reads
 * "businessId" and requests the business detail with the page as callback. A detail response whose
 * data is present goes to the subclass's showVenue, which fills the column through addText and
 * addImage. Without an id the page closes before any request is sent, and a failed request
 * dismisses the loading dialog.
 */
package com.draleren.expressnews.local.venue;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.DealVenue;
import com.mb.library.ui.slideback.SlideBackAppCompatActivity;

import app.image.GlideImageLoader;
import app.response.AlbumRequest;
import app.response.DealVenueResponse;
import ca.com.belvonor.android.R;

/**
 * A text page of a business (its introduction, its notice): loads the business by the "businessId" extra
 * and shows what the subclass picks from it.
 */
public abstract class BizTextPageActivity extends SlideBackAppCompatActivity {
    protected LinearLayout content;

    /** Fills the page from the loaded business. */
    protected abstract void showVenue(DealVenue venue);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 16 dp in pixels; at density 2.0 that is 32 px. It pads all four sides, and half of it is
        // the gap under each text row.
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        ScrollView scrollView = new ScrollView(this);
        content = new LinearLayout(this);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setPadding(padding, padding, padding, padding);
        scrollView.addView(content);
        setContentView(scrollView);
        String businessId = getIntent().getStringExtra("businessId");
        // finish() only schedules the close, so the return is what keeps the request from going
        // out.
        if (TextUtils.isEmpty(businessId)) {
            finish();
            return;
        }
        showLoadingDialog("");
        new AlbumRequest(this).requestBusinessDetail(businessId, this, null);
    }

    @Override
    public void handleResponse(Object result, Object tag) {
        super.handleResponse(result, tag);
        // Each level is checked for null; a response without data leaves the column empty.
        if (result instanceof DealVenueResponse && ((DealVenueResponse) result).getResponseData() != null
                && ((DealVenueResponse) result).getResponseData().getData() != null) {
            showVenue(((DealVenueResponse) result).getResponseData().getData());
        }
    }

    @Override
    public void onRequestError(Object obj, Object tag) {
        super.onRequestError(obj, tag);
        // Goes through runOnUiThread, which runs the dismissal at once when already on the UI
        // thread and posts it otherwise.
        runOnUiThread(this::dismissLoadingDialog);
    }

    protected void addText(CharSequence text, float sizeSp) {
        // Null or empty text adds no row, so subclasses can pass optional fields straight in.
        if (TextUtils.isEmpty(text)) {
            return;
        }
        TextView view = new TextView(this);
        view.setTextSize(sizeSp);
        view.setText(text);
        view.setPadding(0, 0, 0, content.getPaddingTop() / 2);
        content.addView(view);
    }

    protected void addImage(String url) {
        ImageView image = new ImageView(this);
        image.setAdjustViewBounds(true);
        content.addView(image, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        // The big placeholder shows until the picture at url loads; the image fills the column
        // width, and adjustViewBounds keeps its aspect ratio.
        GlideImageLoader.loadIntoContext(this, R.drawable.deal_placeholder_big, image, url);
    }

    @Override
    public void onClick(View v) {
    }
}
