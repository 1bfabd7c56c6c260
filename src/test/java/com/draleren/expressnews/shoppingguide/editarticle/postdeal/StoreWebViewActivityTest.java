/*
 * Drives StoreWebViewActivity under Robolectric against a backend started fresh for each test,
 * seeding the link history by writing a JSON array straight into a file before the activity is
 * built. Each test then clears the address field so the page lists its kept history in a
 * RecyclerView, waits for the rows to bind, and checks either what a row shows or what is left in
 * the file after a delete. The first test uses the article file and the default mode; the second
 * pairs actionFrom 1 with the disclosure file and reads that same file back.
 */
package com.draleren.expressnews.shoppingguide.editarticle.postdeal;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.mb.library.ui.widget.EditTextWithDeleteButton;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;

import ca.com.belvonor.android.R;
import server.AppCalls;
import server.BackendServer;
import storage.FileUtils;

/** The store page's link history (SearchKeyRecyclerAdapter): a kept store shows its tag chips. */
@RunWith(RobolectricTestRunner.class)
public class StoreWebViewActivityTest {
    /**
     * Started before and stopped after every test, so no stored data carries over between tests.
     */
    private BackendServer server;

    @Before
    public void start() throws Exception {
        server = AppCalls.startServer();
    }

    @After
    public void stop() throws Exception {
        AppCalls.stopServer(server);
    }

    /** The user empties the address: the history lists the kept store with its tag chip beside it. */
    @Test
    public void clearedAddressListsTheHistoryWithItsTagChips() throws Exception {
        // Runs before any FileUtils directory field is used to build a path below.
        FileUtils.initDirs(RuntimeEnvironment.getApplication());
        // Written before the activity is built, so the entry is on disk when the page first reads
        // it; its single tags value is the chip text looked for later.
        FileUtils.writeBytes(FileUtils.articleDir + "dl_edie_article_goods_file",
                "[{\"str\":\"store-one.example\",\"id\":\"s1\",\"domain\":\"store-one.example\",\"tags\":[\"券\"]}]"
                        .getBytes(StandardCharsets.UTF_8));
        StoreWebViewActivity store = Robolectric.buildActivity(StoreWebViewActivity.class,
                new Intent().putExtra("url", "https://store-one.example/earbuds")).setup().get();

        ((EditTextWithDeleteButton) store.findViewById(R.id.search_input)).getEditText().setText("");

        RecyclerView history = store.findViewById(R.id.ptr_recyclerview);
        // Rows are read only once the count exceeds two; position 0 is a header row, so the kept
        // store sits further down.
        AppCalls.until(() -> history.getAdapter().getItemCount() > 2);
        history.scrollToPosition(1); // the user scrolls past the header row to the kept store
        AppCalls.until(() -> AppCalls.shows(history, "券"));
        // The chip must be laid out with a real size, not merely bound with its text.
        View chip = AppCalls.withText(history, "券");
        assertNotNull(chip);
        assertTrue(chip.getWidth() > 0 && chip.getHeight() > 0);
        assertTrue(AppCalls.shows(history, "store-one.example"));
    }

    /** In the disclosure's store mode with ten kept stores, the user deletes one: the other nine stay kept. */
    @Test
    public void deletingOneOfTenKeptStoresKeepsTheOtherNine() throws Exception {
        FileUtils.initDirs(RuntimeEnvironment.getApplication());
        // The i > 1 guard puts commas only between entries, so two entries give
        // "[{...store-1...},{...store-2...}]"; ten entries are store-1 to store-10 with ids s1 to
        // s10 and no tags.
        StringBuilder kept = new StringBuilder("[");
        for (int i = 1; i <= 10; i++) {
            kept.append(i > 1 ? "," : "").append("{\"str\":\"store-").append(i).append(".example\",\"id\":\"s").append(i)
                    .append("\",\"domain\":\"store-").append(i).append(".example\"}");
        }
        String file = FileUtils.disclosureDir + "dl_edie_disclousre_goods_file";
        FileUtils.writeBytes(file, kept.append("]").toString().getBytes(StandardCharsets.UTF_8));
        // actionFrom 1 puts the page in the disclosure's store mode, which uses the file just
        // written.
        StoreWebViewActivity store = Robolectric.buildActivity(StoreWebViewActivity.class,
                new Intent().putExtra("url", "https://store-1.example/earbuds").putExtra("actionFrom", 1)).setup().get();

        ((EditTextWithDeleteButton) store.findViewById(R.id.search_input)).getEditText().setText("");

        RecyclerView history = store.findViewById(R.id.ptr_recyclerview);
        AppCalls.until(() -> history.getAdapter().getItemCount() > 2);
        history.scrollToPosition(1); // the user scrolls past the header row to the kept stores
        // store-2 is chosen so that store-1 and store-10 remain to check afterwards; neither name
        // contains "store-2.example" as a substring.
        AppCalls.until(() -> AppCalls.shows(history, "store-2.example"));
        // withText returns the text view, so the following loop climbs its parents until one holds
        // the history_del button, which is the row.
        View row = AppCalls.withText(history, "store-2.example");
        while (row.findViewById(R.id.history_del) == null) row = (View) row.getParent();
        row.findViewById(R.id.history_del).performClick();

        // The file is read back right after the click, with no wait.
        String left = new String(FileUtils.readBytes(file), StandardCharsets.UTF_8);
        // The file text is the failure message, so a failing run shows what was kept.
        assertFalse(left, left.contains("store-2.example"));
        assertTrue(left, left.contains("store-1.example") && left.contains("store-10.example"));
    }
}
