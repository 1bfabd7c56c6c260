/*
 * Shows a lawyer's free-text description and switches the section's content off when there is
 * nothing to show. After the base constructor runs, initViews looks up the text view in rootView;
 * setDesc then toggles content visibility and fills the text.
 */
package com.draleren.expressnews.local.lawyer;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import ca.com.belvonor.android.R;

import deal.venue.widget.BaseVenueView;

public class LawyerIntroductionDescView extends BaseVenueView {

    private TextView descText;

    LawyerIntroductionDescView(Context context) {
        super(context);
        initViews();
    }

    @Override
    public void onClick(View view) {
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_lawyer_introduction_desc;
    }

    private void initViews() {
        descText = rootView.findViewById(R.id.text_desc);
    }

    public void setDesc(String desc) {
        // Null and empty strings both take this branch, so the text view keeps whatever it held
        // before.
        if (TextUtils.isEmpty(desc)) {
            setContentVisible(false);
            return;
        }

        setContentVisible(true);
        descText.setText(desc);
    }
}
