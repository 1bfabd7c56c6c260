package sb;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.draleren.expressnews.more.set.AppSettings;

/**
 * The title row over a deal page's recommended products, with their count.
 */
public class SpHeaderHelper {

    private final TextView titleView;

    public SpHeaderHelper(Activity activity, RecyclerView parent) {
        titleView = new TextView(activity);
        titleView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        int pad = Math.round(12 * activity.getResources().getDisplayMetrics().density);
        titleView.setPadding(pad, pad, pad, pad / 2);
        setSpCount(0);
    }

    public View getView() {
        return titleView;
    }

    /** Shows the count after the title; 0 or less shows the title alone. */
    public void setSpCount(int count) {
        String title = AppSettings.isNewsChannelEnabled() ? "相关商品" : "Related Products";
        titleView.setText(count > 0 ? title + " (" + count + ")" : title);
    }
}
