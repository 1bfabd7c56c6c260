/*
 * Checks that dragging a row in the column editor reorders and saves the categories. The test
 * fills the local server with three deal categories, starts the launcher so the category manager
 * loads them, and then opens the editor. It long-presses the fourth list row, drags it up to the
 * second row and releases. It then finishes the editor and reads the result code and the manager's
 * new order.
 */
package com.draleren.expressnews.main;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.CalleTo.CalleTo.ProtocalProcess.Model.Category.DealCategory;
import com.mb.library.app.App;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import ca.com.belvonor.android.R;
import server.AppCalls;
import server.BackendServer;

/** The column editor (nothing starts it): a long-pressed column dragged up is saved in its new place (sh.20). */
@RunWith(RobolectricTestRunner.class)
public class EditColumnActivityTest {

    @Test
    public void columnDraggedUpIsSavedInItsNewPlace() throws Exception {
        // The server is stopped in the finally block, so a failed assertion does not leave it
        // running for later tests.
        BackendServer server = AppCalls.startServer();
        try {
            for (String id : new String[]{"phones", "laptops", "kitchen"}) {
                AppCalls.add(server.store(), "dealCategories", "{\"category_id\":\"" + id + "\",\"name_en\":\"" + id
                        + "\",\"name_ch\":\"" + id + "\",\"category_type\":\"deal\",\"supported_category\":[\"deal\"],\"supported_language\":[\"ch\",\"en\"]}");
            }
            Robolectric.buildActivity(MainActivity.class).setup();
            // Starting the launcher is what loads the categories; waiting here keeps the editor
            // from opening on an empty list.
            AppCalls.until(() -> App.getInstance().getDealCategoryManager().getCategories().size() == 3);

            EditColumnActivity editor = Robolectric.buildActivity(EditColumnActivity.class).setup().get();
            ListView list = editor.findViewById(R.id.drag_list);
            // Idling lets the list lay out its rows, so the child positions read next are real.
            shadowOf(Looper.getMainLooper()).idle();
            int[] at = new int[2];
            list.getLocationOnScreen(at);
            View root = editor.getWindow().getDecorView();
            // Each point sits 5 px below a row's top and 10 px in from the list's left edge. The
            // expected order shows rows 1 to 3 hold phones, laptops and kitchen, so row 3
            // (kitchen) is dragged onto row 1 (phones).
            float x = at[0] + 10, from = at[1] + list.getChildAt(3).getTop() + 5, to = at[1] + list.getChildAt(1).getTop() + 5;
            long down = SystemClock.uptimeMillis();
            root.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, from, 0));
            // Holding for one second passes the long-press delay before any move, so the press
            // starts a drag rather than a scroll.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            root.dispatchTouchEvent(MotionEvent.obtain(down, down + 1100, MotionEvent.ACTION_MOVE, x, to, 0));
            root.dispatchTouchEvent(MotionEvent.obtain(down, down + 1200, MotionEvent.ACTION_UP, x, to, 0));
            // Finishing the editor is what fixes the result code checked below.
            editor.finish();

            assertEquals(Activity.RESULT_FIRST_USER, shadowOf(editor).getResultCode());
            List<String> order = new ArrayList<>();
            for (DealCategory c : App.getInstance().getDealCategoryManager().getCategories()) order.add(c.getCategory_id());
            // Kitchen moved from last to first; the other two keep their relative order.
            assertEquals(Arrays.asList("kitchen", "phones", "laptops"), order);
        } finally {
            AppCalls.stopServer(server);
        }
    }
}
