/*
 * Fills the deal share card (layout post_share_capture) for ImageCapture. isValid accepts only
 * deals that have a title. bindData sets the title and subtitle lines, hides the avatar and draws
 * a QR code of the deal's link. getImageItems pairs the deal picture with the content image view
 * for loading. contentImage is only looked up in bindData, so getImageItems and createView can
 * point at the view only after bindData has run. Subclasses change the two text lines through
 * getCardTitle and getCardSubtitle.
 */
package com.draleren.expressnews.photo;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.DealInfo3;
import com.mb.library.app.App;

import java.util.ArrayList;
import java.util.List;

import ca.com.belvonor.android.R;
import qrcode.QrCodeEncoder;

/**
 * The share card of a deal: its picture, title, price line and a QR code of the deal's link.
 * Rendered off screen and saved as an image (see ImageCapture).
 */
public class DealShareHelper extends ImageCapture<DealInfo3> {

    private ImageView contentImage;
    /** The style data the screen was opened with ("css_data"); set before binding. */
    protected String sourceType;

    public DealShareHelper(Context context, Callback callback) {
        super(context, callback);
    }

    public void setSourceType(String sourceType) {
        this.sourceType = sourceType;
    }

    @Override
    protected boolean isValid(DealInfo3 deal) {
        return deal != null && !TextUtils.isEmpty(deal.title);
    }

    @Override
    protected List<ImageItem> getImageItems(DealInfo3 deal) {
        List<ImageItem> list = new ArrayList<>();
        if (!TextUtils.isEmpty(deal.imgUrl)) {
            list.add(new ImageItem(deal.imgUrl, contentImage));
        }
        return list;
    }

    @Override
    protected void bindData(DealInfo3 deal) {
        contentImage = contentView.findViewById(R.id.content_image);
        ((TextView) contentView.findViewById(R.id.title)).setText(getCardTitle(deal));
        ((TextView) contentView.findViewById(R.id.user_name)).setText(getCardSubtitle(deal));
        contentView.findViewById(R.id.avatar).setVisibility(View.GONE);

        // referUrl wins over buyUrl. When both are empty, no QR code is drawn and qr_image keeps
        // what the layout gives it.
        String link = !TextUtils.isEmpty(deal.referUrl) ? deal.referUrl : deal.buyUrl;
        ImageView qrImage = contentView.findViewById(R.id.qr_image);
        if (!TextUtils.isEmpty(link)) {
            // The side is the measured width, or 64dp before measurement. The code is encoded at
            // twice that side: 64dp at density 3 is 192px, giving a 384x384 bitmap.
            int size = qrImage.getMeasuredWidth() > 0 ? qrImage.getMeasuredWidth() : Math.round(App.density * 64.0F);
            Bitmap qrCode = QrCodeEncoder.createQrCode(link, size << 1, size << 1, 0);
            if (qrCode != null) {
                qrImage.setImageBitmap(qrCode);
            }
        }
    }

    protected String getCardTitle(DealInfo3 deal) {
        return deal.title;
    }

    protected String getCardSubtitle(DealInfo3 deal) {
        return deal.titleEx;
    }

    /**
     * Only the card_view part of the inflated layout is returned, not the whole layout.
     */
    @Override
    public View getContentView() {
        return contentView.findViewById(R.id.card_view);
    }

    @Override
    protected int getLayoutId(DealInfo3 deal) {
        return R.layout.post_share_capture;
    }

    @Override
    public View createView() {
        return contentImage;
    }
}
