/*
 * Drives a minimal BaseListActivity subclass with synthetic touches and layout passes. The request
 * hook only counts its calls, and each test compares against the count taken after setup. A long
 * pull must request again, reset pageIndex to 1 and show refreshing until onLoadComplete. A short
 * pull must do nothing. A laid-out list whose footer is in view must request the next page once,
 * and again only after the load completes and load-more is enabled.
 */
package com.mb.library.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ArrayAdapter;

import ca.com.belvonor.android.R;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A list screen on BaseListActivity asks its request hook for page 1 on a pull and for the next page at the footer. */
@RunWith(RobolectricTestRunner.class)
public class BaseListActivityTest {

    /** The smallest list screen: the pull-to-refresh layout, and a request hook that counts its calls. */
    public static class ListScreen extends BaseListActivity {
        /**
         * Incremented by requestData; setup itself may already request, hence the baselines taken
         * after setup.
         */
        int requests;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.pull_to_refresh_list);
            // Called after setContentView, so the layout's views exist when the list is set up.
            initListView();
        }

        @Override
        protected void requestData(int type) {
            requests++;
        }
    }

    /**
     * Each event is taken from MotionEvent's pool at x = 100 and recycled after dispatch.
     */
    private static void touch(View view, int action, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, 100f, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    @Test
    public void pullDownAsksFirstPageAgainUntilLoadComplete() {
        ListScreen screen = Robolectric.buildActivity(ListScreen.class).setup().get();
        // Set to 3 so that reading 1 afterwards shows the pull reset the page.
        screen.pageIndex = 3;
        int before = screen.requests;

        // Down at y 10, moves to 200 and 1500, and up at 1500: a pull of 1490 pixels, far past the
        // refresh distance.
        touch(screen.refreshListView, MotionEvent.ACTION_DOWN, 10f);
        touch(screen.refreshListView, MotionEvent.ACTION_MOVE, 200f);
        touch(screen.refreshListView, MotionEvent.ACTION_MOVE, 1500f);
        touch(screen.refreshListView, MotionEvent.ACTION_UP, 1500f);

        assertEquals(before + 1, screen.requests);
        assertEquals(1, screen.pageIndex);
        assertTrue(screen.refreshListView.isRefreshing());

        screen.onLoadComplete();
        assertFalse(screen.refreshListView.isRefreshing());
    }

    @Test
    public void shortPullDoesNotRefresh() {
        ListScreen screen = Robolectric.buildActivity(ListScreen.class).setup().get();
        int before = screen.requests;

        // A pull of only 50 pixels (10 to 60), which must fall short of starting a refresh.
        touch(screen.refreshListView, MotionEvent.ACTION_DOWN, 10f);
        touch(screen.refreshListView, MotionEvent.ACTION_MOVE, 60f);
        touch(screen.refreshListView, MotionEvent.ACTION_UP, 60f);

        assertEquals(before, screen.requests);
        assertFalse(screen.refreshListView.isRefreshing());
    }

    @Test
    public void footerInViewLoadsNextPageOnceUntilLoadComplete() {
        ListScreen screen = Robolectric.buildActivity(ListScreen.class).setup().get();
        // Three rows are few enough that the footer stays in view inside a 1600-pixel window.
        screen.listView.setAdapter(new ArrayAdapter<>(screen, android.R.layout.simple_list_item_1, Arrays.asList("a", "b", "c")));
        View decor = screen.getWindow().getDecorView();
        int before = screen.requests;

        // Measuring and laying out the window at 480x1600 makes the list report its scroll, which
        // brings the footer into view.
        decor.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 480, 1600);

        assertEquals(before + 1, screen.requests);
        assertTrue(screen.loadingMore);
        // the footer row stays in view: no second request while the first one runs
        screen.onScroll(screen.listView, 0, 4, 4);
        assertEquals(before + 1, screen.requests);

        // onLoadComplete clears loadingMore; disableLoadMore must still block the next request.
        screen.onLoadComplete();
        screen.disableLoadMore();
        // First row 0, 4 visible of 4 in total: the three rows and the footer all on screen.
        screen.onScroll(screen.listView, 0, 4, 4);
        assertEquals(before + 1, screen.requests);
        screen.enableLoadMore();
        screen.onScroll(screen.listView, 0, 4, 4);
        // With load-more enabled again and no load running, the same scroll requests once more.
        assertEquals(before + 2, screen.requests);
    }
}
