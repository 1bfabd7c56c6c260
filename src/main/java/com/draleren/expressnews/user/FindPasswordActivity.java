/*
 * Runs the forgotten-password screen: the user enters an email and asks the server to send a reset
 * email. A click on the find button checks the raw text with UserSession.isEmailValid, calls
 * beginRequest and sends the normalized text through UserApi.requestPasswordReset, with this
 * activity as receiver. handleResponse stores the reply and posts message 2. onHandleMessage
 * dismisses the progress dialog and shows either a confirmation dialog or an error toast. A text
 * watcher shows the clear icon and the pressed email image only while the field has text.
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
import android.widget.TextView;

import ca.com.belvonor.android.R;

import com.CalleTo.CalleTo.ProtocalProcess.Api.User.UserApi;
import com.CalleTo.CalleTo.ProtocalProcess.Api.User.UserInfoResponse;
import com.mb.library.ui.slideback.SlideBackAppCompatActivity;
import com.mb.library.ui.widget.EditTextWithDeleteButton;
import com.mb.library.ui.widget.EmailAutoCompleteEditText;
import com.mb.library.ui.widget.MultiButtonDialog;
import com.mb.library.utils.ScreenUtils;
import com.draleren.expressnews.utils.ToastUtils;

import format.CountFormatter;

public class FindPasswordActivity extends SlideBackAppCompatActivity {

    private TextView descriptionText;
    private EmailAutoCompleteEditText emailInput;
    private Button findButton;
    private ImageView emailIcon;
    private ImageView clearButton;
    /**
     * Set by handleResponse and read in onHandleMessage; it stays null until a UserInfoResponse
     * arrives.
     */
    private UserInfoResponse resultBean;

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.close_icon) {
            // Emptying the field fires the text watcher, which hides the clear icon again.
            emailInput.setText("");
        } else if (v.getId() == R.id.find_btn) {
            // The raw text is validated with UserSession.isEmailValid; the normalized text is what
            // gets sent.
            if (!isEmailValid()) {
                return;
            }

            // Only reached once validation passes, so a bad address starts no request.
            beginRequest();

            String emailInputText = emailInput.getText().toString();
            emailInputText = CountFormatter.normalize(emailInputText);

            UserApi ua = new UserApi(this);
            // Passing this as the receiver leads the reply back to handleResponse.
            ua.requestPasswordReset(emailInputText, this, null);
        }
    }

    private boolean isEmailValid() {
        String email = emailInput.getText().toString();
        return UserSession.isEmailValid(email, this);
    }

    @Override
    public void handleResponse(Object requestObview, Object requestid) {
        // Other response types are ignored and no message is posted.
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
        // On success a confirmation dialog opens whose button callbacks are empty, and the
        // activity stays open. On failure the server tip is shown, or a fixed fallback message
        // when the tip is empty.
        dismissProgressDialog();
        if (resultBean != null) {
            if (resultBean.isSuccess()) {
                MultiButtonDialog dialog = new MultiButtonDialog(this, "one") {
                    @Override
                    public void onPrimaryAction() {
                    }

                    @Override
                    public void onSecondaryAction() {
                    }
                };
                dialog.setTitle("修改密码");
                dialog.setMessageText("已发送找回密码邮件到指定邮箱");
                dialog.setConfirmText("确定");
                dialog.show();
            } else {
                String tip = resultBean.getTips();
                tip = TextUtils.isEmpty(tip) ? "发送邮件失败，请稍后再试" : tip;
                ToastUtils.showToast(tip);
            }
        }
    }

    @Override
    protected void setChineseTexts() {
        titleBar.setCenterText(R.string.user_find_password_str);
        descriptionText.setText(R.string.user_find_password_des_str);
        findButton.setText(R.string.user_active_email_btn_str);
        // The find button's click listener is attached here and in setEnglishTexts rather than in
        // initViews, so the button responds only after one of these methods has run.
        findButton.setOnClickListener(this);
        emailInput.setHint(R.string.user_login_email_str);
    }

    @Override
    protected void setEnglishTexts() {
        titleBar.setCenterText(R.string.en_user_find_password_str);
        descriptionText.setText(R.string.en_user_find_password_des_str);
        findButton.setText("Send");
        findButton.setOnClickListener(this);
        emailInput.setHint(R.string.en_user_login_email_str);
    }

    @Override
    protected void initViews() {
        descriptionText = findViewById(R.id.des_text);
        findButton = findViewById(R.id.find_btn);
        emailIcon = findViewById(R.id.icon_email);

        emailInput = findViewById(R.id.login_email);
        // Uses the email text variation so the keyboard offers email input.
        emailInput.setInputType(InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS | InputType.TYPE_CLASS_TEXT);
        emailInput.setHintTextColor(getResources().getColor(R.color.color_d5d5d5));

        clearButton = findViewById(R.id.close_icon);
        clearButton.setOnClickListener(this);

        emailInput.addTextChangedListener(new EditTextWithDeleteButton.SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The clear icon and the highlighted email image follow whether the field has any
                // text.
                if (s.length() > 0) {
                    clearButton.setVisibility(View.VISIBLE);
                    emailIcon.setImageResource(R.drawable.belvonor_user_icon_email_press);
                } else {
                    clearButton.setVisibility(View.GONE);
                    emailIcon.setImageResource(R.drawable.belvonor_user_icon_email_normal);
                }
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.belvonor_user_find_password_layout);
        // When a status bar height applies, the title layout is made taller by that height and
        // padded down by it, so it sits below the translucent status bar.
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
        // The back icon closes the screen whether or not a request was sent.
        finish();
    }
}
