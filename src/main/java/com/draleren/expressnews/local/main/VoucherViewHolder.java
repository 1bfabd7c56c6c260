/*
 * Binds a DealVenue to a business row. bind loads the cropped logo, picks the name, turns the
 * comma-separated feature tags into a pipe-separated line, joins address and distance, and sets
 * the top mark. setHot and setSpacing are separate calls that change the hot mark and the vertical
 * padding.
 */
package com.draleren.expressnews.local.main;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import ca.com.belvonor.android.R;

import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.DealVenue;

import app.image.GlideImageLoader;
import app.image.ImageUrls;
import display.DensityUtils;

/**
 * A business row of a list (layout item_voucher_layout): logo, name (English name when there is no name), its
 * feature tags, address and distance, with "top" and "hot" marks.
 */
public class VoucherViewHolder extends RecyclerView.ViewHolder {

    private final ImageView logoView;
    private final TextView titleView;
    private final TextView descView;
    private final TextView addressView;
    private final TextView topView;
    private final TextView hotView;

    public VoucherViewHolder(View itemView) {
        super(itemView);
        logoView = itemView.findViewById(R.id.image_logo);
        titleView = itemView.findViewById(R.id.text_title);
        descView = itemView.findViewById(R.id.text_desc);
        addressView = itemView.findViewById(R.id.text_address);
        topView = itemView.findViewById(R.id.text_top);
        hotView = itemView.findViewById(R.id.text_hot);
    }

    /** Vertical space in dp above and below the row. */
    public void setSpacing(int dp) {
        // Only the top and bottom padding change; left and right keep what the layout set.
        int px = DensityUtils.dp2px(dp);
        itemView.setPadding(itemView.getPaddingLeft(), px, itemView.getPaddingRight(), px);
    }

    public void bind(Context context, DealVenue venue, boolean isTop) {
        GlideImageLoader.loadIntoContext(context, R.drawable.deal_placeholder, logoView,
                ImageUrls.getCroppedUrl(venue.getLogo(), 320, 1));
        titleView.setText(!TextUtils.isEmpty(venue.getName()) ? venue.getName() : venue.getNameEn());
        String tags = venue.getFeatureTags();
        // Tags "A,B,C" become "A | B | C"; with null or empty tags the line is hidden.
        descView.setText(tags != null ? tags.replace(",", " | ") : null);
        descView.setVisibility(TextUtils.isEmpty(tags) ? View.GONE : View.VISIBLE);
        String address = venue.getAddress();
        // Joins with two spaces: address "A" and distance "D" give "A  D". With no address the
        // distance stands alone.
        if (!TextUtils.isEmpty(venue.getDistance())) {
            address = TextUtils.isEmpty(address) ? venue.getDistance() : address + "  " + venue.getDistance();
        }
        addressView.setText(address);
        addressView.setVisibility(TextUtils.isEmpty(address) ? View.GONE : View.VISIBLE);
        // bind leaves the hot mark alone, so a recycled row keeps its previous hot state until
        // setHot is called.
        topView.setVisibility(isTop ? View.VISIBLE : View.GONE);
    }

    public void setHot(boolean hot) {
        hotView.setVisibility(hot ? View.VISIBLE : View.GONE);
    }
}
