/*
 * Collects a prize winner's name, four address parts and phone number, then registers them for the
 * prize. All six inputs share one watcher, which re-reads every field and enables submit only when
 * none is empty. Submit joins the address parts and calls registerPrize. handleResponse stores the
 * reply and signals the handler with message 1. handleScreenMessage then hides the loading dialog
 * and, on success, opens PrizeAddSuccessActivity and closes this form. The language hooks fill
 * labels and hints and build the award sentence, with activityName and prizeName highlighted.
 */
package com.draleren.expressnews.push.prizeadd;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import ca.com.belvonor.android.R;

import com.CalleTo.CalleTo.ProtocalProcess.Api.BaseBean;
import com.CalleTo.CalleTo.ProtocalProcess.Api.Push.PushCouponApi;
import com.mb.library.ui.slideback.SlideBackAppCompatActivity;
import com.mb.library.ui.widget.EditTextWithDeleteButton;

public class PrizeAddAddressActivity extends SlideBackAppCompatActivity {

    private TextView awardInfoText;
    private TextView tipText;
    private TextView nameLabel;
    private TextView addressLabel;
    private TextView phoneLabel;
    private EditTextWithDeleteButton nameInput;
    private EditTextWithDeleteButton addressInput;
    private EditTextWithDeleteButton cityInput;
    private EditTextWithDeleteButton continentInput;
    private EditTextWithDeleteButton streetInput;
    private EditTextWithDeleteButton phoneInput;
    private Button submitButton;

    /**
     * Replaced in onCreate by the "prizeId" extra, which is null when the intent lacks it.
     */
    String prizeId = "1";
    String userName = "";
    String userAddress = "";
    String userCity = "";
    String userContinent = "";
    String userStreet = "";
    String userPhone = "";
    String activityName = "";
    String prizeName = "";

    /**
     * The same watcher instance is attached to all six inputs, so editing any one of them
     * re-checks the whole form.
     */
    EditTextWithDeleteButton.SimpleTextWatcher addressTextWatcher = new EditTextWithDeleteButton.SimpleTextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            readInputs();
            // Only emptiness is checked, so a field holding just spaces counts as filled.
            if (userName.length() > 0 && userAddress.length() > 0 && userCity.length() > 0 &&
                    userContinent.length() > 0 && userStreet.length() > 0 && userPhone.length() > 0) {
                submitButton.setEnabled(true);
            } else {
                submitButton.setEnabled(false);
            }
        }
    };

    private void submitAddress() {
        // Re-reads the fields so the request uses the current text rather than values left by the
        // last watcher call.
        readInputs();
        // The parts are joined with ", ", in address, city, continent, street order. For
        // example, "1 Main" + "Toronto" + "ON" + "Apt 2" gives "1 Main, Toronto, ON, Apt 2".
        String address = userAddress + ", " + userCity + ", " + userContinent + ", " + userStreet;
        beginRequest();
        // The null extra means this request carries no tag; its reply is handled in
        // handleResponse.
        new PushCouponApi(this).registerPrize(prizeId, userName, address, userPhone, this, null);
    }

    /**
     * Overwrites all six user fields. Both the watcher and submitAddress call it before reading
     * them.
     */
    private void readInputs() {
        userName = nameInput.getEditText().getText().toString();
        userAddress = addressInput.getEditText().getText().toString();
        userCity = cityInput.getEditText().getText().toString();
        userContinent = continentInput.getEditText().getText().toString();
        userStreet = streetInput.getEditText().getText().toString();
        userPhone = phoneInput.getEditText().getText().toString();
    }

    @Override
    protected void initViews() {
        awardInfoText = findViewById(R.id.prizeadd_info);
        tipText = findViewById(R.id.prizeadd_tip);
        nameLabel = findViewById(R.id.user_name);
        addressLabel = findViewById(R.id.user_address);
        phoneLabel = findViewById(R.id.user_phone);
        nameInput = findViewById(R.id.edit_userName);
        addressInput = findViewById(R.id.edit_user_address);
        cityInput = findViewById(R.id.edit_user_city);
        continentInput = findViewById(R.id.edit_user_continent);
        streetInput = findViewById(R.id.edit_user_street);
        phoneInput = findViewById(R.id.edit_user_phone);

        nameInput.addTextWatcher(addressTextWatcher);
        addressInput.addTextWatcher(addressTextWatcher);
        cityInput.addTextWatcher(addressTextWatcher);
        continentInput.addTextWatcher(addressTextWatcher);
        streetInput.addTextWatcher(addressTextWatcher);
        phoneInput.addTextWatcher(addressTextWatcher);

        submitButton = findViewById(R.id.prizeadd_submit_btn);
        submitButton.setOnClickListener(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.prizeadd_address_layout);

        // activityName and prizeName keep the values assigned here unless the matching extras are
        // present.
        Intent intent = getIntent();
        prizeId = intent.getStringExtra("prizeId");
        activityName = "#xxxxx#";
        prizeName = "aaaaa!";
        if (intent.hasExtra("activityName")) {
            activityName = intent.getStringExtra("activityName");
        }
        if (intent.hasExtra("prizeaddName")) {
            prizeName = intent.getStringExtra("prizeaddName");
        }

        initPage(0);
    }

    @Override
    protected void initTitleBar() {
        titleBar.setLeftImageRes(R.drawable.title_icon_back_pink);
        titleBar.setCenterTextColor(R.color.black);
    }

    @Override
    public void onLeftTitleClick(View clickView) {
        finish();
    }

    @Override
    protected void setChineseTexts() {
        // startIndex is the length of the lead-in, so the prize span starts where prizeName
        // begins. For example, activityName "Sale" gives 2 + 4 + 16 = 22.
        String sourceText = "您在" + activityName + "有奖活动中获得最佳晒货奖！将获得";
        int startIndex = sourceText.length();
        String fullText = "您在" + activityName + "有奖活动中获得最佳晒货奖！将获得" + prizeName + "晒货君还会推出更多好活动，敬请期待！";
        SpannableString spannableText = new SpannableString(fullText);
        ForegroundColorSpan highlightSpan = new ForegroundColorSpan(getResources().getColor(R.color.dm_main));
        ForegroundColorSpan prizeColorSpan = new ForegroundColorSpan(getResources().getColor(R.color.dm_main));
        // Offset 2 is the length of "您在". A null or empty activityName gives an empty span at
        // index 2 instead of a wrong range.
        spannableText.setSpan(highlightSpan, 2, (TextUtils.isEmpty(activityName) ? 0 : activityName.length()) + 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableText.setSpan(prizeColorSpan, startIndex, (TextUtils.isEmpty(prizeName) ? 0 : prizeName.length()) + startIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        awardInfoText.setText(spannableText);

        titleBar.setCenterText("恭喜您，中奖啦！");
        tipText.setText("请输入以下信息来领取奖励:");
        nameLabel.setText("姓名:");
        addressLabel.setText("地址:");
        phoneLabel.setText("手机号:");
        nameInput.getEditText().setHint("请输入您的真实姓名");
        addressInput.getEditText().setHint("街道及详情");
        cityInput.getEditText().setHint("城市：");
        continentInput.getEditText().setHint("洲：");
        streetInput.getEditText().setHint("街道：");
        phoneInput.getEditText().setHint("方便跟您取得确认和联系");
    }

    @Override
    protected void setEnglishTexts() {
        // With activityName "Sale", startIndex is 7 + 4 + 61 = 72, and the prize span covers
        // prizeName from there.
        String sourceText = "You in " + activityName + " award for the best prize in the event of a prize! Would get ";
        int startIndex = sourceText.length();
        String fullText = "You in " + activityName + " award for the best prize in the event of a prize! Would get " + prizeName + " Cartwise Will also launch more good activities, please look forward to!";
        SpannableString spannableText = new SpannableString(fullText);
        ForegroundColorSpan highlightSpan = new ForegroundColorSpan(getResources().getColor(R.color.color_post_title_red));
        ForegroundColorSpan prizeColorSpan = new ForegroundColorSpan(getResources().getColor(R.color.color_post_title_red));
        // Offset 7 is the length of "You in ". The empty check sizes the span to zero when there
        // is no name.
        spannableText.setSpan(highlightSpan, 7, (TextUtils.isEmpty(activityName) ? 0 : activityName.length()) + 7, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableText.setSpan(prizeColorSpan, startIndex, (TextUtils.isEmpty(prizeName) ? 0 : prizeName.length()) + startIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        awardInfoText.setText(spannableText);

        titleBar.setCenterText("Congratulations, Prizeadd!");
        tipText.setText("Please enter the following information to receive the reward:");
        nameLabel.setText("Name:");
        addressLabel.setText("Address:");
        phoneLabel.setText("Phone:");
        nameInput.getEditText().setHint("Please enter your real name");
        addressInput.getEditText().setHint("Streets and details");
        cityInput.getEditText().setHint("City:");
        continentInput.getEditText().setHint("Continent:");
        streetInput.getEditText().setHint("Street");
        phoneInput.getEditText().setHint("Easy to confirm and contact with you");
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.prizeadd_submit_btn) {
            submitAddress();
        }
    }

    @Override
    public void handleResponse(Object rspObj, Object data) {
        // Any other reply object is ignored and sends no message to the handler.
        if (rspObj instanceof BaseBean) {
            response = (BaseBean) rspObj;
            this.handler.sendEmptyMessage(1);
        }
    }

    /**
     * Written by handleResponse and read in handleScreenMessage after the handler message arrives.
     */
    BaseBean response;

    @Override
    protected void handleScreenMessage(Message msg) {
        // The loading dialog is hidden for any reply. On failure the form simply stays open for
        // another try.
        hideLoadingDialog();
        if (response != null && response.isSuccess()) {
            Intent intent = new Intent(this, PrizeAddSuccessActivity.class);
            this.startActivity(intent);
            // The slide-in from the bottom pairs with the slide-out to the bottom in
            // PrizeAddSuccessActivity.finish.
            this.overridePendingTransition(R.anim.slide_in_from_bottom, 0);
            this.finish();
        }
    }
}
