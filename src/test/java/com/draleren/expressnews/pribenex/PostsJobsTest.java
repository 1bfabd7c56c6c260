package com.draleren.expressnews.pribenex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.CalleTo.CalleTo.ProtocalProcess.Model.PribeNex.PribeNex;
import com.draleren.expressnews.dataengine.db.AppDatabase;
import com.draleren.expressnews.dataengine.ugc.UgcDataEngine;
import com.draleren.expressnews.pribenex.compose.post.topicTag.ChoiceTopicTagActivity;
import com.draleren.expressnews.user.UserSession;
import com.google.gson.JsonParser;
import com.mb.library.utils.UgcUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.List;

import app.net.model.PostApi;
import app.net.model.PostRewardResponse;
import ca.com.belvonor.android.R;
import entity.DraftEntity;
import entrance.ExploreEntry;
import server.AppCalls;
import server.BackendServer;
import settings.SettingsStore;

/**
 * Posts: what one user publishes others see; an edit of one's own post goes out through the background send; the
 * editor's tag row picks topics; the hot activities list topics.
 */
@RunWith(RobolectricTestRunner.class)
public class PostsJobsTest {
    private BackendServer server;
    private Context context;

    @Before
    public void start() throws Exception {
        AppCalls.forgetRestClient();
        server = AppCalls.startServer();
        context = RuntimeEnvironment.getApplication();
        SettingsStore.save(context, "");
    }

    @After
    public void stop() throws Exception {
        AppCalls.stopServer(server);
    }

    /** A post sent through the app's post form is published: a signed-out reader gets it with its author's level. */
    @Test
    public void publishedPostIsShownToOthers() throws Exception {
        AppCalls.signUp(context, "poster");
        PostApi.PostCreateParams params = new PostApi.PostCreateParams();
        params.setTitle("Kettle corn");
        params.setDescription("popped on the stove");
        PostRewardResponse sent = AppCalls.call(cb -> new PostApi(context).createPostSimple(params, cb, null));
        assertTrue(sent.getTips(), sent.isSuccess());
        SettingsStore.save(context, "");

        List<? extends PribeNex> feed = UgcDataEngine.getInstance().followList("find", 1, 20).blockingFirst().getData();
        assertEquals("Kettle corn", feed.get(0).getTitle());
        assertEquals(1, feed.get(0).getAuthor().getLevelInInt());
        assertTrue(UgcUtils.canEditPribeNex(feed.get(0)));
    }

    /** The editor's publish of an edited own post: the background send takes the draft and the server keeps the edit. */
    @Test
    public void ownPostEditIsSentInTheBackground() throws Exception {
        UserSession.saveLoginUser(AppCalls.signUp(context, "poster"), context);
        PostApi.PostCreateParams params = new PostApi.PostCreateParams();
        params.setTitle("Kettle corn");
        params.setDescription("popped on the stove");
        AppCalls.call(cb -> new PostApi(context).createPostSimple(params, cb, null));
        String id = UgcDataEngine.getInstance().followList("find", 1, 20).blockingFirst().getData().get(0).getId();
        PribeNex post = UgcDataEngine.getInstance().getPost(id).blockingFirst().getData();
        post.setTitle("Caramel corn");
        DraftEntity draft = new DraftEntity();
        draft.setAuthorId(UserSession.getCachedId());
        draft.setIsReedit(true);
        draft.setState(1);
        AppDatabase.getInstance(context).getDraftDao().insert(DraftEntity.fillDraftEntity(draft, post));

        ArticlePostSendService service = Robolectric.buildService(ArticlePostSendService.class).create().get();
        Thread work = new Thread(() -> service.onHandleWork(new Intent()));
        work.start();
        for (int i = 0; i < 200 && work.isAlive(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
        }
        assertEquals("Caramel corn", UgcDataEngine.getInstance().getPost(id).blockingFirst().getData().getTitle());
    }

    /** Local 1c.6: a signed-in user follows a hashtag from its tag page (TagLikeApi), and the button then reads 已关注. */
    @Test
    public void tagPageFollowFollowsTheHashtag() throws Exception {
        UserSession.saveLoginUser(AppCalls.signUp(context, "follower"), context);
        server.store().add("hashTags", JsonParser.parseString("{id:'8201',title:'SourdoughClub',type:'hashtag'}").getAsJsonObject());
        Activity page = AppCalls.openLink("belvonor://pribenex/tag?text=SourdoughClub");
        assertTrue(AppCalls.showsSoon(page, "关注"));
        page.findViewById(R.id.follow_layout).performClick();
        assertTrue(AppCalls.showsSoon(page, "已关注"));
    }

    /** The editor's tag row opens the topic picker. */
    @Test
    public void editorTagRowOpensTopics() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        host.setContentView(R.layout.activity_pribenex_post);
        com.draleren.expressnews.pribenex.compose.post.PribeNexAddTagLayout row = host.findViewById(R.id.add_tag);
        row.setActivity(host);
        row.performClick();
        assertEquals(ChoiceTopicTagActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
    }

    /** The hot activities are the stored activity topics, named and pictured as the entries read them. */
    @Test
    public void hotActivitiesListTopics() {
        server.store().add("topics", JsonParser.parseString("{id:'81',title:'Picnic',type:'activity',images:[{url:'/p.jpg'}]}").getAsJsonObject());
        List<ExploreEntry> entries = UgcDataEngine.getInstance().activityList().blockingFirst().getData();
        assertEquals("Picnic", entries.get(0).getKeyword());
        assertEquals("/p.jpg", entries.get(0).getImages().get(0));
    }
}
