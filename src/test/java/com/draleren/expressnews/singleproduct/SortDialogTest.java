package com.draleren.expressnews.singleproduct;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.ConcatAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.draleren.expressnews.main.MainActivity;
import com.draleren.expressnews.user.UserSession;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import app.model.UserProfile;
import ca.com.belvonor.android.R;
import server.AppCalls;
import server.BackendServer;

/**
 * The products tab's own list: its sort 推荐 opens the sort dialog, whose 价格升序 reloads the list (the signed-in user's
 * preferred category) cheapest first; stored newest first, it would lead with the dearer one.
 */
@RunWith(RobolectricTestRunner.class)
public class SortDialogTest {
    private BackendServer server;

    @Before
    public void start() throws Exception {
        server = AppCalls.startServer();
    }

    @After
    public void stop() throws Exception {
        AppCalls.stopServer(server);
    }

    @Test
    public void priceAscendingPutsTheCheapestFirst() throws Exception {
        View root = sortedBy("价格升序", "discountPrice:'$10'", "discountPrice:'$90'", r -> lastOf(r, "Cheap kettle", "Pricey blender"));
        assertTrue(lastOf(root, "Cheap kettle", "Pricey blender"));
    }

    /** 最热 reloads the list with each product's interest count under it once that count passes the threshold (200). */
    @Test
    public void hottestSortShowsHowManyAreInterested() throws Exception {
        View root = sortedBy("最热", "viewNum:512", "viewNum:3", r -> AppCalls.shows(r, "512人感兴趣"));
        assertTrue(AppCalls.shows(root, "512人感兴趣"));
        assertFalse(AppCalls.texts(root).contains("3人感兴趣"));
    }

    /**
     * The products tab, once the signed-in user's preferred category holds "Cheap kettle" and "Pricey blender" (each with
     * its extra fields) and the sort dialog's option sort is picked, its list scrolled to the foot until it shows what
     * shown looks for (or time is up).
     */
    private View sortedBy(String sort, String cheap, String pricey, java.util.function.Predicate<View> shown) throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        UserProfile me = AppCalls.signUp(context, "shopper");
        UserSession.saveLoginUser(me, context);
        AppCalls.add(server.store(), "spCategories", "{id:'102',name:'Home',subCategories:[{id:'10201',name:'Kitchen'}]}");
        AppCalls.add(server.store(), "preferences", "{owner:'user:" + me.getId() + "',items:['10201']}");
        AppCalls.add(server.store(), "singleProducts", "{id:'811',title:'Cheap kettle',titleCn:'Cheap kettle',categoryId:'10201'," + cheap + "}");
        AppCalls.add(server.store(), "singleProducts", "{id:'812',title:'Pricey blender',titleCn:'Pricey blender',categoryId:'10201'," + pricey + "}");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.selectTab(1);
        View root = main.getWindow().getDecorView();
        AppCalls.until(() -> productList(root) != null && productList(root).getAdapter().getItemCount() > 1);
        RecyclerView list = productList(root);
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        shadowOf(Looper.getMainLooper()).idle();

        AppCalls.tap((View) main.findViewById(R.id.sort_category).getParent(), "推荐");
        AppCalls.withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), sort).performClick();
        AppCalls.until(() -> {
            list.scrollToPosition(list.getAdapter().getItemCount() - 1);
            return shown.test(root);
        });
        return root;
    }

    /** The products tab's list (the one whose adapter joins its sections). */
    private static RecyclerView productList(View v) {
        if (v instanceof RecyclerView && ((RecyclerView) v).getAdapter() instanceof ConcatAdapter) return (RecyclerView) v;
        for (int i = 0; v instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) v).getChildCount(); i++) {
            RecyclerView found = productList(((android.view.ViewGroup) v).getChildAt(i));
            if (found != null) return found;
        }
        return null;
    }

    /** Whether the list at the foot (the last of each text shown) holds first before second. */
    private static boolean lastOf(View root, String first, String second) {
        String texts = AppCalls.texts(root);
        return texts.lastIndexOf(first) >= 0 && texts.lastIndexOf(first) < texts.lastIndexOf(second);
    }
}
