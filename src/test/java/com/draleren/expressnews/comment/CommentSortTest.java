package com.draleren.expressnews.comment;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.AppCalls;
import server.BackendServer;

/** A comment's page with more than ten replies: its 时间正序 opens the order choices, and 倒序 reloads the replies newest first. */
@RunWith(RobolectricTestRunner.class)
public class CommentSortTest {
    private BackendServer server;

    @Before
    public void start() throws Exception {
        server = AppCalls.startServer();
        AppCalls.add(server.store(), "users", "{id:'52',name:'Orion',level:1}");
        AppCalls.add(server.store(), "deals", "{id:'102',title:'Copper kettle deal',price:'19.99'}");
        AppCalls.add(server.store(), "comments", "{id:'71',resType:'deal',resId:'102',userId:'52',msg:'Root of the thread',images:[],time:'1797376000000'}");
        for (int i = 1; i <= 12; i++) {
            AppCalls.add(server.store(), "comments", String.format("{id:'%d',resType:'deal',resId:'102',userId:'52',rootId:'71',replyTo:'71',"
                    + "msg:'Reply %02d',images:[],time:'%d'}", 7100 + i, i, 1797376000000L + i * 1000L));
        }
    }

    @After
    public void stop() throws Exception {
        AppCalls.stopServer(server);
    }

    @Test
    public void descendingOrderReloadsTheNewestRepliesFirst() throws Exception {
        Activity page = AppCalls.openLink("belvonor://comment/show?type=deal&resId=102&id=71");
        View root = page.getWindow().getDecorView();
        assertTrue(AppCalls.showsSoon(page, "Reply 01") && firstOf(root, "Reply 01", "Reply 02"));

        AppCalls.tap(root, "时间正序");
        View choices = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        AppCalls.withText(choices, "倒序").performClick();
        AppCalls.until(() -> firstOf(root, "Reply 12", "Reply 11"));
        assertTrue(firstOf(root, "Reply 12", "Reply 11"));
    }

    /** A comment link whose id is not a plain number opens the comments screen (asked for as comment 0) instead of crashing it. */
    @Test
    public void commentIdThatIsNotANumberOpensTheScreen() throws Exception {
        Activity page = AppCalls.openLink("belvonor://comment/show?type=deal&resId=102&id=c71");
        long end = System.currentTimeMillis() + 1000;
        AppCalls.until(() -> System.currentTimeMillis() > end);
        assertTrue(page instanceof CommentsActivity && !page.isFinishing());
    }

    /** Whether the screen shows first before second (the texts in the order laid out). */
    private static boolean firstOf(View root, String first, String second) {
        String texts = AppCalls.texts(root);
        return texts.contains(first) && texts.contains(second) && texts.indexOf(first) < texts.indexOf(second);
    }
}
