/*
 * Seeds two best comments on deal 201 and reaches the hot-comments wall through the app's link.
 * openWall lets DeepLinkRouter start an activity from a blank one, then builds whatever class that
 * intent names. wall searches the window's view tree depth first for the RecyclerView backed by
 * HotCommentsWallAdapter, since the wall sits inside the rank pager's fragments. Tests wait on
 * item counts or shown text, follow started intents into the share screen, and check the picture
 * file saved there.
 */
package com.draleren.expressnews.rank.hot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import ca.com.belvonor.android.R;

import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

import app.deeplink.DeepLinkRouter;
import server.AppCalls;
import server.BackendServer;

/** The hot-comments link opens the rank pager, whose hot-comments wall lists the stored best comments (and shares them). */
@RunWith(RobolectricTestRunner.class)
public class HotCommentsWallTest {
    private BackendServer server;

    @Before
    public void start() throws Exception {
        server = AppCalls.startServer();
        // Ids 7001 and 7002 also make up each comment's text, and both have best set, so the wall
        // should hold exactly two cards.
        for (String id : new String[]{"7001", "7002"}) {
            server.store().add("comments", JsonParser.parseString("{\"id\":\"" + id + "\",\"resType\":\"deal\",\"resId\":\"201\","
                    + "\"msg\":\"review " + id + "\",\"time\":1700000005000,\"best\":true}").getAsJsonObject());
        }
    }

    @After
    public void stop() throws Exception {
        AppCalls.stopServer(server);
    }

    @Test
    public void wallListsTheStoredBestComments() throws Exception {
        View rank = openWall().getWindow().getDecorView();
        // wall is called again on every poll: the list may attach after setup, and until then it
        // returns null.
        AppCalls.until(() -> wall(rank) != null && wall(rank).getAdapter().getItemCount() >= 2);
        assertEquals(2, wall(rank).getAdapter().getItemCount());
    }

    /** A card's share opens the share screen, whose save keeps the comment's picture card among the pictures. */
    @Test
    public void sharedCommentIsSavedAsAPictureCard() throws Exception {
        Activity rank = openWall();
        // Waits for a card's share view to exist before tapping it.
        AppCalls.until(() -> rank.findViewById(R.id.layout_share_info) != null);
        rank.findViewById(R.id.layout_share_info).performClick();
        Intent next = shadowOf(rank).getNextStartedActivity();
        Activity share = Robolectric.buildActivity(HotCommentWallShareActivity.class, next).setup().get();
        View card = ((ViewGroup) share.findViewById(android.R.id.content)).getChildAt(0);
        // The save is tapped only once the card's alpha has reached 1.
        AppCalls.until(() -> card.getAlpha() == 1f);
        share.findViewById(R.id.share_save).performClick();
        // The file is expected in a folder named after the app's name string, under the public
        // Pictures directory. The test waits for any file there and then requires exactly one
        // .jpg.
        File pictures = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                share.getString(R.string.app_name));
        AppCalls.until(() -> pictures.list() != null && pictures.list().length > 0);
        assertEquals(1, pictures.list((dir, name) -> name.endsWith(".jpg")).length);
    }

    /** The share word under a comment, tapped as it shows, opens the share card screen. */
    @Test
    public void shareWordUnderACommentOpensTheShareCardScreen() throws Exception {
        Activity rank = openWall();
        // The share label is read from resources, so the test matches whichever language the
        // strings resolve to.
        String share = rank.getString(R.string.empty_share);
        AppCalls.until(() -> AppCalls.shows(rank.getWindow().getDecorView(), share));

        AppCalls.tap(rank.getWindow().getDecorView(), share);

        assertEquals(HotCommentWallShareActivity.class.getName(),
                shadowOf(rank).getNextStartedActivity().getComponent().getClassName());
    }

    /** A best comment whose quoted reply has no text (a reply of pictures only) is listed on the wall. */
    @Test
    public void commentWhoseReplyHasNoTextIsListed() throws Exception {
        // The quoted reply has an id and an empty image list but no msg. The wall must still list
        // the card whose reply has no text.
        AppCalls.add(server.store(), "comments", "{id:'7003',resType:'deal',resId:'201',msg:'review 7003',time:1700000006000,best:true,"
                + "replyComment:{id:'6990',images:[]}}");
        View rank = openWall().getWindow().getDecorView();
        AppCalls.until(() -> AppCalls.shows(rank, "review 7003"));
        assertTrue(AppCalls.shows(rank, "review 7003"));
    }

    /**
     * Builds a blank activity, opens the hot-comments link from it, then builds the activity named
     * by the started intent with that same intent.
     */
    private static Activity openWall() throws Exception {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        DeepLinkRouter.openSchemeUrlSimple(from, "belvonor://hotcomments/show");
        Intent next = shadowOf(from).getNextStartedActivity();
        // The target is known only from the intent's component, so its class is loaded by name and
        // narrowed to Activity before building.
        return Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
                .asSubclass(Activity.class), next).setup().get();
    }

    /**
     * Depth-first over the view tree. It returns the first RecyclerView in child order whose
     * adapter is a HotCommentsWallAdapter, or null when the tree has none.
     */
    private static RecyclerView wall(View v) {
        if (v instanceof RecyclerView && ((RecyclerView) v).getAdapter() instanceof HotCommentsWallAdapter) return (RecyclerView) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                RecyclerView found = wall(((ViewGroup) v).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }
}
