/*
 * Shows the images already picked in a full-screen swipeable pager, with a horizontal thumbnail
 * strip, and lets the user deselect images, open one for marking, and return the selection.
 * onCreate restores the selection collection from the launching intent or from saved state, binds
 * the views and calls initView. initView builds both adapters and then loadPhoto, which turns each
 * selected item into a SelectableImage by resolving its file path and drops items that have none.
 * currentPosition indexes photoFile and selectedList together, and swipes, thumbnail taps, the
 * select toggle and the marking result all work through it. finishWithResult drops duplicate Uris
 * and returns the selection bundle, the apply flag and, on confirm, the resolved file paths.
 */
package com.draleren.expressnews.album;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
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
import com.draleren.expressnews.album.adapter.PhotoWallScanBigPreViewAdapter;
import com.draleren.expressnews.album.adapter.PhotoWallScanBigPreViewViewPagerAdapter;
import uk.co.senab.photoview.sample.HackyViewPager;
import com.draleren.expressnews.utils.ToastUtils;
import com.zhihu.matisse.internal.entity.Item;

import com.zhihu.matisse.internal.utils.PathUtils;

import app.model2.SelectableImage;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class PhotoWallScanBigPreViewActivity extends SlideBackAppCompatActivity implements ViewPager.OnPageChangeListener {

    /**
     * View references assigned by bindViews from the view binding; they are null until onCreate
     * calls bindViews.
     */
    HackyViewPager vpImg;
    RelativeLayout rlTop;
    ImageView imgBack;
    TextView txtComplete;
    RecyclerView rvPhoto;
    LinearLayout llBottom;
    TextView txtMark;
    ImageView imgSelect;
    RelativeLayout rlFooter;


    private Context mContext;

    private PhotoWallScanBigPreViewViewPagerAdapter adapter;
    private PhotoWallScanBigPreViewAdapter photoWallScanBigPreViewAdapter;
    /**
     * Selection state, seeded in onCreate and written back out by finishWithResult and
     * onSaveInstanceState.
     */
    private final com.zhihu.matisse.internal.model.SelectedItemCollection mSelectedItems = new com.zhihu.matisse.internal.model.SelectedItemCollection(this);
    /**
     * Items taken from mSelectedItems in loadPhoto, minus those whose path could not be resolved;
     * index i refers to the same image as photoFile index i.
     */
    private List<Item> selectedList = new ArrayList<Item>();
    /**
     * Index into photoFile and selectedList, first read from the "position" extra, clamped in
     * loadPhoto and then updated by onPageSelected.
     */
    private int currentPosition = 0;
    /**
     * Per-image select flag and file path shown by both the pager and the strip.
     */
    private final List<SelectableImage> photoFile = new ArrayList<SelectableImage>();
    private boolean mOriginalEnable;
    /**
     * Compared against "replyComment" in initView; if the extra is absent it is null, and the
     * equals call then returns false.
     */
    private String actionFrom = "";
    private ActivityPhotoWallSecbigPreviewBinding binding;

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(final int position) {
        // Keeps the strip highlight and the select toggle in step with the page the user swiped
        // to.
        currentPosition = position;
        photoWallScanBigPreViewAdapter.setPosition(currentPosition);
        photoWallScanBigPreViewAdapter.notifyDataSetChanged();
        boolean select = photoFile.get(currentPosition).isSelect();
        imgSelect.setSelected(select);
        // ViewPager 滑动后延迟刷新ViewPager
        handler.postDelayed(() -> refreshPager(), 350);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    private void refreshPager() {
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void initView() {
        // 仅从回复评论进入时显示标记按钮
        if ("replyComment".equals(actionFrom)) {
            txtMark.setVisibility(View.VISIBLE);
        } else {
            txtMark.setVisibility(View.INVISIBLE);
            txtMark.setEnabled(false);
        }
        adapter = new PhotoWallScanBigPreViewViewPagerAdapter(mContext);
        adapter.setOnClickImageListener(position -> {
            onImageClick(position);
        });

        // The pager starts fully transparent; loadPhoto fades it in after the adapter is set.
        vpImg.setAlpha(0);
        vpImg.addOnPageChangeListener(this);
        // With true the low-profile flag is left off, so the toolbars start in their visible mode.
        setFullScreen(true);

        // Both adapters must exist before loadPhoto runs, because loadPhoto hands them their data.
        photoWallScanBigPreViewAdapter = new PhotoWallScanBigPreViewAdapter(mContext);
        photoWallScanBigPreViewAdapter.setOnClickImageListener(position -> {
            onClickImage(position);
        });
        rvPhoto.setAdapter(photoWallScanBigPreViewAdapter);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        linearLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
        rvPhoto.setLayoutManager(linearLayoutManager);
        CustomItemDecoration spaceItemDecoration = new CustomItemDecoration(getResources().getDimensionPixelOffset(R.dimen.pad10));
        rvPhoto.addItemDecoration(spaceItemDecoration);
        loadPhoto();
    }

    @Override
    protected void setFullScreen(boolean show) {
        // Content always lays out under the status bar with light status bar icons; the show
        // argument only decides whether low-profile is added.
        int opts = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        if (!show) {
            // 隐藏工具栏时进入低亮度模式
            opts |= View.SYSTEM_UI_FLAG_LOW_PROFILE;
        }
        getWindow().getDecorView().setSystemUiVisibility(opts);
    }

    private void updateSelectPhotoNum() {
        // For example, three images with two still selected give txt_finish_num formatted with 2
        // and an enabled button; with none selected the label stays txt_finish and the button is
        // disabled.
        int selected = 0;
        for (SelectableImage image : photoFile) {
            if (image.isSelect()) {
                selected++;
            }
        }
        String numText = getString(R.string.txt_finish);
        txtComplete.setEnabled(false);
        if (selected > 0) {
            numText = String.format(getString(R.string.txt_finish_num), selected);
            txtComplete.setEnabled(true);
        }
        txtComplete.setText(numText);
    }

    private void markPic() {
        // Only an existing file is sent to the marking screen, under request code 100, which
        // onActivityResult handles.
        String picPath = photoFile.get(currentPosition).getImagePath();
        File file = null;
        if (picPath != null) {
            file = new File(picPath);
        }
        if (file != null && file.exists()) {
            Intent intent = new Intent(mContext, PhotoWallBigMarkActivity.class);
            intent.putExtra("pic_path", photoFile.get(currentPosition).getImagePath());
            startActivityForResult(intent, 100);
        } else {
            ToastUtils.showToast("编辑图片不存在，请重新选择");
        }
    }

    /**
     * 点击ViewPager图片
     */
    private void onImageClick(int position) {
        // The footer's visibility acts as the toggle state; all four bars are hidden or shown
        // together with the matching system UI mode.
        if (rlFooter.getVisibility() == View.VISIBLE) {
            rlFooter.setVisibility(View.GONE);
            llBottom.setVisibility(View.GONE);
            rvPhoto.setVisibility(View.GONE);
            rlTop.setVisibility(View.GONE);
            setFullScreen(false);
        } else {
            rlFooter.setVisibility(View.VISIBLE);
            llBottom.setVisibility(View.VISIBLE);
            rvPhoto.setVisibility(View.VISIBLE);
            rlTop.setVisibility(View.VISIBLE);
            setFullScreen(true);
        }
    }

    /**
     * 点击RecyclerView图片
     */
    private void onClickImage(int position) {
        // Changing the pager item triggers onPageSelected, which updates currentPosition and the
        // strip; tapping the current thumbnail does nothing.
        if (currentPosition != position) {
            // 切换当前选中图片
            vpImg.setCurrentItem(position);
        }
    }

    /**
     * 移除重复选择的照片
     */
    private void removeSameFile() {
        // The first item for each content Uri is kept and later ones are removed; for example,
        // Uris A, B, A leave A and B.
        List<Item> list = mSelectedItems.asList();
        if (list != null) {
            List<Uri> temp = new ArrayList<>();
            for (int i = 0; i < list.size(); i++) {
                Item item = list.get(i);
                Uri photoUri = item.getContentUri();
                if (temp.contains(photoUri)) {
                    mSelectedItems.remove(item);
                } else {
                    temp.add(photoUri);
                }
            }
            temp.clear();
        }
    }

    private void loadPhoto() {
        // photoFile is rebuilt from scratch on each call, so loading again does not append
        // duplicates.
        photoFile.clear();
        selectedList = mSelectedItems.asList();
        if (selectedList != null) {
            boolean lostPhoto = false;
            Iterator<Item> it = selectedList.iterator();
            while (it.hasNext()) {
                Item item = it.next();
                // Items without a path are removed through the iterator, so selectedList and
                // photoFile keep the same length and order.
                String path = PathUtils.getPath(mContext, item.getContentUri());
                // 防止图片无法读取和图片丢失。
                if (TextUtils.isEmpty(path)) {
                    it.remove();
                    lostPhoto = true;
                } else {
                    SelectableImage image = new SelectableImage();
                    image.setSelect(true);
                    image.setImagePath(path);
                    photoFile.add(image);
                }
            }
            // finish does not stop this method, so the code below still runs and the adapters
            // receive the empty list.
            if (selectedList.isEmpty()) {
                ToastUtils.showToast("选择的图片已不存在，请重新选择");
                finish();
            } else if (lostPhoto) {
                ToastUtils.showToast("部分图片缺失");
            }
        }
        adapter.setData(photoFile);
        photoWallScanBigPreViewAdapter.setPosition(currentPosition);
        photoWallScanBigPreViewAdapter.setData(photoFile);
        // The adapter is set before setCurrentItem so that the position refers to the loaded data.
        vpImg.setAdapter(adapter);
        vpImg.setCurrentItem(currentPosition);
        ObjectAnimator.ofFloat(vpImg, "alpha", 0f, 1.0f)
                .setDuration(500)
                .start();
        if (photoFile.size() > 0) {
            // Clamps the index to the last image before reading its select flag; for example,
            // position 5 with three images becomes 2.
            currentPosition = Math.min(photoFile.size() - 1, currentPosition);
            boolean select = photoFile.get(currentPosition).isSelect();
            imgSelect.setSelected(select);
        }
        updateSelectPhotoNum();
    }

    /**
     * 绑定控件
     */
    private void bindViews() {
        // The back, commit, mark and select views use this activity as their click listener, and
        // onClick routes the clicks.
        vpImg = binding.vpImg;
        rlTop = binding.rlTop;
        imgBack = binding.btnBack;
        imgBack.setOnClickListener(this);
        txtComplete = binding.txtCommit;
        txtComplete.setOnClickListener(this);
        rvPhoto = binding.rvPhoto;
        llBottom = binding.llBottom;
        txtMark = binding.txtMark;
        txtMark.setOnClickListener(this);
        imgSelect = binding.imgSelect;
        imgSelect.setOnClickListener(this);
        rlFooter = binding.rlFooter;
    }

    @Override
    public void onBackPressed() {
        // Returns the current selection with apply false before the default back handling runs.
        finishWithResult(false);
        super.onBackPressed();
    }

    @Override
    @SuppressLint("NonConstantResourceId")
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.img_select:
                // Deselecting removes the matching Item from mSelectedItems and reselecting adds
                // it back, which works because selectedList and photoFile share an index.
                boolean selected = photoFile.get(currentPosition).isSelect();
                photoFile.get(currentPosition).setSelect(!selected);
                if (selected) {
                    mSelectedItems.remove(selectedList.get(currentPosition));
                } else {
                    mSelectedItems.add(selectedList.get(currentPosition));
                }
                imgSelect.setSelected(!selected);
                photoWallScanBigPreViewAdapter.setData(photoFile);
                updateSelectPhotoNum();
                break;
            case R.id.txt_commit:
                finishWithResult(true);
                break;
            case R.id.btn_back:
                onBackPressed();
                break;
            case R.id.txt_mark:
                markPic();
                break;
            default:
                break;
        }
    }

    private void finishWithResult(boolean isConfirm) {
        // Duplicates are dropped first, so the returned selection and the path list hold each Uri
        // once.
        removeSameFile();
        Bundle bundle = new Bundle();
        // putParcelableArrayList takes an ArrayList, hence the cast of the asList result.
        ArrayList<Item> selectedItems = (ArrayList<Item>) mSelectedItems.asList();
        bundle.putParcelableArrayList("state_selection", selectedItems);
        bundle.putInt("state_collection_type", mSelectedItems.getCollectionType());

        Intent intent = new Intent();
        intent.putExtra("extra_result_bundle", bundle);
        // true only from the commit button; the back paths pass false.
        intent.putExtra("extra_result_apply", isConfirm);
        intent.putExtra("extra_result_original_enable", mOriginalEnable);
        if (isConfirm) {
            // Paths are resolved only on confirm, one per returned item, in selection order.
            ArrayList<String> paths = new ArrayList<>();
            if (selectedItems != null) {
                for (Item item : selectedItems) {
                    paths.add(PathUtils.getPath(this, item.getContentUri()));
                }
            }
            intent.putExtra("datas", paths);
        }
        // RESULT_OK is set in both cases; the apply extra is what tells confirm apart from back.
        setResult(RESULT_OK, intent);
        finish();
    }


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityPhotoWallSecbigPreviewBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        mContext = this;
        // Slide-back is turned off, so leaving the screen goes through the back button or
        // onBackPressed, which both return a result.
        setSlideBackEnabled(false);
        bindViews();
        // When a status bar height is reported, the top bar grows by that height and pads its
        // content below it, because the layout draws under the status bar.
        if (ScreenUtils.hasStatusBarHeight(this)) {
            rlTop.getLayoutParams().height = getStatusBarHeight() +
                    getResources().getDimensionPixelSize(R.dimen.pad44);
            rlTop.setPadding(0, getStatusBarHeight(), 0, 0);
            setImmersiveStatusBar(true);
        }
        Intent intent = getIntent();
        // 恢复已选图片
        if (savedInstanceState == null) {
            mSelectedItems.onCreate(intent.getBundleExtra("extra_default_bundle"));
            // Defaults to true on a first launch; after recreation, the value saved under
            // checkState is used.
            mOriginalEnable = getIntent().getBooleanExtra("extra_result_original_enable", true);
        } else {
            mSelectedItems.onCreate(savedInstanceState);
            mOriginalEnable = savedInstanceState.getBoolean("checkState");
        }
        actionFrom = intent.getStringExtra("action_from");
        // Read after the selection is restored and before initView, whose loadPhoto call uses it.
        currentPosition = intent.getIntExtra("position", 0);
        initView();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results for markPic's request code 100 with RESULT_OK are handled.
        if (100 == requestCode && RESULT_OK == resultCode) {
            Uri uri = data != null
                    ? data.getParcelableExtra("imagePath")
                    : null;
            String path = uri != null ? PathUtils.getPath(this, uri) : null;
            if (TextUtils.isEmpty(path)) {
                ToastUtils.showToast("图片丢失");
            } else {
                // The edited file replaces the path at the current index, and the Item gets the
                // returned Uri and the id parsed from that Uri's last segment.
                photoFile.get(currentPosition).setImagePath(path);
                Item item = selectedList.get(currentPosition);
                mSelectedItems.remove(item);
                long id = ContentUris.parseId(uri);
                item.uri = uri;
                item.id = id;
                // The item is removed before its Uri and id change and added back afterwards if it
                // is still selected, so the selection holds the edited image.
                if (photoFile.get(currentPosition).isSelect()) {
                    mSelectedItems.add(item);
                }
                adapter.setData(photoFile);
                photoWallScanBigPreViewAdapter.setData(photoFile);
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Saves the selection and the original flag so that onCreate can restore them from
        // savedInstanceState.
        mSelectedItems.onSaveInstanceState(outState);
        outState.putBoolean("checkState", mOriginalEnable);
        super.onSaveInstanceState(outState);
    }

    public int getCurrentPosition() {
        return currentPosition;
    }
}
