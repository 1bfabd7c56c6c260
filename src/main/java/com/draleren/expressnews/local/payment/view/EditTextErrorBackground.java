/*
 * Changes the view's background to show whether validation passed. A null error message selects
 * the normal background and any other message selects the error one.
 */
package com.draleren.expressnews.local.payment.view;

import android.content.res.Resources;
import android.view.View;

import androidx.annotation.Nullable;

import ca.com.belvonor.android.R;

class EditTextErrorBackground implements StripeEditText.ValidationListener {
    private View view;
    private final int mainColor;
    private final int cardEditColor;

    EditTextErrorBackground(View view) {
        this.view = view;
        Resources resources = view.getResources();
        this.cardEditColor = resources.getColor(R.color.color_bg_card_edit);
        this.mainColor = resources.getColor(R.color.dm_main);
    }

    @Override
    public void onValidationChanged(@Nullable String errorMessage) {
        // Disabled views and a null view keep their current background.
        if (view != null && view.isEnabled()) {
            if (errorMessage == null) {
                view.setBackgroundResource(R.drawable.payment_edit_bg_normal);
            } else {
                view.setBackgroundResource(R.drawable.payment_edit_bg_error);
            }
        }
    }
}
