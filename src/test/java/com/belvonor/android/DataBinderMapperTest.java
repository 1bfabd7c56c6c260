/*
 * Inflates activity_message_detail_list through DataBindingUtil, which resolves the generated
 * binding class via the app's mapper, and checks that both the binding and its layoutContent view
 * come back non-null.
 */
package com.belvonor.android;

import static org.junit.Assert.assertNotNull;

import android.view.LayoutInflater;

import androidx.databinding.DataBindingUtil;

import ca.com.belvonor.android.R;

import com.belvonor.android.databinding.ActivityMessageDetailListBinding;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** DataBindingUtil loads the app's mapper and binds a layout by its tags. */
@RunWith(RobolectricTestRunner.class)
public class DataBinderMapperTest {

    @Test
    public void inflatesTheMessageListThroughTheAppMapper() {
        LayoutInflater inflater = LayoutInflater.from(RuntimeEnvironment.getApplication());
        ActivityMessageDetailListBinding binding =
                DataBindingUtil.inflate(inflater, R.layout.activity_message_detail_list, null, false);

        assertNotNull(binding);
        // A non-null layoutContent shows the tagged view was bound to its field, not just that an
        // empty binding was created.
        assertNotNull(binding.layoutContent);
    }
}
