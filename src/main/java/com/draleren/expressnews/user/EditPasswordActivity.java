/*
 * Runs the change-password screen: the user types the old and new password, and both values are
 * checked, RSA-encrypted and sent to the server. submitPasswordChange validates the normalized
 * text and calls beginRequest. It then encrypts each password with the public key from
 * config.BuildConfig, Base64-encodes the ciphertext and calls UserApi.changePassword with this
 * activity as receiver. The reply comes back through handleResponse, which stores it in resultBean
 * and posts message 2. onHandleMessage then reads resultBean on the handler side to toast the
 * outcome and close on success. A toggle button switches only the new-password field between
 * masked and plain text.
 */
package com.draleren.expressnews.user;

import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import ca.com.belvonor.android.R;

import org.bouncycastle.util.encoders.Base64;

import com.CalleTo.CalleTo.ProtocalProcess.Api.User.UserApi;
import com.CalleTo.CalleTo.ProtocalProcess.Api.User.UserInfoResponse;
import com.mb.library.ui.slideback.SlideBackAppCompatActivity;
import com.mb.library.ui.widget.EditTextWithDeleteButton;
import com.mb.library.utils.RsaEncryptor;
import com.mb.library.utils.ScreenUtils;
import com.draleren.expressnews.more.set.AppSettings;
import com.draleren.expressnews.utils.ToastUtils;

import format.CountFormatter;

public class EditPasswordActivity extends SlideBackAppCompatActivity {

    private Button submitButton;
    private EditTextWithDeleteButton oldPasswordInput;
    private EditTextWithDeleteButton newPasswordInput;
    private ImageView newPasswordIcon;
    private ImageView oldPasswordIcon;
    private Button toggleButton;
    /**
     * Starts false, which matches the masked input type both fields get in initViews;
     * togglePasswordVisibility is the only place that changes it.
     */
    boolean passwordVisible;
    /**
     * Written by handleResponse and read in onHandleMessage after the handler hop; it stays null
     * until a UserInfoResponse arrives.
     */
    UserInfoResponse resultBean;

    @Override
    public void onClick(View v) {
        // Both buttons are registered with this listener in initViews; any other view id is
        // ignored.
        int id = v.getId();

        if (id == R.id.edit_btn) {
            submitPasswordChange();
        } else if (id == R.id.show_password_btn) {
            togglePasswordVisibility();
        }
    }

    private void togglePasswordVisibility() {
        // The flag is flipped first so that getToggleButtonText and updateInputType both see the
        // new state.
        passwordVisible = !passwordVisible;

        toggleButton.setText(getToggleButtonText());
        updateInputType();

        // Changing the input type can move the caret, so it is put back at the end of the current
        // new-password text.
        Editable text = newPasswordInput.getEditText().getText();
        newPasswordInput.getEditText().setSelection(text.length());
    }

    private void submitPasswordChange() {
        try {
            // Nothing is started and no request is sent when either field is empty after
            // normalization; validateInputs has already shown the toast.
            if (!validateInputs()) {
                return;
            }
            beginRequest();

            String oldPasswordText = oldPasswordInput.getEditText().getText().toString();
            String newPasswordText = newPasswordInput.getEditText().getText().toString();

            // The same CountFormatter.normalize used in validateInputs is applied here, so the
            // text that passed the empty check is the text that gets encrypted.
            String oldPassword = CountFormatter.normalize(oldPasswordText);
            String newPassword = CountFormatter.normalize(newPasswordText);

            // 用公钥做RSA加密后再Base64编码
            RsaEncryptor rsaEncryptor = new RsaEncryptor();
            rsaEncryptor.setPublicKey(config.BuildConfig.getRsaPublicKey());
            // String.getBytes() uses the platform default charset; each password is encrypted on
            // its own with the same key.
            byte[] oldCode = rsaEncryptor.encrypt(rsaEncryptor.getPublicKey(), oldPassword.getBytes());
            byte[] newCode = rsaEncryptor.encrypt(rsaEncryptor.getPublicKey(), newPassword.getBytes());

            // The ciphertext is binary, so it is Base64-encoded to travel as a string.
            String old = new String(Base64.encode(oldCode));
            String now = new String(Base64.encode(newCode));

            UserApi ua = new UserApi(this);
            // The two encoded passwords go as the third and fourth arguments; passing this makes
            // the activity the receiver, which leads back to handleResponse.
            ua.changePassword(null, null, old, now,
                    this, null);
        } catch (Exception e) {
            // Any failure in encryption or request setup is only printed; the user gets no toast
            // from this path.
            e.printStackTrace();
        }
    }

    /**
     * Returns the label for the next action: while the password is visible the button offers hide,
     * otherwise show. When isNewsChannelEnabled is true the resources without the en_ prefix are
     * used, otherwise the en_ ones.
     */
    private int getToggleButtonText() {
        if (AppSettings.isNewsChannelEnabled(this)) {
            return passwordVisible ? R.string.user_hide_password_str : R.string.user_show_password_str;
        } else {
            return passwordVisible ? R.string.en_user_hide_password_str : R.string.en_user_show_password_str;
        }
    }

    /**
     * The old field is checked before the new one, so at most one toast appears per click; text
     * that normalizes to empty counts as missing.
     */
    private boolean validateInputs() {
        if (TextUtils.isEmpty(CountFormatter.normalize(oldPasswordInput.getEditText().getText().toString()))) {
            String message = AppSettings.isNewsChannelEnabled(this) ? "原始密码不能为空" : "Old password is required";
            ToastUtils.showToast(message);
            return false;
        }
        if (TextUtils.isEmpty(CountFormatter.normalize(newPasswordInput.getEditText().getText().toString()))) {
            String message = AppSettings.isNewsChannelEnabled(this) ? "新密码不能为空" : "New password is required";
            ToastUtils.showToast(message);
            return false;
        }
        return true;
    }

    private void updateInputType() {
        // Only the new-password field is switched; the old-password field keeps the masked type
        // set in initViews.
        if (!passwordVisible) {
            // 隐藏密码
            newPasswordInput.getEditText().setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        } else {
            newPasswordInput.getEditText().setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_NORMAL);
        }
    }

    @Override
    public void handleResponse(Object requestObview, Object requestid) {
        // Responses of any other type are dropped, so resultBean keeps its earlier value and no
        // message is posted.
        if (requestObview instanceof UserInfoResponse) {
            resultBean = (UserInfoResponse) requestObview;
            handler.sendEmptyMessage(2);
        }
    }

    @Override
    protected void initTitleBar() {
        titleBar.setLeftImageRes(R.drawable.title_icon_back_pink);
    }

    @Override
    protected void onHandleMessage(Message msg) {
        // The progress dialog is dismissed even when resultBean is null. On success a toast is
        // shown and the screen closes; on failure the server's tip text is shown and the screen
        // stays open.
        dismissProgressDialog();
        if (resultBean != null) {
            if (resultBean.isSuccess()) {
                String message = AppSettings.isNewsChannelEnabled(this) ? "密码修改成功" : "Update Success";
                ToastUtils.showToast(message);
                finish();
            } else {
                ToastUtils.showToast(resultBean.getTips());
            }
        }
    }

    @Override
    protected void setChineseTexts() {
        titleBar.setCenterText(R.string.user_edit_password_title_str);
        oldPasswordInput.getEditText().setHint(R.string.user_login_password_old_str);
        newPasswordInput.getEditText().setHint(R.string.user_edit_password_new_str);
        submitButton.setText(R.string.user_edit_password_title_str);
        // The toggle starts on the show label, matching passwordVisible being false at start.
        toggleButton.setText(R.string.user_show_password_str);
    }

    @Override
    protected void setEnglishTexts() {
        titleBar.setCenterText(R.string.en_user_edit_password_title_str);
        oldPasswordInput.getEditText().setHint(R.string.en_user_login_password_old_str);
        newPasswordInput.getEditText().setHint(R.string.en_user_edit_password_new_str);
        submitButton.setText(R.string.en_user_edit_password_title_str);
        toggleButton.setText(R.string.en_user_show_password_str);
    }

    @Override
    protected void initViews() {
        // Both fields get the light hint color and a masked text type. Both lock icons are set to
        // GONE, but the text watchers below still swap their images between the press and normal
        // drawables as text is entered or cleared.
        submitButton = findViewById(R.id.edit_btn);
        submitButton.setOnClickListener(this);

        newPasswordIcon = findViewById(R.id.icon_password);
        oldPasswordIcon = findViewById(R.id.icon_password_old);

        oldPasswordInput = findViewById(R.id.login_password_old);
        newPasswordInput = findViewById(R.id.login_password);

        oldPasswordInput.getEditText().setHintTextColor(getResources().getColor(R.color.color_d5d5d5));
        newPasswordInput.getEditText().setHintTextColor(getResources().getColor(R.color.color_d5d5d5));

        oldPasswordInput.getEditText().setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        newPasswordInput.getEditText().setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);

        newPasswordIcon.setVisibility(View.GONE);
        oldPasswordIcon.setVisibility(View.GONE);

        toggleButton = findViewById(R.id.show_password_btn);
        toggleButton.setOnClickListener(this);

        // Only afterTextChanged does work: a non-empty field gets the pressed lock image and an
        // empty one gets the normal image.
        oldPasswordInput.addTextWatcher(new EditTextWithDeleteButton.SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() > 0) {
                    oldPasswordIcon.setImageResource(R.drawable.belvonor_user_icon_lock_press);
                } else {
                    oldPasswordIcon.setImageResource(R.drawable.belvonor_user_icon_lock_normal);
                }
            }
        });

        newPasswordInput.addTextWatcher(new EditTextWithDeleteButton.SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() > 0) {
                    newPasswordIcon.setImageResource(R.drawable.belvonor_user_icon_lock_press);
                } else {
                    newPasswordIcon.setImageResource(R.drawable.belvonor_user_icon_lock_normal);
                }
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.belvonor_user_edit_password_layout);
        // When a status bar height applies, the title layout is made taller by that height and
        // padded at the top by the same amount, so its content sits below the translucent status
        // bar.
        if (ScreenUtils.hasStatusBarHeight(this)) {
            View layout = findViewById(R.id.top_title_layout);
            layout.getLayoutParams().height = getStatusBarHeight() + getResources().getDimensionPixelSize(R.dimen.title_bar_height);
            layout.setPadding(0, getStatusBarHeight(), 0, 0);
            setTranslucentStatusBar(true);
        }
        initPage(0);
    }

    @Override
    public void onLeftTitleClick(View v) {
        // The back icon in the title bar closes the screen without sending anything.
        finish();
    }
}
