/*
 * Renders a business summary card from a DealVenue: logo, name, three badge icons for discount,
 * packages and vouchers, feature tags, share count, distance and city. The constructor looks up
 * the child views once from rootView. bindVenue stores the venue and fills every view, and hides
 * the whole card when given null. onClick uses the stored venue to open BusinessDetailActivity
 * with its id, then tells an optional item listener about position 0.
 */
package deal.venue.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.image.GlideImageLoader;
import app.image.ImageUrls;

import ca.com.belvonor.android.R;

import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.DealVenue;
import com.draleren.expressnews.local.venue.BusinessDetailActivity;

import listener.OnItemClickListener;

public class BizCardView extends BaseVenueView {

    private LinearLayout bizLayout;
    private ImageView coverImage;
    private TextView nameText;
    private TextView descText;
    private TextView shareNumText;
    private TextView locationText;
    private TextView cityText;
    private ImageView labelImage0, labelImage1, labelImage2;

    /**
     * Optional; set through setOnDmItemClickListener and called only after the detail screen has
     * been started.
     */
    private OnItemClickListener itemClickListener;

    public BizCardView(Context context) {
        super(context);
        // Relies on rootView being available once the superclass constructor has returned.
        initViews();
    }

    private void initViews() {
        bizLayout = (LinearLayout) rootView.findViewById(R.id.layout_biz);
        // Only the outer layout gets this listener, so the v == bizLayout branch in onClick is the
        // one path that opens the detail screen.
        bizLayout.setOnClickListener(this);
        coverImage = (ImageView) rootView.findViewById(R.id.image_cover);
        nameText = (TextView) rootView.findViewById(R.id.text_name);
        descText = (TextView) rootView.findViewById(R.id.text_desc);
        labelImage0 = (ImageView) rootView.findViewById(R.id.image_label_0);
        labelImage1 = (ImageView) rootView.findViewById(R.id.image_label_1);
        labelImage2 = (ImageView) rootView.findViewById(R.id.image_label_2);
        shareNumText = (TextView) rootView.findViewById(R.id.text_share_num);
        locationText = (TextView) rootView.findViewById(R.id.text_location);
        cityText = (TextView) rootView.findViewById(R.id.text_city);
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public void bindVenue(DealVenue bizInfo) {
        // A null venue hides the card and leaves the stored venue field unchanged.
        if (bizInfo == null) {
            setVisible(false);
            return;
        } else {
            setVisible(true);
        }
        venue = bizInfo;

        String logoUrl = ImageUrls.getCroppedUrl(bizInfo.getLogo(),320,1);
        GlideImageLoader.loadIntoContext(
            context,
            R.drawable.deal_placeholder,
            coverImage,
            logoUrl);

        String bizName;
        // A null or empty Chinese name falls back to the English name, which may itself be empty;
        // the text is set either way.
        if (!TextUtils.isEmpty(bizInfo.getName())) {
            bizName = bizInfo.getName();
        } else {
            bizName = bizInfo.getNameEn();
        }
        nameText.setText(bizName);

        //判断折扣，显示折标
        if (bizInfo.discount != null && !TextUtils.isEmpty(bizInfo.discount.title) && bizInfo.discount.showIcon) {
            labelImage0.setVisibility(View.VISIBLE);
        } else {
            labelImage0.setVisibility(View.GONE);
        }

        //判断套餐，显示套餐标
        if (bizInfo.packageList != null && bizInfo.packageList.size() > 0) {
            labelImage1.setVisibility(View.VISIBLE);
        } else {
            labelImage1.setVisibility(View.GONE);
        }

        //判断优惠券，显示券标
        if (bizInfo.voucherList != null && bizInfo.voucherList.size() > 0) {
            labelImage2.setVisibility(View.VISIBLE);
        } else {
            labelImage2.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(bizInfo.getFeatureTags())) {
            descText.setVisibility(View.VISIBLE);
            // Each comma becomes two spaces, e.g. "Wifi,Parking" shows as "Wifi  Parking"; spaces
            // already in the string are kept, so "a, b" becomes "a   b".
            descText.setText(bizInfo.getFeatureTags().replaceAll(",", "  "));
        } else {
            descText.setVisibility(View.GONE);
        }

        // Zero or negative counts hide the label.
        if (bizInfo.getShareNum() <= 0) {
            shareNumText.setVisibility(View.GONE);
        } else {
            int shareNum = 0;
            try {
                shareNum = bizInfo.getShareNum();
            } catch (Exception e) {
            }
            if (shareNum <= 0) {
                shareNumText.setVisibility(View.GONE);
            } else {
                shareNumText.setVisibility(View.VISIBLE);
                // Large counts are capped for display: 1200000 shows as "999999+", while 999999 is
                // shown as is.
                if (shareNum > 999999) {
                    shareNumText.setText("999999+");
                } else {
                    shareNumText.setText("" + shareNum);
                }
            }
        }
        // The distance is shown exactly as the venue supplies it and hidden when empty.
        if (!TextUtils.isEmpty(bizInfo.getDistance())) {
            locationText.setVisibility(View.VISIBLE);
            locationText.setText(bizInfo.getDistance());
        } else {
            locationText.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(bizInfo.getCityName())) {
            cityText.setVisibility(View.VISIBLE);
            cityText.setText(bizInfo.getCityName());
        } else {
            cityText.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        // Clicks that arrive before any non-null bind are ignored.
        if (venue == null) {
            return;
        }
        if (v == bizLayout) {
            //跳转详情页面
            Intent i = new Intent(context, BusinessDetailActivity.class);
            i.putExtra("businessId", venue.getId());
            context.startActivity(i);
            if (itemClickListener != null) {
                // The listener always receives 0, whatever position the card holds in its
                // container.
                itemClickListener.onItemClick(0);
            }
        }
    }

    /**
     * Returns the inflated root so that callers can place the card in their own container.
     */
    public View getItemView() {
        return rootView;
    }

    public void setOnDmItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    protected int getLayoutId() {
        // This layout must contain every id that initViews looks up.
        return R.layout.view_biz_info_v2;
    }
}
