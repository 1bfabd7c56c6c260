package com.draleren.expressnews.pribenex;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.draleren.expressnews.pribenex.compose.post.SelectUgcListActivity;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ca.com.belvonor.android.R;
import server.AppCalls;
import server.BackendServer;
import server.Store;
import settings.SettingsStore;

/**
 * The sort choices of the post lists: a pick on the topic page, the public-test page and the UGC search reloads the
 * list in the order picked. The liked post "Lavender" is stored first (older),
 * "Copper" after it (newer).
 */
@RunWith(RobolectricTestRunner.class)
public class PostChoicesTest {
    private BackendServer server;
    private Store store;
    private Context context;

    @Before
    public void start() throws Exception {
        server = AppCalls.startServer();
        store = server.store();
        context = RuntimeEnvironment.getApplication();
        SettingsStore.save(context, "");
        AppCalls.add(store, "users", "{id:'52',name:'Orion',level:1}");
    }

    @After
    public void stop() throws Exception {
        AppCalls.stopServer(server);
    }

    /** Topic page: 最新 first (the newer post leads); 最热 reloads by likes, so the liked post leads. */
    @Test
    public void topicPageHotPutsTheLikedPostFirst() throws Exception {
        AppCalls.add(store, "topics", "{id:'81',title:'Picnic',type:'topic',images:[]}");
        String tags = ",topicTags:[{id:'81',title:'Picnic',type:'topic'}]";
        addPosts(tags, tags);
        Activity page = AppCalls.openLink("belvonor://pribenex/tag?type=topic&id=81");
        assertTrue(AppCalls.showsSoon(page, "Lavender") && firstOf(page, "Copper", "Lavender"));
        AppCalls.withText(page.getWindow().getDecorView(), "最热").performClick();
        AppCalls.until(() -> firstOf(page, "Lavender", "Copper"));
        assertTrue(firstOf(page, "Lavender", "Copper"));
    }

    /** Public-test page: 最热 first (the liked post leads); 最新 reloads newest first. */
    @Test
    public void publicTestPageNewPutsTheNewerPostFirst() throws Exception {
        AppCalls.add(store, "publicTests", "{id:'88',title:'Kettle Test',tabs:[]}");
        addPosts(",publicTestId:'88'", ",publicTestId:'88'");
        Activity page = AppCalls.openLink("belvonor://publicTest/report?id=88");
        assertTrue(AppCalls.showsSoon(page, "Copper") && firstOf(page, "Lavender", "Copper"));
        AppCalls.withText(page.getWindow().getDecorView(), "最新").performClick();
        AppCalls.until(() -> firstOf(page, "Copper", "Lavender"));
        assertTrue(firstOf(page, "Copper", "Lavender"));
    }

    /** The UGC picker's community search: its results' 最热 reloads them by likes. */
    @Test
    public void ugcSearchHotPutsTheLikedPostFirst() throws Exception {
        addPosts("", "");
        Activity picker = Robolectric.buildActivity(SelectUgcListActivity.class).setup().get();
        EditText keyword = picker.findViewById(R.id.edit_search_key_word);
        keyword.setText("kettle");
        View root = picker.getWindow().getDecorView();
        AppCalls.showsSoon(picker, "晒晒圈");
        AppCalls.tap(root, "晒晒圈");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        keyword.setText("Kettle");
        assertTrue(AppCalls.showsSoon(picker, "Lavender") && firstOf(picker, "Copper", "Lavender"));
        AppCalls.withText(root, "最热").performClick();
        AppCalls.until(() -> firstOf(picker, "Lavender", "Copper"));
        assertTrue(firstOf(picker, "Lavender", "Copper"));
    }

    /** Two kettle posts by Orion: "Lavender kettle" (stored first, liked once) and "Copper kettle"; extra is each one's fields. */
    private void addPosts(String lavenderExtra, String copperExtra) {
        AppCalls.add(store, "posts", "{id:'91',userId:'52',contentType:'post',title:'Lavender kettle',description:'Lavender kettle',"
                + "state:'published',stateCode:24,createdTime:1,images:[{url:'/p.jpg'}]" + lavenderExtra + "}");
        AppCalls.add(store, "posts", "{id:'92',userId:'52',contentType:'post',title:'Copper kettle',description:'Copper kettle',"
                + "state:'published',stateCode:24,createdTime:2,images:[{url:'/p.jpg'}]" + copperExtra + "}");
        AppCalls.add(store, "postLikes", "{id:'1',userId:'53',targetId:'91'}");
    }

    /** Whether the screen shows first before second (the texts in the order laid out). */
    private static boolean firstOf(Activity screen, String first, String second) {
        String texts = AppCalls.texts(screen.getWindow().getDecorView());
        return texts.contains(first) && texts.contains(second) && texts.indexOf(first) < texts.indexOf(second);
    }
}
