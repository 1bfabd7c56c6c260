package com.draleren.expressnews.push.prizeadd;

import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import ca.com.belvonor.android.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Opened by class, as nothing starts it: the prize address form opens under its title bar and names the prize won. */
@RunWith(RobolectricTestRunner.class)
public class PrizeAddAddressActivityTest {

    @Test
    public void formNamesThePrize() {
        Intent intent = new Intent().putExtra("prizeId", "501").putExtra("prizeaddName", "Saffron Voucher prize");
        PrizeAddAddressActivity activity = Robolectric.buildActivity(PrizeAddAddressActivity.class, intent).setup().get();
        assertTrue(activity.findViewById(R.id.top_title).isShown());
        String info = ((TextView) activity.findViewById(R.id.prizeadd_info)).getText().toString();
        assertTrue(info, info.contains("Saffron Voucher prize"));
    }
}
