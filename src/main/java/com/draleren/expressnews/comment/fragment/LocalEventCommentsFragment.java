/*
 * Shows the comment list for a local event through the shared comments base class, with no deal
 * card. newInstance packs the ids into arguments along with an "extra_type" of "local_event".
 * initListeners hides the original-deal banner and the share view, and updateEmptyState hides the
 * deal layout whatever deal is set.
 */
package com.draleren.expressnews.comment.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import ca.com.belvonor.android.R;

import com.CalleTo.CalleTo.ProtocalProcess.Model.local.LocalDeal;
import com.draleren.expressnews.comment.CommentsBaseFragment;

public class LocalEventCommentsFragment extends CommentsBaseFragment<LocalDeal> {


    @Override
    protected void shareByEmail() {

    }

    @Override
    protected void shareToFacebook() {

    }

    @Override
    protected void showMoreShare() {

    }

    @Override
    protected void shareToQzone() {

    }

    @Override
    protected void shareBySms() {

    }

    @Override
    protected void shareToWeibo() {

    }

    @Override
    protected void shareToWechat(boolean isTimeline) {

    }

    @Override
    protected void shareToQq() {

    }

    /**
     * replyCount is stored under "extra_event_id". scrollTo is added only when non-empty, and the
     * caller's bundle only when non-null. Unlike the local deal screen, no complaint resource type
     * is put into the arguments.
     */
    public static LocalEventCommentsFragment newInstance(@NonNull String localDealId, @Nullable String scrollTo, int replyCount, Bundle bundle) {
        LocalEventCommentsFragment fragment = new LocalEventCommentsFragment();
        Bundle b = new Bundle();
        b.putString("extra_res_id", localDealId);
        b.putInt("extra_event_id", replyCount);
        b.putString("extra_res_type", "local");
        b.putString("extra_type", "local_event");
        if (!TextUtils.isEmpty(scrollTo)) {
            b.putString("extra_comment_id", scrollTo);
        }

        if (bundle != null) {
            b.putBundle("extra_bundle", bundle);
        }
        fragment.setArguments(b);
        return fragment;
    }

    @Override
    protected void resetListPage() {

    }

    @Override
    protected void loadOnlyPostData() {

    }

    @Override
    protected void loadExtraData() {

    }

    @Override
    protected void initListeners() {
        super.initListeners();
        View ctaParent = rootView.findViewById(R.id.layout_original_deal);
        ctaParent.setVisibility(View.GONE);
        if (shareView != null) {
            shareView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void updateEmptyState() {
        // Events get no card, so every refresh hides the deal layout without reading getDeal().
        advDealLayout.setVisibility(View.GONE);
    }
}
