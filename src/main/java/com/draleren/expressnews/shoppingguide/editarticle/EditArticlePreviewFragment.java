/*
 * Shows a preview of an article draft (cover, title, image and character counts) and lets the user
 * edit its topic tags, location, brands and cover. The host passes the draft in through setDraft,
 * which binds it at once if the view exists; otherwise onViewCreated binds it later. Results from
 * the tag, brand, location and cover screens arrive in onActivityResult and are written straight
 * into the shared draft object. Tag, location and cover changes are then announced with a
 * DraftUpdatedEvent on the event bus. The newEditor flag picks between brand editing and cover
 * editing.
 */
package com.draleren.expressnews.shoppingguide.editarticle;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;


import ca.com.belvonor.android.R;

import com.CalleTo.CalleTo.ProtocalProcess.Api.Other.OtherApi;
import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.Coordinates;
import com.CalleTo.CalleTo.ProtocalProcess.Model.PribeNex.GeoAddressInfo;
import com.CalleTo.CalleTo.ProtocalProcess.Model.PribeNex.PribeNexImage;
import com.CalleTo.CalleTo.ProtocalProcess.Model.shoppingguide.ArticleDraft;
import com.CalleTo.CalleTo.ProtocalProcess.Model.shoppingguide.GuideItem;
import com.alibaba.fastjson.JSON;
import com.mb.library.ui.activity.BaseSimpleFragment;
import com.mb.library.utils.UgcUtils;
import com.draleren.expressnews.analytics.AnalyticsEvent;
import com.draleren.expressnews.analytics.AnalyticsTracker;
import com.draleren.expressnews.pribenex.compose.post.PribeNexAddBrandLayout;
import com.draleren.expressnews.pribenex.compose.post.PribeNexAddLocLayout;
import com.draleren.expressnews.pribenex.compose.post.PribeNexAddTagLayout;
import com.draleren.expressnews.more.set.AppSettings;
import com.draleren.expressnews.utils.ToastUtils;

import app.image.GlideImageLoader;

import callback.ResponseCallback;

import upload.CaptchaDialog;
import upload.CaptchaListener;

import bus.EventBus;

import location.LocationRequester;

import events.CoverStateEvent;
import events.DraftUpdatedEvent;

import topic.TopicTag;

import brand.BrandItem;

import geo.CoordinateParser;

import sheet.ActionSheet;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class EditArticlePreviewFragment extends BaseSimpleFragment {

    /**
     * Request codes matched in onActivityResult; REQUEST_ARTICLE_COVER is also the code
     * openCoverPicker starts its screen with.
     */
    private static final int REQUEST_TAG_SEARCH = 3;
    private static final int REQUEST_LOC_SEARCH = 4;
    private static final int REQUEST_BRAND_SEARCH = 5;
    private static final int REQUEST_ARTICLE_COVER = 2121;

    /**
     * These defaults match the ones onViewCreated uses when reading the arguments, so a fragment
     * without arguments acts like newInstance(true, false, true).
     */
    private boolean geoCanEdit = true;
    private boolean forceShowNearby = false;
    private boolean newEditor = true;
    /**
     * Shared with the host and changed in place by the result handlers, so the host sees edits
     * without copying them back.
     */
    private ArticleDraft draft;
    private PribeNexAddTagLayout tagLayout;
    private PribeNexAddLocLayout locationLayout;
    private ImageView coverImageView;
    private TextView titleView;
    private TextView contentInfoView;
    private PribeNexAddBrandLayout brandLayout;
    private View addBrandDivider;
    private View addImageLayout;
    private View editMoreView;

    /**
     * Set only in bindDraft, from a cover that is a local path; handed to the location layout
     * there and in onLocationResult.
     */
    private Coordinates coordinates;

    /**
     * Lookup used by applyCachedUrls to swap image URLs before the cover picker opens;
     * handleCoverResult adds an uploaded-URL to local-path entry after each successful upload.
     */
    private HashMap<String, String> imageUrlMap;

    /**
     * Stores the three flags under the same keys onViewCreated reads back. Because they live in
     * the arguments bundle, the framework keeps them when it recreates the fragment.
     */
    public static EditArticlePreviewFragment newInstance(boolean geoCanEdit, boolean forceShowNearby, boolean newEditor) {
        EditArticlePreviewFragment fragment = new EditArticlePreviewFragment();
        Bundle args = new Bundle();
        args.putBoolean("geoCanEdit", geoCanEdit);
        args.putBoolean("forceShowNearby", forceShowNearby);
        args.putBoolean("newEditor", newEditor);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.preview_article_layout, container, false);
    }

    /**
     * Clears any chosen address first (index -1, null info), in both the layout and the draft, and
     * only then hands over to the base class.
     */
    @Override
    protected void requestLocationIfNeeded() {
        applyGeoAddress(-1, null);
        super.requestLocationIfNeeded();
    }

    @Override
    protected void showDialog() {
        loadingDialog.setCancelable(false);
        loadingDialog.show();
    }

    @Override
    public void onDestroyView() {
        // Null check because onDestroyView can run on a fragment whose view fields were never
        // assigned.
        if (locationLayout != null) {
            locationLayout.cancelSearch();
        }
        super.onDestroyView();
    }

    @Override
    public void onLocationResult(Location location) {
        super.onLocationResult(location);

        // Passes the coordinates field, which only bindDraft sets, not the Location that was just
        // received.
        locationLayout.updateCoordinates(coordinates);
    }

    @Override
    public void onResume() {
        super.onResume();
        // 埋点
        AnalyticsEvent event = new AnalyticsEvent();
        event.category = "guide";
        event.source = "dm";
        AnalyticsTracker.trackEvent("dm-guide-compose-next", event);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        Bundle arguments = getArguments();
        if (arguments != null) {
            // The defaults equal the field initialisers, so a missing key keeps the current
            // behaviour.
            this.geoCanEdit = arguments.getBoolean("geoCanEdit", true);
            this.forceShowNearby = arguments.getBoolean("forceShowNearby", false);
            this.newEditor = arguments.getBoolean("newEditor", true);
        }

        coverImageView = view.findViewById(R.id.cover_img);
        titleView = view.findViewById(androidx.media.R.id.title);
        contentInfoView = view.findViewById(R.id.content_info);
        addBrandDivider = view.findViewById(R.id.add_brand_divider);
        brandLayout = view.findViewById(R.id.add_brand);
        tagLayout = view.findViewById(R.id.add_topic);
        locationLayout = view.findViewById(R.id.add_location);
        addImageLayout = view.findViewById(R.id.add_img_layout);
        editMoreView = view.findViewById(R.id.edit_article_more);

        brandLayout.setFragment(this);
        tagLayout.setFragment(this);
        locationLayout.setFragment(this);

        locationLayout.setCanEdit(geoCanEdit);

        Context context = getContext();
        if (context != null) {
            boolean showNearby = UgcUtils.isPostPositionEnabled(context);
            // Asks for a location only when the app settings hold no stored coordinates, and
            // passes this fragment as the receiver.
            if (AppSettings.getLocationCoordinates(context) == null) {
                LocationRequester.requestLocation(context, true, this);
            }
            // The nearby list shows if either the forced flag or the user's post-position setting
            // is on. Bitwise | on booleans evaluates both sides but gives the same result as ||.
            locationLayout.setShowNearby(forceShowNearby | showNearby);

            // Each pick in the location layout is copied into the draft through onLocationSelected
            // and saveGeoAddress.
            locationLayout.setLocationListener(this::onLocationSelected);
        }

        // The brand row and its divider appear only for the older editor. The new editor hides
        // them and instead makes the cover clickable below.
        if (!newEditor) {
            brandLayout.setVisibility(View.VISIBLE);
            addBrandDivider.setVisibility(View.VISIBLE);
        } else {
            brandLayout.setVisibility(View.GONE);
            addBrandDivider.setVisibility(View.GONE);
        }

        // setDraft skips binding while the view does not exist yet, so a draft handed in earlier
        // is bound here.
        if (draft != null) {
            bindDraft(draft);
        }

        if (newEditor) {
            coverImageView.setOnClickListener(this::onCoverClicked);
        }

        showLoading();
    }

    /**
     * Updates the layout at once if the view exists, then writes the flag into the arguments so a
     * recreated view reads the new value. Unlike onViewCreated, it does not combine the flag with
     * the user setting.
     */
    public void setForceShowNearby(boolean forceShowNearby) {

        if (locationLayout != null) {
            locationLayout.setShowNearby(forceShowNearby);
        }

        this.forceShowNearby = forceShowNearby;
        Bundle arguments = getArguments();
        if (arguments != null) {
            arguments.putBoolean("forceShowNearby", forceShowNearby);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Canceled or data-less results are dropped for every request code, so the current
        // selections stay as they are.
        if (resultCode != Activity.RESULT_OK || data == null) {
            return;
        }

        switch (requestCode) {
            case REQUEST_BRAND_SEARCH: {
                handleBrandResult(data);
                break;
            }
            case REQUEST_TAG_SEARCH: {
                handleTagResult(data);
                break;
            }
            case REQUEST_LOC_SEARCH: {
                // -1 when the extra is missing, the same "no list position" index used elsewhere
                // in this class.
                int index = data.getIntExtra("extra_geo_address_index", -1);
                GeoAddressInfo geoAddressInfo = (GeoAddressInfo) data.getSerializableExtra("extra_geo_address");
                applyGeoAddress(index, geoAddressInfo);
                break;
            }
            case REQUEST_ARTICLE_COVER: {
                handleCoverResult(data);
                break;
            }
        }
    }

    /**
     * Needs a context and a draft. It parses coordinates from the cover, shows the saved address,
     * fills the cover, title and counts, and sets brands (older editor only) and topic tags. When
     * the location cannot be edited, the nearby list is switched on so the saved address stays
     * visible.
     */
    private void bindDraft(ArticleDraft draft) {
        Context context = getContext();
        if (draft == null || context == null) {
            return;
        }

        String coverImageUrl = draft.coverImageUrl;
        GeoAddressInfo geoAddressInfo = draft.getGeoAddressInfo();
        // Only a non-empty local cover path is parsed, and only while the nearby list shows. For
        // example, "/storage/a.jpg" is parsed, while a value starting with "http" is skipped.
        if (!TextUtils.isEmpty(coverImageUrl) && !coverImageUrl.startsWith("http") && locationLayout.isShowNearby()) {
            coordinates = CoordinateParser.parse(coverImageUrl);
            locationLayout.updateCoordinates(coordinates);
        }

        if (geoAddressInfo != null) {
            if (!geoCanEdit) {
                locationLayout.setShowNearby(true);
            }
            locationLayout.showSelectedAddress(-1, geoAddressInfo);
        }

        showCover(coverImageUrl);
        titleView.setText(draft.title);
        contentInfoView.setText(buildContentInfo(context, draft));

        if (!newEditor) {
            brandLayout.setTagList(draft.getBrandTags());
        }
        tagLayout.setTagsFiltered(draft.getTopicTags(), true);
        locationLayout.showSelectedAddress(-1, draft.getGeoAddressInfo());
    }

    /**
     * Null and "" both count as no cover. In the new editor this shows the add-image prompt and
     * hides the edit-more view, and the other way round when a cover exists; the older editor
     * hides both. onCoverClicked relies on the prompt's visibility set here. A CoverStateEvent
     * carrying hasCover is posted on every call.
     */
    private void showCover(String coverImageUrl) {
        GlideImageLoader.loadIntoContext(coverImageView.getContext(), R.drawable.deal_placeholder, coverImageView, coverImageUrl);

        boolean hasCover = !TextUtils.isEmpty(coverImageUrl);
        if (newEditor) {
            if (!hasCover) {
                editMoreView.setVisibility(View.GONE);
                addImageLayout.setVisibility(View.VISIBLE);
            } else {
                editMoreView.setVisibility(View.VISIBLE);
                addImageLayout.setVisibility(View.GONE);
            }
        } else {
            editMoreView.setVisibility(View.GONE);
            addImageLayout.setVisibility(View.GONE);
        }

        EventBus.getInstance().post(new CoverStateEvent(false, hasCover));
    }

    /**
     * 使用已经上传成功的 URL
     */
    public void setImageUrlMap(HashMap<String, String> cachedUrls) {
        this.imageUrlMap = cachedUrls;
    }

    /**
     * Changes the draft's image objects in place. Only URLs that start with "http" and don't end
     * in ".gif" are looked up, and the URL is replaced only when the map holds a non-empty value
     * for it.
     */
    private void applyCachedUrls(List<PribeNexImage> images) {
        if (imageUrlMap == null || imageUrlMap.isEmpty()) {
            return;
        }

        for (PribeNexImage image : images) {
            String url = image.getUrl();
            if (!url.startsWith("http")) {
                continue;
            }
            if (url.endsWith(".gif")) {
                continue;
            }

            String fullUrl = imageUrlMap.get(image.getUrl());
            if (!TextUtils.isEmpty(fullUrl)) {
                image.setUrl(fullUrl);
            }
        }
    }

    /**
     * The new editor takes its counts from the draft. The older editor walks the items: an item
     * counts as one image if it has either an sdcardUrl or a url, and characters are the sum of
     * content lengths. For example, items {url, "abc"}, {sdcardUrl, no content} and {no image,
     * "hello"} give 2 images and 8 characters.
     */
    private String buildContentInfo(Context context, ArticleDraft draft) {
        int imageCount;
        int contentCount;
        if (newEditor) {
            imageCount = draft.getImageCount();
            contentCount = draft.getContentTextCount();
        } else {
            imageCount = 0;
            contentCount = 0;
            for (GuideItem item : draft.getItems()) {
                if (!TextUtils.isEmpty(item.sdcardUrl) || !TextUtils.isEmpty(item.url)) {
                    imageCount++;
                }
                if (!TextUtils.isEmpty(item.content)) {
                    contentCount += item.content.length();
                }
            }
        }

        return context.getResources().getString(R.string.article_preview_content_info, imageCount, contentCount);
    }

    public void setDraft(ArticleDraft draft) {
        this.draft = draft;

        // Runs before bindDraft, so bindDraft's check on the nearby list already sees it switched
        // on when coordinates are parsed.
        if (forceShowNearby && locationLayout != null) {
            locationLayout.setShowNearby(true);
        }

        // coverImageView is assigned only in onViewCreated, so it stands in for "view exists";
        // without a view, binding waits for onViewCreated.
        if (coverImageView != null) {
            bindDraft(draft);
        }
    }

    /**
     * Same pattern as setForceShowNearby: the layout is updated if present, and the value is kept
     * in the field and in the arguments.
     */
    public void setGeoCanEdit(boolean canEdit) {
        this.geoCanEdit = canEdit;
        if (locationLayout != null) {
            locationLayout.setCanEdit(canEdit);
        }

        Bundle arguments = getArguments();
        if (arguments != null) {
            arguments.putBoolean("geoCanEdit", canEdit);
        }
    }

    /**
     * Expects the view to exist whenever a draft is set, because it reads the layout's current
     * selection. It posts no update event.
     */
    public void saveGeoAddress() {
        if (draft != null) {
            draft.setGeoAddressInfo(locationLayout.getSelectedAddressInfo());
        }
    }

    /**
     * Malformed JSON yields null through parseTopicTags, and null clears the draft's tags. A
     * non-null result replaces the contents of the draft's existing list in place, so other
     * holders of that list see the change; if the draft has no list yet, it gets a new copy.
     */
    private void handleTagResult(Intent data) {
        String tags = data.getStringExtra("tag_list");
        List<TopicTag> topicTags = parseTopicTags(tags);

        tagLayout.setTagList(topicTags);

        // 直接修改草稿
        if (draft != null) {
            ArrayList<TopicTag> draftTopicTags = draft.getTopicTags();
            if (topicTags != null) {
                if (draftTopicTags != null) {
                    draftTopicTags.clear();
                    draftTopicTags.addAll(topicTags);
                } else {
                    ArrayList<TopicTag> topicTag =  new ArrayList<>(topicTags);
                    draft.setTopicTags(topicTag);
                }
            } else {
                if (draftTopicTags != null) {
                    draftTopicTags.clear();
                }
            }
            EventBus.getInstance().post(new DraftUpdatedEvent(draft));
        }
    }

    /**
     * Follows the same in-place replace or clear rules as handleTagResult, but parses without a
     * guard and posts no DraftUpdatedEvent.
     */
    private void handleBrandResult(Intent data) {
        String tags = data.getStringExtra("brand_list");
        List<BrandItem> brandTags = JSON.parseArray(tags, BrandItem.class);

        brandLayout.setTagList(brandTags);

        // 直接修改草稿
        if (draft != null) {
            ArrayList<BrandItem> draftBrandTags = draft.getBrandTags();
            if (brandTags != null) {
                if (draftBrandTags != null) {
                    draftBrandTags.clear();
                    draftBrandTags.addAll(brandTags);
                } else{
                    ArrayList<BrandItem> brandTagsList = new ArrayList<>(brandTags);
                    draft.setBrandTags(brandTagsList);
                }
            } else {
                if (draftBrandTags != null) {
                    draftBrandTags.clear();
                }
            }
        }
    }

    /**
     * An empty path only shows a toast. Otherwise it shows the blocking dialog and uploads the
     * single file. On success the local file is shown as the cover, while the draft stores the
     * returned URL.
     */
    private void handleCoverResult(Intent intent) {
        if (intent == null) {
            return;
        }

        String imagePath = intent.getStringExtra("imagepath");
        if (TextUtils.isEmpty(imagePath)) {
            ToastUtils.showToast("选取的封面图片丢失啦");
            return;
        }

        final OtherApi api = new OtherApi(getContext());

        setLoadingText("图片上传中...");
        showDialog();

        // 上传
        final ArrayList<String> paths = new ArrayList<>();
        paths.add(imagePath);
        api.upload(CaptchaDialog.fromPaths(paths),
                new ResponseCallback() {
                    @Override
                    public void onResponse(Object response, Object extra) {

                        if (response instanceof CaptchaListener) {
                            CaptchaListener listener = (CaptchaListener) response;
                            if (listener.isSuccess() && listener.getResponseData() != null) {
                                String[] imageUrls = listener.getResponseData().getImageurls();
                                // paths holds one entry, so exactly one returned URL is required.
                                // Any other count leaves the cover unchanged, though the dialog is
                                // still dismissed.
                                if (imageUrls != null && imageUrls.length == paths.size()) {
                                    String sdcardPath = imagePath;
                                    String localUrl = imageUrls[0];
                                    showCover(sdcardPath);
                                    draft.coverImageUrl = localUrl;
                                    EventBus.getInstance().post(new DraftUpdatedEvent(draft));
                                    if (imageUrlMap == null) {
                                        imageUrlMap = new HashMap<>();
                                    }
                                    // Keyed by the uploaded URL and pointing to the local file
                                    // path.
                                    imageUrlMap.put(localUrl, sdcardPath);
                                }
                            } else {
                                // The failure toast appears only when the response has the
                                // expected type but reports failure or carries no data; other
                                // response types just close the dialog.
                                com.mb.library.utils.ToastUtils.showErrorToast("图片上传失败");
                            }
                        }

                        // Reached on every onResponse path, so the non-cancelable dialog always
                        // closes.
                        dismissLoading();
                    }

                    @Override
                    public void onError(Object error, Object extra) {
                        dismissLoading();
                        com.mb.library.utils.ToastUtils.showErrorToast("图片上传失败");
                    }
                }, null);
    }

    /**
     * Swallows parse failures and returns null, which handleTagResult treats as "clear all tags".
     */
    private List<TopicTag> parseTopicTags(String tags) {
        try {
            return JSON.parseArray(tags, TopicTag.class);
        } catch (Exception e) {
            // ignore
            return null;
        }
    }

    private void onCoverClicked(View view) {
        // The visible add-image prompt means there is no cover (see showCover), so the picker
        // opens straight away. Otherwise a sheet offers to change or delete the image.
        if (addImageLayout.getVisibility() == View.VISIBLE) {
            openCoverPicker();
        } else {
            new ActionSheet(view.getContext())
                    .addItem("更换图片", this::onChangeImageClicked)
                    .addItem("删除图片", this::onDeleteImageClicked)
                    .show();
        }
    }

    /**
     * The argument is unused; saveGeoAddress reads the selection back from the layout.
     */
    private void onLocationSelected(GeoAddressInfo geoAddressInfo) {
        saveGeoAddress();
    }

    /**
     * index -1 with null info clears the address, as requestLocationIfNeeded does. The location
     * search result calls this with the picked entry.
     */
    private void applyGeoAddress(int index, GeoAddressInfo geoAddressInfo) {
        if (locationLayout != null) {
            locationLayout.showSelectedAddress(index, geoAddressInfo);
        }
        if (draft != null) {
            draft.setGeoAddressInfo(geoAddressInfo);
            EventBus.getInstance().post(new DraftUpdatedEvent(draft));
        }
    }

    /**
     * Needs a draft. Its images get their cached URLs swapped in and are sent as JSON; with no
     * images, the picker gets no list.
     */
    private void openCoverPicker() {
        Intent intent = new Intent(getContext(), ArticleCoverPickerActivity.class);
        ArrayList<PribeNexImage> imageList = draft.getImages();
        if (imageList != null && !imageList.isEmpty()) {
            applyCachedUrls(imageList);
            intent.putExtra("image_list", JSON.toJSONString(imageList));
        }
        startActivityForResult(intent, REQUEST_ARTICLE_COVER);
    }

    private void onChangeImageClicked(View view) {
        openCoverPicker();
    }

    private void onDeleteImageClicked(View view) {
        clearCover();
    }

    /**
     * showCover(null) brings back the add-image prompt and posts CoverStateEvent with no cover
     * before the draft is cleared and announced.
     */
    private void clearCover() {
        showCover(null);
        draft.coverImageUrl = null;
        EventBus.getInstance().post(new DraftUpdatedEvent(draft));
    }
}
