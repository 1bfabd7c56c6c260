/*
 * Settings screen that shows and edits app preferences. It binds rows for data cache, image cache,
 * push, in-line browser, external opening, skin and a blocked-user count, and onClick plus a few
 * lambda listeners react to taps. The image cache size is measured on a background runner and
 * passed back through messageHandler as message 100, which handleScreenMessage displays.
 * onLoginSuccess and onLogout switch labels and dialog strings between Chinese and English. One
 * CompositeDisposable holds the blocked-user request and the event-bus subscription, and onDestroy
 * clears both.
 */
package com.draleren.expressnews.more.set;

import io.reactivex.rxjava3.schedulers.Schedulers;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ca.com.belvonor.android.R;

import com.bumptech.glide.Glide;
import com.mb.library.ui.slideback.SlideBackAppCompatActivity;
import com.mb.library.utils.ScreenUtils;
import com.mb.library.utils.AppFlavorUtils;
import com.draleren.expressnews.dataengine.user.model.BlackUserPage;
import com.draleren.expressnews.pribenex.tagdetail.FansListActivity;
import com.draleren.expressnews.search.SearchKeywordStore;
import com.draleren.expressnews.user.LoginActivity;
import com.draleren.expressnews.user.UserSession;
import com.draleren.expressnews.utils.ToastUtils;

import api.user.UserApi;

import com.mb.library.utils.device.DeviceInfo;
import appinfo.PackageUtils;

import cache.CacheManager;

import config.AppFlags;

import events.FansListRequestEvent;
import events.InviteFeatureEnabledEvent;
import events.InviteStateEvent;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;

import java.io.File;
import java.text.DecimalFormat;
import java.text.NumberFormat;

import app.text.LocalizedText;

import bus.EventBus;

import storage.FileUtils;

import executor.AsyncTaskRunner;

@SuppressLint("CutPasteId")
public class SetActivity extends SlideBackAppCompatActivity {

    /**
     * Holds the blocked-user request from onDelayedUpdate and the bus subscription from
     * subscribeEvents, so one clear in onDestroy cancels both.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();
    private ImageView webArrow;
    private TextView webText;
    private TextView languageText;
    private TextView languageManage;
    private TextView pushManage;
    private TextView clearManage;
    private TextView imageCacheManage;
    private ProgressBar progressBar;
    /**
     * Gate checked by updateCacheSizeText on the worker thread. refreshCacheSize sets it before
     * starting the task, and onDestroy resets it so a task that has not yet reached the check
     * posts nothing.
     */
    private boolean sizeCalculating = false;

    /**
     * Starts from the "black_list_num" intent extra (0 if absent). A successful server response
     * replaces it, and each InviteStateEvent moves it up or down by one.
     */
    private int blackListCount;
    private TextView blackListNum;
    private TextView currentSkinName;

    /**
     * Together with lastClickTime, counts rapid taps on the version text for onDebugClick.
     */
    private int clickCount;
    private long lastClickTime;
    private TextView checkText;
    private ImageView openExternalArrow;

    /**
     * These four strings stay null until onLoginSuccess or onLogout picks a language.
     * showClearDialog and deleteCacheFolders read them.
     */
    private String clearSuccessMessage;
    private String confirmMessage;
    private String positiveButtonText;
    private String negativeButtonText;

    @Override
    protected void handleScreenMessage(android.os.Message msg) {
        // The loading dialog is dismissed for every message, not only the cache-size one.
        dismissLoadingDialog();
        // 100 is the code updateCacheSizeText uses, and msg.obj then holds the finished label
        // text.
        if (msg.what == 100) {

            try {
                progressBar.setVisibility(View.GONE);

                String imgText = (String) msg.obj;
                imageCacheManage.setText(imgText);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A pending updateCacheSizeText that has not yet run its check will now skip sending its
        // message.
        sizeCalculating = false;

        disposables.clear();
    }

    @Override
    protected void initListeners() {
        titleView.setLeftImageRes(R.drawable.title_icon_back_pink);
    }

    @Override
    protected void onDelayedUpdate(int flag) {

        // Only page 1 with page size 1 is requested, because onBlackListLoaded reads just the
        // total count. Errors are passed to ignoreError and dropped, so the count keeps its
        // previous value.
        if (UserSession.isLoggedIn()) {
            disposables.add(UserApi.getInstance().getBlackUserPage(UserSession.getCachedId(), 1, 1).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(this::onBlackListLoaded, e -> ignoreError(e)));
        }
    }

    @Override
    protected void onLoginSuccess() {
        // Despite the method name, this branch applies the Chinese labels, and onLogout applies
        // the English ones.
        titleView.setCenterText("通用设置");
        languageManage.setText(R.string.belvonor_set_lang);
        pushManage.setText(R.string.belvonor_set_push);
        clearManage.setText(R.string.belvonor_set_clear_cache);
        webText.setText("开启内嵌浏览器");

        clearSuccessMessage = "缓存清理成功";
        confirmMessage = "确认清除缓存？";
        positiveButtonText = "确定";
        negativeButtonText = "取消";
    }

    @Override
    protected void onLogout() {
        titleView.setCenterText(R.string.en_belvonor_title_set);
        languageManage.setText(R.string.en_belvonor_set_lang);
        pushManage.setText(R.string.en_belvonor_set_push);
        clearManage.setText(R.string.en_belvonor_set_clear_cache);
        webText.setText("Use in-line browser");

        clearSuccessMessage = "Clear successfully";
        confirmMessage = "Confirmation clearance buffer";
        positiveButtonText = "Yes";
        negativeButtonText = "No";
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    protected void initViewLayout() {
        RelativeLayout languageLayout = findViewById(R.id.more_language_layout);
        languageLayout.setOnClickListener(this);

        LinearLayout openExternalLayout = findViewById(R.id.open_external_layout);
        openExternalLayout.setOnClickListener(this);
        openExternalArrow = findViewById(R.id.open_external_arrow);

        LinearLayout clearLayout = findViewById(R.id.more_clear_layout);
        clearLayout.setOnClickListener(this);

        //清理图片缓存
        LinearLayout clearImageCacheLayout = findViewById(R.id.imgloadercache_clear_layout);
        clearImageCacheLayout.setOnClickListener(this);

        imageCacheManage = findViewById(R.id.imgloadercache_clear_manage);
        progressBar = findViewById(R.id.progress_bar_imageloadercache_clear);

        checkText = findViewById(R.id.more_check_text);
        checkText.setOnClickListener(this::onDebugClick);
        // The hidden long press exists only on the Google Play channel. Elsewhere the version text
        // has just the tap counter.
        if (AppFlavorUtils.isGooglePlayChannel(this)) {
            checkText.setOnTouchListener(new View.OnTouchListener() {

                // Pixels the finger may drift from the ACTION_DOWN point before the pending long
                // press is cancelled.
                private int touchSlop = 50; // 移动超出此范围则取消长按
                private int lastX, lastY;

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    int x = (int) event.getX();
                    int y = (int) event.getY();

                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            // A new press drops any earlier pending runnable, so only one 5000 ms
                            // timer is ever queued.
                            messageHandler.removeCallbacks(longPressRunnable);
                            lastX = x;
                            lastY = y;
                            // The feature turns on only if the finger stays within touchSlop and
                            // is not lifted for 5 seconds.
                            messageHandler.postDelayed(longPressRunnable, 5000);
                            break;

                        case MotionEvent.ACTION_MOVE:
                            if (Math.abs(lastX - x) > touchSlop || Math.abs(lastY - y) > touchSlop) {
                                messageHandler.removeCallbacks(longPressRunnable);
                            }
                             break;

                        case MotionEvent.ACTION_UP:
                            messageHandler.removeCallbacks(longPressRunnable);
                            break;
                    }
                    // Returning false leaves the event unconsumed, so the normal click still
                    // reaches onDebugClick.
                    return false;
                }

                private final Runnable longPressRunnable = this::enableInviteFeature;
                private void enableInviteFeature() {
                    // The flag is saved first. Then the bus event tells other listeners, and a
                    // toast confirms it to the user.
                    AppSettings.setDebugSupportUserInvite(SetActivity.this, true);
                    EventBus.getInstance().post(new InviteFeatureEnabledEvent());
                    ToastUtils.showToast("邀请有礼功能已打开");
                }
            });
        }

        //推送管理
        LinearLayout pushLayout = findViewById(R.id.more_push_layout);
        pushLayout.setOnClickListener(this);

        //语言设置
        languageText = findViewById(R.id.more_language_text);
        languageManage = findViewById(R.id.more_language_manage);
        pushManage = findViewById(R.id.more_push_manage);
        clearManage = findViewById(R.id.more_clear_manage);

        webArrow = findViewById(R.id.more_web_arrow);
        LinearLayout webLayout = findViewById(R.id.more_web_layout);
        webLayout.setOnClickListener(this);

        webText = findViewById(R.id.more_web_manage);

        updateWebState();
        
        updateOpenExternalState();

        //控制版本
        try {
            // Every branch hides the language row. The in-line browser row is shown only when the
            // build matches none of the listed regional flavors.
            if (AppFlavorUtils.isCa(this)) {
                languageLayout.setVisibility(View.GONE);

                webLayout.setVisibility(View.GONE);
            } else if (AppFlavorUtils.isAu(this)) {
                languageLayout.setVisibility(View.GONE);

                webLayout.setVisibility(View.GONE);
            } else if (AppFlavorUtils.isUk(this)) {
                languageLayout.setVisibility(View.GONE);

                webLayout.setVisibility(View.GONE);
            } else if (AppFlavorUtils.isFr(this)) {
                languageLayout.setVisibility(View.GONE);

                webLayout.setVisibility(View.GONE);
            } else if (AppFlavorUtils.isDe(this)) {
                languageLayout.setVisibility(View.GONE);

                webLayout.setVisibility(View.GONE);
            } else {
                languageLayout.setVisibility(View.GONE);

                webLayout.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        View blackListLayout = findViewById(R.id.black_list);
        blackListLayout.setOnClickListener(this::onBlackListClick);
        blackListNum = findViewById(R.id.black_list_num);
        // The count from the launching screen shows at once, before the server total arrives in
        // onBlackListLoaded.
        blackListCount = getIntent().getIntExtra("black_list_num", 0);
        updateBlackListCount();

        if (AppFlags.skinSwitchHidden) {
            findViewById(R.id.change_skin).setVisibility(View.GONE);
        } else {
            findViewById(R.id.change_skin).setVisibility(View.VISIBLE);
            findViewById(R.id.change_skin).setOnClickListener(this);
        }
        // The "new" marker stays until the skin row has been tapped once, because that tap saves
        // the clicked flag.
        findViewById(R.id.skin_new_indicator).setVisibility(AppSettings.isChangeSkinClicked(this) ? View.GONE : View.VISIBLE);
        currentSkinName = findViewById(R.id.current_skin_name);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.change_skin:
                AppSettings.setChangeSkinClicked(this, true);
                findViewById(R.id.skin_new_indicator).setVisibility(View.GONE);
                startActivity(new Intent(this, ChangeSkinActivity.class));
                break;
            case R.id.more_clear_layout:
                showClearDialog();
                break;
            case R.id.more_push_layout:
                Intent intent = new Intent(this, PushSetActivity.class);
                startActivity(intent);
                break;
            case R.id.more_web_layout:
                // Flips the stored flag, then redraws the icon from the stored value so the view
                // matches what was saved.
                AppSettings.setUserSystemWeb(this, !AppSettings.isUserSystemWeb(this));
                updateWebState();
                break;
            case R.id.open_external_layout:
                AppSettings.setUserCloseInExternal(this, !AppSettings.isUserCloseInExternal(this));
                updateOpenExternalState();
                break;
            case R.id.imgloadercache_clear_layout:
                // The confirm dialog is only shown here. clearImageCache starts clearing the Glide
                // disk cache right away, without waiting for the dialog.
                confirmClearCache();
                clearImageCache();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.news_set_layout);

        if (ScreenUtils.hasStatusBarHeight(this)) {
            View rootView = findViewById(R.id.top_title_layout);
            ViewGroup.LayoutParams layoutParams = rootView.getLayoutParams();
            // Grows the title bar by the status bar height and pads its top by the same amount, so
            // its content sits below the translucent status bar.
            layoutParams.height = getStatusBarHeight() + getResources().getDimensionPixelSize(R.dimen.title_bar_height);
            rootView.setPadding(0, getStatusBarHeight(), 0, 0);

            setLightStatusBar(true);
        }

        initViews(0);

        // Uses progressBar, so it must run after initViewLayout has assigned that field.
        refreshCacheSize();

        subscribeEvents();
    }

    @Override
    public void onLeftTitleClick(View view) {
        finish();
    }

    @Override
    public void onResume() {
        super.onResume();
        languageText.setText(LocalizedText.getLanguageName(this));
        initByLoginState();
        updateVersionText();

        int skin = AppSettings.getSelectedSkin(this);
        String[] all = getResources().getStringArray(R.array.skin_all_name);
        // The stored index is capped at the last name. For example, index 7 with a 5-entry array
        // shows entry 4 instead of going out of bounds.
        String skinName = all[Math.min(skin, all.length - 1)];
        currentSkinName.setText(skinName);
    }

    /**
     *  计算缓存大小
     */
    private void refreshCacheSize() {
        sizeCalculating = true;
        progressBar.setVisibility(View.VISIBLE);
        // Measuring the folder walks the file system, so it runs off the UI thread. The result
        // comes back as message 100.
        AsyncTaskRunner.execute(this::updateCacheSizeText);
    }

    private void showClearDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(confirmMessage);
        // Confirming runs onClearConfirmed on the UI thread, which deletes the data cache files
        // and the splash screens.
        builder.setPositiveButton(positiveButtonText, this::onClearConfirmed);
        builder.setNegativeButton(negativeButtonText, SetActivity::onClearCancelled);
        AlertDialog alert = builder.create();
        alert.show();
    }

    private void confirmClearCache() {
        File fileCacheDir = new File(FileUtils.imageLoaderCacheDir);
        // A missing or empty folder only shows a "nothing to clear" toast in the channel's
        // language. Otherwise the dialog leads to onImageCacheConfirmed.
        if (!fileCacheDir.exists() || fileCacheDir.listFiles().length == 0) {
            ToastUtils.showToast(AppSettings.isNewsChannelEnabled(this) ?
                    "不需要清理" : "Don't need to clear");
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            // Unlike the button labels, this message is always Chinese.
            String messageText = "清理后可增加可使用存储空间";
            builder.setMessage(messageText);
            builder.setPositiveButton(positiveButtonText, this::onImageCacheConfirmed);
            builder.setNegativeButton(negativeButtonText, SetActivity::onImageCacheCancelled);
            AlertDialog alert = builder.create();
            alert.show();
        }
    }

    private void clearImageCache() {
        try {
            // Glide's clearDiskCache must not run on the main thread, so a UI-thread call hands it
            // to the shared executor. A background caller clears directly.
            if (Looper.myLooper() == Looper.getMainLooper()) {
                AsyncTaskRunner.getExecutor().execute(this::clearGlideDiskCache);
            } else {
                Glide.get(this).clearDiskCache();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void ignoreError(Throwable e) throws Throwable {
        // do nothing
    }

    private void deleteCacheFolders() {
        try {
            if (AppFlavorUtils.isMainApp(getApplicationContext())) {
                // Only the main and CA flavors have a per-user folder to remove. The goods files
                // below are deleted for every flavor.
                String userPath = FileUtils.mainAppDir + "user";
                FileUtils.deleteFile(userPath);
            } else if (AppFlavorUtils.isCa(getApplicationContext())) {
                String userPath = FileUtils.caAppDir + "user";
                FileUtils.deleteFile(userPath);
            }
            String articleGoodsRawPath = FileUtils.articleDir + "dl_edie_article_goods_file";
            FileUtils.deleteFile(articleGoodsRawPath);
            String articleGoodsCachePath = FileUtils.cacheDir + "dl_edie_article_goods_file";
            FileUtils.deleteFile(articleGoodsCachePath);
            String disclosureGoodsRawPath = FileUtils.disclosureDir + "dl_edie_disclosure_goods_file";
            FileUtils.deleteFile(disclosureGoodsRawPath);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // This runs even if a file deletion threw, because the try block only covers the file
        // steps. The success toast therefore shows either way.
        SearchKeywordStore.clearKeywords(this, 2);

        ToastUtils.showToast(clearSuccessMessage);
        CacheManager.clear(this);
    }

    private void deleteImageCacheDir() {
        try {
            File fileCacheDir = new File(FileUtils.imageLoaderCacheDir);
            if (fileCacheDir.exists() && fileCacheDir.isDirectory()) {
                FileUtils.deleteFile(fileCacheDir.getPath());
                // The folder is recreated right after deletion, so later image loads and size
                // checks find it in place.
                new File(FileUtils.imageLoaderCacheDir).mkdirs();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // This runs on an executor thread, so the toast and the size refresh are sent back to the
        // UI thread.
        runOnUiThread(this::onImageCacheCleared);
    }

    private String formatSize(long size) {
        String strDisplaySize = " B";
        NumberFormat n = new DecimalFormat("#.00");

        // Limits are strict, so a value exactly on a boundary falls to the smaller unit. For
        // example, 1024 gives "1024 B", 1536 gives "1.50 KB" and 1572864 gives "1.50 MB".
        if (size > Math.pow(2, 30)) {           // > 1073741824
            double dDisplaySize = size / Math.pow(2, 30);    //  2 power 30  as 1G
            strDisplaySize = n.format(dDisplaySize) + " GB";
        } else if (size > Math.pow(2, 20)) {   // > 1048576
            double dDisplaySize = size / Math.pow(2, 20);    //  2 power 20  as 1M
            strDisplaySize = n.format(dDisplaySize) + " MB";
        } else if (size > Math.pow(2, 10)) {             // > 1024
            double dDisplaySize = size / Math.pow(2, 10);    //  2 power 10  as 1K
            strDisplaySize = n.format(dDisplaySize) + " KB";
        } else {
            strDisplaySize = size + " B";
        }
        return strDisplaySize;
    }

    private void onEvent(Object event) throws Throwable {
        // Events are received on the main thread through subscribeEvents. An enabled
        // InviteStateEvent adds one to the shown count and a disabled one subtracts one.
        if (event instanceof InviteStateEvent) {
            if (((InviteStateEvent) event).isEnabled()) {
                blackListCount++;
            } else {
                blackListCount--;
            }
            updateBlackListCount();
        } else if (event instanceof FansListRequestEvent) {
            openFansList();
            // Reloads the server total after opening the list, so the count shown here is
            // refreshed.
            onDelayedUpdate(0);
        }
    }

    private void openFansList() {
        Intent intent = new Intent(this, FansListActivity.class);
        intent.putExtra("id", UserSession.getCachedId());
        intent.putExtra("username", UserSession.getCachedNickname());
        intent.putExtra("type", 3);
        startActivity(intent);
    }

    private void clearGlideDiskCache() {
        Glide.get(this).clearDiskCache();
    }

    private void updateCacheSizeText() {
        // Runs on the AsyncTaskRunner thread. The check lets onDestroy stop the result from being
        // posted.
        if (sizeCalculating) {
            String size = null;
            File fileCacheDir = new File(FileUtils.imageLoaderCacheDir);
            if (fileCacheDir.exists()) {
                long folderSize = FileUtils.getFolderSize(fileCacheDir);
                // The size in brackets is appended only for a non-empty folder. An empty or
                // missing folder shows the bare label, in Chinese or English depending on the
                // channel flag.
                if (folderSize > 0) {
                    size = getResources().getString(
                            AppSettings.isNewsChannelEnabled(getApplicationContext()) ? R.string.belvonor_imgloadercache_clear : R.string.en_belvonor_imgloadercache_clear)
                            + "(" + formatSize(folderSize)
                            + ")";
                } else {
                    size = getResources().getString(
                            AppSettings.isNewsChannelEnabled(getApplicationContext()) ? R.string.belvonor_imgloadercache_clear : R.string.en_belvonor_imgloadercache_clear);
                }
            } else {
                size = getResources().getString(
                        AppSettings.isNewsChannelEnabled(getApplicationContext()) ? R.string.belvonor_imgloadercache_clear : R.string.en_belvonor_imgloadercache_clear);
            }
            Message msg = messageHandler.obtainMessage();
            msg.what = 100;
            msg.obj = size;
            messageHandler.sendMessage(msg);
        }
    }

    private void onClearConfirmed(DialogInterface dialog, int which) {
        dialog.dismiss();
        deleteCacheFolders();
        
        // Splash screens are removed only after the data cache deletion and its toast, all on the
        // UI thread.
        AppSettings.clearSplashScreens(getApplicationContext());
    }
    
    private static void onClearCancelled(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
    
    private void clearImageCacheTask() {
        deleteImageCacheDir();
    }
    
    private void onImageCacheConfirmed(DialogInterface dialog, int which) {
        dialog.dismiss();
        AsyncTaskRunner.getExecutor().execute(this::clearImageCacheTask);
    }

    private static void onImageCacheCancelled(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
    
    private void onImageCacheCleared() {
        ToastUtils.showToast("图片缓存清理成功");
        // Recomputes the size so the row shows the emptied folder's new label.
        refreshCacheSize();
    }

    private void onBlackListLoaded(BlackUserPage page) throws Throwable {
        if (page.isSuccess()) {
            // The total replaces any count from the intent extra or earlier bus events. An
            // unsuccessful page leaves the count unchanged.
            blackListCount = page.getTotal();
            updateBlackListCount();
        }
    }

    private void onDebugClick(View v) {
        // A tap counts toward the streak only if it comes within 500 ms of the previous one. For
        // example, taps at 0, 300, 600, 900 and 1200 ms reach 5 and open the device-info dialog,
        // while a 600 ms gap resets the count to 1.
        if (System.currentTimeMillis() - lastClickTime <= 500) {
            clickCount++;
        } else {
            clickCount = 1;
        }
        if (clickCount >= 5) {
            // Resets to 0 so a sixth quick tap starts a new streak instead of reopening the
            // dialog.
            clickCount = 0;
            AlertDialog.Builder builder = new AlertDialog.Builder(this, androidx.appcompat.R.style.Theme_AppCompat_Light_Dialog);
            builder.setMessage(DeviceInfo.getDeviceInfo(this));
            Dialog dialog = builder.create();
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
        }
        lastClickTime = System.currentTimeMillis();
    }

    private void onBlackListClick(View v) {
        // A logged-out user is sent to login, and the list is not opened.
        if (UserSession.isLoggedIn()) {
            openFansList();
        } else {
            startActivity(new Intent(this, LoginActivity.class));
        }
    }

    private void subscribeEvents() {
        final Disposable disposable = EventBus.getInstance()
                .toObservable()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onEvent, Throwable::printStackTrace);
        disposables.add(disposable);
    }

    private void updateOpenExternalState() {
        if (AppSettings.isUserCloseInExternal(this)) {
            // The icon reflects the stored flag, which onClick flips before calling this.
            openExternalArrow.setImageResource(R.drawable.belvonor_check_box_bg);
        } else {
            openExternalArrow.setImageResource(R.drawable.belvonor_check_select_bg);
        }
    }

    private void updateVersionText() {
        StringBuilder version = new StringBuilder();
        version.append(PackageUtils.getVersionName(this));
        try {
            String buildNumber = String.valueOf(PackageUtils.getVersionCode(this));
            if (!TextUtils.isEmpty(buildNumber)) {
                // Produces text such as "3.2 (Build 120)" from version name 3.2 and version code
                // 120.
                version.append(" ").append("(Build ").append(buildNumber).append(")");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The app name depends on the installed package name, and the full text becomes the
        // version label that the debug taps and long press use.
        String appName = "com.belvonor.android".equals(PackageUtils.getPackageName(getApplicationContext())) ? "Savvora" :
                getResources().getString(R.string.app_name_CN);
        appName += " " + version.toString();
        checkText.setText(appName);
    }

    private void updateWebState() {
        if (AppSettings.isUserSystemWeb(this)) {
            webArrow.setImageResource(R.drawable.belvonor_check_box_bg);
        } else {
            webArrow.setImageResource(R.drawable.belvonor_check_select_bg);
        }
    }

    private void updateBlackListCount() {
        // Always shows the Chinese unit suffix after the number, whatever the chosen language.
        blackListNum.setText(blackListCount + " 个");
    }
}
