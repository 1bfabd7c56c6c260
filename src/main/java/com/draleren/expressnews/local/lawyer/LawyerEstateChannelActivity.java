package com.draleren.expressnews.local.lawyer;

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
 * The home of a real-estate / legal channel in a city (extras "cityId", "type"): the tags, recommended lawyers,
 * special columns, green-card schedule, business news and offline events, each hiding itself when empty.
 */
public class LawyerEstateChannelActivity extends AppCompatActivity implements ApiCallback {

    private static final String TAG_HOME = "api_channel_home";

    private LawyerEstateTagView tagView;
    private RecommendLawyerView recommendLawyerView;
    private LawyerSpecialView specialView;
    private LawyerMessageView greenCardView;
    private LawyerMessageView newsView;
    private LawyerEventView eventView;

    public static void startChannel(Context context, String cityId, String type) {
        Intent intent = new Intent(context, LawyerEstateChannelActivity.class);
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
        tagView = new LawyerEstateTagView(this);
        recommendLawyerView = new RecommendLawyerView(this);
        specialView = new LawyerSpecialView(this);
        greenCardView = new LawyerMessageView(this);
        newsView = new LawyerMessageView(this);
        eventView = new LawyerEventView(this);
        content.addView(tagView.getRootView());
        content.addView(recommendLawyerView.getRootView());
        content.addView(specialView.getRootView());
        content.addView(greenCardView.getRootView());
        content.addView(newsView.getRootView());
        content.addView(eventView.getRootView());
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
        tagView.bind(data);
        recommendLawyerView.bind(data);
        specialView.bind(data);
        greenCardView.bind(data, 0);
        newsView.bind(data, 1);
        eventView.bind(data);
    }

    @Override
    public void onError(Object code, Object tag) {
        Toast.makeText(this, "网络异常，请稍后再试", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onProgress(float progress) {
    }
}
