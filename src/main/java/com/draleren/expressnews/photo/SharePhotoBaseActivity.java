/*
 * Shows one generated picture and lets the user share it to WeChat, Moments or Weibo, or save it
 * to the public Pictures folder; subclasses check the intent, bind the image view and produce the
 * picture through prepareImage. onCreate inflates the layout, which records rootView, and reads
 * the title and image URL extras. initView keeps the page transparent behind a loading dialog
 * until the ImageCallback reports a path; a URL is first downloaded off the UI thread. Each share
 * or save stamps a platform name on the ShareInfo before a follow-up share sheet may open, and
 * that sheet's count is posted on the event bus. On destroy the local image file is deleted and
 * the success receiver unregistered.
 */
package com.draleren.expressnews.photo;

import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.tencent.tauth.IUiListener;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import ca.com.belvonor.android.R;

import com.mb.library.ui.slideback.SlideBackAppCompatActivity;
import com.mb.library.utils.DataHolder;
import com.mb.library.utils.FileUriUtils;
import com.mb.library.utils.LocationPermissionHelper;
import com.mb.library.utils.ShareHelper;
import com.mb.library.utils.ImageViewUtils;
import com.draleren.expressnews.analytics.AnalyticsTracker;
import com.draleren.expressnews.more.set.AppSettings;
import com.draleren.expressnews.utils.ToastUtils;

import crash.CrashReporter;
import com.mb.library.ui.widget.LoadingDialog;
import bus.EventBus;
import executor.AsyncTaskRunner;
import storage.FileUtils;
import app.image.GlideImageLoader;
import app.install.AppChecker;
import app.model.ShareInfo;
import events.ShareCountEvent;
import app.text.NumberParser2;
import com.mb.library.utils.time.DateTimeUtil;
import app.deeplink.ShareSdkHelper;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashSet;

public abstract class SharePhotoBaseActivity extends SlideBackAppCompatActivity {

    protected ImageView imageView;

    /**
     * Looked up in initShareViews and may be null if the layout lacks it; fed through onBlurReady
     * and its bitmaps recycled in onDestroy.
     */
    protected DmBlurringView blurringView;

    /**
     * Replaced by a new dialog on every showLoadingDialog call; while it is showing, onBackPressed
     * does nothing.
     */
    protected LoadingDialog loadingDialog;
    /**
     * The view last passed to any setContentView overload; every share view is looked up through
     * it, so it must be set before initShareViews and initView run.
     */
    protected View rootView;
    private ShareReceiver shareReceiver;
    protected String imageUrl;
    /**
     * The local file that is shared and saved; empty until onPathReady sets it or the download
     * returns, and deleted in onDestroy.
     */
    protected String imagePath;
    private String title;

    /**
     * Read from the key_share_bean extra and may be null, in which case both the share sheet and
     * the success dialog are skipped.
     */
    private ShareInfo shareBean;

    /**
     * Decides only whether the loading dialog can be cancelled, and a cancel finishes the
     * activity.
     */
    protected boolean showLoadingDialog = false;

    protected boolean autoSave = true;

    /**
     * Reacts only to the share-success action: shows a toast, then opens the share dialog.
     */
    private class ShareReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("com.tencent.wxop.share.success".equals(action)) {
                ToastUtils.showToast(getString(R.string.share_success));
                showShareDialog();
            }
        }
    }

    /**
     * Registers a new receiver on each call, so it should run once per activity; onDestroy
     * unregisters it. Every share button is optional in the layout.
     */
    protected void initShareViews() {
        shareBean = (ShareInfo) getIntent().getSerializableExtra("key_share_bean");

        shareReceiver = new ShareReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.tencent.wxop.share.success");
        LocalBroadcastManager.getInstance(this).registerReceiver(shareReceiver, filter);

        // btn_cancel is used without a null check, so any layout used here must contain it.
        rootView.findViewById(R.id.btn_cancel).setOnClickListener(this::onCancelClick);
        blurringView = rootView.findViewById(R.id.blurring_view);
        View bWechat = rootView.findViewById(R.id.share_wechat);
        if (bWechat != null) {
            bWechat.setOnClickListener(this::onWechatClick);
        }
        View bMoments = rootView.findViewById(R.id.share_wechat_timeline);
        if (bMoments != null) {
            bMoments.setOnClickListener(v -> {
                onMomentsClick(v);
            });
        }
        View bWeibo = rootView.findViewById(R.id.share_weibo);
        if (bWeibo != null) {
            bWeibo.setOnClickListener(this::onWeiboClick);
        }
        View bSave = rootView.findViewById(R.id.share_save);
        if (bSave != null) {
            bSave.setOnClickListener(this::onSaveClick);
        }

        // Only hides the buttons; their click listeners stay attached.
        if (AppSettings.isWechatShareDisabled()) {
            if (bWechat != null) {
                bWechat.setVisibility(View.GONE);
            }
            if (bMoments != null) {
                bMoments.setVisibility(View.GONE);
            }
        }
    }

    private void onCancelClick(View v) {
        finish();
    }

    private void onSaveClick(View v) {
        requestSavePermission();
    }

    private void onWeiboClick(View v) {
        shareToWeibo();
    }

    private void onWechatClick(View v) {
        shareToWechat();
    }

    private void onMomentsClick(View v) {
        shareToMoments();
    }

    private void onLoadingCancel(DialogInterface dialog) {
        finish();
    }

    /**
     * A count of 0 or less posts nothing. The event carries the image's type, the count, and the
     * ids each type is matched by (dish and image id for a dish image; the image id, plus the
     * comment or post id for those types). A missing or non-numeric id becomes 0.
     */
    private void reportShareCount(int count) {
        // Example: type "local_business_post" with id "7", post id "15" and count 3 posts (type,
        // 7, 0, 0, 15, 3); an unlisted type posts all ids as 0.
        if (count > 0) {
            String type = shareBean.getSharePlatform().getType();
            int imageId = 0;
            int dishId = 0;
            int commentId = 0;
            int postId = 0;
            if ("local_business_dish_image".equals(type)) {
                dishId = NumberParser2.parseIntOrZero(shareBean.getSharePlatform().getBusinessDishId());
                imageId = NumberParser2.parseIntOrZero(shareBean.getSharePlatform().getBusinessDishImageId());
            } else if ("local_business_dish_menu".equals(type)) {
                imageId = NumberParser2.parseIntOrZero(shareBean.getSharePlatform().getId());
            } else if ("local_business_comment".equals(type)) {
                imageId = NumberParser2.parseIntOrZero(shareBean.getSharePlatform().getId());
                commentId = NumberParser2.parseIntOrZero(shareBean.getSharePlatform().getLocalBusinessCommentId());
            } else if ("local_business_post".equals(type)) {
                imageId = NumberParser2.parseIntOrZero(shareBean.getSharePlatform().getId());
                postId = NumberParser2.parseIntOrZero(shareBean.getSharePlatform().getLocalBusinessPostId());
            } else if ("local_business_other".equals(type)) {
                imageId = NumberParser2.parseIntOrZero(shareBean.getSharePlatform().getId());
            }

            EventBus.getInstance().post(new ShareCountEvent(type, imageId, dishId, commentId, postId, count));
        }
    }

    /**
     * Called after a share reports success, from the receiver, the Tencent result or
     * onShareSuccess.
     */
    private void showShareDialog() {
        if (shareBean != null) {
            ShareHelper shareHelper = new ShareHelper(SharePhotoBaseActivity.this, rootView, shareBean);
            shareHelper.share(false);
        }
    }

    /**
     * Opens only for the local_business types listed; any other type, or a missing platform, shows
     * nothing and reports no count. The statistics listener routes the sheet's count into
     * reportShareCount.
     */
    private void showShareSheet() {
        if (shareBean != null && shareBean.getSharePlatform() != null && ("local_business_dish_image".equals(shareBean.getSharePlatform().getType()) || "local_business_dish_menu".equals(shareBean.getSharePlatform().getType()) || "local_business_post".equals(shareBean.getSharePlatform().getType()) || "local_business_comment".equals(shareBean.getSharePlatform().getType()) || "local_business_other".equals(shareBean.getSharePlatform().getType()) || "local_business_dish_image".equals(shareBean.getSharePlatform().getType()))) {
            ShareHelper shareHelper = new ShareHelper(SharePhotoBaseActivity.this, rootView, shareBean);
            shareHelper.setStatisticsListener(SharePhotoBaseActivity.this::reportShareCount);
            shareHelper.shareWithReward(false, false);
        }
    }


    protected Serializable getPhotoBean() {
        return getIntent().getSerializableExtra("key_share_photo_bean");
    }

    /**
     * Reads the same key from the shared DataHolder instead of from the intent extras.
     */
    protected Object getPhotoBeanFromCache() {
        return DataHolder.getInstance().get("key_share_photo_bean");
    }

    /**
     * Order: analytics, install check, then the platform name is stamped and the sheet shown
     * before ShareSdkHelper gets the image. A failure toast appears when imagePath is empty or
     * shareImage returns false.
     */
    protected void shareToWechat() {
        AnalyticsTracker.trackEvent("UIAction", "Longpic-Share-WeChat");
        if (!AppChecker.isAppInstalled(this, AppChecker.PACKAGE_WECHAT)) {
            ToastUtils.showToast(getString(R.string.message_wechat_not_install));
            return;
        }

        boolean shareSuccess = false;
        if (!TextUtils.isEmpty(imagePath)) {
            if (shareBean != null && shareBean.getSharePlatform() != null) {
                shareBean.getSharePlatform().setPlatform("wechat");
                showShareSheet();
            }
            ShareSdkHelper shareHelper = ShareSdkHelper.getInstance(this);
            shareSuccess = shareHelper.shareImage(imagePath, false);
        }
        if (!shareSuccess) {
            ToastUtils.showToast(getString(R.string.share_failed));
        }
    }

    /**
     * Same flow as shareToWechat but passes true to shareImage; its result is not checked, so the
     * failure toast appears only when imagePath is empty.
     */
    protected void shareToMoments() {
        AnalyticsTracker.trackEvent("UIAction", "Longpic-Share-Moment");
        if (!AppChecker.isAppInstalled(this, AppChecker.PACKAGE_WECHAT)) {
            ToastUtils.showToast(getString(R.string.message_wechat_not_install));
            return;
        }

        if (!TextUtils.isEmpty(imagePath)) {
            if (shareBean != null && shareBean.getSharePlatform() != null) {
                shareBean.getSharePlatform().setPlatform("wechatfriend");
                showShareSheet();
            }
            ShareSdkHelper shareHelper = ShareSdkHelper.getInstance(this);
            shareHelper.shareImage(imagePath, true);
        } else {
            ToastUtils.showToast(getString(R.string.share_failed));
        }
    }

    protected void shareToWeibo() {
        AnalyticsTracker.trackEvent("UIAction", "Longpic-Share-Weibo");
        if (!AppChecker.isWeiboSdkAvailable(this)) {
            ToastUtils.showToast(getResources().getString(R.string.hint_WeiboApp_notInstall));
            return;
        }

        if (TextUtils.isEmpty(imagePath)) {
            ToastUtils.showToast(getString(R.string.share_failed));
            return;
        }

        if (shareBean != null && shareBean.getSharePlatform() != null) {
            shareBean.getSharePlatform().setPlatform("weibo");
            showShareSheet();
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // Resets the VM policy so that file URIs can be handed to Weibo
            StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
            StrictMode.setVmPolicy(builder.build());
            builder.detectFileUriExposure();
        }
        ArrayList<Uri> imageUris = new ArrayList<>();
        // A null URI leaves the list empty; the intent is still built and sent.
        Uri uriPath = FileUriUtils.getUriForPath(this, imagePath, AppChecker.PACKAGE_WEIBO, true);
        if (uriPath != null) {
            imageUris.add(uriPath);
        }
        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND_MULTIPLE);
        shareIntent.setPackage(AppChecker.PACKAGE_WEIBO);
        // The intent targets a fixed composer activity inside the Weibo package and is wrapped in
        // a chooser.
        shareIntent.setClassName(AppChecker.PACKAGE_WEIBO, "com.sina.weibo.composerinde.ComposerDispatchActivity");
        shareIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, imageUris);
        shareIntent.setType("image/*");
        startActivity(Intent.createChooser(shareIntent, "Share images to.."));
    }

    protected void showLoadingDialog() {
        // setCancelable takes the showLoadingDialog field, and cancelling finishes the activity
        // through onLoadingCancel.
        loadingDialog = new LoadingDialog(this, R.style.LoadingDialogTheme);
        loadingDialog.show();
        loadingDialog.setMessage(getString(R.string.generating_picture));
        loadingDialog.setCanceledOnTouchOutside(false);
        loadingDialog.setCancelable(showLoadingDialog);
        loadingDialog.setOnCancelListener(this::onLoadingCancel);
    }

    protected void dismissLoadingDialog() {
        // A dismiss that fails (the window is gone) is reported as a crash but not thrown.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            try {
                loadingDialog.dismiss();
            } catch (IllegalArgumentException e) {
                CrashReporter.report(new Throwable("LoadingDialog dismiss failed: Activity has destroyed!"));
            }
        }
    }

    protected void savePhotoToAlbum() {
        // The copy goes to Pictures/<app_name>, named by the current time to the second plus
        // getFileSuffix, so two saves within one second produce the same name.
        String filePath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getPath() + File.separator + getString(R.string.app_name);
        String fileName = filePath + File.separator + DateTimeUtil.fromatTime(System.currentTimeMillis(), "yyyy-MM-dd_HH-mm-ss") + getFileSuffix();
        FileUtils.mkdirs(filePath);
        if (FileUtils.copyFile(imagePath, fileName)) {
            try {
                //通知相册更新
                Uri uri = Uri.fromFile(new File(fileName));
                Intent scanner = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri);
                // A SecurityException from the scan broadcast is swallowed, so the save still
                // counts as done.
                sendBroadcast(scanner);
            } catch (SecurityException ignore) {
            }
            // The album platform and share sheet apply only when the copy succeeded.
            if (shareBean != null && shareBean.getSharePlatform() != null) {
                shareBean.getSharePlatform().setPlatform("album");
                showShareSheet();
            }
            ToastUtils.showToast("图片已保存到" + fileName);
        } else {
            ToastUtils.showToast("图片保存失败");
        }
    }

    protected String getFileSuffix() {
        // Subclasses can override this; it changes only the name of the saved copy, not imagePath.
        return ".jpg";
    }

    protected void inflateLayout() {
        // Goes through the setContentView(int) override, so rootView is set even when subclasses
        // override this with another layout.
        setContentView(R.layout.activity_share_photo);
    }

    /**
     * Returning false makes onCreate finish with a toast before any extras are read.
     */
    protected abstract boolean checkIntentValid(Intent intent);

    protected abstract void bindImageView(ImageView imageView);

    /**
     * The methods may be called from any thread: blur and image bitmaps are posted to the UI
     * thread, and a path starts a background step.
     */
    public interface ImageCallback {
        void onBlurReady(Bitmap bitmap);

        void onImageReady(Bitmap bitmap);

        void onPathReady(String imagePath);
    }

    /**
     * Called once from initView, before the share views are wired and the loading dialog is shown.
     */
    protected abstract void prepareImage(ImageCallback callback);

    @Override
    public void setContentView(int layoutResID) {
        // Inflating with a null parent lets the created root pass through setContentView(View) and
        // be captured as rootView.
        setContentView(getLayoutInflater().inflate(layoutResID, null, false));
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        rootView = view;
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        rootView = view;
    }

    @Override
    protected void initView() {
        super.initView();
        TextView index = this.rootView.findViewById(R.id.share_title);
        if (index != null) {
            index.setText(title);
        }
        imageView = findViewById(R.id.image_view);
        bindImageView(imageView);

        // The page stays invisible until onReadyToShow restores full opacity.
        rootView.setAlpha(0f);

        prepareImage(new ImageCallback() {
            @Override
            public void onBlurReady(Bitmap bitmap) {
                runOnUiThread(() -> applyBlur(bitmap));
            }

            @Override
            public void onImageReady(Bitmap bitmap) {
                runOnUiThread(() -> applyImage(bitmap));
            }

            private void applyImage(Bitmap bitmap) {
                imageView.setImageBitmap(bitmap);
            }

            private void applyBlur(Bitmap bitmap) {
                if (blurringView != null) {
                    blurringView.setBitmapToBlur(bitmap);
                    blurringView.invalidate();
                }
            }

            @Override
            public void onPathReady(String path) {
                // A null or empty path is ignored, leaving the loading dialog up and the page
                // transparent.
                if (!TextUtils.isEmpty(path)) {
                    imageUrl = path;
                    Uri uri = Uri.parse(path);
                    if (TextUtils.isEmpty(uri.getScheme())) {
                        imagePath = path;
                        imageUrl = "file://" + path;
                    }
                    AsyncTaskRunner.execute(() -> {
                        String filePath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getPath() + File.separator + getString(R.string.app_name);
                        if (TextUtils.isEmpty(imagePath)) {
                            // The file name is the decimal hashCode of the URL, so the same URL
                            // always maps to the same name in that folder.
                            String name = String.valueOf(imageUrl.hashCode());
                            imagePath = GlideImageLoader.downloadImageToDir(SharePhotoBaseActivity.this, filePath, name, imageUrl);
                        }
                        // Runs whether or not the download gave a path; if imagePath is still
                        // empty, every share then shows the failure toast.
                        runOnUiThread(this::onReadyToShow);
                    });
                }
            }

            private void onReadyToShow() {
                dismissLoadingDialog();
                rootView.setAlpha(1f);
            }
        });

        initShareViews();
        showLoadingDialog();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarded to Tencent.handleResultData: completion shows success and the share dialog, a
        // cancel shows failure, and errors and warnings do nothing.
        if (requestCode == 10103 && resultCode == RESULT_OK) {
            Tencent.handleResultData(data, new IUiListener() {
                @Override
                public void onWarning(int code) {

                }

                @Override
                public void onError(UiError response) {

                }

                @Override
                public void onComplete(Object result) {
                    ToastUtils.showToast(getString(R.string.share_success));
                    showShareDialog();
                }

                @Override
                public void onCancel() {
                    ToastUtils.showToast(getString(R.string.share_failed));
                }
            });
        }
    }

    /**
     * Public hook that lets other code report a finished share with the same toast and dialog.
     */
    public void onShareSuccess() {
        ToastUtils.showToast(getString(R.string.share_success));
        showShareDialog();
    }

    @Override
    public void onBackPressed() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is inflated before the intent check, so even a rejected intent leaves a
        // content view.
        inflateLayout();
        Intent intent = getIntent();
        if (!checkIntentValid(intent)) {
            finish();
            ToastUtils.showToast("生成图片失败");
            return;
        }
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        if (intent.hasExtra("key_title")) {
            title = intent.getStringExtra("key_title");
        } else {
            // Without the key_title extra, the default share title string is used.
            title = getString(R.string.share_short_picture);
        }
        imageUrl = intent.getStringExtra("key_image_url");
        initPage(0);
        setSlideBackEnabled(false);
    }

    @Override
    protected void onDestroy() {
        // imagePath is deleted even when it was a bare path given by prepareImage, not only a
        // downloaded file.
        ImageViewUtils.recycleImage(imageView, true);
        if (blurringView != null) {
            blurringView.recycleBitmaps();
        }
        if (!TextUtils.isEmpty(imagePath)) {
            FileUtils.deleteFile(imagePath);
        }
        // Null when initShareViews never ran, such as after an invalid intent.
        if (shareReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(shareReceiver);
        }
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // 21004 matches the request made in requestSavePermission; only the first grant result is
        // checked, and directories are created before saving.
        if (requestCode == 21004) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                FileUtils.initDirs();
                savePhotoToAlbum();
            } else {
                ToastUtils.showToast(getString(R.string.share_save_failed_no_permission));
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Passing null tracks nothing; subclasses override reportPageView to report a page name.
        reportPageView(null);
    }

    protected void reportPageView(String pageView) {
        if (!TextUtils.isEmpty(pageView)) {
            AnalyticsTracker.trackPageView(pageView);
        }
    }

    protected void requestSavePermission() {
        LinkedHashSet<String> permissions = new LinkedHashSet<>();
        LocationPermissionHelper.addStoragePermissions(permissions);
        // Below API 23, or when the helper adds no permission, the photo is saved at once;
        // otherwise saving waits for onRequestPermissionsResult.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !permissions.isEmpty()) {
            String[] perms = permissions.toArray(new String[0]);
            requestPermissions(perms, 21004);
        } else {
            savePhotoToAlbum();
        }
    }
}
