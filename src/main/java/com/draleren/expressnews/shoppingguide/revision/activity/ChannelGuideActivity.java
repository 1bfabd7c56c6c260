/*
 * Turns the channel sorting page into a first-run selection step. It loads the user's selected
 * channels instead of the sorted ones, blocks the back key and swipe-back, and offers only skip
 * and complete. Complete posts the ids of the adapter's selected categories. Both a successful
 * save and skip open ShoppingGuideActivity with this page's launch extras, then finish 800 ms
 * later. A failed save hides the loading bar, shows a toast and keeps the user here.
 */
package com.draleren.expressnews.shoppingguide.revision.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import ca.com.belvonor.android.R;

import com.CalleTo.CalleTo.ProtocalProcess.Api.ApiResponse;
import com.CalleTo.CalleTo.ProtocalProcess.Model.shoppingguide.ChannelCategory;
import com.draleren.expressnews.utils.ToastUtils;

import io.reactivex.rxjava3.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

import response.ChannelListResponse;

import io.reactivex.rxjava3.core.Observable;

import io.reactivex.rxjava3.schedulers.Schedulers;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;

public class ChannelGuideActivity extends ChannelSettingActivity {
    /**
     * Launch extras read in onCreate and forwarded unchanged to the shopping guide; null when
     * started without extras.
     */
    private Bundle extras;

    private void onBackClick(View v) {
        openShoppingGuide();
    }

    /**
     * Shared by skip and by a successful save, so both paths carry the same extras forward.
     */
    private void openShoppingGuide() {
        Intent intent = new Intent(this, ShoppingGuideActivity.class);
        if (extras != null) {
            intent.putExtras(extras);
        }
        startActivity(intent);
        // close this page shortly after the shopping guide has been opened
        handler.postDelayed(this::closeActivity, 800);
    }

    private void closeActivity() {
        finish();
    }

    private void onSaveResult(ApiResponse apiResponse) throws Throwable {
        // Hides loading in both outcomes, but only a successful response leaves the page;
        // otherwise the selection stays as it was for another try.
        loadingBar.hide();
        if (apiResponse.isSuccess()) {
            openShoppingGuide();
        } else {
            ToastUtils.showToast("数据保存失败");
        }
    }

    private void onSaveError(Throwable throwable) throws Throwable {
        loadingBar.hide();
        ToastUtils.showToast("数据保存失败");
    }

    private void saveChannels(View view) {
        // Ids follow the adapter's selection order, and an empty selection still sends an empty
        // list.
        List<Long> selectedChannels = new ArrayList<>();
        for (ChannelCategory category : adapter.getSelectedCategories()) {
            selectedChannels.add(category.getId());
        }
        // The loading bar covers the page until onSaveResult or onSaveError hides it, and the
        // subscription joins compositeDisposable so onDestroy cancels it.
        loadingBar.resetToLoading();
        Disposable disposable = dataEngine.addSelectedChannels(selectedChannels).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(this::onSaveResult, this::onSaveError);
        compositeDisposable.add(disposable);
    }

    @Override
    protected void initView() {
        super.initView();
        findViewById(R.id.btn_skip).setOnClickListener(this::onBackClick);
        findViewById(R.id.complete).setOnClickListener(this::saveChannels);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        extras = getIntent().getExtras();
        setSlideBackEnabled(false);
    }

    @Override
    protected Observable<ChannelListResponse> createRequest() {
        return dataEngine.getSelectedChannels();
    }

    @Override
    public void onBackPressed() {

    }

    @Override
    protected boolean isGuideMode() {
        return true;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_shopping_guide_channel_guide;
    }
}
