/*
 * Exercises the user screens and the user API against a backend server whose store each test seeds
 * directly through AppCalls.add. Afterwards each test checks either what the screens show or what
 * the store holds. Before each test a fresh server is started, the user API is set up, and a new
 * user is signed up and saved as the session's login user, so every screen acts as that user.
 * Because replies arrive asynchronously, most checks wait with AppCalls.until or showsSoon. Two
 * private helpers find a TextView by its exact text and pick the page a ViewPager is laid out on.
 */
package com.draleren.expressnews.user;

import static server.AppCalls.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.CalleTo.CalleTo.ProtocalProcess.Api.ApiResponse;
import com.draleren.expressnews.album.PhotoWallActivity;
import com.draleren.expressnews.album.PhotoWallActivityWrapper;
import com.draleren.expressnews.dataengine.user.model.Album2;
import com.draleren.expressnews.dataengine.user.model.InviteInfo;
import com.draleren.expressnews.user.collection.EditFavoritesActivity;
import com.draleren.expressnews.user.collection.UserCollectionActivity;
import com.draleren.expressnews.dataengine.user.model.InvitedReward;
import com.draleren.expressnews.kotlin.business.search.SearchOnlyUserActivity;
import com.draleren.expressnews.pribenex.tagdetail.FansListActivity;
import com.draleren.expressnews.user.profile.UserAlbumActivity;
import com.draleren.expressnews.user.profile.UserEventsFragment;
import com.draleren.expressnews.user.profile.UserProfileSearchActivity;
import com.mb.library.ui.widget.EditTextWithDeleteButton;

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
import java.time.Duration;

import java.util.ArrayList;

import api.user.UserApi;
import app.deeplink.DeepLinkRouter;
import app.model.UserProfile;
import ca.com.belvonor.android.R;
import server.AppCalls;
import server.BackendServer;
import server.Store;

/** The user area against stubs/server: a profile page by link with its header's entries, the Me tab's invite and board calls. */
@RunWith(RobolectricTestRunner.class)
public class UserAreaTest {
    private BackendServer server;
    /**
     * The server's store: tests seed rows into it and read results back without going through the
     * app.
     */
    private Store store;
    private Context context;
    /**
     * The signed-up session user. Its id keys the seeded rows (inviterId, userId), so those rows
     * belong to whoever the screens act as.
     */
    private UserProfile me;

    @Before
    public void start() throws Exception {
        server = AppCalls.startServer();
        store = server.store();
        // This runs before the sign-up and before any test calls UserApi.getInstance().
        AppCalls.userApi();
        context = RuntimeEnvironment.getApplication();
        me = AppCalls.signUp(context, "ann");
        // Saving the new user as the login user makes every screen in these tests act as that
        // user.
        UserSession.saveLoginUser(me);
    }

    @After
    public void stop() throws Exception {
        AppCalls.stopServer(server);
    }

    /** The own profile by link shows the name; its backdrop opens the background picker, its fans count the fans list. */
    @Test
    public void profileLinkShowsTheUserAndItsHeaderOpensItsScreens() throws Exception {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        // The link carries the session user's id as a query parameter. The started activity's
        // class is read from the intent and built with that intent, so the test does not fix which
        // screen handles the link.
        DeepLinkRouter.openSchemeUrlSimple(from, "belvonor://user/show?id=" + me.getId());
        Intent next = shadowOf(from).getNextStartedActivity();
        Activity profile = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
                .asSubclass(Activity.class), next).setup().get();
        // until waits for the name to load; the assertion repeats the check so a timeout fails the
        // test.
        AppCalls.until(() -> shows(profile.getWindow().getDecorView(), "ann"));
        assertTrue(shows(profile.getWindow().getDecorView(), "ann"));

        profile.findViewById(R.id.header_frame).performClick();
        assertEquals(UserAlbumActivity.class.getName(), shadowOf(profile).getNextStartedActivity().getComponent().getClassName());
        profile.findViewById(R.id.count_two_text).performClick();
        Intent fans = shadowOf(profile).getNextStartedActivity();
        assertEquals(FansListActivity.class.getName(), fans.getComponent().getClassName());
        // The type extra is read with a default of -1, so a missing extra fails the check for 1.
        assertEquals(1, fans.getIntExtra("type", -1));
    }

    /** The inviter's record counts the stored invites; the new-user banner and the ranking board answer from the store. */
    @Test
    public void inviteRecordAndRankingBoardComeFromTheStore() throws Exception {
        // One passed invite and one under_review invite give an all-count of 2 and a passed-count
        // of 1.
        AppCalls.add(store, "invites", "{inviterId:'" + me.getId() + "',inviteeId:'9',status:'passed'}");
        AppCalls.add(store, "invites", "{inviterId:'" + me.getId() + "',inviteeId:'8',status:'under_review'}");
        AppCalls.add(store, "deals", "{id:'31',title:'Kettle',categoryId:'1'}");
        UserApi api = UserApi.getInstance();

        InviteInfo info = api.getInviteInfo().blockingFirst().getData();
        assertEquals(2, info.getInviteeCount().getAll());
        assertEquals(1, info.getInviteeCount().getPassed());
        // A delta of 0 requires the reward amount to match exactly.
        assertEquals(5.0, info.getRewardAmount(), 0);
        ApiResponse<InvitedReward> reward = api.getInvitedReward().blockingFirst();
        assertTrue(reward.getData().getInviteSetting().isEntranceOpen());
        assertEquals(false, reward.getData().isVisible());
        // The only seeded deal must come first in the click ranking.
        assertEquals("Kettle", api.getAllClickRank().blockingFirst().getData().deals.get(0).title);
    }

    /** Wearing a pendant marks it worn, the label the Me tab shows; a follow list carries its whole count. */
    @Test
    public void wornPendantAndFollowCount() throws Exception {
        // The pendant starts as not_worn, so a worn status afterwards can only come from the wear
        // call.
        AppCalls.add(store, "avatarPendants", "{userId:'" + me.getId() + "',avatarPendantId:'p1',wearStatus:'not_worn'}");
        AppCalls.add(store, "users", "{id:'9',name:'bo'}");
        AppCalls.add(store, "follows", "{userId:'" + me.getId() + "',targetId:'9'}");
        UserApi api = UserApi.getInstance();
        assertTrue(api.wearAvatarPendant("p1").blockingFirst().isSuccess());
        assertEquals("worn", api.getAvatarPendantInfo().blockingFirst().getData().getWearStatus());
        // The total counts the single seeded follow row, whatever page is requested.
        assertEquals(1, api.getFollowUserList(1, 1, Integer.parseInt(me.getId())).blockingFirst().getTotal());
    }

    /** Registering through the screen: with the name left empty nothing is sent; filled in, the account is stored. */
    @Test
    public void registerThroughTheScreen() throws Exception {
        QRegisterActivity screen = Robolectric.buildActivity(QRegisterActivity.class).setup().get();
        ((TextView) screen.findViewById(R.id.login_email)).setText("cyrano@mail.example");
        ((EditTextWithDeleteButton) screen.findViewById(R.id.login_password)).getEditText().setText("Secret99pass");
        // The terms box is ticked but the name field is left empty, so this first submit should
        // send nothing.
        screen.findViewById(R.id.check_terms).performClick();
        screen.findViewById(R.id.register_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // findIgnoreCase returns null when no stored user has this email, which shows no account
        // was created.
        assertNull(store.findIgnoreCase("users", "email", "cyrano@mail.example"));

        ((EditTextWithDeleteButton) screen.findViewById(R.id.login_user_name)).getEditText().setText("CyranoBerg");
        // The same screen is reused, so email, password and terms are still filled and only the
        // name has been added.
        screen.findViewById(R.id.register_btn).performClick();
        AppCalls.until(screen::isFinishing);
        // The stored row is looked up by email, ignoring case, and its name must be the one typed.
        assertEquals("CyranoBerg", store.findIgnoreCase("users", "email", "cyrano@mail.example").get("name").getAsString());
    }

    /** Account screens: a new nickname is stored, the activation and reset mails are kept as the stand-in's records. */
    @Test
    public void accountScreensChangeTheNameAndSendTheMails() throws Exception {
        EditNicknameActivity nickname = Robolectric.buildActivity(EditNicknameActivity.class).setup().get();
        ((EditTextWithDeleteButton) nickname.findViewById(R.id.user_nickname)).getEditText().setText("AnnRenamed");
        // The screen finishing marks the save as done; the user row under the session id must then
        // hold the new name.
        nickname.findViewById(R.id.edit_btn).performClick();
        AppCalls.until(nickname::isFinishing);
        assertEquals("AnnRenamed", store.find("users", "id", me.getId()).get("name").getAsString());

        ActivateEmailActivity activate = Robolectric.buildActivity(ActivateEmailActivity.class).setup().get();
        ((TextView) activate.findViewById(R.id.login_email)).setText("ann@mail.example");
        activate.findViewById(R.id.active_btn).performClick();
        // Each mail request leaves a row in its store list. The test waits for any row, and the
        // asserts below then require exactly one row per click.
        AppCalls.until(() -> store.list("emailActivations").size() > 0);
        FindPasswordActivity reset = Robolectric.buildActivity(FindPasswordActivity.class).setup().get();
        ((TextView) reset.findViewById(R.id.login_email)).setText("ann@mail.example");
        reset.findViewById(R.id.find_btn).performClick();
        AppCalls.until(() -> store.list("passwordResets").size() > 0);
        assertEquals(1, store.list("emailActivations").size());
        assertEquals(1, store.list("passwordResets").size());
    }

    /** The search in a profile, recreated (as on a rotation), keeps one events list, and a keyword still searches it. */
    @Test
    public void profileSearchRecreatedKeepsOneEventsList() throws Exception {
        // The seeded post belongs to the session user, so a search inside that user's profile can
        // find it.
        AppCalls.add(store, "posts", "{id:'71',userId:'" + me.getId() + "',title:'Rye loaf diary',createdTime:1,state:'published',images:[]}");
        Intent intent = new Intent(context, UserProfileSearchActivity.class).putExtra("user_id", me.getId()).putExtra("user_name", "ann");
        org.robolectric.android.controller.ActivityController<UserProfileSearchActivity> search =
                Robolectric.buildActivity(UserProfileSearchActivity.class, intent).setup();
        // recreate destroys and rebuilds the activity as a configuration change would, and the
        // fragment manager restores the existing fragments. Counting UserEventsFragment instances
        // therefore catches a second one added on top of the restored one.
        search.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, search.get().getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof UserEventsFragment).count());
        TextView keyword = search.get().findViewById(R.id.edit_search_key_word);
        keyword.setText("Rye");
        // Only a key-up Enter event is sent; the screen is expected to start the search on it.
        keyword.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_UP, android.view.KeyEvent.KEYCODE_ENTER));
        assertTrue(AppCalls.showsSoon(search.get(), "Rye loaf diary"));
    }

    /** Another user's profile by link lists that user's post in its feed (on the start's phone screen). */
    @Test
    public void profileFeedListsTheUsersPost() throws Exception {
        AppCalls.add(store, "users", "{id:'9',name:'Borislav',level:1}");
        AppCalls.add(store, "posts", "{id:'71',userId:'9',title:'Borislav rye loaf',createdTime:1,state:'published',images:[]}");
        // The test opens the profile of seeded user 9 and waits until that user's post title shows
        // in its feed.
        assertTrue(AppCalls.showsSoon(AppCalls.openLink("belvonor://user/show?id=9"), "Borislav rye loaf"));
    }

    /** Local 1c.4: 举报 in another user's profile panel files a complaint about that user (ComplaintService). */
    @Test
    public void reportInAProfilesPanelFilesAComplaintAboutTheUser() throws Exception {
        AppCalls.add(store, "users", "{id:'9',name:'Borislav',level:1}");
        Activity profile = AppCalls.openLink("belvonor://user/show?id=9");
        AppCalls.until(() -> shows(profile.getWindow().getDecorView(), "Borislav"));
        profile.findViewById(R.id.btn_more_trans).performClick();
        ArrayList<View> found = new ArrayList<>();
        // The panel is the latest dialog. FIND_VIEWS_WITH_TEXT collects views whose text contains
        // the label, and the first match is used.
        ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewsWithText(found, "举报", View.FIND_VIEWS_WITH_TEXT);
        View item = found.get(0);
        while (!item.isClickable()) item = (View) item.getParent();
        item.performClick();
        AppCalls.until(() -> store.list("complaints").size() > 0);
        // resId must hold the reported user's id, 9, rather than the session user's id.
        assertEquals("9", store.list("complaints").get(0).getAsJsonObject().get("resId").getAsString());
    }

    /** A folder link opens the folder's detail with its title. */
    @Test
    public void folderLinkShowsTheFolder() throws Exception {
        AppCalls.add(store, "albums", "{id:'91',userId:'" + me.getId() + "',title:'Jam folder',isPrivate:false,status:'normal',contents:[]}");
        assertTrue(AppCalls.showsSoon(AppCalls.openLink("belvonor://album/detail?id=91"), "Jam folder"));
    }

    /** On my folder's page, after an item left it, the privacy switch still turns the folder private. */
    @Test
    public void folderPrivacySwitchWorksAfterAnItemLeaves() throws Exception {
        AppCalls.add(store, "albums", "{id:'91',userId:'" + me.getId() + "',title:'Jam folder',isPrivate:false,status:'normal',contents:[]}");
        Activity folder = AppCalls.openLink("belvonor://album/detail?id=91");
        assertTrue(AppCalls.showsSoon(folder, "Jam folder"));
        // Posting the removal event for folder 91 and idling the looper delivers it before the
        // privacy switch is tapped.
        bus.EventBus.getInstance().post(new events.CollectionItemRemovedEvent(1, "91"));
        shadowOf(Looper.getMainLooper()).idle();
        folder.findViewById(R.id.privacy_layout).performClick();
        // Waits until the server has stored the folder as private.
        AppCalls.until(() -> store.find("albums", "id", "91").get("isPrivate").getAsBoolean());
        assertTrue(store.find("albums", "id", "91").get("isPrivate").getAsBoolean());
    }

    /** My folder's page keeps showing its folder when another folder's page reports a change. */
    @Test
    public void folderPageKeepsItsFolderWhenAnotherChanges() throws Exception {
        AppCalls.add(store, "albums", "{id:'91',userId:'" + me.getId() + "',title:'Jam folder',isPrivate:false,status:'normal',contents:[]}");
        Activity folder = AppCalls.openLink("belvonor://album/detail?id=91");
        assertTrue(AppCalls.showsSoon(folder, "Jam folder"));
        // Builds a different folder, id 92, with the session user as author. It goes through Gson
        // into Album2 and is posted as a change event, which the open page must not adopt.
        com.google.gson.JsonObject json = new com.google.gson.JsonObject();
        json.addProperty("id", "92");
        json.addProperty("title", "Bike folder");
        json.add("author", new com.google.gson.Gson().toJsonTree(me));
        bus.EventBus.getInstance().post(new events.CollectionDataEvent(1, new com.google.gson.Gson().fromJson(json, Album2.class)));
        shadowOf(Looper.getMainLooper()).idle();
        // Both checks are needed: the page still shows its own folder and never shows the other
        // one.
        assertTrue(AppCalls.shows(folder.getWindow().getDecorView(), "Jam folder"));
        assertFalse(AppCalls.shows(folder.getWindow().getDecorView(), "Bike folder"));
    }

    /** The follow list shows every followed user; the user search finds a user by name. */
    @Test
    public void followListAndUserSearchShowTheUsers() throws Exception {
        AppCalls.add(store, "users", "{id:'8',name:'Cyrilla',level:1}");
        AppCalls.add(store, "users", "{id:'9',name:'Borislav',level:1}");
        AppCalls.add(store, "follows", "{userId:'" + me.getId() + "',targetId:'8',time:1}");
        // Two follows with distinct times; both followed users must appear in the list.
        AppCalls.add(store, "follows", "{userId:'" + me.getId() + "',targetId:'9',time:2}");
        Activity follows = Robolectric.buildActivity(UserFollowActivity.class).setup().get();
        assertTrue(AppCalls.showsSoon(follows, "Cyrilla") && AppCalls.showsSoon(follows, "Borislav"));

        Activity search = Robolectric.buildActivity(SearchOnlyUserActivity.class).setup().get();
        ((TextView) search.findViewById(R.id.edit_search_key_word)).setText("Boris");
        assertTrue(AppCalls.showsSoon(search, "Borislav"));
    }

    /** Follow tapped on a fan, the loading cancelled and follow tapped again before the reply: the row ends followed, as the server holds. */
    @Test
    public void followTappedAgainAfterCancellingTheLoadingEndsFollowed() throws Exception {
        AppCalls.add(store, "users", "{id:'52',name:'Orion',level:1}");
        AppCalls.add(store, "users", "{id:'53',name:'Vega',level:1}");
        // User 53 follows 52, so 53 is listed among 52's followers, and the session user does not
        // yet follow 53.
        AppCalls.add(store, "follows", "{userId:'53',targetId:'52'}");
        Activity fans = AppCalls.openLink("belvonor://user/followers?id=52");
        assertTrue(AppCalls.showsSoon(fans, "Vega"));
        View follow = fans.findViewById(R.id.follow);
        follow.performClick();
        // Cancelling the loading dialog and tapping again sends a second follow while the first
        // may still be pending.
        ShadowDialog.getLatestDialog().cancel();
        follow.performClick();
        // Thirty rounds of a 100 ms sleep followed by an idle give about 3 s for both replies to
        // arrive and be handled on the main thread.
        for (int i = 0; i < 30; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The server must hold the follow, and the row must show "已关注", so the screen agrees with
        // the store.
        assertTrue(store.find("follows", "targetId", "53") != null);
        assertTrue(shows(follow, "已关注"));
    }

    /** The followers link without an id reports the load error instead of crashing. */
    @Test
    public void followersLinkWithoutAnIdReportsTheLoadError() throws Exception {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        // The link carries a username but no id, yet the router still opens FansListActivity.
        DeepLinkRouter.openSchemeUrlSimple(from, "belvonor://user/followers?username=ann");
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(FansListActivity.class.getName(), next.getComponent().getClassName());
        Robolectric.buildActivity(FansListActivity.class, next).setup();
        // Two seconds of looper time let the failed load reach its toast, whose texts are gathered
        // by AppCalls.texts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(AppCalls.texts(ShadowToast.getLatestToast().getView()).contains("加载失败"));
    }

    /** The Me tab's avatar pick (router, photo wall): a tapped gallery picture goes to the crop app through the app's file provider, at 240 px. */
    @Test
    public void avatarPickSendsThePictureToTheCrop() throws Exception {
        // Puts one picture into the gallery so the photo wall lists it at position 0.
        AppCalls.inGallery(context, new File(context.getExternalFilesDir(null), "kettle.jpg"));

        Activity me = Robolectric.buildActivity(Activity.class).setup().get();
        DeepLinkRouter.openPhotoWallDefault(me, 7);
        // Each hop's intent is taken from the previous activity's shadow: the router starts the
        // wrapper, and the wrapper starts the wall.
        Activity wrapper = Robolectric.buildActivity(PhotoWallActivityWrapper.class, shadowOf(me).getNextStartedActivity()).setup().get();
        PhotoWallActivity wall = Robolectric.buildActivity(PhotoWallActivity.class, shadowOf(wrapper).getNextStartedActivity()).setup().get();
        wall.onClick(0);
        Intent crop = shadowOf(wall).getNextStartedActivity();
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        // The data Uri must use the app's file provider authority, so the crop app receives a
        // content Uri for the picked picture.
        assertEquals("ca.com.belvonor.android.fileProvider", crop.getData().getAuthority());
        // outputX is read with a default of 0, so a missing extra fails the check for 240.
        assertEquals(240, crop.getIntExtra("outputX", 0));
    }

    /** My collections' folder tab lists my folders; a tap on the second opens that folder. */
    @Test
    public void folderTabOpensTheTappedFolder() throws Exception {
        AppCalls.add(store, "albums", "{id:'91',userId:'" + me.getId() + "',title:'Jam folder',status:'normal',createdTime:2,contents:[]}");
        // The rows are found by title, so the check does not depend on how the two createdTime
        // values order the folders.
        AppCalls.add(store, "albums", "{id:'92',userId:'" + me.getId() + "',title:'Bike folder',status:'normal',createdTime:1,contents:[]}");
        UserCollectionActivity collections = Robolectric.buildActivity(UserCollectionActivity.class).setup().get();
        ((androidx.viewpager2.widget.ViewPager2) collections.findViewById(R.id.view_pager)).setCurrentItem(1);
        assertTrue(AppCalls.showsSoon(collections, "Bike folder"));
        // The row is the title view's grandparent, which depends on the item layout nesting the
        // title two levels deep.
        android.view.View row = (android.view.View) find(collections.getWindow().getDecorView(), "Bike folder").getParent().getParent();
        row.performClick();
        assertEquals("92", shadowOf(collections).getNextStartedActivity().getStringExtra("id"));
    }

    /** A folder made, renamed and deleted through its screen; the store follows each step. */
    @Test
    public void folderCreatedRenamedAndDeleted() throws Exception {
        // Opened without a detail extra, the screen creates a folder. On save it finishes with a
        // result intent that carries the new id under collection_id.
        EditFavoritesActivity create = Robolectric.buildActivity(EditFavoritesActivity.class).setup().get();
        ((TextView) create.findViewById(R.id.et_title)).setText("Teapot folder");
        create.findViewById(R.id.btn_save).performClick();
        AppCalls.until(create::isFinishing);
        String id = shadowOf(create).getResultIntent().getStringExtra("collection_id");
        // An Album2 holding the new id and title is passed as the detail extra, so the screen
        // works on the stored folder instead of creating one.
        Album2 album = new Album2();
        album.setId(id);
        album.setTitle("Teapot folder");
        Intent detail = new Intent(context, EditFavoritesActivity.class).putExtra("detail", album);
        EditFavoritesActivity edit = Robolectric.buildActivity(EditFavoritesActivity.class, detail).setup().get();
        ((TextView) edit.findViewById(R.id.et_title)).setText("Kettle folder");
        edit.findViewById(R.id.btn_save).performClick();
        AppCalls.until(edit::isFinishing);
        assertEquals("Kettle folder", store.find("albums", "id", id).get("title").getAsString());

        // The same detail intent is reused for deletion. The confirm dialog's tv_confirm must be
        // tapped before the screen finishes.
        EditFavoritesActivity delete = Robolectric.buildActivity(EditFavoritesActivity.class, detail).setup().get();
        delete.findViewById(R.id.btn_delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        AppCalls.until(delete::isFinishing);
        // find returns null once the folder row is gone from the store.
        assertNull(store.find("albums", "id", id));
    }

    /** A folder's items, picked on its edit page, moved to the folder picked in the move sheet (SelectFavoritesDialog). */
    @Test
    public void folderItemsMoveToAnotherFolder() throws Exception {
        AppCalls.add(store, "posts", "{id:'71',userId:'" + me.getId() + "',title:'Rye loaf',createdTime:1,state:'published',images:[]}");
        // Folder 91 holds post 71 and folder 92 is empty, so a successful move leaves their
        // contents at 0 and 1.
        AppCalls.add(store, "albums", "{id:'91',userId:'" + me.getId() + "',title:'Jam folder',status:'normal',contents:[{collectionId:'71',dataType:'post',time:1}]}");
        AppCalls.add(store, "albums", "{id:'92',userId:'" + me.getId() + "',title:'Bike folder',status:'normal',contents:[]}");
        // The extras page_type 3 and collection_id 91 open the page on folder 91's items.
        Intent edit = new Intent(context, UserCollectionActivity.class).putExtra("page_type", 3).putExtra("collection_id", "91");
        UserCollectionActivity page = Robolectric.buildActivity(UserCollectionActivity.class, edit).setup().get();
        assertTrue(AppCalls.showsSoon(page, "Rye loaf"));
        ((android.view.View) page.findViewById(R.id.entry_check).getParent().getParent()).performClick();
        page.findViewById(R.id.btn_collection_move).performClick();
        // The move sheet is the latest dialog, and its folder list loads asynchronously, hence the
        // wait for the title.
        android.view.View folders = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        AppCalls.until(() -> find(folders, "Bike folder") != null);
        android.view.View row = find(folders, "Bike folder");
        while (!row.isClickable()) row = (android.view.View) row.getParent();
        row.performClick();
        folders.findViewById(R.id.btn_done).performClick();
        AppCalls.until(() -> store.find("albums", "id", "92").getAsJsonArray("contents").size() > 0);
        assertEquals(1, store.find("albums", "id", "92").getAsJsonArray("contents").size());
        // Checking the source as well shows the item moved rather than being copied.
        assertEquals(0, store.find("albums", "id", "91").getAsJsonArray("contents").size());
    }

    /**
     * Depth-first search from v for the first TextView whose whole text equals text exactly; a
     * text that only contains it does not match. Children are visited in index order and the first
     * hit wins. The method returns null when nothing matches, so a search for "Bike folder" skips
     * a view reading "Bike folder 2".
     */
    private static android.view.View find(android.view.View v, String text) {
        if (v instanceof TextView && ((TextView) v).getText().toString().equals(text)) return v;
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                android.view.View found = find(((android.view.ViewGroup) v).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** A deal's picture share (the share panel's picture item): the card is drawn, then saved among the pictures. */
    @Test
    public void dealPictureShareSavesTheCard() throws Exception {
        com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.DealInfo3 deal = new com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.DealInfo3();
        deal.title = "Kettle deal";
        // The deal and an empty css_data go into DataHolder before the activity is built, because
        // the intent carries only a type extra.
        com.mb.library.utils.DataHolder.getInstance().put("key_share_photo_bean", deal);
        com.mb.library.utils.DataHolder.getInstance().put("css_data", "");
        Intent intent = new Intent(context, com.draleren.expressnews.photo.DealSpDetailShareActivity.class).putExtra("type", "deal");
        Activity share = Robolectric.buildActivity(com.draleren.expressnews.photo.DealSpDetailShareActivity.class, intent).setup().get();
        // The card is the content view's first child. Waiting for its alpha to reach 1 lets its
        // appearance finish before save is tapped.
        android.view.View card = ((android.view.ViewGroup) share.findViewById(android.R.id.content)).getChildAt(0);
        AppCalls.until(() -> card.getAlpha() == 1f);
        share.findViewById(R.id.share_save).performClick();
        // The folder is named by the app's name string under the public Pictures directory. If it
        // was never made, list returns null and the test fails with an exception.
        File pictures = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), context.getString(R.string.app_name));
        assertEquals(1, pictures.list((dir, name) -> name.endsWith(".jpg")).length);
    }

    /** The user search opens on TOP达人榜 (the other users); 官方号 turns to the official accounts' list. */
    @Test
    public void officialPickShowsTheOfficialAccounts() throws Exception {
        // official:true marks the first user as an official account; the second user is ordinary.
        AppCalls.add(store, "users", "{id:'61',name:'Belvonor Desk',level:1,official:true}");
        AppCalls.add(store, "users", "{id:'62',name:'Quill Talent',level:1}");
        Activity search = Robolectric.buildActivity(SearchOnlyUserActivity.class).setup().get();
        ViewPager pages = search.findViewById(R.id.vp_user);
        assertTrue(AppCalls.showsSoon(search, "Quill Talent"));
        // shownPage limits the check to the visible page, since the pager also keeps an offscreen
        // neighbour whose texts would otherwise count.
        assertTrue(AppCalls.texts(shownPage(pages)).contains("Quill Talent"));
        assertFalse(AppCalls.texts(shownPage(pages)).contains("Belvonor Desk"));

        // withText finds the tab by its label alone.
        AppCalls.withText(search.getWindow().getDecorView(), "官方号").performClick();
        AppCalls.until(() -> AppCalls.texts(shownPage(pages)).contains("Belvonor Desk"));
        // After the tap the pager sits on index 1, the official accounts' page.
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
        // Favorites link the session user to both the post and the article, so the unfiltered list
        // shows both.
        AppCalls.add(store, "articleFavorites", "{userId:'" + me.getId() + "',targetId:'71',time:2}");
        Activity collections = Robolectric.buildActivity(UserCollectionActivity.class).setup().get();
        View root = collections.getWindow().getDecorView();
        assertTrue(AppCalls.showsSoon(collections, "Rye loaf") && AppCalls.showsSoon(collections, "Kettle descaling"));

        // Tapping "全部" opens the filter popup, and the latest popup window's content holds its
        // choices.
        AppCalls.tap(root, "全部");
        View filter = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        AppCalls.withText(filter, "攻略").performClick();
        // Waits for the post to drop out; the article must then still show.
        AppCalls.until(() -> !AppCalls.shows(root, "Rye loaf"));
        assertTrue(AppCalls.showsSoon(collections, "Kettle descaling"));
        assertFalse(AppCalls.shows(root, "Rye loaf"));
    }

    /** The page the pager is on: its child laid out at the current item's place (its scroll is not drawn here). */
    private static View shownPage(ViewPager pages) {
        // The page whose left edge equals currentItem × width is the one laid out at the current
        // slot; with a width of 480 and current item 1, the child at left 480 is chosen. Positions
        // are compared because child order need not match page order.
        for (int i = 0; i < pages.getChildCount(); i++) {
            View page = pages.getChildAt(i);
            if (page.getLeft() == pages.getCurrentItem() * pages.getWidth()) return page;
        }
        // When no child matches, an empty View comes back, so the contains checks read false
        // instead of throwing.
        return new View(pages.getContext());
    }
}
