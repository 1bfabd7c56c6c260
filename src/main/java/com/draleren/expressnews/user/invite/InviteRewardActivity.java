/*
 * Shows an invitation reward screen that reads a gift card amount and an inviter name from the
 * launching intent and pops its content in with a scale animation. On creation it tells the server
 * that the invited reward was read, and it ignores the outcome. The receive button goes to
 * NewUserRewardActivity and finishes this screen. A user who is not logged in is first sent to
 * LoginActivity, and onActivityResult continues the flow after a successful login.
 */
package com.draleren.expressnews.user.invite;

import io.reactivex.rxjava3.schedulers.Schedulers;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.Nullable;

import ca.com.belvonor.android.R;

import com.CalleTo.CalleTo.ProtocalProcess.Api.ApiResponse;
import com.mb.library.ui.activity.BaseActivity;
import com.draleren.expressnews.user.LoginActivity;
import com.draleren.expressnews.user.UserSession;

import api.user.UserApi;

public class InviteRewardActivity extends BaseActivity {

    private View contentView;
    private String inviterName;
    private int giftCardSum;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_invite_reward);

        Intent intent = getIntent();
        // A missing gift_card_sum extra shows 0. A missing inviter_name yields null, and that null
        // is passed into the tips_user_invite format as it is.
        giftCardSum = intent.getIntExtra("gift_card_sum", 0);
        inviterName = intent.getStringExtra("inviter_name");

        contentView = findViewById(R.id.content_view);
        TextView giftCardText = findViewById(R.id.invite_gift_card);
        giftCardText.setText(String.valueOf(giftCardSum));

        TextView inviteInfo = findViewById(R.id.invite_info);
        inviteInfo.setText(getString(R.string.tips_user_invite, inviterName));

        Button receiveReward = findViewById(R.id.btn_receive_reward);
        // Drawing the glyphs with FILL_AND_STROKE and a 1.5px stroke thickens the button text
        // beyond its normal weight.
        Paint tp = receiveReward.getPaint();
        tp.setStyle(Paint.Style.FILL_AND_STROKE);
        tp.setStrokeWidth(1.5f);
        receiveReward.setOnClickListener(this::onReceiveRewardClicked);
        findViewById(R.id.ic_close).setOnClickListener(this::onCloseClicked);

        // The subscription is not stored and both handlers are empty, so neither the success nor
        // the failure of this call changes the screen.
        UserApi.getInstance().readInvitedReward()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(InviteRewardActivity::ignoreRewardLoaded, InviteRewardActivity::ignoreRewardError);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Scales from 10% to full size around the view's centre over 300 ms. Because it runs in
        // onResume, it replays each time the screen returns to the front, for example after the
        // login screen closes.
        ScaleAnimation animation = new ScaleAnimation(0.1f, 1f, 0.1f, 1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(300);
        contentView.startAnimation(animation);
    }

    private static void ignoreRewardLoaded(ApiResponse<?> listApiResponse) throws Throwable {

    }

    private static void ignoreRewardError(Throwable throwable) throws Throwable {

    }

    private void onReceiveRewardClicked(View view) {
        if (!UserSession.isLoggedIn()) {
            // Request code 281 is matched in onActivityResult, which continues to the reward page
            // after the login completes.
            startActivityForResult(new Intent(this, LoginActivity.class), 281);
        } else {
            NewUserRewardActivity.start(this);
            finish();
        }
    }

    private void onCloseClicked(View view) {
        finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK for request 281 moves on. A cancelled login leaves this screen open, so
        // the user can try again or close it.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 281) {
                NewUserRewardActivity.start(this);
                finish();
            }
        }
    }
}
