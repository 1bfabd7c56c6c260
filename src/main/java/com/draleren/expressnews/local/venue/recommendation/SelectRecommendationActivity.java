/*
 * Lets the user build a list of recommended dishes for one business, attach images to each, and
 * submit the list. onCreate reads the businessId (finishing at once if it is empty), initialises
 * the shared DishDataManager, and fetches existing dishes under the tag "api_all_dish";
 * refreshDishList then builds one DishEditView per dish inside contentLayout. Callbacks from the
 * dish views and from the edit dialog change the manager first, then resync the views, the
 * continue button and the next button from getValidationState. Submitting needs validation state 0
 * and a logged-in user. It then uploads each dish's images one at a time, with the dish index
 * carried in a Counter tag, and commits the list under "api_commit_list" after the last upload;
 * failures reach the user as handler message 2000.
 */
package com.draleren.expressnews.local.venue.recommendation;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import app.media.Counter;
import dish.DishDataManager;
import app.media.ProgressListener;
import app.media.ResultEvent;
import app.media.TaskCallback;
import app.media.ViewBackgroundHelper;

import ca.com.belvonor.android.R;

import dialog.DeleteConfirmDialog;
import dialog.DishEditDialog;
import dialog.DishRuleListDialog;
import dialog.ExitConfirmDialog;

import com.CalleTo.CalleTo.ProtocalProcess.Api.BaseBean;
import com.CalleTo.CalleTo.ProtocalProcess.Api.Other.OtherApi;
import com.CalleTo.CalleTo.ProtocalProcess.Model.local.recommendation.DishItem;
import com.CalleTo.CalleTo.ProtocalProcess.Model.local.recommendation.RecommendationItem;
import com.CalleTo.CalleTo.ProtocalProcess.Model.local.recommendation.RuleInfo;
import com.mb.library.app.App;
import com.mb.library.ui.slideback.SlideBackAppCompatActivity;
import com.mb.library.utils.ScreenUtils;
import com.draleren.expressnews.local.venue.recommendation.view.DishEditView;
import com.draleren.expressnews.more.set.AppSettings;
import com.draleren.expressnews.user.LoginActivity;
import com.draleren.expressnews.user.UserSession;
import com.draleren.expressnews.utils.ToastUtils;

import app.deeplink.DeepLinkRouter;

import upload.CaptchaDialog;
import upload.CaptchaListener;

import bus.EventBus;

import java.util.ArrayList;

import app.response.AlbumRequest;
import app.response.CommitResponse;
import app.response.RecommendationResponse;

import deal.venue.widget.TrackingUtils;

import display.DensityUtils;

import crash.CrashReporter;

/**
 * Fields such as stateView, handler and loadingDialog, and hooks such as initPage, requestData and
 * handleScreenMessage, are not declared here, so they come from the superclass chain or its
 * interfaces.
 */
public class SelectRecommendationActivity extends SlideBackAppCompatActivity {
    /**
     * Required: onCreate finishes the screen when this extra is empty. It also keys the
     * DishDataManager init, the dish-list request and the page-view tracking in onPause.
     */
    private String businessId = "";
    /**
     * Read from the "extra" bundle. A successful commit posts a ResultEvent tagged with it only
     * when it is non-empty.
     */
    private String fromMark;
    private Activity activity;
    private LinearLayout contentLayout;
    private ScrollView scrollView;

    private View headLayout;
    private TextView rewardText;
    private TextView ruleButton;

    private View awardNewLayout;
    private TextView rewardNewText;

    private TextView nextButton;

    private View continueLayout;
    private ImageView continueImage;
    private TextView continueText;

    /**
     * Rule and reward data from the last successful dish-list response. It is null until then, so
     * every reward or rule display checks it first.
     */
    private RuleInfo recommendInfo;
    /**
     * Shared singleton that holds the dish list, the editing index and the validation state.
     * finish clears it so the next launch starts empty.
     */
    private DishDataManager dishDataManager;

    /**
     * Created lazily once in showRewardDialog, and reused on later shows.
     */
    private DishEditDialog rewardDialog;
    private DishRuleListDialog ruleDialog;
    /**
     * Stays -1 unless the launcher put a "dishId" extra. It is handed to addDishes together with
     * the fetched list.
     */
    private int dishId = -1;

    public static void launchFromActivity(Activity activity, String businessId) {
        Intent intent = new Intent(activity, SelectRecommendationActivity.class);
        intent.putExtra("businessId", businessId);
        activity.startActivity(intent);
    }

    public static void launchFromContext(Context context, String businessId) {
        Intent intent = new Intent(context, SelectRecommendationActivity.class);
        intent.putExtra("businessId", businessId);
        context.startActivity(intent);
    }

    /**
     * Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK, so it is
     * added only in that case.
     */
    public static void launchWithExtras(Context context, String businessId, Bundle bundle) {
        Intent intent = new Intent(context, SelectRecommendationActivity.class);
        intent.putExtra("businessId", businessId);
        intent.putExtra("extra", bundle);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * The only launcher that sets "dishId"; the other launchers leave dishId at its -1 default.
     */
    public static void launchForDish(Activity activity, String businessId, int dishId, Bundle bundle) {
        Intent intent = new Intent(activity, SelectRecommendationActivity.class);
        intent.putExtra("businessId", businessId);
        intent.putExtra("dishId", dishId);
        intent.putExtra("extra", bundle);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_recommendation);
        // When a status bar height is reported, the nav bar grows by that height and is padded at
        // the top by it, so the title sits below the status bar.
        if (ScreenUtils.hasStatusBarHeight(this)) {
            View statusBar = findViewById(R.id.layout_nav);
            statusBar.getLayoutParams().height = getStatusBarHeight() + getResources().getDimensionPixelSize(R.dimen.title_bar_height);
            statusBar.setPadding(0, getStatusBarHeight(), 0, 0);
            setDarkStatusBar(true);
        }
        activity = this;
        businessId = getIntent().getStringExtra("businessId");
        // A missing or empty id shows a toast and finishes before the manager is touched. The
        // return keeps initPage from running.
        if (TextUtils.isEmpty(businessId)) {
            ToastUtils.showLongToast("数据异常");
            finish();
            return;
        }
        dishId = getIntent().getIntExtra("dishId", -1);
        dishDataManager = DishDataManager.getInstance();
        // Must run before any request, because the fetched dishes and every later edit go into
        // this manager.
        dishDataManager.init(businessId);
        Bundle bundle = getIntent().getBundleExtra("extra");
        if (bundle != null) {
            fromMark = bundle.getString("key.mark.from.activity", null);
        }
        // With slide-back off, leaving the screen goes through the title back button or the back
        // key, both of which call handleBack.
        setSlideBackEnabled(false);
        initPage(0);
    }

    @Override
    protected void initPage(int tryCount) {
        // Any exception during setup is printed and reported instead of crashing the screen. The
        // page may then be only partly built.
        try {
            initViews();
            initStateView();
            requestData(tryCount);
        } catch (Exception e) {
            e.printStackTrace();
            CrashReporter.report(e);
        }
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    protected void initViews() {
        nextButton = (TextView) findViewById(R.id.text_next);
        nextButton.setOnClickListener(this);
        ImageView backButton = (ImageView) findViewById(R.id.title_back);
        backButton.setOnClickListener(this);
        ruleButton = (TextView) findViewById(R.id.text_rule);
        // The rule button, head, award and continue layouts all start hidden. updateRewardInfo and
        // updateContinueButton show them once data exists.
        ruleButton.setVisibility(View.GONE);
        ruleButton.setOnClickListener(this);
        headLayout = findViewById(R.id.layout_head);
        LinearLayout.LayoutParams imageParams = (LinearLayout.LayoutParams) headLayout.getLayoutParams();
        // Integer arithmetic: multiplying before dividing keeps precision. For example, an App.screenWidth
        // of 1080 less 90px for 30dp gives 990 * 118 / 694 = 168px (116820 / 694, truncated).
        imageParams.height = (App.screenWidth - DensityUtils.dpToPx(30.0f)) * 118 / 694;
        headLayout.setVisibility(View.GONE);
        rewardText = (TextView) findViewById(R.id.text_reward);
        contentLayout = (LinearLayout) findViewById(R.id.layout_content);
        awardNewLayout = findViewById(R.id.layout_award_new);
        awardNewLayout.setVisibility(View.GONE);
        // Gives the award layout a white rounded background with a 15dp radius.
        ViewBackgroundHelper.setRoundRectBackground(awardNewLayout, 0, 0, 0, activity.getResources().getColor(R.color.white), activity.getResources().getColor(R.color.white), DensityUtils.dpToPx(15.0f));
        rewardNewText = (TextView) findViewById(R.id.text_reward_new);
        ImageView ruleImage = (ImageView) findViewById(R.id.image_award_rule);
        ruleImage.setOnClickListener(this);
        continueLayout = findViewById(R.id.layout_continue);
        continueLayout.setVisibility(View.GONE);
        continueLayout.setOnClickListener(this);
        continueImage = (ImageView) findViewById(R.id.image_continue);
        continueText = (TextView) findViewById(R.id.text_continue);
        scrollView = (ScrollView) findViewById(R.id.scroll_view);
    }

    @Override
    protected void requestData(int tryCount) {
        // While a request is pending, isBusy drops any second call.
        if (isBusy()) return;
        beginRequest();
        stateView.showLoading();
        AlbumRequest request = new AlbumRequest(this);
        request.requestDishList(businessId, this, "api_all_dish");
    }

    @Override
    public void handleResponse(Object obj, Object tag) {
        // Responses are routed by tag: "api_all_dish" for the initial list, "api_commit_list" for
        // the final commit, and a Counter for each dish's image upload.
        if ("api_all_dish".equals(tag)) {
            stateView.hideLoading();
            hideLoadingDialog();
            if (obj instanceof RecommendationResponse) {
                RecommendationResponse response = (RecommendationResponse) obj;
                // Rules and dishes update only when the response succeeds and carries data.
                // Otherwise the code falls through to refreshDishList with whatever the manager
                // already holds.
                if (response.isSuccess() && response.getResponseData() != null && response.getResponseData().getData() != null) {
                    RecommendationItem recommendationItem = response.getResponseData().getData();
                    recommendInfo = recommendationItem.ruleInfo;
                    updateRewardInfo();
                    if (recommendationItem.dishList != null && recommendationItem.dishList.size() > 0) {
                        // The dish list is merged only when it is non-empty. An empty list leaves
                        // the manager empty, so refreshDishList creates one blank dish.
                        dishDataManager.addDishes(recommendationItem.dishList, dishId);
                    }
                }
            }
            // Runs on both success and failure, so the screen always shows at least one dish
            // editor.
            refreshDishList();
        } else if ("api_commit_list".equals(tag)) {
            hideLoadingDialog();
            dismissProgressDialog();
            boolean success = false;
            if (obj instanceof CommitResponse) {
                CommitResponse response = (CommitResponse) obj;
                if (response.isSuccess() && response.getResponseData() != null) {
                    // Both the outer response and its inner data must report success before the
                    // screen closes.
                    if (response.getResponseData().isSuccess()) {
                        success = true;
                        if (!TextUtils.isEmpty(fromMark)) {
                            ResultEvent event = new ResultEvent();
                            event.setState(1);
                            event.setMessage("推荐菜已成功提交");
                            event.setMark(fromMark);
                            EventBus.getInstance().post(event);
                        }
                        // finish also clears the manager, so the submitted dishes do not linger
                        // for the next launch.
                        finish();
                    }
                }
            }
            // The message uses the BaseBean tips when present. Otherwise it is empty, and
            // handleScreenMessage swaps in the default failure text.
            if (!success) {
                String msg = "";
                if (obj instanceof BaseBean) {
                    msg = ((BaseBean) obj).getTips();
                }
                handler.obtainMessage(2000, msg).sendToTarget();
            }
        } else {
            // The tag carries the index of the dish whose images were uploaded
            if (tag instanceof Counter) {
                boolean success = false;
                if (obj instanceof CaptchaListener) {
                    CaptchaListener response = (CaptchaListener) obj;
                    if (response.getResponseData() != null && response.getResponseData().getImageurls() != null) {
                        success = true;
                        dishDataManager.setImageUrls(((Counter) tag).value, response.getResponseData().getImageurls());
                        // Uploads run one after another. With 3 dishes, index 0 starts 1, index 1
                        // starts 2, and index 2 equals size - 1, so it calls submitRecommendList.
                        // A failure at any index stops the chain before the commit.
                        if (((Counter) tag).value < dishDataManager.getDishes().size() - 1) {
                            uploadDishImage(((Counter) tag).value + 1);
                        } else {
                            submitRecommendList();
                        }
                    }
                }
                // A response without imageurls counts as a failure. The dialogs close and an empty
                // message 2000 shows the default text.
                if (!success) {
                    hideLoadingDialog();
                    dismissProgressDialog();
                    handler.sendEmptyMessage(2000);
                }
            }
        }
    }

    @Override
    public void onRequestError(Object obj, Object tag) {
        hideLoadingDialog();
        stateView.hideLoading();
        dismissProgressDialog();
        // A failed list fetch still rebuilds the views from the manager, so a blank editor appears
        // rather than an empty screen.
        if ("api_all_dish".equals(tag)) {
            refreshDishList();
        } else {
            // Only upload and commit failures are toasted. Other tags just close the loading
            // views.
            if (tag instanceof Counter || "api_commit_list".equals(tag)) {
                String message = "";
                if (obj instanceof BaseBean) {
                    message = ((BaseBean) obj).getTips();
                }
                handler.obtainMessage(2000, message).sendToTarget();
            }
        }
    }

    @Override
    protected void handleScreenMessage(Message msg) {
        // 2000 is the code this class uses for submit errors. For sendEmptyMessage msg.obj is
        // null, the cast gives null, and isEmpty picks the default text.
        if (msg.what == 2000) {
            String message = (String) msg.obj;
            if (TextUtils.isEmpty(message)) message = "提交失败，请稍候再试";
            com.mb.library.utils.ToastUtils.showErrorToast(message);
        }
    }

    /**
     * Receives events from each DishEditView. The position is the index given by setPosition,
     * which resetDishViews keeps equal to the child index.
     */
    private ProgressListener dishEditListener = new ProgressListener() {
        @Override
        public void onItemAdded(int position) {
            updateContinueButton();
            updateNextButtonColor();
        }

        @Override
        public void onItemRemoved(int position) {
            // Records the index, then opens the edit dialog. onDishEdited's editing-index branch
            // then replaces that dish instead of adding one.
            dishDataManager.setEditingIndex(position);
            showRewardDialog();
        }

        @Override
        public void onItemChanged(int position) {
            // Asks for confirmation first. The dish is removed only in confirmDelete.
            collapseAllEditors();

            final DeleteConfirmDialog confirmDialog = new DeleteConfirmDialog(activity);
            confirmDialog.setCancelButtonListener(v -> cancelDelete(confirmDialog, v));
            confirmDialog.setOkButtonListener(v -> confirmDelete(confirmDialog, position, v));
            confirmDialog.show();
        }

        @Override
        public void onItemMoved(int position) {
            // Moved and selected events only record the editing index. onActivityResult uses that
            // index to attach picked images to the right dish.
            dishDataManager.setEditingIndex(position);
        }

        @Override
        public void onItemSelected(int position) {
            dishDataManager.setEditingIndex(position);
        }

        private void cancelDelete(DeleteConfirmDialog confirmDialog, View v) {
            confirmDialog.dismiss();
        }

        private void confirmDelete(DeleteConfirmDialog confirmDialog, int position, View v) {
            confirmDialog.dismiss();
            dishDataManager.removeDish(position);
            // The position comes from the view and is checked against the child count. Only a
            // DishEditView child is removed, keeping views in step with the manager.
            if (position >= 0 && position < contentLayout.getChildCount()) {
                View view = contentLayout.getChildAt(position);
                if (view instanceof DishEditView) {
                    contentLayout.removeView(view);
                }
            }
            // Renumbers the remaining views after a removal. Deleting index 1 of 3 makes the old
            // index 2 report as 1, matching the manager.
            resetDishViews();
            updateAwardNewText();
            updateContinueButton();
            updateNextButtonColor();
        }
    };

    private DishEditDialog.OnEditListener rewardEditListener = new DishEditDialog.OnEditListener() {
        @Override
        public void onDishEdited(DishItem dishItem) {
            // Three cases. If the dish is already in the manager, its view is scrolled to and
            // opened. If an editing index is set, that dish is replaced. Otherwise the dish is
            // appended along with a new view.
            int position = dishDataManager.indexOf(dishItem);
            if (position >= 0) {
                if (position < contentLayout.getChildCount()) {
                    View view = contentLayout.getChildAt(position);
                    if (view instanceof DishEditView) {
                        DishEditView dishEditView = (DishEditView) view;
                        dishEditView.requestEdit();
                        int top = view.getTop();
                        scrollView.scrollTo(0, top);

                    }
                }
                // The early return skips the award and button refresh, because the manager did not
                // change in this case.
                return;
            } else {
                if (dishDataManager.getEditingIndex() >= 0) {
                    dishDataManager.setDish(dishDataManager.getEditingIndex(), dishItem);
                    View view = contentLayout.getChildAt(dishDataManager.getEditingIndex());
                    if (view instanceof DishEditView) {
                        if (dishDataManager.getDish(dishDataManager.getEditingIndex()) != null) {
                            DishEditView dishEditView = (DishEditView) view;
                            dishEditView.updateDish(dishDataManager.getDish(dishDataManager.getEditingIndex()));
                            dishEditView.requestEdit();
                        }
                    }
                } else {
                    dishDataManager.addDish(dishItem);
                    // The new view's position is the child count before adding, which equals the
                    // new dish's index while views and dishes stay aligned. The true flag opens it
                    // for editing at once.
                    addDishView(contentLayout.getChildCount(), dishDataManager.getDish(dishDataManager.getDishes().size() - 1), true);
                    resetDishViews();
                }
            }
            updateAwardNewText();
            updateContinueButton();
            updateNextButtonColor();
        }
    };

    /**
     * Binds the data when present and the shared listener, then adds the root view. With
     * isNeedEdit set, the view opens for editing immediately.
     */
    private void addDishView(int position, DishItem data, boolean isNeedEdit) {
        DishEditView dishEditView = new DishEditView(activity);
        dishEditView.setPosition(position);
        if (data != null) {
            dishEditView.setDataToView(data);
        }
        dishEditView.setOnEditDishViewListener(dishEditListener);
        contentLayout.addView(dishEditView.getRootView());
        if (isNeedEdit) {
            dishEditView.requestEdit();
        }
    }

    @Override
    public void onClick(View v) {
        // Any open editor collapses before any click is handled.
        collapseAllEditors();
        switch (v.getId()) {
            case R.id.title_back:
                handleBack();
                break;
            case R.id.text_next:
                checkAndSubmit();
                break;
            case R.id.text_rule:
                if (recommendInfo != null && recommendInfo.ruleScheme != null) {
                    DeepLinkRouter.openSchemeLink(activity, recommendInfo.ruleScheme);
                }
                break;
            case R.id.layout_continue:
                // State 0 means the dishes are valid, 1 means a dish name is missing and 2 means
                // an image is missing. Only state 0 opens the dialog for another dish.
                int state = dishDataManager.getValidationState();
                if (state == 0) {
                    // -1 makes onDishEdited append a new dish instead of replacing one.
                    dishDataManager.setEditingIndex(-1);
                    showRewardDialog();
                } else if (state == 1) {
                    ToastUtils.showLongToastWithDuration("请填写推荐菜名称", 17);
                } else if (state == 2) {
                    ToastUtils.showLongToastWithDuration("请上传推荐菜图片", 17);
                }
                break;
            case R.id.image_award_rule:
                showRuleList();
                break;
        }

    }

    private void checkAndSubmit() {
        int state = dishDataManager.getValidationState();
        if (state == 0) {
            // If the user is not logged in, LoginActivity starts with request 0x114. On RESULT_OK,
            // onActivityResult calls checkAndSubmit again, so validation is rechecked after login.
            if (UserSession.isLoggedIn()) {
                submitDishes();
            } else {
                Intent loginIntent = new Intent(activity, LoginActivity.class);
                startActivityForResult(loginIntent, 0x114);
            }
        } else if (state == 1) {
            ToastUtils.showLongToastWithDuration("请填写推荐菜名称", 17);
        } else if (state == 2) {
            ToastUtils.showLongToastWithDuration("请上传推荐菜图片", 17);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK results are handled; a cancelled picker or login leaves everything
        // unchanged.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 0x114) {
                checkAndSubmit();
            } else if (requestCode == 1000) {
                // Request 1000 first looks for a path list under "imagepath". If none is found, a
                // single string under the same key is wrapped in a one-item list. Both go to the
                // dish at the editing index with the flag true.
                ArrayList<String> paths = data.getStringArrayListExtra("imagepath");
                if (paths != null && paths.size() > 0) {
                    dishDataManager.addImages(dishDataManager.getEditingIndex(), paths, true);
                } else {
                    String path = data.getStringExtra("imagepath");
                    if (!TextUtils.isEmpty(path)) {
                        paths = new ArrayList<>();
                        paths.add(path);
                        dishDataManager.addImages(dishDataManager.getEditingIndex(), paths, true);
                    }
                }
                // getChildAt returns null for an out-of-range index, including -1, so the
                // instanceof check also covers an unset editing index.
                View view = contentLayout.getChildAt(dishDataManager.getEditingIndex());
                if (view instanceof DishEditView) {
                    DishEditView editView = (DishEditView) view;
                    editView.refreshImages();
                }
                updateContinueButton();
                updateNextButtonColor();
            } else if (requestCode == 1001) {
                if (data != null && data.hasExtra("datas")) {
                    ArrayList<String> paths = data.getStringArrayListExtra("datas");
                    // Request 1001 passes the "datas" list with the flag false. This happens only
                    // when the extra is present.
                    dishDataManager.addImages(dishDataManager.getEditingIndex(), paths, false);
                    View view = contentLayout.getChildAt(dishDataManager.getEditingIndex());
                    if (view instanceof DishEditView) {
                        DishEditView editView = (DishEditView) view;
                        editView.refreshImages();
                    }
                }
                updateContinueButton();
                updateNextButtonColor();
            }
        }
    }

    private void collapseAllEditors() {
        // finish calls this even when onCreate ends early over an empty businessId, before
        // initViews has set contentLayout.
        if (contentLayout == null) return;
        for (int i = 0; i < contentLayout.getChildCount(); i++) {
            View view = contentLayout.getChildAt(i);
            if (view instanceof DishEditView) {
                DishEditView editView = (DishEditView) view;
                editView.collapse();
            }
        }
    }

    /**
     * Non-cancelable, so the user can't dismiss it during the upload chain. An empty msg defaults
     * to a label chosen by AppSettings.isNewsChannelEnabled.
     */
    private void showProgress(String msg) {
        if (loadingDialog == null) {
            initLoadingDialog();
        }
        if (TextUtils.isEmpty(msg)) {
            msg = AppSettings.isNewsChannelEnabled() ? "加载中..." : "loading...";
        }
        showLoadingMessage(msg);
        loadingDialog.setCancelable(false);
        loadingDialog.setCanceledOnTouchOutside(false);
        showProgressDialog();
    }

    private void refreshDishList() {
        // Rebuilds the list from scratch. With no dishes, a blank dish is created in the manager
        // together with a blank view, so there is always one editor and the view count matches the
        // dish count.
        contentLayout.removeAllViews();
        if (dishDataManager.hasDishes()) {
            for (int i = 0; i < dishDataManager.getDishes().size(); i++) {
                addDishView(i, dishDataManager.getDishes().get(i), false);
            }
        } else {
            dishDataManager.createDish("");
            addDishView(0, null, false);
        }
        updateContinueButton();
        updateNextButtonColor();
    }

    private void submitDishes() {
        // Marks the screen busy so a second tap can't start a parallel upload chain, then starts
        // the chain at index 0.
        if (isBusy()) return;
        beginRequest();
        showProgress("提交中...");
        uploadDishImage(0);
    }

    private void uploadDishImage(int index) {
        CaptchaDialog request = dishDataManager.buildUploadRequest(index);
        OtherApi api = new OtherApi(activity);
        // The Counter carries the index as the tag, so handleResponse knows which dish gets the
        // returned URLs and which index to upload next.
        Counter counter = new Counter();
        counter.value = index;
        api.upload(request, this, counter);
    }

    private void submitRecommendList() {
        AlbumRequest request = new AlbumRequest(this);
        // Runs only after every dish's image URLs are set, so getCommitData reflects all the
        // uploads.
        request.requestCommit(dishDataManager.getCommitData(), this, "api_commit_list");
    }

    private void resetDishViews() {
        for (int i = 0; i < contentLayout.getChildCount(); i++) {
            View view = contentLayout.getChildAt(i);
            if (view instanceof DishEditView) {
                DishEditView editView = (DishEditView) view;
                // Each view is reset, then given its current child index as its position.
                editView.reset();

                editView.setPosition(i);
            }
        }
    }

    private void handleBack() {
        // With dishes present, leaving needs confirmation; otherwise the screen closes directly.
        if (dishDataManager.hasDishes()) {
            showExitDialog();
        } else {
            finish();
        }
    }

    private void showExitDialog() {
        final ExitConfirmDialog confirmDialog = new ExitConfirmDialog(activity);
        String message = "";
        // Builds a plain-text reward summary, joining parts above zero with " + ". Score 10, gold
        // 0 and cardValue 5 give the score part, then " + ", then cardDesc followed by 5 and the
        // card label. With no reward the text stays empty.
        if (recommendInfo != null && recommendInfo.rewardRules != null && recommendInfo.rewardRules.isHasReward()) {
            boolean first = false;
            if (recommendInfo.rewardRules.score > 0) {
                message += recommendInfo.rewardRules.score + "积分";
                first = true;
            }
            if (recommendInfo.rewardRules.gold > 0) {
                if (first) {
                    message += " + ";
                }
                message += recommendInfo.rewardRules.gold + "金币";
                first = true;
            }
            if (recommendInfo.rewardRules.cardValue > 0) {
                if (first) {
                    message += " + ";
                }
                message += recommendInfo.rewardRules.cardDesc + recommendInfo.rewardRules.cardValue + "礼卡";
            }
        }
        confirmDialog.setRewardText(message);
        // Confirm finishes and clears the manager; cancel only dismisses the dialog.
        confirmDialog.setOkButtonListener(v -> onExitConfirmed(v));
        confirmDialog.setCancelButtonListener(v -> dismissDialog(confirmDialog, v));
        confirmDialog.show();
    }

    private void dismissDialog(ExitConfirmDialog confirmDialog, View v) {
        confirmDialog.dismiss();
    }

    private void onExitConfirmed(View v) {
        finish();
    }

    private void updateNextButtonColor() {
        // The main colour marks the dishes as submittable (state 0); grey marks them as not.
        if (dishDataManager.getValidationState() == 0) {
            nextButton.setTextColor(getResources().getColor(R.color.dm_main));
        } else {
            nextButton.setTextColor(getResources().getColor(R.color.color_c0c0c0));
        }
    }

    private void updateContinueButton() {
        // When the manager is full, the continue row hides. Otherwise its icon and colour follow
        // the validation state.
        if (dishDataManager.isFull()) {
            continueLayout.setVisibility(View.GONE);
        } else {
            continueLayout.setVisibility(View.VISIBLE);
            if (dishDataManager.getValidationState() == 0) {
                continueImage.setImageResource(R.drawable.ic_dish_add);
                continueText.setTextColor(getResources().getColor(R.color.dm_main));
            } else {
                continueImage.setImageResource(R.drawable.ic_dish_add_h);
                continueText.setTextColor(getResources().getColor(R.color.color_c0c0c0));
            }
        }
    }

    private void updateRewardInfo() {
        if (recommendInfo != null) {
            // The head shows the per-dish reward as HTML with the numbers highlighted. It hides
            // when there is no reward.
            if (recommendInfo.rewardRules != null && recommendInfo.rewardRules.isHasReward()) {
                headLayout.setVisibility(View.VISIBLE);
                StringBuilder builder = new StringBuilder();
                boolean first = false;
                if (recommendInfo.rewardRules.score > 0) {
                    builder.append("<font color='#FF285A'>");
                    builder.append(recommendInfo.rewardRules.score);
                    builder.append("</font>");
                    builder.append("积分");
                    first = true;
                }
                if (recommendInfo.rewardRules.gold > 0) {
                    builder.append("<font color='#FF285A'>");
                    if (first) {
                        builder.append(" + ");
                    }
                    builder.append(recommendInfo.rewardRules.gold);
                    builder.append("</font>");
                    builder.append("金币");
                    first = true;
                }
                if (recommendInfo.rewardRules.cardValue > 0) {
                    builder.append("<font color='#FF285A'>");
                    if (first) {
                        builder.append(" + ");
                    }
                    builder.append(recommendInfo.rewardRules.cardDesc);
                    builder.append(recommendInfo.rewardRules.cardValue);
                    builder.append("</font>");
                    builder.append("礼卡");
                }
                // The two-argument fromHtml with FROM_HTML_MODE_LEGACY exists from API 24; older
                // devices use the one-argument form.
                if (Build.VERSION.SDK_INT >= 24) {
                    rewardText.setText(Html.fromHtml(builder.toString(), Html.FROM_HTML_MODE_LEGACY));
                } else {
                    rewardText.setText(Html.fromHtml(builder.toString()));
                }
            } else {
                headLayout.setVisibility(View.GONE);
            }
            // The rule button shows only when a scheme link exists, because onClick opens that
            // link.
            if (recommendInfo.ruleScheme != null) {
                ruleButton.setVisibility(View.VISIBLE);
            } else {
                ruleButton.setVisibility(View.GONE);
            }
        }
        // Runs even when recommendInfo is null, and then hides the award layout.
        updateAwardNewText();
    }

    private void updateAwardNewText() {
        if (recommendInfo != null && recommendInfo.rewardRules != null && recommendInfo.rewardRules.isHasReward()) {
            awardNewLayout.setVisibility(View.VISIBLE);
            // Totals scale with the number of new dishes. Score 5 and gold 2 with 3 new dishes
            // show 15 and 6. With 0 new dishes every total shows 0.
            int newCount = dishDataManager.getNewDishCount();
            StringBuilder builder = new StringBuilder();
            builder.append("共 ");
            builder.append("<font color='#FF285A'>");
            builder.append(newCount);
            builder.append("</font>");
            builder.append(" 个新菜，有机会赢：");
            boolean first = false;
            if (recommendInfo.rewardRules.score > 0) {
                builder.append("<font color='#FF285A'>");
                builder.append(recommendInfo.rewardRules.score * newCount);
                builder.append("积分");
                builder.append("</font>");
                first = true;
            }
            if (recommendInfo.rewardRules.gold > 0) {
                builder.append("<font color='#FF285A'>");
                if (first) {
                    builder.append(" + ");
                }
                builder.append(recommendInfo.rewardRules.gold * newCount);
                builder.append("金币");
                builder.append("</font>");
                first = true;
            }
            if (recommendInfo.rewardRules.cardValue > 0) {
                builder.append("<font color='#FF285A'>");
                if (first) {
                    builder.append(" + ");
                }
                builder.append(recommendInfo.rewardRules.cardDesc);
                builder.append(recommendInfo.rewardRules.cardValue * newCount);
                builder.append("礼卡");
                builder.append("</font>");
            }
            if (Build.VERSION.SDK_INT >= 24) {
                rewardNewText.setText(Html.fromHtml(builder.toString(), Html.FROM_HTML_MODE_LEGACY));
            } else {
                rewardNewText.setText(Html.fromHtml(builder.toString()));
            }
        } else {
            awardNewLayout.setVisibility(View.GONE);
        }
    }

    private void showRewardDialog() {
        collapseAllEditors();
        // The dialog is built once. Reward rules are attached only if they exist at that first
        // show.
        if (rewardDialog == null) {
            rewardDialog = new DishEditDialog(activity);
            if (recommendInfo != null && recommendInfo.rewardRules != null && recommendInfo.rewardRules.isHasReward()) {
                rewardDialog.setRewardRules(recommendInfo.rewardRules);
            }
            rewardDialog.setOnEditListener(rewardEditListener);
        }
        rewardDialog.show();
    }

    private void showRuleList() {
        if (recommendInfo != null) {
            if (ruleDialog == null) {
                ruleDialog = new DishRuleListDialog(activity);
            }
            // Does nothing until recommendInfo arrives. The dialog is created once and reused.
            ruleDialog.showRules(recommendInfo.ruleList);
        }
    }

    @Override
    public void finish() {
        // Clears the shared manager after super.finish, then plays the slide-out-to-bottom exit
        // with no enter animation.
        super.finish();
        if (dishDataManager != null) {
            dishDataManager.clear();
        }
        collapseAllEditors();
        overridePendingTransition(0, R.anim.slide_out_to_bottom);
    }

    @Override
    protected void onDestroy() {
        // Drops pending messages, such as a queued error toast, so none is handled after the
        // screen is destroyed.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consumes the back key and routes it through handleBack, so leaving with dishes asks for
        // confirmation.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            handleBack();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    protected void onPause() {
        // Logs a page view with the business id segment on every pause.
        TrackingUtils.trackPageView(this, "local-biz-menu-recommend-select" + TrackingUtils.formatSegment("bid:" + businessId, true), "", "");
        super.onPause();
    }

}
