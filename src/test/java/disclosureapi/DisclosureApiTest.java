/*
 * Runs a deal tip through DisclosureApi and DisclosureRequest against a backend server started for
 * each test. After a user signs up, a draft is published and checked not to be a repeat. It is
 * then read back by its id, and the author must be the only entry on the rank list, with one tip.
 * Publishing the same draft again must be flagged as a repeat and return the first id.
 */
package disclosureapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.disclosure.DisclosureDraft;
import server.AppCalls;
import server.BackendServer;
import settings.SettingsStore;

/**
 * A user's deal tip through the app's DisclosureApi / DisclosureRequest: published, read back by id, the author
 * ranked for the month; the same link again comes back as a repeat.
 */
@RunWith(RobolectricTestRunner.class)
public class DisclosureApiTest {
    private BackendServer server;
    private Context context;

    @Before
    public void start() throws Exception {
        server = AppCalls.startServer();
        context = RuntimeEnvironment.getApplication();
        SettingsStore.save(context, "");
        // Signed up in setup, so the publish and the rank list both run as this user.
        AppCalls.signUp(context, "tipster");
    }

    @After
    public void stop() throws Exception {
        AppCalls.stopServer(server);
    }

    @Test
    public void publishReadRankAndRepeat() throws Exception {
        DisclosureDraft draft = new DisclosureDraft();
        draft.setTitle("Kettle half price");
        draft.setOriginalUrl("https://store-one.example/kettle");
        draft.setDesc("till Sunday");
        // AppCalls.call turns the callback-style publish into a returned response; the failure
        // message shows the tips.
        PublishResponse published = AppCalls.call(cb -> new DisclosureApi(context).publish(draft, cb, null));
        assertTrue(published.getTips(), published.isSuccess());
        assertFalse(published.getResponseData().isRepeat());

        String id = published.getResponseData().getId();
        DisclosureResponse read = AppCalls.call(cb -> new DisclosureRequest(context).fetchDisclosure(id, cb, null));
        assertEquals("Kettle half price", read.getResponseData().getDisclosure().title);

        // Empty first two arguments, page "1" of size "20"; the rank entry's count is a string.
        RankListBean rank = AppCalls.call(cb -> new DisclosureApi(context).getRankList("", "", "1", "20", cb, null));
        assertEquals(1, rank.getResponseData().getData().size());
        assertEquals("1", rank.getResponseData().getData().get(0).disclosure);

        // The same draft, with the same link, is sent again; the server must answer with the
        // earlier tip instead of a new one.
        PublishResponse again = AppCalls.call(cb -> new DisclosureApi(context).publish(draft, cb, null));
        assertTrue(again.getResponseData().isRepeat());
        assertEquals(id, again.getResponseData().getId());
    }
}
