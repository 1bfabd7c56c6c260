package coupon;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * The one-time tip that points at a page's coupon bar the first time coupons are offered: a small
 * bubble under the anchor that a tap on it (or any dismiss call) closes.
 */
public class CouponHelper {
    private Activity activity;
    private PopupWindow tip;

    public CouponHelper(Activity activity) {
        this.activity = activity;
    }

    public void showTip(View anchor) {
        if (activity == null || activity.isFinishing() || anchor == null || anchor.getWindowToken() == null) {
            return;
        }
        float density = activity.getResources().getDisplayMetrics().density;
        TextView text = new TextView(activity);
        text.setText("点这里查看优惠码");
        text.setTextColor(Color.WHITE);
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        int pad = (int) (8 * density);
        text.setPadding(pad, pad / 2, pad, pad / 2);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(0xCC000000);
        bg.setCornerRadius(4 * density);
        text.setBackground(bg);
        text.setOnClickListener(v -> dismiss());
        tip = new PopupWindow(text, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        tip.setOutsideTouchable(true);
        tip.showAsDropDown(anchor, pad, 0);
    }

    /** Whether the tip is on screen. */
    public boolean isAvailable() {
        return tip != null && tip.isShowing();
    }

    public void dismiss() {
        if (isAvailable()) {
            tip.dismiss();
        }
    }

    public void release() {
        dismiss();
        tip = null;
        activity = null;
    }
}
