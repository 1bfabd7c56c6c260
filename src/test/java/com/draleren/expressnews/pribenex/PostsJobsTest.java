package com.draleren.expressnews.pribenex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.os.Parcelable;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.CalleTo.CalleTo.ProtocalProcess.Model.PribeNex.PribeNex;
import com.CalleTo.CalleTo.ProtocalProcess.Model.PribeNex.PribeNexImage;
import com.CalleTo.CalleTo.ProtocalProcess.Model.shoppingguide.ArticleDraft;
import com.draleren.expressnews.album.PhotoWallActivity;
import com.draleren.expressnews.album.PhotoWallActivityWrapper;
import com.draleren.expressnews.main.MainActivity;
import com.draleren.expressnews.dataengine.db.AppDatabase;
import com.draleren.expressnews.dataengine.ugc.UgcDataEngine;
import com.draleren.expressnews.pribenex.compose.editphoto.addtip.ActivityPribeNexAddTip;
import com.draleren.expressnews.pribenex.compose.editphoto.addtip.PribeNexSearchTipActivity;
import com.draleren.expressnews.pribenex.compose.draft.PribeNexDraftListActivity;
import com.draleren.expressnews.pribenex.compose.post.ChoiceDealListActivity;
import com.draleren.expressnews.pribenex.compose.post.PribeNexPostActivity;
import com.draleren.expressnews.pribenex.compose.post.topicTag.ChoiceBrandTagActivity;
import com.draleren.expressnews.pribenex.compose.post.topicTag.ChoiceTopicTagActivity;
import com.draleren.expressnews.pribenex.main.GuidePostListTabActivity;
import com.draleren.expressnews.pribenex.tagdetail.BrandAffiliateTabActivity;
import com.draleren.expressnews.pribenex.compose.post.topicTag.PrizeListActivity;
import com.draleren.expressnews.pribenex.tagdetail.TagActiveDetailAct;
import com.draleren.expressnews.pribenex.tagdetail.TagCategActivity;
import com.CalleTo.CalleTo.ProtocalProcess.Model.Category.DealCategory;
import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.DealInfo2;
import com.draleren.expressnews.user.UserSession;
import com.google.gson.JsonParser;
import com.mb.library.utils.UgcUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import app.model.UserProfile;
import app.net.model.PostApi;
import app.net.model.PostRewardResponse;
import ca.com.belvonor.android.R;
import entity.DraftEntity;
import entrance.ExploreEntry;
import server.AppCalls;
import server.BackendServer;
import settings.SettingsStore;
import topic.TopicTag;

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

        List<? extends PribeNex> feed = UgcDataEngine.getInstance().getFindFeed("find", 1, 20).blockingFirst().getData();
        assertEquals("Kettle corn", feed.get(0).getTitle());
        assertEquals(1, feed.get(0).getAuthor().getLevelInInt());
        assertTrue(UgcUtils.canEditPribeNex(feed.get(0)));
    }

    /** The editor's publish of an edited own post: the background send takes the draft and the server keeps the edit. */
    @Test
    public void ownPostEditIsSentInTheBackground() throws Exception {
        String id = publishOwnPost("Kettle corn", "popped on the stove");
        PribeNex post = UgcDataEngine.getInstance().getPost(id).blockingFirst().getData();
        post.setTitle("Caramel corn");
        DraftEntity draft = new DraftEntity();
        draft.setAuthorId(UserSession.getCachedId());
        draft.setIsReedit(true);
        draft.setState(1);
        AppDatabase.getInstance(context).getDraftDao().insert(DraftEntity.fillDraftEntity(draft, post));

        runBackgroundSend();
        assertEquals("Caramel corn", UgcDataEngine.getInstance().getPost(id).blockingFirst().getData().getTitle());
    }

    /** The author's more menu on a published (not elite) post of theirs offers to edit and delete it; delete removes it. */
    @Test
    public void ownPostOffersEditAndDelete() throws Exception {
        String id = publishOwnPost("Kettle corn", null);
        Activity detail = AppCalls.openLink("belvonor://pribenex/post/show?id=" + id);
        for (int i = 0; i < 30; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        detail.findViewById(R.id.btn_more).performClick();
        View menu = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertTrue(AppCalls.shows(menu, "编辑") && AppCalls.shows(menu, "删除"));
        AppCalls.withText(menu, "删除").performClick();
        AppCalls.until(() -> server.store().find("posts", "id", id) == null);
        assertTrue(UgcDataEngine.getInstance().getFindFeed("find", 1, 20).blockingFirst().getData().isEmpty());
    }

    /** A new post left with "save draft" is listed in the drafts, and the draft's row reopens it in the editor. */
    @Test
    public void savedDraftIsListedAndReopens() throws Exception {
        UserSession.saveLoginUser(AppCalls.signUp(context, "poster"), context);
        PribeNexPostActivity editor = Robolectric.buildActivity(PribeNexPostActivity.class).setup().get();
        ((EditText) editor.findViewById(R.id.edit_title)).setText("Kettle draft");
        editor.onBackPressed();
        AppCalls.withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "保存草稿").performClick();
        Activity drafts = Robolectric.buildActivity(PribeNexDraftListActivity.class).setup().get();
        assertTrue(AppCalls.showsSoon(drafts, "Kettle draft"));
        drafts.findViewById(R.id.draft_main_view).performClick();
        Intent reopened = shadowOf(drafts).getNextStartedActivity();
        Activity again = Robolectric.buildActivity(PribeNexPostActivity.class, reopened).setup().get();
        assertEquals("Kettle draft", ((EditText) again.findViewById(R.id.edit_title)).getText().toString());
    }

    /** A new post's link opens the photo wall in its crop mode, whose crop goes on to the label editor. */
    @Test
    public void newPostPicksPhotoToCrop() throws Exception {
        Activity wrapper = AppCalls.openLink("belvonor://pribenex/compose/post/new");
        Intent wall = shadowOf(wrapper).getNextStartedActivity();
        assertEquals(PhotoWallActivity.class.getName(), wall.getComponent().getClassName());
        assertEquals(PhotoWallActivity.ACTION_CROP, wall.getStringExtra(PhotoWallActivity.ALBUM));
    }

    /** Publishing an empty post from the editor's title bar is refused with the photo message. */
    @Test
    public void emptyPostIsRefused() {
        Activity editor = Robolectric.buildActivity(PribeNexPostActivity.class).setup().get();
        editor.findViewById(R.id.right_btn).performClick();
        assertTrue(AppCalls.texts(ShadowToast.getLatestToast().getView()).contains(editor.getString(R.string.hint_not_less_photos_cn, 1)));
    }

    /** The editor's deal picker finds deals by the keyword typed and entered, and hands the picked deal back with its id. */
    @Test
    public void dealPickerFindsDealsByKeyword() throws Exception {
        AppCalls.add(server.store(), "deals", "{id:'1',title:'Wireless earbuds 30% off',price:'69.99'}");
        Activity picker = Robolectric.buildActivity(ChoiceDealListActivity.class).setup().get();
        EditText field = picker.findViewById(R.id.edit_search_key_word);
        field.setText("earbuds");
        field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        AppCalls.until(() -> AppCalls.shows(picker.getWindow().getDecorView(), "Wireless earbuds"));
        ((ViewGroup) picker.findViewById(R.id.recycler_view)).getChildAt(0).performClick();
        DealInfo2 picked = (DealInfo2) shadowOf(picker).getResultIntent().getSerializableExtra("deal_detail");
        assertEquals("1", picked.getDealId());
    }

    /** The deal picker suggests keywords as one types (fastjson builds each suggestion). */
    @Test
    public void dealPickerSuggestsAsOneTypes() throws Exception {
        AppCalls.add(server.store(), "deals", "{id:'1',title:'Wireless earbuds 30% off',price:'69.99'}");
        Activity picker = Robolectric.buildActivity(ChoiceDealListActivity.class).setup().get();
        ((EditText) picker.findViewById(R.id.edit_search_key_word)).setText("earb");
        assertTrue(AppCalls.showsSoon(picker, "Wireless earbuds 30% off"));
    }

    /** An activity tag's page shows the activity and its winners. */
    @Test
    public void activityTagShowsItsWinners() throws Exception {
        AppCalls.add(server.store(), "users", "{id:'52',name:'Orion'}");
        AppCalls.add(server.store(), "topics", "{id:'81',title:'Picnic',type:'activity',winners:['52']}");
        Intent intent = new Intent(context, TagActiveDetailAct.class).putExtra("flagtagname", "Picnic").putExtra("type", "activity");
        Activity page = Robolectric.buildActivity(TagActiveDetailAct.class, intent).setup().get();
        AppCalls.until(() -> AppCalls.shows(page.getWindow().getDecorView(), "Orion"));
        assertTrue(AppCalls.shows(page.getWindow().getDecorView(), "Orion"));
    }

    /** Posts 1.5c2: an activity tag's link opens its tag page, whose header opens the activity's winners. */
    @Test
    public void activityTagLinkHeaderOpensTheWinners() throws Exception {
        AppCalls.add(server.store(), "topics", "{id:'81',title:'Picnic',type:'activity'}");
        Activity tag = AppCalls.openLink("belvonor://pribenex/tag?type=activity&id=81");
        assertTrue(AppCalls.showsSoon(tag, "# Picnic #"));
        tag.findViewById(R.id.btn_active_header).performClick();
        assertEquals(TagActiveDetailAct.class.getName(), shadowOf(tag).getNextStartedActivity().getComponent().getClassName());
    }

    /** A prize topic's winners list, as the topic page's "more winners" opens it. */
    @Test
    public void prizeListShowsWinners() throws Exception {
        AppCalls.add(server.store(), "users", "{id:'53',name:'Vega'}");
        AppCalls.add(server.store(), "topics", "{id:'81',title:'Picnic',type:'activity',winners:['53']}");
        Intent intent = new Intent(context, PrizeListActivity.class).putExtra("tagid", 81);
        Activity page = Robolectric.buildActivity(PrizeListActivity.class, intent).setup().get();
        AppCalls.until(() -> AppCalls.shows(page.getWindow().getDecorView(), "Vega"));
        assertTrue(AppCalls.shows(page.getWindow().getDecorView(), "Vega"));
    }

    /** The photo tag picker's brand tab lists the hot brands. */
    @Test
    public void tagPickerBrandTabListsHotBrands() throws Exception {
        AppCalls.add(server.store(), "brands", "{id:'83',name:'Northwind'}");
        Intent intent = new Intent(context, PribeNexSearchTipActivity.class).putExtra("select_page", "brand");
        Activity picker = Robolectric.buildActivity(PribeNexSearchTipActivity.class, intent).setup().get();
        AppCalls.until(() -> AppCalls.shows(picker.getWindow().getDecorView(), "Northwind"));
        assertTrue(AppCalls.shows(picker.getWindow().getDecorView(), "Northwind"));
    }

    /** A category tag's deals page lists the category's deals. */
    @Test
    public void tagCategoryListsItsDeals() throws Exception {
        AppCalls.add(server.store(), "deals", "{id:'1',title:'Wireless earbuds',categoryId:'audio',price:'69.99'}");
        DealCategory category = new DealCategory();
        category.setCategory_id("audio");
        Intent intent = new Intent(context, TagCategActivity.class).putExtra("category", (Parcelable) category);
        Activity page = Robolectric.buildActivity(TagCategActivity.class, intent).setup().get();
        AppCalls.until(() -> AppCalls.shows(page.getWindow().getDecorView(), "Wireless earbuds"));
        assertTrue(AppCalls.shows(page.getWindow().getDecorView(), "Wireless earbuds"));
    }

    /** A measure collection's link shows the collection. */
    @Test
    public void measureCollectionLinkShowsIt() throws Exception {
        AppCalls.add(server.store(), "collections", "{id:'86',type:'measure',collectionName:'Cup Review',storeId:'87',tabs:[]}");
        Activity page = AppCalls.openLink("belvonor://collection/show?id=86&res_id=86&store_id=87&type=measure");
        assertTrue(AppCalls.showsSoon(page, "Cup Review"));
    }

    /** A pull to refresh on a measure collection's tab that holds no posts ends the refresh. */
    @Test
    public void measureCollectionEmptyTabRefreshEnds() throws Exception {
        AppCalls.add(server.store(), "collections", "{id:'86',type:'measure',collectionName:'Cup Review',storeId:'87',tabs:[{id:'1',name:'All'}]}");
        Activity page = AppCalls.openLink("belvonor://collection/show?id=86&res_id=86&store_id=87&type=measure");
        assertTrue(AppCalls.showsSoon(page, context.getString(R.string.no_data_tip_no_post)));
        SmartRefreshLayout list = page.findViewById(R.id.smart_refresh_layout);
        list.autoRefresh();
        shadowOf(Looper.getMainLooper()).idle();
        AppCalls.until(() -> list.getState() == RefreshState.None);
        assertEquals(RefreshState.None, list.getState());
    }

    /** A public test's report link shows the test. */
    @Test
    public void publicTestLinkShowsIt() throws Exception {
        AppCalls.add(server.store(), "publicTests", "{id:'88',title:'Kettle Test',tabs:[]}");
        assertTrue(AppCalls.showsSoon(AppCalls.openLink("belvonor://publicTest/report?id=88"), "Kettle Test"));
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

    /** The topic picker's search: pulling up at the end of the 20 results found loads the next 5. */
    @Test
    public void topicPickerSearchLoadsTheNextPage() throws Exception {
        for (int i = 1; i <= 25; i++) {
            AppCalls.add(server.store(), "topics", "{id:'" + (700 + i) + "',title:'Picnic " + i + "',type:'topic',images:[]}");
        }
        Activity picker = Robolectric.buildActivity(ChoiceTopicTagActivity.class).setup().get();
        ((com.mb.library.ui.widget.EditTextWithDeleteButtonExt) picker.findViewById(R.id.search_input)).getEditText().setText("picnic");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        androidx.recyclerview.widget.RecyclerView list = picker.findViewById(R.id.recycler_view);
        AppCalls.until(() -> list.getAdapter().getItemCount() == 20);
        assertEquals(20, list.getAdapter().getItemCount());
        View layout = picker.findViewById(R.id.smart_refresh_layout);
        long t = android.os.SystemClock.uptimeMillis();
        layout.onTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, 100, 900, 0));
        layout.onTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_MOVE, 100, 100, 0));
        layout.onTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_UP, 100, 100, 0));
        AppCalls.until(() -> list.getAdapter().getItemCount() == 25);
        assertEquals(25, list.getAdapter().getItemCount());
    }

    /** The @-user picker open to any user: pulling up at the end of the 10 users found adds the other 2, once each. */
    @Test
    public void atUserSearchLoadsTheNextPage() throws Exception {
        for (int i = 1; i <= 12; i++) AppCalls.add(server.store(), "users", "{id:'" + (600 + i) + "',name:'Kim " + i + "',level:1}");
        Intent open = new Intent(context, com.draleren.expressnews.pribenex.compose.post.atuser.ActivitySearchAtUser.class)
                .putExtra("key_can_at_any_user", true);
        Activity picker = Robolectric.buildActivity(com.draleren.expressnews.pribenex.compose.post.atuser.ActivitySearchAtUser.class, open).setup().get();
        ViewGroup bar = (ViewGroup) ((ViewGroup) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0);
        ((EditText) bar.getChildAt(0)).setText("kim");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        AppCalls.until(() -> picker.findViewById(R.id.recycler_view) != null
                && ((androidx.recyclerview.widget.RecyclerView) picker.findViewById(R.id.recycler_view)).getAdapter().getItemCount() == 10);
        androidx.recyclerview.widget.RecyclerView list = picker.findViewById(R.id.recycler_view);
        assertEquals(10, list.getAdapter().getItemCount());
        View layout = picker.findViewById(R.id.smart_refresh_layout);
        long t = android.os.SystemClock.uptimeMillis();
        layout.onTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, 100, 900, 0));
        layout.onTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_MOVE, 100, 100, 0));
        layout.onTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_UP, 100, 100, 0));
        AppCalls.until(() -> list.getAdapter().getItemCount() > 10);
        assertEquals(12, list.getAdapter().getItemCount());
    }

    /** The hot activities are the stored activity topics, named and pictured as the entries read them. */
    @Test
    public void hotActivitiesListTopics() {
        server.store().add("topics", JsonParser.parseString("{id:'81',title:'Picnic',type:'activity',images:[{url:'/p.jpg'}]}").getAsJsonObject());
        List<ExploreEntry> entries = UgcDataEngine.getInstance().activityList().blockingFirst().getData();
        assertEquals("Picnic", entries.get(0).getKeyword());
        assertEquals("/p.jpg", entries.get(0).getImages().get(0));
    }

    /** The post lists a link opens (newest originals, recommended, the hot-recommend category, a topic's and a hashtag's page) list a stored post. */
    @Test
    public void postListLinksListStoredPost() throws Exception {
        AppCalls.add(server.store(), "users", "{id:'52',name:'Orion',level:1}");
        AppCalls.add(server.store(), "topics", "{id:'81',title:'Picnic',type:'activity',images:[{url:'/p.jpg'}],tabs:[{id:'new',name:'New',tabType:'new'}]}");
        AppCalls.add(server.store(), "posts", "{id:'91',userId:'52',contentType:'post',title:'Rye loaf',state:'published',stateCode:24,"
                + "createdTime:1,categoryId:'11',images:[{url:'/p.jpg'}],topicTags:[{id:'81',title:'Picnic',type:'topic'},{id:'82',title:'RyeClub',type:'hashtag'}]}");
        AppCalls.add(server.store(), "hashTags", "{id:'82',title:'RyeClub',type:'hashtag'}");
        for (String link : new String[]{"latestpost", "recommendedpost", "category/recommend", "tag?type=topic&id=81", "tag?text=RyeClub"}) {
            assertTrue(link, AppCalls.showsSoon(AppCalls.openLink("belvonor://pribenex/" + link), "Rye loaf"));
        }
    }

    /** A topic page whose activity description has short first lines lays out and shows the description folded. */
    @Test
    public void topicActivityWithShortLinesFoldsItsDescription() throws Exception {
        AppCalls.add(server.store(), "topics", "{id:'81',title:'Picnic',type:'activity',images:[{url:'/p.jpg'}],"
                + "activity:{title:'Picnic day',description:'Bring\\nfood\\nand\\nfun'}}");
        Activity topic = AppCalls.openLink("belvonor://pribenex/tag?type=topic&id=81");
        assertTrue(AppCalls.showsSoon(topic, "Picnic day"));
        assertTrue(AppCalls.shows(topic.findViewById(R.id.tv_description), "... "));
    }

    /** The posts tab's + opens the compose sheet, whose 发晒单 starts a new photo post for a signed-in user. */
    @Test
    public void composeSheetStartsPhotoPost() throws Exception {
        UserSession.saveLoginUser(AppCalls.signUp(context, "poster"), context);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.selectTab(2);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        main.findViewById(R.id.compose).performClick();
        AppCalls.withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "发晒单").performClick();
        AppCalls.until(() -> {
            Intent next = shadowOf(main).peekNextStartedActivity();
            if (next == null || String.valueOf(next.getComponent()).contains(PhotoWallActivityWrapper.class.getName())) return next != null;
            return shadowOf(main).getNextStartedActivity() == null;
        });
        assertEquals("new_post", shadowOf(main).getNextStartedActivity().getStringExtra(PhotoWallActivity.ACTION_FROM));
    }

    /** The photo wall's title asks for storage through the permission library; allowed, the title drops the folder list,
     * which holds the gallery's folder. */
    @Test
    public void photoWallTitleListsTheGalleryFolders() throws Exception {
        AppCalls.inGallery(context, new File(context.getExternalFilesDir(null), "Picnic/rye.jpg"));
        PhotoWallActivity wall = Robolectric.buildActivity(PhotoWallActivity.class).setup().get();
        wall.findViewById(R.id.center_text).performClick();
        AppCalls.allowAsked(wall);
        wall.findViewById(R.id.center_text).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        android.widget.PopupWindow folders = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(folders.isShowing() && AppCalls.shows(folders.getContentView(), "Picnic"));
    }

    /** A folder emptied after the title's list was made, picked from that list, opens empty under its name. */
    @Test
    public void photoWallOpensAFolderEmptiedAfterListing() throws Exception {
        File rye = new File(context.getExternalFilesDir(null), "Picnic/rye.jpg");
        AppCalls.inGallery(context, rye);
        PhotoWallActivity wall = Robolectric.buildActivity(PhotoWallActivity.class).setup().get();
        wall.findViewById(R.id.center_text).performClick();
        AppCalls.allowAsked(wall);
        wall.findViewById(R.id.center_text).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        android.widget.ListView folders = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.pop_list);
        assertTrue(rye.delete());
        folders.performItemClick(null, folders.getCount() - 1, 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Picnic", ((android.widget.TextView) wall.findViewById(R.id.center_text)).getText().toString());
    }

    /** A signed-in user's follow feed lists the posts of the users they follow. */
    @Test
    public void followFeedListsFollowedUsersPost() throws Exception {
        UserProfile me = AppCalls.signUp(context, "reader");
        UserSession.saveLoginUser(me, context);
        AppCalls.add(server.store(), "users", "{id:'52',name:'Orion',level:1}");
        AppCalls.add(server.store(), "follows", "{id:'1',userId:'" + me.getId() + "',targetId:'52'}");
        AppCalls.add(server.store(), "posts", "{id:'91',userId:'52',contentType:'post',title:'Rye loaf',state:'published',stateCode:16,createdTime:1,images:[]}");
        assertEquals("Rye loaf", UgcDataEngine.getInstance().getFollowList(1, 20).blockingFirst().getData().get(0).getTitle());
    }

    /** Nearby posts, a tag group's grid and a user's followers, each opened by its link, show what the store holds. */
    @Test
    public void nearbyTagGroupAndFollowerLinksShowStoredRecords() throws Exception {
        AppCalls.userApi();
        AppCalls.add(server.store(), "users", "{id:'52',name:'Orion',level:1}");
        AppCalls.add(server.store(), "users", "{id:'53',name:'Vega',level:1}");
        AppCalls.add(server.store(), "follows", "{id:'1',userId:'53',targetId:'52'}");
        AppCalls.add(server.store(), "hashTags", "{id:'82',title:'RyeClub',type:'hashtag'}");
        AppCalls.add(server.store(), "cities", "{id:'1',nameCn:'多伦多',nameEn:'Toronto',status:'opened',position:{lat:43.65,lon:-79.38}}");
        AppCalls.add(server.store(), "posts", "{id:'91',userId:'52',contentType:'post',title:'Rye loaf',state:'published',stateCode:24,createdTime:1,"
                + "images:[{url:'/p.jpg'}],geoAddressInfo:{relationId:'77',displayName:'Maple Plaza',lat:43.65,lon:-79.38,city:'Toronto'}}");
        String[][] shown = {{"pribenex/main/nearby", "Rye loaf"}, {"pribenex/hottags?groupId=1&title=Bakeries", "RyeClub"}, {"user/followers?id=52", "Vega"}};
        for (String[] link : shown) {
            assertTrue(link[0], AppCalls.showsSoon(AppCalls.openLink("belvonor://" + link[0]), link[1]));
        }
    }

    /** Screens no link opens (a tag list's guide/post tabs, the brand affiliates, the brand picker) show the stored posts and brands. */
    @Test
    public void screensOpenedByClassShowStoredRecords() throws Exception {
        AppCalls.add(server.store(), "users", "{id:'52',name:'Orion',level:1}");
        AppCalls.add(server.store(), "brands", "{id:'83',name:'Northwind'}");
        AppCalls.add(server.store(), "posts", "{id:'91',userId:'52',contentType:'post',title:'Rye loaf',state:'published',stateCode:24,createdTime:1,images:[{url:'/p.jpg'}]}");
        Object[][] shown = {{GuidePostListTabActivity.class, "Rye loaf"}, {BrandAffiliateTabActivity.class, "Northwind"}, {ChoiceBrandTagActivity.class, "Northwind"}};
        for (Object[] screen : shown) {
            Activity page = Robolectric.buildActivity(((Class<?>) screen[0]).asSubclass(Activity.class)).setup().get();
            assertTrue(screen[0].toString(), AppCalls.showsSoon(page, (String) screen[1]));
        }
    }

    /** The edit link of one's own post opens the editor with the post's title and text loaded (signed in). */
    @Test
    public void ownPostEditLinkLoadsItInTheEditor() throws Exception {
        String id = publishOwnPost("Kettle corn", "popped on the stove");
        Activity editor = AppCalls.openLink("belvonor://pribenex/compose/post/edit?id=" + id);
        for (int i = 0; i < 50 && !AppCalls.shows(editor.getWindow().getDecorView(), "popped on the stove"); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertEquals("Kettle corn", ((EditText) editor.findViewById(R.id.edit_title)).getText().toString());
    }

    /** Signs a poster in and publishes a post of theirs through the app's post form; returns the post's id. */
    private String publishOwnPost(String title, String description) throws Exception {
        UserSession.saveLoginUser(AppCalls.signUp(context, "poster"), context);
        PostApi.PostCreateParams params = new PostApi.PostCreateParams();
        params.setTitle(title);
        params.setDescription(description);
        AppCalls.call(cb -> new PostApi(context).createPostSimple(params, cb, null));
        return UgcDataEngine.getInstance().getFindFeed("find", 1, 20).blockingFirst().getData().get(0).getId();
    }

    /** A new post's background send publishes it with its photo, topic and deal. */
    @Test
    public void newPostIsSentWithPhotoTopicAndDeal() throws Exception {
        UserSession.saveLoginUser(AppCalls.signUp(context, "poster"), context);
        PribeNexImage image = new PribeNexImage();
        image.setUrl(photo("loaf.jpg"));
        TopicTag topic = new TopicTag();
        topic.setId("81");
        DealInfo2 deal = new DealInfo2();
        deal.setDealId("1");
        PribeNex post = new PribeNex();
        post.setTitle("Harbour loaf");
        post.setImages(new ArrayList<>(List.of(image)));
        post.setTopicTags(new ArrayList<>(List.of(topic)));
        post.setDeals(List.of(deal));
        DraftEntity draft = new DraftEntity();
        draft.setAuthorId(UserSession.getCachedId());
        draft.setState(1);
        AppDatabase.getInstance(context).getDraftDao().insert(DraftEntity.fillDraftEntity(draft, post));
        runBackgroundSend();
        com.google.gson.JsonObject sent = server.store().find("posts", "title", "Harbour loaf");
        assertEquals(1, sent.getAsJsonArray("dealIds").get(0).getAsInt());
        assertEquals("81", sent.getAsJsonArray("topicTags").get(0).getAsJsonObject().get("id").getAsString());
        assertEquals(1, sent.getAsJsonArray("images").size());
    }

    /** A new article's background send publishes the article its stored draft holds. */
    @Test
    public void newArticleIsSentFromItsStoredDraft() throws Exception {
        UserSession.saveLoginUser(AppCalls.signUp(context, "writer"), context);
        ArticleDraft article = new ArticleDraft();
        article.title = "Rye starter week one";
        article.setContent("feed it twice a day");
        DraftEntity draft = new DraftEntity();
        draft.setAuthorId(UserSession.getCachedId());
        draft.setDataType("guide");
        draft.setDataId(DraftEntity.generateDraftId(true));
        draft.setState(1);
        draft.setDataObject(article);
        AppDatabase.getInstance(context).getDraftDao().insert(draft);
        runBackgroundSend();
        com.google.gson.JsonObject sent = server.store().find("articles", "title", "Rye starter week one");
        assertEquals("feed it twice a day", sent.get("content").getAsString());
    }

    /** Runs the queued post sends as the job scheduler does: on a worker thread while the main thread goes on. */
    private void runBackgroundSend() throws Exception {
        ArticlePostSendService service = Robolectric.buildService(ArticlePostSendService.class).create().get();
        Thread work = new Thread(() -> service.onHandleWork(new Intent()));
        work.start();
        for (int i = 0; i < 200 && work.isAlive(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
        }
    }

    /** The label editor hands the cropped photo on to the post editor, whose publish then asks only for words. */
    @Test
    public void labelEditorHandsPhotoToPostEditor() throws Exception {
        Intent cropped = new Intent(context, ActivityPribeNexAddTip.class).putExtra("image_uri", photo("crop.jpg"));
        Activity labels = Robolectric.buildActivity(ActivityPribeNexAddTip.class, cropped).setup().get();
        labels.findViewById(R.id.tip_next).performClick();
        Activity editor = Robolectric.buildActivity(PribeNexPostActivity.class, shadowOf(labels).getNextStartedActivity()).setup().get();
        editor.findViewById(R.id.right_btn).performClick();
        assertTrue(AppCalls.texts(ShadowToast.getLatestToast().getView()).contains(editor.getString(R.string.hint_not_less_words_cn, 5)));
    }

    /** The photo the label editor hands on shows its delete mark in the post editor's photo row. */
    @Test
    public void editorPhotoShowsItsDeleteMark() throws Exception {
        Intent cropped = new Intent(context, ActivityPribeNexAddTip.class).putExtra("image_uri", photo("crop.jpg"));
        Activity labels = Robolectric.buildActivity(ActivityPribeNexAddTip.class, cropped).setup().get();
        labels.findViewById(R.id.tip_next).performClick();
        Activity editor = Robolectric.buildActivity(PribeNexPostActivity.class, shadowOf(labels).getNextStartedActivity()).setup().get();
        AppCalls.until(() -> editor.findViewById(R.id.delete_indicator) != null);
        assertEquals(View.VISIBLE, editor.findViewById(R.id.delete_indicator).getVisibility());
    }

    /** A small JPEG photo in the app's cache, as a crop leaves it; returns its path. */
    private String photo(String name) throws Exception {
        File photo = new File(context.getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.RGB_565).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return photo.getPath();
    }
}
