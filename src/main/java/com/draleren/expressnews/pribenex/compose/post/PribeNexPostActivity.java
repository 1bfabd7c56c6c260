package com.draleren.expressnews.pribenex.compose.post;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.location.Location;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatCheckedTextView;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import ca.com.belvonor.android.R;

import com.CalleTo.CalleTo.ProtocalProcess.Api.ApiResponse;
import com.CalleTo.CalleTo.ProtocalProcess.Api.DisclosureCheckResult;
import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.Coordinates;
import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.DealInfo2;
import com.CalleTo.CalleTo.ProtocalProcess.Model.PribeNex.GeoAddressInfo;
import com.CalleTo.CalleTo.ProtocalProcess.Model.PribeNex.LabelLink;
import com.CalleTo.CalleTo.ProtocalProcess.Model.PribeNex.PribeNex;
import com.CalleTo.CalleTo.ProtocalProcess.Model.PribeNex.PribeNexImage;
import com.CalleTo.CalleTo.ProtocalProcess.Model.PribeNex.PribeNexLabel;
import com.CalleTo.CalleTo.ProtocalProcess.Model.PribeNex.UgcEditConstraint;
import com.CalleTo.CalleTo.ProtocalProcess.Model.shoppingguide.ArticleProduct;
import com.CalleTo.CalleTo.ProtocalProcess.Model.shoppingguide.ShoppingGuideItem;
import com.alibaba.fastjson.JSON;
import com.h6ah4i.android.widget.advrecyclerview.animator.DraggableItemAnimator;
import com.mb.library.app.App;
import com.mb.library.ui.widget.CheckableImageButton;
import com.mb.library.ui.widget.CustomLoadingBar;
import com.mb.library.ui.widget.MultiButtonDialog;
import com.mb.library.utils.AppFlavorUtils;
import com.mb.library.utils.KeyboardUtils;
import com.mb.library.utils.LocationPermissionHelper;
import com.mb.library.utils.ScreenUtils;
import com.mb.library.utils.UgcUtils;
import com.mb.library.utils.WindowResizeFixer;
import com.draleren.expressnews.analytics.AnalyticsTracker;
import com.draleren.expressnews.dataengine.db.AppDatabase;
import com.draleren.expressnews.dataengine.ugc.PribeNexDataManager;
import com.draleren.expressnews.dataengine.ugc.UgcDataEngine;
import com.draleren.expressnews.kotlin.repository.net.callback.RequestCallbackWrapperForJava;
import com.draleren.expressnews.kotlin.repository.net.utils.ViewModelExKt;
import com.draleren.expressnews.pribenex.ArticlePostSendService;
import com.draleren.expressnews.pribenex.PribeNexBaseActivity;
import com.draleren.expressnews.pribenex.compose.editphoto.addtip.ActivityPribeNexAddTip;
import com.draleren.expressnews.pribenex.compose.editphoto.addtip.AtUserTipHelper;
import com.draleren.expressnews.pribenex.compose.editphoto.addtip.PribeNexSearchTipActivity;
import com.draleren.expressnews.pribenex.compose.post.atuser.ActivitySearchAtUser;
import com.draleren.expressnews.pribenex.tipview.ImageTipItem;
import com.draleren.expressnews.pribenex.view.UgcEditText;
import com.draleren.expressnews.more.set.AppSettings;
import com.draleren.expressnews.shoppingguide.editarticle.postdeal.AddGoodsActivity;
import com.draleren.expressnews.shoppingguide.editarticle.postdeal.EditGoodActivity;
import com.draleren.expressnews.user.UserSession;
import com.draleren.expressnews.utils.ToastUtils;

import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;

import java.io.File;
import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;

import com.h6ah4i.android.widget.advrecyclerview.utils.WrapperAdapterUtils;
import bus.EventBus;
import callback.RequestCallback;
import executor.AsyncTaskRunner;
import logging.Logger;
import crash.CrashReporter;
import app.spcategory.dao.UgcDraftDao;
import sheet.ActionSheet;
import dialog.ConfirmDialog;
import app.model.welcome.CategoriesResponse;
import app.disclosure.Disclosure;
import app.disclosure.DisclosureDraft;
import display.DensityUtils;
import com.h6ah4i.android.widget.advrecyclerview.draggable.RecyclerViewDragDropManager;
import entity.DraftEntity;
import draftstore.DraftStorage;
import encourage.CoinPrizeInfo;
import events.UgcEvent;
import storage.FileUtils;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import app.net.model.ArticleLink;
import app.net.model.BrandLink;
import app.net.model.LinkItem;
import app.net.model.LocationLink;
import app.net.model.OtherLink;
import app.net.model.PostLink;
import app.net.model.SpLink;
import app.net.model.UrlLink;
import app.net.model.UserLink;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import com.mb.library.utils.NetworkUtils2;
import app.category.ColumnCache;
import config.AppFlags;
import io.reactivex.rxjava3.core.Observable;
import app.deeplink.DeepLinkRouter;
import app.search.SearchCondition;
import app.discover.SpItem;
import tags.MoonShowTagManager;
import topic.TopicTag;
import app.model.UserProfile;
import workers.WorkerSchedulers;

/**
 * Implements PostImagesAdapter.ItemActionListener so the image strip reports add, click and delete
 * taps back here; the adapter is built over the same imageTips list, so code here mutates
 * imageTips and then notifies the wrapped adapter.
 */
public class PribeNexPostActivity extends PribeNexBaseActivity implements PostImagesAdapter.ItemActionListener {
    private static final String TAG = PribeNexPostActivity.class.getSimpleName();
    /**
     * Images in display order. The adapter holds this exact list, and savePribeNex, hasValidImage
     * and onSaveInstanceState all read it, so it is cleared and refilled in place, never
     * reassigned.
     */
    private final ArrayList<ImageTipItem> imageTips = new ArrayList<>();
    /**
     * Per-image edit records from the tip editor. In a new post it is assumed to line up
     * index-for-index with imageTips (onImageMoved only reorders it when the sizes match); in
     * re-edit mode entries are found by path through findTipIndex instead.
     */
    private final ArrayList<ActivityPribeNexAddTip.EditInfo> editInfoList = new ArrayList<>();
    /**
     * Ids of server-side images removed while re-editing; savePribeNex sends this list only when
     * isReedit is true and sends null otherwise. onSaveInstanceState casts it to ArrayList, which
     * holds because it is created as one here.
     */
    private final List<Integer> deletePhotoIds = new ArrayList<>();
    private boolean showWatermark = false;
    /**
     * Index of the image handed to the tip editor, or -1 when the editor was opened for the whole
     * list or the picker was used. handleIntent reads it to choose between replacing one image and
     * appending, then resets it to -1.
     */
    private int clickPos = -1;
    private View rightBtn;
    private TextView remainCountText;
    private EditText titleEdit;
    private UgcEditText contentEdit;
    private TextView backText;
    private TextView centerText;
    private AppCompatCheckedTextView rightText;

    private AppCompatCheckedTextView atUserCheck, addTagCheck;
    private PribeNexAddTagLayout tagLayout;
    private PribeNexAddLocLayout locationLayout;
    private View blockReasonLayout;

    private PribeNexAddDisclosureLayout disclosureLayout;

    private View addLayout;
    /**
     * View to refocus, with the keyboard shown, on the next onResume after a picker returns; it is
     * cleared once used.
     */
    private View lastFocusView;

    private Activity activity;
    /**
     * False until the first onResume, which puts focus on the title; later resumes restore
     * lastFocusView instead.
     */
    private boolean hasFocused = false;
    private RecyclerView recyclerView;
    private RecyclerView.Adapter adapter;
    private RecyclerViewDragDropManager dragManager;
    private RecyclerView.LayoutManager layoutManager;
    private DraftEntity draftEntity;
    private PribeNex pribeNex;
    private boolean isReedit;
    private String postId;
    private String publicTestId;
    private String geoRelationId;
    private PribeNexDataManager dataManager;
    /**
     * deals and dealIds are kept in step: setDeals refills both, the delete dialog removes from
     * both, and request 102 adds to both.
     */
    private final ArrayList<DealInfo2> deals = new ArrayList<>();
    private final ArrayList<String> dealIds = new ArrayList<>();
    private AddDealSubAdapter dealAdapter;
    private View addDealLayout;
    private CheckableImageButton dealIcon;
    private AppCompatCheckedTextView dealTitleText;
    private View addDealEntry;
    private View dragTipsView;
    private ImageView addDealTipsIcon;
    private CoinPrizeInfo prizeInfo;
    /**
     * Minimum number of images before publishing. A value from the passthrough bundle is clamped
     * to 1..9, while a draft's UgcEditConstraint in bindPribeNex replaces it as stored.
     */
    private int picLimit = 1;
    /**
     * Minimum trimmed body length; compared with content.trim().length() in publish,
     * validateBeforePublish and the post-button state.
     */
    private int wordLimit = 5;
    private String wordTips;
    /**
     * Relation type passed to getGeoAddress together with geoRelationId; the bundle may override
     * it, with 2 as its default there too.
     */
    private int geoRelationType = 2;
    private boolean geoCanEdit = true;
    /**
     * Default uncaught-exception handler in place before onCreate installed CrashHandler;
     * onDestroy puts it back.
     */
    private Thread.UncaughtExceptionHandler previousExceptionHandler;
    /**
     * Collects every Rx subscription started here (post fetch, geo lookups, disclosure check,
     * event bus) so onDestroy can drop them in one clear().
     */
    private final CompositeDisposable disposables = new CompositeDisposable();

    /**
     * Shows the looked-up address. Type 3 is the path from getUserGeoAddress in loadPribeNex; only
     * there, and only with a non-null result, are the nearby list and editing switched on, while
     * type 2 keeps whatever setCanEdit readIntentExtras applied.
     */
    private void applyGeoInfo(GeoAddressInfo geoInfo, int type) {
        locationLayout.showSelectedAddress(-1, geoInfo);
        if (3 == type && geoInfo != null) {
            locationLayout.setShowNearby(true);
            locationLayout.setCanEdit(true);
        }
    }

    /**
     * Snapshots the whole screen into a new PribeNex, wraps it in a DraftEntity with the given
     * state and inserts it. With inMain true the insert runs synchronously and the result is id >
     * 0; with false it is queued on AsyncTaskRunner and true is returned before the write happens.
     * needReject controls whether disclosure data is attached. Callers: publish (state 1),
     * back-save (0), onPause and CrashHandler (6).
     */
    @SuppressLint("NewApi")
    private boolean savePribeNex(int state, boolean needReject, boolean inMain) {
        PribeNex newShow = new PribeNex();
        newShow.setShowWatermark(showWatermark);

        newShow.setTitle(titleEdit.getText().toString());
        // buildDescription converts display tokens to their stored form and fills selectedLinks
        // with the ids of tokens still in the text, so the loop below drops tip links whose token
        // the user has deleted.
        final List<String> selectedLinks = new ArrayList<>();
        String description = buildDescription(selectedLinks);
        newShow.setNewDescription(description);
        final List<LabelLink> tipLinkList = contentEdit.getTipLinks();
        final List<LabelLink> selectedTips = new ArrayList<>();
        for (LabelLink link : tipLinkList) {
            if (selectedLinks.contains(link.getLinkId())) {
                selectedTips.add(link);
            }
        }
        newShow.setLinks(selectedTips);

        // A tag with an empty id is only reported; the list is still saved unchanged.
        final ArrayList<TopicTag> tagList = tagLayout.getTagList();
        if (tagList != null) {
            boolean hasEmpty = false;
            for (TopicTag tag : tagList) {
                if (TextUtils.isEmpty(tag.getId())) {
                    hasEmpty = true;
                    break;
                }
            }
            if (hasEmpty) {
                CrashReporter.report(new Throwable("PribeNexPost savePribeNex get empty id for tag:" + JSON.toJSONString(tagList)));
            }
        }
        newShow.setTopicTags(tagList);

        ArrayList<PribeNexImage> images = new ArrayList<>();
        // Images with an empty path are skipped. A local image whose file is missing or empty is
        // first added and then removed again as the last element, so only readable local files and
        // remote URLs reach the draft.
        for (ImageTipItem item : imageTips) {
            String path = item.getImagePath();
            if (TextUtils.isEmpty(path)) {
                CrashReporter.report(new Throwable("PribeNexPost savePribeNex get empty path for:" + JSON.toJSONString(item)));
                continue;
            }
            PribeNexImage image = new PribeNexImage();
            image.setTips(item.getTipInfoList());
            image.setUrl(path);
            image.setViewOrder(item.getViewOrder());
            image.setId(item.getId());
            image.setWidth(item.getWidth());
            image.setHeight(item.getHeight());
            image.setLat(item.getLat());
            image.setLon(item.getLon());
            images.add(image);

            // Local means neither flagged as a network URL nor starting with http; remote images
            // are kept without a file check.
            if (!item.isNeturl() && !path.startsWith("http")) {
                File f = new File(path);
                if (!f.exists() || f.length() <= 0) {
                    CrashReporter.report(new Throwable("PribeNexPost savePribeNex get invalid file:,path:"
                            + path + ",exist:" + f.exists() + ",size:" + f.getTotalSpace()
                            + ",permission:" + LocationPermissionHelper.isPermissionGranted("android.permission.WRITE_EXTERNAL_STORAGE")));
                    images.remove(images.size() - 1);
                }
            }
        }
        newShow.setImages(images);
        newShow.setPublishedTime(System.currentTimeMillis());
        // Reuses the draft id of the loaded draft so repeated saves carry the same id; a fresh
        // screen gets a newly generated one.
        if (pribeNex == null || TextUtils.isEmpty(pribeNex.getDraftId())) {
            newShow.setDraftId(DraftEntity.generateDraftId(true));
        } else {
            newShow.setDraftId(pribeNex.getDraftId());
        }
        if (isReedit) {
            if (pribeNex != null && pribeNex.getId() != null) {
                newShow.setId(pribeNex.getId());
            }
            newShow.setDeletePhotoList(deletePhotoIds);
        } else {
            newShow.setDeletePhotoList(null);
        }

        // A loaded post keeps its own public-test id and constraint. Otherwise a constraint is
        // built from the current limits so that reopening the draft restores the same picLimit,
        // wordLimit, wordTips and geoCanEdit in bindPribeNex.
        if (pribeNex != null) {
            newShow.setPublicTestId(pribeNex.getPublicTestId());
            newShow.setUgcEditConstraintData(pribeNex.getUgcEditConstraintData());
        } else {
            newShow.setPublicTestId(publicTestId);
            UgcEditConstraint constraint = new UgcEditConstraint();
            constraint.setPicLimit(picLimit);
            constraint.setWordLimit(wordLimit);
            constraint.setWordTips(wordTips);
            constraint.setGeoCanEdit(geoCanEdit);
            newShow.setUgcEditConstraintData(constraint);
        }

        newShow.setGeoAddressInfo(locationLayout.getSelectedAddressInfo());
        newShow.setDeals(deals);
        DraftEntity draft = new DraftEntity();
        draft.setAuthorId(UserSession.getCachedId());
        draft.setIsReedit(isReedit);
        draft.setState(state);

        // The disclosure draft is attached only when the post may carry one and the checkbox
        // allows it. A new post always may; a re-edit only if the loaded post has no old-style
        // Disclosure. For publishing (state 1) the box must be enabled and checked; for other
        // states enabled is enough, so an unchecked box is saved with itemChecked false and
        // restored unchecked. Example: new post, state 0, box enabled but unchecked gives true &
        // true, so an edit disclosure is saved.
        if (needReject) {
            boolean anonymity;
            if (isReedit) {
                anonymity = pribeNex != null && pribeNex.getDisclosure() == null;
            } else {
                anonymity = true;
            }
            boolean publishBroadcast = disclosureLayout.isCheckBoxEnabled() && (state != 1 || disclosureLayout.isCheckBoxChecked());
            anonymity = anonymity & publishBroadcast;
            // For draft states the old-style Disclosure of the loaded post is carried over
            // unchanged; a publish (state 1) does not copy it.
            if (pribeNex != null && state != 1) {
                newShow.setDisclosure(pribeNex.getDisclosure());
            }
            if (anonymity) {
                DisclosureDraft disclosureV2 = new DisclosureDraft();
                disclosureV2.setType("post");
                disclosureV2.setOriginalUrl(disclosureLayout.getLink());
                if (disclosureLayout.getSelectedCategory() != null) {
                    disclosureV2.setCategoryId(disclosureLayout.getSelectedCategory().getId());
                }
                disclosureV2.setDisCategory(disclosureLayout.getSelectedCategory());
                disclosureV2.setItemChecked(disclosureLayout.isCheckBoxChecked());
                newShow.setEditDisclosure(disclosureV2);
            }
        }
        // Extra id, create time and the temp data id are set after fillDraftEntity, so these
        // values are the ones stored.
        DraftEntity.fillDraftEntity(draft, newShow);
        // Autosaves (state 6) are stored under the data id temp_post, which deleteTempDraft
        // removes on every onResume, so they only survive if the user does not return to this
        // screen.
        if (state == 6) {
            draft.setDataId("temp_post");
        }
        // draftEntity carries the deal link set from extra_deal and, when it came from the
        // database (id > 0), its original create time.
        if (draftEntity != null) {
            draft.setExtraId(draftEntity.getExtraId());
            draft.setExtraIdType(draftEntity.getExtraIdType());
            if (draftEntity.getId() > 0) {
                draft.setCreateTime(draftEntity.getCreateTime());
            }
        }
        boolean success;
        // Synchronous path: the insert runs on the calling thread, so the return value reflects
        // the write; a failure shows a toast and is reported.
        if (inMain) {
            long id = AppDatabase.getInstance(this).getDraftDao()
                    .insert(draft);
            success = id > 0;
            if (!success) {
                ToastUtils.showToast("保存失败");
                CrashReporter.report(new Throwable("PribeNexPost savePribeNex save sp failed,state:" + state));
            }
        } else {
            // Asynchronous path used by onPause: success is assumed, since the insert has not run
            // yet when this returns.
            success = true;
            AsyncTaskRunner.execute(() -> saveDraftEntity(draft));
        }

        return success;
    }

    private void saveDraftEntity(DraftEntity draft) {
        AppDatabase.getInstance(this).getDraftDao().insert(draft);
    }

    /**
     * True as soon as any of title, body, tags, images, deals or a selected address is present. It
     * decides whether the exit sheet offers saving and whether onPause and CrashHandler write a
     * draft.
     */
    private boolean hasUnsavedContent() {
        if (!TextUtils.isEmpty(titleEdit.getText().toString())) {
            return true;
        }
        if (!TextUtils.isEmpty(contentEdit.getText().toString())) {
            return true;
        }
        List<TopicTag> list = tagLayout.getTagList();
        if (list != null && !list.isEmpty()) {
            return true;
        }
        if (!imageTips.isEmpty()) {
            return true;
        }
        if (!deals.isEmpty()) {
            return true;
        }
        return locationLayout.getSelectedAddressInfo() != null;
    }

    /**
     * Sets the checked look of the post button. Example: picLimit 1, wordLimit 5, one image and a
     * body of hello gives checked; when the disclosure box is enabled and checked a non-empty
     * title (not trimmed here) is also needed. The button's click handler does not read this
     * state.
     */
    private void updatePostButtonState() {
        if (null == contentEdit || null == contentEdit.getText()) {
            return;
        }
        String content = contentEdit.getText().toString();
        boolean acceptable = imageTips.size() >= picLimit && content.trim().length() >= wordLimit;
        if (disclosureLayout != null) {
            if (disclosureLayout.isCheckBoxEnabled() && disclosureLayout.isCheckBoxChecked()) {
                if (null == titleEdit) {
                    return;
                }
                String title = titleEdit.getText().toString();
                rightText.setChecked(acceptable && !TextUtils.isEmpty(title));
            } else {
                rightText.setChecked(acceptable);
            }
        } else {
            rightText.setChecked(acceptable);
        }
    }

    private void convertAtUsers() {
        String description = pribeNex.getDescription();
        final List<LabelLink> newLinkList = new ArrayList<>();
        List<UserLink> userList = pribeNex.getAtUsers();
        for (UserLink user : userList) {
            user.setType("user");
            description = description.replace("@" + user.getName(), user.getMatchNewName());
            LabelLink link = new LabelLink();
            link.setLinkId(user.getLinkId());
            link.setName(user.getName());
            link.setType("user");
            if (!newLinkList.contains(link)) {
                newLinkList.add(link);
            }
        }
        pribeNex.setNewDescription(description);
        pribeNex.setLinks(newLinkList);
        pribeNex.setDescription("");
        pribeNex.setAtUsers(null);
    }

    /**
     * Disclosure checkbox listener; passes the new value straight on so the button state uses it
     * rather than reading the layout again.
     */
    private void onCheckChanged(CompoundButton compoundButton, boolean isChecked) {
        updateCheckedState(isChecked);
    }

    /**
     * Validation runs in a fixed order and stops at the first failure with a toast: image count,
     * then (only with needReject and the disclosure box checked) title, link and category, then
     * body length, readable images, network and finally any draft of this user already in state 1
     * or 3. With needReject false the disclosure checks are skipped here and savePribeNex attaches
     * no disclosure data.
     */
    private void publish(View view, boolean needReject) {
        AnalyticsTracker.trackEvent("dm-ugc-click", "click-dm-ugc-compose-publishbutton");
        if (imageTips.size() < picLimit) {
            ToastUtils.showToastWithDuration(getString(R.string.hint_not_less_photos_cn, picLimit), Gravity.CENTER);
            return;
        }
        if (needReject && disclosureLayout != null && disclosureLayout.isCheckBoxEnabled() && disclosureLayout.isCheckBoxChecked()) {
            String title = titleEdit.getText().toString().trim();
            if (title.length() < 1) {
                ToastUtils.showToastWithDuration("请输⼊标题", Gravity.CENTER);
                return;
            }
            String link = disclosureLayout.getLink();
            if (TextUtils.isEmpty(link)) {
                ToastUtils.showToastWithDuration("请输⼊爆料链接", Gravity.CENTER);
                return;
            }
            if (disclosureLayout.getSelectedCategory() == null) {
                ToastUtils.showToastWithDuration("请选择爆料分类", Gravity.CENTER);
                return;
            }
        }
        if (null != contentEdit && null != contentEdit.getText()) {
            String desc = contentEdit.getText().toString().trim();
            if (desc.length() < wordLimit) {
                ToastUtils.showToastWithDuration(getString(R.string.hint_not_less_words_cn, wordLimit), Gravity.CENTER);
                AnalyticsTracker.trackEvent("PribeNex-PostCompose-WrongContent5");
                return;
            }
        }

        if (!hasValidImage()) {
            ToastUtils.showToast(getString(R.string.post_send_hint_no_image));
            return;
        }

        if (!NetworkUtils2.isNetworkAvailable(this)) {
            ToastUtils.showToastWithDuration(getString(R.string.ugc_send_hint_no_network), Gravity.CENTER);
            return;
        }

        // publish writes drafts with state 1 itself, so an earlier publish that is still a state-1
        // draft blocks a new one. This count query runs on the calling thread.
        int count = AppDatabase.getInstance(this)
                .getDraftDao()
                .countByStates(UserSession.getCachedId(), 1, 3);
        if (count > 0) {
            ToastUtils.showToastFromResId(R.string.ugc_send_hint_task_in_progress);
            return;
        }
        // Side effects run only after every check passes: remember the tags, delete cached edit
        // files (not the originals), remove old re-edit drafts for this post id in the background,
        // then save state 1 synchronously so the row exists before the send service is enqueued.
        MoonShowTagManager.saveSearchedTags(this, tagLayout.getTagList());
        deleteCachedPhotos(false);
        deleteDraftAsync();
        savePribeNex(1, needReject, true);
        ArticlePostSendService.enqueue(this, new Intent());
        DeepLinkRouter.openPribeNexFeedTab(this);
        finish();

        finishWithBroadcast();
    }

    /**
     * Sends a local broadcast with action finish_photo, for any receiver registered for it, and
     * then finishes this screen.
     */
    private void finishWithBroadcast() {
        LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("finish_photo"));
        finish();
    }

    /**
     * Returns true at the first usable image. A remote image counts when it has an id not listed
     * in deletePhotoIds; otherwise it is reported and falls through to the file check. A local
     * image counts when its file exists and is non-empty. An empty imageTips list returns false
     * after reporting the list, the deletions and the image directory contents.
     */
    private boolean hasValidImage() {
        for (ImageTipItem item : imageTips) {
            String imagePath = item.getImagePath();
            if (TextUtils.isEmpty(imagePath)) {
                continue;
            }
            if (item.isNeturl() || imagePath.startsWith("http")) {
                Integer id = item.getId();
                if (id != null && !deletePhotoIds.contains(id)) {
                    return true;
                }
                CrashReporter.report(new Throwable("PribeNexPost hasValidImage get unexpected tip:"
                        + JSON.toJSONString(item) + ",deleteList:" + JSON.toJSONString(deletePhotoIds)));
            }
            File file = new File(imagePath);
            if (file.exists() && file.length() > 0) {
                return true;
            }
        }
        String[] files = new File(FileUtils.IMAGE_DIR).list();
        CrashReporter.report(new Throwable("PribeNexPost hasValidImage failed to get valid image,imageList:"
                + JSON.toJSONString(imageTips) + ",deleteList:" + JSON.toJSONString(deletePhotoIds) +
                ",editImageList:" + JSON.toJSONString(editInfoList) + ",reedit:" + isReedit +
                ",permission:" + LocationPermissionHelper.isPermissionGranted("android.permission.WRITE_EXTERNAL_STORAGE") +
                ",files:" + (files != null ? JSON.toJSONString(files) : "null") + ",path:" + FileUtils.IMAGE_DIR));
        return false;
    }

    /**
     * Same local checks as publish, minus the network and pending-draft checks, used before the
     * disclosure link is sent to the server so local errors are shown without a request.
     */
    private boolean validateBeforePublish() {
        if (imageTips.size() < picLimit) {
            ToastUtils.showToastWithDuration(getString(R.string.hint_not_less_photos_cn, picLimit), Gravity.CENTER);
            return false;
        }
        if (disclosureLayout != null && disclosureLayout.isCheckBoxEnabled() && disclosureLayout.isCheckBoxChecked()) {
            String title = titleEdit.getText().toString().trim();
            if (title.length() < 1) {
                ToastUtils.showToastWithDuration("请输⼊标题", Gravity.CENTER);
                return false;
            }
            String link = disclosureLayout.getLink();
            if (TextUtils.isEmpty(link)) {
                ToastUtils.showToastWithDuration("请输⼊爆料链接", Gravity.CENTER);
                return false;
            }
            if (disclosureLayout.getSelectedCategory() == null) {
                ToastUtils.showToastWithDuration("请选择爆料分类", Gravity.CENTER);
                return false;
            }
        }
        if (null != contentEdit && null != contentEdit.getText()) {
            String desc = contentEdit.getText().toString().trim();
            if (desc.length() < wordLimit) {
                ToastUtils.showToastWithDuration(getString(R.string.hint_not_less_words_cn, wordLimit), Gravity.CENTER);
                AnalyticsTracker.trackEvent("PribeNex-PostCompose-WrongContent5");
                return false;
            }
        }

        if (!hasValidImage()) {
            ToastUtils.showToast(getString(R.string.post_send_hint_no_image));
            return false;
        }

        return true;
    }

    /**
     * Checks the disclosure link on the io scheduler and handles the answer on the main thread;
     * the subscription is kept in disposables so onDestroy drops it.
     */
    private void submitDisclosure(String link) {
        Disposable disposable = UgcDataEngine.getInstance().checkDisclosureLink(link)
                .subscribeOn(WorkerSchedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onPublishResult, this::onPublishError);
        disposables.add(disposable);
    }

    /**
     * Any failure of the link check goes to the base class's onRequestError with null arguments.
     */
    private void onPublishError(Throwable throwable) throws Throwable {
        onRequestError(null, null);
    }

    /**
     * Code 0 publishes with disclosure checks. Any other code shows the server's message with a
     * continue button, which publishes with needReject false, so no disclosure data is saved, and
     * a cancel button. An unsuccessful response or null data does nothing.
     */
    private void onPublishResult(ApiResponse response) throws Throwable {
        if (response.isSuccess()) {
            DisclosureCheckResult data = (DisclosureCheckResult) response.getData();
            if (data != null) {
                if (data.getCode() == 0) {
                    publish(rightBtn, true);
                } else {
                    AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.Custom_AlertDialog_Light_Theme);
                    builder.setMessage(data.getMsg());
                    builder.setPositiveButton("继续发布", (dialog, which) -> onContinuePublish(dialog, which));
                    builder.setNegativeButton("取消", (dialog, which) -> dismissDialog(dialog, which));
                    AlertDialog alertDialog = builder.create();
                    alertDialog.show();
                }
            }
        }
    }

    private void onContinuePublish(DialogInterface dialogInterface, int which) {
        dialogInterface.dismiss();
        publish(rightBtn, false);
    }

    private static void dismissDialog(DialogInterface dialogInterface, int which) {
        dialogInterface.dismiss();
    }

    /**
     * Subscribes to the app event bus on the main thread; only UgcEvent values are handled and
     * errors are just printed.
     */
    private void checkLoginState() {
        Disposable disposable = EventBus.getInstance().toObservable()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onRxEvent, Throwable::printStackTrace);
        disposables.add(disposable);
    }

    private void onRxEvent(Object o) throws Throwable {
        if (o instanceof UgcEvent) {
            handleTagUpdateEvent((UgcEvent) o);
        }
    }

    /**
     * Type 3 events carry an edited label. The matching tip link is found by equals, and the
     * in-editor token is rebuilt with the old name before setName changes it, because the old
     * token text is needed to find and replace the occurrence. SpLink match items whose extra
     * equals the label are pointed at the updated link.
     */
    private void handleTagUpdateEvent(UgcEvent event) {
        if (event.getType() == 3) {
            LabelLink tag = AtUserTipHelper.toLabel(event.getData())
                    .getLabelLinkView();
            syncDraftTipLink(tag);
            List<LabelLink> list = contentEdit.getTipLinks();
            if (list == null || list.isEmpty()) {
                return;
            }
            int index = list.indexOf(tag);
            if (index >= 0) {
                LabelLink link = list.get(index);
                String oldName = link.getName();
                String old = getString(R.string.sp_tag_in_edit, link.getLinkId(), oldName);
                String newName = tag.getContentTipName();
                String newStr = getString(R.string.sp_tag_in_edit, tag.getLinkId(), newName);
                link.setName(tag.getContentTipName());
                link.setExtendInfo(tag.getExtendInfo());
                link.setSubType(tag.getSubType());
                link.setSourceData(tag.getSourceData());
                List<LinkItem> matchList = contentEdit.getMatchDataList();
                for (LinkItem linkItem : matchList) {
                    if (linkItem instanceof SpLink && tag.equals(linkItem.getExtra())) {
                        linkItem.setExtra(link);
                        linkItem.setName(link.getName());
                    }
                }

                // The whole body text is rebuilt with the token replaced and set again, which
                // drops the cursor position.
                String newText = contentEdit.getEditableText().toString()
                        .replace(old, newStr);
                contentEdit.setFormatText(newText);
            }
        }
    }

    /**
     * Builds the vertical deal list over the deals field, wires the tip icon and the two add
     * entries, and starts with the small entry hidden until updateDealUi runs.
     */
    @SuppressLint("StringFormatMatches")
    private void initDealList() {
        addDealTipsIcon = findViewById(R.id.ic_add_deal_tips);
        addDealTipsIcon.setOnClickListener(this::showPrizeDialog);
        addDealLayout = findViewById(R.id.add_deal_layout);
        addDealLayout.setOnClickListener(this::onAddDealClick);
        dealIcon = addDealLayout.findViewById(androidx.media.R.id.icon);
        dealTitleText = addDealLayout.findViewById(androidx.media.R.id.title);
        addDealEntry = findViewById(R.id.ll_add_deal);
        addDealEntry.setOnClickListener(this::onAddDealEntryClick);
        addDealEntry.setVisibility(View.GONE);
        RecyclerView recyclerView = findViewById(R.id.recycle_view_deal);

        layoutManager = new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        // Every deal row gets 14dp below it; the first row also gets 14dp above it, but only while
        // fewer than ten deals are shown.
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                int pos = parent.getChildAdapterPosition(view);
                if (deals.size() < 10 && pos == 0) {
                    outRect.top = DensityUtils.dp2px(14f);
                }
                outRect.bottom = DensityUtils.dp2px(14f);
            }
        });
        LinearLayoutHelper helper = new LinearLayoutHelper();
        dealAdapter = new AddDealSubAdapter(activity, helper);
        dealAdapter.setOnItemClickListener((position, data) -> showDeleteDealDialog(position, data));
        dealAdapter.setData(deals);
        recyclerView.setAdapter(dealAdapter);
    }

    /**
     * Confirming removes the deal at the tapped position from deals and its id from dealIds by
     * value, keeping both lists in step, then refreshes the add controls.
     */
    private void showDeleteDealDialog(int position, Object data) {
        MultiButtonDialog dialog = new MultiButtonDialog(activity) {
            @Override
            public void onPrimaryAction() {
                deals.remove(position);
                dealIds.remove(((DealInfo2) data).dealId);
                dealAdapter.notifyDataSetChanged();
                updateDealUi();
            }

            @Override
            public void onSecondaryAction() {

            }
        };
        dialog.setTitleVisibility(View.GONE);
        dialog.setMessageText("确定要删除吗？");
        dialog.show();
    }

    /**
     * Single-button info dialog whose buttons do nothing beyond closing. With prizeInfo null no
     * message is set; a maxPerDay of 0 uses the one-argument text with coins per item, otherwise
     * the two-argument text also shows the daily maximum.
     */
    private void showPrizeDialog(View view) {
        MultiButtonDialog dialog = new MultiButtonDialog(activity, "one") {
            @Override
            public void onSecondaryAction() {

            }

            @Override
            public void onPrimaryAction() {

            }
        };
        dialog.setTitle("添加折扣得金币");
        if (prizeInfo != null) {
            if (prizeInfo.getMaxPerDay() == 0) {
                dialog.setMessageText(getString(R.string.dialog_content_prize, prizeInfo.getCoinPerItem()));
            } else {
                dialog.setMessageText(getString(R.string.dialog_content_prize2, prizeInfo.getCoinPerItem(), prizeInfo.getMaxPerDay()));
            }
        }
        dialog.setConfirmText("我知道了");
        dialog.show();
    }

    /**
     * Ten deals is the cap: at 10 the main entry is disabled and the small entry hidden. Examples:
     * 0 deals gives unchecked icon and title and no small entry; 3 deals gives checked and a
     * visible small entry; 10 gives checked, disabled and hidden.
     */
    private void updateDealUi() {
        boolean hasDeal = !deals.isEmpty();
        dealIcon.setChecked(hasDeal);
        dealTitleText.setChecked(hasDeal);
        addDealLayout.setEnabled(deals.size() < 10);
        addDealEntry.setVisibility(deals.isEmpty() || deals.size() >= 10 ? View.GONE : View.VISIBLE);
    }

    /**
     * Sends one DEL key-down to the body so the @ the user just typed is removed before the picked
     * user's token is inserted (request 101).
     */
    private void deleteLastChar() {
        contentEdit.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
    }

    /**
     * With a selection, only the selected range is deleted. Without one, every occurrence of the
     * link's token text is removed, the text is reset and the cursor is put back at its old offset
     * if that offset still fits the shorter text. In both cases the link is dropped from the tip
     * links.
     */
    private void removeTagLink(LabelLink link) {
        if (link == null) {
            return;
        }
        if (contentEdit.hasSelection()) {
            contentEdit.getEditableText().delete(contentEdit.getSelectionStart(), contentEdit.getSelectionEnd());
        } else {
            int pos = contentEdit.getSelectionStart();
            String content = contentEdit.getEditableText().toString();
            String name = link.getName();
            String old = getString(R.string.sp_tag_in_edit, link.getLinkId(), name);
            String newStr = content.replace(old, "");
            contentEdit.setFormatText(newStr);
            if (pos >= 0 && pos <= newStr.length()) {
                contentEdit.setSelection(pos);
            }
        }
        List<LabelLink> tipLinks = contentEdit.getTipLinks();
        if (tipLinks != null) {
            tipLinks.remove(link);
        }
    }

    /**
     * Walks backwards so removing an element does not shift the indices still to be visited; the
     * source JSON is reported once if anything was removed.
     */
    private void removeInvalidImages(String jsonStr) {
        if (imageTips.size() > 0) {
            boolean found = false;
            for (int i = imageTips.size() - 1; i > -1; i--) {
                ImageTipItem tip = imageTips.get(i);
                if (TextUtils.isEmpty(tip.getImagePath())) {
                    imageTips.remove(i);
                    found = true;
                }
            }
            if (found) {
                CrashReporter.report(new Throwable("pribenex post get invalid data:" + jsonStr));
            }
        }
    }

    /**
     * With multi false, imageTips and editInfoList are replaced instead of merged. In re-edit mode
     * with a clicked image, only that slot is swapped for the first returned image: the old one's
     * id goes into deletePhotoIds if it was remote, its edit record is dropped, and the new one
     * gets no id, order 0 and a local flag so refreshImageIds and the upload treat it as new.
     * Otherwise the returned images are appended.
     */
    private void applyIntentImages(Intent intent, boolean multi) {
        if (!multi) {
            imageTips.clear();
            editInfoList.clear();
        }

        String tipImageListStr = intent.getStringExtra("tip_image_list");
        if (!TextUtils.isEmpty(tipImageListStr)) {
            try {
                List<ImageTipItem> tipList = JSON.parseArray(tipImageListStr, ImageTipItem.class);
                if (tipList != null && !tipList.isEmpty()) {
                    if (isReedit) {
                        if (clickPos > -1) {
                            ImageTipItem removedTip = imageTips.remove(clickPos);
                            if (removedTip.isNeturl() && !deletePhotoIds.contains(removedTip.getId())) {
                                deletePhotoIds.add(removedTip.getId());
                            }
                            int index = findTipIndex(removedTip);
                            if (index > -1) {
                                editInfoList.remove(index);
                            }
                            ImageTipItem newTip = tipList.get(0);
                            newTip.setId(null);
                            newTip.setViewOrder(0);
                            newTip.setNeturl(false);
                            imageTips.add(clickPos, newTip);
                        } else {
                            imageTips.addAll(tipList);
                        }
                    } else {
                        imageTips.addAll(tipList);
                    }
                }
            } catch (Exception e) {
                CrashReporter.report(new Throwable("PribeNexPost parse intent get e: " + e));
            }
        }

        // Read on every call with false as the default, so an intent without this extra turns the
        // watermark off.
        showWatermark = intent.getBooleanExtra("show_watermark", false);

        String editInfoListStr = intent.getStringExtra("tip_image_edit_info_list");
        if (!TextUtils.isEmpty(editInfoListStr)) {
            try {
                List<ActivityPribeNexAddTip.EditInfo> infoList = JSON.parseArray(editInfoListStr, ActivityPribeNexAddTip.EditInfo.class);
                if (infoList != null && !infoList.isEmpty()) {
                    editInfoList.addAll(infoList);
                }
            } catch (Exception e) {
                CrashReporter.report(new Throwable("PribeNexPost parse intent get e: " + e));
            }
        }
        removeInvalidImages(tipImageListStr);
    }

    /**
     * In a new post with a clicked image (clickPos set, not re-edit) the tip editor received the
     * whole list, so its answer replaces everything; in all other cases images are merged. Image
     * coordinates are then refreshed and clickPos cleared for the next round.
     */
    private void handleIntent(Intent intent) {
        applyIntentImages(intent, clickPos == -1 || isReedit);
        locationLayout.updateCoordinates(currentCoordinates());
        clickPos = -1;
    }

    private void onAtUserClick(View view) {
        openAtUserSearch();
    }

    /**
     * Returns null both when the key is absent and when the JSON cannot be parsed, so callers must
     * handle null.
     */
    private <T> List<T> parseBundleList(Bundle bundle, String key, Class<T> clazz) {
        if (bundle.containsKey(key)) {
            String json = bundle.getString(key);
            try {
                return JSON.parseArray(json, clazz);
            } catch (Exception e) {
                return null;
            }
        }
        return null;
    }

    private void onAddTagClick(View view) {
        openSearchTip();
    }

    private void onAddSpClick(View view) {
        openAddGoods();
    }

    private void onAddOcClick(View view) {
        openUgcList();
    }

    private void onAddDealClick(View view) {
        openDealList();
    }

    private void onAddDealEntryClick(View view) {
        openDealList();
    }

    private void hideDragTips() {
        dragTipsView.setVisibility(View.GONE);
    }

    /**
     * A level that cannot be parsed counts as 0. Users below the configured level get the add bar
     * hidden and none of the body listeners: no @ trigger, no tag edit/delete handling and no
     * keyboard listener.
     */
    private void initContentListeners() {
        String level = UserSession.getCachedLevel(this);
        int levelInt = 0;
        try {
            levelInt = Integer.parseInt(level.trim());
        } catch (Exception ignored) {
        }
        if (levelInt < AppSettings.getUgcUserAtLevel(this)) {
            addLayout.setVisibility(View.GONE);
            return;
        }
        contentEdit.setOnFocusChangeListener(this::onContentFocusChanged);
        contentEdit.setContentChangeListener(new UgcEditText.ContentChangeListener() {
            @Override
            public void onContentChanged(CharSequence s) {

            }

            @Override
            public void onHashOrAtTyped(char c) {
                // Typing @ opens the user search with request 101 unless five users are already
                // mentioned.
                if (c == '@') {
                    if (contentEdit.getMatchAtUserCount() >= 5) {
                        return;
                    }
                    Intent intent = new Intent(activity, ActivitySearchAtUser.class);
                    intent.putExtra("key_can_at_any_user", true);
                    startActivityForResult(intent, 101);
                }
            }

            @Override
            public void onAtCountChanged(int count) {
                // The @ entry looks checked once five users are mentioned, the same limit
                // openAtUserSearch enforces.
                atUserCheck.setChecked(contentEdit.getMatchAtUserCount() >= 5);
            }
        });
        contentEdit.setTagClickListener(new UgcEditText.TagClickListener() {
            @Override
            public void onDelete(LinkItem linkItem) {
                if (linkItem.getExtra() instanceof LabelLink) {
                    removeTagLink((LabelLink) linkItem.getExtra());
                }
            }

            @Override
            public void onEdit(LinkItem linkItem) {
                if (linkItem.getExtra() instanceof LabelLink) {
                    LabelLink link = (LabelLink) linkItem.getExtra();
                    Intent callIntent = EditGoodActivity.createIntent(PribeNexPostActivity.this
                            , ArticleProduct.fromSp((SpItem) link.getSourceData())
                            , true, pribeNex != null ? pribeNex.getId() : null
                            , false, null);
                    startActivityForResult(callIntent, 104);
                }

            }
        });
        initKeyboardListener();
    }

    /**
     * The stored draft is only touched when the loaded post has a draft id; that work runs on the
     * executor. Cached edit files are deleted together with the filtered originals before closing.
     */
    private void onDiscardClick(View view) {
        if (pribeNex != null && !TextUtils.isEmpty(pribeNex.getDraftId())) {
            AsyncTaskRunner.getExecutor().execute(() -> deleteDraftFiles());
        }
        deleteCachedPhotos(true);
        finishWithBroadcast();
        finish();
        overridePendingTransition(0, R.anim.slide_out_to_bottom);
    }

    /**
     * For a new post the draft row is kept and its state reset to 0; for a re-edit the draft row
     * is deleted along with every local image file.
     */
    private void deleteDraftFiles() {
        UgcDraftDao draftDao = AppDatabase.getInstance(this).getDraftDao();
        if (!isReedit) {
            draftDao.updateStateByDataId(pribeNex.getDraftId(), 0);
        } else {
            draftDao.deleteByDataId(pribeNex.getDraftId());
            for (ImageTipItem imageTipItem : imageTips) {
                if (!imageTipItem.isNeturl()) {
                    FileUtils.deleteFile(this, imageTipItem.getImagePath());
                }
            }
        }
    }

    /**
     * Saves with state 0 on the main thread; if the insert fails the screen stays open so nothing
     * is lost, otherwise cached files are cleaned up and the screen closes.
     */
    private void onBackSaveClick(View view) {
        if (savePribeNexDefault(0)) {
            deleteCachedPhotos(false);
            finishWithBroadcast();
            finish();
            overridePendingTransition(0, R.anim.slide_out_to_bottom);
        }
    }

    /**
     * With deleteOriginal true, both the new and the filtered file of every record are removed.
     * With false, mNewPath is removed only for records that have a filtered path, so a record
     * without one keeps its only file.
     */
    private void deleteCachedPhotos(boolean deleteOriginal) {
        if (editInfoList != null && editInfoList.size() > 0) {
            for (ActivityPribeNexAddTip.EditInfo info : editInfoList) {
                if (deleteOriginal) {
                    FileUtils.deleteFile(this, info.mNewPath);
                    FileUtils.deleteFile(this, info.mFilteredPath);
                } else if (!TextUtils.isEmpty(info.mFilteredPath)) {
                    FileUtils.deleteFile(this, info.mNewPath);
                }
            }
        }
    }

    /**
     * Only posts loaded by id can have re-edit drafts to remove.
     */
    private void deleteDraftAsync() {
        if (!TextUtils.isEmpty(postId)) {
            AsyncTaskRunner.getExecutor().execute(() -> deleteDraftFromDb());
        }
    }

    /**
     * Scans this user's drafts in states 5, 2 and 0 and deletes those that are re-edit posts whose
     * stored post id equals postId.
     */
    private void deleteDraftFromDb() {
        // 删除草稿
        UgcDraftDao dao = AppDatabase.getInstance(this).getDraftDao();
        List<DraftEntity> reEdits = dao.findAllByStates(UserSession.getCachedId(), 5, 2, 0);
        if (reEdits != null) {
            for (DraftEntity entity : reEdits) {
                if (entity.isIsReedit() && entity.getDataType().equals("post")) {
                    PribeNex newShow = (PribeNex) entity.getDataObject();
                    if (postId.equals(newShow.getId())) {
                        dao.deleteById(entity.getId());
                    }
                }
            }
        }
    }

    /**
     * Synchronous save with disclosure data; used by the back-save action and by CrashHandler.
     */
    private boolean savePribeNexDefault(int state) {
        return savePribeNex(state, true, true);
    }

    /**
     * Reads the launching intent's extras: tags, a preset search tag, a post id to fetch (loading
     * state 1 then onDelayedUpdate(1)), and a passthrough bundle with limits, hints, publicTestId,
     * geo relation and a preset deal. Example: picLimit 12 becomes 9 and 0 becomes 1. Needs
     * tagLayout, contentEdit and locationLayout to be bound already.
     */
    private void readIntentExtras(Intent intent) {
        String tagListStr = intent.getStringExtra("tag_list");
        if (!TextUtils.isEmpty(tagListStr)) {
            List<TopicTag> tagList = parseTagList(tagListStr);
            tagLayout.setTagList(tagList);
        }

        SearchCondition condition = (SearchCondition) intent.getSerializableExtra("flagtagintent");
        if (condition != null && condition.iPribeNexTag != null) {
            tagLayout.addTag(condition.iPribeNexTag);
        }

        if (intent.hasExtra("id")) {
            postId = intent.getStringExtra("id");
            if (!TextUtils.isEmpty(postId)) {
                loadingBar.setLoadingState(1);
                onDelayedUpdate(1);
            }
        }
        if (intent.hasExtra("key_passthrough_data")) {
            Bundle bundle = intent.getBundleExtra("key_passthrough_data");
            wordTips = bundle.getString("wordTips");
            if (bundle.containsKey("picLimit")) {
                picLimit = bundle.getInt("picLimit");
                if (picLimit > 9) {
                    picLimit = 9;
                } else if (picLimit < 1) {
                    picLimit = 1;
                }
            }
            if (bundle.containsKey("wordLimit")) {
                wordLimit = bundle.getInt("wordLimit");
            }
            if (bundle.containsKey("publicTestId")) {
                // toString accepts the value whatever type the bundle stored it as.
                publicTestId = bundle.get("publicTestId").toString();
            }
            if (!TextUtils.isEmpty(wordTips)) {
                contentEdit.setHint(wordTips);
            }
            // With re-edit already set, no post id and a publicTestId, a stored draft for that
            // test is looked up and bound, and its isReedit and deleted photo ids replace the
            // current ones.
            if (isReedit) {
                if (TextUtils.isEmpty(postId) && !TextUtils.isEmpty(publicTestId)) {
                    draftEntity = DraftStorage.findByPublicTestId(publicTestId, "post", this);
                    if (draftEntity != null) {
                        pribeNex = (PribeNex) draftEntity.getDataObject();
                        if (pribeNex != null) {
                            isReedit = draftEntity.isIsReedit();
                            if (pribeNex.getDeletePhotoList() != null) {
                                deletePhotoIds.addAll(pribeNex.getDeletePhotoList());
                            }
                        }
                        bindPribeNex();
                    }
                }
            }
            // A geo relation forces the nearby list on, applies the edit flag and fetches the
            // relation's address through loadPribeNex(2).
            if (bundle.containsKey("geoRelationId")) {
                geoRelationId = bundle.get("geoRelationId").toString();
                geoRelationType = bundle.getInt("geoRelationType", 2);
                geoCanEdit = bundle.getBoolean("geoCanEdit", true);
                locationLayout.setShowNearby(true);
                locationLayout.setCanEdit(geoCanEdit);
                onDelayedUpdate(2);
            }
            // A deal passed in becomes the only deal. The draft entity records it as extra id type
            // 1 so savePribeNex copies the link into the saved draft.
            if (bundle.containsKey("extra_deal")) {
                DealInfo2 dealInfo = (DealInfo2) bundle.getSerializable("extra_deal");
                List<DealInfo2> dealList = new ArrayList<>();
                dealList.add(dealInfo);
                setDeals(dealList);
                // This replaces any draftEntity found above; its id stays 0, so savePribeNex takes
                // no create time from it.
                draftEntity = new DraftEntity();
                draftEntity.setExtraIdType(1);
                draftEntity.setExtraId(dealInfo.dealId);
            }
        }
        // With nothing else to load, the user's own address is fetched through loadPribeNex(3).
        if (TextUtils.isEmpty(postId)
                && TextUtils.isEmpty(geoRelationId)
                && pribeNex == null) {
            onDelayedUpdate(3);
        }
    }

    /**
     * Only an unsent local draft is updated: no post id, a loaded draft and a PribeNex without a
     * server id. The PribeNex is deep-copied through a JSON round trip so the in-memory object is
     * untouched, and only when UgcUtils reports a change is the copy written back with state 6,
     * synchronously on the calling thread.
     */
    private void syncDraftTipLink(LabelLink link) {
        if (!TextUtils.isEmpty(postId)) {
            return;
        }
        if (draftEntity == null || pribeNex == null) {
            return;
        }
        if (!TextUtils.isEmpty(pribeNex.getId())) {
            return;
        }
        PribeNex newShow = JSON.parseObject(JSON.toJSONString(pribeNex), PribeNex.class);
        boolean dirty = UgcUtils.updateTipLink(this, newShow, link, true);
        if (dirty) {
            draftEntity.setState(6);
            draftEntity.setDataObject(newShow);
            AppDatabase.getInstance(this)
                    .getDraftDao()
                    .update(draftEntity);

        }
    }

    /**
     * Strips # from the name and picks the link class and display prefix from the type; product
     * links also switch to their content tip name. Any type not listed, including user, throws
     * IllegalStateException, since users go through onUserSelected. toFirst is true only for
     * request 105.
     */
    private void insertTag(LabelLink link, boolean toFirst) {
        String name = link.getName();
        name = name.replace("#", "");
        link.setName(name);

        LinkItem linkItem;
        String prefix;
        switch (link.getType()) {
            case "sp":
                linkItem = new SpLink();
                prefix = "[单品][id:" + link.getLinkId() + "]";
                name = link.getContentTipName();
                link.setName(name);
                break;
            case "post":
                linkItem = new PostLink();
                prefix = "[晒货][id:" + link.getLinkId() + "]";
                break;
            case "brand":
                linkItem = new BrandLink();
                prefix = "[品牌]";
                break;
            case "article":
                linkItem = new ArticleLink();
                prefix = "[文章][id:" + link.getLinkId() + "]";
                break;
            case "link":
                linkItem = new UrlLink();
                prefix = "[链接][id:" + link.getLinkId() + "]";
                break;
            case "location":
                linkItem = new LocationLink();
                prefix = "[位置]";
                break;
            default:
                throw new IllegalStateException("Unexpected value: " + link.getType());
        }
        linkItem.setLinkId(link.getLinkId());
        linkItem.setName(name);

        linkItem.setExtra(link);
        contentEdit.insertMatchWithOptions(prefix, linkItem, link, toFirst);
        lastFocusView = contentEdit;
    }

    /**
     * Throttled by UgcUtils.isClickAllowed; the current deal ids go to the chooser and its pick
     * returns with request 102.
     */
    private void openDealList() {
        if (!UgcUtils.isClickAllowed()) {
            return;
        }
        Intent intent = new Intent(activity, ChoiceDealListActivity.class);
        intent.putExtra("ids", dealIds);
        startActivityForResult(intent, 102);
        overridePendingTransition(R.anim.slide_in_from_bottom, R.anim.slide_out_to_bottom);
    }

    /**
     * Compares the screen height with the bottom of the visible window frame: a difference of 0
     * means no keyboard and hides the add bar, a positive one shows it while the body has focus.
     * Example: screen 2340 and visible bottom 1500 gives 840, so the bar appears when the body is
     * focused.
     */
    private void initKeyboardListener() {
        final View activityRootView = findViewById(R.id.content_layout);
        activityRootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            private int y = -1;

            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
                if (y < 0) {
                    y = DensityUtils.getScreenHeight(PribeNexPostActivity.this.activity);
                }
                int heightDiff = App.screenHeight - r.bottom;
                if (heightDiff == 0) {
                    addLayout.setVisibility(View.GONE);
                } else if (heightDiff > 0) {
                    if (contentEdit.isFocused()) {
                        addLayout.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
    }

    /**
     * Shows the add bar only while the body has focus.
     */
    private void onContentFocusChanged(View view, boolean hasFocus) {
        addLayout.setVisibility(hasFocus ? View.VISIBLE : View.GONE);
    }

    /**
     * Builds a user token and its tip link from the picked profile, inserts it with the user
     * prefix and refreshes the five-user check; a null profile does nothing.
     */
    private void onUserSelected(UserProfile user) {
        if (user == null) {
            return;
        }
        LinkItem linkItem = new UserLink(true);
        linkItem.setLinkId(user.getId());
        linkItem.setName(user.getName());
        linkItem.setType("user");

        LabelLink link = new LabelLink();
        link.setLinkId(user.getId());
        link.setName(user.getName());
        link.setType("user");
        link.setSourceData(user);
        linkItem.setExtra(link);
        contentEdit.insertMatchWithTip("[用户]", linkItem, link);
        atUserCheck.setChecked(contentEdit.getMatchAtUserCount() >= 5);
        lastFocusView = contentEdit;
    }

    /**
     * The categories come back through handleResponse, matched by the extra_disclosure_category
     * tag.
     */
    private void requestDisclosureCategories() {
        new app.model.welcome.ApiRequest(activity).fetchCategories(this, "extra_disclosure_category");
    }

    /**
     * Observed with this activity as lifecycle owner. An error hides the coin tip icon and returns
     * true as handled; success stores prizeInfo for showPrizeDialog and shows the icon only when
     * the entry flag is set.
     */
    private void observeDealFlag() {
        dataManager.getEncourageData("deal").observe(this, new RequestCallbackWrapperForJava<>(null, null, new RequestCallback<CoinPrizeInfo>() {
            @Override
            public boolean onError(int code, String msg) {
                addDealTipsIcon.setVisibility(View.GONE);
                return true;
            }

            @Override
            public void onSuccess(CoinPrizeInfo data) {
                prizeInfo = data;
                addDealTipsIcon.setVisibility(prizeInfo != null && prizeInfo.isShowEntry() ? View.VISIBLE : View.GONE);
            }
        }));
    }

    /**
     * handleIntent runs before isedit is read, so on this first call isReedit is still false. A
     * serialized draft is bound only when the intent supplied no images. dataManager is created
     * here, so observeDealFlag has to follow it.
     */
    private void initFromIntent() {
        Intent intent = getIntent();

        handleIntent(intent);
        isReedit = intent.getBooleanExtra("isedit", false);

        if (imageTips.size() == 0) {
            draftEntity = (DraftEntity) intent.getSerializableExtra("pribenex");
            if (draftEntity != null) {
                pribeNex = (PribeNex) draftEntity.getDataObject();
            }
            if (pribeNex != null && pribeNex.getDeletePhotoList() != null) {
                deletePhotoIds.addAll(pribeNex.getDeletePhotoList());
            }

            bindPribeNex();
        }

        refreshImageIds();

        dataManager = ViewModelExKt.activityViewModel(this, PribeNexDataManager.class);
        observeDealFlag();
    }

    /**
     * editInfoList is reordered only when it matches imageTips in size, keeping the index pairing;
     * coordinates are refreshed because currentCoordinates reads the first record. The drag hint
     * disappears on the first move.
     */
    private void onImageMoved(int fromPosition, int toPosition) {
        if (editInfoList.size() == imageTips.size()) {
            ActivityPribeNexAddTip.EditInfo tmp = editInfoList.remove(fromPosition);
            editInfoList.add(toPosition, tmp);
            locationLayout.updateCoordinates(currentCoordinates());
        }
        if (dragTipsView.getVisibility() == View.VISIBLE) {
            dragTipsView.setVisibility(View.GONE);
        }
    }

    /**
     * A remote image's id goes into deletePhotoIds. For a new post the image's former index is
     * also used as the edit-record index; in re-edit mode the record is found by path. Both files
     * of that record are deleted and coordinates refreshed.
     */
    private void removeTip(ConfirmDialog dialog, ImageTipItem item, View v) {
        dialog.dismiss();
        if (item.isNeturl()) {
            deletePhotoIds.add(item.getId());
        }
        int index = imageTips.indexOf(item);
        imageTips.remove(index);
        adapter.notifyItemRemoved(index);
        updatePostButtonState();

        if (isReedit) {
            index = findTipIndex(item);
        }
        if (index > -1 && index < editInfoList.size()) {
            ActivityPribeNexAddTip.EditInfo removedInfo = editInfoList.get(index);
            FileUtils.deleteFile(this, removedInfo.mFilteredPath);
            FileUtils.deleteFile(this, removedInfo.mNewPath);
            editInfoList.remove(index);
            locationLayout.updateCoordinates(currentCoordinates());
        }
    }

    /**
     * Remote images are matched by their cache URL, local ones by image path, against either the
     * new or the filtered path of each record; -1 when the path is empty or nothing matches.
     */
    private int findTipIndex(ImageTipItem item) {
        String itemPath;
        if (item.isNeturl()) {
            itemPath = item.getCacheUrl();
        } else {
            itemPath = item.getImagePath();
        }
        if (TextUtils.isEmpty(itemPath)) {
            return -1;
        }
        for (int i = 0; i < editInfoList.size(); i++) {
            ActivityPribeNexAddTip.EditInfo info = editInfoList.get(i);
            if (itemPath.equals(info.mNewPath) || itemPath.equals(info.mFilteredPath)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Shows how many of 30 title characters remain. Example: 25 characters gives 5 in the normal
     * style; 30 gives 0 and 32 gives -2, both bold in the alert color, since the switch happens at
     * zero or below.
     */
    private void updateTitleCount(String s) {
        int count = 30 - (s != null ? s.length() : 0);
        remainCountText.setText(String.valueOf(count));
        Paint textPaint = remainCountText.getPaint();
        if (count > 0) {
            remainCountText.setTextColor(0xFFA5A5A5);
            textPaint.setFakeBoldText(false);
        } else {
            remainCountText.setTextColor(0xFFFF285A);
            textPaint.setFakeBoldText(true);
        }
    }

    /**
     * Type 2 looks up the address linked to geoRelationId and geoRelationType; every other type (3
     * in practice) looks up the current user's address.
     */
    private void loadPribeNex(int type) {
        Observable<ApiResponse<GeoAddressInfo>> datas;
        if (2 == type) {
            datas = UgcDataEngine.getInstance().getGeoAddress(geoRelationId, geoRelationType, null);
        } else {
            String id = UserSession.getCachedId();
            datas = UgcDataEngine.getInstance().getUserGeoAddress(id);
        }
        Disposable disposable = datas.subscribeOn(WorkerSchedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(d -> onGeoLoaded(type, d), this::onGeoError);
        disposables.add(disposable);
    }

    private void onGeoError(Throwable e) throws Throwable {
        onRequestError(null, null);
    }

    /**
     * The type is passed on so applyGeoInfo can tell the user-address lookup from the relation
     * lookup.
     */
    private void onGeoLoaded(int type, ApiResponse<GeoAddressInfo> data) throws Throwable {
        if (data.isSuccess()) {
            applyGeoInfo(data.getData(), type);
        } else {
            onRequestError(null, null);
        }
    }

    /**
     * Rebuilds the whole screen from pribeNex: marks a loaded draft row as state 6 in the
     * background, resets limits from its constraint, recreates imageTips (edit records are
     * cleared), restores title and body, tags, location, deals, the reject reason and the
     * disclosure section. A null pribeNex only hides the reject reason. Both branches end with
     * temporary ids and the post button state.
     */
    private void bindPribeNex() {
        if (pribeNex != null) {
            showWatermark = pribeNex.isShowWatermark();
            if (draftEntity != null) {
                AsyncTaskRunner.getExecutor().execute(() -> updateDraftState());
            }

            imageTips.clear();
            editInfoList.clear();
            UgcEditConstraint ugcEditConstraint = pribeNex.getUgcEditConstraintData();
            if (ugcEditConstraint != null) {
                picLimit = ugcEditConstraint.getPicLimit();
                wordLimit = ugcEditConstraint.getWordLimit();
                wordTips = ugcEditConstraint.getWordTips();
                if (!TextUtils.isEmpty(wordTips)) {
                    contentEdit.setHint(wordTips);
                }
                geoCanEdit = ugcEditConstraint.isGeoCanEdit();
            }
            for (PribeNexImage image : pribeNex.getImages()) {
                ImageTipItem imageTip = new ImageTipItem();
                String path = image.getUrl();
                imageTip.setImagePath(path);
                imageTip.setTipInfoList(image.getTips());
                // Seeing any http image forces re-edit mode on, so later images in the loop and
                // the rest of the screen are treated as a re-edit.
                if (isReedit || path.startsWith("http")) {
                    imageTip.setNeturl(path.startsWith("http"));
                    imageTip.setId(image.getId());
                    imageTip.setViewOrder(image.getViewOrder());
                    isReedit = true;
                }
                imageTip.setWidth(image.getWidth());
                imageTip.setHeight(image.getHeight());
                imageTip.setId(image.getId());
                imageTip.setLat(image.getLat());
                imageTip.setLon(image.getLon());
                imageTips.add(imageTip);
            }
            refreshImageIds();
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
            removeInvalidImages(JSON.toJSONString(pribeNex));
            titleEdit.setText(pribeNex.getTitle());
            // New-format text with links is parsed into tokens; new-format text without links is
            // shown as is; legacy text with atUsers is converted first and then parsed.
            if (!TextUtils.isEmpty(pribeNex.getNewDescription())) {
                if (pribeNex.getLinks() != null && pribeNex.getLinks().size() > 0) {
                    renderDescription(pribeNex.getNewDescription(), pribeNex.getLinks());
                } else {
                    contentEdit.setFormatText(pribeNex.getNewDescription());
                }
            } else if (pribeNex.getAtUsers() != null && !TextUtils.isEmpty(pribeNex.getDescription())) {
                convertAtUsers();
                renderDescription(pribeNex.getNewDescription(), pribeNex.getLinks());
            }
            atUserCheck.setChecked(contentEdit.getMatchAtUserCount() >= 5);
            List<TopicTag> topicTags = pribeNex.getTopicTags();
            tagLayout.setTagsFiltered(topicTags, true);
            if (!geoCanEdit) {
                locationLayout.setShowNearby(true);
            }
            locationLayout.showSelectedAddress(-1, pribeNex.getGeoAddressInfo());
            setDeals(pribeNex.getDeals());
            String rejectReason = null;
            if (pribeNex.reject != null && pribeNex.reject.isNeedSendRejectNotice()) {
                rejectReason = pribeNex.reject.getRejectReason();
            }
            // The first eight characters are the fixed label before the reason and are drawn bold;
            // the reason after them gets a color span.
            if (!TextUtils.isEmpty(rejectReason)) {
                String text = "未通过审核原因：" + rejectReason;
                SpannableStringBuilder sb = new SpannableStringBuilder(text);
                sb.setSpan(new StyleSpan(Typeface.BOLD), 0, 8, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                sb.setSpan(new ForegroundColorSpan(0xFFCE955D), 8, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                TextView tv = findViewById(R.id.post_block_reason);
                tv.setText(sb);
                blockReasonLayout.setVisibility(View.VISIBLE);
            } else {
                blockReasonLayout.setVisibility(View.GONE);
            }
            if (pribeNex.isAppHideDealDisclosure()) {
                disclosureLayout.setVisibility(View.GONE);
                findViewById(R.id.divider3).setVisibility(View.GONE);
            } else {
                disclosureLayout.setVisibility(View.VISIBLE);
                findViewById(R.id.divider3).setVisibility(View.VISIBLE);
                DisclosureDraft disclosureV2 = pribeNex.getEditDisclosure();
                // An older Disclosure is turned into a DisclosureDraft for display. It takes text
                // state 2, while a new-style one takes 1 or 0 depending on its checked flag.
                if (disclosureV2 == null && pribeNex.getDisclosure() != null) {
                    Disclosure disclosureOld = pribeNex.getDisclosure();
                    disclosureV2 = new DisclosureDraft();
                    disclosureV2.setDisCategory(disclosureOld.getDisCategory());
                    disclosureV2.setOriginalUrl(disclosureOld.originalUrl);
                }
                if (disclosureV2 != null) {
                    disclosureLayout.setEditDisclosure(disclosureV2);
                    disclosureLayout.showDisclosureInfo();
                    if (pribeNex.getEditDisclosure() != null) {
                        disclosureLayout.setSelectedCategory(disclosureV2.getDisCategory());
                        boolean selected = Boolean.TRUE.equals(disclosureV2.getItemChecked());
                        disclosureLayout.setCheckBoxChecked(selected);
                        int type = selected ? 1 : 0;
                        disclosureLayout.setTextStateChange(type);
                    } else {
                        disclosureLayout.setTextStateChange(2);
                    }
                } else {
                    disclosureLayout.setTextStateChange(0);
                }
            }
        } else {
            blockReasonLayout.setVisibility(View.GONE);
        }
        refreshImageIds();
        updatePostButtonState();
    }

    /**
     * Both lists are cleared before refilling so they never drift apart; null or empty input
     * leaves no deals. updateDealUi runs in every case.
     */
    private void setDeals(List<DealInfo2> dealInfoList) {
        dealIds.clear();
        deals.clear();
        if (dealInfoList != null && dealInfoList.size() > 0) {
            for (DealInfo2 deal : dealInfoList) {
                dealIds.add(deal.dealId);
            }
            deals.addAll(dealInfoList);
            dealAdapter.notifyDataSetChanged();
        }
        updateDealUi();
    }

    private void refreshImageIds() {
        // 为没有id的图片生成临时id
        int no = (int) System.currentTimeMillis();
        // The mask clears the sign bit and the low eight bits, giving a positive base to which 1,
        // 2, 3 and so on are added. Example: a truncated time of 0x12345678 gives base 0x12345600,
        // so three id-less images get 0x12345601 to 0x12345603.
        no = (no & 0x7FFFFF00);
        int count = 0;
        for (ImageTipItem item : imageTips) {
            if (item.getId() == null) {
                item.setId(no + ++count);
            }
        }
    }

    /**
     * Converts each display token still in the text to its stored form and, when a list is given,
     * records the link id. Returns null when the body view or its text is missing.
     * onSaveInstanceState passes null because it only needs the text.
     */
    private String buildDescription(@Nullable List<String> selectedLinks) {
        if (null == contentEdit || null == contentEdit.getText()) {
            return null;
        }
        String description = contentEdit.getText().toString();
        List<LinkItem> linkList = contentEdit.getMatchDataList();
        for (LinkItem link : linkList) {
            if (description.contains(link.getMatchName())) {
                description = description.replace(link.getMatchName(), link.getMatchNewName());
                if (selectedLinks != null) {
                    selectedLinks.add(link.getLinkId());
                }
            }
        }
        return description;
    }

    /**
     * Capped at five mentions; request 100, unlike the typed-@ path (101), does not delete a
     * character before inserting.
     */
    private void openAtUserSearch() {
        AnalyticsTracker.trackEvent("dm-ugcpic-click", "click-dm-ugcpicpost-at");
        if (contentEdit.getMatchAtUserCount() >= 5) {
            ToastUtils.showToast("最多仅允许@5个好友哦~");
            return;
        }
        Intent intent = new Intent(activity, ActivitySearchAtUser.class);
        intent.putExtra("key_can_at_any_user", true);
        startActivityForResult(intent, 100);
    }

    /**
     * Passes the product ids already in the body; the pick returns with request 103.
     */
    private void openSearchTip() {
        Intent intent = new Intent(this, PribeNexSearchTipActivity.class);
        intent.putExtra("from_page", "page_type_text");
        intent.putStringArrayListExtra("spIds", collectSpIds());
        startActivityForResult(intent, 103);
        overridePendingTransition(R.anim.slide_in_from_bottom, R.anim.slide_out_to_bottom);
    }

    private ArrayList<String> collectSpIds() {
        ArrayList<String> spIds = new ArrayList<>();
        List<LinkItem> linkList = contentEdit.getMatchDataList();
        if (linkList != null) {
            for (LinkItem link : linkList) {
                if ("sp".equals(link.getType())) {
                    spIds.add(link.getLinkId());
                }
            }
        }
        return spIds;
    }

    /**
     * Uses the same request code 103 as the tip search, so both answers are handled by the same
     * branch of onActivityResult.
     */
    private void openAddGoods() {
        Intent intent = new Intent(this, AddGoodsActivity.class);
        intent.putExtra("from_page", "page_type_text");
        intent.putStringArrayListExtra("spIds", collectSpIds());
        intent.putExtra("actionFrom", 2);
        startActivityForResult(intent, 103);
        overridePendingTransition(R.anim.slide_in_from_bottom, R.anim.slide_out_to_bottom);
    }

    private void openUgcList() {
        Intent intent = new Intent(this, SelectUgcListActivity.class);
        startActivityForResult(intent, 105);
    }

    /**
     * In re-edit mode only the tapped image goes to the editor, with its edit record and the
     * watermark flag only if a record is found; otherwise the whole list and all records are sent.
     * It is started without a result, so the editor's answer arrives through onNewIntent and
     * handleIntent, which then read clickPos.
     */
    private void openTipEditor(ImageTipItem item) {
        clickPos = imageTips.indexOf(item);
        Intent intent = new Intent(activity, ActivityPribeNexAddTip.class);

        if (isReedit) {
            int index = findTipIndex(item);
            List<ImageTipItem> tipList = new ArrayList<>(1);
            tipList.add(item);
            intent.putExtra("tip_image_list", JSON.toJSONString(tipList));

            if (index > -1) {
                List<ActivityPribeNexAddTip.EditInfo> editList = new ArrayList<>(1);
                editList.add(editInfoList.get(index));

                intent.putExtra("tip_image_edit_info_list", JSON.toJSONString(editList));
                intent.putExtra("show_watermark", showWatermark);
            }
        } else {
            intent.putExtra("tip_image_list", JSON.toJSONString(imageTips));
            intent.putExtra("tip_image_edit_info_list", JSON.toJSONString(editInfoList));
            intent.putExtra("show_watermark", showWatermark);
        }
        intent.putExtra("tip_image_click_pos", clickPos);
        if (pribeNex != null) {
            intent.putExtra("id", pribeNex.getId());
        }
        intent.putExtra("isedit", isReedit);

        startActivity(intent);
        overridePendingTransition(R.anim.slide_in_from_bottom, R.anim.slide_out_to_bottom);
    }

    private void hideBlockReason(View view) {
        blockReasonLayout.setVisibility(View.GONE);
    }

    /**
     * Uses the GPS location of the first edit record, or null when there are none.
     */
    private Coordinates currentCoordinates() {
        Coordinates coor = null;
        if (editInfoList.size() > 0) {
            coor = editInfoList.get(0).mGpsLocation;
        }
        return coor;
    }

    /**
     * Returns null for empty or malformed JSON; callers pass that straight to
     * tagLayout.setTagList.
     */
    private List<TopicTag> parseTagList(String tagListStr) {
        List<TopicTag> tagList = null;
        try {
            tagList = JSON.parseArray(tagListStr, TopicTag.class);
        } catch (Exception ignored) {
        }
        return tagList;
    }

    @Override
    public void onImageDeleted(ImageTipItem imageTipItem, int pos) {
        showTipOptions(imageTipItem);
    }

    /**
     * Asks for confirmation and only on the positive button calls removeTip; a null item does
     * nothing.
     */
    public void showTipOptions(ImageTipItem item) {
        if (item == null) {
            return;
        }
        final ConfirmDialog confirmDialog = new ConfirmDialog(this);
        confirmDialog.hideTitle();
        confirmDialog.hideIcon();
        confirmDialog.setNegativeListener(v -> onDismissClick(confirmDialog, v))
                .setPositiveListener(v -> removeTip(confirmDialog, item, v))
                .setMessageText(getFormattedString(
                        R.string.pribenex_hint_addtip_want_delete_photo,
                        R.string.pribenex_hint_addtip_want_delete_photo_en))
                .setPositiveText(getConfirmText())
                .setNegativeText(getCancelText())
                .show();
    }

    private static void onDismissClick(ConfirmDialog confirmDialog, View v) {
        confirmDialog.dismiss();
    }

    /**
     * After logout the title and button switch to the _en strings; onLoginSuccess switches them
     * back.
     */
    @Override
    protected void onLogout() {
        super.onLogout();
        centerText.setText(String.format(" %s ", getString(R.string.pribenex_post_title_en)));
        rightText.setText(String.format(" %s ", getString(R.string.pribenex_post_en)));
    }

    /**
     * The status-bar fix adjusts the title bar height and top padding when the screen has a status
     * bar. Views are built by initViews before readIntentExtras, which uses them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        getWindow().setBackgroundDrawable(new ColorDrawable(0xFFFFFFFF));
        setContentView(R.layout.activity_pribenex_post);
        if (ScreenUtils.hasStatusBarHeight(this)) {
            WindowResizeFixer.attach(this);
            View titleRoot = findViewById(R.id.title_bar);
            titleRoot.getLayoutParams().height = getStatusBarHeight() + getResources().getDimensionPixelSize(R.dimen.title_bar_height);
            titleRoot.setPadding(0, getStatusBarHeight(), 0, 0);
            setLightStatusBar(true);
        }
        DraftStorage.prepare(this, "post");
        initViews(0);
        readIntentExtras(getIntent());
        checkLoginState();
        // Installed as the default for every thread of the process; the previous one is kept and
        // restored in onDestroy.
        previousExceptionHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(this));
    }

    /**
     * Reads back the keys written by onSaveInstanceState. Deals are always reset (to none if the
     * key is missing); images and tags are replaced only when present; edit records are always
     * cleared first; the body is re-parsed from its stored form with the saved tip links.
     */
    @Override
    protected void onRestoreInstanceState(@NonNull Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        List<DealInfo2> dealList = parseBundleList(savedInstanceState, "extra_deal_list", DealInfo2.class);
        setDeals(dealList);
        if (savedInstanceState.containsKey("extra_delete_id_list")) {
            ArrayList<Integer> list = savedInstanceState.getIntegerArrayList("extra_delete_id_list");
            if (list != null) {
                deletePhotoIds.clear();
                deletePhotoIds.addAll(list);
            }
        }
        List<TopicTag> tagList = parseBundleList(savedInstanceState, "extra_topic_list", TopicTag.class);
        if (tagList != null) {
            tagLayout.setTagList(tagList);
        }
        if (savedInstanceState.containsKey("extra_geo_info")) {
            GeoAddressInfo info = (GeoAddressInfo) savedInstanceState.getSerializable("extra_geo_info");
            locationLayout.showSelectedAddress(-1, info);
        }
        List<ImageTipItem> imageList = parseBundleList(savedInstanceState, "tip_image_list", ImageTipItem.class);
        if (imageList != null) {
            imageTips.clear();
            imageTips.addAll(imageList);
            adapter.notifyDataSetChanged();
        }
        showWatermark = savedInstanceState.getBoolean("show_watermark", false);
        List<ActivityPribeNexAddTip.EditInfo> infoList = parseBundleList(savedInstanceState, "tip_image_edit_info_list", ActivityPribeNexAddTip.EditInfo.class);
        editInfoList.clear();
        if (infoList != null) {
            editInfoList.addAll(infoList);
        }
        renderDescription(savedInstanceState.getString("extra_new_desc"), parseBundleList(savedInstanceState, "extra_tip_link_list", LabelLink.class));
    }

    /**
     * Turns stored tokens into display tokens: TAG_PATTERN group 1 is the name, 2 the type and 3
     * the id. Each match is replaced in sb by its typed prefix and name and covered by a styled
     * span, and a LinkItem is collected once, taking its extra from the post's server link with
     * the same id and type. Unknown types become OtherLink and keep their plain name.
     */
    private void renderDescription(String description, List<LabelLink> tipLinkList) {
        Matcher matcher = UgcUtils.TAG_PATTERN.matcher(description);
        SpannableStringBuilder sb = new SpannableStringBuilder(description);
        sb.clearSpans();
        int offset = 0;
        List<LinkItem> matchDataList = new ArrayList<>();
        while (matcher.find()) {
            String tip = matcher.group(0);
            String name = matcher.group(1);
            String type = matcher.group(2);
            String linkId = matcher.group(3);
            LinkItem linkItem;
            String display;
            switch (type) {
                case "post":
                    display = "[晒货][id:" + linkId + "]" + name;
                    linkItem = new PostLink();
                    linkItem.setLinkId(linkId);
                    linkItem.setName(name);
                    name = display;
                    break;
                case "sp":
                    display = "[单品][id:" + linkId + "]" + name;
                    linkItem = new SpLink();
                    linkItem.setLinkId(linkId);
                    linkItem.setName(name);
                    name = display;
                    break;
                case "brand":
                    display = "[品牌]" + name;
                    linkItem = new BrandLink();
                    linkItem.setLinkId(linkId);
                    linkItem.setName(name);
                    name = display;
                    break;
                case "article":
                    display = "[文章][id:" + linkId + "]" + name;
                    linkItem = new ArticleLink();
                    linkItem.setLinkId(linkId);
                    linkItem.setName(name);
                    name = display;
                    break;
                case "link":
                    display = "[链接][id:" + linkId + "]" + name;
                    linkItem = new UrlLink();
                    linkItem.setLinkId(linkId);
                    linkItem.setName(name);
                    name = display;
                    break;
                case "location":
                    display = "[位置]" + name;
                    linkItem = new LocationLink();
                    linkItem.setLinkId(linkId);
                    linkItem.setName(name);
                    name = display;
                    break;
                case "user":
                    display = "[用户]" + name.replace("@", "");
                    linkItem = new UserLink(true);
                    linkItem.setLinkId(linkId);
                    linkItem.setName(name.replace("@", ""));
                    name = display;
                    break;
                default:
                    linkItem = new OtherLink();
                    linkItem.setLinkId(linkId);
                    linkItem.setName(name);
                    linkItem.setType(type);
                    break;
            }
            if (!matchDataList.contains(linkItem)) {
                if (pribeNex != null) {
                    List<LabelLink> serverLinks = pribeNex.getLinks();
                    if (serverLinks != null) {
                        for (LabelLink serverLink : serverLinks) {
                            if (TextUtils.equals(serverLink.getLinkId(), linkId) && TextUtils.equals(serverLink.getType(), type)) {
                                linkItem.setExtra(serverLink);
                                break;
                            }
                        }
                    }
                }
                matchDataList.add(linkItem);
            }
            // The matcher runs over the unchanged original string while sb shrinks or grows, so
            // offset shifts its positions. Example: a 20-character token shown as 14 characters
            // moves every later match 6 characters left.
            sb.replace(offset + matcher.start(0), offset + matcher.end(0), name);
            int beginPos = offset + matcher.start(0);
            int endPos = beginPos + name.length();
            offset += name.length() - tip.length();
            // Only styles the token (colored, not underlined); its click handler does nothing.
            sb.setSpan(new ClickableSpan() {
                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    ds.setColor(activity.getResources().getColor(R.color.color_2092EA));
                    ds.setUnderlineText(false);
                }

                @Override
                public void onClick(@NonNull View widget) {

                }
            }, beginPos, endPos, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        contentEdit.setMatchDataList(matchDataList);
        contentEdit.setTipLinks(tipLinkList);
        contentEdit.setFormatText(sb);
    }

    /**
     * Stores each list as JSON and the body in stored-token form via buildDescription(null), so
     * onRestoreInstanceState can parse the tokens again; the address is written only when one is
     * selected.
     */
    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("extra_deal_list", JSON.toJSONString(deals));
        outState.putIntegerArrayList("extra_delete_id_list", (ArrayList<Integer>) deletePhotoIds);
        outState.putString("extra_topic_list", JSON.toJSONString(tagLayout.getTagList()));
        GeoAddressInfo info = locationLayout.getSelectedAddressInfo();
        if (info != null) {
            outState.putSerializable("extra_geo_info", info);
        }
        outState.putString("tip_image_list", JSON.toJSONString(imageTips));
        outState.putString("tip_image_edit_info_list", JSON.toJSONString(editInfoList));
        outState.putBoolean("show_watermark", showWatermark);
        outState.putString("extra_new_desc", buildDescription(null));
        outState.putString("extra_tip_link_list", JSON.toJSONString(contentEdit.getTipLinks()));
    }

    /**
     * Binds and wires all views. tag, location and body views are set before initContentListeners;
     * initDealList runs before initFromIntent because binding a draft calls setDeals, which uses
     * dealAdapter. The drag hint appears only the first time: its preference is set to false right
     * away and the hint hides after 5000 ms.
     */
    @Override
    protected void initViewLayout() {
        super.initViewLayout();

        backText = findViewById(R.id.back_text);
        centerText = findViewById(R.id.center_text);
        rightText = findViewById(R.id.right_text);
        backText.setOnClickListener(this::showExitDialog);
        rightBtn = findViewById(R.id.right_btn);
        rightBtn.setOnClickListener(this::onRightTitleClick);

        remainCountText = findViewById(R.id.title_remain_count);
        titleEdit = findViewById(R.id.edit_title);
        titleEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                updateTitleCount(s.toString());
                updatePostButtonState();
            }
        });
        updateTitleCount(null);
        contentEdit = findViewById(R.id.edit_content);
        contentEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                updatePostButtonState();
            }
        });
        disclosureLayout = findViewById(R.id.add_disclosure);
        if (AppFlags.disclosureEnabled) {
            disclosureLayout.setVisibility(View.VISIBLE);
            disclosureLayout.setActivity(this);
            disclosureLayout.setReloadCategoryListener(this::requestDisclosureCategories);
            disclosureLayout.setCheckBoxListener(this::onCheckChanged);
        } else {
            disclosureLayout.setVisibility(View.GONE);
            findViewById(R.id.divider3).setVisibility(View.GONE);
        }
        tagLayout = findViewById(R.id.add_tag);
        tagLayout.setActivity(this);
        boolean showNearby = UgcUtils.isPostPositionEnabled(this);
        locationLayout = findViewById(R.id.add_location);
        locationLayout.setActivity(this);
        locationLayout.setShowNearby(showNearby);

        blockReasonLayout = findViewById(R.id.post_block_reason_layout);
        findViewById(R.id.close_post_block_reason).setOnClickListener(this::hideBlockReason);
        // geoCanEdit still has its field value here; readIntentExtras and bindPribeNex may change
        // it later.
        locationLayout.setCanEdit(geoCanEdit);
        locationLayout.setDividerVisible(true);
        addLayout = findViewById(R.id.layout_add);
        atUserCheck = findViewById(R.id.at_user);
        atUserCheck.setOnClickListener(this::onAtUserClick);
        addTagCheck = findViewById(R.id.txt_add_tag);
        addTagCheck.setOnClickListener(this::onAddTagClick);
        findViewById(R.id.txt_add_sp).setOnClickListener(this::onAddSpClick);
        findViewById(R.id.txt_add_oc).setOnClickListener(this::onAddOcClick);

        initContentListeners();

        dragTipsView = findViewById(R.id.drag_swap_tips);

        initDealList();
        initImageList();
        initFromIntent();

        requestDisclosureCategories();
        SharedPreferences preferences = getSharedPreferences("addTips", Context.MODE_PRIVATE);
        boolean showTips = preferences.getBoolean("dragTips", true);
        dragTipsView.setVisibility(showTips ? View.VISIBLE : View.GONE);
        if (showTips) {
            SharedPreferences.Editor editor = preferences.edit();
            editor.putBoolean("dragTips", false);
            editor.apply();
            messageHandler.postDelayed(this::hideDragTips, 5000);
        }
    }

    /**
     * Retry on the empty state refetches the post; the empty button is hidden.
     */
    @Override
    protected void initStateView() {
        loadingBar = findViewById(R.id.custom_loading_bar);
        loadingBar.setEmptyImageViewResource(R.drawable.icon_no_data_user_profile);
        loadingBar.setEmptyTextViewText("该晒货已丢失");
        loadingBar.setEmptyButtonVisibility(View.GONE);
        loadingBar.setRetryButtonListener(this::onRetryClick);
    }

    /**
     * Waits 1500 ms after resetting the loading bar before fetching the post again.
     */
    private void onRetryClick() {
        loadingBar.resetToLoading();
        loadingBar.postDelayed(this::retryLoad, 1500);
    }

    private void retryLoad() {
        onDelayedUpdate(1);
    }

    /**
     * 1 fetches the post by postId; 2 and 3 start the two address lookups; other values do
     * nothing.
     */
    @Override
    protected void onDelayedUpdate(int what) {
        if (what == 1) {
            Disposable disposable = UgcDataEngine.getInstance().getPost(postId)
                    .subscribeOn(WorkerSchedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(this::onLoadSuccess, this::onLoadError);
            disposables.add(disposable);
        } else if (what == 2 || what == 3) {
            loadPribeNex(what);
        }
    }

    private void onLoadError(Throwable throwable) throws Throwable {
        showLoading(0, false);
    }

    /**
     * A loaded post always switches to re-edit mode before binding; a failed or empty response
     * shows the error state.
     */
    private void onLoadSuccess(ApiResponse<PribeNex> response) throws Throwable {
        if (response.isSuccess() && response.getData() != null) {
            pribeNex = response.getData();
            isReedit = true;
            showLoading(1, true);
            bindPribeNex();
        } else {
            showLoading(0, false);
        }
    }

    @Override
    protected void onLoginSuccess() {
        super.onLoginSuccess();
        rightText.setText(String.format(" %s ", getString(R.string.pribenex_post)));
        centerText.setText(String.format(" %s ", getString(R.string.pribenex_post_title)));
    }

    /**
     * Same rule as updatePostButtonState but takes the checkbox value from the listener, since
     * that value is already known when the box changes.
     */
    private void updateCheckedState(boolean isChecked) {
        if (null == contentEdit || null == contentEdit.getText()) {
            return;
        }
        String content = contentEdit.getText().toString();
        boolean acceptable = imageTips.size() >= picLimit && content.trim().length() >= wordLimit;
        if (isChecked) {
            if (null == titleEdit) {
                return;
            }
            String title = titleEdit.getText().toString();
            rightText.setChecked(acceptable && !TextUtils.isEmpty(title));
        } else {
            rightText.setChecked(acceptable);
        }
    }

    /**
     * Resources are released before the disposables and location search stop; the crash handler is
     * restored and the watermark flag set in onAddImageClicked is cleared.
     */
    @Override
    protected void onDestroy() {
        releaseResources();
        disposables.clear();
        locationLayout.cancelSearch();
        if (previousExceptionHandler != null) {
            Thread.setDefaultUncaughtExceptionHandler(previousExceptionHandler);
        }
        ColumnCache.setWatermarkShown(null);
        super.onDestroy();
    }

    /**
     * The drag manager is released first, then the list is detached from the adapter and animator,
     * and only then are the wrapped adapters released through WrapperAdapterUtils.
     */
    private void releaseResources() {
        if (dragManager != null) {
            dragManager.release();
            dragManager = null;
        }
        if (recyclerView != null) {
            recyclerView.setItemAnimator(null);
            recyclerView.setAdapter(null);
            recyclerView = null;
        }
        if (adapter != null) {
            WrapperAdapterUtils.releaseAll(adapter);
            adapter = null;
        }
        layoutManager = null;
    }

    /**
     * setIntent makes getIntent return the new intent; the images it carries are merged by
     * handleIntent, new ones get temporary ids and the list and post button are refreshed.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        Logger.debug(TAG, "onNewIntent : " + intent);
        super.onNewIntent(intent);
        setIntent(intent);
        handleIntent(intent);
        refreshImageIds();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        updatePostButtonState();
    }

    /**
     * Ignored in re-edit mode until the post has loaded. maxItems is what is left of nine, e.g. 4
     * images allow 5 more; clickPos -1 makes the picker's answer append rather than replace.
     */
    @Override
    public void onAddImageClicked() {
        if (isReedit && pribeNex == null) {
            return;
        }
        clickPos = -1;
        int maxItems = 9 - imageTips.size();
        Bundle params = new Bundle();
        if (pribeNex != null) {
            params.putString("id", pribeNex.getId());
        }
        ColumnCache.setWatermarkShown(showWatermark);
        DeepLinkRouter.openPhotoPicker(this, maxItems, params);
    }

    /**
     * Hides the keyboard, then offers edit and delete for the tapped image.
     */
    @Override
    public void onImageClicked(ImageTipItem imageTipItem, int pos) {
        hideKeyboard();
        new ActionSheet(this)
                .addItem("编辑", v -> onEditTipClick(imageTipItem, v))
                .addItem("删除", v -> onDeleteTipClick(imageTipItem, v))
                .show();
    }

    private void onDeleteTipClick(ImageTipItem imageTipItem, View view) {
        showTipOptions(imageTipItem);
    }

    /**
     * A remote image without a cache URL cannot be edited yet, since findTipIndex matches remote
     * images by that URL; a toast asks the user to wait.
     */
    private void onEditTipClick(ImageTipItem imageTipItem, View view) {
        if (imageTipItem.isNeturl() && TextUtils.isEmpty(imageTipItem.getCacheUrl())) {
            ToastUtils.showToast("正在下载原图，请稍候...");
        } else {
            openTipEditor(imageTipItem);
        }
    }

    /**
     * Back never closes directly; it always goes through the exit sheet.
     */
    @Override
    public void onBackPressed() {
        showExitDialog(backText);
    }

    /**
     * The save entry gets a null label when editing an existing post or when hasUnsavedContent is
     * false; only the discard label changes between new and re-edit mode.
     */
    private void showExitDialog(View view) {
        String title;
        if (isReedit) {
            title = "将退出编辑，是否放弃本次修改?";
        } else {
            title = "将退出编辑，是否保存草稿?";
        }
        String saveText = null;
        if (!isReedit && hasUnsavedContent()) {
            saveText = "保存草稿";
        }
        String discardText;
        if (isReedit) {
            discardText = "放弃并退出";
        } else {
            discardText = "不保存退出";
        }
        new ActionSheet(this)
                .addItem(saveText, v -> onBackSaveClick(v))
                .addItem(discardText, v -> onDiscardClick(v))
                .show();
    }

    /**
     * With the disclosure box checked, local checks run first and the server link check decides in
     * onPublishResult whether to publish; otherwise publishing starts at once with disclosure
     * checks on.
     */
    @Override
    public void onRightTitleClick(View view) {
        if (disclosureLayout != null && disclosureLayout.isCheckBoxEnabled() && disclosureLayout.isCheckBoxChecked()) {
            if (validateBeforePublish()) {
                submitDisclosure(disclosureLayout.getLink());
            }
        } else {
            onPublishClick(view);
        }
    }

    private void onPublishClick(View view) {
        publish(view, true);
    }

    /**
     * Every resume removes temp_post drafts in the background, so an autosave written by onPause
     * is discarded once the user comes back to the live screen.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (!hasFocused) {
            titleEdit.requestFocus();
            hasFocused = true;
        } else if (lastFocusView != null) {
            lastFocusView.requestFocus();
            lastFocusView = null;
            if (getCurrentFocus() != null) KeyboardUtils.showKeyboard(getCurrentFocus());
        }
        AnalyticsTracker.trackEvent("dm-ugc-compose-prepublish");
        AsyncTaskRunner.execute(() -> deleteTempDraft());
    }

    private void deleteTempDraft() {
        AppDatabase.getInstance(this).getDraftDao().deleteByDataId("temp_post");
    }

    /**
     * A drag in progress is cancelled before the screen loses focus.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (this.dragManager != null) {
            this.dragManager.cancelDrag();
        }
        // 未主动退出时自动保存草稿
        if (!isFinishing() && hasUnsavedContent()) {
            // Saved off the main thread (inMain false) so pausing is not blocked; the state-6 row
            // is later removed by onResume or kept if the screen never resumes.
            savePribeNex(6, true, false);
        }
    }

    /**
     * Closes without the exit sheet and without saving.
     */
    @Override
    public void onLeftTitleClick(View v) {
        super.onLeftTitleClick(v);
        finish();
    }

    /**
     * Drag starts only on long press. The adapter is wrapped by the drag manager, and onImageMoved
     * keeps edit records in step after each move.
     */
    private void initImageList() {
        recyclerView = findViewById(R.id.recycler_view);
        layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        dragManager = new RecyclerViewDragDropManager();
        dragManager.setInitiateOnLongPress(true);
        dragManager.setInitiateOnMove(false);
        PostImagesAdapter imagesAdapter = new PostImagesAdapter(this, imageTips, this::onImageMoved);
        imagesAdapter.setListener(this);
        adapter = dragManager.createWrappedAdapter(imagesAdapter);
        DraggableItemAnimator animator = new DraggableItemAnimator();

        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        recyclerView.setItemAnimator(animator);
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {

            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {

                // Adds 15dp before the first item, 10dp before every other item and 15dp after the
                // last, rounded to whole pixels. Example: density 3 gives 45px, 30px and 45px.
                int position = parent.getChildAdapterPosition(view);
                if (position != 0) {
                    double spaceLeft = App.density * 10.0F;
                    outRect.left = (int) (spaceLeft + .5);
                    if (position == parent.getAdapter().getItemCount() - 1) {
                        double spaceRight = App.density * 15.0F;
                        outRect.right = (int) (spaceRight + .5);
                    }
                } else {
                    double space = App.density * 15.0F;
                    outRect.left = (int) (space + .5);
                }
            }
        });
        dragManager.attachRecyclerView(recyclerView);
    }

    /**
     * Routes picker answers by request code: 3 tags, 4 address, 100 and 101 users (101 first
     * deletes the typed @), 103 tip or product token, 102 one deal, 104 edited product, 10010
     * disclosure link, 105 several UGC tokens inserted at the front.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK && data != null) {
            if (requestCode == 3) {
                String tagListStr = data.getStringExtra("tag_list");
                List<TopicTag> tagList = parseTagList(tagListStr);
                tagLayout.setTagList(tagList);
            } else if (requestCode == 4) {
                int index = data.getIntExtra("extra_geo_address_index", -1);
                GeoAddressInfo info = (GeoAddressInfo) data.getSerializableExtra("extra_geo_address");
                locationLayout.showSelectedAddress(index, info);
            } else if (requestCode == 100) {
                UserProfile user = (UserProfile) data.getSerializableExtra("extra_select_user");
                onUserSelected(user);
            } else if (requestCode == 101) {
                deleteLastChar();
                UserProfile user = (UserProfile) data.getSerializableExtra("extra_select_user");
                onUserSelected(user);
            } else if (requestCode == 103) {
                PribeNexLabel tip = (PribeNexLabel) data.getSerializableExtra("extra_moon_show_tip");
                if (tip == null) {
                    // When no tip label is returned, the product extra is converted to a label
                    // instead.
                    tip = AtUserTipHelper.toLabel(data.getSerializableExtra("product"));
                }
                insertTag(tip.getLabelLinkView(), false);
            } else if (requestCode == 102) {
                DealInfo2 deal = (DealInfo2) data.getSerializableExtra("deal_detail");
                if (deal != null) {
                    dealIds.add(deal.dealId);
                    // The new deal goes to the top of deals while its id is appended; dealIds is
                    // only searched and removed by value here, so its order does not have to
                    // match.
                    deals.add(0, deal);
                    dealAdapter.notifyDataSetChanged();
                    updateDealUi();
                }
            } else if (requestCode == 104) {
                Object product = data.getSerializableExtra("product");
                if (product != null) {
                    PribeNexLabel tip = AtUserTipHelper.toLabel(product);
                    applyTagEdit(tip.getLabelLinkView());
                }
            } else if (requestCode == 10010) {
                String link = data.getStringExtra("disclosure.link");
                System.out.println("disclosure.link: " + link);
                if (disclosureLayout != null) {
                    disclosureLayout.setLink(link);
                    disclosureLayout.setCheckBoxChecked(true);
                    disclosureLayout.showDisclosureInfo();
                    // A link coming back checks the disclosure box and sets text state 1.
                    disclosureLayout.setTextStateChange(1);
                }
            } else if (requestCode == 105) {
                String json = data.getStringExtra("extra_ugc_list");
                List<ShoppingGuideItem> ugcList;
                try {
                    ugcList = JSON.parseArray(json, ShoppingGuideItem.class);
                } catch (Exception e) {
                    ugcList = null;
                }
                if (ugcList != null) {
                    for (ShoppingGuideItem item : ugcList) {
                        insertTag(AtUserTipHelper.toLabel(item).getLabelLinkView(), true);
                    }
                }
            }
        } else if (requestCode == 100 || requestCode == 101 || requestCode == 103 || requestCode == 105) {
            lastFocusView = contentEdit;
        }
    }

    /**
     * Clears the shown address before the base class starts locating.
     */
    @Override
    protected void startLocating() {
        locationLayout.showSelectedAddress(-1, null);
        super.startLocating();
    }

    /**
     * After the base class handles the location, the images' coordinates are pushed to the
     * location view again.
     */
    @Override
    public void onLocationResult(Location location) {
        super.onLocationResult(location);
        locationLayout.updateCoordinates(currentCoordinates());
    }

    /**
     * Updates the stored draft, swaps the old token for the edited one (found by equals) and then
     * rewrites the same link inside the tips of every image and every edit record.
     */
    private void applyTagEdit(LabelLink link) {
        syncDraftTipLink(link);
        List<LabelLink> linkList = contentEdit.getTipLinks();
        int pos = linkList.indexOf(link);
        if (pos >= 0) {
            removeTagLink(linkList.get(pos));
        }
        insertTag(link, false);

        for (ImageTipItem image : imageTips) {
            UgcUtils.updateTipLinkInTips(image.getTipInfoList(), link, true);
        }

        for (ActivityPribeNexAddTip.EditInfo editInfo : editInfoList) {
            UgcUtils.updateTipLinkInTips(editInfo.mPribeNexTipList, link, true);
        }
    }

    /**
     * Only answers tagged extra_disclosure_category are used; the categories are copied into a new
     * list before reaching the disclosure view.
     */
    @Override
    public void handleResponse(Object data, Object extra) {
        if ("extra_disclosure_category".equals(extra)) {
            CategoriesResponse mCategoryResp = (CategoriesResponse) data;
            if (mCategoryResp != null && mCategoryResp.getResponseData() != null && mCategoryResp.getResponseData().getCategories() != null) {
                if (disclosureLayout != null) {
                    disclosureLayout.setDisclosureCategories(new ArrayList<>(mCategoryResp.getResponseData().getCategories()));
                }
            }
        }
    }

    /**
     * Runs on the executor from bindPribeNex and marks the loaded draft row as state 6 by its id.
     */
    private void updateDraftState() {
        AppDatabase.getInstance(this).getDraftDao().updateStateById(draftEntity.getId(), 6);
    }

    /**
     * Saves a draft and kills the process on any uncaught exception. The activity is held through
     * a SoftReference so the process-wide handler does not keep it strongly. The save is
     * synchronous (inMain true) because the process is killed right after, so a queued write would
     * never run.
     */
    private static class CrashHandler implements Thread.UncaughtExceptionHandler {
        private final SoftReference<PribeNexPostActivity> activityRef;

        public CrashHandler(PribeNexPostActivity activity) {
            activityRef = new SoftReference<>(activity);
        }

        @Override
        public void uncaughtException(Thread thread, Throwable e) {
            // 异常捕获
            CrashReporter.report(e);
            PribeNexPostActivity activity = activityRef.get();
            if (activity != null && activity.hasUnsavedContent()) {
                activity.savePribeNexDefault(6);
            }
            android.os.Process.killProcess(android.os.Process.myPid());
            System.exit(0);
        }
    }
}
