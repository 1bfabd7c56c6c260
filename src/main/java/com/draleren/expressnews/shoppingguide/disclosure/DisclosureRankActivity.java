/*
 * Shows the disclosure leaderboard. onCreate builds the views, then starts two loads. An Rx
 * request for the top monthly-star users fills the three header slots, and a DisclosureApi request
 * for the rank list reports back through handleResponse. handleResponse stores the bean and posts
 * message 2, and handleScreenMessage then runs updateRankList to refill the items list that the
 * adapter shares. Sign-in-gated taps use request codes 30000 and 30001, which onActivityResult
 * picks up. The month-star link is cached in AppSettings; when it is missing, a tap first fetches
 * the system config that stores it.
 */
package com.draleren.expressnews.shoppingguide.disclosure;

import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import io.reactivex.rxjava3.schedulers.Schedulers;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import ca.com.belvonor.android.R;

import com.CalleTo.CalleTo.ProtocalProcess.Api.User.UserApi;
import com.bumptech.glide.request.RequestOptions;
import com.mb.library.ui.activity.BaseListAppCompatAct;
import com.mb.library.utils.ScreenUtils;
import com.draleren.expressnews.analytics.AnalyticsEvent;
import com.draleren.expressnews.analytics.AnalyticsTracker;
import com.draleren.expressnews.more.set.AppSettings;
import com.draleren.expressnews.push.WapStoreAct;
import com.draleren.expressnews.user.LoginActivity;
import com.draleren.expressnews.user.UserSession;
import com.draleren.expressnews.user.release.UserReleaseActivity;
import com.draleren.expressnews.utils.ToastUtils;

import io.reactivex.rxjava3.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

import dialog.ConfirmDialog;

import config.AppConfig;
import config.AppFlags;

import disclosureapi.DisclosureApi;
import disclosureapi.RankListBean;
import disclosurerank.RankItem;

import app.image.GlideImageLoader;
import app.image.ImageUrls;

import starapi.MonthStarService;
import starmodel.StarUser;

public class DisclosureRankActivity extends BaseListAppCompatAct {

    /**
     * Built in initViews over the same items list, so updateRankList only has to change items and
     * notify it.
     */
    private DisclosureRankAdapter adapter;
    private final ArrayList<RankItem> items = new ArrayList<>();
    Activity activity;
    private RequestOptions options;
    /**
     * Rows from the latest rank response, waiting to be appended to items on the handler message.
     */
    private ArrayList<RankItem> newItems = new ArrayList<>();
    /**
     * Latest rank bean; updateRankList reads its result code and tips, and treats null as a data
     * error.
     */
    private RankListBean response = null;
    private ConfirmDialog disclosureDialog;
    /**
     * Current month-star subscription, kept so loadRank and onDestroy can dispose it.
     */
    private Disposable mSubscription;
    /**
     * Slots 0 to 2 hold the header avatar and name for ranks 1 to 3, filled by showTopThree.
     */
    private final ImageView[] topCoverViews = new ImageView[3];
    private final TextView[] topNameViews = new TextView[3];
    private View monthStarTipLayout;
    private View rankTopLayout;
    /**
     * Id returned by the edit screen for a submitted disclosure.
     */
    String mEditDisclosureId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        // Must be built before loadRank, because showTopThree passes these options to every header
        // avatar load.
        options = ((RequestOptions) new RequestOptions().placeholder(R.drawable.account_avatar)
                .error(R.drawable.account_avatar)
                .fallback(R.drawable.account_avatar))
                .transform(new CenterCrop());
        try {
            setContentView(R.layout.disclosure_rank_list);
            // On layouts with a status bar area, the toolbar grows by the status bar height and is
            // padded down by the same amount. The month-star tip is pushed down by the full
            // toolbar height so it is not hidden under it.
            if (ScreenUtils.hasStatusBarHeight(this)) {
                View topView = findViewById(R.id.toolbar);
                topView.getLayoutParams().height = getStatusBarHeight() + getResources().getDimensionPixelSize(R.dimen.title_bar_height);
                topView.setPadding(0, getStatusBarHeight(), 0, 0);
                View monthStarTopView = findViewById(R.id.month_star_tip_layout);
                if (monthStarTopView.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
                    ((ViewGroup.MarginLayoutParams) monthStarTopView.getLayoutParams()).topMargin = getStatusBarHeight() + getResources().getDimensionPixelSize(R.dimen.title_bar_height);
                }
                setTranslucentStatusBar(true);

            }
            // Views and the adapter must exist before loadRank and requestData, since their
            // results write into them.
            initViews(0);
            loadRank();
            if (items.isEmpty()) {
                requestData(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void initViews() {
        // The activity listens for all three dialog buttons; onClick dismisses the dialog on
        // ok_btn or cancel_btn.
        disclosureDialog = new ConfirmDialog(activity);
        disclosureDialog.setPositiveListener(this);
        disclosureDialog.setNegativeListener(this);
        disclosureDialog.setCloseListener(this);
        TextView title = (TextView)findViewById(R.id.img_title);
        // The title text depends on whether the news channel setting is on.
        title.setText(AppSettings.isNewsChannelEnabled(this) ? "爆料排行榜" : "Rank");
        findViewById(R.id.img_back).setOnClickListener(this);
        TextView tvRelease = (TextView)findViewById(R.id.img_done);
        tvRelease.setOnClickListener(this);
        tvRelease.setText(getString(R.string.mine));
        View editView =(View)findViewById(R.id.edit_disclosure_view);
        // The entry for posting a disclosure is shown only when AppFlags.disclosureEnabled is set.
        editView.setVisibility(AppFlags.disclosureEnabled ? View.VISIBLE : View.GONE);
        editView.setOnClickListener(this);
        // The tip banner and the top-three block share one handler, which opens the cached
        // month-star page.
        View.OnClickListener clickListener = v -> openStoreOrConfig(v);
        monthStarTipLayout = findViewById(R.id.month_star_tip_layout);
        monthStarTipLayout.setOnClickListener(clickListener);
        rankTopLayout = findViewById(R.id.rank_top_layout);
        rankTopLayout.setOnClickListener(clickListener);
        topCoverViews[0] = findViewById(R.id.rank_top1_avatar);
        topNameViews[0] = findViewById(R.id.rank_top1_user_name);
        topCoverViews[1] = findViewById(R.id.rank_top2_avatar);
        topNameViews[1] = findViewById(R.id.rank_top2_user_name);
        topCoverViews[2] = findViewById(R.id.rank_top3_avatar);
        topNameViews[2] = findViewById(R.id.rank_top3_user_name);

        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        adapter = new DisclosureRankAdapter(this, items);
        adapter.setOnItemClickListener(this);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.img_back: {
                finish();
                break;
            }
            case R.id.img_done: {
                // A signed-in user goes straight to their releases. Otherwise login starts with
                // code 30001, and onActivityResult opens the same page once login returns
                // RESULT_OK.
                if (UserSession.isLoggedIn()) {
                    intent = new Intent(this, UserReleaseActivity.class);
                    intent.putExtra("current_page", "page_disclosure");
                    startActivity(intent);
                } else {
                    intent = new Intent(this, LoginActivity.class);
                    startActivityForResult(intent, 30001);
                }
                break;
            }
            case R.id.edit_disclosure_view: {
                // After a successful edit, EditDisclosureActivity reports back through code 30000.
                // A signed-out user gets a plain login with no result, so they must tap again
                // afterwards.
                if (UserSession.isLoggedIn()) {
                    intent = new Intent(activity, EditDisclosureActivity.class);
                    intent.putExtra("mActionFrom", "1");
                    startActivityForResult(intent, 30000);
                }
                else {
                    intent = new Intent(this, LoginActivity.class);
                    startActivity(intent);
                }
                break;
            }
            case R.id.ok_btn:
            case R.id.cancel_btn: {
                disclosureDialog.dismiss();
                break;
            }
            default:
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 30000: {
                    // The edit screen signals a submission by returning an "id" extra; message 10
                    // then shows the success dialog.
                    if (intent != null && intent.hasExtra("id"))
                    {
                        mEditDisclosureId = intent.getStringExtra("id");
                        messageHandler.sendEmptyMessage(10);
                        break;
                    }
                    else {
                        break;
                    }
                }
                case 30001: {
                    Intent releaseIntent = new Intent(this, UserReleaseActivity.class);
                    releaseIntent.putExtra("current_page", "page_disclosure");
                    startActivity(releaseIntent);
                    break;
                }
                default:
                    break;
            }
        }
    }

    @Override
    protected void initTitleBar() {
        if (topTitleView != null) {
            topTitleView.setLeftImageRes(R.drawable.title_icon_back_pink);
            topTitleView.setRightImageRes(R.drawable.title_icon_more);
            topTitleView.getRightView().setVisibility(View.GONE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (AppConfig.isAnalyticsEnabled()) {
            AnalyticsEvent event = new AnalyticsEvent();
            event.appName = "dm";
            event.pageName = "baoliao";
            AnalyticsTracker.trackPageView("dm-baoliao-chart", event);
        }
    }

    @Override
    protected void onLoadStart(){

    }

    @Override
    protected void requestData(int pageNumber) {
        // While a request is in flight, further calls return at once, so a repeated trigger does
        // not send a second list request.
        if (isBusy()) return;
        beginRequest();
        // All parameters are empty and the activity is the callback, so the whole list comes back
        // through handleResponse or onRequestError.
        new DisclosureApi(getApplicationContext()).getRankList("", "", "", "", this, null);
    }

    @Override
    protected void onDestroy() {
        // Disposing stops a late month-star result from touching views of a destroyed activity.
        if (mSubscription != null && !mSubscription.isDisposed()) {
            mSubscription.dispose();
        }
        super.onDestroy();
    }

    @Override
    public void handleResponse(Object data, Object cache) {
        if (data instanceof RankListBean) {
            RankListBean response = (RankListBean)data;
            this.response = response;
            // On a null payload, message 6 is posted instead of 2, and the items list is left
            // unchanged.
            if (response.getResponseData() != null) {
                newItems.clear();
                newItems = this.response.getResponseData().getData();
                messageHandler.sendEmptyMessage(2);
            }
            else {
                messageHandler.sendEmptyMessage(6);
            }
        }
        else if (data instanceof com.CalleTo.CalleTo.ProtocalProcess.Api.User.SystemConfigBean) {
            com.CalleTo.CalleTo.ProtocalProcess.Api.User.SystemConfigBean response = (com.CalleTo.CalleTo.ProtocalProcess.Api.User.SystemConfigBean)data;
            if (response.getResponseData() == null) {
                return;
            }
            // Caches the month-star link, so the next tap on the banner or top three opens it
            // directly.
            AppSettings.setMonthStarUrl(this, response.getResponseData().getMonthStar());
        }
    }

    @Override
    public void onRequestError(Object cause, Object cache) {
        // Errors from the system config request, tagged "extra.system.config" in
        // openStoreOrConfig, are dropped silently. Other errors go to the base class and post
        // message 7.
        if (!TextUtils.equals("extra.system.config", (String)cache)) {
            super.onRequestError(cause, cache);
            messageHandler.sendEmptyMessage(7);
        }
    }

    @Override
    protected void onLoadFinish() {
    }

    @Override
    protected void handleMessageResult(Message msg) {
        super.handleMessageResult(msg);
        messageHandler.sendEmptyMessage(7);
    }

    @Override
    protected void handleScreenMessage(Message msg) {
        switch (msg.what) {
            case 2: {
                updateRankList();
                break;
            }
            case 10: {
                // Showing a dialog on a finishing or destroyed activity can throw, so the message
                // is ignored then.
                if (isFinishing() || isDestroyed()) return;
                // reset clears any earlier dialog state before this single-button success message
                // is set.
                disclosureDialog.reset();
                disclosureDialog.setTitleText("提交成功");
                disclosureDialog.setMessageText(getString(R.string.tips_disclosure_submit_success));
                disclosureDialog.setPositiveText("好的，我知道了");
                disclosureDialog.hideNegativeButton();
                disclosureDialog.show();
                break;
            }
            default:
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }

    public void updateRankList() {
        if (response != null) {
            // Code 0 means success; any other code shows the server's tips text as a toast.
            if (response.getResult().getCode() == 0) {
                // When firstPage is 1, items is cleared first, so the list holds exactly the new
                // response rather than appending to it.
                if (firstPage == 1) {
                    items.clear();
                }
                items.addAll(newItems);
                adapter.notifyDataSetChanged();
            }
            else {
                ToastUtils.showToast(response.getResult().getTips());
            }

        }
        else {
            ToastUtils.showToast("数据出错");
        }
    }

    private void loadRank() {
        // Only one month-star request is kept alive; an earlier one is disposed before a new one
        // starts.
        if (mSubscription != null && !mSubscription.isDisposed()) {
            mSubscription.dispose();
        }
        mSubscription = MonthStarService.getInstance()
                .getTopUsers(1)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(list -> showTopThree(list), Throwable::printStackTrace);
    }

    private void openStoreOrConfig(View view) {
        String url = AppSettings.getMonthStarUrl(activity);
        if (TextUtils.isEmpty(url)) {
            // The month star link is not cached yet, so request the system config first
            UserApi monthStarApi = new UserApi(this);
            monthStarApi.requestSystemConfig(this, "extra.system.config");
        } else {
            Intent intent = new Intent(this, WapStoreAct.class);
            intent.putExtra("key.url", url);
            startActivity(intent);
        }
    }
    private void showTopThree(List<StarUser> topUserList) {
        // The banner and podium are shown only with at least three users; a null or shorter list
        // hides both.
        if (topUserList == null || topUserList.size() < 3) {
            monthStarTipLayout.setVisibility(View.GONE);
            rankTopLayout.setVisibility(View.GONE);
            return;
        }
        monthStarTipLayout.setVisibility(View.VISIBLE);
        rankTopLayout.setVisibility(View.VISIBLE);
        int size = topUserList.size();
        for (int i = 0; i < 3; i++) {
            if (i < size) {
                StarUser subUser = topUserList.get(i);
                String coverUrl = null;
                // A null user clears the name and loads a null URL, so the avatar shows the
                // options' fallback image.
                if (subUser != null) {
                    topNameViews[i].setText(subUser.getUserName());
                    coverUrl = ImageUrls.getCroppedUrl(subUser.getHeadUrl(), 240, 1);
                } else {
                    topNameViews[i].setText("");
                }
                GlideImageLoader.loadActivityWithOptions(this, topCoverViews[i], coverUrl, options);
            }
        }
    }
}
