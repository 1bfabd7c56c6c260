package com.draleren.expressnews.shoppingguide.editarticle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.PopupWindow;
import android.widget.TextView;

import app.model.UserProfile;
import com.draleren.expressnews.shoppingguide.editarticle.postdeal.AddGoodsActivity;
import com.draleren.expressnews.user.UserSession;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import ca.com.belvonor.android.R;
import server.AppCalls;
import server.BackendServer;

/** The article editor on the start's phone screen: the editor's web view takes the room, its toolbar's words work once the body has focus. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = host.Start.Page.class)
public class EditArticleScreenTest {
    private BackendServer server;

    @Before
    public void start() throws Exception {
        server = AppCalls.startServer();
    }

    @After
    public void stop() throws Exception {
        AppCalls.stopServer(server);
    }

    /** (The web view takes its frame as on a device: the start's shadow.) The editor fills the screen under its title bar; with the body focused (the editor page's call), 插入 then 商品 opens the goods picker. */
    @Test
    public void editorTakesTheScreenAndItsInsertMenuOpensTheGoodsPicker() throws Exception {
        EditArticleActivity editor = Robolectric.buildActivity(EditArticleActivity.class).setup().get();
        WebView web = editor.findViewById(R.id.web_view);
        AppCalls.until(() -> web.getHeight() > 0);
        Rect seen = new Rect();
        assertTrue(web.getGlobalVisibleRect(seen) && seen.height() > editor.getWindow().getDecorView().getHeight() / 2);

        ((EditArticleWebFragment.JsBridge) shadowOf(web).getJavascriptInterface("dmEditor")).appGetFocusType("{\"focusType\":\"content\"}");
        shadowOf(Looper.getMainLooper()).idle();
        View root = editor.getWindow().getDecorView();
        assertTrue(AppCalls.withText(root, editor.getString(R.string.editor_insert)).isEnabled());
        AppCalls.tap(root, editor.getString(R.string.editor_insert));
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        AppCalls.tap(menu.getContentView(), editor.getString(R.string.editor_product));
        assertEquals(AddGoodsActivity.class.getName(), shadowOf(editor).getNextStartedActivity().getComponent().getClassName());
    }

    /** An own article opened on its preview, then recreated (as on a rotation): publish still sends the draft, and the article is published. */
    @Test
    public void previewRecreatedStillPublishesTheDraft() throws Exception {
        UserProfile me = AppCalls.signUp(RuntimeEnvironment.getApplication(), "quillwright");
        UserSession.saveLoginUser(me, RuntimeEnvironment.getApplication());
        AppCalls.add(server.store(), "articles", "{id:'9801',userId:'" + me.getId() + "',title:'Quindle Lantern Walk',state:'draft'}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EditArticleActivity.class)
                .putExtra("articleId", "9801").putExtra("isPreview", true);
        ActivityController<EditArticleActivity> editor = Robolectric.buildActivity(EditArticleActivity.class, intent).setup();
        String publish = editor.get().getString(R.string.edit_article_publish);
        AppCalls.until(() -> publish.contentEquals(((TextView) editor.get().findViewById(R.id.edit_article_action)).getText()));
        assertEquals(publish, ((TextView) editor.get().findViewById(R.id.edit_article_action)).getText().toString());
        editor.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        editor.get().findViewById(R.id.edit_article_action).performClick();
        AppCalls.until(() -> "published".equals(server.store().find("articles", "id", "9801").get("state").getAsString()));
        assertEquals("published", server.store().find("articles", "id", "9801").get("state").getAsString());
    }
}
