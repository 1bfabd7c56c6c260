package com.draleren.expressnews.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.draleren.expressnews.kotlin.business.search.SearchOnlyUserActivity;
import com.draleren.expressnews.user.collection.UserCollectionActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.model.UserProfile;
import ca.com.belvonor.android.R;
import server.AppCalls;
import server.BackendServer;
import server.Store;

/** The user area's choices: the user search's 官方号 shows the official accounts' list; the collections' filter narrows them. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class UserChoicesTest {
    private BackendServer server;
    private Store store;
    private Context context;
    private UserProfile me;

    @Before
    public void start() throws Exception {
        server = AppCalls.startServer();
        store = server.store();
        AppCalls.userApi();
        context = RuntimeEnvironment.getApplication();
        me = AppCalls.signUp(context, "ann");
        UserSession.saveLoginUser(me);
    }

    @After
    public void stop() throws Exception {
        AppCalls.stopServer(server);
    }

    /** The user search opens on TOP达人榜 (the other users); 官方号 turns to the official accounts' list. */
    @Test
    public void officialPickShowsTheOfficialAccounts() throws Exception {
        AppCalls.add(store, "users", "{id:'61',name:'Belvonor Desk',level:1,official:true}");
        AppCalls.add(store, "users", "{id:'62',name:'Quill Talent',level:1}");
        Activity search = Robolectric.buildActivity(SearchOnlyUserActivity.class).setup().get();
        ViewPager pages = search.findViewById(R.id.vp_user);
        assertTrue(AppCalls.showsSoon(search, "Quill Talent"));
        assertTrue(AppCalls.texts(shownPage(pages)).contains("Quill Talent"));
        assertFalse(AppCalls.texts(shownPage(pages)).contains("Belvonor Desk"));

        AppCalls.withText(search.getWindow().getDecorView(), "官方号").performClick();
        AppCalls.until(() -> AppCalls.texts(shownPage(pages)).contains("Belvonor Desk"));
        assertEquals(1, pages.getCurrentItem());
        assertFalse(AppCalls.texts(shownPage(pages)).contains("Quill Talent"));
    }

    /** My collections list the saved post and article; the filter's 攻略 (this flavour's name for 晒晒圈) leaves the article. */
    @Test
    public void collectionFilterNarrowsTheList() throws Exception {
        AppCalls.add(store, "users", "{id:'52',name:'Orion',level:1}");
        AppCalls.add(store, "posts", "{id:'91',userId:'52',contentType:'post',title:'Rye loaf',state:'published',createdTime:1,images:[]}");
        AppCalls.add(store, "articles", "{id:'71',userId:'52',title:'Kettle descaling guide',state:'published',createdTime:2,images:[]}");
        AppCalls.add(store, "postFavorites", "{userId:'" + me.getId() + "',targetId:'91',time:1}");
        AppCalls.add(store, "articleFavorites", "{userId:'" + me.getId() + "',targetId:'71',time:2}");
        Activity collections = Robolectric.buildActivity(UserCollectionActivity.class).setup().get();
        View root = collections.getWindow().getDecorView();
        assertTrue(AppCalls.showsSoon(collections, "Rye loaf") && AppCalls.showsSoon(collections, "Kettle descaling"));

        AppCalls.tap(root, "全部");
        View filter = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        AppCalls.withText(filter, "攻略").performClick();
        AppCalls.until(() -> !AppCalls.shows(root, "Rye loaf"));
        assertTrue(AppCalls.showsSoon(collections, "Kettle descaling"));
        assertFalse(AppCalls.shows(root, "Rye loaf"));
    }

    /** The page the pager is on: its child laid out at the current item's place (its scroll is not drawn here). */
    private static View shownPage(ViewPager pages) {
        for (int i = 0; i < pages.getChildCount(); i++) {
            View page = pages.getChildAt(i);
            if (page.getLeft() == pages.getCurrentItem() * pages.getWidth()) return page;
        }
        return new View(pages.getContext());
    }
}
