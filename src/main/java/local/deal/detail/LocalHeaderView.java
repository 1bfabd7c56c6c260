/*
 * Builds a page head in code, with no layout file: a vertical LinearLayout with a centre-cropped
 * picture on top and three text rows below. The constructor creates every view once. bind fills
 * them from a LocalDeal and can be called again for another deal. getView hands the root to
 * whatever places it on screen.
 */
package local.deal.detail;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.CalleTo.CalleTo.ProtocalProcess.Model.local.LocalDeal;

import app.image.GlideImageLoader;
import ca.com.belvonor.android.R;

/**
 * The head of a local event page: the event picture, its title and price, and where it takes place. A tap
 * goes to the click listener.
 */
public class LocalHeaderView {
    private final Context context;
    private final LinearLayout view;
    private final ImageView image;
    private final TextView title;
    private final TextView price;
    private final TextView address;

    public LocalHeaderView(Context context) {
        this.context = context;
        // 12 dp in pixels, so 24 px at density 2.0; text rows get the full value on their sides
        // and half of it above.
        int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
        view = new LinearLayout(context);
        view.setOrientation(LinearLayout.VERTICAL);
        image = new ImageView(context);
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        int width = context.getResources().getDisplayMetrics().widthPixels;
        // The picture is half as tall as the screen is wide; a 1080 px wide screen gives a 540 px
        // tall image.
        view.addView(image, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, width / 2));
        title = new TextView(context);
        price = new TextView(context);
        address = new TextView(context);
        for (TextView text : new TextView[]{title, price, address}) {
            text.setPadding(padding, padding / 2, padding, 0);
            view.addView(text);
        }
    }

    public View getView() {
        return view;
    }

    public void setOnClickListener(View.OnClickListener listener) {
        view.setOnClickListener(listener);
    }

    /** Shows an event (nothing changes for null). */
    public void bind(LocalDeal deal) {
        if (deal == null) {
            return;
        }
        // The placeholder drawable is passed with the context, the target view and deal.imgUrl.
        GlideImageLoader.loadIntoContext(context, R.drawable.deal_placeholder_big, image, deal.imgUrl);
        title.setText(deal.title);
        price.setText(deal.price);
        // The address is read through deal.local.venue; if either level is null, place stays null.
        String place = null;
        if (deal.local != null && deal.local.venue != null) {
            place = deal.local.venue.getAddress();
        }
        address.setText(place);
        // An empty or null place hides the row instead of leaving a blank padded gap.
        address.setVisibility(TextUtils.isEmpty(place) ? View.GONE : View.VISIBLE);
    }
}
