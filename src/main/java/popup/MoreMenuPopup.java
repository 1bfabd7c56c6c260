/*
 * Shows a bottom action menu. When given a post, it offers a favorite toggle and a report action.
 * Without a post, the same two rows become open-in-map options, each shown only when its map app
 * is installed. show stores the post, fills the rows and builds a new PopupWindow each time.
 * setOnclick can replace the default handlers on the two action rows. Favorite requests go through
 * a view model whose result is observed on the context, so the context must be both a
 * ViewModelStoreOwner and a LifecycleOwner. While a request runs, the requesting flag and a
 * loading dialog hold off repeat taps.
 */
package popup;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ViewModelStoreOwner;

import ca.com.belvonor.android.R;

import analytics.AnalyticsLogger;
import app.install.AppChecker;
import com.CalleTo.CalleTo.ProtocalProcess.Model.PribeNex.PribeNex;
import com.mb.library.ui.widget.LoadingDialog;
import com.draleren.expressnews.dataengine.ugc.PribeNexDataManager;
import com.draleren.expressnews.kotlin.repository.net.callback.RequestCallbackWrapperForJava;
import com.draleren.expressnews.kotlin.repository.net.utils.ViewModelExKt;
import com.draleren.expressnews.user.LoginActivity;
import com.draleren.expressnews.user.UserSession;
import com.draleren.expressnews.utils.ToastUtils;
import db.ReportTask;
import callback.RequestCallback;

public class MoreMenuPopup implements View.OnClickListener{
    protected Context context;
    protected LayoutInflater inflater;

    protected View contentView;
    protected PopupWindow popupWindow;
    protected TextView collectText;
    protected TextView reportText;
    protected TextView cancelText;
    private View divider;
    protected LoadingDialog loadingDialog;
    /**
     * True from a favorite tap until its request callback runs; onClick ignores favorite taps in
     * between.
     */
    private boolean requesting = false;
    private View anchorView;
    private PribeNexDataManager dataManager;
    /**
     * The post from the latest show; the default collect and report handlers read it.
     */
    private PribeNex pribeNex;

    public MoreMenuPopup(Context context){
        this.context = context;
        inflater = LayoutInflater.from(context);
        initView();
        setOnclick(null);
        createLoading();
    }

    /**
     * Requires pribeNex to be non-null.
     */
    private void updateCollectText() {
        if(pribeNex.getIsFavorite()) {
            collectText.setText("取消收藏");
        }else {
            collectText.setText("收藏");
        }
    }

    private void toggleFavorite(boolean add) {
        // The view model is looked up on the first toggle and kept for later ones.
        if(dataManager == null) {
            dataManager = ViewModelExKt.ownerViewModel((ViewModelStoreOwner) context, PribeNexDataManager.class);
        }
        String id = pribeNex.getId();
        (add ? dataManager.addFavorite(id) : dataManager.deleteFavorite(id))
                .observe((LifecycleOwner) context, new RequestCallbackWrapperForJava<Object>(null, null, new RequestCallback<Object>() {
            // Both callbacks clear requesting and hide the loading dialog, so the next tap is
            // accepted after either success or failure.
            @Override
            public boolean onError(int errorCode, @NonNull String errorMessage) {
                requesting = false;
                hideLoading();
                ToastUtils.showToast(errorMessage);
                return true;
            }

            @Override
            public void onSuccess(Object data) {
                requesting = false;
                hideLoading();
                ToastUtils.showToast(add ? "收藏成功" : "取消收藏成功");
                pribeNex.setIsFavorite(add);
                // Keeps the count at zero or more, e.g. removing from a count of 0 leaves 0, not
                // -1.
                pribeNex.setFavoriteNum(Math.max(pribeNex.getFavoriteNum() + (add ? 1 : -1), 0));
                dismiss();
                updateCollectText();
            }
        }));
    }

    private void trackEvent(String eventId, String at, String sourceId) {
        AnalyticsLogger logger = new AnalyticsLogger(context);
        // Passes eventId, at and sourceId through, with the fixed values "post" and "detail" for
        // the other fields.
        logger.logUgcEvent(eventId, "post", sourceId, "detail", at, null, null);
    }


    private void initView() {
        contentView = inflater.inflate(R.layout.more_menu, null);
        collectText = (TextView) contentView.findViewById(R.id.more_collect);
        reportText = (TextView) contentView.findViewById(R.id.more_report);
        cancelText= (TextView) contentView.findViewById(R.id.more_cancel);
        divider = contentView.findViewById(R.id.line_1);
        // The background and the cancel row both close the menu through onClick.
        contentView.findViewById(R.id.main_bg).setOnClickListener(this);
        cancelText.setOnClickListener(this);
    }

    public void dismiss() {
        popupWindow.dismiss();
    }

    /**
     * Errors while dismissing are printed and swallowed, so the request callbacks still go on to
     * show their toast.
     */
    protected void hideLoading() {

        try{
            if(loadingDialog == null)
                return;
            loadingDialog.dismiss();
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    protected void createLoading() {
        loadingDialog = LoadingDialog.create(context);
        loadingDialog.setMessage("loading...");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.main_bg:
            case R.id.more_cancel:
                dismiss();
                break;
            case R.id.more_collect:
                // Favorite taps from a logged-out user do nothing, whereas report opens the login
                // screen.
                if(UserSession.isLoggedIn() &&!requesting) {
                    showLoading();
                    // The guard above ensures requesting was false, so this sets it to true.
                    requesting = !requesting;
                    if (pribeNex.getIsFavorite()) {
                        toggleFavorite(false);
                    } else {
                        toggleFavorite(true);
                        // Only adding a favorite is tracked.
                        trackEvent("ugc_fav", "", pribeNex.getId());
                    }
                }
                break;
            case R.id.more_report:
                if(UserSession.isLoggedIn()) {
                    report(this.anchorView);
                }else {
                    context.startActivity(new Intent(context, LoginActivity.class));
                }
                break;
            default:
                break;
        }
    }

   public boolean isShowing () {
        return popupWindow.isShowing();
   }

    public void report(View clickView) {
        String title = pribeNex.getTitle();
        // Falls back to the description when the title is null or empty.
        if(TextUtils.isEmpty(title)) {
            title = pribeNex.getDescription();
        }
        new ReportTask(context, 202, pribeNex.getId(), title, new ReportTask.ReportListener() {
            @Override
            public void onReportSuccess() {
                ToastUtils.showToastWithDuration("已举报", 17);
            }

            @Override
            public void onReportFailed() {
                ToastUtils.showToastWithDuration("举报失败，请稍候再试", 17);
            }
        }).execute();
    }

    /**
     * A null listener restores this popup's own handling; otherwise the caller's listener gets the
     * collect and report taps.
     */
    public void setOnclick(View.OnClickListener listener) {
        if(listener == null) {
            collectText.setOnClickListener(this);
            reportText.setOnClickListener(this);
        }else {
            collectText.setOnClickListener(listener);
            reportText.setOnClickListener(listener);
        }
    }


    /**
     * pribeNex is stored before the parent check. A null pribeNex needs a caller listener from
     * setOnclick, because the default handlers read pribeNex.
     */
    public void show(View parent, PribeNex pribeNex){
        this.pribeNex = pribeNex;
        if(parent == null) return;
        anchorView = parent;
        if(pribeNex != null) {
            collectText.setVisibility(View.VISIBLE);
            updateCollectText();
            reportText.setText("举报");
            cancelText.setText("取消");
            // The report row and its divider appear unless the logged-in user is the post's
            // author; a logged-out user or a post with no author always sees them.
            if(!UserSession.isLoggedIn() || this.pribeNex.getAuthor() == null ||
                    !TextUtils.equals(this.pribeNex.getAuthor().getId(), UserSession.getCachedId())) {
                divider.setVisibility(View.VISIBLE);
                reportText.setVisibility(View.VISIBLE);
            }else {
                divider.setVisibility(View.GONE);
                reportText.setVisibility(View.GONE);
            }
        }else {
            // Without a post, each row is hidden when its map app is missing, and its text is
            // replaced so labels from an earlier post do not remain.
            if(!AppChecker.isAppInstalled(context, AppChecker.PACKAGE_GOOGLE_MAPS)) {
                 collectText.setVisibility(View.GONE);
            }else {
                collectText.setVisibility(View.VISIBLE);
                collectText.setText("使用谷歌地图打开");
            }
            if(!AppChecker.isAppInstalled(context, AppChecker.PACKAGE_WAZE)) {
                reportText.setVisibility(View.GONE);
            }else {
                reportText.setVisibility(View.VISIBLE);
                reportText.setText("使用WAZA地图打开");
            }
            cancelText.setText("取消");

        }

        // A new window is made on every show, so dismiss and isShowing act on the latest one and
        // need show to have run at least once.
        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setBackgroundDrawable(context.getResources().getDrawable(R.color.transparent));
        popupWindow.setAnimationStyle(R.style.AnimBottom);
        popupWindow.update();
        popupWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
    }

    protected void showLoading() {

        try{
            // Errors while showing the dialog are printed and ignored, so the favorite request is
            // still sent.
            loadingDialog.setCancelable(true);
            loadingDialog.show();
        }catch (Exception e){
            e.printStackTrace();
        }

    }
}
