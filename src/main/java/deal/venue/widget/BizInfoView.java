/*
 * Compact business row for a DealVenue with a rounded logo, a name line, an address and a call
 * button. bindVenue stores the venue and fills the views, and hides the row when given null.
 * onClick uses the stored venue: a tap on the row opens BusinessDetailActivity with the venue id.
 * A tap on the call button places a call through TrackingUtils, but only when a phone number is
 * present.
 */
package deal.venue.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.image.GlideImageLoader;
import app.image.ImageUrls;

import ca.com.belvonor.android.R;

import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.DealVenue;
import com.makeramen.roundedimageview.RoundedImageView;
import com.draleren.expressnews.local.venue.BusinessDetailActivity;

public class BizInfoView extends BaseVenueView {

    private LinearLayout busLayout;
    private RoundedImageView coverImage;
    private TextView nameText;
    private TextView addressText;
    private ImageButton callButton;

    public BizInfoView(Context context) {
        super(context);
        initViews();
    }

    private void initViews() {
        busLayout = (LinearLayout) rootView.findViewById(R.id.ll_bus);
        busLayout.setOnClickListener(this);
        coverImage = (RoundedImageView) rootView.findViewById(R.id.image_cover);
        nameText = (TextView) rootView.findViewById(R.id.txt_bus_name);
        addressText = (TextView) rootView.findViewById(R.id.txt_address);
        callButton = (ImageButton) rootView.findViewById(R.id.img_call);
        callButton.setOnClickListener(this);
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public void bindVenue(DealVenue bizInfo) {
        if (bizInfo == null) {
            setVisible(false);
            return;
        } else {
            setVisible(true);
        }
        venue = bizInfo;
        //店铺logo
        String logoUrl = ImageUrls.getCroppedUrl(bizInfo.getLogo(),320,1);
        GlideImageLoader.loadIntoContext(context, R.drawable.deal_placeholder, coverImage, logoUrl);
        // When both names exist they are joined through HTML with a grey " | ", e.g. "Name |
        // NameEn"; the names go into the markup as they are.
        if (!TextUtils.isEmpty(bizInfo.getName()) && !TextUtils.isEmpty(bizInfo.getNameEn())) {
            // API 24 and later take a flags argument; older versions use the single-argument form.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                nameText.setText(Html.fromHtml(bizInfo.getName() + "<font color='#c0c0c0'> | </font>" + bizInfo.getNameEn(), Html.FROM_HTML_MODE_LEGACY));
            } else {
                nameText.setText(Html.fromHtml(bizInfo.getName() + "<font color='#c0c0c0'> | </font>" + bizInfo.getNameEn()));
            }
        } else if (!TextUtils.isEmpty(bizInfo.getName())) {
            nameText.setText(bizInfo.getName());
        } else if (!TextUtils.isEmpty(bizInfo.getNameEn())){
            // If both names are empty, nameText keeps whatever it showed before, such as the name
            // from an earlier venue.
            nameText.setText(bizInfo.getNameEn());
        }
        //店铺地址
        if (!TextUtils.isEmpty(bizInfo.getAddress())) {
            addressText.setVisibility(View.VISIBLE);
            addressText.setText(bizInfo.getAddress());
        } else {
            addressText.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        // Clicks before any non-null bind are ignored.
        if (venue == null) {
            return;
        }
        if (v == busLayout) {
            //跳转详情页面
            Intent i = new Intent(context, BusinessDetailActivity.class);
            i.putExtra("businessId", venue.getId());
            context.startActivity(i);

        } else if (v == callButton) {
            //拨打电话
            if (!TextUtils.isEmpty(venue.getPhone())) {
                TrackingUtils.callPhone(context, venue.getPhone(), rootView);
            }

        }
    }

    @Override
    protected int getLayoutId() {
        // This layout must contain every id that initViews looks up.
        return R.layout.view_biz_info;
    }
}
