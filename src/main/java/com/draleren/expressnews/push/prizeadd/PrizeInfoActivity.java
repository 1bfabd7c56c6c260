/*
 * Builds its layout in code, then requests the coupon detail for the "id" extra through
 * PushCouponApi, passing itself as the ApiCallback. Results and errors are moved to the UI thread.
 * show fills the title, the detail text and the button from the coupon, or shows a toast when the
 * response failed or has no coupon. The button stays disabled until a successful result carries a
 * scheme or a url.
 */
package com.draleren.expressnews.push.prizeadd;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.CalleTo.CalleTo.ProtocalProcess.Api.Push.CouponDetailResponse;
import com.CalleTo.CalleTo.ProtocalProcess.Api.Push.PushCouponApi;
import com.draleren.expressnews.utils.ToastUtils;
import com.mb.library.utils.time.DateTimeUtil;

import app.deeplink.DeepLinkRouter;
import app.model.reward.Coupon;
import net.ApiCallback;

/**
 * One coupon, opened by a coupon link with its id (the "id" extra): title, store, code and
 * validity, loaded with coupon/detail; "去使用" opens the coupon's page.
 */
public class PrizeInfoActivity extends AppCompatActivity implements ApiCallback {
    private TextView titleText;
    private TextView detailText;
    private Button useButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("优惠券详情");
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(pad, pad, pad, pad);
        titleText = new TextView(this);
        titleText.setTextSize(18);
        root.addView(titleText);
        detailText = new TextView(this);
        detailText.setTextIsSelectable(true);
        root.addView(detailText);
        useButton = new Button(this);
        useButton.setText("去使用");
        // Disabled until show finds a link, so taps before a coupon loads, or for a coupon without
        // a link, do nothing.
        useButton.setEnabled(false);
        root.addView(useButton, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setContentView(root);

        // A missing extra gives 0, and the request is still sent with it.
        int id = getIntent().getIntExtra("id", 0);
        new PushCouponApi(this).getCouponDetail(id, this, null);
    }

    @Override
    public void onResult(Object result, Object tag) {
        // Posted to the UI thread because show touches views.
        runOnUiThread(() -> show(result));
    }

    private void show(Object result) {
        // Results that arrive after the activity starts finishing, and results of any other type,
        // are ignored.
        if (isFinishing() || !(result instanceof CouponDetailResponse)) {
            return;
        }
        CouponDetailResponse response = (CouponDetailResponse) result;
        // Missing response data or missing coupon info gives null, which is treated like a failed
        // response below.
        Coupon coupon = response.getResponseData() != null ? response.getResponseData().getCouponInfo() : null;
        if (!response.isSuccess() || coupon == null) {
            // The server's tips text is shown when present; otherwise a fixed not-found message is
            // shown.
            ToastUtils.showToast(TextUtils.isEmpty(response.getTips()) ? "优惠券不存在" : response.getTips());
            return;
        }
        titleText.setText(coupon.getTitle());
        StringBuilder detail = new StringBuilder();
        // Each part is added only when non-empty. The expiry is in seconds, converted to
        // milliseconds and formatted as yyyy-MM-dd; an expiry of 0 shows no date.
        if (!TextUtils.isEmpty(coupon.getSubTitle())) detail.append(coupon.getSubTitle()).append('\n');
        if (!TextUtils.isEmpty(coupon.getStoreName())) detail.append("商家：").append(coupon.getStoreName()).append('\n');
        if (!TextUtils.isEmpty(coupon.getCode())) detail.append("优惠码：").append(coupon.getCode()).append('\n');
        if (coupon.getExpireTime() > 0) {
            detail.append("有效期至 ").append(DateTimeUtil.fromatTime(coupon.getExpireTime() * 1000L, "yyyy-MM-dd"));
        }
        detailText.setText(detail);
        // The scheme is preferred; the url is used only when the scheme is empty.
        String link = !TextUtils.isEmpty(coupon.getScheme()) ? coupon.getScheme() : coupon.getUrl();
        useButton.setEnabled(!TextUtils.isEmpty(link));
        useButton.setOnClickListener(v -> DeepLinkRouter.openSchemeUrlSimple(this, link));
    }

    @Override
    public void onError(Object code, Object tag) {
        // An error only shows a toast; the views stay as built, and the button stays disabled.
        runOnUiThread(() -> ToastUtils.showToast("加载失败"));
    }

    @Override
    public void onProgress(float progress) {
    }
}
