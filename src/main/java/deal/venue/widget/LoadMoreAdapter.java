/*
 * Builds one 44dp centred TextView as a list footer and wraps it in a SingleViewSubAdapter, which
 * the page adds to its vlayout DelegateAdapter through getAdapter. setState switches the text
 * between "查看更多" and "加載中..." and decides whether a tap counts. The click runs the retry listener
 * only in STATE_MORE, so tapping while a page loads can't start a second load. setVisible passes
 * the flag on to the sub-adapter and keeps a copy for isVisible.
 */
package deal.venue.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.layout.SingleLayoutHelper;
import com.draleren.expressnews.local.detail.SingleViewSubAdapter;

import display.DensityUtils;

/**
 * The "load more" footer row of a list section. State 1: more can be loaded and a tap asks the retry listener to
 * load the next page; state 2: a page is loading. The row only takes space while visible.
 */
public class LoadMoreAdapter {

    public static final int STATE_MORE = 1;
    public static final int STATE_LOADING = 2;

    private final SingleViewSubAdapter adapter;
    private final TextView footerView;
    private Runnable onRetryListener;
    private int state = STATE_MORE;
    private boolean visible;

    public LoadMoreAdapter(Context context) {
        footerView = new TextView(context);
        footerView.setGravity(Gravity.CENTER);
        footerView.setTextSize(13);
        footerView.setTextColor(0xff999999);
        footerView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                DensityUtils.dp2px(44)));
        // The state is checked at tap time, and with no listener set a tap does nothing.
        footerView.setOnClickListener(v -> {
            if (state == STATE_MORE && onRetryListener != null) {
                onRetryListener.run();
            }
        });
        adapter = new SingleViewSubAdapter(context, new SingleLayoutHelper(), 0x3e8 + 7);
        adapter.setView(footerView);
        adapter.setHidden(false, false);
        showState();
    }

    public DelegateAdapter.Adapter getAdapter() {
        return adapter;
    }

    public void setOnRetryListener(Runnable onRetryListener) {
        this.onRetryListener = onRetryListener;
    }

    /**
     * Any value is accepted, but only STATE_LOADING shows the loading text and only STATE_MORE
     * makes taps work, so any other number shows "查看更多" while ignoring taps.
     */
    public void setState(int state) {
        this.state = state;
        showState();
    }

    public int getState() {
        return state;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
        adapter.setHidden(visible, true);
    }

    public boolean isVisible() {
        return visible;
    }

    private void showState() {
        footerView.setText(state == STATE_LOADING ? "加载中..." : "查看更多");
    }
}
