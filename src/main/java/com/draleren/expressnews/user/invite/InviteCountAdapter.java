/*
 * Binds invitee counts into three text views of a detail section; setInviteeCount writes straight
 * to the views found in bindView, so it must run after bindView.
 */
package com.draleren.expressnews.user.invite;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import ca.com.belvonor.android.R;

import com.draleren.expressnews.dataengine.user.model.InviteInfo;
import com.draleren.expressnews.pribenex.detail.DetailSection;

/**
 * How many users were invited, how many passed their task and how many are under review.
 */
public class InviteCountAdapter extends DetailSection<InviteInfo.InviteeCount> {
    private TextView allView;
    private TextView passedView;
    private TextView reviewView;

    public InviteCountAdapter(Context context) {
        // Starts with no item; the count arrives later through setInviteeCount.
        super(context, null);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.layout_invite_count;
    }

    @Override
    protected void bindView(@NonNull View rootView) {
        allView = rootView.findViewById(R.id.invite_count_all);
        passedView = rootView.findViewById(R.id.invite_count_passed);
        reviewView = rootView.findViewById(R.id.invite_count_review);
    }

    public void setInviteeCount(InviteInfo.InviteeCount count) {
        // Each label is a caption, a line break and a number, and a null count shows 0 in all
        // three.
        this.item = count;
        allView.setText("已邀请\n" + (count == null ? 0 : count.getAll()));
        passedView.setText("已完成\n" + (count == null ? 0 : count.getPassed()));
        reviewView.setText("审核中\n" + (count == null ? 0 : count.getUnderReview()));
    }
}
