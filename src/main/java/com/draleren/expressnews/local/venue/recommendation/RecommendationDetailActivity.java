/*
 * Shows one recommended dish. onCreate reads the "id" extra, adds a scrolling column to the bound
 * layout's refresh container, hides the upload-state view and requests the dish detail with
 * TAG_DETAIL. onResult accepts only that tag and response type, and showDish then sets the title
 * and lists each photo with its caption. Missing data, no photos or a failed request replace the
 * column with a centred message.
 */
package com.draleren.expressnews.local.venue.recommendation;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.CalleTo.CalleTo.ProtocalProcess.Model.local.recommendation.BusinessInfo;
import com.CalleTo.CalleTo.ProtocalProcess.Model.local.recommendation.DishImage;
import com.CalleTo.CalleTo.ProtocalProcess.Model.local.recommendation.DishInfo;
import com.CalleTo.CalleTo.ProtocalProcess.Model.local.recommendation.RecommendationItem;
import com.belvonor.android.databinding.ActivityRecommendationDetailBinding;

import net.ApiCallback;

import app.image.GlideImageLoader;
import app.response.RecommendationResponse;
import display.DensityUtils;

/**
 * A recommended dish (extra "id"): its name and business in the title, then each photo with its recommendation
 * text and the number of likes.
 */
public class RecommendationDetailActivity extends AppCompatActivity implements ApiCallback {

    /**
     * Sent with the request and checked in onResult, so replies carrying any other tag are
     * ignored.
     */
    private static final String TAG_DETAIL = "api_dish_detail";

    private ActivityRecommendationDetailBinding binding;
    private LinearLayout contentLayout;
    private String dishId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityRecommendationDetailBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        dishId = getIntent().getStringExtra("id");
        // Closes at once without an id; the return keeps the back button, the column and the
        // request from being set up.
        if (TextUtils.isEmpty(dishId)) {
            finish();
            return;
        }
        binding.imageBack.setOnClickListener(v -> finish());
        ScrollView scrollView = new ScrollView(this);
        contentLayout = new LinearLayout(this);
        contentLayout.setOrientation(LinearLayout.VERTICAL);
        scrollView.addView(contentLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        binding.ptrToRefreshRecycler.refreshContainer.getRoot().addView(scrollView, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        binding.uploadRecommendStateView.setVisibility(View.GONE);
        new DishDetailRequest(this).requestDishDetail(dishId, this, TAG_DETAIL);
    }

    @Override
    public void onResult(Object result, Object tag) {
        // Any other tag or response type leaves the page as it was.
        if (!TAG_DETAIL.equals(tag) || !(result instanceof RecommendationResponse)) {
            return;
        }
        RecommendationResponse response = (RecommendationResponse) result;
        RecommendationItem item = response.getResponseData() != null ? response.getResponseData().getData() : null;
        // A reply with no data, or data without dish info, shows the "no data yet" message.
        if (item == null || item.getDishInfo() == null) {
            showMessage("暂无数据");
            return;
        }
        showDish(item.getDishInfo(), item.getBusinessInfo());
    }

    @Override
    public void onError(Object code, Object tag) {
        // Every error, whatever its code, shows the same "network error, try again later" message.
        showMessage("网络异常，请稍后再试");
    }

    @Override
    public void onProgress(float progress) {
    }

    private void showDish(DishInfo dish, BusinessInfo business) {
        // With business info present, its name is used, or its English name when the name is
        // empty; otherwise the dish's own business name. An empty result gives a title of just "A"
        // instead of "A | B".
        String businessName = business != null
                ? (!TextUtils.isEmpty(business.getName()) ? business.getName() : business.getNameEn())
                : dish.getBusinessName();
        binding.titleHintText.setText(TextUtils.isEmpty(businessName) ? dish.getName() : dish.getName() + " | " + businessName);
        // Cleared before the photo check, so a repeated reply never doubles the photos.
        contentLayout.removeAllViews();
        if (dish.getImages() == null || dish.getImages().isEmpty()) {
            showMessage("还没有人推荐这道菜的照片");
            return;
        }
        // 16 dp in pixels: the caption's side and bottom padding, and half of it on top.
        int padding = DensityUtils.dp2px(16);
        for (DishImage image : dish.getImages()) {
            ImageView photo = new ImageView(this);
            photo.setAdjustViewBounds(true);
            photo.setScaleType(ImageView.ScaleType.FIT_CENTER);
            contentLayout.addView(photo, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            GlideImageLoader.loadIntoContext(this, 0, photo, image.imageUrl);
            TextView text = new TextView(this);
            text.setPadding(padding, padding / 2, padding, padding);
            String author = image.getCreateUser() != null ? image.getCreateUser().getName() : null;
            // Text "Crispy", author "A" and 12 likes give "Crispy", a line break, then "A  12 赞".
            // Empty text or an empty author drops that part, but the like count always shows.
            StringBuilder sb = new StringBuilder();
            if (!TextUtils.isEmpty(image.getText())) {
                sb.append(image.getText()).append('\n');
            }
            if (!TextUtils.isEmpty(author)) {
                sb.append(author).append("  ");
            }
            sb.append(image.likeNum).append(" 赞");
            text.setText(sb);
            contentLayout.addView(text);
        }
    }

    private void showMessage(String message) {
        // Replaces all content, so a message and photos never show together.
        contentLayout.removeAllViews();
        TextView text = new TextView(this);
        text.setGravity(Gravity.CENTER);
        text.setPadding(0, DensityUtils.dp2px(48), 0, 0);
        text.setText(message);
        contentLayout.addView(text);
    }
}
