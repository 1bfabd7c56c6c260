/*
 * Checks that deleting a favourite from the favourites screen's edit mode reaches the backend. A
 * fresh backend server is started before each test and stopped after it. The test signs up a user,
 * seeds a deal, favourites it through the app's API and hosts the fragment in a bare activity. It
 * waits for the deal's title to appear, then switches to edit mode, taps the check button and
 * waits for the server's favourites collection to empty.
 */
package com.draleren.expressnews.user.favorite;

import static org.junit.Assert.assertEquals;
import static server.AppCalls.shows;

import android.content.Context;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import ca.com.belvonor.android.R;

import app.deal.FavoriteDealApi;
import com.draleren.expressnews.user.UserSession;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.AppCalls;
import server.BackendServer;

/** Its hosts are referred to by nothing. In the favourites list's edit mode, a row's delete removes the favourite. */
@RunWith(RobolectricTestRunner.class)
public class FavoriteDealFragmentTest {
    private BackendServer server;

    @Before
    public void start() throws Exception {
        // Each test gets its own server; the After method stops it, so no server outlives its
        // test.
        server = AppCalls.startServer();
    }

    @After
    public void stop() throws Exception {
        AppCalls.stopServer(server);
    }

    @Test
    public void deleteInEditModeRemovesTheFavourite() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        UserSession.saveLoginUser(AppCalls.signUp(context, "keeper"), context);
        AppCalls.add(server.store(), "deals", "{id:'201',title:'Quokka Kettle Deluxe',publishedTime:1700000000000}");
        // The favourite is added before the fragment exists, so the fragment's first load already
        // finds it.
        AppCalls.call(cb -> new FavoriteDealApi(context).addFavDeal("201", "deal", cb, null));
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        FavoriteDealFragment favourites = new FavoriteDealFragment(host, 0);
        // commitNow attaches the fragment at once, so its views are in the decor view before the
        // wait below begins.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, favourites).commitNow();
        View root = host.getWindow().getDecorView();
        AppCalls.until(() -> shows(root, "Quokka Kettle Deluxe"));

        // Called directly with a null view, because only its switch into edit mode matters here.
        favourites.onRightTitleClick(null);
        root.findViewById(R.id.check_btn).performClick();
        // The delete reaches the server asynchronously, so the collection is polled rather than
        // read once.
        AppCalls.until(() -> server.store().list("dealFavorites").size() == 0);
        assertEquals(0, server.store().list("dealFavorites").size());
    }
}
