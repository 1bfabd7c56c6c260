/*
 * Shows a business's photo albums as a tabbed pager. The business id and optional starting tab,
 * dish and image come from the launching intent. onCreate reads these extras, and requestData
 * fetches the album data, which handleResponse turns into the shared tabs list. That list drives
 * both the title navigator built by setupTabs and the FragmentStateAdapter, so tab i always
 * matches page i. The post button opens an action menu. When the user is not logged in, each
 * action first goes through a login screen, and onActivityResult resumes the action on success. An
 * event-bus subscription and the pause and resume callbacks share uploadStatePending to decide
 * when the upload status banner is hidden.
 */
package com.draleren.expressnews.local.venue.recommendation;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import ca.com.belvonor.android.R;

import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.DealVenue;
import com.CalleTo.CalleTo.ProtocalProcess.Model.local.recommendation.DishInfo;
import com.CalleTo.CalleTo.ProtocalProcess.Model.local.recommendation.DishSection;
import com.CalleTo.CalleTo.ProtocalProcess.Model.local.recommendation.ListSection;
import com.CalleTo.CalleTo.ProtocalProcess.Model.local.recommendation.RecommendationData;
import com.CalleTo.CalleTo.ProtocalProcess.Model.local.recommendation.SortTabItem;
import com.mb.library.app.App;
import com.mb.library.ui.slideback.SlideBackAppCompatActivity;
import com.mb.library.utils.DataHolder;
import com.mb.library.utils.ScreenUtils;
import com.mb.library.utils.TabIndicatorHelper2Kt;
import com.mb.library.utils.UgcUtils;
import com.draleren.expressnews.local.venue.recommendation.view.UploadRecommendStateView;
import com.draleren.expressnews.user.LoginActivity;
import com.draleren.expressnews.user.UserSession;
import com.draleren.expressnews.utils.ToastUtils;
import com.draleren.expressnews.widget.ActionDialog;

import net.lucode.hackware.magicindicator.buildins.UIUtil;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

import com.mb.library.utils.NetworkUtils2;
import appinfo.PackageUtils;

import app.deeplink.DeepLinkRouter;
import app.media.ResultEvent;
import app.response.AlbumRequest;
import app.response.RecommendationDetailResponse;
import deal.venue.widget.TrackingUtils;
import bus.EventBus;

import io.reactivex.rxjava3.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashMap;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

import com.CalleTo.CalleTo.ProtocalProcess.Model.Comment.CommentNode;

public class RecommendationListActivity extends SlideBackAppCompatActivity {

    /**
     * Request codes tell onActivityResult which action to resume after a successful login:
     * recommending, publishing a dish or posting.
     */
    private static final int REQUEST_CODE_RECOMMEND_LOGIN = 276;
    private static final int REQUEST_CODE_PUBLISH_LOGIN = 278;
    private static final int REQUEST_CODE_UPLOAD_LOGIN = 280;

    private Context context;
    private TextView titleView;
    private ImageView titleBackView;
    private MagicIndicator magicIndicator;
    private View postActionView;
    private ViewPager2 viewPager;
    private UploadRecommendStateView uploadStateView;

    private DealVenue dealVenue;
    private Disposable subscription;
    private String businessId;
    /**
     * Filled by handleResponse with one entry per ordered key. It is read by both the navigator
     * adapter and the pager adapter, so its size is the page count.
     */
    private final ArrayList<SortTabItem> tabs = new ArrayList<>();
    private String tabType;
    /**
     * -2 is the default when no dishId extra is given; only values above zero are passed on to the
     * dish fragment.
     */
    private int dishId = -2;
    private int imageId;
    /**
     * Index of the page selected last. onPageSelected uses it to find the page being left.
     */
    private int currentPage = 0;
    boolean paused = false;
    private Handler handler = new Handler();
    /**
     * Set in onPause when the banner is showing. It is cleared when a matching upload result
     * arrives or when onResume hides the banner.
     */
    boolean uploadStatePending;

    /**
     * Keeps the keys from orderKeys that exist in sortMap, in their original order, and keeps
     * duplicates. For example, keys [dish, menu, food] with a map holding dish and food give
     * [dish, food]. Returns null if either argument is null, and an empty list if nothing matches.
     */
    private ArrayList<String> filterExistingKeys(ArrayList<String> orderKeys,
                                                  HashMap<String, Object> sortMap) {
        if (orderKeys == null || sortMap == null) return null;
        ArrayList<String> result = new ArrayList<>();
        for (String key : orderKeys) {
            if (sortMap.containsKey(key)) {
                result.add(key);
            }
        }
        return result;
    }

    /**
     * Builds the title strip from tabs and links it to the pager. It must run after tabs is
     * filled, because getCount and getTitleView read the list directly.
     */
    private void setupTabs() {
        magicIndicator.setVisibility(View.VISIBLE);
        int tabCount = tabs != null ? tabs.size() : 0;
        CommonNavigator navigator = new CommonNavigator(this);
        // With fewer than four tabs the titles share the strip width. With four or more, the strip
        // scrolls.
        navigator.setAdjustMode(tabCount < 4);
        navigator.setScrollPivotX(0.25f);
        navigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return tabs.size();
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setMode(1);
                indicator.setLineHeight(getResources().getDimensionPixelSize(R.dimen.common_tab_indicator_height));
                indicator.setColors(getResources().getColor(R.color.dm_main));
                indicator.setRoundRadius(getResources().getDimensionPixelSize(R.dimen.common_tab_indicator_radius));
                return indicator;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                SimplePagerTitleView titleView = new SimplePagerTitleView(context) {
                    @Override
                    public void onDeselected(int index, int totalCount) {
                        super.onDeselected(index, totalCount);
                        if (getPaint() != null) {
                            getPaint().setFakeBoldText(false);
                        }
                    }

                    @Override
                    public void onSelected(int index, int totalCount) {
                        super.onSelected(index, totalCount);
                        if (getPaint() != null) {
                            getPaint().setFakeBoldText(true);
                        }
                    }
                };
                // Each label is the name, two spaces, then the count, with only the count drawn at
                // 14dp. For example, name "Dishes" and num "12" give "Dishes  12"; start is 6, so
                // the span covers characters 6 to 10 while the name stays at 17sp.
                String text = "  " + tabs.get(index).num;
                SpannableString spannableString = new SpannableString(tabs.get(index).name + text);
                int start = tabs.get(index).name.length();
                spannableString.setSpan(new AbsoluteSizeSpan(14, true),
                        start, start + text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                titleView.setText(spannableString);
                titleView.setTextSize(17);
                titleView.setNormalColor(getResources().getColor(R.color.text_color_66));
                titleView.setSelectedColor(getResources().getColor(R.color.dm_main));
                // Clicking the tab that is already current does nothing; any other tab scrolls the
                // pager to that index with animation.
                titleView.setOnClickListener(v -> selectTab(index, v));
                return titleView;
            }

            private void selectTab(int index, View v) {
                if (index == viewPager.getCurrentItem()) {
                    return;
                }
                viewPager.setCurrentItem(index, true);
            }
        });
        magicIndicator.setNavigator(navigator);
        int dividerWidth = UIUtil.dip2px(this, 15);
        if (navigator.getAdapter() != null) {
            dividerWidth = navigator.getAdapter().getCount() >= 4 ? UIUtil.dip2px(this, 5) : UIUtil.dip2px(this, 5);
        }
        LinearLayout titleContainer = navigator.getTitleContainer();
        titleContainer.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
        final int finalDividerWidth = dividerWidth;
        titleContainer.setDividerDrawable(new ColorDrawable(Color.TRANSPARENT) {
            @Override
            public int getIntrinsicWidth() {
                return finalDividerWidth;
            }
        });
        titleContainer.setDividerPadding(UIUtil.dip2px(this, 5));
        // Syncs the indicator with the pager's scroll and selection, so the indicator follows
        // swipes as well as title clicks.
        TabIndicatorHelper2Kt.bindViewPager(magicIndicator, viewPager);
    }

    /**
     * Does nothing until the venue has loaded. A logged-in user goes straight to the selection
     * screen, tagged with this class's simple name; otherwise login starts and onActivityResult
     * finishes the job. The click is tracked in both cases.
     */
    private void openSelectRecommendation() {
        if (dealVenue == null) {
            return;
        }
        if (UserSession.isLoggedIn()) {
            Bundle belvonorExtra = new Bundle();
            belvonorExtra.putString("key.mark.from.activity", getClass().getSimpleName());
            SelectRecommendationActivity.launchWithExtras(this, businessId, belvonorExtra);
        } else {
            Intent intent = new Intent(context, LoginActivity.class);
            startActivityForResult(intent, REQUEST_CODE_RECOMMEND_LOGIN);
        }
        TrackingUtils.trackClick(context, "click-biz-multipost", dealVenue, "", "Local Biz Photos");
    }

    private void openMyDishes() {
        DeepLinkRouter.openSchemeUrlSimple(this, "exampleapp://user/publish/mydish");
    }

    /**
     * Opens the comments screen for the loaded venue. topGroupId is sent only when it is
     * non-empty, and openKeyboard asks that screen to focus input.
     */
    private void openCommentPage(String topGroupId, CommentNode replyComment, boolean openKeyboard) {
        if (dealVenue == null) {
            return;
        }
        Intent intent = DeepLinkRouter.buildCommentsIntent(context, "local_business");
        intent.putExtra("dealId", dealVenue.getId());
        intent.putExtra("openKeyboard", openKeyboard);
        if (!TextUtils.isEmpty(topGroupId)) {
            intent.putExtra("topGroupId", topGroupId);
        }
        if (replyComment != null) {
            // The comment object is stored in DataHolder, and only its key travels in the intent.
            DataHolder.getInstance().put("Tmp.Comment", replyComment);
            intent.putExtra("Tmp.Comment", "Tmp.Comment");
        }
        startActivity(intent);
    }

    private void onPublishDishClick(View v) {
        if (UserSession.isLoggedIn()) {
            openMyDishes();
        } else {
            Intent intent = new Intent(RecommendationListActivity.this, LoginActivity.class);
            startActivityForResult(intent, REQUEST_CODE_PUBLISH_LOGIN);
        }
    }

    /**
     * Reacts only to ResultEvents with state 1 while the banner exists. A mark equal to this
     * class's simple name is the mark that openSelectRecommendation sends, so the banner shows the
     * result message and pending is cleared, which stops the delayed hide. Any other mark hides
     * the banner.
     */
    private void handleUploadEvent(Object object) throws Throwable {
        if (object instanceof ResultEvent) {
            ResultEvent event = (ResultEvent) object;
            if (event.getState() == 1 && uploadStateView != null) {
                String mark = event.getMark();
                if (TextUtils.equals(RecommendationListActivity.class.getSimpleName(), mark)) {
                    String successMsg = event.getMessage();
                    uploadStateView.setMessage(successMsg);
                    uploadStatePending = false;
                } else {
                    uploadStateView.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Runs 200ms after onPause. It hides the banner only if no matching upload result has cleared
     * pending in the meantime.
     */
    private void hideUploadState() {
        if (uploadStatePending) {
            uploadStateView.setVisibility(View.GONE);
        }
    }

    /**
     * Starts a fresh create-session id from the current time, then opens the post composer with
     * the venue id as geoRelationId. Callers must ensure dealVenue is non-null; startPostConfirm
     * checks this.
     */
    private void onUploadConfirmed(DialogInterface dialogInterface, int which) {
        App.createSessionId = "create_ms" + System.currentTimeMillis();
        Bundle bundle = new Bundle();
        bundle.putString("geoRelationId", dealVenue.getId());
        DeepLinkRouter.openPostComposer(RecommendationListActivity.this, null, bundle, null);
    }

    /**
     * Retry button handler: shows the loading view again and repeats the initial request.
     */
    private void retryLoad() {
        loadingBar.showLoadingView();
        requestData(0);
    }

    /**
     * Shows the recovery dialog for the "post" type, which continues to onUploadConfirmed, and
     * tracks the click. It does nothing while the venue is not loaded.
     */
    private void startPostConfirm() {
        if (dealVenue != null) {
            UgcUtils.showRecoveryDialog(
                    context, "post",
                    (dialogInterface, i) -> onUploadConfirmed(dialogInterface, i));
            TrackingUtils.trackClick(context, "click-biz-multipost-post", dealVenue, "", "Local Biz Photos");
        }
    }

    private void showActionMenu() {
        // The dialog's first show flag is true only for a restaurant-type venue when the running
        // package name equals the fixed value.
        boolean isFoodVenue = dealVenue != null ? dealVenue.isRestaurantType() : false;
        boolean isBelvoNorApp = "com.belvonor.android".equals(PackageUtils.getPackageName(this));
        new ActionDialog(this, new ActionDialog.OnActionListener() {
            @Override
            public void onCommentClick() {
                openCommentPage("", null, true);
                if (dealVenue != null) {
                    TrackingUtils.trackClick(context, "click-biz-multipost-comment", dealVenue, "", "Local Biz Photos");
                }
            }

            @Override
            public void onPostClick() {
                // Posting needs a login; after a successful login, REQUEST_CODE_UPLOAD_LOGIN
                // brings the user back to startPostConfirm.
                if (UserSession.isLoggedIn()) {
                    startPostConfirm();
                } else {
                    Intent intent = new Intent(RecommendationListActivity.this, LoginActivity.class);
                    startActivityForResult(intent, REQUEST_CODE_UPLOAD_LOGIN);
                }
            }

            @Override
            public void onRecommendClick() {
                openSelectRecommendation();
            }
        }).show(isFoodVenue && isBelvoNorApp, true, true);
    }

    /**
     * Opens the activity on the dish tab. No dish or image is preselected.
     */
    public static void startDishTab(Context context, String businessId) {
        Intent intent = new Intent(context, RecommendationListActivity.class);
        intent.putExtra("businessId", businessId);
        intent.putExtra("tabType", "dish");
        context.startActivity(intent);
    }

    /**
     * Like startDishTab, but also passes dishId; the dish fragment receives it only if it is above
     * zero.
     */
    public static void startDishTabById(Context context, String businessId, int dishId) {
        Intent intent = new Intent(context, RecommendationListActivity.class);
        intent.putExtra("businessId", businessId);
        intent.putExtra("dishId", dishId);
        intent.putExtra("tabType", "dish");
        context.startActivity(intent);
    }

    /**
     * Opens the given tab. imageId is put in the intent only when positive, so otherwise the field
     * stays 0 and no image is targeted.
     */
    public static void startWithTab(Context context, String businessId, String tabType, int imageId) {
        Intent intent = new Intent(context, RecommendationListActivity.class);
        intent.putExtra("businessId", businessId);
        intent.putExtra("tabType", tabType);
        if (imageId > 0) {
            intent.putExtra("imageId", imageId);
        }
        context.startActivity(intent);
    }

    public static void startMenuTab(Context context, String businessId) {
        Intent intent = new Intent(context, RecommendationListActivity.class);
        intent.putExtra("businessId", businessId);
        intent.putExtra("toMenu", true);
        intent.putExtra("tabType", "menu");
        context.startActivity(intent);
    }

    @Override
    protected void handleScreenMessage(Message message) {

    }

    /**
     * Ensures the page view is tracked only once per activity, even if a retry loads the data
     * again.
     */
    boolean pageTracked = false;

    /**
     * Builds the tracking path as "local-biz-photos" followed by formatted segments for area,
     * business id and business name. Area and name become empty strings when the venue is missing.
     */
    private void trackPageView() {
        String areaName = dealVenue != null ? dealVenue.getRegionName() : "";
        String bizName = dealVenue != null ? dealVenue.getName() : "";
        StringBuilder sb = new StringBuilder();
        sb.append("local-biz-photos");
        sb.append(TrackingUtils.formatSegment(areaName, true));
        sb.append(TrackingUtils.formatSegment("bid:" + businessId, true));
        sb.append(TrackingUtils.formatSegment(bizName, true));
        TrackingUtils.trackPageView(RecommendationListActivity.this, sb.toString(), areaName, "");
    }

    /**
     * Finds the fragment ViewPager2's FragmentStateAdapter created for this position; with default
     * item ids its tag is "f" plus the position. It then calls the matching tracking method for a
     * dish or list fragment. Negative positions and fragments not yet created are ignored.
     */
    private void pauseFragmentAt(int position) {
        if (position < 0) return;
        Fragment fragment = getSupportFragmentManager().findFragmentByTag("f" + position);
        if (fragment instanceof BizAlbumDishFragment) {
            ((BizAlbumDishFragment) fragment).logPhotosMenuClick();
        } else if (fragment instanceof BizAlbumListFragment) {
            ((BizAlbumListFragment) fragment).trackPhotoClick();
        }
    }

    @Override
    public void handleResponse(Object responseObject, Object tag) {
        dismissProgressDialog();
        loadingBar.hide();
        // Only responses tagged "extra.album", the tag requestData uses, are handled; anything
        // else just closes the progress and loading UI.
        if ("extra.album".equals(tag)) {
            RecommendationDetailResponse response = (RecommendationDetailResponse) responseObject;
            if (response.isSuccess() && response.getResponseData() != null
                    && response.getResponseData().getData() != null) {
                RecommendationData data = response.getResponseData().getData();
                if (data != null) {
                    postActionView.setVisibility(View.VISIBLE);
                    this.dealVenue = data.businessInfo;
                    if (dealVenue != null) {
                        // Falls back to the English name when the main name is empty.
                        titleView.setText(!TextUtils.isEmpty(dealVenue.getName()) ? dealVenue.getName() : dealVenue.getNameEn());
                    } else {
                        titleView.setText("");
                    }
                    // Tabs are rebuilt from scratch, so a second response replaces the old tabs
                    // instead of appending to them.
                    tabs.clear();
                    HashMap sortMap = data.getSortMap();
                    ArrayList<String> orderedKeys = filterExistingKeys(data.sortKeys, sortMap);
                    int selectedIndex = 0;
                    // When no keys survive filtering, tabs stays empty, the pager gets zero items
                    // and createFragment is never called with null orderedKeys.
                    if (orderedKeys != null && !orderedKeys.isEmpty()) {
                        for (String key : orderedKeys) {
                            SortTabItem tab = new SortTabItem();
                            tabs.add(tab);
                            // The page to open is the last key equal to the requested tabType; it
                            // stays 0 if none matches or no tabType was given.
                            if (key.equals(this.tabType)) {
                                selectedIndex = tabs.size() - 1;
                            }
                            // The "dish" key must hold a DishSection and every other key a
                            // ListSection, or the casts here and in createFragment fail.
                            if (TextUtils.equals(key, "dish")) {
                                DishSection dishes = (DishSection) sortMap.get(key);
                                tab.name = dishes.name;
                                // The dish count is the total number of images across all dishes,
                                // with null dishes and null image lists counting as zero. For
                                // example, dishes with 3 images, null images and 2 images give
                                // "5".
                                int total = 0;
                                if (dishes.data != null) {
                                    for (DishInfo dish : dishes.data) {
                                        if (dish != null) {
                                            total += dish.getImages() != null ? dish.getImages().size() : 0;
                                        }
                                    }
                                }
                                tab.num = String.valueOf(total);
                            } else {
                                ListSection listSection = (ListSection) sortMap.get(key);
                                tab.name = listSection.name;
                                tab.num = String.valueOf(listSection.total);
                            }
                        }

                    }
                    setupTabs();
                    viewPager.setAdapter(new FragmentStateAdapter(this) {
                        @Override
                        @NonNull
                        public Fragment createFragment(int position) {
                            // Position i maps to orderedKeys[i], which is the same key that
                            // produced tabs[i].
                            String key = orderedKeys.get(position);
                            if (TextUtils.equals(key, "dish")) {
                                DishSection dishes = (DishSection) sortMap.get(key);
                                BizAlbumDishFragment dishFragment = BizAlbumDishFragment.newInstance(key, businessId);
                                dishFragment.setVenue(dealVenue);
                                dishFragment.setDishes(dishes.data);
                                // The target image and dish are applied only to the page the
                                // activity was opened on.
                                if (key.equals(tabType)) {
                                    if (imageId > 0) {
                                        dishFragment.setImagePosition(imageId);
                                    }
                                    if (dishId > 0) {
                                        dishFragment.setDishPosition(dishId);
                                    }
                                }
                                return dishFragment;
                            } else {
                                ListSection list = (ListSection) sortMap.get(key);
                                BizAlbumListFragment listFragment = BizAlbumListFragment.newInstance(key, businessId);
                                listFragment.setVenue(dealVenue);
                                listFragment.setAlbumList(list.data);
                                if (key.equals(tabType) && imageId > 0) {
                                    listFragment.setTargetId(imageId);
                                }
                                return listFragment;
                            }
                        }

                        @Override
                        public int getItemCount() {
                            return tabs.size();
                        }
                    });
                    // Jumping without animation fires onPageSelected, which updates currentPage
                    // and the slide-back state.
                    viewPager.setCurrentItem(selectedIndex);
                    if (!pageTracked) {
                        trackPageView();
                        pageTracked = true;
                    }
                }
            }
        }
    }

    @Override
    protected void requestData(int flag) {
        // Without a network, the loading bar switches to its disconnected state and no request is
        // sent.
        if (!NetworkUtils2.isNetworkAvailable(context)) {
            loadingBar.setIsConnected(false);
            return;
        }
        // Only flag 0 sends a request, and isBusy skips it while another request is still running.
        if (flag == 0) {
            if (isBusy()) {
                return;
            }
            showProgressDialog();
            new AlbumRequest(context).requestAlbum(businessId, RecommendationListActivity.this, "extra.album");
        }
    }

    @Override
    public void onRequestError(Object responseObject, Object tag) {
        dismissProgressDialog();
        // State 4 is passed to the loading bar after a failed request.
        loadingBar.setLoadingState(4);
    }

    @Override
    protected void initView() {
        titleBackView = findViewById(R.id.title_back);
        titleBackView.setOnClickListener(this);

        titleView = findViewById(R.id.tv_title);

        postActionView = findViewById(R.id.layout_post_action);
        postActionView.setOnClickListener(this);

        uploadStateView = findViewById(R.id.upload_recommend_state_view);

        magicIndicator = findViewById(R.id.magic_indicator);
        // Stays hidden until setupTabs makes it visible once data arrives.
        magicIndicator.setVisibility(View.GONE);

        viewPager = findViewById(R.id.view_pager);
        // Swipe-back is enabled only on the first page. When the page changes, the page being left
        // gets its tracking call before currentPage moves on.
        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                setSlideBackEnabled(position == 0);
                if (currentPage == position) return;
                pauseFragmentAt(currentPage);
                currentPage = position;
            }
        });
        viewPager.setOffscreenPageLimit(1);

        loadingBar = findViewById(R.id.custom_loading_bar);
        loadingBar.setRetryButtonListener(this::retryLoad);
        loadingBar.showLoadingView();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recommendation_list);
        if (ScreenUtils.hasStatusBarHeight(this)) {
            findViewById(R.id.layout_nav).setPadding(0, getStatusBarHeight(), 0, 0);
            setDarkStatusBar(true);
        }

        // businessId is required; without it the activity finishes before any views, requests or
        // subscriptions are set up.
        Intent intent = getIntent();
        if (intent.hasExtra("businessId")) {
            businessId = intent.getStringExtra("businessId");
        }
        if (TextUtils.isEmpty(businessId)) {
            ToastUtils.showToast("数据异常");
            finish();
            return;
        }
        context = RecommendationListActivity.this;
        if (intent.hasExtra("dishId")) {
            dishId = intent.getIntExtra("dishId", -2);
        }
        if (intent.hasExtra("tabType")) {
            tabType = intent.getStringExtra("tabType");
        }
        if (intent.hasExtra("imageId")) {
            imageId = intent.getIntExtra("imageId", 0);
        }
        initView();
        requestData(0);
        if (uploadStateView != null) {
            uploadStateView.setOnClickRecommendListener((v) -> onPublishDishClick(v));
        }
        // Listens on the app-wide bus for upload results. Errors are only printed, and the
        // subscription is disposed in onDestroy.
        subscription = EventBus.getInstance()
                .toObservable()
                .subscribe((object) -> handleUploadEvent(object),
                        (t) -> t.printStackTrace());
    }

    @Override
    protected void onDestroy() {
        if (subscription != null) {
            subscription.dispose();
        }
        mainHandler.removeCallbacksAndMessages(null);
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        // If the banner is visible when the screen leaves, it is hidden after 200ms unless a
        // matching result arrives first.
        if (uploadStateView != null && uploadStateView.getVisibility() == View.VISIBLE) {
            uploadStatePending = true;
            handler.postDelayed(this::hideUploadState, 200);
        }
        paused = true;
        super.onPause();
        pauseFragmentAt(viewPager.getCurrentItem());
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Coming back from a pause hides a still-pending banner at once and clears the flag.
        if (paused) {
            if (uploadStateView != null && uploadStatePending) {
                uploadStateView.setVisibility(View.GONE);
                uploadStatePending = false;
            }
        }
        paused = false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful logins resume an action; cancelled logins do nothing.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // Repeats the launch from openSelectRecommendation without the venue check or
                // click tracking.
                case REQUEST_CODE_RECOMMEND_LOGIN: {
                    Bundle belvonorExtra = new Bundle();
                    belvonorExtra.putString("key.mark.from.activity", getClass().getSimpleName());
                    SelectRecommendationActivity.launchWithExtras((Activity) context, businessId, belvonorExtra);
                    break;
                }

                case REQUEST_CODE_PUBLISH_LOGIN:
                    openMyDishes();
                    break;

                case REQUEST_CODE_UPLOAD_LOGIN:
                    startPostConfirm();
                    break;

            }
        }
    }

    /**
     * The back arrow closes the screen, and the post area opens the action menu.
     */
    @Override
    public void onClick(View v) {
        if (v == titleBackView) {
            finish();
        } else if (v == postActionView) {
            showActionMenu();
        }
    }
}
