/*
 * Screen where the user enters an email address and requests an activation email, or, when started
 * with type "band", a bind-email variant with different texts. The send button validates and
 * normalizes the address, shows a progress dialog and calls UserApi.sendActiveEmail with the
 * activity as callback. handleResponse stores the result in a field and posts a message to the
 * handler. onHandleMessage then hides the progress and either shows a confirmation whose OK closes
 * the screen or toasts the server's tips.
 */
package com.draleren.expressnews.user;

import android.app.AlertDialog;
import android.content.DialogInterface;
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

import com.CalleTo.CalleTo.ProtocalProcess.Api.BaseBean;
import com.CalleTo.CalleTo.ProtocalProcess.Api.User.UserApi;
import com.mb.library.ui.slideback.SlideBackAppCompatActivity;
import com.mb.library.ui.widget.EditTextWithDeleteButton;
import com.mb.library.ui.widget.EmailAutoCompleteEditText;
import com.mb.library.utils.ScreenUtils;
import com.draleren.expressnews.more.set.AppSettings;
import com.draleren.expressnews.utils.ToastUtils;

import format.CountFormatter;

public class ActivateEmailActivity extends SlideBackAppCompatActivity {
    private ImageView emailIcon;
    private EmailAutoCompleteEditText emailInput;
    private TextView descText;
    private TextView descSubText;
    private Button actionButton;
    private ImageView clearIcon;
    /**
     * Last result of the send request, written in handleResponse and read in onHandleMessage; null
     * until a reply arrives.
     */
    private BaseBean response;
    /**
     * Defaults to the activation texts. An intent extra "type" equal to TYPE_BINDEMAIL switches
     * setupViews to the bind texts.
     */
    private String actionType = "active";
    private static final String TYPE_BINDEMAIL = "band";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.belvonor_user_active_email_layout);
        //status bar
        if (ScreenUtils.hasStatusBarHeight(this)) {
            View topLayout = findViewById(R.id.top_title_layout);
            topLayout.getLayoutParams().height = getStatusBarHeight() + getResources().getDimensionPixelSize(R.dimen.title_bar_height);
            topLayout.setPadding(0, getStatusBarHeight(), 0, 0);
            setImmersiveStatusBar(true);
        }
        // The default is overwritten only when the extra is present. A present but null extra sets
        // actionType to null, which setupViews treats as the activation variant.
        if (getIntent().hasExtra("type")) {
            actionType = getIntent().getStringExtra("type");
        }
        initViews(0);
    }

    @Override
    protected void onHandleMessage(Message msg) {
        dismissProgressDialog();
        // Any message reaching the handler is treated as the send reply; the message id is not
        // checked.
        if (response != null) {
            if (response.isSuccess()) {
                AlertDialog.Builder dlgAboutDialogBuilder = new AlertDialog.Builder(this)
                        .setTitle(AppSettings.isNewsChannelEnabled(this)?"提示":"Prompt")
                        .setMessage(AppSettings.isNewsChannelEnabled(this)?"已发送激活验证邮件到指定邮箱":"An activation email has been sent.");
                // Dialog texts are Chinese when the news channel setting is on and English
                // otherwise.
                String btnOK = AppSettings.isNewsChannelEnabled(this)?"确认":"OK";
                dlgAboutDialogBuilder.setPositiveButton(btnOK,(dialog,id) -> onPromptConfirmed(dialog,id)).show();
            } else {
                ToastUtils.showToast(response.getTips());
            }
        }
    }

    /**
     * 发送邮件成功后提示框点击确定事件处理
     */
    private void onPromptConfirmed(DialogInterface dialog, int id) {
        finish();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.active_btn) {
            sendActivationEmail();
        }else if(id == R.id.close_icon){
            // Empty text fires afterTextChanged, which hides the clear icon again.
            emailInput.setText("");
        }
    }

    private void sendActivationEmail() {
        String email = emailInput.getText().toString();
        // An address rejected by UserSession.isEmailValid sends nothing.
        if (!UserSession.isEmailValid(email, this)) {
            return;
        }
        // The normalized form, not the raw input, is what gets sent.
        email = CountFormatter.normalize(email);

        // The progress dialog stays up until onHandleMessage runs after the reply.
        showProgressDialog();
        UserApi userApi = new UserApi(this);
        userApi.sendActiveEmail(email, this, null);
    }

    @Override
    public void handleResponse(Object result, Object tag) {
        // Only a BaseBean reply is stored and forwarded. Message 2 makes the handler run
        // onHandleMessage.
        if (result instanceof BaseBean) {
            response = (BaseBean) result;
            handler.sendEmptyMessage(2);
        }
    }

    @Override
    protected void initTitleBar() {
        titleBar.setLeftImageRes(R.drawable.title_icon_back_pink);
    }

    @Override
    public void onLeftTitleClick(View v) {
        finish();
    }

    @Override
    protected void setupViews() {
        // The bind variant uses fixed Chinese strings, while the activation variant uses string
        // resources.
        if(TextUtils.equals(actionType,TYPE_BINDEMAIL)){
            actionButton.setText("发送邮件");
            descSubText.setText("您尚未绑定邮箱，无法进行密码修改，请先填写真实邮箱以完成账号绑定。");
            descText.setText("");
            emailInput.setHint(R.string.user_login_email_str);
            titleBar.setCenterText("绑定邮箱");
        }else{
            actionButton.setText(R.string.resend_active_email_btn_str);
            descSubText.setText(R.string.active_email_edit_str);
            descText.setText(R.string.active_email_str);
            emailInput.setHint(R.string.active_email_hint_str);
            titleBar.setCenterText(R.string.active_title_str);
        }
    }

    @Override
    protected void initView() {
        emailIcon = (ImageView) findViewById(R.id.icon_email);
        actionButton = (Button) findViewById(R.id.active_btn);
        actionButton.setOnClickListener(this);
        descSubText = (TextView) findViewById(R.id.des_sub_text);
        descText = (TextView) findViewById(R.id.des_text);
        emailInput = (EmailAutoCompleteEditText) findViewById(R.id.login_email);
        emailInput.setInputType(InputType.TYPE_CLASS_TEXT |
                InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        emailInput.setHintTextColor(this.getResources().getColor(R.color.color_d5d5d5));
        // The cached email is set before the watcher is attached, so the watcher does not run for
        // it. The email icon is set to its pressed image below regardless.
        emailInput.setText(UserSession.getCachedEmail(this));
        clearIcon = (ImageView) findViewById(R.id.close_icon);
        clearIcon.setOnClickListener(this);
        emailIcon.setImageResource(R.drawable.belvonor_user_icon_email_press);

        emailInput.addTextChangedListener(new EditTextWithDeleteButton.SimpleTextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Non-empty input shows the clear icon and the pressed email icon. Empty input,
                // including after the close icon clears it, hides the clear icon and restores the
                // normal email icon.
                if (s.length() > 0) {
                    clearIcon.setVisibility(View.VISIBLE);
                    emailIcon.setImageResource(R.drawable.belvonor_user_icon_email_press);
                } else {
                    clearIcon.setVisibility(View.GONE);
                    emailIcon.setImageResource(R.drawable.belvonor_user_icon_email_normal);
                }
            }
        });
    }
}
