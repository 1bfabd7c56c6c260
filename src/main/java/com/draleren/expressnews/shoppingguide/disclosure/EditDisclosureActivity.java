/*
 * Runs the screen where a user composes a deal or activity disclosure and publishes it. A link and
 * its images come from the add-goods screen through a draft file, which is reloaded on that
 * screen's result or on a draft broadcast; store info and suggested categories are then fetched,
 * and MSG_STORE_LOADED fills the form. On submit, every field is checked, local images are
 * uploaded first, and the returned urls are merged into imageUrls before disclosureModel is
 * published. imageUrls holds the image paths and urls, imageItems mirrors it for the adapter, and
 * network replies come back to onResult keyed by a tag string.
 */
package com.draleren.expressnews.shoppingguide.disclosure;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.InputType;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.animation.ScaleAnimation;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.core.widget.PopupWindowCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import ca.com.belvonor.android.R;

import com.CalleTo.CalleTo.ProtocalProcess.Api.ApiResponse;
import com.CalleTo.CalleTo.ProtocalProcess.Api.Other.OtherApi;
import com.CalleTo.CalleTo.ProtocalProcess.Model.Category.DealCategory;
import com.CalleTo.CalleTo.ProtocalProcess.Model.PribeNex.PribeNexImage;
import com.CalleTo.CalleTo.ProtocalProcess.Model.shoppingguide.ArticleProduct;
import com.alibaba.fastjson.JSON;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.mb.library.ui.activity.BaseListAppCompatAct;
import com.mb.library.utils.KeyboardHeightWatcher;
import com.mb.library.utils.ScreenUtils;
import com.draleren.expressnews.album.PhotoWallScanBigPreViewActivity;
import com.draleren.expressnews.more.set.AppSettings;
import com.draleren.expressnews.shoppingguide.editarticle.postdeal.AddGoodsActivity;
import com.draleren.expressnews.shoppingguide.editarticle.postdeal.EditPostImgAdapter;
import com.draleren.expressnews.shoppingguide.editarticle.postdeal.StoreWebViewActivity;
import com.draleren.expressnews.utils.ToastUtils;
import com.zhihu.matisse.internal.entity.Item;

import io.reactivex.rxjava3.schedulers.Schedulers;
import broadcast.DraftActions;
import storage.FileUtils;
import config.AppConfig;
import crash.CrashReporter;
import dialog.ConfirmDialog;
import disclosureapi.CategoryListResponse;
import disclosureapi.DisclosureApi;
import disclosureapi.HintResponse;
import disclosureapi.PublishResponse;
import display.DensityUtils;
import executor.AsyncTaskRunner;
import image.MediaSaver;
import guide.GuideApi;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import app.deeplink.DeepLinkRouter;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableEmitter;
import store.StoreInfoRequest;
import store.StoreInfoResponse;
import app.disclosure.DisclosureDraft;
import upload.CaptchaDialog;
import upload.CaptchaListener;
import http.UploadFile;

import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;

/**
 * Implements ItemRemoveListener so a swipe in the image list reaches onItemRemoved. Network
 * replies from the API helpers arrive through onResult and onError, which tell requests apart by
 * the tag passed as "who". Screen messages sent through messageHandler are handled in
 * handleScreenMessage.
 */
public class EditDisclosureActivity extends BaseListAppCompatAct implements MyItemTouchCallback.ItemRemoveListener, EditPostImgAdapter.ImageClickListener  {
    private static String TAG = EditDisclosureActivity.class.getSimpleName();
    private EditPostImgAdapter imageAdapter;
    private TextView dealTabView, activityTabView;

    private ScaleAnimation scaleAnimation;

    /**
     * Request code for AddGoodsActivity; a RESULT_OK for it makes onActivityResult reload the
     * draft through MSG_FETCH_DRAFT.
     */
    private final int REQUEST_ADD_GOODS = 31281;
    /**
     * Message codes sent through messageHandler and dispatched in handleScreenMessage; any code
     * without a case there is ignored.
     */
    private final int MSG_FETCH_DRAFT = 3;
    private final int MSG_STORE_LOADED = 4;
    private final int MSG_CLOSE_EDITOR = 5;
    private final int MSG_IMAGES_READY = 7;
    private final int MSG_ERROR = 8;
    /**
     * File name under FileUtils.cacheDir for the JSON draft. It is deleted in onCreate and after a
     * successful publish, and written by saveDraft on pause and after an image pick.
     */
    public final String draftCacheKey = "dl_edie_article_goods_file";

    /**
     * The one request object sent by publish. The text watchers, the tab switch, draft loading and
     * buildDisclosureModel all fill it in, and a resubmit sends the same instance again.
     */
    private final DisclosureDraft disclosureModel = new DisclosureDraft();

    /**
     * Urls returned by the image upload, in the order the local files were sent;
     * buildDisclosureModel swaps them into the local positions of imageUrls.
     */
    private String[] uploadedImageUrls;

    /**
     * Price text kept per tab by the price watcher, so switching tabs restores what was typed
     * under each one.
     */
    private String dealPriceText;
    private String activityPriceText;

    private Activity activity;

    private ScrollView detailScrollView;

    private TextView titleView;

    private TextView rulesTextView;
    private TextView linkLabelView;
    private TextView linkTipView;
    private TextView linkTextView;
    private TextView linkHintView;
    private TextView linkHint2View;

    private TextView storeNameLabel;
    private TextView storeTipView;
    private EditText titleEditText;

    private TextView priceLabelView;
    private TextView discountTipView;
    private EditText priceEditText;
    private TextView dollarSignView;

    private TextView reasonsLabelView;
    private EditText reasonsEditText;

    private TextView categoryTitleView;
    private TextView categoryTipView;
    private TextView categoryTextView;

    private TextView imgLabelView;
    private TextView imgTipView;
    private TextView imgTipsView;

    private View doneTipsView;

    /**
     * Draft mirrored to the cache file. onDraftLoaded replaces it with what was read, and the
     * title watcher, checkAllFields and onPause write the current text into it.
     */
    private ArticleProduct articleProduct = new ArticleProduct();

    /**
     * Ordered image list of local paths and "http" urls, used for validation, upload and
     * publishing; syncImageItems rebuilds imageItems from it.
     */
    private ArrayList<String> imageUrls = new ArrayList();

    /**
     * Backing list handed to EditPostImgAdapter at construction, so it is only cleared and
     * refilled in place and never reassigned.
     */
    private final ArrayList<PribeNexImage> imageItems = new ArrayList<>();
    private final ArrayList<DealCategory> categoryList = new ArrayList<>();

    /**
     * Scroll anchors for checkAllFields: index 0 the link, 1 the title, 2 the price, 3 the
     * category and 4 the images, filled in initViewLayout.
     */
    private final View[] targetViews = new View[5];

    /**
     * False on the deal tab ("sp" type) and true on the activity tab; only openTabListner changes
     * it, and the price watcher reads it to decide which tab's text to store.
     */
    boolean isActivityMode = false;

    private RecyclerView imageRecyclerView;
    private ItemTouchHelper itemTouchHelper;

    /**
     * Holds every Rx subscription made here so onDestroy can dispose them, which stops late
     * replies from touching views after the activity is gone.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();

    private LinearLayout titleLayout;

    private CheckBox bugPriceCheckBox;

    private DisclosureBroadcastReceiver broadcastReceiver;

    private BottomSheetDialog bottomSheetDialog;

    private BottomSheetBehavior sheetBehavior;

    /**
     * Category ids suggested for the goods url; refreshCategoryText uses only the first one to
     * preselect a category when the user has not picked one.
     */
    private ArrayList<String> categoryIdList;

    /**
     * Category the user picked or that was preselected; validation fails while it is null, and
     * buildDisclosureModel copies its id into the model.
     */
    private DealCategory selectedCategory;

    /**
     * Peek height is two thirds of the screen: a 1920 px screen gives 1920 - 640 = 1280 px.
     */
    protected int getSheetPeekHeight() {
        int screenHeight = getResources().getDisplayMetrics().heightPixels;
        int bottomSheetPeekHeight = screenHeight / 3;
        return screenHeight - bottomSheetPeekHeight;
    }

    private void dismissSheet(View v){
        bottomSheetDialog .dismiss();
    }

    /**
     * Builds a new dialog on every call and stores it in bottomSheetDialog, so dismissSheet and
     * onCategorySelected always close the latest sheet.
     */
    private void showCategorySheet() {
        View contentView = LayoutInflater.from(this).inflate(R.layout.pop_sheet_layout_disclosure_category, null);
        bottomSheetDialog = new BottomSheetDialog(this);
        bottomSheetDialog.setContentView(contentView);

        ViewGroup.LayoutParams layoutParams = contentView.getLayoutParams();
        if (layoutParams == null) {
            layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        // Multiplies before dividing so integer division loses less; a 2400 px screen gives 1600
        // px of content height.
        int realHeight =  ScreenUtils.getScreenHeight(this) * 2 / 3;
        layoutParams.height = realHeight;
        contentView.setLayoutParams(layoutParams);

        ListView listView = contentView.findViewById(R.id.list_view);

        // Makes the library's sheet container transparent so only the inflated layout's own
        // background is drawn.
        bottomSheetDialog.getDelegate().findViewById(R.id.design_bottom_sheet)
                .setBackgroundColor(getResources().getColor(android.R.color.transparent));

        sheetBehavior = BottomSheetBehavior.from((View)contentView.getParent());
        sheetBehavior.setPeekHeight(getSheetPeekHeight());
        sheetBehavior.setDraggable(false);
        sheetBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View view, int newState) {
                // With dragging turned off, this reacts only to state changes that still happen;
                // if the list is already scrolled away from its top, the sheet is forced to
                // expanded.
                if (newState == BottomSheetBehavior.STATE_DRAGGING) {
                    if (listView.canScrollVertically(-1)) {
                        sheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                    }
                } else if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                    // A hidden sheet dismisses the dialog and the behavior is put back to
                    // collapsed.
                    bottomSheetDialog.dismiss();
                    sheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                }
            }

            @Override
            public void onSlide(@NonNull View view, float slideOffset) {
            }
        });

        View imageClose = contentView.findViewById(R.id.image_close);
        imageClose.setOnClickListener(v -> dismissSheet(v));

        DisclosureCategoryAdapter categoryAdapter = new DisclosureCategoryAdapter(this, 0, categoryList);
        listView.setAdapter(categoryAdapter);
        // Highlights the current choice by matching category ids; the found flag stops the scan at
        // the first match, so a selected id found at index 3 marks position 3, and no match leaves
        // nothing highlighted.
        if (selectedCategory != null) {
            for (int i = 0, size = categoryList.size(), found = 0; i < size && found == 0; i++) {
                if (selectedCategory.getCategory_id().equals(categoryList.get(i).getCategory_id())) {
                    categoryAdapter.setSelectedPosition(i);
                    found = 1;
                }
            }
        }
        listView.setOnItemClickListener((parent, v, position, id) -> onCategorySelected(categoryAdapter, parent, v, position, id));
        bottomSheetDialog.show();
    }

    /**
     * Sends the model built now; the publish reply comes back to onResult with a null tag and is
     * recognised as a PublishResponse.
     */
    private void submitDisclosure() {
        DisclosureApi disclosureApi = new DisclosureApi(activity);
        disclosureApi.publish(buildDisclosureModel(), this, null);
    }

    /**
     * The plain tag only refreshes the category label when the list arrives;
     * requestCategoryListOnClick uses the CLICK tag so the reply also opens the sheet.
     */
    private void requestCategoryList() {
        DisclosureApi disclosureApi = new DisclosureApi(activity);
        disclosureApi.loadCategories(this, "extra_disclosure_category");
    }

    private void requestCategoryListOnClick() {
        DisclosureApi disclosureApi = new DisclosureApi(activity);
        disclosureApi.loadCategories(this, "extra_disclosure_category_CLICK");
    }


    private ConfirmDialog editorDialog;

    /**
     * Runs on the io scheduler. It emits the draft only when one was read and then completes, so a
     * missing or unreadable draft never reaches onDraftLoaded.
     */
    private void loadDraftSource(ObservableEmitter<ArticleProduct> emitter) throws Throwable {
        ArticleProduct draft = loadDraft();
        if (draft != null) {
            emitter.onNext(draft);
        }
        emitter.onComplete();
    }

    /**
     * Copies the draft's title, price text, link, original image and chosen images into the model,
     * wrapping the images in a new ArrayList. When a link is present, two requests start side by
     * side: store info tagged "addgoods", whose reply leads to MSG_STORE_LOADED filling the form,
     * and goods info, which supplies suggested category ids.
     */
    private void onDraftLoaded(ArticleProduct product) throws Throwable {
        articleProduct = product;
        if (articleProduct != null && disclosureModel != null) {
            disclosureModel.setTitle(articleProduct.getTitle());
            disclosureModel.setTitleEx(articleProduct.getTitleEx());
            disclosureModel.setOriginalUrl(articleProduct.getUrl());
            disclosureModel.setOriginalimages(articleProduct.getImgUrl());
            disclosureModel.setImages(new ArrayList<>(articleProduct.getChoseImgUrls()));
        }
        if (disclosureModel != null && !TextUtils.isEmpty(disclosureModel.getOriginalUrl())) {
            requestStoreInfo(disclosureModel.getOriginalUrl(), "addgoods");
            fetchGoodsInfo(disclosureModel.getOriginalUrl());
        }
    }

    /**
     * Closes the loading dialog that MSG_FETCH_DRAFT opened when reading the draft fails.
     */
    private void onDraftError(Throwable error) throws Throwable {
        dismissLoadingDialog();
    }

    /**
     * The position indexes categoryList, the same list the adapter shows. This updates the
     * highlight and the label, closes the sheet and re-runs the form check.
     */
    private void onCategorySelected(DisclosureCategoryAdapter categoryAdapter, AdapterView<?> adapterView, View view, int position, long id) {
        selectedCategory = categoryList.get(position);
        categoryAdapter.setSelectedPosition(position);
        categoryAdapter.notifyDataSetChanged();
        categoryTextView.setText(selectedCategory.getName_ch());
        bottomSheetDialog.dismiss();
        isFormValid();
    }

    /**
     * Rebinds the adapter, then rebuilds imageUrls from imageItems, the opposite direction to
     * syncImageItems, and skips empty urls. Slide-back is turned on again here after a drag turned
     * it off.
     */
    @Override
    public void onRefresh() {
        try {
            setSlideBackEnabled(true);
            imageAdapter.setImages(1, imageItems);
            imageUrls.clear();
            for (PribeNexImage item : imageItems) {
                String url = item.getUrl();
                if (!TextUtils.isEmpty(url)) imageUrls.add(url);
            }
            imageAdapter.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only local paths are uploaded; "http" urls are already on the server. A path UploadFile
     * cannot open is skipped. The reply comes back to onSuccess as an CaptchaListener.
     */
    private void uploadImages() {
        imageUrls.clear();
        for (PribeNexImage item : imageItems) {
            String url = item.getUrl();
            if (!TextUtils.isEmpty(url)) imageUrls.add(url);
        }
        CaptchaDialog request = new CaptchaDialog();
        for (String path : imageUrls) {
            if (!TextUtils.isEmpty(path) && !path.startsWith("http")) {
                UploadFile uploadFile = UploadFile.fromPath(path, true);
                if (uploadFile != null) {
                    request.addImage(path, uploadFile);
                }
            }
        }
        // The upload reply comes to onResult with a null tag and is recognised by its type.
        OtherApi otherApi = new OtherApi(activity);
        otherApi.upload(request, this, null);
    }

    /**
     * Clears storeName first so a name from an earlier link cannot be shown if this request fails;
     * the reply is tagged with "from".
     */
    private void requestStoreInfo(String path, String from) {
        storeName = "";
        StoreInfoRequest storeRequest = new StoreInfoRequest(activity);
        storeRequest.fetch(path, this, from);
    }

    /**
     * Set from the "addgoods" store reply and copied into the model when MSG_STORE_LOADED is
     * handled.
     */
    String storeName = "";

    /**
     * Single path from the last image chooser result; the image click clears it before opening the
     * chooser.
     */
    String latestImagePath = "";

    /**
     * Ignores positions past the end of imageItems and the trailing "add" cell. The preview opens
     * through imagePickLauncher, and any edited list returns to onImagePickResult.
     */
    private void openImagePreview(int position) {
        if (position <= imageItems.size() - 1 && !"add".equals(imageItems.get(position).getUrl())) {
            Intent intent = new Intent(EditDisclosureActivity.this, PhotoWallScanBigPreViewActivity.class);

            Bundle bundle = new Bundle();
            ArrayList<Item> images = buildImageItemList();
            bundle.putParcelableArrayList("state_selection", images);
            bundle.putInt("state_collection_type", 1);
            intent.putExtra("extra_default_bundle", bundle);
            intent.putExtra("action_from", "replyComment");
            intent.putExtra("extra_result_original_enable", true);
            intent.putExtra("position", position);
            imagePickLauncher.launch(intent);
        }
    }

    /**
     * Maps each path in imageUrls to a media store Item for the preview. Each path is looked up by
     * its DATA column; a path found in no row is inserted with MediaSaver and its id read from the
     * returned Uri, and every matching row is added. Empty paths are reported to CrashReporter and
     * skipped.
     */
    private ArrayList<Item> buildImageItemList() {
        ArrayList<Item> result = new ArrayList<>(imageUrls.size());
        ContentResolver contentResolver = getContentResolver();
        for (int i = 0; i < imageUrls.size(); i++) {
            String imagePath = imageUrls.get(i);
            if (!TextUtils.isEmpty(imagePath)) {
                // Looks up the row whose file path equals this path; FILE_PROJECTION gives the
                // columns that Item.valueOf reads.
                Cursor cursor = contentResolver.query(MEDIA_FILES_URI, FILE_PROJECTION, MediaStore.MediaColumns.DATA + " = ?", new String[]{imagePath}, null);

                if ((cursor.getCount() == 0)) { //图片不在系统相册，添加到系统相册
                    Uri saveUri = MediaSaver.addToGallery(imagePath, this);
                    if (saveUri != null) {
                        long id = ContentUris.parseId(saveUri);
                        result.add(new Item(id));
                    }
                } else {
                    while (cursor.moveToNext()) {
                        Item item = Item.valueOf(cursor);
                        result.add(item);
                    }
                }
            } else {
                CrashReporter.report(new Throwable("getImageItemList get empty path:" + imagePath));
            }
        }
        return result;
    }

    /**
     * A null url returns at once. The reply is handled on the main thread by onCategoriesLoaded,
     * and errors by onCategoriesError.
     */
    private void fetchGoodsInfo(String url) {
        if (url == null) {
            return;
        }

        Disposable subscription = GuideApi.instance().fetchGoodsInfo(url).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onCategoriesLoaded, this::onCategoriesError);

        disposables.add(subscription);
    }

    /**
     * The reply data is cast to a list of category ids, and an empty list clears them.
     * refreshCategoryText also runs when the category list arrives, so the preselection works
     * whichever of the two replies comes first.
     */
    private void onCategoriesLoaded(ApiResponse response) throws Throwable {
        ArrayList<String> categories = (ArrayList<String>) response.getData();
        if (categories != null && categories.size() > 0) {
            this.categoryIdList = categories;
            refreshCategoryText();
        } else {
            this.categoryIdList = null;
        }
        EditDisclosureActivity.this.dismissLoadingDialog();
    }

    private void onCategoriesError(Throwable throwable) throws Throwable {
        EditDisclosureActivity.this.dismissLoadingDialog();
    }


    /**
     * Called from onClick to check the category and again on MSG_IMAGES_READY, after any upload,
     * to build what is sent. An empty type becomes "sp". The bug-price flag is copied only when
     * its checkbox shows, and the price text only when the price row shows; otherwise the price is
     * cleared.
     */
    private DisclosureDraft buildDisclosureModel() {
        if (TextUtils.isEmpty(disclosureModel.getType())) {
            disclosureModel.setType("sp");
        }
        if (selectedCategory != null) {
            disclosureModel.setCategoryId(selectedCategory.getCategory_id());
        }
        if (bugPriceCheckBox.getVisibility() == View.VISIBLE) {
            disclosureModel.setIsBugPrice(bugPriceCheckBox.isChecked());
        }

        disclosureModel.setTitle(titleEditText.getText().toString().trim());

        if (priceOrStoreLayout.getVisibility() == View.VISIBLE) {
            disclosureModel.setTitleEx(priceEditText.getText().toString().trim());
        } else {
            disclosureModel.setTitleEx(null);
        }

        disclosureModel.setDesc(reasonsEditText.getText().toString().trim());

        if (uploadedImageUrls != null && uploadedImageUrls.length > 0) {
            // positions of the local (not yet uploaded) images, replaced in order by the uploaded urls
            StringBuilder imageIndexes = new StringBuilder();
            for (int i = 0; i < imageUrls.size(); i++) {
                if (!imageUrls.get(i).startsWith("http")) {
                    imageIndexes.append(i + "|");
                }
            }
            int j = 0;
            // String.split takes a regex, and "|" matches the empty string, so "1|2|" breaks into
            // single characters "1", "|", "2", "|"; the check below drops the "|" pieces.
            String[] urls = imageIndexes.toString().trim().split("|");
            // j counts how many uploaded urls have been used, so the loop also stops once they run
            // out.
            for (int s = 0; s < urls.length && uploadedImageUrls.length > j; s++) {
                if (!"".equals(urls[s]) && !"|".equals(urls[s])) {
                    try {
                        int index = Integer.parseInt(urls[s]);
                        imageUrls.remove(index);
                        if (!TextUtils.isEmpty(uploadedImageUrls[j])) {
                            imageUrls.add(index, uploadedImageUrls[j]);
                        }
                        j++;
                    } catch (Exception e) {

                    }
                }
            }
            // Drops the trailing "add" placeholder so it is never sent as an image.
            if (imageUrls.size() > 0 && TextUtils.equals("add", imageUrls.get(imageUrls.size() - 1))) {
                imageUrls.remove(imageUrls.size() - 1);
            }
            disclosureModel.setImages(imageUrls);
        }

        return disclosureModel;
    }

    /**
     * Runs through AsyncTaskRunner. With no local path left, publishing starts at once through
     * MSG_IMAGES_READY; otherwise the upload runs first, and its reply posts the same message.
     * Whatever the outcome, the done button becomes clickable again 3 s later, undoing
     * setClickable(false) in onClick.
     */
    private void onSubmitTask(View view) {
        boolean hasLocal = false;
        for (String path : imageUrls) {
            if (!TextUtils.isEmpty(path) && !path.startsWith("http")) {
                hasLocal = true;
            }
        }
        if (!hasLocal) {
            messageHandler.sendEmptyMessage(MSG_IMAGES_READY);
        } else {
            uploadImages();
        }
        messageHandler.postDelayed(() -> enableClick(view), 3000L);
    }

    /**
     * Last publish reply, kept for the repeat dialog and for toasting server tips.
     */
    PublishResponse publishResult;

    /**
     * Invoked from the repeat notice dialog. It marks the same model as a resubmit and publishes
     * again; the flag stays set on the model afterwards.
     */
    private void resubmit() {
        this.disclosureModel.setReSubmit(true);
        submitDisclosure();
    }

    private static void enableClick(View view) {
        view.setClickable(true);
    }

    /**
     * Passes the current draft, the chosen images and any original image; a RESULT_OK comes back
     * under REQUEST_ADD_GOODS and reloads the draft.
     */
    private void openAddGoodsActivity() {
        Intent intent = new Intent(activity, AddGoodsActivity.class);
        intent.putExtra("actionFrom", 1);
        if (disclosureModel != null && !TextUtils.isEmpty(disclosureModel.getOriginalimages())) {
            intent.putExtra("originalimages", disclosureModel.getOriginalimages());
        }
        intent.putExtra("mArticleProduct", articleProduct);
        intent.putExtra("mChoseImgUrls", imageUrls);
        startActivityForResult(intent, REQUEST_ADD_GOODS);
    }

    /**
     * Opens the store page for the current link with the same draft extras. It is started without
     * a request code, so onActivityResult does not see its return.
     */
    private void openStoreWebView() {
        Intent intent = new Intent(this, StoreWebViewActivity.class);
        intent.putExtra("url", disclosureModel.getOriginalUrl());
        intent.putExtra("imageloaderHostnames", disclosureModel.getStoreName());
        intent.putExtra("actionFrom", 1);
        intent.putExtra("mChoseImgUrls", imageUrls);
        if (!TextUtils.isEmpty(disclosureModel.getOriginalimages())) {
            intent.putExtra("originalimages", disclosureModel.getOriginalimages());
        }
        if (articleProduct != null) {
            intent.putExtra("mArticleProduct", articleProduct);
        }
        startActivity(intent);
    }

    /**
     * Runs after the click has toggled the box, so the tip shows only when the box has just become
     * checked.
     */
    private void showBugPriceTips(View view) {
        if (bugPriceCheckBox.getVisibility() == View.VISIBLE && bugPriceCheckBox.isChecked()) {
            View contentView = LayoutInflater.from(this).inflate(R.layout.pop_bug_price_tips_layout, null);
            PopupWindow popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            // The popup is 70% of the screen width, for example 756 px on a 1080 px screen.
            popupWindow.setWidth((int) (getResources().getDisplayMetrics().widthPixels * 0.7));
            popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            popupWindow.setBackgroundDrawable(getResources().getDrawable(R.color.transparent));
            popupWindow.setOutsideTouchable(true);
            popupWindow.setFocusable(false);
            View popupView = popupWindow.getContentView();
            // Measures the content with no limit to learn its wrap-content height before showing
            // it, because the offsets below depend on that height.
            popupView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            int popupHeight = popupWindow.getContentView().getMeasuredHeight();
            int popupWidth = popupWindow.getWidth();
            int viewWidth = view.getWidth();
            int yOff = view.getHeight();
            // showAsDropDown starts below the anchor's bottom-left. With a checkbox 300 x 60 px, a
            // popup 756 x 200 px, and 7 dp and 8 dp at 21 px and 24 px, xOff = 300 - 756 + 21 =
            // -435 and the y offset = -200 - 120 - 24 = -344, which lifts the popup above the
            // checkbox and lines its right edge up near the box's right edge.
            int xOff = viewWidth - popupWidth + DensityUtils.dpToPx(7.0F);
            int bugOff = DensityUtils.dpToPx(8.0F);
            PopupWindowCompat.showAsDropDown(popupWindow, view, xOff, -popupHeight - yOff * 2 - bugOff, Gravity.START);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_diaclosure);
        if (ScreenUtils.hasStatusBarHeight(this)) {
            View titleLayout = findViewById(R.id.title_layout);
            ViewGroup.LayoutParams titleLayoutParam = titleLayout.getLayoutParams();
            // Grows the title bar by the status bar height and pads its top by the same amount, so
            // the title content sits below the status bar.
            titleLayoutParam.height = getStatusBarHeight()+ getResources().getDimensionPixelSize(R.dimen.title_bar_height);
            titleLayout.setPadding(0, getStatusBarHeight(), 0, 0);
            setLightStatusBar(true);
        }

        activity = this;
        broadcastReceiver = new DisclosureBroadcastReceiver();
        // Registered before anything else, so a draft broadcast that arrives during setup still
        // triggers a reload.
        registerDraftReceiver();
        scaleAnimation = (ScaleAnimation) AnimationUtils.loadAnimation(activity, R.anim.disclosure_type_scale);

        // Removes any draft left from an earlier session, so the new screen starts empty until the
        // add-goods flow writes a new one.
        FileUtils.deleteFile(FileUtils.cacheDir + draftCacheKey);
        try {
            // The same ConfirmDialog is reused for the leave prompt; its buttons arrive in onClick
            // as cancel_btn and ok_btn.
            editorDialog = new ConfirmDialog(activity);
            editorDialog.bindActivity(this);
            editorDialog.setPositiveListener(this);
            editorDialog.setNegativeListener(this);
            requestCategoryList();
            initViews(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        setPullRefreshEnable(false);
    }

    /**
     * Saves the typed price into the draft before leaving, so a reload through MSG_FETCH_DRAFT,
     * which copies the draft's price text into the model, keeps it.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (articleProduct != null) {
            articleProduct.setTitleEx(priceEditText.getText().toString());
            saveDraft(articleProduct);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Logs a page view only when analytics is enabled in AppConfig.
        if (AppConfig.isAnalyticsEnabled()) {
            com.draleren.expressnews.analytics.AnalyticsEvent event = new com.draleren.expressnews.analytics.AnalyticsEvent();
            event.channel = "dm";
            event.page = "baoliao";
            com.draleren.expressnews.analytics.AnalyticsTracker.trackPageView("dm-baoliao-compose", event);
        }
        setSlideBackEnabled(true);

    }

    /**
     * Registered as a field initializer because registerForActivityResult must run before the
     * activity is started.
     */
    public ActivityResultLauncher<Intent> imagePickLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            this::onImagePickResult
    );

    /**
     * The preview returns the edited list under "datas", which replaces imageUrls with empty
     * entries left out. Then imageItems, the adapter and the model's images are refreshed; the
     * draft file is not rewritten here.
     */
    private void onImagePickResult(ActivityResult result) {
        if (result.getResultCode() == RESULT_OK && result.getData() != null) {
            Intent data = result.getData();
            if (data.hasExtra("datas")) {
                ArrayList<String> list = data.getStringArrayListExtra("datas");
                imageUrls.clear();
                if (list != null) {
                    for (String path : list) {
                        if (!TextUtils.isEmpty(path)) imageUrls.add(path);
                    }
                }
                syncImageItems();
                imageAdapter.setImages(1, imageItems);
                disclosureModel.setImages(imageUrls);
                imageAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Refills imageItems in place, one PribeNexImage per entry of imageUrls and in the same order,
     * because the adapter holds this list.
     */
    private void syncImageItems() {
        imageItems.clear();
        for (String url : imageUrls) {
            PribeNexImage item = new PribeNexImage();
            item.setUrl(url);
            imageItems.add(item);
        }
    }

    /**
     * Opens the sheet at once when categories are loaded; otherwise it requests them with the
     * CLICK tag, and that reply opens the sheet.
     */
    private void onCategoryClick(View view) {
        hideKeyboard();
        if (categoryList.size() > 0) {
            showCategorySheet();
        } else {
            requestCategoryListOnClick();
        }
    }

    /**
     * Preselects only when nothing is chosen yet: with suggested ids ["12", "7"] and a category
     * whose id is "12" in categoryList, that category is selected, and "7" is never looked at. If
     * nothing is found, the label is cleared.
     */
    private void refreshCategoryText() {
        if (selectedCategory == null) {
            if (categoryIdList != null && categoryIdList.size() > 0) {
                String id = categoryIdList.get(0);
                for (int i = 0, size = categoryList.size(), found = 0; i < size && found == 0; i++) {
                    if (id.equals(categoryList.get(i).getCategory_id())) {
                        found = 1;
                        selectedCategory = categoryList.get(i);
                    }
                }
            }
        }
        if (selectedCategory != null) {
            categoryTextView.setText(selectedCategory.getName_ch());
        } else {
            categoryTextView.setText(null);
        }
    }

    /**
     * Turns the image label and tip red when there are no images and back to the normal color
     * otherwise; the result feeds checkAllFields.
     */
    private boolean checkImageCount() {
        if (imageUrls.size() > 0) {
            imgLabelView.setTextColor(ContextCompat.getColor(EditDisclosureActivity.this, R.color.color_262626));
            imgTipView.setTextColor(ContextCompat.getColor(EditDisclosureActivity.this, R.color.color_262626));
            return true;
        }else{
            imgLabelView.setTextColor(ContextCompat.getColor(EditDisclosureActivity.this, R.color.dm_main));
            imgTipView.setTextColor(ContextCompat.getColor(EditDisclosureActivity.this, R.color.dm_main));
            return false;
        }
    }

    /**
     * When the removed entry is the model's original image, that field is cleared so it is not
     * sent back to the add-goods screen. Any exception, such as a position out of range, is
     * printed and the removal is skipped.
     */
    @Override
    public void onItemRemoved(int position) {
        try {
            if ((disclosureModel.getOriginalimages().equals(imageUrls.get(position)))) {
                disclosureModel.setOriginalimages("");
            }
            imageUrls.remove(position);
            syncImageItems();
            imageAdapter.notifyDataSetChanged();
            checkInputValid();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void finish() {
        super.finish();
    }

    /**
     * Applies the same rule as isFormValid but also writes the price into the model, or null when
     * the price row is hidden: on the deal tab it needs a link, a title, a price, at least one
     * image and a category, and on the activity tab the same without the price.
     */
    private boolean checkInputValid() {
        if (priceOrStoreLayout.getVisibility() == View.VISIBLE) {
            disclosureModel.setTitleEx(priceEditText.getText().toString().trim());
            if (TextUtils.isEmpty(disclosureModel.getOriginalUrl()) || TextUtils.isEmpty(titleEditText.getText().toString().trim()) || TextUtils.isEmpty(priceEditText.getText().toString().trim()) ||
                    imageUrls.size() <= 0 || selectedCategory == null) {
                return false;
            }
        } else {
            disclosureModel.setTitleEx(null);
            if (TextUtils.isEmpty(disclosureModel.getOriginalUrl()) || TextUtils.isEmpty(titleEditText.getText().toString().trim()) ||
                    imageUrls.size() <= 0 || selectedCategory == null) {
                return false;
            }
        }
        return true;
    }

    /**
     * Makes the same check as checkInputValid without changing the model, and also returns false
     * when the model is null.
     */
    private boolean isFormValid() {
        if (priceOrStoreLayout.getVisibility() == View.VISIBLE) {
            if (disclosureModel == null || TextUtils.isEmpty(disclosureModel.getOriginalUrl()) || TextUtils.isEmpty(titleEditText.getText().toString().trim()) || TextUtils.isEmpty(priceEditText.getText().toString().trim()) ||
                    imageUrls.size() <= 0 || selectedCategory == null) {
                return false;
            }
        } else {
            if (disclosureModel == null || TextUtils.isEmpty(disclosureModel.getOriginalUrl()) || TextUtils.isEmpty(titleEditText.getText().toString().trim()) ||
                    imageUrls.size() <= 0 || selectedCategory == null) {
                return false;
            }
        }
        return true;
    }

    /**
     * Colors each required field red or normal and collects an anchor for each invalid one. It
     * then scrolls to the lowest index, in the order link 1, title 2, price 3, category 4, images
     * 5. For example, missing images and title give [5, 2], which sorts to [2, 5], so the title is
     * shown. It also copies the title and price text into the draft.
     */
    private boolean checkAllFields() {
        boolean result = true;
        ArrayList<IndexedView> scrollTargets = new ArrayList<IndexedView>();
        if (disclosureModel == null || TextUtils.isEmpty(disclosureModel.getOriginalUrl())) {
            linkLabelView.setTextColor(ContextCompat.getColor(activity, R.color.dm_main));
            linkTipView.setTextColor(ContextCompat.getColor(activity, R.color.dm_main));
            result = false;
            IndexedView targetView = new IndexedView(1, targetViews[0]);
            scrollTargets.add(targetView);
        } else {
            linkLabelView.setTextColor(ContextCompat.getColor(EditDisclosureActivity.this, R.color.color_262626));
            linkTipView.setTextColor(ContextCompat.getColor(EditDisclosureActivity.this, R.color.color_262626));
        }

        // A false here fails the whole check but adds no anchor of its own; the field checks below
        // supply the anchors.
        boolean inputValid = checkInputValid();
        if (!inputValid) {
            result = false;
        }

        boolean imgResult = checkImageCount();
        if (!imgResult){
            result = false;
            IndexedView targetView = new IndexedView(5, targetViews[4]);
            scrollTargets.add(targetView);
        }
        if (priceOrStoreLayout.getVisibility() == View.VISIBLE) {
            discountTipView.setVisibility(View.VISIBLE);
            if (TextUtils.isEmpty(priceEditText.getText().toString().trim())) {
                priceLabelView.setTextColor(ContextCompat.getColor(activity, R.color.dm_main));
                discountTipView.setTextColor(ContextCompat.getColor(activity, R.color.dm_main));
                result = false;
                IndexedView targetView = new IndexedView(3, targetViews[2]);
                scrollTargets.add(targetView);
            } else {
                priceLabelView.setTextColor(ContextCompat.getColor(EditDisclosureActivity.this, R.color.color_262626));
                discountTipView.setTextColor(ContextCompat.getColor(EditDisclosureActivity.this, R.color.color_262626));
            }
        }

        boolean fieldResult = checkTitleField();
        if (!fieldResult) {
            result = false;
            IndexedView targetView = new IndexedView(2, targetViews[1]);
            scrollTargets.add(targetView);
        }

        if (selectedCategory != null) {
            categoryTitleView.setTextColor(ContextCompat.getColor(EditDisclosureActivity.this, R.color.color_262626));
            categoryTipView.setTextColor(ContextCompat.getColor(EditDisclosureActivity.this, R.color.color_262626));
        }else{
            categoryTitleView.setTextColor(ContextCompat.getColor(EditDisclosureActivity.this, R.color.dm_main));
            categoryTipView.setTextColor(ContextCompat.getColor(EditDisclosureActivity.this, R.color.dm_main));
            result = false;
            IndexedView targetView = new IndexedView(4, targetViews[3]);
            scrollTargets.add(targetView);
        }
        articleProduct.setTitle("" + titleEditText.getText().toString());
        articleProduct.setTitleEx(priceEditText.getText().toString());

        if (scrollTargets.size() > 1) {
            // Subtraction is enough for the comparator because indexes only run from 1 to 5.
            Collections.sort(scrollTargets, EditDisclosureActivity::compareByOrder);
        }

        if (scrollTargets.size() > 0) {
            IndexedView scrollTarget = scrollTargets.get(0);
            View targetView = scrollTarget.getView();
            // Scrolls so the top of the first invalid field's anchor is at the top of the scroll
            // view.
            detailScrollView.scrollTo(0, targetView.getTop());
        }

        return result;
    }

    private static int compareByOrder(IndexedView p1, IndexedView p2) {
        return p1.getIndex() - p2.getIndex();
    }

    /**
     * Serialises the draft with fastjson and writes it to cacheDir under draftCacheKey; an empty
     * result writes nothing.
     */
    public void saveDraft(ArticleProduct article) {
        String json = JSON.toJSONString(article);
        if(!TextUtils.isEmpty(json)){
            FileUtils.writeBytes(FileUtils.cacheDir, draftCacheKey, json.getBytes());
        }
    }
    /**
     * Returns null when the file is missing or empty or the JSON does not parse, and
     * loadDraftSource then emits nothing.
     */
    private ArticleProduct loadDraft() {
        byte[] cache = FileUtils.readBytes(FileUtils.cacheDir + draftCacheKey);
        try {
            String json = (cache != null) ? new String(cache, StandardCharsets.UTF_8) : null;
            if (!TextUtils.isEmpty(json)) {
                return JSON.parseObject(json, ArticleProduct.class);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * After a tab switch the earlier red highlights no longer apply, so every label and tip goes
     * back to the normal color.
     */
    private void resetDealTextColors() {
        int color = ContextCompat.getColor(this, R.color.color_262626);
        linkLabelView.setTextColor(color);
        linkTipView.setTextColor(color);
        priceLabelView.setTextColor(color);
        discountTipView.setTextColor(color);
        storeNameLabel.setTextColor(color);
        storeTipView.setTextColor(color);
        imgLabelView.setTextColor(color);
        imgTipView.setTextColor(color);
        categoryTitleView.setTextColor(color);
        categoryTipView.setTextColor(color);
    }

    /**
     * Every reply first ends the request and closes the loading dialog. Tagged replies are
     * category lists or the "addgoods" store info; a null tag means a publish or upload reply,
     * told apart by its type.
     */
    @Override
    public void onResult(Object data, Object who) {
        endRequest();
        EditDisclosureActivity.this.dismissLoadingDialog();
        if ("extra_disclosure_category".equals(who)) {
            CategoryListResponse response = (CategoryListResponse) data;
            if (response != null && response.getResponseData() != null && response.getResponseData().getData() != null) {
                categoryList.clear();
                categoryList.addAll(response.getResponseData().getData());
                refreshCategoryText();
            }
        } else if ("extra_disclosure_category_CLICK".equals(who)) {
            CategoryListResponse response = (CategoryListResponse) data;
            if (response != null && response.getResponseData() != null && response.getResponseData().getData() != null) {
                categoryList.clear();
                categoryList.addAll(response.getResponseData().getData());
                refreshCategoryText();
                showCategorySheet();
            }
        } else if (who != null) {
            // A store name leads to MSG_STORE_LOADED, which fills the form; a reply without a
            // store sends MSG_ERROR, which only closes the loading dialog.
            if ("addgoods".equals(who)) {
                StoreInfoResponse storeInfoResponse = (StoreInfoResponse) data;
                if (storeInfoResponse != null && storeInfoResponse.getResponseData() != null && storeInfoResponse.getResponseData().getStore() != null) {
                    storeName = storeInfoResponse.getResponseData().getStore().getName();
                    messageHandler.sendEmptyMessage(MSG_STORE_LOADED);
                } else {
                    messageHandler.sendEmptyMessage(MSG_ERROR);
                }
            }
        } else if (data instanceof PublishResponse) {
            EditDisclosureActivity.this.dismissLoadingDialog();
            publishResult = (PublishResponse) data;
            if (publishResult != null && publishResult.getResult() != null) {
                boolean isSuccess = false;
                if (publishResult.isSuccess()) {
                    if (publishResult.getResponseData() != null) {
                        // A reply marked as a repeat shows the repeat notice and returns, keeping
                        // the screen open; confirming in that dialog calls resubmit.
                        if (publishResult.getResponseData().isRepeat()) {
                            RepeatNoticeDialog dialog = new RepeatNoticeDialog(activity);
                            dialog.setListener(this::resubmit);
                            dialog.bindDeal(publishResult.getResponseData().getRepeatData());
                            return;
                        }
                        // Success needs a non-empty id: the draft file is deleted and the id is
                        // returned with RESULT_OK before the activity finishes.
                        if (!TextUtils.isEmpty(publishResult.getResponseData().getId())) {
                            FileUtils.deleteFile(FileUtils.cacheDir + draftCacheKey);
                            Intent intent = new Intent();
                            intent.putExtra("id", publishResult.getResponseData().getId());
                            setResult(Activity.RESULT_OK, intent);
                            finish();
                            isSuccess = true;
                        }
                    }
                }
                // Any other outcome shows the server's tips, or the default failure text when
                // there are none.
                if (!isSuccess) {
                    if (publishResult.getResult() != null && !TextUtils.isEmpty(publishResult.getResult().getTips())) {
                        ToastUtils.showToast(publishResult.getResult().getTips());
                    } else {
                        ToastUtils.showToast("发布失败");
                    }
                }
            } else {
                ToastUtils.showToast("发布失败");
            }
        } else if (data instanceof CaptchaListener) {
            CaptchaListener uploadResponse = (CaptchaListener) data;
            if (uploadResponse.getResponseData() != null && uploadResponse.getResponseData().getImageurls() != null) {
                uploadedImageUrls = uploadResponse.getResponseData().getImageurls();
                messageHandler.sendEmptyMessage(MSG_IMAGES_READY);
            } else {
                messageHandler.sendEmptyMessage(MSG_ERROR);
            }
        }
    }

    /**
     * Failures of the category requests stay silent; every other failure sends MSG_ERROR to close
     * the loading dialog.
     */
    @Override
    public void onError(Object data, Object who) {
        if (!"extra_disclosure_category".equals(who) && !"extra_disclosure_category_CLICK".equals(who)) {
            messageHandler.sendEmptyMessage(MSG_ERROR);
        }
    }

    /**
     * Every result message is turned into MSG_ERROR, which closes the loading dialog.
     */
    @Override
    protected void handleMessageResult(Message msg) {
        messageHandler.sendEmptyMessage(MSG_ERROR);
    }

    @Override
    protected void handleScreenMessage(Message msg) {
        switch (msg.what) {
            // Shows the loading dialog, which the store info or goods info reply, or a draft read
            // error, closes; the draft is read on io and handled on the main thread.
            case MSG_FETCH_DRAFT:
                try {
                    showLoadingDialog();
                    Disposable subscription = Observable.create(this::loadDraftSource).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                            .subscribe(this::onDraftLoaded, this::onDraftError);
                    disposables.add(subscription);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            // Fills the form from the model. The title is shown only on the deal tab, the caret
            // goes to the end of the title, the price comes from the model's price text, and
            // imageUrls is taken from the model's images. Setting the text also runs the field
            // watchers, so the draft, the model and the per-tab price text pick up these values.
            case MSG_STORE_LOADED:
                if (disclosureModel != null) {
                    detailScrollView.setVisibility(View.VISIBLE);
                    titleLayout.setVisibility(View.VISIBLE);
                    disclosureModel.setStoreName(storeName);
                    linkTextView.setText(disclosureModel.getOriginalUrl());
                    imageUrls = disclosureModel.getImages();
                    // Both title caches are reset so a title typed for an earlier link is not
                    // restored by a later tab switch.
                    dealTitleCache = "";
                    activityTitleCache = "";

                    if (!isActivityMode) {
                        dealTitleCache = disclosureModel.getTitle();
                        titleEditText.setText(dealTitleCache);
                    } else {
                        titleEditText.setText("");
                    }
                    titleEditText.requestFocus();
                    titleEditText.setFocusableInTouchMode(true);
                    titleEditText.setFocusable(true);
                    Editable titleEditable = titleEditText.getText();
                    Selection.setSelection(titleEditable, titleEditable.length());
                    priceEditText.setText(disclosureModel.getTitleEx());
                    syncImageItems();
                    imageAdapter.setImages(1, imageItems);
                    imageAdapter.notifyDataSetChanged();
                    checkTitleField();
                }
                checkInputValid();
                break;
            // Sent when no upload was needed or after the upload reply, so publishing always
            // follows image handling.
            case MSG_IMAGES_READY:
                submitDisclosure();
                break;
            case MSG_ERROR:
                EditDisclosureActivity.this.dismissLoadingDialog();
                break;
        }
    }

    /**
     * Returns early when the tapped tab is already active. The current title is stored in the
     * leaving tab's cache and the other tab's cached title and price are restored. isActivityMode
     * changes before priceEditText.setText, so the price watcher stores the restored text under
     * the tab now shown.
     */
    private void openTabListner(View view) {
        hideKeyboard();
        if (view.getId() == R.id.edit_disclosure_activity) {
            if (isActivityMode) return;
            isActivityMode = true;
            bugPriceCheckBox.setVisibility(View.GONE);
            // Hides the price anchor together with the price row; the row's visibility is what
            // validation and buildDisclosureModel use to tell the tabs apart.
            targetViews[2].setVisibility(View.GONE);
            priceOrStoreLayout.setVisibility(View.GONE);
            priceOrStoreLine.setVisibility(View.GONE);
            dealTitleCache = titleEditText.getText().toString();
            titleEditText.setText(activityTitleCache);
            storeNameLabel.setText(AppSettings.isNewsChannelEnabled(activity) ? "活动描述" : "Activity Description");
            titleEditText.setHint(AppSettings.isNewsChannelEnabled(activity) ? "必填，XX商家 全场商品/厨房类商品" : "Must fill, XX merchants all goods/kitchen products");
            priceLabelView.setText(AppSettings.isNewsChannelEnabled(activity) ? "活动力度" : "Activity intensity");
            priceEditText.setHint(AppSettings.isNewsChannelEnabled(activity) ? "如：低至6折 + 额外8折" : "Must fill, for example: low to 6 fold + 8 fold");
            activityTabView.setBackgroundResource(R.color.dm_main);
            activityTabView.setTextColor(getResources().getColor(R.color.white));
            dealTabView.setBackgroundResource(R.color.translucence_white);
            dealTabView.setTextColor(getResources().getColor(R.color.dm_main));
            priceEditText.setText(activityPriceText);
            if (priceEditText.getText().length() > 0) {
                priceEditText.setSelection(priceEditText.getText().length());
            }
            if (disclosureModel != null) {
                disclosureModel.setType("activity");
            }
            priceEditText.setInputType(InputType.TYPE_CLASS_TEXT);
            dollarSignView.setVisibility(View.GONE);
            storeNameLabel.startAnimation(scaleAnimation);
            priceLabelView.startAnimation(scaleAnimation);
            resetDealTextColors();
            checkTitleField();
        } else {
            if (!isActivityMode) return;
            isActivityMode = false;
            bugPriceCheckBox.setVisibility(View.VISIBLE);
            targetViews[2].setVisibility(View.VISIBLE);
            priceOrStoreLayout.setVisibility(View.VISIBLE);
            priceOrStoreLine.setVisibility(View.VISIBLE);
            activityTitleCache = titleEditText.getText().toString();
            titleEditText.setText(dealTitleCache);
            storeNameLabel.setText(AppSettings.isNewsChannelEnabled(activity) ? "产品名" : "Product name");
            titleEditText.setHint(AppSettings.isNewsChannelEnabled(activity) ? "如：KitchenAid 厨房机" : "For example: KitchenAid kitchen machine");
            priceLabelView.setText(AppSettings.isNewsChannelEnabled(activity) ? "价格" : "Price");
            priceEditText.setHint(AppSettings.isNewsChannelEnabled(activity) ? "仅数字" : "Please enter the price of a single item");
            dealTabView.setBackgroundResource(R.color.dm_main);
            dealTabView.setTextColor(getResources().getColor(R.color.white));
            activityTabView.setBackgroundResource(R.color.translucence_white);
            activityTabView.setTextColor(getResources().getColor(R.color.dm_main));
            if (disclosureModel != null) {
                disclosureModel.setType("sp");
            }
            priceEditText.setText(dealPriceText);
            if (priceEditText.getText().length() > 0) {
                priceEditText.setSelection(priceEditText.getText().length());
            }
            priceEditText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
            dollarSignView.setVisibility(View.VISIBLE);
            storeNameLabel.startAnimation(scaleAnimation);
            priceLabelView.startAnimation(scaleAnimation);
            resetDealTextColors();
            checkTitleField();
        }
    }

    /**
     * Counts the form as edited when the model has a link, a title or a price, or else when there
     * are images or reason text. An unedited form closes at once; otherwise the leave dialog is
     * shown, and its cancel_btn closes the screen while ok_btn only dismisses it.
     */
    private void goBackOrEditor() {
        boolean userEdited = false;
        try {
            if (disclosureModel != null) {
                if (TextUtils.isEmpty(disclosureModel.getOriginalUrl()) &&
                        TextUtils.isEmpty(disclosureModel.getTitle()) &&
                        TextUtils.isEmpty(disclosureModel.getTitleEx())) {
                    if ((imageUrls != null && imageUrls.size() > 0) || !TextUtils.isEmpty(reasonsEditText.getText().toString().trim())) {
                        userEdited = true;
                    }
                } else {
                    userEdited = true;
                }
            }
            if (!userEdited) {
                finish();
                return;
            }
            if (editorDialog != null) {
                if (AppSettings.isNewsChannelEnabled(activity)) {
                    editorDialog.setTitleText("关闭编辑器");
                    editorDialog.setMessageText("返回后您的爆料将不会被保存，确定要离开吗？");
                    editorDialog.setNegativeText("离开");
                    editorDialog.setPositiveText("继续编辑");
                } else {
                    editorDialog.setTitleText("Close Editor");
                    editorDialog.setMessageText("Return your report will not be saved, sure you want to leave?");
                    editorDialog.setNegativeText("Save and Leave");
                    editorDialog.setPositiveText("Continue Editing");
                }
                editorDialog.build();
                editorDialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Uses the local broadcast manager, so only broadcasts sent inside this app reach the
     * receiver; onDestroy unregisters it.
     */
    public void registerDraftReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(DraftActions.ACTION_DRAFT_UPDATED);
        LocalBroadcastManager.getInstance(this).registerReceiver(broadcastReceiver, filter);
    }

    /**
     * On a draft update it shows the form and title bar and reloads the draft through
     * MSG_FETCH_DRAFT.
     */
    class DisclosureBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (DraftActions.ACTION_DRAFT_UPDATED.equals(action)) {
                if (detailScrollView != null) {
                    detailScrollView.setVisibility(View.VISIBLE);
                    titleLayout.setVisibility(View.VISIBLE);
                }
                messageHandler.sendEmptyMessage(MSG_FETCH_DRAFT);
            }
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (R.id.edit_disclosure_activity == id || R.id.edit_disclosure_deal == id) {
            openTabListner(view);
        } else if (R.id.tv_done == id) {
            // After full validation, the deal type still needs a category id. The loading dialog
            // cannot be cancelled and the button stays disabled until onSubmitTask re-enables it 3
            // s later.
            if (checkAllFields()) {
                DisclosureDraft model = buildDisclosureModel();
                if ("sp".equals(model.getType()) && TextUtils.isEmpty(model.getCategoryId())) {
                    ToastUtils.showToast("请选择单品分类");
                    return;
                }
                showLoadingDialog();
                showLoadingMessage(AppSettings.isNewsChannelEnabled(activity) ? "提交中，请稍等" : "Loading..");
                setLoadingCancelable(false);
                view.setClickable(false);
                AsyncTaskRunner.execute(() -> onSubmitTask(view));
            }
        } else if (R.id.disclosure_rules == id || R.id.disclosure_rules1 == id) {
            DeepLinkRouter.routeUrlWithSourceId(activity, AppSettings.getDisclosureRuleUrl(this), "爆料规则");
        } else if (R.id.cancel_btn == id) {
            editorDialog.dismiss();
            finish();
        } else if (R.id.ok_btn == id) {
            editorDialog.dismiss();
        } else if (R.id.disclosure_link_layout == id) {
            if (disclosureModel != null && !TextUtils.isEmpty(disclosureModel.getOriginalUrl())) {
                Intent intent = new Intent(activity, StoreWebViewActivity.class);
                intent.putExtra("url", disclosureModel.getOriginalUrl());
                intent.putExtra("imageloaderHostnames", disclosureModel.getStoreName());
                intent.putExtra("actionFrom", 1);
                intent.putExtra("mChoseImgUrls", imageUrls);
                if (disclosureModel.getOriginalimages() != null) {
                    intent.putExtra("originalimages", disclosureModel.getOriginalimages());
                }
                intent.putExtra("mArticleProduct", articleProduct);
                startActivity(intent);
            } else {
                openAddGoodsActivity();
            }
        } else if (R.id.disclosure_link_text == id) {
            if (disclosureModel != null && !TextUtils.isEmpty(disclosureModel.getOriginalUrl())) {
                openStoreWebView();
            } else {
                openAddGoodsActivity();
            }
        } else if (com.yalantis.ucrop.R.id.image == id) {
            latestImagePath = "";
            // Asks for at most 4 minus the current count, so one image already chosen allows three
            // more; the result comes back under REQUEST_CODE_CHOOSE_IMAGE.
            DeepLinkRouter.openPhotoWallWithAction(this, 4 - imageUrls.size(), "disclosure_edit", REQUEST_CODE_CHOOSE_IMAGE);
        } else if (R.id.iv_back == id || R.id.tv_cancel == id || R.id.tv_canncel1 == id) {
            goBackOrEditor();
        }
    }

    /**
     * Loads the hint for the reason field; a failure is only printed, and the default Chinese hint
     * stays.
     */
    @Override
    protected void requestData(int page) {
        Disposable subscription = GuideApi.instance().fetchReasonHint().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onHintLoaded, Throwable::printStackTrace);
        disposables.add(subscription);
    }

    /**
     * Replaces the reason hint only when the reply carries a non-empty value.
     */
    private void onHintLoaded(ApiResponse response) throws Throwable {
        if (response.getData() != null && !TextUtils.isEmpty(((HintResponse) response.getData()).value)) {
            reasonsEditText.setHint(((HintResponse) response.getData()).value);
        }
    }

    /**
     * Hides the keyboard and the done bar that the keyboard watcher shows above it.
     */
    private void onCloseKeyboardClick(View view) {
        doneTipsView.setVisibility(View.GONE);
        hideKeyboard();
    }

    /**
     * Finds and wires every view used by the rest of the class; the validation and tab code assume
     * these fields are set.
     */
    @Override
    protected void initViewLayout() {
        dealTabView = (TextView) findViewById(R.id.edit_disclosure_deal);
        dealTabView.setOnClickListener(this);
        activityTabView = (TextView) findViewById(R.id.edit_disclosure_activity);
        activityTabView.setOnClickListener(this);
        TextView cancelView = findViewById(R.id.tv_cancel);
        cancelView.setOnClickListener(this);
        View cancelBtn1 = findViewById(R.id.tv_canncel1);
        cancelBtn1.setOnClickListener(this);

        titleView = (TextView) findViewById(R.id.tv_title);
        TextView doneText = (TextView) findViewById(R.id.tv_done);
        titleLayout = (LinearLayout) findViewById(R.id.title_main_layout);
        doneText.setOnClickListener(this);
        TextView doText = (TextView) findViewById(R.id.tv_do);
        doneText.setVisibility(View.VISIBLE);
        doText.setVisibility(View.GONE);

        LinearLayout disclosureRules = (LinearLayout) findViewById(R.id.disclosure_rules);
        disclosureRules.setOnClickListener(this);

        LinearLayout disclosureRules1 = (LinearLayout) findViewById(R.id.disclosure_rules1);
        disclosureRules1.setOnClickListener(this);

        rulesTextView = (TextView) findViewById(R.id.disclosure_rules_text);
        linkLabelView = (TextView) findViewById(R.id.disclosure_link);
        linkTipView = (TextView) findViewById(R.id.disclosure_link_tip);
        linkTextView = (TextView) findViewById(R.id.disclosure_link_text);
        linkTextView.setOnClickListener(this);
        linkHintView = (TextView) findViewById(R.id.disclosure_link_text1);
        linkHint2View = (TextView) findViewById(R.id.disclosure_link_text2);

        View disclosureLinkLayout = (View) findViewById(R.id.disclosure_link_layout);
        disclosureLinkLayout.setOnClickListener(this);

        detailScrollView = (ScrollView) findViewById(R.id.disclosure_detail);

        storeNameLabel = (TextView) findViewById(R.id.store_name);
        storeTipView = (TextView) findViewById(R.id.store_tip);
        titleEditText = (EditText) findViewById(R.id.store_name_text);
        titleEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs for typed and for programmatic text alike, keeping the draft and the model
                // title in step with the field and updating the title highlight.
                if (articleProduct != null) {
                    articleProduct.setTitle(s.toString());
                }
                disclosureModel.setTitle(s.toString());
                checkTitleField();
            }
        });
        targetViews[0] = findViewById(R.id.target_0);
        targetViews[1] = findViewById(R.id.target_1);
        targetViews[2] = findViewById(R.id.target_2);
        targetViews[3] = findViewById(R.id.target_3);
        targetViews[4] = findViewById(R.id.target_4);
        priceOrStoreLayout = findViewById(R.id.layout_price_or_store);
        priceOrStoreLine = findViewById(R.id.line_price_or_store);
        priceLabelView = (TextView) findViewById(R.id.store_discount);
        discountTipView = (TextView) findViewById(R.id.disclount_tip);
        priceEditText = (EditText) findViewById(R.id.store_discount_text);
        priceEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }


            @Override
            public void afterTextChanged(Editable s) {
                // Stores the text under the active tab, so openTabListner can bring back each
                // tab's own price.
                if (isActivityMode) {
                    activityPriceText = s.toString();
                } else {
                    dealPriceText = s.toString();
                }
                checkPriceField();
            }
        });

        dollarSignView = (TextView) findViewById(R.id.store_disclosunt_dollar);

        reasonsLabelView = (TextView) findViewById(R.id.reasons);
        reasonsEditText = (EditText) findViewById(R.id.reasons_text);
        reasonsEditText.setHint("选填，描述折扣和推荐理由。例如：需要使用折扣码\"XXX\"，还额外送小样。面霜不油腻又很滋润。");

        bugPriceCheckBox = (CheckBox) findViewById(R.id.chk_bug_price);
        float density = getResources().getDisplayMetrics().density;
        // Converts dp to px with rounding: at density 3, 5 dp gives 15.5, cut to 15 px, and the
        // extra 4 dp of left padding gives 12 px.
        bugPriceCheckBox.setCompoundDrawablePadding((int) (density * 5 + 0.5f));
        bugPriceCheckBox.setPadding((int) (density * 4 + 0.5f) + bugPriceCheckBox.getPaddingLeft(), bugPriceCheckBox.getPaddingTop(), bugPriceCheckBox.getPaddingRight(), bugPriceCheckBox.getPaddingBottom());
        bugPriceCheckBox.setOnClickListener(v -> showBugPriceTips(v));

        categoryTitleView = (TextView) findViewById(R.id.tv_title_category);
        categoryTipView = (TextView) findViewById(R.id.disclount_category_tip);
        categoryTextView = (TextView) findViewById(R.id.category_text);
        categoryTextView.setOnClickListener(v -> onCategoryClick(v));
        imgLabelView = (TextView) findViewById(R.id.disclosure_img);
        imgTipView = (TextView) findViewById(R.id.disclosure_img_tip);
        imgTipsView = (TextView) findViewById(R.id.disclosure_img_tips);
        imageRecyclerView = (RecyclerView) findViewById(R.id.img_recyclerview);
        initImageList();
        itemTouchHelper = new ItemTouchHelper(new MyItemTouchCallback(imageAdapter).setItemRemoveListener(this));
        itemTouchHelper.attachToRecyclerView(imageRecyclerView);
        // Long press starts a drag of the pressed cell with a 70 ms vibration. Slide-back is
        // turned off so the drag is not taken as a back swipe, and onRefresh and onResume turn it
        // on again.
        imageRecyclerView.addOnItemTouchListener(new OnRecyclerItemClickListener(imageRecyclerView) {

            @Override
            public void onItemLongClick(RecyclerView.ViewHolder vh) {
                setSlideBackEnabled(false);
                // the trailing "add" cell cannot be dragged
                if (imageItems.size() <= 0 || !"add".equals(imageItems.get(imageItems.size() - 1).getUrl())
                        || vh.getLayoutPosition() != imageItems.size() - 1) {
                    itemTouchHelper.startDrag(vh);
                    VibrationUtil.vibrate(EditDisclosureActivity.this, 70L);
                }
            }
        });

        ViewGroup contentView = (ViewGroup) findViewById(R.id.edit_disclosure_content);

        doneTipsView = findViewById(R.id.layout_done_tips);
        TextView closeKeyboardTv = findViewById(R.id.tv_close_keyboard);
        closeKeyboardTv.setOnClickListener(this::onCloseKeyboardClick);

        // Moves the done bar up by the keyboard height through its bottom margin so it sits just
        // above the keyboard, and hides it when the keyboard closes.
        KeyboardHeightWatcher heightWatcher = new KeyboardHeightWatcher(contentView);
        heightWatcher.setOnSoftKeyBoardChangeListener(new KeyboardHeightWatcher.OnSoftKeyBoardChangeListener() {

            @Override
            public void onKeyboardHidden(int height) {
                System.out.println("keyBoardHide " + height);
                doneTipsView.setVisibility(View.GONE);
            }

            @Override
            public void onKeyboardShown(int height) {
                System.out.println("keyBoardShow " + height);
                ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) doneTipsView.getLayoutParams();
                if (params != null) {
                    params.bottomMargin = height;
                    doneTipsView.setLayoutParams(params);
                }
                doneTipsView.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Chinese labels and hints used when the Chinese text is chosen; openTabListner sets some of
     * the same views again on a tab switch.
     */
    @Override
    protected void setupChineseText() {
        titleView.setText("发布爆料");
        rulesTextView.setText("查看爆料规则");
        linkLabelView.setText("爆料链接");
        linkTextView.setText("必填，可自动获取点店名等信息");
        linkHintView.setText("输入爆料链接");
        linkHint2View.setText("必填，可自动获取店名等信息");
        storeNameLabel.setText("产品名");
        titleEditText.setHint("如：KitchenAid 厨房机");
        priceLabelView.setText("价格");
        priceEditText.setHint("仅数字");
        reasonsLabelView.setText("推荐理由（选填）");
        imgLabelView.setText("爆料配图");
        imgTipsView.setText("请上传清晰产品图，购物车截图还可以增加入选几率");
    }

    /**
     * English counterparts of setupChineseText for the same views.
     */
    @Override
    protected void setupEnglishText() {
        titleView.setText("Disclosure");
        rulesTextView.setText("View the disclosure rules");
        linkLabelView.setText("Disclosure Link");
        linkTextView.setText("Must fill, can auto get the name of the store and other information");
        linkHintView.setText("Enter discount links");
        linkHint2View.setText("Must fill, can auto get the name of the store and other information");
        storeNameLabel.setText("Product name");
        titleEditText.setHint("For example: KitchenAid kitchen machine");
        priceLabelView.setText("Price");
        priceEditText.setHint("Please enter the price of a single item");
        reasonsLabelView.setText("Recommended reasons");
        imgLabelView.setText("Fact illustrated");
        imgTipsView.setText("Please upload the clear product picture, and the shopping cart screenshot can also increase the chance to be selected");
    }

    /**
     * The visibility of this row tells the tabs apart: it is visible on the deal tab and gone on
     * the activity tab.
     */
    private View priceOrStoreLayout;
    private View priceOrStoreLine;

    /**
     * Title text kept per tab by openTabListner, so switching tabs restores each tab's title.
     */
    private String activityTitleCache = "";
    private String dealTitleCache = "";
    /**
     * External media store table queried by buildImageItemList; the projection lists the columns
     * that Item.valueOf reads from each row.
     */
    private static final Uri MEDIA_FILES_URI = MediaStore.Files.getContentUri("external");
    private static final String[] FILE_PROJECTION = {
            MediaStore.Files.FileColumns._ID,
            MediaStore.MediaColumns.DISPLAY_NAME,
            MediaStore.MediaColumns.MIME_TYPE,
            MediaStore.MediaColumns.SIZE,
            "duration",
    };

    /**
     * Checks the price only while the price row is visible; on the activity tab it always returns
     * true.
     */
    private boolean checkPriceField() {
        if (priceOrStoreLayout.getVisibility() == View.VISIBLE) {
            discountTipView.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(priceEditText.getText().toString().trim())) {
                priceLabelView.setTextColor(ContextCompat.getColor(EditDisclosureActivity.this, R.color.color_262626));
                discountTipView.setTextColor(ContextCompat.getColor(EditDisclosureActivity.this, R.color.color_262626));
            } else {
                priceLabelView.setTextColor(ContextCompat.getColor(activity, R.color.dm_main));
                discountTipView.setTextColor(ContextCompat.getColor(activity, R.color.dm_main));
                return false;
            }
        }
        return true;
    }

    /**
     * Turns the title label red when the trimmed title is empty and back to normal otherwise,
     * returning whether it has text.
     */
    private boolean checkTitleField() {
        if (!TextUtils.isEmpty(titleEditText.getText().toString().trim())) {
            storeNameLabel.setTextColor(ContextCompat.getColor(EditDisclosureActivity.this, R.color.color_262626));
            storeTipView.setTextColor(ContextCompat.getColor(EditDisclosureActivity.this, R.color.color_262626));
            return true;
        }else{
            storeNameLabel.setTextColor(ContextCompat.getColor(activity, R.color.dm_main));
            storeTipView.setTextColor(ContextCompat.getColor(activity, R.color.dm_main));
            return false;
        }
    }

    /**
     * Lays the images out horizontally and binds the adapter to imageItems, which syncImageItems
     * fills from imageUrls before binding.
     */
    private void initImageList(){
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        imageRecyclerView.setLayoutManager(linearLayoutManager);
        imageAdapter = new EditPostImgAdapter(this, imageItems);
        imageAdapter.setImageListener(this);
        imageAdapter.setClickLis(this);
        imageAdapter.setOnImageClickListener(index -> openImagePreview(index));
        syncImageItems();
        imageAdapter.setImages(1, imageItems);
        imageRecyclerView.setAdapter(imageAdapter);
    }


    /**
     * Unregisters the receiver and disposes the Rx subscriptions before super.onDestroy, so no
     * broadcast or late reply reaches this activity after it is destroyed.
     */
    @Override
    protected void onDestroy() {
        if (broadcastReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(broadcastReceiver);
        }
        broadcastReceiver = null;
        disposables.dispose();
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed and goes through the same leave check as the back buttons.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            goBackOrEditor();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private static final int REQUEST_CODE_CHOOSE_IMAGE = 31282;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK is handled; a cancelled add-goods or chooser screen leaves the form as it
        // was.
        if (Activity.RESULT_OK == resultCode) {
            switch (requestCode) {
                case REQUEST_ADD_GOODS:
                    messageHandler.sendEmptyMessage(MSG_FETCH_DRAFT);
                    break;
                case REQUEST_CODE_CHOOSE_IMAGE:
                    if (data != null) {
                        // The chooser may return one path as a string, or a list under the same
                        // "imagepath" key; a single path is appended, and otherwise each non-empty
                        // list entry is added.
                        latestImagePath = data.getStringExtra("imagepath");
                        if (!TextUtils.isEmpty(latestImagePath)) {
                            imageUrls.add(imageUrls.size(), latestImagePath);
                        } else {
                            ArrayList<String> results = data.getStringArrayListExtra("imagepath");
                            if (results != null) {
                                for (String item : results) {
                                    if (!TextUtils.isEmpty(item)) imageUrls.add(item);
                                }
                            }
                        }
                        // Saves the new images and the trimmed price into the draft file before
                        // refreshing the grid, so a later draft reload keeps them.
                        articleProduct.setChoseImgUrls(imageUrls);
                        articleProduct.setTitleEx(priceEditText.getText().toString().trim());
                        saveDraft(articleProduct);
                        syncImageItems();
                        imageAdapter.setImages(1, imageItems);
                        imageAdapter.notifyDataSetChanged();
                        checkInputValid();
                    }
                    break;

            }
        }
    }

}
