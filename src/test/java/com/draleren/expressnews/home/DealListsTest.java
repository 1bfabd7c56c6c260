package com.draleren.expressnews.home;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;

import ca.com.belvonor.android.R;
import com.draleren.expressnews.user.UserSession;
import com.google.gson.JsonObject;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.AppCalls;
import server.BackendServer;

/**
 * H5: the store link lists that store's deals, with the store's name, and no other store's. C1: a deal's comment list
 * shows its stored comments, one of them with a picture (the only-pictures list is set up then). C2: a signed-in
 * user's reply, typed under a tapped comment and sent with the send button, is stored under that comment. C3: the
 * like button marks the comment liked, and the long-press menu deletes the user's own comment after the confirmation.
 * C4: tapping a comment's picture opens it full screen. C5: the long-press menu shares a comment as a picture card.
 */
@RunWith(RobolectricTestRunner.class)
public class DealListsTest {
    private BackendServer server;

    @Before
    public void start() throws Exception {
        server = AppCalls.startServer();
        AppCalls.add(server.store(), "deals", "{id:'11',title:'Heron Headphones',storeId:'1',storeName:'Maple Electronics',imageUrl:'',price:'59.00',publishedTime:1700000001000}");
        AppCalls.add(server.store(), "deals", "{id:'12',title:'Lantern Lamp',storeId:'2',storeName:'Northern Home',publishedTime:1700000002000}");
        AppCalls.add(server.store(), "comments", "{id:'31',resType:'deal',resId:'11',msg:'Otter comment',images:['https://img.example/a.jpg'],time:'1700000003000'}");
    }

    @After
    public void stop() throws Exception {
        AppCalls.stopServer(server);
    }

    @Test
    public void storeLinkListsTheStoresDeals() throws Exception {
        Activity list = AppCalls.openLink("belvonor://deals/store?id=1");
        assertTrue(AppCalls.showsSoon(list, "Heron Headphones"));
        assertTrue(AppCalls.shows(list.getWindow().getDecorView(), "Maple Electronics"));
        assertFalse(AppCalls.shows(list.getWindow().getDecorView(), "Lantern Lamp"));
    }

    @Test
    public void commentListShowsTheDealsComments() throws Exception {
        assertTrue(AppCalls.showsSoon(AppCalls.openLink("belvonor://comment/list/show?type=deal&resId=11"), "Otter comment"));
    }

    @Test
    public void replyTypedUnderACommentIsStoredUnderIt() throws Exception {
        UserSession.saveLoginUser(AppCalls.signUp(RuntimeEnvironment.getApplication(), "replier"));
        Activity list = AppCalls.openLink("belvonor://comment/list/show?type=deal&resId=11");
        assertTrue(AppCalls.showsSoon(list, "Otter comment"));
        list.findViewById(R.id.main_layout_1).performClick();
        ((EditText) list.findViewById(R.id.edt_input)).setText("Lichen reply");
        list.findViewById(R.id.btn_send).performClick();
        AppCalls.until(() -> server.store().find("comments", "msg", "Lichen reply") != null);
        JsonObject reply = server.store().find("comments", "msg", "Lichen reply");
        assertTrue(reply != null && "31".equals(reply.get("rootId").getAsString()));
    }

    @Test
    public void likeMarksTheCommentAndTheMenuDeletesTheUsersOwn() throws Exception {
        UserSession.saveLoginUser(AppCalls.signUp(RuntimeEnvironment.getApplication(), "liker"));
        AppCalls.add(server.store(), "comments", "{id:'32',resType:'deal',resId:'11',userId:'" + UserSession.getCachedId()
                + "',msg:'Own remark',images:[],time:'1700000004000'}");
        Activity list = AppCalls.openLink("belvonor://comment/list/show?type=deal&resId=11");
        assertTrue(AppCalls.showsSoon(list, "Own remark"));
        list.findViewById(R.id.item_good_btn).performClick();
        AppCalls.until(() -> server.store().find("commentLikes", "targetId", "32") != null);
        assertTrue(server.store().find("commentLikes", "targetId", "32") != null);

        AppCalls.withText(list.getWindow().getDecorView(), "Own remark").performLongClick();
        AppCalls.withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "删除").performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        AppCalls.until(() -> server.store().find("comments", "id", "32") == null);
        assertTrue(server.store().find("comments", "id", "32") == null);
    }

    @Test
    public void tappedCommentPictureOpensFullScreen() throws Exception {
        Activity list = AppCalls.openLink("belvonor://comment/list/show?type=deal&resId=11");
        assertTrue(AppCalls.showsSoon(list, "Otter comment"));
        list.findViewById(R.id.image_0).performClick();
        assertTrue(org.robolectric.Shadows.shadowOf(list).getNextStartedActivity().getComponent().getClassName()
                .endsWith("CommentImagePreviewAct"));
    }

    @Test
    public void menuSharesACommentAsAPictureCard() throws Exception {
        Activity list = AppCalls.openLink("belvonor://comment/list/show?type=deal&resId=11");
        assertTrue(AppCalls.showsSoon(list, "Otter comment"));
        AppCalls.withText(list.getWindow().getDecorView(), "Otter comment").performLongClick();
        AppCalls.withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "分享评论").performClick();
        android.content.Intent card = org.robolectric.Shadows.shadowOf(list).getNextStartedActivity();
        assertTrue(AppCalls.showsSoon(org.robolectric.Robolectric.buildActivity(
                com.draleren.expressnews.comment.ShareDealCommentActivity.class, card).setup().get(), "Otter comment"));
    }
}
