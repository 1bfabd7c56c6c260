package com.draleren.expressnews.local.medical;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.CalleTo.CalleTo.ProtocalProcess.Model.local.HomeData;
import com.draleren.expressnews.local.channel.ChannelHomeResponse;
import com.draleren.expressnews.local.channel.LocalChannelRequest;

import net.ApiCallback;

/**
 * The home of a beauty / medical channel in a city (extras "cityId", "type"): the channel card, the discount deals,
 * the free reports and the shop-visit reports, each hiding itself when the channel has none.
 */
public class MedicalChannelActivity extends AppCompatActivity implements ApiCallback {

    private static final String TAG_HOME = "api_channel_home";

    private MedicalChannelCard channelCard;
    private MedicalDealSection dealSection;
    private MedicalFreeReportSection freeReportSection;
    private MedicalReportCard reportCard;

    public static void startChannel(Context context, String cityId, String type) {
        Intent intent = new Intent(context, MedicalChannelActivity.class);
        intent.putExtra("cityId", cityId);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String cityId = getIntent().getStringExtra("cityId");
        String type = getIntent().getStringExtra("type");
        if (TextUtils.isEmpty(cityId) || TextUtils.isEmpty(type)) {
            finish();
            return;
        }
        ScrollView scrollView = new ScrollView(this);
        LinearLayout content = new LinearLayout(this);
        content.setOrientation(LinearLayout.VERTICAL);
        scrollView.addView(content, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        setContentView(scrollView);
        channelCard = new MedicalChannelCard(this);
        dealSection = new MedicalDealSection(this);
        freeReportSection = new MedicalFreeReportSection(this);
        reportCard = new MedicalReportCard(this);
        content.addView(channelCard.getRootView());
        content.addView(dealSection.getRootView());
        content.addView(freeReportSection.getRootView());
        content.addView(reportCard.getRootView());
        new LocalChannelRequest(this).requestChannelHome(cityId, type, this, TAG_HOME);
    }

    @Override
    public void onResult(Object result, Object tag) {
        if (!TAG_HOME.equals(tag) || !(result instanceof ChannelHomeResponse)) {
            return;
        }
        ChannelHomeResponse response = (ChannelHomeResponse) result;
        HomeData data = response.getResponseData() != null ? response.getResponseData().getData() : null;
        if (data == null) {
            return;
        }
        if (data.channel != null && !TextUtils.isEmpty(data.channel.name)) {
            setTitle(data.channel.name);
        }
        channelCard.bindData(data);
        dealSection.bindData(data);
        freeReportSection.bindData(data);
        reportCard.bindData(data);
    }

    @Override
    public void onError(Object code, Object tag) {
        Toast.makeText(this, "网络异常，请稍后再试", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onProgress(float progress) {
    }
}
