/*
 * Runs the screen that links a third-party sign-in (the serialized "bind_info" extra) to an
 * account, either by registering a new account or by logging in to an existing one, on two pager
 * pages. Each page's views are inflated lazily by the pager adapter and wired up by its init
 * method, and the two submit methods fill one shared request object before calling UserApi.
 * Responses come back through handleResponse: a LoginResponse saves the user and token and then
 * starts the bind call, whose UserInfoResponse finishes the activity with RESULT_OK or shows the
 * server tips and logs out. onCreate must set bindInfo before any page or title setup, because
 * those steps read it without a null check.
 */
package com.draleren.expressnews.user;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import message.MessageCount;

import events.MessageCountEvent;

import ca.com.belvonor.android.R;

import com.CalleTo.CalleTo.ProtocalProcess.Api.User.LoginResponse;
import com.CalleTo.CalleTo.ProtocalProcess.Api.User.UserApi;
import com.CalleTo.CalleTo.ProtocalProcess.Api.User.UserInfoResponse;
import com.mb.library.ui.slideback.SlideBackAppCompatActivity;
import com.mb.library.ui.widget.CompatTabPageIndicator;
import com.mb.library.ui.widget.EditTextWithDeleteButton;
import com.mb.library.ui.widget.EmailAutoCompleteEditText;
import com.mb.library.utils.RsaEncryptor;
import com.mb.library.utils.ScreenUtils;
import com.draleren.expressnews.more.set.AppSettings;
import com.draleren.expressnews.utils.ToastUtils;

import bus.EventBus;

import format.CountFormatter;

import org.bouncycastle.util.encoders.Base64;

import java.util.ArrayList;
import java.util.Arrays;

public class BindLibAccountTabAct extends SlideBackAppCompatActivity {
    private static final String TAG = BindLibAccountTabAct.class.getSimpleName();

    /**
     * Root views of the two pager pages; each stays null until the adapter creates its page, and
     * so do the widgets looked up from it.
     */
    private View registerView;
    private View loginView;

    private EmailAutoCompleteEditText registerEmailEdit;
    private EditTextWithDeleteButton registerNameEdit;
    private EditTextWithDeleteButton registerPasswordEdit;
    private ImageView registerEmailIcon, registerUserIcon;
    private ImageView registerPasswordIcon;
    private ImageView registerCloseIcon;
    private Button registerButton;
    private CheckBox agreeCheckBox;
    private Button showPasswordButton;
    private TextView pushMessageText;
    private EmailAutoCompleteEditText loginEmailEdit;
    private EditTextWithDeleteButton loginPasswordEdit;
    private Button loginButton;
    private ImageView loginEmailIcon, loginPasswordIcon;
    private ImageView loginCloseIcon;

    /**
     * Read before it is flipped: true means the register password is currently masked, and the
     * toggle uses the old value to choose both the new label and the new input type.
     */
    private boolean passwordHidden = true;
    // Which page the pager shows: the register tab (page 0) or the login tab.
    private boolean registerTabSelected = true;

    /**
     * Third-party identity from the launching intent; its nickname pre-fills the register name
     * field and feeds the title, with its id as fallback.
     */
    private ThirdPartyLoginInfo bindInfo;
    /**
     * One request object reused by both submit paths, so a field set by one submission (name,
     * newsletter, bind flag) stays on it for the next unless overwritten.
     */
    private final UserApi.LoginParams bindRequest = new UserApi.LoginParams();
    /**
     * Latest results from the two network steps, kept in fields so the handlers can read them
     * after handleResponse stores them.
     */
    private UserInfoResponse simpleResponse;
    private LoginResponse userInfoResponse;

    /**
     * Called from the pager's page callback with position == 0, so page 1 sets this to false.
     */
    private void setRegisterTabSelected(boolean registerTabSelected) {
        this.registerTabSelected = registerTabSelected;
    }

    /**
     * Last step of the chain: the progress dialog opened at submit is closed here whatever the
     * outcome.
     */
    private void handleSimpleResponse() {
        dismissProgressDialog();
        // A null response does nothing, so the screen stays open with the dialog dismissed.
        if (this.simpleResponse != null) {
            if (simpleResponse.isSuccess()) {
                // Success returns RESULT_OK to the caller and closes the screen.
                setResult(RESULT_OK);


                finish();

            } else {
                // On failure the session saved in handleUserInfoResponse is undone and the
                // "loginstatechange" broadcast announces the logout to local listeners.
                ToastUtils.showToast(simpleResponse.getTips());
                UserSession.logout();
                LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("loginstatechange"));
            }
        }
    }

    /**
     * Second network step, started only after a successful LoginResponse; its answer reaches
     * handleResponse as a UserInfoResponse.
     */
    private void fetchUserInfo() {
        new UserApi(this).bindThirdParty(this.bindInfo, this, null);
    }

    /**
     * Sends the existing-account form: it reads the login page fields (loginEmailEdit,
     * loginPasswordEdit) and is triggered by the login page button.
     */
    private void submitRegisterBind() {

        try {

            // Throws if the login page has not been created yet, since loginEmailEdit is still
            // null; the catch below then only prints the trace.
            String email = this.loginEmailEdit.getText().toString();


            // Validation happens before the dialog is shown, so an early return leaves no dialog
            // open.
            if (!UserSession.isEmailValid(email, this)) {
                return;
            }
            String password = this.loginPasswordEdit.getEditText().getText().toString();
            if (!UserSession.isPasswordValid(password, this)) {
                return;
            }


            // The dialog stays up until a response handler dismisses it.
            showProgressDialog();
            // Marks this request as the existing-account variant; the register path never sets
            // this field, so it keeps whatever value the shared object already holds.
            bindRequest.setBindUser("0");

			// Only the email is normalized here; the raw password goes straight to the encryptor.
			email = CountFormatter.normalize(email);
			bindRequest.setEmail(email);

			// Encryption is delegated to the static helper, unlike the register path, which builds
			// an RsaEncryptor and Base64-encodes by hand.
			String RasPassword = RsaEncryptor.encryptPassword(password);


			bindRequest.setPassword(RasPassword);
			// Login type "0" goes with this form; the register form sends "1".
			bindRequest.setLoginType("0");
			new UserApi(this).loginAndBind(bindRequest, this, null);


        }catch (Exception e){
            // Any failure is only printed: no toast appears, and a dialog already shown stays up.
            e.printStackTrace();
        }

    }

    /**
     * First response handler; on success it stores the session and chains into fetchUserInfo,
     * keeping the progress dialog open for that second call.
     */
    private void handleUserInfoResponse() {
        if (this.userInfoResponse != null) {
            if (this.userInfoResponse.isSuccess()) {
                // If the account's name or avatar is still under review, one of three toasts tells
                // the user which, and a new-message count of 1 is posted on the event bus.
                if (this.userInfoResponse.getResponseData().getUserInfo().isNameReviewing() || this.userInfoResponse.getResponseData().getUserInfo().isAvatarReviewing()){
                    if (userInfoResponse.getResponseData().getUserInfo().isNameReviewing() && userInfoResponse.getResponseData().getUserInfo().isAvatarReviewing()) {
                        ToastUtils.showToast("用户名和头像正在审核中");
                    } else if (userInfoResponse.getResponseData().getUserInfo().isNameReviewing()) {
                        ToastUtils.showToast("用户名正在审核中");
                    } else if (userInfoResponse.getResponseData().getUserInfo().isAvatarReviewing()) {
                        ToastUtils.showToast("用户头像正在审核中");
                    }

                    // The posted count is fixed at 1, regardless of whether one or both items are
                    // under review.
                    MessageCount messageCount = new MessageCount();
                    messageCount.setNewMessageCount(1);
                    EventBus.getInstance().post(new MessageCountEvent(messageCount));
                }

                // The user is saved and the token stored before the broadcast, so listeners
                // reacting to "loginstatechange" see the new session.
                UserSession.saveLoginUser(this.userInfoResponse.getResponseData().getUserInfo());
                this.userInfoResponse.saveTokenIfValid(this);

                LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("loginstatechange"));

                // Binding runs only after login or registration succeeded; the activity finishes
                // later in handleSimpleResponse.
                fetchUserInfo();
            } else {
                // Failure ends the chain here: the dialog closes and the server tips are shown,
                // with no bind call.
                dismissProgressDialog();
                ToastUtils.showToast(this.userInfoResponse.getTips());
            }
        }
    }

    /**
     * Sends the new-account form: it reads the register page fields and is triggered by the
     * register button after the keyboard is hidden.
     */
    private void submitLoginBind() {

        try {
            // Email, username and password are checked in that order before anything else happens.
            if (!validateRegisterInputs()) {
                return;
            }

            showProgressDialog();


            UserApi userApi = new UserApi(this);

            // The variable RasPassword holds the plain typed password; it is encrypted only after
            // normalization below.
            String name = registerNameEdit.getEditText().getText().toString();
            String email = registerEmailEdit.getText().toString();
            String RasPassword = registerPasswordEdit.getEditText().getText().toString();


			// All three values, the password included, are normalized before use, so the encrypted
			// bytes come from the normalized password.
			String newEmail = CountFormatter.normalize(email);
			String newName = CountFormatter.normalize(name);
			String newPassword = CountFormatter.normalize(RasPassword);


			// Encrypt the password with the RSA public key, then Base64-encode it
			RsaEncryptor rsaEncryptor = new RsaEncryptor();
			rsaEncryptor.setPublicKey(config.BuildConfig.getRsaPublicKey());
			// The RSA output is raw bytes, and Base64 turns them into text that can travel in the
			// request string.
			byte[] encryptByte2 = rsaEncryptor.encrypt(rsaEncryptor.getPublicKey(), newPassword.getBytes());

			// The Base64 encoder returns ASCII bytes, which become the password string sent to the
			// server.
			String c = new String(Base64.encode(encryptByte2));

			String s = "";
			// The newsletter flag is "1" when the checkbox is ticked and "0" otherwise.
			if (agreeCheckBox.isChecked()){
				s = "1";
			}else {
				s = "0";
			}

			// Name, email, password, newsletter and login type are overwritten on the shared
			// request; the bind flag set by the other form is left as it was.
			bindRequest.setName(newName);
			bindRequest.setEmail(newEmail);
			bindRequest.setPassword(c);
			bindRequest.setNewsletter(s);
			// Login type "1" marks the register variant sent through registerAndBind.
			bindRequest.setLoginType("1");
            userApi.registerAndBind(bindRequest, this, null);

        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * The label and input type are chosen from the old passwordHidden and the flag is flipped only
     * at the end; reordering would show a label that does not match the field.
     */
    private void togglePasswordVisibility() {
        // Starting from the masked state (passwordHidden true), the label becomes the "hide" text
        // while the field switches to plain visible text.
        this.showPasswordButton.setText(getPasswordToggleTextRes());
        updatePasswordInputType();
        // Moves the cursor to the end of the text after the input type change, so typing continues
        // after the last character.
        this.registerPasswordEdit.getEditText().setSelection(this.registerPasswordEdit.getEditText().getText().length());
        // The flip comes last so the next toggle reverses this one.
        this.passwordHidden = !this.passwordHidden;
    }

    /**
     * The setting chooses between two string sets, and passwordHidden picks the hide or show entry
     * within each set.
     */
    private int getPasswordToggleTextRes() {
        if (AppSettings.isNewsChannelEnabled(this)){
            return this.passwordHidden ? R.string.user_hide_password_str :
                    R.string.user_show_password_str;

        }else{
            return this.passwordHidden ? R.string.en_user_hide_password_str :
                    R.string.en_user_show_password_str;
        }
    }

    /**
     * The same setting picks the tab title array; the returned list is a new mutable copy that the
     * indicator takes.
     */
    private ArrayList<String> getBindTabTitles() {
        String[] names = null;
        if (AppSettings.isNewsChannelEnabled(this)){
            names = getResources().getStringArray(R.array.list_bind_tab_name);
        }else{
            names = getResources().getStringArray(R.array.en_list_bind_tab_name);
        }
        return new ArrayList<>(Arrays.asList(names));
    }

    /**
     * Wires page 1, called once from the adapter right after its layout is inflated, so loginView
     * is set by then.
     */
    private void initLoginTab() {
        // Both pages use the same view ids, but each lookup is scoped to its own page root, so
        // they do not clash.
        this.loginEmailEdit = (EmailAutoCompleteEditText) this.loginView.findViewById(R.id.login_email);
        this.loginPasswordEdit = (EditTextWithDeleteButton) this.loginView.findViewById(R.id.login_password);
        this.loginPasswordEdit.getEditText().setHint(R.string.user_login_password_str);
        this.loginButton = (Button) this.loginView.findViewById(R.id.login_btn);
        // This page's button runs submitRegisterBind through onLoginClick.
        this.loginButton.setOnClickListener(this::onLoginClick);
        this.loginEmailEdit.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17.0F);
        this.loginEmailEdit.setHintTextColor(getResources().getColor(R.color.color_d5d5d5));
        this.loginEmailEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        this.loginPasswordEdit.getEditText().setTextSize(TypedValue.COMPLEX_UNIT_SP, 17.0F);
        this.loginPasswordEdit.getEditText().setHintTextColor(getResources().getColor(R.color.color_d5d5d5));
        // The password starts masked to match passwordHidden = true.
        this.loginPasswordEdit.getEditText().setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        this.loginEmailIcon = (ImageView) this.loginView.findViewById(R.id.icon_email);
        this.loginPasswordIcon = (ImageView) this.loginView.findViewById(R.id.icon_password);
        this.loginCloseIcon = (ImageView) this.loginView.findViewById(R.id.close_icon_login);
        this.loginCloseIcon.setOnClickListener(this::clearLoginEmail);
        this.loginEmailEdit.setOnFocusChangeListener(this::onLoginEmailFocusChange);
        this.loginEmailEdit.setOnItemClickListener(this::onLoginEmailItemClick);
        // The close icon shows only while there is text, and the email icon switches to its
        // pressed image at the same time; clearing the text hides the icon again.
        this.loginEmailEdit.addTextChangedListener(new EditTextWithDeleteButton.SimpleTextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Runs after every edit, including setText("") from the close icon, so the icon
                // state follows the text even when the field is not focused.
                if (editable.length() > 0) {
                    BindLibAccountTabAct.this.loginCloseIcon.setVisibility(View.VISIBLE);
                    BindLibAccountTabAct.this.loginEmailIcon.setImageResource(R.drawable.belvonor_user_icon_email_press);
                } else {
                    BindLibAccountTabAct.this.loginCloseIcon.setVisibility(View.GONE);
                    BindLibAccountTabAct.this.loginEmailIcon.setImageResource(R.drawable.belvonor_user_icon_email_normal);
                }

            }
        });
        // The lock icon shows its pressed image while the password is non-empty.
        this.loginPasswordEdit.addTextWatcher(new EditTextWithDeleteButton.SimpleTextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (editable.length() > 0) {
                    BindLibAccountTabAct.this.loginPasswordIcon.setImageResource(R.drawable.belvonor_user_icon_lock_press);
                } else {
                    BindLibAccountTabAct.this.loginPasswordIcon.setImageResource(R.drawable.belvonor_user_icon_lock_normal);
                }

            }
        });
    }

    /**
     * Wires page 0 the same way as the login page, plus the name field, newsletter checkbox and
     * show-password button.
     */
    private void initRegisterTab() {
        // Looked up under registerView, so these are different widget instances from the login
        // page's fields with the same ids.
        this.registerEmailEdit = (EmailAutoCompleteEditText) this.registerView.findViewById(R.id.login_email);
        this.registerPasswordEdit = (EditTextWithDeleteButton) this.registerView.findViewById(R.id.login_password);
        this.registerPasswordEdit.getEditText().setHint(R.string.user_login_password_str);
        this.registerNameEdit = (EditTextWithDeleteButton) this.registerView.findViewById(R.id.login_user_name);
        this.registerNameEdit.getEditText().setHint(R.string.user_login_username_str);
        this.registerButton = (Button) this.registerView.findViewById(R.id.register_btn);
        this.registerButton.setOnClickListener(this::onRegisterClick);
        this.registerCloseIcon = (ImageView) this.registerView.findViewById(R.id.close_icon);
        this.registerCloseIcon.setOnClickListener(this::clearRegisterEmail);
        // Pre-fills the username with the third-party nickname; the name watcher is attached
        // later, so the icon does not switch for this initial text.
        this.registerNameEdit.getEditText().setText(this.bindInfo.mNickname);
        this.registerEmailIcon = (ImageView) this.registerView.findViewById(R.id.icon_email);
        this.registerPasswordIcon = (ImageView) this.registerView.findViewById(R.id.icon_password);
        this.registerUserIcon = (ImageView) this.registerView.findViewById(R.id.icon_user);
        this.agreeCheckBox = (CheckBox) this.registerView.findViewById(R.id.check_btn);
        this.showPasswordButton = (Button) this.registerView.findViewById(R.id.show_password_btn);
        this.showPasswordButton.setOnClickListener(this::onShowPasswordClick);
        this.registerNameEdit.getEditText().setTextSize(TypedValue.COMPLEX_UNIT_SP, 17.0F);
        this.registerNameEdit.getEditText().setHintTextColor(getResources().getColor(R.color.color_d5d5d5));
        this.registerEmailEdit.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17.0F);
        this.registerEmailEdit.setHintTextColor(getResources().getColor(R.color.color_d5d5d5));
        this.registerEmailEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        this.registerPasswordEdit.getEditText().setTextSize(TypedValue.COMPLEX_UNIT_SP, 17.0F);
        this.registerPasswordEdit.getEditText().setHintTextColor(getResources().getColor(R.color.color_d5d5d5));
        this.registerPasswordEdit.getEditText().setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        this.pushMessageText = (TextView) this.registerView.findViewById(R.id.push_mesg_text);
        // Focus is requested before the focus listener is attached, so this first focus does not
        // run onRegisterEmailFocusChange.
        this.registerEmailEdit.requestFocus();
        this.registerEmailEdit.setOnFocusChangeListener(this::onRegisterEmailFocusChange);
        this.registerEmailEdit.setOnItemClickListener(this::onRegisterEmailItemClick);
        // Each watcher switches its field's icon between pressed and normal depending on whether
        // the text is empty.
        this.registerNameEdit.addTextWatcher(new EditTextWithDeleteButton.SimpleTextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (editable.length() > 0) {
                  BindLibAccountTabAct.this.registerUserIcon.setImageResource(R.drawable.belvonor_user_icon_user_press);
                } else {
                  BindLibAccountTabAct.this.registerUserIcon.setImageResource(R.drawable.belvonor_user_icon_user_normal);
                }

            }
        });
        // Same close-icon and email-icon behavior as on the login page, applied to the register
        // widgets.
        this.registerEmailEdit.addTextChangedListener(new EditTextWithDeleteButton.SimpleTextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (editable.length() > 0) {
                    BindLibAccountTabAct.this.registerCloseIcon.setVisibility(View.VISIBLE);
                    BindLibAccountTabAct.this.registerEmailIcon.setImageResource(R.drawable.belvonor_user_icon_email_press);
                } else {
                    BindLibAccountTabAct.this.registerCloseIcon.setVisibility(View.GONE);
                    BindLibAccountTabAct.this.registerEmailIcon.setImageResource(R.drawable.belvonor_user_icon_email_normal);
                }

            }
        });
        this.registerPasswordEdit.addTextWatcher(new EditTextWithDeleteButton.SimpleTextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (editable.length() > 0) {
                  BindLibAccountTabAct.this.registerPasswordIcon.setImageResource(R.drawable.belvonor_user_icon_lock_press);
                } else {
                   BindLibAccountTabAct.this.registerPasswordIcon.setImageResource(R.drawable.belvonor_user_icon_lock_normal);
                }

            }
        });
    }

    /**
     * Reads the register page fields; it must not run before that page exists.
     */
    private boolean validateRegisterInputs() {
        String name = this.registerNameEdit.getEditText().getText().toString();
        String email = this.registerEmailEdit.getText().toString();
        String password = this.registerPasswordEdit.getEditText().getText().toString();
        // The && chain stops at the first failing check, so with a bad email the name and password
        // are never validated.
        return UserSession.isEmailValid(email, this) && UserSession.isUsernameValid(name, this) && UserSession.isPasswordValid(password, this);
    }

    /**
     * The login page's button handler; it submits the login page fields without hiding the
     * keyboard.
     */
    private void onLoginClick(View view) {
        submitRegisterBind();
    }

    private void clearLoginEmail(View view) {
        this.loginEmailEdit.setText("");
    }

    /**
     * The close icon appears only while the field has focus and holds text; losing focus always
     * hides it.
     */
    private void onLoginEmailFocusChange(View view, boolean hasFocus) {
        if (hasFocus) {
            if (this.loginEmailEdit.getText().length() > 0) {
                this.loginCloseIcon.setVisibility(View.VISIBLE);
            } else {
                this.loginCloseIcon.setVisibility(View.GONE);
            }
        } else {
            this.loginCloseIcon.setVisibility(View.GONE);
        }

    }

    /**
     * Choosing an email suggestion moves focus to the password field.
     */
    private void onLoginEmailItemClick(AdapterView adapterView, View view, int position, long id) {
        this.loginPasswordEdit.requestFocus();
    }

    /**
     * The keyboard is hidden first, then the register page form is validated and sent.
     */
    private void onRegisterClick(View view) {
        hideKeyboard();
        submitLoginBind();
    }

    private void clearRegisterEmail(View view) {
        this.registerEmailEdit.setText("");
    }

    private void onShowPasswordClick(View view) {
        togglePasswordVisibility();
    }

    /**
     * Same focus rule as the login email field, applied to the register page.
     */
    private void onRegisterEmailFocusChange(View view, boolean hasFocus) {
        if (hasFocus) {
            if (this.registerEmailEdit.getText().length() > 0) {
                this.registerCloseIcon.setVisibility(View.VISIBLE);
            } else {
                this.registerCloseIcon.setVisibility(View.GONE);
            }
        } else {
            this.registerCloseIcon.setVisibility(View.GONE);
        }

    }

    /**
     * Choosing a suggestion jumps to the register password field.
     */
    private void onRegisterEmailItemClick(AdapterView adapterView, View view, int position, long id) {
        this.registerPasswordEdit.requestFocus();
    }

    /**
     * The password variation is masked; plain TYPE_CLASS_TEXT is visible. This reads
     * passwordHidden before togglePasswordVisibility flips it.
     */
    private void updatePasswordInputType() {
        if (!this.passwordHidden) {
            this.registerPasswordEdit.getEditText().setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        } else {
            this.registerPasswordEdit.getEditText().setInputType(InputType.TYPE_CLASS_TEXT);
        }

    }

    /**
     * The activity is passed as the second argument to every UserApi call here; results are routed
     * by the runtime type of the first argument, and the second argument is not read.
     */
    @Override
    public void handleResponse(Object req, Object res) {
        // LoginResponse comes from the login or register call and leads into the bind call;
        // UserInfoResponse comes from that bind call; any other type is ignored.
        if (req instanceof LoginResponse) {
            userInfoResponse = (LoginResponse) req;
            handleUserInfoResponse();
        } else if (req instanceof UserInfoResponse) {
            simpleResponse = (UserInfoResponse) req;

            handleSimpleResponse();
        }
    }

    @Override
    protected void initTitleBar() {
        // Shows the back icon on the left; the tap is handled by onLeftTitleClick.
        this.topTitleView.setLeftImageRes(R.drawable.title_icon_back_pink);
    }

    @Override
    protected void setupChineseTitle() {
        // Title falls back from nickname to id to a bare label; for example, with an empty
        // nickname and id "42" this gives "绑定 42". It dereferences bindInfo, so bindInfo must
        // already be set.
        String titleText = !TextUtils.isEmpty(this.bindInfo.mNickname) ? "绑定 " + this.bindInfo.mNickname : (!TextUtils.isEmpty(this.bindInfo.mId) ? "绑定 " + this.bindInfo.mId : "绑定");
        this.topTitleView.setCenterText(titleText);
    }

    @Override
    protected void setupEnglishTitle() {
        // The same fallback with the "Connect" label: nickname "Ann" gives "Connect Ann", and with
        // both empty the title is "Connect".
        String titleText = !TextUtils.isEmpty(this.bindInfo.mNickname) ? "Connect " + this.bindInfo.mNickname : (!TextUtils.isEmpty(this.bindInfo.mId) ? "Connect " + this.bindInfo.mId : "Connect");
        this.topTitleView.setCenterText(titleText);
    }

    @Override
    protected void initView() {
        // Builds a two-page pager whose pages are created by the adapter instead of fragments,
        // then links the tab indicator to it.
        ViewPager2 viewPager = (ViewPager2) findViewById(R.id.view_pager);
        // Keeps registerTabSelected in step with the visible page; the same callback object is
        // handed to the indicator below.
        ViewPager2.OnPageChangeCallback pageChangeCallback = new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                BindLibAccountTabAct.this.setRegisterTabSelected(position == 0);
            }
        };
        viewPager.registerOnPageChangeCallback(pageChangeCallback);
        // With only two pages, a limit of 1 keeps the neighbor page built as well, so both pages'
        // widgets get created and stay alive.
        viewPager.setOffscreenPageLimit(1);
        // Because the view type equals the position, each page gets its own type, so each layout
        // is inflated once per holder creation and its init method runs right away.
        viewPager.setAdapter(new RecyclerView.Adapter() {
            @Override
            @NonNull
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                LayoutInflater inflater = LayoutInflater.from(parent.getContext());
                View view;
                // Type 0 is the register page and any other type is the login page; each inflation
                // overwrites the page field and re-runs its init.
                if (viewType == 0) {
                    BindLibAccountTabAct.this.registerView = inflater.inflate(R.layout.belvonor_user_register_bind_layout, parent, false);
                    BindLibAccountTabAct.this.initRegisterTab();
                    view = BindLibAccountTabAct.this.registerView;
                } else {
                    BindLibAccountTabAct.this.loginView = inflater.inflate(R.layout.belvonor_user_login_bind_layout, parent, false);
                    BindLibAccountTabAct.this.initLoginTab();
                    view = BindLibAccountTabAct.this.loginView;
                }
                // An empty anonymous holder is enough, since all widget references live in the
                // activity's fields.
                return new RecyclerView.ViewHolder(view) {
                };
            }

            // Nothing to bind: each page is fully set up when it is created, and nothing depends
            // on position afterwards.
            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            }

            @Override
            public int getItemCount() {
                // A fixed count of 2 matches the two view types; a third position would inflate
                // another login page.
                return 2;
            }

            @Override
            public int getItemViewType(int position) {
                // Returning the position makes page 0 type 0 and page 1 type 1, which
                // onCreateViewHolder relies on.
                return position;
            }
        });
        CompatTabPageIndicator indicator = (CompatTabPageIndicator) findViewById(R.id.indicator);
        // The indicator takes the callback and the pager before titles and refresh, so the titles
        // are drawn against the attached pager.
        indicator.setOnPageChangeListener(pageChangeCallback);
        indicator.setViewPager(viewPager);
        indicator.setTitleList(this.getBindTabTitles());
        indicator.refreshNavigator();
        // Opens on the register page, matching the initial registerTabSelected value of true.
        viewPager.setCurrentItem(0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.getWindow().setSoftInputMode(36);
        this.setContentView(R.layout.belvonor_user_bind_lib_layout);
        // On devices with a status bar height, the title bar is made taller by that height and
        // padded down by it; for example, a 24px status bar and a 48px title bar give a 72px
        // layout with 24px top padding.
        if (ScreenUtils.hasStatusBarHeight(this)) {
            View topTitleLayout = this.findViewById(R.id.top_title_layout);
            ViewGroup.LayoutParams layoutParams = topTitleLayout.getLayoutParams();
            // The layout params object is changed in place, so its new height applies on the next
            // layout pass.
            layoutParams.height = this.getStatusBarHeight() + getResources().getDimensionPixelSize(R.dimen.title_bar_height);
            topTitleLayout.setPadding(0, this.getStatusBarHeight(), 0, 0);
            this.setDarkStatusBar(true);
        }

        // Without the "bind_info" extra the screen closes at once, before any page or title setup
        // that reads bindInfo.
        this.bindInfo = (ThirdPartyLoginInfo) this.getIntent().getSerializableExtra("bind_info");
        if (this.bindInfo != null) {
            // Only reached with a non-null bindInfo, which the title and page setup need.
            this.initPage(0);
            // Asks the input method service to show the keyboard for the focused view, and only
            // when both the service and a focused view exist.
            InputMethodManager imm = (InputMethodManager) this.getSystemService("input_method");
            if (imm != null && this.getCurrentFocus() != null) {
                imm.showSoftInputFromInputMethod(this.getCurrentFocus().getWindowToken(), 2);
            }
        } else {
            this.finish();
        }

    }


    @Override
    public void onLeftTitleClick(View view) {
        // Back from the title bar closes without setting a result, unlike a successful bind, which
        // sets RESULT_OK.
        finish();
    }




}
