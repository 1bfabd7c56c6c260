/*
 * Click handler that follows or unfollows a user, chosen by the user's current followed flag. A
 * click first sends logged-out users to the login screen, then may ask for confirmation before an
 * unfollow, then shows a loading dialog and sends the request. The flag on the UserProfile changes
 * only after the server replies with success, and then the optional ClickAction is notified.
 */
package follow;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.annotation.NonNull;

import ca.com.belvonor.android.R;

import com.CalleTo.CalleTo.ProtocalProcess.Api.User.UserApi;
import com.mb.library.ui.widget.LoadingDialog;
import com.mb.library.ui.widget.MultiButtonDialog;
import com.draleren.expressnews.more.set.AppSettings;
import com.draleren.expressnews.user.LoginActivity;
import com.draleren.expressnews.user.UserSession;

import callback.ResponseCallback;

import app.model.UserProfile;

import app.text.LocalizedText;

public class FollowClickListener implements View.OnClickListener {

    private final Context context;
    private final UserProfile user;
    private final ClickAction callback;
    /**
     * When true, an unfollow needs a confirmation dialog, while a follow never does; the
     * three-argument constructor sets it to true.
     */
    private final boolean confirmUnfollow;
    /**
     * Set by showLoadingDialog and cleared by dismissDialog, so each request holds one dialog at a
     * time.
     */
    private LoadingDialog loadingDialog;

    public FollowClickListener(@NonNull final Context context,
                               @NonNull final UserProfile user,
                               final ClickAction callback) {
        this(context, user, callback, true);
    }

    public FollowClickListener(@NonNull final Context context,
                               @NonNull final UserProfile user,
                               final ClickAction callback,
                               final boolean confirmUnfollow) {
        this.context = context;
        this.user = user;
        this.callback = callback;
        this.confirmUnfollow = confirmUnfollow;
    }

    private void dismissDialog() {
        if (loadingDialog != null) {
            // Dismisses the dialog only if it is still showing; the reference is dropped either
            // way.
            if (loadingDialog.getContext() != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
            loadingDialog = null;
        }
    }

    private void sendFollowRequest() {
        UserApi userApi = new UserApi(context);
        // The direction is fixed from the flag at send time, so on success the flag is set to
        // exactly what was sent.
        final boolean followRequested = !user.getIsFollowed();
        ResponseCallback listener;
        listener = new ResponseCallback() {
            @Override
            public void onResponse(Object response, Object tag) {
                // The local flag takes the sent direction only after the server accepts, so it keeps
                // matching what was last sent.
                user.setIsFollowed(followRequested);
                dismissDialog();
                if (callback != null) {
                    callback.onSuccess();
                }
            }

            @Override
            public void onError(Object error, Object tag) {
                // On error the flag stays as it was and the callback is not called.
                dismissDialog();
            }
        };
        showLoadingDialog();
        if (user.getIsFollowed()) {
            userApi.unfollowUser(user.getId(), listener, null);
        } else {
            userApi.followUser(user.getId(), listener, null);
        }
    }

    private void showLoadingDialog() {
        loadingDialog = LoadingDialog.create(context);
        loadingDialog.setMessage("loading...");
        // The user can cancel the dialog, but the request goes on and its reply still updates the
        // flag.
        loadingDialog.setCancelable(true);
        loadingDialog.show();

    }

    @Override
    public void onClick(View view) {
        if (!UserSession.isLoggedIn()) {
            Intent intent = new Intent(context, LoginActivity.class);
            // Starting an activity from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK.
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
            return;
        }

        if (user == null) {
            return;
        }

        // Example: for a followed user with confirmUnfollow true, the dialog appears and the
        // request is sent only on the primary action; an unfollowed user, or confirmUnfollow
        // false, sends the request at once.
        if (user.getIsFollowed() && confirmUnfollow) {
            MultiButtonDialog dlg = new MultiButtonDialog(context) {
                @Override
                public void onPrimaryAction() {
                    sendFollowRequest();
                }

                @Override
                public void onSecondaryAction() {

                }
            };
            // The title and button texts depend on the news channel setting, Chinese when it is on
            // and English otherwise, while the message text comes from LocalizedText.
            dlg.setMessageText(LocalizedText.pickLocalized("确认取消关注该用户吗？", "Are you sure to unfollow this user?"));
            dlg.setTitle(AppSettings.isNewsChannelEnabled() ? context.getResources().getString(R.string.belvonor_dialog_title) : context.getResources().getString(R.string.belvonor_dialog_title_en));
            dlg.setConfirmText(AppSettings.isNewsChannelEnabled() ? "确定" : "Unfollow");
            dlg.setCancelText(AppSettings.isNewsChannelEnabled() ? "取消" : "Cancel");
            dlg.show();
        } else {
            sendFollowRequest();
        }
    }
}
