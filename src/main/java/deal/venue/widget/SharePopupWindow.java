/*
 * Full-screen share sheet that previews a discount from a DataStore: business names, title,
 * offers, validity and description rows, address and phone, plus four share buttons. The
 * constructor inflates the layout once, sizes the header to a fixed ratio and pads the top by the
 * status-bar height. showDiscount rebuilds the content on each call and then shows the popup.
 * onClick passes the chosen channel to the ShareListener.
 */
package deal.venue.widget;

import android.content.Context;
import android.os.Build;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import ca.com.belvonor.android.R;

import com.CalleTo.CalleTo.ProtocalProcess.Model.local.DataStore;
import com.mb.library.app.App;
import com.mb.library.utils.ScreenUtils;
import com.draleren.expressnews.local.LocalShareSupport;

import display.DensityUtils;

public class SharePopupWindow extends PopupWindow implements View.OnClickListener {

    private Context context;
    private LocalShareSupport.ShareListener shareListener;
    private View headView;
    private TextView nameText;
    private TextView nameEnText;
    private TextView titleText;
    private LinearLayout offersLayout;
    private LinearLayout descLayout;
    private View addressLayout;
    private TextView addressText;
    private TextView phoneText;
    /**
     * Used both as top padding and as the negative y offset when showing, so the two stay in step.
     */
    private int statusBarHeight = 0;
    private int screenHeight = 0;
    private LinearLayout topLayout;

    public SharePopupWindow(Context context, LocalShareSupport.ShareListener shareListener) {
        this.context = context;
        this.shareListener = shareListener;

        View view = LayoutInflater.from(context).inflate(R.layout.view_discount_view_share, null);
        headView = view.findViewById(R.id.layout_head);
        //顶部展示区域高宽比例
        int headHeight = (App.screenWidth - DensityUtils.dp2px(30.0F)) * 85 / 345;
        headView.getLayoutParams().height = headHeight;

        TextView cancelButton = (TextView) view.findViewById(R.id.text_cancel);
        cancelButton.setOnClickListener(this);

        nameText = (TextView) view.findViewById(R.id.text_name);
        nameEnText = (TextView) view.findViewById(R.id.text_name_en);
        titleText = (TextView) view.findViewById(R.id.text_title);
        offersLayout = (LinearLayout) view.findViewById(R.id.layout_offers);
        descLayout = (LinearLayout) view.findViewById(R.id.layout_desc);
        addressLayout = view.findViewById(R.id.layout_address);
        addressText = (TextView) view.findViewById(R.id.text_address);
        phoneText = (TextView) view.findViewById(R.id.text_phone);
        topLayout = (LinearLayout) view.findViewById(R.id.ll_top);

        View wxShare = view.findViewById(R.id.wechat_share);
        View wxMomentShare = view.findViewById(R.id.wechat_timeline_share);
        View wbShare = view.findViewById(R.id.sinaweibo_share);
        View sysShare = view.findViewById(R.id.more_share);

        wxShare.setOnClickListener(this);
        wxMomentShare.setOnClickListener(this);
        wbShare.setOnClickListener(this);
        sysShare.setOnClickListener(this);

        setContentView(view);
        // With clipping off, the window may extend past the screen edges, which the negative y
        // offset in showDiscount depends on.
        setClippingEnabled(false);
        screenHeight = App.screenHeight;
        statusBarHeight = ScreenUtils.getStatusBarHeight(context);
        // Pushes the content below the status bar, because the window itself starts at the top of
        // the screen.
        topLayout.setPadding(0, statusBarHeight, 0, 0);
    }

    public void showDiscount(View dropView, DataStore data) {
        // Null data returns without showing the popup.
        if (data == null) {
            return;
        }
        // The header is hidden only when both names are empty.
        if (TextUtils.isEmpty(data.businessName) && TextUtils.isEmpty(data.businessNameEn)) {
            headView.setVisibility(View.GONE);
        } else {
            headView.setVisibility(View.VISIBLE);
            // With both names, the Chinese name is one line and the English name shows below it.
            // With only one name, that name may wrap to two lines and the English row is hidden.
            if (!TextUtils.isEmpty(data.businessName) && !TextUtils.isEmpty(data.businessNameEn)) {
                nameText.setSingleLine(true);
                nameText.setText(data.businessName);
                nameEnText.setVisibility(View.VISIBLE);
                nameEnText.setText(data.businessNameEn);
            } else {
                nameText.setSingleLine(false);
                nameText.setMaxLines(2);
                nameEnText.setVisibility(View.GONE);
                if (!TextUtils.isEmpty(data.businessName)) {
                    nameText.setText(data.businessName);
                } else {
                    nameText.setText(data.businessNameEn);
                }
            }
        }
        titleText.setText(data.title);

        if (data.offersList != null && data.offersList.size() > 0) {
            offersLayout.setVisibility(View.VISIBLE);
            // Clearing first keeps rows from an earlier call from piling up.
            offersLayout.removeAllViews();
            for (String offer : data.offersList) {
                // Inflating with a null parent drops the row root's layout_* attributes, so the
                // container's default layout params apply.
                View v = LayoutInflater.from(context).inflate(R.layout.view_discount_offers_item, null);
                TextView text = (TextView) v.findViewById(R.id.text_title);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    // Newlines become <br> because HTML rendering collapses them, e.g. "50%
                    // off\nWeekdays" shows on two lines.
                    text.setText(Html.fromHtml(offer.replace("\n", "<br>"), Html.FROM_HTML_MODE_LEGACY));
                } else {
                    text.setText(Html.fromHtml(offer.replace("\n", "<br>")));
                }
                offersLayout.addView(v);
            }
        } else {
            offersLayout.setVisibility(View.GONE);
        }

        if (TextUtils.isEmpty(data.validTime) && TextUtils.isEmpty(data.desc)) {
            descLayout.setVisibility(View.GONE);
        } else {
            descLayout.setVisibility(View.VISIBLE);
            descLayout.removeAllViews();
            if (!TextUtils.isEmpty(data.validTime)) {
                View v = LayoutInflater.from(context).inflate(R.layout.view_discount_offers_item, null);
                TextView text = (TextView) v.findViewById(R.id.text_title);
                text.setTextColor(context.getResources().getColor(R.color.text_color_66));
                String validTime = data.validTime;
                // Removes a leading "有效期：" label, which is four characters, then trims. For
                // example, "有效期： all week" shows "all week".
                if (validTime.startsWith("有效期：")) {
                    text.setText(validTime.substring(4).trim());
                } else {
                    text.setText(data.validTime);
                }
                descLayout.addView(v);
            }
            if (!TextUtils.isEmpty(data.desc)) {
                View v = LayoutInflater.from(context).inflate(R.layout.view_discount_offers_item, null);
                TextView text = (TextView) v.findViewById(R.id.text_title);
                text.setTextColor(context.getResources().getColor(R.color.text_color_66));
                text.setText(data.desc);
                descLayout.addView(v);
            }
        }
        //商家地址
        if (!TextUtils.isEmpty(data.address)) {
            addressLayout.setVisibility(View.VISIBLE);
            addressText.setText(data.address);
        } else {
            addressLayout.setVisibility(View.GONE);
        }
        //商家电话
        if (!TextUtils.isEmpty(data.phone)) {
            phoneText.setVisibility(View.VISIBLE);
            phoneText.setText(data.phone);
        } else {
            phoneText.setVisibility(View.GONE);
        }
        // Focus, full size (-1 is MATCH_PARENT) and outside touch are set again on every show.
        setFocusable(true);
        setWidth(-1);
        setHeight(-1);
        setOutsideTouchable(true);
        // Placed at y = −statusBarHeight so that, with clipping off, the window covers the status
        // bar and topLayout's padding moves the content back below it.
        showAtLocation(dropView, Gravity.NO_GRAVITY, 0, -statusBarHeight);
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        switch (viewId) {
            case R.id.text_cancel:
                // Only cancel dismisses here; the share buttons leave the popup open.
                dismiss();
                break;
            case R.id.wechat_share:
                // With a null listener the share buttons do nothing.
                if (shareListener != null) {
                    shareListener.onShareChannelSelected(LocalShareSupport.ShareChannel.WECHAT);
                }
                break;
            case R.id.wechat_timeline_share:
                if (shareListener != null) {
                    shareListener.onShareChannelSelected(LocalShareSupport.ShareChannel.WECHAT_TIMELINE);
                }
                break;
            case R.id.sinaweibo_share:
                if (shareListener != null) {
                    shareListener.onShareChannelSelected(LocalShareSupport.ShareChannel.SINAWEIBO);
                }
                break;
            case R.id.more_share:
                if (shareListener != null) {
                    shareListener.onShareChannelSelected(LocalShareSupport.ShareChannel.MORE);
                }
                break;
            default:
        }
    }
}
