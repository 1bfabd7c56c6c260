package com.draleren.expressnews.shoppingguide.editarticle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.PopupWindow;

import com.draleren.expressnews.shoppingguide.editarticle.postdeal.AddGoodsActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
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
}
