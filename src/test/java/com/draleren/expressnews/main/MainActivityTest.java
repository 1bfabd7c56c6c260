package com.draleren.expressnews.main;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.fragment.app.Fragment;

import ca.com.belvonor.android.R;

import com.draleren.expressnews.pribenex.main.PribeNexMainV3Fragment;
import com.draleren.expressnews.push.PushMainFragment;
import com.draleren.expressnews.singleproduct.SingleProductHomeFragment;
import com.draleren.expressnews.user.UserFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import server.BackendServer;
import server.Store;

/** The launcher starts on the home tab, and each bottom tab shows its fragment. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private BackendServer server;

    @Before
    public void start() {
        server = BackendServer.start(0, new Store(null, null));
        System.setProperty("belvonor.server", server.baseUrl());
    }

    @After
    public void stop() {
        System.clearProperty("belvonor.server");
        server.stop();
    }

    @Test
    public void startsOnTheHomeTab() {
        assertTrue(shown(0) instanceof MainFragment);
    }

    @Test
    public void productsTabShows() {
        assertTrue(shown(1) instanceof SingleProductHomeFragment);
    }

    @Test
    public void postsTabShows() {
        assertTrue(shown(2) instanceof PribeNexMainV3Fragment);
    }

    @Test
    public void messagesTabShows() {
        assertTrue(shown(3) instanceof PushMainFragment);
    }

    @Test
    public void userTabShows() {
        assertTrue(shown(4) instanceof UserFragment);
    }

    /** Starts the launcher, selects the tab and returns the fragment visible in the content frame. */
    private static Fragment shown(int tab) {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.selectTab(tab);
        activity.getSupportFragmentManager().executePendingTransactions();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f.getId() == R.id.content_frame && f.isVisible() && f.getView() != null) return f;
        }
        return null;
    }
}
