/*
 * Lets the user pick an article cover, either from a grid of candidate images passed in as JSON or
 * from the photo wall, and hands a cropped image path back to the caller. When the intent has an
 * "image_list" extra, the images fill a two-column staggered grid. Tapping one downloads it first
 * if it is remote, then opens the clip screen under request 2122. Without that extra, the photo
 * wall opens at once under request 2121. Results for any other request go straight back to the
 * caller, while a successful crop result becomes an "imagepath" extra.
 */
package com.draleren.expressnews.shoppingguide.editarticle;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import ca.com.belvonor.android.R;

import com.CalleTo.CalleTo.ProtocalProcess.Model.PribeNex.PribeNexImage;
import com.alibaba.fastjson.JSON;
import com.belvonor.android.databinding.ArticleCoverPickerLayoutBinding;
import com.belvonor.base.widget.FixedAspectRatioImageView;
import com.mb.library.ui.adapter.BaseRecyclerAdapter;
import com.mb.library.ui.slideback.SlideBackAppCompatActivity;
import com.mb.library.utils.ScreenUtils;
import com.mb.library.utils.UgcUtils;
import com.mb.library.utils.WindowResizeFixer;
import com.yalantis.ucrop.UCrop;

import com.draleren.expressnews.pribenex.compose.clipimage.ClipImageActivity;

import app.image.GlideImageLoader;
import app.image.ImageUrls;

import io.reactivex.rxjava3.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.rxjava3.core.Observable;

import app.deeplink.DeepLinkRouter;

import workers.WorkerSchedulers;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;

import display.DensityUtils;

public class ArticleCoverPickerActivity extends SlideBackAppCompatActivity {

    /**
     * Candidate covers, filled once in onCreate and handed by reference to CoverAdapter, so
     * adapter positions index this list directly.
     */
    private final ArrayList<PribeNexImage> imageList = new ArrayList<>();
    /**
     * Holds the current download subscription, which each tap on a remote image replaces;
     * onDestroy disposes it so the download callbacks do not run after the screen is gone.
     */
    private Disposable disposable;
    private ArticleCoverPickerLayoutBinding binding;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding=ArticleCoverPickerLayoutBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        Intent intent = getIntent();
        if (intent.hasExtra("image_list")) {
            String imagesAsString = intent.getStringExtra("image_list");
            try {
                // On malformed JSON, parseArray throws before anything is added, so the catch
                // below leaves the list empty and the grid is still set up.
                List<PribeNexImage> images = JSON.parseArray(imagesAsString, PribeNexImage.class);
                if (images != null) {
                    for (PribeNexImage image : images) {
                        String url = ImageUrls.toHttpsUrl(image.getUrl(), true);
                        // GIF detection checks the https form of the URL, and matching entries are
                        // rewritten to a sized URL with width 1080 before they are shown or
                        // cropped.
                        if (!TextUtils.isEmpty(url) && url.endsWith(".gif")) {
                            image.setUrl(ImageUrls.buildSizedUrl(image.getUrl(), 1080, 0, 60));
                        }
                    }
                    imageList.addAll(images);
                }
            } catch (Exception e) {
            }
            setupViews();
            initLoadingDialog();
            showLoadingMessage("");
            setLoadingCancelable(false);
        }else {
            // With no candidate list the picker goes straight to the photo wall, and whatever that
            // returns reaches onActivityResult under request 2121 and is forwarded unchanged.
            DeepLinkRouter.openPhotoWallWithOptions(this, 1, -1, -1, 1.77777778f, true, 2121);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Disposing stops a pending download, so onImageDownloaded cannot start the clip screen
        // from a destroyed activity.
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }

    @Override
    protected void setupViews() {
        if (ScreenUtils.hasStatusBarHeight(this)) {
            WindowResizeFixer.attach(this);
            // Extend the title bar below the status bar
            View titleBar = findViewById(R.id.title_bar);
            ViewGroup.LayoutParams layoutParams = titleBar.getLayoutParams();
            layoutParams.height = getStatusBarHeight() + getResources().getDimensionPixelSize(R.dimen.title_bar_height);
            titleBar.setPadding(0, getStatusBarHeight(), 0, 0);
            setStatusBarTranslucent(true);
        }
        binding.back.setOnClickListener(this::onCancelClicked);

        binding.recyclerView.addItemDecoration(UgcUtils.createDefaultItemDecoration());

        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        binding.recyclerView.setLayoutManager(layoutManager);
        binding.recyclerView.setItemAnimator(null);

        CoverAdapter adapter = new CoverAdapter(this, imageList);
        adapter.setTrackerListener(this::onCoverItemClicked);
        binding.recyclerView.setAdapter(adapter);
        // Spacing by column: an item with an odd span index gets 1.5dp on its left and 4dp on its
        // right, and an even one gets the mirror, so the gap between columns is 3dp and each outer
        // edge is 4dp. Every item also gets 3dp on top.
        binding.recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                StaggeredGridLayoutManager.LayoutParams layoutParams = (StaggeredGridLayoutManager.LayoutParams) view.getLayoutParams();
                if ((layoutParams.getSpanIndex() & 1) != 0) {
                    outRect.left = DensityUtils.dpToPx(1.5f);
                    outRect.right = DensityUtils.dpToPx(4);
                } else {
                    outRect.right = DensityUtils.dpToPx(1.5f);
                    outRect.left = DensityUtils.dpToPx(4);
                }
                outRect.top = DensityUtils.dpToPx(3);
            }
        });

        binding.selectGallery.setOnClickListener(this::openGalleryPicker);
    }

    private void onCancelClicked(View button) {
        setResult(RESULT_CANCELED);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 2122 is the clip screen started from cropCover or onImageDownloaded; a cancelled
        // crop leaves this picker open so another image can be chosen.
        if (requestCode == 2122) {
            if (resultCode == RESULT_OK) {
                //截图之后返回的结果
                handleCropResult(data);
            }
        } else {
            // Any other request, such as the photo wall under 2121, has its result code and data
            // passed through to the caller, and the picker closes.
            setResult(resultCode, data);
            finish();
        }
    }

    private void openGalleryPicker(View v) {
        DeepLinkRouter.openPhotoWallWithOptions(this, 1, -1, -1, 1.77777778f, true, 2121);
    }

    private void onCoverItemClicked(int position) {
        // The position was captured when the item was bound, so this guard skips taps whose
        // position no longer falls inside the list.
        if (position < imageList.size()) {
            PribeNexImage image = imageList.get(position);
            cropCover(image);
        }
    }

    private void handleCropResult(Intent data) {
        // The cropped path comes from the uCrop output URI when there is one, otherwise from the
        // "crop_image" extra; with neither, the caller gets RESULT_CANCELED and no "imagepath"
        // extra.
        Uri output = UCrop.getOutput(data);
        String croppedImagePath;
        if (output == null) {
            croppedImagePath = data == null ? null : data.getStringExtra("crop_image");
        } else {
            croppedImagePath = output.getPath();
        }

        Intent result = new Intent();
        if (!TextUtils.isEmpty(croppedImagePath)) {
            result.putExtra("imagepath", croppedImagePath);
        }
        setResult(TextUtils.isEmpty(croppedImagePath) ? RESULT_CANCELED : RESULT_OK, result);
        finish();
    }

    private void cropCover(PribeNexImage image) {
        if (image == null || TextUtils.isEmpty(image.getUrl())) {
            return;
        }
        String imageUrl = image.getUrl();
        // Only URLs starting with "http" are downloaded first; anything else goes to the clip
        // screen as is, as a local path.
        if (imageUrl.startsWith("http")) {
            showProgressDialog();
            // The download runs on a background scheduler and its result arrives on the main
            // thread, where the progress dialog is dismissed and the clip screen opened; on error
            // only the dialog is dismissed.
            disposable = Observable.just(imageUrl)
                    .map((url) -> downloadImage(imageUrl, url))
                    .subscribeOn(WorkerSchedulers.background())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(this::onImageDownloaded, this::onDownloadError);
        } else {
            ClipImageActivity.startActivity(this, "article_cover", imageUrl, 2122);
        }
    }

    private String downloadImage(String imageUrl, String url) throws Throwable {
        return GlideImageLoader.downloadImage(this, imageUrl);
    }

    private void onImageDownloaded(String filepath) throws Throwable {
        dismissProgressDialog();
        ClipImageActivity.startActivity(this, "article_cover", filepath, 2122);
    }

    private void onDownloadError(Throwable e) throws Throwable {
        dismissProgressDialog();
    }

    /**
     * Binds each candidate as a thumbnail whose height follows the image's own aspect ratio, and
     * reports taps through the tracker listener with the bound position.
     */
    private static class CoverAdapter extends BaseRecyclerAdapter<PribeNexImage> {

        /**
         * Set only when the adapter is created with an Activity context; while it is null,
         * loadThumbnail loads nothing.
         */
        private Activity activity;

        public CoverAdapter(Context context, ArrayList<PribeNexImage> data) {
            super(context, data);
            if (context instanceof Activity) {
                activity = (Activity) context;
            }
        }

        @Override
        protected int getItemLayoutId() {
            return R.layout.item_cover_picker;
        }

        @Override
        protected RecyclerView.ViewHolder createItemViewHolder(View rootView) {
            return new ImageViewHolder(rootView);
        }

        @Override
        protected void bindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
            PribeNexImage image = items.get(position);
            FixedAspectRatioImageView imageView = ((ImageViewHolder) holder).image;
            String originalImageUrl = ImageUrls.toHttpsUrl(image.getUrl(), true);
            boolean isGif = !TextUtils.isEmpty(originalImageUrl) && originalImageUrl.endsWith(".gif");
            // Thumbnails are requested 640 wide, with a different last parameter for GIF and
            // non-GIF URLs.
            String thumbnailUrl = ImageUrls.getScaledUrl(image.getUrl(), 640, 0, isGif ? 60 : 3);
            // The ratio is height over width, so 1080 wide by 720 high gives 0.667; a width or
            // height of 0 falls back to a square 1.0.
            float height = image.getWidth() == 0 || image.getHeight() == 0 ? 1.0f : (float) image.getHeight() / image.getWidth();
            boolean ratioChanged = imageView.setAspectRatio(height);
            // The placeholder is set first, so a recycled view does not keep showing the previous
            // item's image while the new one loads.
            imageView.setImageResource(R.drawable.dealmoonshow_d);
            if (ratioChanged) {
                // Defer the load to the next frame when setAspectRatio reports a change
                imageView.post(() -> loadThumbnail(imageView, thumbnailUrl));
            } else {
                GlideImageLoader.loadIntoContext(context, R.drawable.dealmoonshow_d, imageView, thumbnailUrl);
            }
            holder.itemView.setOnClickListener((v) -> onItemClicked(position, v));
        }

        private void loadThumbnail(FixedAspectRatioImageView imageView, String thumbnailUrl) {
            // The posted load runs a frame later, when the activity may already be finishing or
            // destroyed, and it is skipped in that case.
            if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
                GlideImageLoader.loadIntoActivity(activity, R.drawable.dealmoonshow_d, imageView, thumbnailUrl);
            }
        }

        private void onItemClicked(int position, View clickView) {
            if (trackerListener != null) {
                trackerListener.onItemClick(position);
            }
        }

    }

    private static class ImageViewHolder extends RecyclerView.ViewHolder {

        public FixedAspectRatioImageView image;

        public ImageViewHolder(@NonNull View itemView) {
            super(itemView);
            image = itemView.findViewById(com.yalantis.ucrop.R.id.image);
        }
    }

}
