package browser;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

/**
 * The bottom buttons of an in-app browser, in grid order: back, forward, reload, more. Back and
 * forward are drawn dimmed when the page can't go that way; the grid's item click listener acts on
 * the position. Rebuild the adapter after a page load to refresh the states.
 */
public class ButtonMenuAdapter extends BaseAdapter {

    private static final int[] ICONS = {
            android.R.drawable.ic_media_previous,
            android.R.drawable.ic_media_next,
            android.R.drawable.ic_popup_sync,
            android.R.drawable.ic_menu_more,
    };

    private final Context context;
    private final WebView webView;

    /** style: the bar's look; only the plain bar (0) exists. */
    public ButtonMenuAdapter(Context context, int style, WebView webView) {
        this.context = context;
        this.webView = webView;
    }

    @Override
    public int getCount() {
        return ICONS.length;
    }

    @Override
    public Object getItem(int position) {
        return ICONS[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public boolean isEnabled(int position) {
        if (position == 0) {
            return webView != null && webView.canGoBack();
        }
        if (position == 1) {
            return webView != null && webView.canGoForward();
        }
        return true;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView button = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(context);
        int size = Math.round(44 * context.getResources().getDisplayMetrics().density);
        button.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, size));
        button.setScaleType(ImageView.ScaleType.CENTER);
        button.setImageResource(ICONS[position]);
        button.setAlpha(isEnabled(position) ? 1f : 0.3f);
        return button;
    }
}
