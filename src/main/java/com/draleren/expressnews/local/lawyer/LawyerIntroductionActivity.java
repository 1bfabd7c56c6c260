/*
 * Shows a member business's introduction. onCreate reads the business id, builds a scroll view
 * holding the header and description views, and sends one member request tagged TAG_MEMBER with
 * this activity as its callback. onResult and onError first move themselves to the main thread.
 * onResult then binds the response's NestedItem to both views, while onError only shows a short
 * toast.
 */
package com.draleren.expressnews.local.lawyer;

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

import com.draleren.expressnews.local.channel.LocalChannelRequest;

import net.ApiCallback;

import app.response.DealDataResponse;
import model.NestedItem;

/**
 * The introduction of a lawyer / real-estate member business (extra "businessId"): the member's header (picture,
 * name, expertise, years of practice) and the description.
 */
public class LawyerIntroductionActivity extends AppCompatActivity implements ApiCallback {

    /**
     * Sent with the request and checked in onResult so that results carrying any other tag are
     * ignored.
     */
    private static final String TAG_MEMBER = "api_business_member";

    private LawyerIntroductionHeaderView headerView;
    private LawyerIntroductionDescView descView;

    public static void start(Context context, String businessId) {
        Intent intent = new Intent(context, LawyerIntroductionActivity.class);
        intent.putExtra("businessId", businessId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String businessId = getIntent().getStringExtra("businessId");
        // Without a business id there is nothing to load, so the screen closes before any view is
        // built or request sent.
        if (TextUtils.isEmpty(businessId)) {
            finish();
            return;
        }
        ScrollView scrollView = new ScrollView(this);
        LinearLayout content = new LinearLayout(this);
        content.setOrientation(LinearLayout.VERTICAL);
        // The content wraps its height so the scroll view can scroll once header and description
        // are taller than the screen.
        scrollView.addView(content, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        setContentView(scrollView);
        headerView = new LawyerIntroductionHeaderView(this);
        descView = new LawyerIntroductionDescView(this);
        content.addView(headerView.getRootView());
        content.addView(descView.getRootView());
        // The views already exist when the request goes out, so a result can always be bound to
        // them.
        new LocalChannelRequest(this).requestMemberIntroduction(businessId, this, TAG_MEMBER);
    }

    @Override
    public void onResult(Object result, Object tag) {
        // results arrive on the request's thread: the views are touched on the main thread
        if (Looper.myLooper() != Looper.getMainLooper()) {
            // Posts the same call to the UI thread; on that second run the Looper check passes and
            // the code below runs.
            runOnUiThread(() -> onResult(result, tag));
            return;
        }
        // Results with another tag, or of another type, change nothing.
        if (!TAG_MEMBER.equals(tag) || !(result instanceof DealDataResponse)) {
            return;
        }
        DealDataResponse response = (DealDataResponse) result;
        // A response without data gives a null item, which goes to the header as is and leaves the
        // description null.
        NestedItem item = response.getResponseData() != null ? response.getResponseData().getData() : null;
        headerView.bindData(item);
        descView.setDesc(item != null && item.memberInfo != null ? item.memberInfo.description : null);
    }

    @Override
    public void onError(Object code, Object tag) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            runOnUiThread(() -> onError(code, tag));
            return;
        }
        // Every error, whatever its tag, gives the same short toast; the views keep whatever they
        // already showed.
        Toast.makeText(this, "网络异常，请稍后再试", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onProgress(float progress) {
    }
}
