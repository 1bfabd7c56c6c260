/*
 * Shows every item of one album full screen so the user can page through them, pick or unpick
 * items up to a limit, open an image for editing and hand the selection back to the caller.
 * onCreate restores the selection from the intent or saved state and starts the album load.
 * onAlbumMediaLoad fills previewItems from the cursor, and loadSelection rebuilds selectedUris and
 * finds the clicked item's page before posting message 1, whose handler calls showPreview to wire
 * the pager and thumbnail strip. Two lists are kept in step by hand: selectedUris feeds the strip,
 * selectedCollection holds the Items that are returned, and selectedPosition points into
 * selectedUris for the page on screen. Button clicks run through onClick, and finishWithResult
 * packs the selection into the result intent.
 */
package com.draleren.expressnews.album;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import ca.com.belvonor.android.R;

import com.belvonor.android.databinding.ActivityPhotoWallSecbigPreviewBinding;
import com.mb.library.ui.slideback.SlideBackAppCompatActivity;
import com.mb.library.ui.widget.CustomItemDecoration;
import com.mb.library.utils.ScreenUtils;
import com.draleren.expressnews.album.adapter.PhotoWallScanAllBigPreViewAdapter;
import com.draleren.expressnews.album.adapter.PhotoWallScanAllBigPreViewViewPagerAdapter;
import com.draleren.expressnews.analytics.AnalyticsTracker;
import uk.co.senab.photoview.sample.HackyViewPager;
import com.draleren.expressnews.utils.ToastUtils;
import com.zhihu.matisse.internal.entity.Album;
import com.zhihu.matisse.internal.entity.Item;
import com.zhihu.matisse.internal.model.AlbumMediaCollection;

import crash.CrashReporter;
import com.zhihu.matisse.internal.entity.IncapableCause;
import com.zhihu.matisse.internal.entity.SelectionSpec;
import com.zhihu.matisse.internal.utils.PhotoMetadataUtils;
import com.zhihu.matisse.internal.utils.PathUtils;
import com.zhihu.matisse.internal.model.SelectedItemCollection;
import executor.AsyncTaskRunner;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class PhotoWallScanAllBigPreViewActivity extends SlideBackAppCompatActivity
        implements ViewPager.OnPageChangeListener,
        AlbumMediaCollection.AlbumMediaCallbacks {
    private ActivityPhotoWallSecbigPreviewBinding binding;
    /**
     * Holds the Items that are returned. It is filled in onCreate from the intent bundle or saved
     * state, and written back in onSaveInstanceState and finishWithResult.
     */
    private final SelectedItemCollection selectedCollection = new SelectedItemCollection(this);
    HackyViewPager viewPager;
    RelativeLayout topLayout;
    ImageView backButton;
    TextView commitText;

    RecyclerView selectedRecyclerView;
    LinearLayout selectedLayout;
    TextView markText;
    ImageView selectImage;

    RelativeLayout bottomLayout;

    private PhotoWallScanAllBigPreViewViewPagerAdapter pagerAdapter;
    private PhotoWallScanAllBigPreViewAdapter selectedAdapter;
    /**
     * Index into previewItems of the page on screen; set by loadSelection and then by
     * onPageSelected.
     */
    private int currentPosition = 0;
    // index of the current preview item in selectedUris, -1 when it is not selected
    private int selectedPosition = -1;
    /**
     * Read in onCreate and passed back unchanged in the result; saved under "checkState" across
     * recreation.
     */
    private boolean originalEnable;
    /**
     * Every item from the album cursor in cursor order; this is the pager's data.
     */
    private final List<Item> previewItems = new ArrayList<>();
    /**
     * Content URIs of the selection in the order picked, kept free of duplicates; its size is what
     * gets compared with maxSelectable.
     */
    private final List<Uri> selectedUris = new ArrayList<>();
    private final AlbumMediaCollection albumMediaCollection = new AlbumMediaCollection();
    private Context context;
    /**
     * Item passed as "extra_item"; previewItems.indexOf on it picks the opening page, so it
     * depends on Item equality.
     */
    private Item clickedItem;
    /**
     * Overwritten in onCreate with SelectionSpec's maxSelectable.
     */
    private int maxSelectable = 1;
    private String actionFrom = "";
    private boolean destroyed = false;

    /**
     * An empty selection finishes with no setResult call. Otherwise duplicate URIs are first
     * dropped from the collection, then the Items, collection type, apply flag and originalEnable
     * go into the result. The cast requires asList to return an ArrayList instance.
     */
    private void finishWithResult(boolean apply) {
        if (selectedUris == null || selectedUris.size() == 0) {
            finish();
            return;
        }
        removeDuplicateSelections();
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("state_selection", (ArrayList<Item>) selectedCollection.asList());
        bundle.putInt("state_collection_type", selectedCollection.getCollectionType());
        Intent intent = new Intent();
        intent.putExtra("extra_result_bundle", bundle);
        intent.putExtra("extra_result_apply", apply);
        intent.putExtra("extra_result_original_enable", originalEnable);
        setResult(RESULT_OK, intent);
        finish();
    }

    private void showPreview() {
        // The selection reaches here through a handler message, so
        // it can arrive after onDestroy has cleared the lists. Without this check,
        // previewItems.get would throw on the empty list.
        if (destroyed) return;
        // The strip gets its selected index and URIs before the pager is set up.
        selectedAdapter.setSelectedPosition(selectedPosition);
        selectedAdapter.setUris(selectedUris);
        updateCommitText();
        pagerAdapter.setItems(previewItems);
        // The adapter is set after setItems, and setCurrentItem comes after setAdapter so the
        // index refers to loaded pages.
        viewPager.setAdapter(pagerAdapter);
        viewPager.setCurrentItem(currentPosition);
        selectedLayout.setVisibility(selectedUris.isEmpty() ? View.GONE : View.VISIBLE);
        // currentPosition is in range here because loadSelection only runs with a non-empty
        // previewItems and turns -1 into 0.
        Item item = previewItems.get(currentPosition);
        Uri itemUri = item.getContentUri();
        boolean selected = selectedUris.contains(itemUri);
        // With maxSelectable 3 and three URIs chosen, the edit control stays enabled only when the
        // current item is one of them.
        markText.setEnabled(selected || selectedUris.size() < maxSelectable);
        selectImage.setEnabled(true);
        // Fades the pager in from the alpha of 0 set in initView.
        ObjectAnimator.ofFloat(viewPager, "alpha", 0f, 1f).setDuration(500).start();
        if (loadingBar != null) {
            loadingBar.hide();
        }
    }

    /**
     * Both modes keep a stable, fullscreen layout with a light status bar; false also adds
     * low-profile mode to dim the system bars while the app bars are hidden.
     */
    private void updateSystemUi(boolean itemVisible) {
        int i = itemVisible ? View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                : View.SYSTEM_UI_FLAG_LOW_PROFILE | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        getWindow().getDecorView().setSystemUiVisibility(i);
    }

    /**
     * With no selection the text is the plain finish string and commit is disabled; with 2
     * selected it is txt_finish_num formatted with 2 and enabled. The strip is hidden whenever the
     * selection is empty.
     */
    private void updateCommitText() {
        int number = selectedUris.size();
        String text = getString(R.string.txt_finish);
        commitText.setEnabled(false);
        if (number > 0) {
            text = String.format(getString(R.string.txt_finish_num), number);
            commitText.setEnabled(true);
        }
        commitText.setText(text);
        selectedLayout.setVisibility(selectedUris.isEmpty() ? View.GONE : View.VISIBLE);
    }

    /**
     * The item must pass isAcceptable and resolve to a file path that exists. It then opens
     * PhotoWallBigMarkActivity with request code 100, whose result onActivityResult handles.
     */
    private void editCurrentImage() {
        Item item = previewItems.get(currentPosition);
        IncapableCause lastIncapableCase = PhotoMetadataUtils.isAcceptable(context, item);
        if (lastIncapableCase != null) {
            IncapableCause.handleCause(context, lastIncapableCase);
            return;
        }
        File file = null;
        String path = PathUtils.getPath(context, item.getContentUri());
        if (path != null) {
            file = new File(path);
        }
        if (file == null || !file.exists()) {
            ToastUtils.showToast("编辑图片不存在，请重新选择");
            return;
        }
        Intent intent = new Intent(context, PhotoWallBigMarkActivity.class);
        intent.putExtra("pic_path", path);
        startActivityForResult(intent, 100);
    }

    /**
     * The bottom bar's visibility is the state: if it is visible, all four panels are hidden and
     * the system bars dimmed; otherwise all four are shown again.
     */
    private void toggleBars() {
        boolean show = bottomLayout.getVisibility() == View.VISIBLE;
        if (show) {
            selectedLayout.setVisibility(View.GONE);
            selectedRecyclerView.setVisibility(View.GONE);
            bottomLayout.setVisibility(View.GONE);
            topLayout.setVisibility(View.GONE);
        } else {
            selectedLayout.setVisibility(View.VISIBLE);
            selectedRecyclerView.setVisibility(View.VISIBLE);
            bottomLayout.setVisibility(View.VISIBLE);
            topLayout.setVisibility(View.VISIBLE);
        }
        updateSystemUi(!show);
    }

    /**
     * Keeps the first Item for each content URI and asks the collection to remove every later Item
     * with the same URI.
     */
    private void removeDuplicateSelections() {
        List<Item> list = selectedCollection.asList();
        if (list != null) {
            List<Uri> uris = new ArrayList<>();
            for (int i = 0; i < list.size(); i++) {
                Item item = list.get(i);
                Uri uri = item.getContentUri();
                if (uris.contains(uri)) {
                    selectedCollection.remove(item);
                } else {
                    uris.add(uri);
                }
            }
            uris.clear();
        }
    }

    /**
     * Rebuilds selectedUris from the collection. Null items or URIs are skipped with a toast, and
     * repeats are removed from the collection. Example: a collection of A, B, A, C with C clicked
     * gives selectedUris A, B, C and selectedPosition 2. If the clicked item is not selected,
     * selectedPosition keeps its earlier value.
     */
    private void loadSelection() {
        selectedUris.clear();
        List<Item> list = selectedCollection.asList();
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                Item item = list.get(i);
                if (item == null || item.getContentUri() == null) {
                    ToastUtils.showToast("部分图片缺失");
                    continue;
                }
                if (selectedUris.contains(item.getContentUri())) {
                    selectedCollection.remove(item);
                } else {
                    if (clickedItem != null && item.getContentUri().equals(clickedItem.getContentUri())) {
                        // The URI is about to be added at this index of selectedUris.
                        selectedPosition = selectedUris.size();
                    }
                    selectedUris.add(item.getContentUri());
                }
            }
        }
        // If the clicked item is not among the loaded items, the first page is shown and the case
        // is reported through CrashReporter.
        currentPosition = previewItems.indexOf(clickedItem);
        if (-1 == currentPosition) {
            currentPosition = 0;
            Throwable throwable = new Throwable("bigPreImages do not contains itemClick, so skip to first img");
            CrashReporter.report(throwable);
        }
        // Message 1 hands control to onHandleMessage, which calls showPreview. All view updates
        // happen there, not in this method.
        handler.sendEmptyMessage(1);
    }

    /**
     * Must run before initLoadingBar and initView, which use these views. Four controls register
     * this activity as their click listener, and onClick dispatches on the view id.
     */
    private void bindViews() {
        viewPager = binding.viewPager;
        topLayout = binding.layoutTop;
        backButton = binding.btnBack;
        backButton.setOnClickListener(this);
        commitText = binding.txtCommit;
        commitText.setOnClickListener(this);

        selectedRecyclerView = binding.recyclerView;
        selectedLayout = binding.layoutSelected;
        markText = binding.txtMark;
        markText.setOnClickListener(this);
        selectImage = binding.imgSelect;
        selectImage.setOnClickListener(this);

        bottomLayout = binding.layoutBottom;
    }

    /**
     * True for the three compose sources; onResume uses it to decide whether to log the analytics
     * event.
     */
    private boolean isFromUgcCompose() {
        return "articleedit".equals(actionFrom)
                || "articleedits".equals(actionFrom)
                || "new_post".equals(actionFrom);
    }

    /**
     * A tap on a page only toggles the bars; the position is ignored.
     */
    private void onPreviewImageClick(int postion) {
        toggleBars();
    }

    /**
     * Maps a strip position to its URI, then moves the pager to the first page whose item has that
     * URI. When the page changes, ViewPager calls onPageSelected, which updates selectedPosition.
     * Out-of-range positions and URIs not found on any page do nothing.
     */
    private void onSelectedImageClick(int position) {
        if (selectedUris == null || selectedUris.size() <= position) {
            return;
        }
        Uri uri = selectedUris.get(position);
        if (uri == null) {
            return;
        }
        for (int i = 0; i < previewItems.size(); i++) {
            Uri item = previewItems.get(i).getContentUri();
            if (uri.equals(item)) {
                viewPager.setCurrentItem(i);
                return;
            }
        }
    }

    /**
     * Puts the bar in its loading state without the empty button; showPreview hides it once data
     * is shown.
     */
    @Override
    protected void initLoadingBar() {
        loadingBar = binding.loadingBar;
        loadingBar.setEmptyButtonVisibility(View.GONE);
        loadingBar.resetToLoading();
    }

    @Override
    public void onAlbumMediaLoad(Cursor cursor) {
        while (cursor.moveToNext()) {
            Item item = Item.valueOf(cursor);
            previewItems.add(item);
        }
        if (previewItems.isEmpty()) {
            return;
        }
        loadSelection();
    }

    @Override
    protected void onHandleMessage(Message msg) {
        super.onHandleMessage(msg);
        if (msg.what == 1) {
            showPreview();
        }
    }

    @Override
    protected void initView() {
        commitText.setEnabled(false);
        markText.setEnabled(false);
        selectImage.setEnabled(false);
        pagerAdapter = new PhotoWallScanAllBigPreViewViewPagerAdapter(context);
        pagerAdapter.setOnClickImageListener(this::onPreviewImageClick);
        viewPager.setAlpha(0.0f);
        viewPager.addOnPageChangeListener(this);
        updateSystemUi(true);

        selectedAdapter = new PhotoWallScanAllBigPreViewAdapter(context);
        selectedAdapter.setOnClickImageListener(this::onSelectedImageClick);
        selectedRecyclerView.setAdapter(selectedAdapter);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        selectedRecyclerView.setLayoutManager(linearLayoutManager);
        CustomItemDecoration customItemDecoration = new CustomItemDecoration(getResources().getDimensionPixelOffset(R.dimen.pad10));
        selectedRecyclerView.addItemDecoration(customItemDecoration);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (100 == requestCode && RESULT_OK == resultCode) {
            Uri imgUri = null;
            if (data != null) {
                imgUri = data.getParcelableExtra("imagePath");
            }
            if (imgUri == null || TextUtils.isEmpty(PathUtils.getPath(this, imgUri))) {
                ToastUtils.showToast("图片丢失");
                return;
            }
            // replace the edited item with the marked image
            if (-1 != selectedPosition) {
                selectedCollection.remove(previewItems.get(currentPosition));
                selectedUris.remove(selectedPosition);
            }
            // ContentUris.parseId reads the trailing numeric id of the URI, and the new Item is
            // built from that id alone.
            long imgId = ContentUris.parseId(imgUri);
            Item item = new Item(imgId);
            // The edited Item takes the original's page so the pager stays on the same index.
            previewItems.remove(currentPosition);
            previewItems.add(currentPosition, item);
            pagerAdapter.setItems(previewItems);

            // The edited image is appended to both lists, whether or not the original was
            // selected.
            selectedUris.add(imgUri);
            selectedCollection.add(item);
            markText.setEnabled(true);
            selectImage.setSelected(true);

            selectedPosition = selectedUris.size() - 1;
            if (-1 != selectedPosition) {
                selectedRecyclerView.scrollToPosition(selectedPosition);
            }
            selectedAdapter.setSelectedPosition(selectedPosition);
            selectedAdapter.setUris(selectedUris);
            updateCommitText();
        }
    }

    @Override
    public void onBackPressed() {
        finishWithResult(false);
        super.onBackPressed();
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.btn_back:
                onBackPressed();
                break;
            case R.id.img_select:
                Item item = previewItems.get(currentPosition);
                boolean selected = selectedUris != null && selectedUris.contains(item.getContentUri());
                if (selected) {
                    selectedUris.remove(item.getContentUri());
                    selectedCollection.remove(item);
                    selectedPosition = -1;
                } else {
                    // Only unselected items are checked against isAcceptable and the limit;
                    // unselecting is always allowed.
                    IncapableCause lastIncapableCase = PhotoMetadataUtils.isAcceptable(context, item);
                    if (lastIncapableCase != null) {
                        IncapableCause.handleCause(context, lastIncapableCase);
                        return;
                    }
                    // With maxSelectable 1 and one item already chosen, a second pick shows the
                    // over-count toast and changes nothing.
                    if (selectedUris.size() >= maxSelectable) {
                        ToastUtils.showToast(getString(R.string.error_over_count, maxSelectable));
                        return;
                    }
                    selectedUris.add(item.getContentUri());
                    selectedCollection.add(item);
                    // A newly picked URI is always at the end of selectedUris.
                    selectedPosition = selectedUris.size() - 1;
                }
                // After adding, the edit control is enabled. After removing, it is enabled only if
                // the count is now below the limit.
                markText.setEnabled(!selected || selectedUris.size() < maxSelectable);
                selectImage.setSelected(!selected);
                if (-1 != selectedPosition) {
                    selectedRecyclerView.scrollToPosition(selectedPosition);
                }
                selectedAdapter.setSelectedPosition(selectedPosition);
                selectedAdapter.setUris(selectedUris);
                updateCommitText();
                break;
            case R.id.txt_mark:
                editCurrentImage();
                break;
            case R.id.txt_commit:
                finishWithResult(true);
                break;
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityPhotoWallSecbigPreviewBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        context = this;
        setSlideBackEnabled(false);
        bindViews();
        // When ScreenUtils reports a status bar height, the top bar grows by that height and is
        // padded so its contents sit below the translucent status bar.
        final boolean isHasSoftKeys = ScreenUtils.hasStatusBarHeight(this);
        if (isHasSoftKeys) {
            topLayout.getLayoutParams().height = getStatusBarHeight() + getResources().getDimensionPixelSize(R.dimen.pad44);
            topLayout.setPadding(0, getStatusBarHeight(), 0, 0);
            setTranslucentStatusBar(true);
        }
        initLoadingBar();
        initView();

        Intent intent = getIntent();
        if (savedInstanceState == null) {
            selectedCollection.onCreate(intent.getBundleExtra("extra_default_bundle"));
            originalEnable = getIntent().getBooleanExtra("extra_result_original_enable", true);
        } else {
            selectedCollection.onCreate(savedInstanceState);
            originalEnable = savedInstanceState.getBoolean("checkState");
        }

        clickedItem = intent.getParcelableExtra("extra_item");
        albumMediaCollection.onCreate(this, this);
        SelectionSpec selectionConfig = SelectionSpec.getInstance();
        maxSelectable = selectionConfig.maxSelectable;
        actionFrom = intent.getStringExtra("action_from");
        // The edit control shows only for these two sources; INVISIBLE keeps its space in the
        // layout.
        if ("replyComment".equals(actionFrom) || "disclosure_edit".equals(actionFrom)) {
            markText.setVisibility(View.VISIBLE);
        } else {
            markText.setVisibility(View.INVISIBLE);
        }
        Album album = getIntent().getParcelableExtra("extra_album");
        if (album != null) {
            albumMediaCollection.load(album);
        } else {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        destroyed = true;
        previewItems.clear();
        selectedUris.clear();
        albumMediaCollection.onDestroy();
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int postion) {
        currentPosition = postion;
        selectedPosition = -1;
        Item item = previewItems.get(postion);
        Uri uri = item.getContentUri();
        if (uri != null) {
            selectedPosition = selectedUris.indexOf(uri);
        }
        if (-1 != selectedPosition) {
            selectedRecyclerView.scrollToPosition(selectedPosition);
        }
        selectedAdapter.setSelectedPosition(selectedPosition);
        // Same rule as showPreview: the edit control stays enabled for a selected item, or while
        // there is room for one more.
        markText.setEnabled(-1 != selectedPosition || selectedUris.size() < maxSelectable);
        selectImage.setSelected(-1 != selectedPosition);
    }

    @Override
    public void onAlbumMediaReset() {

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // The selection and originalEnable (under "checkState") are written here.
        selectedCollection.onSaveInstanceState(outState);
        outState.putBoolean("checkState", originalEnable);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (isFromUgcCompose()) {
            AnalyticsTracker.trackEvent("dm-ugc-compose-selectpic");
        }
    }

    /**
     * Exposes the index of the page on screen, the value onPageSelected last stored.
     */
    public int getCurrentPosition() {
        return currentPosition;
    }
}
