/*
 * Drives the product-tag fragment against a local backend. A post holding one product is stored
 * for a signed-in user, and the fragment is added to a bare FragmentActivity. The test waits for
 * the product to show and taps it, which opens a price dialog. It types a price and confirms, then
 * reads the host's result code and the serialized label in the result intent.
 */
package com.draleren.expressnews.pribenex.compose.editphoto.addtip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.FragmentActivity;

import com.CalleTo.CalleTo.ProtocalProcess.Model.PribeNex.PribeNexLabel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import app.model.UserProfile;
import com.draleren.expressnews.user.UserSession;
import ca.com.belvonor.android.R;
import server.AppCalls;
import server.BackendServer;

/** A photo's product tag: the product picked asks for its final price, whose confirm hands the tag on with that price. */
@RunWith(RobolectricTestRunner.class)
public class SearchTipOfSpFragmentTest {
    private BackendServer server;
    private Context context;

    @Before
    public void start() throws Exception {
        server = AppCalls.startServer();
        context = RuntimeEnvironment.getApplication();
    }

    @After
    public void stop() throws Exception {
        AppCalls.stopServer(server);
    }

    @Test
    public void finalPriceConfirmHandsTheProductOnWithItsPrice() throws Exception {
        // The post is stored under this user's id, so the session is saved before the fragment is
        // added and starts showing products.
        UserProfile me = AppCalls.signUp(context, "tagger");
        UserSession.saveLoginUser(me, context);
        AppCalls.add(server.store(), "posts", "{id:'9',userId:'" + me.getId() + "',title:'Tea time',"
                + "sp:[{spId:'812',titleCn:'Harbourline Kettle',storeName:'Maple',discountDescCn:''}]}");
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, SearchTipOfSpFragment.newInstance("page_type_img", null)).commitNow();
        // The product arrives from the server asynchronously, so the test polls for its title
        // instead of reading the view once.
        AppCalls.until(() -> AppCalls.shows(host.getWindow().getDecorView(), "Harbourline Kettle"));

        AppCalls.tap(host.getWindow().getDecorView(), "Harbourline Kettle");
        // The price dialog opens only after the tap is handled, so the test waits for it before
        // reading the latest dialog.
        AppCalls.until(() -> ShadowDialog.getLatestDialog() != null);
        // The dialog's 取消 button shows that the price dialog is open. The price goes into its
        // final_price field, and 确定 confirms it.
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertTrue(AppCalls.shows(dialog, "取消"));
        ((EditText) dialog.findViewById(R.id.final_price)).setText("25");
        AppCalls.tap(dialog, "确定");

        // The fragment reports through its host, so the host's shadow holds both the result code
        // and the intent with the label.
        assertEquals(Activity.RESULT_OK, shadowOf(host).getResultCode());
        PribeNexLabel tag = (PribeNexLabel) shadowOf(host).getResultIntent().getSerializableExtra("extra_moon_show_tip");
        assertEquals("Harbourline Kettle", tag.getLabelLinkView().getName());
        // Only the tail of the extra info is pinned to the typed price "25"; the text before it is
        // left unchecked.
        assertTrue(tag.getLabelLinkView().getExtendInfo().endsWith("25"));
    }
}
