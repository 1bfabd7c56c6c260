/*
 * Builds the prize address form directly from intents. The first test needs no server: it checks
 * that the title bar shows and that the info text names the prize from the extras. The second test
 * starts its own server inside try/finally, since the class has no setup methods. It signs up,
 * fills six fields, submits, and waits for a prizeClaims record on the server.
 */
package com.draleren.expressnews.push.prizeadd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.mb.library.ui.widget.EditTextWithDeleteButton;

import ca.com.belvonor.android.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.AppCalls;
import server.BackendServer;

/** Opened by class, as nothing starts it: the prize address form opens under its title bar and names the prize won. */
@RunWith(RobolectricTestRunner.class)
public class PrizeAddAddressActivityTest {

    @Test
    public void formNamesThePrize() {
        // Only the extras feed this check, so no server or sign-up is needed.
        Intent intent = new Intent().putExtra("prizeId", "501").putExtra("prizeaddName", "Saffron Voucher prize");
        PrizeAddAddressActivity activity = Robolectric.buildActivity(PrizeAddAddressActivity.class, intent).setup().get();
        assertTrue(activity.findViewById(R.id.top_title).isShown());
        String info = ((TextView) activity.findViewById(R.id.prizeadd_info)).getText().toString();
        // The info text is passed as the assertion message, so a failure prints what the form
        // actually showed.
        assertTrue(info, info.contains("Saffron Voucher prize"));
    }

    /** The four address fields reach the server as one address whose parts stay apart. */
    @Test
    public void submittedAddressKeepsItsPartsApart() throws Exception {
        BackendServer server = AppCalls.startServer();
        try {
            AppCalls.signUp(RuntimeEnvironment.getApplication(), "winner");
            PrizeAddAddressActivity form = Robolectric.buildActivity(PrizeAddAddressActivity.class,
                    new Intent().putExtra("prizeId", "501")).setup().get();
            // fields and typed are parallel arrays: index i of one matches index i of the other.
            int[] fields = {R.id.edit_userName, R.id.edit_user_address, R.id.edit_user_city, R.id.edit_user_continent,
                    R.id.edit_user_street, R.id.edit_user_phone};
            String[] typed = {"Pat", "12 Quill St", "Toronto", "ON", "Unit 4", "4165550100"};
            // Each widget's text is set through its inner EditText.
            for (int i = 0; i < fields.length; i++) {
                ((EditTextWithDeleteButton) form.findViewById(fields[i])).getEditText().setText(typed[i]);
            }
            form.findViewById(R.id.prizeadd_submit_btn).performClick();
            AppCalls.until(() -> server.store().list("prizeClaims").size() > 0);
            // The expected address joins the address, city, continent and street values in that
            // order with ", ". The name and phone are not part of it.
            assertEquals("12 Quill St, Toronto, ON, Unit 4",
                    server.store().list("prizeClaims").get(0).getAsJsonObject().get("address").getAsString());
        } finally {
            // finally stops the server even when the wait or the assertion fails.
            AppCalls.stopServer(server);
        }
    }
}
