package com.draleren.expressnews.local.channel;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.CalleTo.CalleTo.ProtocalProcess.Model.local.HomeData;

import net.ApiCallback;

/**
 * The home of a local channel in a city (extras "cityId", "type"): a scrolling column of the channel's sections,
 * filled from local/channel/home; the title is the channel's name.
 */
public abstract class ChannelHomeActivity extends AppCompatActivity implements ApiCallback {

    private static final String TAG_HOME = "api_channel_home";

    protected static void startChannel(Context context, Class<? extends ChannelHomeActivity> screen, String cityId, String type) {
        Intent intent = new Intent(context, screen);
        intent.putExtra("cityId", cityId);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    /** Puts the channel's section views into the column, top to bottom. */
    protected abstract void addSections(LinearLayout content);

    /** Fills the sections with the channel's modules. */
    protected abstract void bindSections(HomeData data);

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
        addSections(content);
        new LocalChannelRequest(this).requestChannelHome(cityId, type, this, TAG_HOME);
    }

    @Override
    public void onResult(Object result, Object tag) {
        // results arrive on the request's thread: the views are touched on the main thread
        if (Looper.myLooper() != Looper.getMainLooper()) {
            runOnUiThread(() -> onResult(result, tag));
            return;
        }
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
        bindSections(data);
    }

    @Override
    public void onError(Object code, Object tag) {
        Toast.makeText(this, "网络异常，请稍后再试", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onProgress(float progress) {
    }
}
