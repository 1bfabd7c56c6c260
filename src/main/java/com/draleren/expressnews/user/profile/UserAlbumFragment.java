/*
 * Lists one album of background images in a two-column staggered grid with pull-to-refresh and
 * paged load-more, and lets the user make a chosen image their profile background. In the
 * "official" album a bottom sheet confirms the choice and the URL goes straight to updateUserInfo.
 * Other albums download the image off the main thread, crop it with UCrop, upload the crop and
 * send the uploaded URL to updateUserInfo. Callbacks are routed by request tag, and a successful
 * update posts a BgImageEvent and closes the host activity.
 */
package com.draleren.expressnews.user.profile;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import java.io.File;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import bus.EventBus;

import ca.com.belvonor.android.R;

import com.CalleTo.CalleTo.ProtocalProcess.Api.Other.OtherApi;
import com.CalleTo.CalleTo.ProtocalProcess.Api.User.UserApi;
import com.CalleTo.CalleTo.ProtocalProcess.Api.User.UserInfoResponse;
import com.CalleTo.CalleTo.ProtocalProcess.Model.PribeNex.PribeNexImage;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.mb.library.ui.activity.BaseSimpleFragment;
import com.mb.library.ui.widget.SpacesItemDecoration;
import com.mb.library.ui.widget.updownwidget.JClassicsFooter;
import com.draleren.expressnews.dataengine.user.model.BackgroundImageList;
import com.draleren.expressnews.more.set.AppSettings;
import com.draleren.expressnews.utils.ToastUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import com.yalantis.ucrop.UCrop;

import app.deeplink.DeepLinkRouter;

import events.BgImageEvent;

import app.media.ViewBackgroundHelper;

import app.image.GlideImageLoader;

import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;

import java.util.ArrayList;

import com.scwang.smartrefresh.layout.api.RefreshLayout;


import io.reactivex.rxjava3.schedulers.Schedulers;

import executor.AsyncTaskRunner;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;

import upload.CaptchaDialog;
import upload.CaptchaListener;

public class UserAlbumFragment extends BaseSimpleFragment {
    /**
     * Tags passed with each request so onResponse and onRequestFailed can tell the background
     * update apart from the image upload.
     */
    private static final String REQUEST_UPDATE_USER_THEME_PICTURE = "request_update_user_theme_picture";
    private static final String REQUEST_UPLOAD_IMAGE = "request_upload_image";

    private View rootView;

    private SmartRefreshLayout refreshLayout;
    private UserAlbumAdapter albumAdapter;
    private Activity hostActivity;

    /**
     * Replaced in onCreate by the "album_type" argument; if that key is absent it becomes null,
     * which onPictureSelected treats like any non-official album.
     */
    private String albumType = "official";
    /**
     * Page to request next: reset to 1 on refresh and advanced only after a page that returned
     * items.
     */
    private int pageIndex = 1;
    /**
     * Holds the running image-list requests so onDestroyView can drop them.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();

    private UserApi albumApi;

    /**
     * Pull-to-refresh restarts from page 1; load-more below keeps pageIndex, so it asks for the
     * page after the last non-empty one.
     */
    private void onRefresh(RefreshLayout refreshLayout) {
        pageIndex = 1;
        loadData();
    }

    private void onLoadMore(RefreshLayout refreshLayout) {
        loadData();
    }

    /**
     * The update reply arrives in onResponse under REQUEST_UPDATE_USER_THEME_PICTURE, which
     * dismisses the progress shown here.
     */
    private void onConfirmBackground(PribeNexImage item, BottomSheetDialog dialog, View view) {
        showDialog();

        // 调用API更新背景
        albumApi.updateUserInfo(null, null, item.getUrl(), null, this, REQUEST_UPDATE_USER_THEME_PICTURE);

        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    private static void onCancelDialog(BottomSheetDialog dialog, View view) {
        dialog.dismiss();
    }

    /**
     * Runs on the UI thread after downloadImage. A non-empty path starts UCrop from the downloaded
     * file into a new cache file named by the current time, at a 1.32:1 aspect ratio, using
     * request code 4096, which onActivityResult checks. An empty path only shows a failure toast.
     */
    private void onImageDownloaded(String outputFilePath) {
        dismissLoading();
        if (!TextUtils.isEmpty(outputFilePath)) {
            File cropped = new File(requireContext().getCacheDir(), System.currentTimeMillis() + "_crop.jpg");
            startActivityForResult(UCrop.of(Uri.fromFile(new File(outputFilePath)), Uri.fromFile(cropped))
                    .withAspectRatio(1.32f, 1f).getIntent(requireContext()), 4096);
        } else if (hostActivity != null) {
            ToastUtils.showToast("图片加载失败");
        }
    }

    /**
     * Called on an AsyncTaskRunner thread from onPictureSelected. The file name is the URL's hash
     * code, so the same URL always maps to the same name, and the result is handed back to the UI
     * thread.
     */
    private void downloadImage(PribeNexImage item) {
        if (hostActivity != null) {
            String fileName = String.valueOf(item.getUrl().hashCode());
            String outputFilePath = GlideImageLoader.downloadImageToDirWithType(hostActivity, "", fileName, item.getUrl(), "image/jpeg");

            hostActivity.runOnUiThread(() -> onImageDownloaded(outputFilePath));
        }
    }

    /**
     * Items without a URL are ignored. The official album asks for confirmation in a bottom sheet;
     * every other type downloads the image in the background so it can go through cropping and
     * upload.
     */
    private void onPictureSelected(PribeNexImage item) {
        if (item != null && !TextUtils.isEmpty(item.getUrl())) {
            if (TextUtils.equals(albumType, "official")) {
                if (hostActivity != null) {
                    BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(hostActivity);
                    LayoutInflater inflater = LayoutInflater.from(hostActivity);
                    View sheetView = inflater.inflate(R.layout.bottom_sheet_set_user_profile_background, null, false);
                    View confirmButton = sheetView.findViewById(R.id.btn_confirm);
                    View cancelButton = sheetView.findViewById(R.id.btn_cancel);
                    confirmButton.setOnClickListener(v -> onConfirmBackground(item, bottomSheetDialog, v));
                    cancelButton.setOnClickListener(v -> onCancelDialog(bottomSheetDialog, v));

                    bottomSheetDialog.setContentView(sheetView);
                    bottomSheetDialog.show();
                }
            } else {
                // This progress is dismissed in onImageDownloaded once the download finishes.
                showDialog();

                AsyncTaskRunner.execute(() -> downloadImage(item));
            }
        }
    }

    /**
     * The type is stored under "album_type", the key onCreate reads back.
     */
    public static UserAlbumFragment newInstance(String albumType) {
        UserAlbumFragment fragment = new UserAlbumFragment();

        Bundle args = new Bundle();
        args.putString("album_type", albumType);

        fragment.setArguments(args);
        return fragment;
    }

    private void loadData() {
        // Returns without requesting while the fragment has no context.
        if (getContext() == null) {
            return;
        }

        // Asks for page pageIndex with 20 images per page, running on the IO scheduler and
        // delivering results to the main thread.
        Disposable task = api.user.UserApi.getInstance().getBackgroundImages(albumType, pageIndex, 20)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onLoadSuccess, this::onLoadError);

        disposables.add(task);
    }

    private void refreshData() {
        pageIndex = 1;
        loadData();
    }

    private void retryLoad() {
        // Shows the loading state, then reloads from page 1 after 1.5 seconds.
        loadingBar.resetToLoading();
        loadingBar.postDelayed(this::refreshData, 1500);
    }

    /**
     * Worked flow: page 1 with 20 images replaces the adapter list and sets pageIndex to 2. If
     * page 2 then comes back empty, the empty view is not shown because pageIndex is not 1, and
     * load-more ends with no more data.
     */
    private void onLoadSuccess(BackgroundImageList data) throws Throwable {
        loadingBar.hide();

        // The refresh indicator is closed only for page 1 loads.
        if (pageIndex == 1) {
            refreshLayout.finishRefresh(100);
        }

        if (data.isSuccess()) {
            if (data.getData() != null && data.getData().size() != 0) {
                if (albumAdapter != null) {
                    if (pageIndex == 1) {
                        albumAdapter.setItems((ArrayList<PribeNexImage>) data.getData());
                    } else {
                        albumAdapter.appendItems((ArrayList<PribeNexImage>) data.getData());
                    }
                }

                refreshLayout.finishLoadMore(100, true, false);
                // Advanced only here, so a page that failed is requested again on the next
                // load-more.
                pageIndex++;
            } else {
                // An empty first page shows the empty view; on any page, an empty result marks the
                // list as complete.
                if (loadingBar != null && pageIndex == 1) {
                    loadingBar.showEmptyWithButtonVisibility(R.drawable.icon_no_data_user_profile, "暂无数据", "", View.GONE);
                }
                refreshLayout.finishLoadMore(100, true, true);
                refreshLayout.setNoMoreData(true);
            }
        } else if (data.getCode() == 1151001) {
            refreshLayout.finishLoadMore(100, false, false);
            loadingBar.showErrorWithListener(R.drawable.icon_no_data_user_profile,
                    data.getError(),
                    "去社区指南",
                    this::openCommunityGuide);
        } else {
            // Other failures toast the server message when there is one, and on page 1 also show a
            // reload prompt in place of the list.
            if (hostActivity != null && !TextUtils.isEmpty(data.getError())) {
                ToastUtils.showToast(data.getError());
            }

            refreshLayout.finishLoadMore(100, false, false);

            if (pageIndex == 1) {
                if (loadingBar != null) {
                    loadingBar.showError(R.drawable.icon_no_data_default,
                            "",
                            getString(R.string.tips_click_to_reload));
                }
            }
        }
    }

    /**
     * Request errors mirror the failure branch above: page 1 closes the refresh indicator and
     * shows the reload prompt, while later pages just end load-more so the current list stays.
     */
    private void onLoadError(Throwable error) throws Throwable {
        error.printStackTrace();

        loadingBar.hide();

        if (pageIndex == 1) {
            // 首次加载时显示错误状态
            refreshLayout.finishRefresh(100, false, Boolean.FALSE);

            if (loadingBar != null) {
                loadingBar.showError(R.drawable.icon_no_data_default,
                        "",
                        getString(R.string.tips_click_to_reload));
            }
        } else {
            // 非首次加载只需结束加载更多状态
            refreshLayout.finishLoadMore(100, false, false);
        }
    }

    /**
     * Opens the URL from AppSettings as a web page; an empty URL does nothing.
     */
    private void openCommunityGuide(View btn) {
        if (hostActivity != null) {
            String url = AppSettings.getUserLevelUrl(hostActivity);
            if (!TextUtils.isEmpty(url)) {
                DeepLinkRouter.openWebPage("", url, hostActivity);
            }
        }
    }

    @Override
    protected void onExtraInit() {
        // loadingBar is a field of the base fragment. It gets the empty image and text, no empty
        // button and retryLoad as the retry action, then starts in the loading state.
        loadingBar = rootView.findViewById(R.id.loading_layout);
        if (loadingBar != null) {
            loadingBar.setEmptyImageViewResource(R.drawable.icon_no_data_user_profile);
            loadingBar.setEmptyTextViewText(getResources().getString(R.string.no_data_tip_user_profile));
            loadingBar.setEmptyButtonVisibility(View.GONE);
            loadingBar.setRetryButtonListener(this::retryLoad);

            loadingBar.resetToLoading();
        }
    }

    /**
     * Update success posts the new background URL, only if one is present, then closes the host
     * activity either way; update failure toasts the server tips. An upload reply chains a second
     * update request with the first uploaded URL, so the flow ends in the update branch; a reply
     * without URLs does nothing after closing the progress.
     */
    @Override
    public void onResponse(Object response, Object tag) {
        if (REQUEST_UPDATE_USER_THEME_PICTURE.equals(tag)) {
            dismissLoading();
            if (response instanceof UserInfoResponse) {
                UserInfoResponse data = (UserInfoResponse)response;
                if (data.isSuccess()) {
                    if (data.getResponseData() != null && data.getResponseData().getUserInfo() != null && !TextUtils.isEmpty(data.getResponseData().getUserInfo().getBgImgUrl())) {
                        EventBus.getInstance().post(new BgImageEvent(data.getResponseData().getUserInfo().getBgImgUrl()));
                    }

                    // 关闭页面
                    if (hostActivity != null) {
                        hostActivity.finish();
                    }
                } else {
                    if (hostActivity != null) {
                        ToastUtils.showToast(data.getTips());
                    }
                }
            }
        } else if (REQUEST_UPLOAD_IMAGE.equals(tag)) {
            dismissLoading();

            if (response instanceof CaptchaListener) {
                CaptchaListener uploadResult = (CaptchaListener) response;
                if (uploadResult.getResponseData() != null && uploadResult.getResponseData().getImageurls() != null
                        && uploadResult.getResponseData().getImageurls().length > 0) {
                    String newUrl = uploadResult.getResponseData().getImageurls()[0];
                    if (!TextUtils.isEmpty(newUrl)) {
                        showDialog();

                        albumApi.updateUserInfo(null, null, newUrl, null, this, REQUEST_UPDATE_USER_THEME_PICTURE);
                    } else {
                        ToastUtils.showToast("上传图片失败");
                    }
                }
            }
        }
    }

    /**
     * Both failure toasts also close the progress shown before the request.
     */
    @Override
    public void onRequestFailed(Object response, Object tag) {
        if (REQUEST_UPLOAD_IMAGE.equals(tag)) {
            dismissLoading();
            ToastUtils.showToast("上传图片失败");
        } else if (REQUEST_UPDATE_USER_THEME_PICTURE.equals(tag)) {
            dismissLoading();
            ToastUtils.showToast("更换背景失败");
        }
    }

    /**
     * The adapter, grid and spacing are set up only when attached to an activity; the two-span
     * staggered grid matches the two-column width UserAlbumAdapter computes.
     */
    @Override
    protected void initViews() {
        refreshLayout = rootView.findViewById(R.id.smart_refresh_layout);
        JClassicsFooter footer = rootView.findViewById(R.id.smart_footer);
        if (hostActivity != null) {
            footer.setFooterBackgroundColor(hostActivity.getResources().getColor(R.color.dm_bg));
        }

        RecyclerView recyclerView = rootView.findViewById(R.id.recycler_view);

        refreshLayout.setOnRefreshListener(this::onRefresh);
        refreshLayout.setOnLoadMoreListener(this::onLoadMore);

        if (hostActivity != null) {
            albumAdapter = new UserAlbumAdapter(hostActivity, this::onPictureSelected);

            StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setAdapter(albumAdapter);

            RecyclerView.ItemDecoration itemDecoration = new SpacesItemDecoration(getResources().getDimensionPixelSize(R.dimen.dip2));
            recyclerView.addItemDecoration(itemDecoration);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Matches the request code the crop screen was started with.
        if (requestCode == 4096 && resultCode == Activity.RESULT_OK && data != null) {
            // The cropped file's URI is read from UCrop's output extra; this single path is
            // uploaded, and the reply comes back under REQUEST_UPLOAD_IMAGE.
            final Uri resultUri = (Uri)data.getParcelableExtra("com.yalantis.ucrop.OutputUri");
            if (resultUri != null) {
                // 提交上传图片

                showDialog();

                ArrayList<String> uploadFilePaths = new ArrayList<>();
                uploadFilePaths.add(resultUri.getPath());

                CaptchaDialog parts = CaptchaDialog.fromPaths(uploadFilePaths);

                OtherApi otherApi = new OtherApi(hostActivity);
                otherApi.upload(parts, this, REQUEST_UPLOAD_IMAGE);
            }
        }
    }

    @Override
    public void onAttach(@NonNull Activity context) {
        super.onAttach(context);

        // Captured here and used for dialogs, toasts, the APIs and finishing the page.
        hostActivity = context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            albumType = args.getString("album_type");
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_user_album, container, false);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        // Dropping pending requests before the view goes away keeps their callbacks from reaching
        // refreshLayout and loadingBar afterwards.
        disposables.clear();

        super.onDestroyView();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // albumApi must exist before a tap reaches onConfirmBackground or onResponse chains an
        // update.
        albumApi = new UserApi(hostActivity);

        initPage();

        // The first page is requested after initPage; its callbacks use refreshLayout and
        // loadingBar, so both must be assigned by then.
        loadData();
    }
}
