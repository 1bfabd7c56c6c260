package com.belvonor.android.databinding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import ca.com.belvonor.android.R;

import com.belvonor.android.BR;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ViewCommonSimpleTextItemBindingImplTest {

    /** The Impl maps the layout's views by its root tag and ids, and its text variable reaches the TextView. */
    @Test
    public void bindsViewsAndAppliesTextVariable() {
        View root = LayoutInflater.from(RuntimeEnvironment.getApplication())
                .inflate(R.layout.view_common_simple_text_item, null, false);

        ViewCommonSimpleTextItemBindingImpl binding = new ViewCommonSimpleTextItemBindingImpl(null, root);

        assertSame(root, binding.getRoot());
        assertSame(root.findViewById(R.id.tv_text), binding.tvText);
        assertEquals(true, binding.setVariable(BR.textStr, "Mehr anzeigen"));
        binding.executePendingBindings();
        assertEquals("Mehr anzeigen", binding.tvText.getText().toString());
        assertEquals(false, binding.setVariable(BR.viewModel, new Object()));
    }
}
