package com.draleren.expressnews.home;

import android.content.Context;

import com.CalleTo.CalleTo.ProtocalProcess.Model.Others.DmAdGroupItem;
import com.CalleTo.CalleTo.ProtocalProcess.Model.shoppingguide.PublicTest;
import com.bumptech.glide.Glide;
import ca.com.belvonor.android.R;

import java.util.List;

/**
 * The product tests of a public-test group ad in a horizontal strip (image, title, applicants), then a "more" cell. A tap
 * reports the cell's position; the more cell's position is the number of tests.
 */
public class DmAdPublicTestGroupAdapter extends DmAdGuideGroupAdapter {

    public DmAdPublicTestGroupAdapter(Context context, List<DmAdGroupItem> items) {
        super(context, items);
    }

    @Override
    protected void bindCard(CardViewHolder holder, DmAdGroupItem item) {
        PublicTest test = item.publicTest;
        Glide.with(context).load(test != null ? test.image : null).into(holder.image);
        holder.title.setText(test != null ? test.title : "");
        holder.subtitle.setText(test != null ? context.getString(R.string.ad_group_applicants, test.applicantsCount) : "");
    }
}
