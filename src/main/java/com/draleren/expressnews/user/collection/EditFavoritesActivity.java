/*
 * Lets the user create a new favorites collection, or edit or delete an existing one passed in the
 * launching intent under "detail"; a null extra selects create mode. initView fills the form from
 * that collection and wires listeners that call updateSaveEnabled whenever the title, summary or
 * visibility changes. save builds an Album2 from the form and sends it to createAlbum or
 * updateAlbum on an IO thread. Back on the main thread, onSaveResult posts a bus event, returns
 * the album id as the activity result and finishes. Deletion goes the same way through a
 * confirmation dialog, deleteAlbum and onDeleteResult, and every request joins one
 * CompositeDisposable that is cleared in onDestroy.
 */
package com.draleren.expressnews.user.collection;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.schedulers.Schedulers;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CompoundButton;

import androidx.annotation.Nullable;

import ca.com.belvonor.android.R;

import api.user.UserApi;
import com.CalleTo.CalleTo.ProtocalProcess.Api.ApiResponse;
import com.belvonor.android.databinding.ActivityEditFavoritesBinding;
import com.mb.library.ui.slideback.SlideBackAppCompatActivity;
import com.mb.library.ui.widget.MultiButtonDialog;
import com.mb.library.utils.ScreenUtils;
import com.mb.library.utils.WindowResizeFixer;
import com.draleren.expressnews.analytics.AnalyticsEvent;
import com.draleren.expressnews.analytics.AnalyticsTracker;
import com.draleren.expressnews.dataengine.user.model.Album2;
import com.draleren.expressnews.utils.ToastUtils;

import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;

import bus.EventBus;



import events.AlbumCreatedEvent;
import events.CollectionDeletedEvent;
import event.CollectionUpdatedEvent;

public class EditFavoritesActivity extends SlideBackAppCompatActivity {

    private ActivityEditFavoritesBinding binding;
    /**
     * Holds every save and delete request so onDestroy can cancel any that is still running when
     * the screen closes.
     */
    private CompositeDisposable disposables = new CompositeDisposable();
    private UserApi favoritesApi;

    /**
     * The collection being edited, or null in create mode; nearly every method branches on this.
     */
    private Album2 collection;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().getDecorView().setBackgroundColor(Color.WHITE);
        binding = ActivityEditFavoritesBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        // When the window draws under the status bar, the title bar grows by the status bar height
        // and is padded by the same amount, so its content sits below the bar.
        if (ScreenUtils.hasStatusBarHeight(this)) {
            WindowResizeFixer.attach(this);
            binding.titleBar.getLayoutParams().height = getStatusBarHeight() + getResources().getDimensionPixelSize(R.dimen.title_bar_height);
            binding.titleBar.setPadding(0, getStatusBarHeight(), 0, 0);
            setImmersiveStatusBar(true);
        }

        // Read before initView, which fills the form from it and picks the mode.
        collection = (Album2) getIntent().getSerializableExtra("detail");

        favoritesApi = UserApi.getInstance();

        initView();

        initByLoginState();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Disposing pending requests here keeps their callbacks from running after the activity is
        // gone.
        disposables.clear();
    }

    /**
     * Runs on the main thread. On success the album returned by the server, not the form data, is
     * posted on the bus: as an update in edit mode, or as a creation otherwise, tagged with this
     * activity's hashCode. Its id then goes back to the caller under "collection_id" before the
     * screen finishes. On a failed response the server's error text is shown and the screen stays
     * open, so the user can try again.
     */
    private void onSaveResult(ApiResponse response) throws Throwable {
        dismissProgressDialog();
        if (response.isSuccess()) {
            Album2 album = (Album2) response.getData();
            if (collection != null) {
                EventBus.getInstance().post(new CollectionUpdatedEvent(hashCode(), album));
            } else {
                EventBus.getInstance().post(new AlbumCreatedEvent(hashCode(), album));
            }
            ToastUtils.showToast(collection == null ? "收藏夹创建成功" : "收藏夹修改成功");
            Intent data = new Intent();
            data.putExtra("collection_id", album.getId());
            setResult(Activity.RESULT_OK, data);
            finish();
        } else {
            ToastUtils.showToast(response.getError());
        }
    }

    /**
     * Transport failures get only a generic message chosen by mode, and the form stays editable.
     */
    private void onSaveError(Throwable throwable) throws Throwable {
        dismissProgressDialog();
        ToastUtils.showToast(collection == null ? "收藏夹创建失败" : "收藏夹修改失败");
    }

    /**
     * Passes the switch state, which is checked for public, as the third argument;
     * updateSaveEnabled compares it with the stored flag.
     */
    private void onPrivateChanged(CompoundButton compoundButton, boolean isChecked) {
        updateSaveEnabled(binding.etTitle.getText().toString(), binding.etSummary.getText().toString(), isChecked);
    }

    /**
     * Tapping the whole visibility row flips the switch, which in edit mode then fires
     * onPrivateChanged.
     */
    private void onPrivateToggleClick(View v) {
        binding.switchPublic.toggle();
    }

    private void onBackClick(View v) {
        finish();
    }

    private void onSaveClick(View v) {
        save();
    }

    private void onDeleteClick(View v) {
        confirmDelete();
    }

    /**
     * Does nothing in create mode. Confirming makes the progress dialog non-cancelable so it can't
     * be closed mid-request; the cancel action does nothing.
     */
    private void confirmDelete() {
        if (collection == null) {
            return;
        }
        MultiButtonDialog dialog = new MultiButtonDialog(this) {
            @Override
            public void onPrimaryAction() {
                setLoadingCancelable(false);
                showProgressDialog();
                Disposable disposable = favoritesApi.deleteAlbum(collection.getId())
                        .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                        .subscribe((response) -> {
                            onDeleteResult(response);
                        }, (throwable) -> {
                            onDeleteError(throwable);
                        });
                disposables.add(disposable);
            }

            @Override
            public void onSecondaryAction() {

            }
        };
        dialog.setMessageText("确认删除这个收藏夹吗？");
        dialog.setConfirmText("确定");
        dialog.setCancelText("取消");
        dialog.show();
    }

    /**
     * On success the deleted id is posted so open lists can drop it, and RESULT_OK is returned
     * without data, so a caller looking for "collection_id" finds nothing. On failure the server
     * error is shown.
     */
    private void onDeleteResult(ApiResponse response) throws Throwable {
        if (response.isSuccess()) {
            EventBus.getInstance().post(new CollectionDeletedEvent(hashCode(), collection.getId()));
            ToastUtils.showToast("收藏夹删除成功");
            setResult(Activity.RESULT_OK);
            finish();
        } else {
            showDeleteError(response.getError());
        }
    }

    private void onDeleteError(Throwable throwable) throws Throwable {
        showDeleteError(null);
    }

    /**
     * Falls back to the generic message when the text is null or empty, as it always is for
     * transport errors.
     */
    private void showDeleteError(String error) {
        dismissProgressDialog();
        ToastUtils.showToast(TextUtils.isEmpty(error) ? "收藏夹删除失败" : error);
    }

    /**
     * Always sends a fresh Album2 built from the form; in edit mode it carries the existing id,
     * which lets updateAlbum target that collection.
     */
    private void save() {
        setLoadingCancelable(false);
        showProgressDialog();
        Album2 album = new Album2();
        if (collection != null) {
            album.setId(collection.getId());
        }
        // the switch is checked when the collection is public
        album.setPrivate(!binding.switchPublic.isChecked());
        album.setSummary(binding.etSummary.getText().toString());
        album.setTitle(binding.etTitle.getText().toString());

        // Create and update share the same subscription and result handlers; only the request
        // differs.
        Observable<ApiResponse<Album2>> observable;
        if (collection == null) {
            observable = favoritesApi.createAlbum(album);
        } else {
            observable = favoritesApi.updateAlbum(album);
        }

        Disposable disposable = observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((response) -> {
                    onSaveResult(response);
                }, (throwable) -> {
                    onSaveError(throwable);
                });
        disposables.add(disposable);
    }

    /**
     * Save needs a non-empty title, and in create mode that is enough. In edit mode at least one
     * field must also differ from the loaded collection. The third argument is the switch state,
     * where true means public, so when it equals the stored private flag the visibility has been
     * changed. Example: a private collection loads with the switch off; turning the switch on
     * gives true equals true, which enables save.
     */
    private void updateSaveEnabled(String title, String summary, boolean isPrivate) {
        if (TextUtils.isEmpty(title)) {
            binding.btnSave.setEnabled(false);
            return;
        }
        boolean enabled = true;
        if (collection != null) {
            enabled = !TextUtils.equals(summary, collection.getSummary());
            enabled = enabled || Boolean.valueOf(isPrivate).equals(collection.getPrivate());
            enabled = enabled || !TextUtils.equals(title, collection.getTitle());
        }
        binding.btnSave.setEnabled(enabled);
    }

    @Override
    protected void initView() {
        if (collection != null) {
            binding.tvTitle.setText("编辑收藏夹");
            binding.btnDelete.setVisibility(View.VISIBLE);
            binding.etTitle.setText(collection.getTitle());
            // A null private flag counts as public, so the switch starts checked.
            binding.switchPublic.setChecked(!Boolean.TRUE.equals(collection.getPrivate()));
            String error = null;
            // Review rejections are only shown for public collections; for private ones error
            // stays null and the tip is hidden. When both the title and the summary were rejected,
            // one combined message is used.
            if (!Boolean.TRUE.equals(collection.getPrivate())) {
                if ("reject".equals(collection.getTitleStatus())) {
                    if ("reject".equals(collection.getSummaryStatus())) {
                        error = "标题和简介均未过审，请修改";
                    } else {
                        error = "标题未过审，请修改";
                    }
                } else if ("reject".equals(collection.getSummaryStatus())) {
                    error = "简介未过审，请修改";
                }
                binding.layoutReviewTip.tvTip.setText(error);
            }
            binding.layoutReviewTip.getRoot().setVisibility(error != null ? View.VISIBLE : View.GONE);
            binding.etSummary.setText(collection.getSummary());
            // Registered only after the fields are filled, so loading the collection doesn't run
            // updateSaveEnabled. In create mode the summary and switch get no listeners, since
            // only the title decides whether save is enabled.
            binding.etSummary.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    updateSaveEnabled(binding.etTitle.getText().toString(), s.toString(), binding.switchPublic.isChecked());
                }
            });
            binding.switchPublic.setOnCheckedChangeListener(this::onPrivateChanged);
        } else {
            binding.tvTitle.setText("新建收藏夹");
            binding.btnDelete.setVisibility(View.GONE);
            // New collections start private, with the switch off.
            binding.switchPublic.setChecked(false);
            binding.layoutReviewTip.getRoot().setVisibility(View.GONE);
        }
        binding.layoutPublic.setOnClickListener(this::onPrivateToggleClick);
        // Save starts disabled in both modes and stays so until an edit enables it.
        binding.btnSave.setEnabled(false);
        binding.btnBack.setOnClickListener(this::onBackClick);
        binding.btnSave.setOnClickListener(this::onSaveClick);
        binding.etTitle.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                updateSaveEnabled(s.toString(), binding.etSummary.getText().toString(), binding.switchPublic.isChecked());
            }
        });
        // The title is capped at 30 characters and the summary at 200 while typing.
        binding.etTitle.setFilters(new InputFilter[] {new InputFilter.LengthFilter(30)});
        binding.etSummary.setFilters(new InputFilter[] {new InputFilter.LengthFilter(200)});
        binding.btnDelete.setOnClickListener(this::onDeleteClick);
    }

    @Override
    protected void onResume() {
        super.onResume();
        AnalyticsEvent event = new AnalyticsEvent();
        event.category = "user";
        event.site = "dm";
        // Reports a different event name for create and edit mode each time the screen resumes.
        AnalyticsTracker.trackEvent(collection == null ? "dm-user-favorites-new" : "dm-user-favorites-edit", event);
    }

}
