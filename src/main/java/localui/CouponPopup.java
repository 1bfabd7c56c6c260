/*
 * Builds a bottom popup in code: a white, padded column with a title, a description, the share bar
 * from LocalShareSupport and a centred "晒单" entry. The constructor wires both listeners once.
 * showCoupon fills the two texts and shows the popup, and can be called again for another coupon.
 * dismiss closes the popup only while it is showing.
 */
package localui;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.CalleTo.CalleTo.ProtocalProcess.Model.local.LocalCoupon;
import com.draleren.expressnews.local.LocalShareSupport;

import listener.CreateMoonshowListener;

/**
 * The coupon just taken, shown over the bottom of the screen: its title and description, a share bar to
 * pass it on, and an entry to write a photo post about the deal.
 */
public class CouponPopup {
    private final PopupWindow popup;
    private final TextView titleText;
    private final TextView descText;

    public CouponPopup(Context context, LocalShareSupport.ShareListener shareListener, CreateMoonshowListener createListener) {
        // 16 dp in pixels, applied to all four sides of the column.
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setPadding(padding, padding, padding, padding);
        content.setBackgroundColor(0xFFFFFFFF);
        titleText = new TextView(context);
        descText = new TextView(context);
        content.addView(titleText);
        content.addView(descText);
        LocalShareSupport shareBar = new LocalShareSupport(context);
        shareBar.setShareListener(shareListener);
        content.addView(shareBar.getView());
        TextView createPost = new TextView(context);
        createPost.setGravity(Gravity.CENTER);
        createPost.setText("晒单");
        // The popup closes before the listener runs; with a null createListener, a tap still
        // closes it.
        createPost.setOnClickListener(v -> {
            dismiss();
            if (createListener != null) {
                createListener.onCreatePribenexClick();
            }
        });
        content.addView(createPost);
        // Full width and as tall as its content; the last argument makes it focusable.
        popup = new PopupWindow(content, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // A transparent background drawable, together with outside-touchable, lets a touch outside
        // the popup close it.
        popup.setBackgroundDrawable(new ColorDrawable(0x00000000));
        popup.setOutsideTouchable(true);
    }

    /** Shows the coupon at the bottom of the anchor's window. */
    public void showCoupon(View anchor, String title, LocalCoupon coupon) {
        titleText.setText(title);
        // A null coupon clears the description instead of failing.
        descText.setText(coupon == null ? null : coupon.getDesc());
        popup.showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
    }

    public void dismiss() {
        // Guarded, so calling dismiss on a popup that is not showing does nothing.
        if (popup.isShowing()) {
            popup.dismiss();
        }
    }
}
