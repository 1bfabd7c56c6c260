/*
 * Lets the user change their nickname. On create, the field is filled from the nickname cached in
 * UserSession. Typing swaps the user icon between the pressed and normal images depending on
 * whether the field is empty. The edit button validates the name, shows a progress dialog and
 * sends an update with only the nickname set. A successful reply saves the returned user info to
 * the session, posts a NameChangedEvent on the event bus and closes the screen; a failed one shows
 * the server's tip.
 */
package com.draleren.expressnews.user;

import android.os.Bundle;
import android.text.Editable;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import ca.com.belvonor.android.R;

import com.CalleTo.CalleTo.ProtocalProcess.Api.User.UserApi;
import com.CalleTo.CalleTo.ProtocalProcess.Api.User.UserInfoResponse;
import com.mb.library.ui.slideback.SlideBackAppCompatActivity;
import com.mb.library.ui.widget.EditTextWithDeleteButton;
import com.mb.library.utils.ScreenUtils;
import com.draleren.expressnews.more.set.AppSettings;
import com.draleren.expressnews.utils.ToastUtils;

import bus.EventBus;
import userevent.NameChangedEvent;

public class EditNicknameActivity extends SlideBackAppCompatActivity {
    private Button editButton;
    private EditTextWithDeleteButton nicknameEdit;
    private ImageView userIcon;

    /**
     * Holds the most recent update reply.
     */
    UserInfoResponse userInfoResponse;

    /**
     * Returns without sending anything when UserSession.isUsernameValid rejects the name.
     */
    private void submitNickname() {
        String nickname = nicknameEdit.getEditText().getText().toString();
        if (!UserSession.isUsernameValid(nickname, this)) {
            return;
        }

        this.showProgressDialog();

        UserApi userApi = new UserApi(this);
        // Only the nickname is passed. The other fields and the request tag are null, so
        // handleResponse does not check a tag.
        userApi.updateUserInfo(nickname, null, null,
                null, this, null);
    }

    private void loadNickname() {
        nicknameEdit.getEditText().setText(UserSession.getCachedNickname(this));
    }

    @Override
    public void handleResponse(Object result, Object request) {
        // The progress dialog is closed before the type check, so any reply ends the wait, even
        // one that is not a UserInfoResponse.
        this.dismissProgressDialog();
        if (result instanceof UserInfoResponse) {
            userInfoResponse = (UserInfoResponse) result;
            if (userInfoResponse.isSuccess() && userInfoResponse.getResponseData() != null) {
                UserSession.saveLoginUser(userInfoResponse.getResponseData().getUserInfo(), this);
                // The event is posted only when the returned user info carries a non-null name.
                if (userInfoResponse.getResponseData().getUserInfo() != null && userInfoResponse.getResponseData().getUserInfo().name != null) {
                    EventBus.getInstance().post(new NameChangedEvent(userInfoResponse.getResponseData().getUserInfo().name));
                }
                // The message language follows AppSettings.isNewsChannelEnabled: Chinese when it
                // is on, English otherwise.
                ToastUtils.showToast(AppSettings.isNewsChannelEnabled(EditNicknameActivity.this) ? "昵称修改成功" : "Update Success!");
                finish();
            } else {
                ToastUtils.showToast(userInfoResponse.getTips());
            }
        }
    }

    @Override
    protected void initTitleBar() {
        topTitleView.setLeftImageRes(R.drawable.title_icon_back_pink);
    }

    @Override
    protected void setTitleChinese() {
        // The title and the button text are set together so both follow the same language.
        topTitleView.setCenterText(R.string.user_nickename_title_str);
        editButton.setText(R.string.user_nickename_edit_btn_str);
    }

    @Override
    protected void setTitleEnglish() {
        topTitleView.setCenterText(R.string.en_user_nickename_title_str);
        editButton.setText(R.string.en_user_nickename_edit_btn_str);
    }

    @Override
    protected void requestData(int type) {

    }

    @Override
    protected void initViews() {
        editButton = (Button) this.findViewById(R.id.edit_btn);
        // Clicks go to onClick below, which acts only on this button's id.
        editButton.setOnClickListener(this);
        nicknameEdit = (EditTextWithDeleteButton) this.findViewById(R.id.user_nickname);
        userIcon = (ImageView) this.findViewById(R.id.icon_user);
        nicknameEdit.addTextWatcher(new EditTextWithDeleteButton.SimpleTextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The pressed icon shows while the field has any text, and the normal icon when it
                // is empty.
                if (s.length() > 0) {
                    userIcon.setImageResource(R.drawable.belvonor_user_icon_user_press);
                } else {
                    userIcon.setImageResource(R.drawable.belvonor_user_icon_user_normal);
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.edit_btn) {
            submitNickname();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.belvonor_user_edit_nickname_layout);

        // Where a status bar height is reported, the title layout grows by that height and is
        // padded down by it to sit below the translucent status bar.
        if (ScreenUtils.hasStatusBarHeight(this)) {
            View topView = this.findViewById(R.id.top_title_layout);
            topView.getLayoutParams().height = this.getStatusBarHeight() + this.getResources().getDimensionPixelSize(R.dimen.title_bar_height);
            topView.setPadding(0, this.getStatusBarHeight(), 0, 0);
            this.setTranslucentStatusBar(true);
        }

        initPage(0);

        loadNickname();
    }

    @Override
    public void onLeftTitleClick(View view) {
        // The back action in the title bar closes the screen without saving.
        finish();
    }

}
