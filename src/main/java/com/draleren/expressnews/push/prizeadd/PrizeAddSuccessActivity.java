/*
 * Confirmation screen shown after a prize is registered. It shows the award sentence with the
 * activity and prize names coloured. Below that, a delivery notice colours its time phrase and
 * carries a LinkSpan on the personal-centre path. Each language hook calls one award builder and
 * one notice builder. finish slides the screen out to the bottom, the reverse of how the address
 * form opens it.
 */
package com.draleren.expressnews.push.prizeadd;

import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import ca.com.belvonor.android.R;

import spans.LinkSpan;

import com.mb.library.ui.slideback.SlideBackAppCompatActivity;

public class PrizeAddSuccessActivity extends SlideBackAppCompatActivity {

    private TextView awardInfoText;
    private TextView submitInfoText;

    String activityName = "";
    String prizeName = "";

    @Override
    protected void initTitleBar() {
        titleBar.setLeftImageRes(R.drawable.title_icon_back_pink);
    }

    @Override
    protected void initViews() {
        awardInfoText = findViewById(R.id.prizeadd_success_info);
        submitInfoText = findViewById(R.id.prizeadd_submit_info);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Content must be set before initPage so the views that the hooks use exist.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.prizeadd_success_layout);
        Intent intent = getIntent();
        activityName = intent.getStringExtra("activityName");
        prizeName = intent.getStringExtra("prizeaddName");
        activityName = "#xxxxx#";
        prizeName = "aaaaa!";
        initPage(0);
    }

    @Override
    public void onLeftTitleClick(View clickView) {
        finish();
    }

    @Override
    protected void setChineseTexts() {
        titleBar.setCenterText("您的奖品已发出");
        titleBar.setCenterTextColor(R.color.black);
        setChineseAwardText();
        setChineseSubmitInfo();
    }

    @Override
    protected void setEnglishTexts() {
        titleBar.setCenterText("Prizeadd sent");
        setEnglishAwardText();
        setEnglishSubmitInfo();
    }

    @Override
    public void finish() {
        // The animation is set after super.finish so it applies to this exit.
        super.finish();
        overridePendingTransition(0, R.anim.slide_out_to_bottom);
    }

    /**
     * Built like the address form's sentence, with offset 2 for "您在". For activityName "Sale" the
     * first span is 2 to 6 and the prize span starts at 22.
     */
    private void setChineseAwardText() {
        String sourceText = "您在" + activityName + "有奖活动中获得最佳晒货奖！将获得";
        int startIndex = sourceText.length();
        String fullText = "您在" + activityName + "有奖活动中获得最佳晒货奖！将获得" + prizeName + "晒货君还会推出更多好活动，敬请期待！";
        SpannableString spannableText = new SpannableString(fullText);
        ForegroundColorSpan highlightSpan = new ForegroundColorSpan(getResources().getColor(R.color.dm_main));
        ForegroundColorSpan prizeColorSpan = new ForegroundColorSpan(getResources().getColor(R.color.dm_main));
        spannableText.setSpan(highlightSpan, 2, activityName.length() + 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableText.setSpan(prizeColorSpan, startIndex, prizeName.length() + startIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        awardInfoText.setText(spannableText);
    }

    /**
     * Offset 7 is the length of "You in ". For activityName "Sale" the first span is 7 to 11 and
     * the prize span starts at 72.
     */
    private void setEnglishAwardText() {
        String sourceText = "You in " + activityName + " award for the best prize in the event of a prize! Would get ";
        int startIndex = sourceText.length();
        String fullText = "You in " + activityName + " award for the best prize in the event of a prize! Would get " + prizeName + " Cartwise Will also launch more good activities, please look forward to!";
        SpannableString spannableText = new SpannableString(fullText);
        ForegroundColorSpan highlightSpan = new ForegroundColorSpan(getResources().getColor(R.color.color_post_title_red));
        ForegroundColorSpan prizeColorSpan = new ForegroundColorSpan(getResources().getColor(R.color.color_post_title_red));
        spannableText.setSpan(highlightSpan, 7, activityName.length() + 7, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableText.setSpan(prizeColorSpan, startIndex, prizeName.length() + startIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        awardInfoText.setText(spannableText);
    }

    /**
     * The notice is built from three separate pieces, so the link span covers only the middle
     * piece.
     */
    private void setChineseSubmitInfo() {
        String sourceText = "您的奖励已经提交成功，我们会在" + "24小时" + "内将奖品寄出或添加到“";
        int hourStart = sourceText.length();
        String fullText = "您的奖励已经提交成功，我们会在" + "24小时" + "内将奖品寄出或添加到“";
        SpannableString accountSpan = new SpannableString(fullText);
        SpannableString accountSpanEnd = new SpannableString("个人中心>礼品卡/优惠券");
        SpannableString accountText = new SpannableString("”账户中，有机会添加后会再次提醒您！欢迎支持加拿大君的活动，更好的活动和奖品等你来！");
        ForegroundColorSpan hourColorSpan = new ForegroundColorSpan(getResources().getColor(R.color.dm_main));
        LinkSpan linkSpan = new LinkSpan(this, "个人中心>礼品卡/优惠券");
        // "24小时" starts right after the 15-character lead-in
        accountSpan.setSpan(hourColorSpan, 15, "24小时".length() + 15, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The link covers the whole middle piece, from 0 to its length.
        accountSpanEnd.setSpan(linkSpan, 0, "个人中心>礼品卡/优惠券".length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        submitInfoText.setText(accountSpan);
        // append keeps the spans of each piece, so the colour and the link both survive in the
        // final text.
        submitInfoText.append(accountSpanEnd);
        submitInfoText.append(accountText);
        // Routes taps to clickable spans in the text, which the link in the middle piece needs to
        // respond.
        submitInfoText.setMovementMethod(LinkMovementMethod.getInstance());
    }

    private void setEnglishSubmitInfo() {
        String sourceText = "Your reward has been submitted to success and we will be in " + "24 hours" + "send or add the prize ";
        int hourStart = sourceText.length();
        String fullText = "Your reward has been submitted to success and we will be in " + "24 hours" + "send or add the prize ";
        SpannableString accountSpan = new SpannableString(fullText);
        SpannableString accountSpanEnd = new SpannableString("Personal center > gift cards / coupons");
        // Closing piece with no spans, appended after the link.
        SpannableString accountText = new SpannableString(", In the account, the opportunity to add will once again remind you! Welcome to support the activities of the North American Jun, better activities and prizes waiting for you to come!");
        ForegroundColorSpan hourColorSpan = new ForegroundColorSpan(getResources().getColor(R.color.dm_main));
        LinkSpan linkSpan = new LinkSpan(this, "Personal center > gift cards / coupons");
        // "24 hours" starts right after the 60-character lead-in
        accountSpan.setSpan(hourColorSpan, 60, "24 hours".length() + 60, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The colour span covers 60 to 68, the 8 characters of "24 hours"; the link span covers
        // the whole middle piece.
        accountSpanEnd.setSpan(linkSpan, 0, "Personal center > gift cards / coupons".length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        submitInfoText.setText(accountSpan);
        submitInfoText.append(accountSpanEnd);
        submitInfoText.append(accountText);
        submitInfoText.setMovementMethod(LinkMovementMethod.getInstance());
    }
}
