/*
 * Runs a rich-text article editor as an HTML page inside a WebView and drives it from native code.
 * Native code calls functions on window.dmEditor with a JSON argument built by toJsArgument or
 * mapToJsArgument. The page calls back through the JsBridge object registered under that same
 * name. Page events either update the editor toolbar through handler or start picker screens,
 * whose results come back through onActivityResult by request code and are written into the page.
 * setArticle only sends content once the page has finished loading, so a draft given earlier is
 * kept in pendingArticle and replayed from onPageFinished. Images are uploaded before insertion
 * and cached by local path.
 */
package com.draleren.expressnews.shoppingguide.editarticle;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.webkit.JavascriptInterface;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.webkit.WebViewAssetLoader;
import androidx.webkit.WebViewClientCompat;

import ca.com.belvonor.android.R;

import com.CalleTo.CalleTo.ProtocalProcess.Api.Other.OtherApi;
import com.CalleTo.CalleTo.ProtocalProcess.Model.PribeNex.LabelLink;
import com.CalleTo.CalleTo.ProtocalProcess.Model.PribeNex.PribeNexImage;
import com.CalleTo.CalleTo.ProtocalProcess.Model.PribeNex.PribeNexLabel;
import com.CalleTo.CalleTo.ProtocalProcess.Model.shoppingguide.ArticleDraft;
import com.CalleTo.CalleTo.ProtocalProcess.Model.shoppingguide.ArticleProduct;
import com.CalleTo.CalleTo.ProtocalProcess.Model.shoppingguide.ShoppingGuideItem;
import com.alibaba.fastjson.JSON;
import com.belvonor.android.databinding.EditArticleLayoutBinding;
import com.mb.library.app.App;
import com.mb.library.ui.activity.BaseSimpleFragment;
import com.mb.library.utils.KeyboardUtils;
import com.mb.library.utils.ToastUtils;
import com.draleren.expressnews.album.PhotoWallBigMarkActivity;
import com.draleren.expressnews.analytics.AnalyticsEvent;
import com.draleren.expressnews.analytics.AnalyticsTracker;
import com.draleren.expressnews.pribenex.compose.editphoto.addtip.AtUserTipHelper;
import com.draleren.expressnews.pribenex.compose.editphoto.addtip.PribeNexSearchTipActivity;
import com.draleren.expressnews.pribenex.compose.post.SelectUgcListActivity;
import com.draleren.expressnews.pribenex.compose.post.atuser.ActivitySearchAtUser;
import com.draleren.expressnews.more.set.AppSettings;
import com.draleren.expressnews.shoppingguide.editarticle.postdeal.AddGoodsActivity;
import com.draleren.expressnews.shoppingguide.editarticle.postdeal.EditGoodActivity;
import com.draleren.expressnews.shoppingguide.editarticle.postdeal.EditPostActivity;

import crash.CrashReporter;

import app.deeplink.DeepLinkRouter;

import dialog.LinkEditDialog;

import app.discover.SpItem;

import display.DensityUtils;

import event.EditorContentEvent;
import event.EditorReadyEvent;

import bus.EventBus;

import executor.AsyncTaskRunner;

import storage.FileUtils;

import app.image.GlideImageLoader;

import com.mb.library.utils.graphic.BitmapUtils;


import config.BuildConfig;
import callback.ResponseCallback;

import appinfo.PackageUtils;

import upload.CaptchaDialog;
import upload.CaptchaListener;

import com.zhihu.matisse.internal.utils.PathUtils;

import app.model.UserInfo;
import app.model.UserProfile;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

/**
 * Lifecycle order matters here: onAttach caches the activity, onCreate reads the arguments,
 * onCreateView inflates binding, and onViewCreated runs initListeners. Most methods dereference
 * binding, so they can only run after onCreateView.
 */
public class EditArticleWebFragment extends BaseSimpleFragment {

    private static final String TAG = EditArticleActivity.class.getSimpleName();

    public class JsBridge {
        @JavascriptInterface
        public void toast(String message) {

        }

        /**
         * Expects a payload such as {"hasContent":true}. A missing key reads as false, and
         * malformed JSON is dropped without any event being posted.
         */
        @JavascriptInterface
        public void messageAppHasContent(String data) {
            try {
                JSONObject json = new JSONObject(data);
                boolean hasContent = json.optBoolean("hasContent");
                EventBus.getInstance().post(new EditorContentEvent(false, hasContent));
            } catch (Exception e) {
            }
        }

        /**
         * Packs the two flags into one bitmask for the toolbar: redo sets 128 and undo sets 0x40.
         * For example, hasRedo=true with hasUndo=false gives 128, and both true gives 192.
         */
        @JavascriptInterface
        public void messageAppHasRedoUndo(String data) {
            try {
                JSONObject json = new JSONObject(data);
                boolean hasRedo = json.optBoolean("hasRedo");
                boolean hasUndo = json.optBoolean("hasUndo");
                int state = 0;
                if (hasRedo) {
                    state |= 128;
                }
                if (hasUndo) {
                    state |= 0x40;
                }
                // A second, effectively final copy is needed because state is reassigned above and
                // so cannot be captured by the lambda.
                int finalState = state;
                // The field is only ever OR-ed here, so once the page reports an undoable edit it
                // stays true for the fragment's lifetime, even if later reports say false.
                EditArticleWebFragment.this.hasUndo = EditArticleWebFragment.this.hasUndo || hasUndo;
                handler.post(() -> updateRedoUndo(finalState));
            } catch (Exception e) {
            }
        }

        private void updateRedoUndo(int finalState) {
            binding.editorToolbar.setRedoUnDoState(finalState);
        }

        /**
         * An editable focus enables the text-style group with the value 256. A non-editable focus,
         * or a missing key, sends 0.
         */
        @JavascriptInterface
        public void messageAppEditable(String data) {
            try {
                JSONObject json = new JSONObject(data);
                boolean editable = json.optBoolean("editable");
                handler.post(() -> updateTextStyle(editable));
            } catch (Exception e) {
            }
        }

        /**
         * The toolbar is disabled only while the focus type is exactly "title". A missing key
         * gives an empty string, which enables it.
         */
        @JavascriptInterface
        public void appGetFocusType(String data) {
            try {
                JSONObject json = new JSONObject(data);
                String focusType = json.optString("focusType");
                handler.post(() -> updateEditable(focusType));
            } catch (Exception e) {
            }
        }

        private void updateEditable(String focusType) {
            binding.editorToolbar.setEnabled(!"title".equals(focusType));
        }

        private void updateTextStyle(boolean enabled) {
            binding.editorToolbar.setTextStyleState(enabled ? 256 : 0);
        }

        @JavascriptInterface
        public void showKeyboard() {
            // Waits 300 ms before toggling the keyboard, where hideKeyboard acts on the next
            // handler turn.
            handler.postDelayed(this::showKeyboardNow, 300L);
        }

        @JavascriptInterface
        public void hideKeyboard() {
            handler.post(this::hideKeyboardNow);
        }

        private void hideKeyboardNow() {
            KeyboardUtils.hideKeyboardForActivity(activity);
        }

        private void showKeyboardNow() {
            KeyboardUtils.toggleKeyboard(activity);
        }

        /**
         * Uses request code 101 so that onActivityResult calls insertFriend with containsAt=true.
         * This separates it from the toolbar's @ button, which uses 100.
         */
        @JavascriptInterface
        public void editorClickAt() {
            Intent intent = new Intent(activity, ActivitySearchAtUser.class);
            intent.putExtra("key_can_at_any_user", true);
            startActivityForResult(intent, 101);
        }

        /**
         * Records the clicked image block in the shared blockId field so that a later replace can
         * target it. It then looks up the local file behind the image's URL, so the mark-up screen
         * can open that file directly.
         */
        @JavascriptInterface
        public void editorClickEditImage(String data) {
            JSONObject json;
            try {
                json = new JSONObject(data);
            } catch (Exception e) {
                return;
            }
            // blockId is overwritten before the emptiness check, so even an ignored click with an
            // empty imgId replaces the previously stored block id.
            blockId = json.optString("imgId", "");
            String url = json.optString("imageUrl", "");
            if (TextUtils.isEmpty(blockId) || TextUtils.isEmpty(url)) {
                return;
            }
            String path = null;
            // This is a reverse lookup over imageCache, which maps local path to uploaded image.
            // The first path whose uploaded URL equals the clicked URL is used.
            Set<String> strings = imageCache.keySet();
            for (String string : strings) {
                PribeNexImage image = imageCache.get(string);
                if (image != null) {
                    if (url.equals(image.getUrl())) {
                        path = string;
                        break;
                    }
                }
            }

            // When no local copy is known for this URL, the image is downloaded first. The mark-up
            // screen then opens on the downloaded file.
            if (path == null) {
                handler.post(() -> markImageInBackground(url));
                return;
            }
            Intent intent = new Intent(activity, PhotoWallBigMarkActivity.class);
            intent.putExtra("pic_path", path);
            intent.putExtra("show_crop", true);
            startActivityForResult(intent, 2121);
        }

        /**
         * Shows a blocking loading dialog, then runs the download on the shared executor so the
         * network fetch stays off the thread that posted it.
         */
        private void markImageInBackground(String url) {
            setLoadingText("");
            showDialog();
            AsyncTaskRunner.getExecutor().execute(()->{
                this.openBigMarkPhoto(url);
            });
        }

        /**
         * Runs on the executor thread. Only the dialog dismissal is posted back through handler.
         * The result code 2121 leads to handleSelectedPhoto, which uploads the edited file and
         * replaces the image at blockId.
         */
        private void openBigMarkPhoto(String url) {
            String path = GlideImageLoader.downloadImage(activity, url);
            Intent intent = new Intent(activity, PhotoWallBigMarkActivity.class);
            intent.putExtra("pic_path", path);
            intent.putExtra("show_crop", true);
            startActivityForResult(intent, 2121);
            handler.post(EditArticleWebFragment.this::dismissLoading);
        }

        /**
         * Only linkId is required. Title and href may arrive empty and are shown as empty fields
         * in the dialog.
         */
        @JavascriptInterface
        public void editorClickEditLink(String data) {
            try {
                JSONObject json = new JSONObject(data);
                String title = json.optString("title");
                String id = json.optString("linkId");
                String href = json.optString("href");
                if (TextUtils.isEmpty(id)) {
                    return;
                }
                handler.post(() -> showLinkEditDialog(id, href, title));
            } catch (Exception e) {
            }

        }

        private void showLinkEditDialog(String id, String href, String title) {
            final LinkEditDialog editDialog = new LinkEditDialog(activity, false);
            editDialog.setConformListener(view -> applyLinkChange(editDialog, id, view));
            editDialog.setLinkText(href);
            editDialog.setTitleText(title);
            editDialog.show();
        }

        private void applyLinkChange(LinkEditDialog editDialog, String id, View view) {
            final String href = editDialog.getLinkText();
            final String title = editDialog.getTitleText();
            Map<String, Object> map = new HashMap<>();
            String trim = title.trim();
            if (!TextUtils.isEmpty(trim)) {
                map.put("title", trim);
            }
            String trim2 = href.trim();
            if (!TextUtils.isEmpty(trim2)) {
                if (!trim2.startsWith("http")) {
                    trim2 = "https://" + trim2;
                }
                trim2 = trim2.replace("http://", "https://");
                map.put("href", trim2);
            }
            map.put("linkId", id);
            // The escaped form URI-encodes the JSON inside double quotes. For example,
            // {"linkId":"7"} is sent as editorChangeLink("%7B%22linkId%22%3A%227%22%7D").
            String param = mapToJsArgument(map, true);
            binding.webView.evaluateJavascript("javascript:window.dmEditor.editorChangeLink" + param, this::onLinkChanged);
        }

        private void onLinkChanged(String data) {

        }

        /**
         * All three ids must be present. Only spId and the discount id are copied into the product
         * handed to the edit screen, together with articleId. The result arrives under 21282 and
         * is applied by changeSp to the block stored in blockId.
         */
        @JavascriptInterface
        public void editorClickEditSp(String data) {
            JSONObject json;
            try {
                json = new JSONObject(data);
            } catch (Exception e) {
                return;
            }
            blockId = json.optString("spBlockId");
            String discountId = json.optString("discountId");
            String spId = json.optString("spId");

            if (TextUtils.isEmpty(blockId)
                    || TextUtils.isEmpty(spId)
                    || TextUtils.isEmpty(discountId)) {
                return;
            }
            ArticleProduct product = new ArticleProduct();
            product.setSpId(spId);
            product.setId(discountId);
            Intent intent = EditGoodActivity.createIntent(activity, product, false, articleId, false, null);
            startActivityForResult(intent, 21282);
        }

        /**
         * The whole payload is parsed into a ShoppingGuideItem, and its contentType is forced to
         * "post" before it is passed on. Any parse or null failure falls into the catch, so
         * nothing opens.
         */
        @JavascriptInterface
        public void editorClickEditPost(String data) {
            try {
                ShoppingGuideItem guideItem = JSON.parseObject(data, ShoppingGuideItem.class);
                blockId = guideItem.getPostBlockId();
                if (TextUtils.isEmpty(blockId) || TextUtils.isEmpty(guideItem.getId())) {
                    return;
                }
                guideItem.setContentType("post");
                Intent intent = new Intent(activity, EditPostActivity.class);
                intent.putExtra("post_info", guideItem);
                startActivityForResult(intent, 2128);
            } catch (Exception e) {
            }
        }

        /**
         * The local blockId shadows the field, so a caption edit leaves the shared blockId used by
         * image replace and product change untouched.
         */
        @JavascriptInterface
        public void editorClickCommentImage(String data) {
            JSONObject json;
            try {
                json = new JSONObject(data);
            } catch (Exception e) {
                return;
            }
            String name = json.optString("node");
            String blockId = json.optString("imgId");
            if (TextUtils.isEmpty(blockId)) {
                return;
            }
            handler.post(() -> showCommentImageDialog(blockId, name));
        }

        private void showCommentImageDialog(String blockId, String name) {
            final LinkEditDialog editDialog = new LinkEditDialog(activity, true);
            editDialog.setConformListener(view -> changeImageNode(editDialog, blockId, view));
            editDialog.setLinkText(name);
            editDialog.show();
        }

        /**
         * Unlike applyLinkChange, the caption is sent untrimmed and even when empty, so clearing
         * the field clears the caption node.
         */
        private void changeImageNode(LinkEditDialog editDialog, String blockId, View view) {
            final String name = editDialog.getLinkText();
            Map<String, Object> map = new HashMap<>();
            map.put("node", name);
            map.put("imgId", blockId);
            String param = mapToJsArgument(map, true);
            binding.webView.evaluateJavascript("javascript:window.dmEditor.editorChangeImageNode" + param, this::onImageChanged);
        }

        private void onImageChanged(String data) {
        }
    }

    /**
     * Receives the result of getImageList and allows min(MAX_UGC_PIC_NUM − count,
     * MAX_EACH_PIC_NUM) more pictures. With 25 images already present, min(5, 10) = 5 can be
     * picked. With 30 or more, the limit is 0 or below and a toast is shown instead.
     */
    private void handleImageList(String data) {
        dismissLoading();
        // evaluateJavascript hands back the JS value JSON-encoded, so an object returned as a
        // string arrives quoted with escaped inner quotes. unwrapJson turns it back into plain
        // JSON.
        data = unwrapJson(data);
        int count = 0;
        if (data != null) {
            try {
                // If the reply is null or fails to parse, count stays 0 and the full per-pick
                // limit of 10 applies.
                count = JSON.parseArray(data, PribeNexImage.class).size();
            } catch (Exception e) {
            }
        }
        int limit = Math.min(MAX_UGC_PIC_NUM - count, MAX_EACH_PIC_NUM);
        if (limit > 0) {
            Bundle extra = new Bundle();
            extra.putString("action_from", "articleedits");
            DeepLinkRouter.launchPhotoWallFromFragment(this, limit, 0, 0, 0.0F, false, extra, 2122);
        } else {
            com.draleren.expressnews.utils.ToastUtils.showLongToast("一篇文章只能插入" + MAX_UGC_PIC_NUM + "张图片");
        }
    }

    /**
     * Request code 100 lets onActivityResult insert the chosen user with containsAt=false.
     */
    private void openAtUserPicker() {
        Intent intent = new Intent(activity, ActivitySearchAtUser.class);
        intent.putExtra("key_can_at_any_user", true);
        startActivityForResult(intent, 100);
        activity.overridePendingTransition(R.anim.slide_in_from_bottom, R.anim.slide_out_to_bottom);
    }

    private void openUgcList() {
        startActivityForResult(new Intent(activity, SelectUgcListActivity.class), 2127);
        activity.overridePendingTransition(R.anim.slide_in_from_bottom, R.anim.slide_out_to_bottom);
    }

    /**
     * Accepts the product either directly under "product", or inside a label whose link type is
     * "sp", where the SpItem is the label's source data. Labels of any other type insert nothing.
     */
    private void insertProduct(Intent data) {
        SpItem item = null;
        if (data.hasExtra("product")) {
            item = (SpItem) data.getSerializableExtra("product");
        } else if (data.hasExtra("extra_moon_show_tip")) {
            PribeNexLabel pribeNexLabel = (PribeNexLabel) data.getSerializableExtra("extra_moon_show_tip");
            if (pribeNexLabel != null && pribeNexLabel.getLabelLinkView() != null) {
                LabelLink labelLinkView = pribeNexLabel.getLabelLinkView();
                if ("sp".equals(labelLinkView.getType())) {
                    item = (SpItem) labelLinkView.getSourceData();
                }
            }

        }
        if (item != null) {
            String json = JSON.toJSONString(item);
            String param = toJsArgument(json, true);
            binding.webView.evaluateJavascript("javascript:window.dmEditor.editorInsertSp" + param, EditArticleWebFragment::onSpInserted);
        }
    }

    /**
     * The map is held by reference, so url-to-path entries added later by uploadImages land in the
     * caller's map.
     */
    public void setUrlMap(HashMap<String, String> map) {
        this.urlMap = map;
    }

    /**
     * The picker already returns a JSON string, which is URI-encoded and passed to
     * editorInsertBlock without being parsed here.
     */
    private void insertUgcBlock(Intent data) {
        if (data != null) {
            if (data.hasExtra("extra_ugc_list")) {
                String json = data.getStringExtra("extra_ugc_list");
                binding.webView.evaluateJavascript("javascript:window.dmEditor.editorInsertBlock" + toJsArgument(json, true), EditArticleWebFragment::onBlockInserted);
            }
        }
    }

    private void openAddGoods() {
        // Reads getActivity() again instead of the cached field, and returns if the fragment is no
        // longer attached.
        Activity activity = this.getActivity();
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(activity, AddGoodsActivity.class);
        intent.putExtra("from_page", PAGE_TYPE_TEXT);
        intent.putExtra("actionFrom", 0);
        startActivityForResult(intent, 21281);
        activity.overridePendingTransition(R.anim.slide_in_from_bottom, R.anim.slide_out_to_bottom);
    }

    private void openSearchTip() {
        Activity activity = this.getActivity();
        if (activity == null) {
            return;
        }
        Intent intent1 = new Intent(activity, PribeNexSearchTipActivity.class);
        intent1.putExtra("from_page", PAGE_TYPE_ARTICLE);
        intent1.putExtra("Search.Hint", "搜索品牌");
        startActivityForResult(intent1, 103);
        activity.overridePendingTransition(R.anim.slide_in_from_bottom, R.anim.slide_out_to_bottom);
    }

    /**
     * Falls back to converting the "product" extra when no label extra is present. Every '#' is
     * removed from the name, so "#abc#" becomes "abc". For "sp" links the name is replaced by the
     * content tip name instead.
     */
    private void insertTag(Intent data) {
        PribeNexLabel pribeNexLabel = (PribeNexLabel) data.getSerializableExtra("extra_moon_show_tip");
        if (pribeNexLabel == null) {
            pribeNexLabel = AtUserTipHelper.toLabel(data.getSerializableExtra("product"));
        }
        LabelLink labelLinkView = pribeNexLabel.getLabelLinkView();
        String json = labelLinkView.getName();
        json = json.replace("#", "");

        labelLinkView.setName(json);
        if ("sp".equals(labelLinkView.getType())) {
            labelLinkView.setName(labelLinkView.getContentTipName());
        }
        json = JSON.toJSONString(labelLinkView);
        String param = toJsArgument(json, true);
        binding.webView.evaluateJavascript("javascript:window.dmEditor.editorInsertTag" + param, EditArticleWebFragment::onTagInserted);
    }

    /**
     * Dimensions come from the local file, not from the uploaded URL; index 0 is the width and
     * index 1 is the height.
     */
    private PribeNexImage buildImageInfo(String path, String url) {
        PribeNexImage image = new PribeNexImage();
        image.setUrl(url);
        int[] sizes = BitmapUtils.readPictureWidthHeight(path);
        image.setHeight(sizes[1]);
        image.setWidth(sizes[0]);
        return image;
    }

    /**
     * Handles the edited photo from request 2121. The file is copied to a fresh cache path and
     * uploaded with replace=true, so the page swaps the image at blockId instead of adding a new
     * one.
     */
    private void handleSelectedPhoto(Intent data) {
        if (data == null) {
            return;
        }
        Uri uri = data.getParcelableExtra("imagePath");
        String imagePath = PathUtils.getPath(activity, uri);
        if (uri == null || TextUtils.isEmpty(imagePath)) {
            return;
        }
        if (!TextUtils.isEmpty(imagePath)) {
            String path = FileUtils.createFilePath(FileUtils.cacheDir, "_photo.jpg", true);
            File outFile = new File(path);
            // The cache directory may not exist yet, so it is created before the copy.
            if (!outFile.getParentFile().exists()) {
                outFile.getParentFile().mkdirs();
            }
            FileUtils.copyFile(imagePath, path);
            FileUtils.scanFile(activity, imagePath);
            final ArrayList<String> paths = new ArrayList<>();
            paths.add(path);
            uploadImages(paths, true);
        }
    }

    /**
     * Sends the user as a link with type "user". The host of the configured base URL is passed
     * along so the page gets the host to use for the link. containsAt is true for the page's @
     * trigger (request 101) and false for the toolbar button (100).
     */
    private void insertFriend(Intent data, boolean containsAt) {
        if (data == null) {
            return;
        }
        UserInfo user = (UserProfile) data.getSerializableExtra("extra_select_user");
        if (user == null) {
            return;
        }
        Map<String, Object> map = new HashMap<>();
        map.put("linkId", user.getId());
        map.put("name", user.getName());
        map.put("type", "user");
        map.put("containsAt", containsAt);
        Uri uri = Uri.parse(BuildConfig.getBaseUrl());
        map.put("hostName", uri.getHost());
        Map<String, Object> linkMap = map;
        String param = mapToJsArgument(linkMap, true);
        binding.webView.evaluateJavascript("javascript:window.dmEditor.editorInsertFriend" + param, EditArticleWebFragment::onFriendInserted);
    }

    private static void onFriendInserted(String data) {

    }

    /**
     * Gallery picks arrive under "imagepath" and are uploaded with replace=false, so they are
     * inserted as new images.
     */
    private void handleSelectedImages(Intent data) {
        if (data == null) {
            return;
        }
        final ArrayList<String> paths = data.getStringArrayListExtra("imagepath");
        if (paths == null || paths.isEmpty()) {
            return;
        }
        uploadImages(paths, false);
    }

    /**
     * Requires both the product extra and a block id from an earlier click. Only spBlockId is
     * sent, in the unescaped single-quote form; the product data itself is not passed to the page.
     */
    private void changeSp(Intent data) {
        if (data.hasExtra("mArticleProduct") && !TextUtils.isEmpty(blockId)) {
            Map<String, Object> map = new HashMap<>();
            map.put("spBlockId", blockId);
            String param = mapToJsArgument(map, false);
            binding.webView.evaluateJavascript("javascript:window.dmEditor.editorChangeSp" + param, EditArticleWebFragment::onSpChanged);
        }
    }

    private static void onSpChanged(String data) {
    }

    private void changePost(Intent data) {
        if (data == null || !data.hasExtra("post_info")) {
            return;
        }
        ShoppingGuideItem article = (ShoppingGuideItem) data.getSerializableExtra("post_info");
        if (article == null) {
            return;
        }
        String s = JSON.toJSONString(article);
        binding.webView.evaluateJavascript("javascript:window.dmEditor.editorChangePost" + toJsArgument(s, true), EditArticleWebFragment::onPostChanged);
    }

    private static void onPostChanged(String data) {

    }

    /**
     * Undo and redo go through execCommand, so the toolbar's format state is re-read after each
     * one.
     */
    private void undo() {
        execCommand("undo", null);
    }

    private void redo() {
        execCommand("redo", null);
    }

    /**
     * Toolbar item 14 anchors the style popup at the clicked view, using the current focus
     * attributes.
     */
    private void queryFocusAttributes(View view) {
        binding.webView.evaluateJavascript("javascript:window.dmEditor.editorGetFocusAttributes()", result -> EditArticleWebFragment.this.updateFormatState(view, result));
    }

    /**
     * The offset is the WebView height minus the 52 dp bottom toolbar. For example, a 1800 px
     * WebView at density 3 gives 1800 − 156 = 1644. It is sent when the keyboard first appears.
     */
    private void updateKeyboardOffset() {
        int height = binding.webView.getHeight();
        int finalOffset = height - DensityUtils.dp2px(POST_BOTTOM_TOOL_HEIGHT);
        HashMap<String, Object> tmp = new HashMap<>();
        tmp.put("keyboardOffsetTop", finalOffset);
        String p = mapToJsArgument(tmp, false);
        binding.webView.evaluateJavascript("javascript:window.dmEditor.h5GetKeyboardOffsetTop" + p, EditArticleWebFragment::onKeyboardOffsetSet);
    }

    private static void onKeyboardOffsetSet(String data) {
    }

    private void formatBlock() {
        execCommand("formatBlock", null);
    }

    /**
     * The style toggles send "0" when the button is already selected and "1" otherwise, so
     * pressing a selected button asks the page to turn the style off.
     */
    private void setOrderedList(boolean selected) {
        String param = selected ? "0" : "1";
        execCommand("insertOrderedList", param);
    }

    private void setUnorderedList(boolean selected) {
        String param = selected ? "0" : "1";
        execCommand("insertUnorderedList", param);
    }

    private void setTextColorRed(boolean selected) {
        String param = selected ? "0" : "1";
        execCommand("textColorRed", param);
    }

    private void setHeading2(boolean selected) {
        String param = selected ? "0" : "1";
        execCommand("h2", param);
    }

    private void setHeading3(boolean selected) {
        String param = selected ? "0" : "1";
        execCommand("h3", param);
    }

    private void bold() {
        execCommand("bold", null);
    }

    public void getArticleData(@NonNull EditDataCallback callback) {
        getArticleData(callback, false);
    }

    /**
     * Returns null synchronously when the view is gone or no article has been sent yet. Otherwise
     * the draft is delivered later through the evaluateJavascript callback.
     */
    public void getArticleData(@NonNull EditDataCallback callback, boolean needFactPreservation) {
        if (binding == null || !editorReady) {
            callback.onResult(null);
            return;
        }
        Map<String, Object> map = new HashMap<>();
        map.put("factPreservation", needFactPreservation);
        String param = mapToJsArgument(map, false);
        binding.webView.evaluateJavascript("javascript:window.dmEditor.editorGetArticleDataAndroid" + param, result -> {
            parseEditData(callback, result);
        });
    }

    /**
     * The page returns URI-encoded JSON inside a JS string. Removing every double quote drops the
     * wrapping, and decoding restores the encoded ones. For example, "%7B%22title%22%3A%22a%22%7D"
     * becomes {"title":"a"}. An empty reply and a parse failure are both reported and answered
     * with null.
     */
    private static void parseEditData(EditDataCallback callback, String data) {
        if (TextUtils.isEmpty(data)) {
            CrashReporter.report(new Throwable("get null edit data"));
            callback.onResult(null);
            return;
        }
        data = stripQuotes(data);
        data = Uri.decode(data);
        try {
            ArticleDraft article = JSON.parseObject(data, ArticleDraft.class);
            callback.onResult(article);
        } catch (Exception e) {
            callback.onResult(null);
            CrashReporter.report(new Throwable("failed to parse edit data:" + data));
        }
    }

    /**
     * The bridge and client have to be installed before initListeners calls loadUrl, because a
     * JavaScript interface only becomes visible to pages loaded after it is added. The hardware
     * layer used here is switched to software once the editor reports ready.
     */
    private void setupWebView() {
        WebSettings settings = binding.webView.getSettings();
        binding.webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        settings.setJavaScriptEnabled(true);

        binding.webView.addJavascriptInterface(new JsBridge(), "dmEditor");
        //disable file & content access.
        settings.setAllowFileAccess(false);
        settings.setAllowContentAccess(false);

        // Serves the bundled editor from the app's assets under /assets/ on the asset loader's
        // default host, which is what the local editor URL in initListeners points at.
        WebViewAssetLoader loader = new WebViewAssetLoader.Builder()
                .addPathHandler("/assets/", new WebViewAssetLoader.AssetsPathHandler(getContext()))
                .build();
        binding.webView.setWebViewClient(new WebViewClientCompat() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // setArticle returns early until this flag is set, so the draft stored in
                // pendingArticle is replayed here once the page can accept it.
                pageLoaded = true;
                if (pendingArticle != null) {
                    setArticle(pendingArticle);
                }
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Nullable
            @Override
            @RequiresApi(21)
            public WebResourceResponse shouldInterceptRequest(
                    WebView view, @NonNull WebResourceRequest request) {
                // The loader returns null for URLs outside its path, and a null response lets the
                // WebView fetch those resources normally.
                WebResourceResponse response = loader.shouldInterceptRequest(request.getUrl());
                return response;
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return super.shouldOverrideUrlLoading(view, url);
            }

            @Nullable
            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
                // Same interception for the older string-URL callback, used below API 21.
                WebResourceResponse response = loader.shouldInterceptRequest(Uri.parse(url));
                return response;
            }

            @RequiresApi(21)
            @Override
            public boolean shouldOverrideUrlLoading(
                    @NonNull WebView view, @NonNull WebResourceRequest request) {
                return super.shouldOverrideUrlLoading(view, request);
            }
        });
        // Adds app tags and the installed version name to the default user agent, so every request
        // from this WebView carries them.
        String userAgent = settings.getUserAgentString() + " shopnews dm_protocol/1.1.42 dm_version/"
                + PackageUtils.getVersionName(getContext());
        settings.setUserAgentString(userAgent);
        settings.setLoadsImagesAutomatically(true);
        settings.setBlockNetworkImage(false);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
    }

    /**
     * Treats any gap between the screen height and the bottom of the visible frame as an open
     * keyboard. For example, a 2340 px screen with the frame ending at 1500 gives a gap of 840,
     * which counts as shown. The close button and offset update only fire on a change of state,
     * not on every layout pass.
     */
    private void setupKeyboardListener() {
        getView().getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            private int virtualKeyboardHeight = -1;

            @Override
            public void onGlobalLayout() {
                final Rect r = new Rect();
                activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
                if (virtualKeyboardHeight < 0) {
                    // Computed once, on the first layout pass, because the field starts at −1.
                    virtualKeyboardHeight = DensityUtils.getNavigationBarHeight(getContext());
                }
                byte keyboardShowUp = 0;
                int diff = App.screenHeight - r.bottom;
                if (diff > 0) {
                    //check whether softKeyboard pop
                    keyboardShowUp = 1;
                }
                if (keyboardShowUp == 1) {
                    if (!keyboardShown) {
                        binding.editorToolbar.setCloseImageVisible(true);
                        handler.post(EditArticleWebFragment.this::updateKeyboardOffset);
                    }
                    keyboardShown = true;
                } else {
                    if (keyboardShown) {
                        binding.editorToolbar.setCloseImageVisible(false);
                    }
                    keyboardShown = false;
                }
            }
        });
    }

    private void updateFormatState(View view, String data) {
        binding.editorToolbar.showStylePopup(formatStateFlags(data), view);
    }

    @Override
    public void onRequestFailed(Object result, Object tag) {
        super.onRequestFailed(result, tag);
        // The error toast is suppressed when the article source is 2. Otherwise the text depends
        // on the news-channel setting.
        if (articleFrom != 2) {
            com.draleren.expressnews.utils.ToastUtils.showLongToast(AppSettings.isNewsChannelEnabled(activity)?"数据出错":"error");
        }
    }

    private static void onBlockInserted(String json) {
    }

    private static void onTagInserted(String data) {
    }

    private static void onImageInserted(String data) {
    }

    private static void onSpInserted(String data) {
    }

    /**
     * Receives null whenever the editor is not ready, the reply is empty, or the reply fails to
     * parse.
     */
    public interface EditDataCallback {
        void onResult(ArticleDraft article);
    }

    /**
     * Null until onCreateView, so bridge callbacks and callbacks that arrive before then cannot
     * touch views.
     */
    private EditArticleLayoutBinding binding;
    private SharedPreferences prefs;
    /**
     * Cached in onAttach so that bridge methods running off the UI thread have a context for
     * intents and dialogs.
     */
    private Activity activity;
    private boolean pageLoaded;
    /**
     * Holds the last article given to setArticle, whether or not it was sent, so onPageFinished
     * can replay it.
     */
    private ArticleDraft pendingArticle;

    private static final String PAGE_TYPE_TEXT = "page_type_text";
    private static final String PAGE_TYPE_ARTICLE = "page_type_article";
    /**
     * Height of the editor's bottom toolbar in dp, used when computing the keyboard offset.
     */
    private static final int POST_BOTTOM_TOOL_HEIGHT = 52;

    /**
     * A single pick may add at most 10 pictures, and an article may hold at most 30 in total.
     */
    private static final int MAX_EACH_PIC_NUM = 10;
    private static final int MAX_UGC_PIC_NUM = 30;

    public EditArticleWebFragment() {
    }

    /**
     * The arguments are read back in onCreate. articleFrom defaults to 0, which skips clearing the
     * first-launch flags; the value 2 suppresses the error toasts.
     */
    public static EditArticleWebFragment newInstance(int articleFrom, String rejectReason, String articleId) {
        EditArticleWebFragment fragment = new EditArticleWebFragment();
        Bundle args = new Bundle();
        args.putInt("articleFrom", articleFrom);
        args.putString("articleId", articleId);
        args.putString("reject_reason", rejectReason);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Set as soon as the initial article is dispatched and again when the page confirms. It blocks
     * a second initialisation and gates getArticleData.
     */
    private boolean editorReady = false;
    private boolean keyboardShown = false;
    private boolean hasUndo = false;

    private static void onLinkInserted(String data) {

    }

    /**
     * Undoes the quoting that evaluateJavascript applies to a string result. For example,
     * "{\"a\":1}" with its outer quotes becomes {"a":1}. Null and empty input are returned
     * unchanged.
     */
    private static String unwrapJson(String json) {
        if (!TextUtils.isEmpty(json)) {
            json = json.replace("\"{", "{");
            json = json.replace("}\"", "}");
            json = json.replace("\\\"", "\"");
        }
        return json;
    }

    private static String stripQuotes(String json) {
        if (!TextUtils.isEmpty(json)) {
            json = json.replace("\"", "");
        }
        return json;
    }

    /**
     * Builds the toolbar bitmask by substring checks on the focus attributes: bold 1, h2 2, h3 4,
     * formatBlock 8, ordered list 0x10, unordered list 0x20, red text 0x200. A reply naming bold
     * and h2 gives 3, and null gives 0. The two list names do not contain each other, so each list
     * bit is set only by its own name.
     */
    private static int formatStateFlags(String data) {
        int stateFlags = 0;
        if (data != null) {
            data = unwrapJson(data);
            data = data.replace("\"[", "[");
            data = data.replace("]\"", "]");
            if (data.contains("bold")) {
                stateFlags |= 1;
            }
            if (data.contains("textColorRed")) {
                stateFlags |= 0x200;
            }
            if (data.contains("h2")) {
                stateFlags |= 2;
            }
            if (data.contains("h3")) {
                stateFlags |= 4;
            }
            if (data.contains("formatBlock")) {
                stateFlags |= 8;
            }
            if (data.contains("insertOrderedList")) {
                stateFlags |= 0x10;
            }
            if (data.contains("insertUnorderedList")) {
                stateFlags |= 0x20;
            }
        }
        return stateFlags;
    }


    /**
     * Passed to the product edit screen when a product block is clicked.
     */
    private String articleId;

    /**
     * The full selection object returned by getSelectionText is passed back under "range", so the
     * page knows which text to link. href is normalised the same way as in applyLinkChange, but is
     * always sent. The title is sent only when non-empty.
     */
    private void insertLink(LinkEditDialog editDialog, JSONObject range, View view) {
        final String href = editDialog.getLinkText().trim();
        final String title = editDialog.getTitleText().trim();
        JSONObject link = new JSONObject();
        try {
            String realHref = href;
            if (!href.startsWith("http")) {
                realHref = "https://" + realHref;
            }
            realHref = realHref.replace("http://", "https://");
            link.put("href", realHref);
            if (!TextUtils.isEmpty(title)) {
                link.put("title", title);
            }
            link.put("range", range);
        } catch (Exception e) {
        }
        String p = link.toString();
        String param = toJsArgument(p, true);
        binding.webView.evaluateJavascript("javascript:window.dmEditor.editorInsertLink" + param, EditArticleWebFragment::onLinkInserted);
    }

    /**
     * The dialog's title field is prefilled with the selected text, and the whole parsed object is
     * captured for the later insert.
     */
    private void showLinkDialog(String data) {
        data = unwrapJson(data);
        try {
            if (data == null) {
                return;
            }
            JSONObject jsonObject = new JSONObject(data);
            String selectionText = jsonObject.optString("selectionText");
            final LinkEditDialog editDialog = new LinkEditDialog(activity, false);
            editDialog.setConformListener(view -> insertLink(editDialog, jsonObject, view));
            editDialog.setTitleText(selectionText);
            editDialog.show();
        } catch (Exception e) {
        }
    }

    private void fetchSelectionText() {
        binding.webView.evaluateJavascript("javascript:window.dmEditor.getSelectionText()", this::showLinkDialog);
    }

    /**
     * Any non-zero source marks both first-run keys as seen; apply writes them in the background.
     */
    private void clearFirstLaunchFlags() {
        if (articleFrom != 0) {
            SharedPreferences.Editor editor = prefs.edit();
            editor.putBoolean(SHOW_NEWS_IS_FIRST, false);
            editor.putBoolean(EDIT_ARTICLE_IS_FIRST, false);
            editor.apply();
        }
    }

    /**
     * Wraps the argument for a JS call: when escaped it is URI-encoded inside double quotes,
     * otherwise it is put as-is inside single quotes.
     */
    private static String toJsArgument(@Nullable String s, boolean b) {
        // A null or empty value yields "()", which calls the page function with no argument.
        if (s == null || s.isEmpty()) {
            return "()";
        }
        StringBuilder builder = new StringBuilder();
        if (b) {
            s = Uri.encode(s);
            builder.append("(\"");
            builder.append(s);
            builder.append("\")");
            s = builder.toString();
        } else {
            builder.append("('");
            builder.append(s);
            builder.append("')");
            s = builder.toString();
        }
        return s;
    }

    @NonNull
    private static String mapToJsArgument(@NonNull Map<String, Object> map, boolean escape) {
        String json = JSON.toJSONString(map);
        return toJsArgument(json, escape);
    }

    /**
     * Maps a local file path to its uploaded image. It lets repeat picks skip uploading, and lets
     * image clicks find the local file behind a URL.
     */
    private final HashMap<String, PribeNexImage> imageCache = new HashMap<>();

    /**
     * Cached paths are removed from the caller's list, and the original index of each uncached
     * path is recorded. After upload, each new image goes back at its old index, clamped to the
     * list size. For example, with [A, B, C] and B cached, the list holds [B], and A then C are
     * placed to give [A, B, C]. If every path was cached, the images are inserted at once without
     * a network call.
     */
    private void uploadImages(ArrayList<String> paths, boolean replace) {
        if (paths == null || paths.isEmpty()) {
            return;
        }
        List<Integer> needUploadPositions = new ArrayList<>();
        ArrayList<PribeNexImage> imageList = new ArrayList<>();
        int position = 0;
        Iterator<String> iterator = paths.iterator();
        while (iterator.hasNext()) {
            String s = iterator.next();
            if (imageCache.containsKey(s)) {
                iterator.remove();
                imageList.add(imageCache.get(s));
            } else {
                needUploadPositions.add(position);
            }
            ++position;
        }
        if (paths.isEmpty()) {
            insertImages(imageList, replace);
            return;
        }

        CaptchaDialog captchaInfo = CaptchaDialog.fromPaths(paths);
        OtherApi otherApi = new OtherApi(activity);
        setLoadingText("图片上传中...");
        showDialog();
        otherApi.uploadImagesInParallel(captchaInfo, new ResponseCallback() {
            @Override
            public void onResponse(Object result, Object tag) {
                if (result instanceof CaptchaListener) {
                    CaptchaListener res = (CaptchaListener) result;
                    if (res.isSuccess() && res.getResponseData() != null) {
                        String[] urls = res.getResponseData().getImageurls();
                        // Results are matched by index, so a reply with a different number of URLs
                        // inserts nothing. A single empty URL only skips that one image.
                        if (urls != null && urls.length == paths.size()) {
                            for (int j = 0; j < urls.length; ++j) {
                                if (TextUtils.isEmpty(urls[j])) {
                                    continue;
                                }
                                PribeNexImage imageInfo = buildImageInfo(paths.get(j), urls[j]);
                                imageList.add(Math.min(needUploadPositions.get(j), imageList.size()), imageInfo);
                                imageCache.put(paths.get(j), imageInfo);
                                // Records the reverse mapping from uploaded URL to local path in
                                // the map given through setUrlMap.
                                urlMap.put(imageInfo.getUrl(), paths.get(j));
                            }
                            insertImages(imageList, replace);
                        }
                    } else {
                        ToastUtils.showErrorToast("图片上传失败");
                    }
                }
                // The dialog is dismissed for every response, including results that are not a
                // CaptchaListener.
                dismissLoading();
            }

            @Override
            public void onError(Object tag, Object message) {
                dismissLoading();
                ToastUtils.showErrorToast("图片上传失败");
            }
        }, null);
    }

    private static final String SHOW_NEWS_IS_FIRST = "shownewsisfirst";
    private static final String EDIT_ARTICLE_IS_FIRST = "editarticleisfirst";
    private int articleFrom = 0;

    /**
     * In replace mode only the first image is used, and it is sent with the block id from the last
     * image click, in unescaped single quotes. Otherwise all images go as one URI-encoded JSON
     * array.
     */
    private void insertImages(List<PribeNexImage> images, boolean replace) {
        final String json;
        if (replace) {
            Map<String, Object> p = new HashMap<>();
            PribeNexImage image = images.get(0);
            p.put("width", image.getWidth());
            p.put("height", image.getHeight());
            p.put("imageUrl", image.getUrl());
            p.put("imgId", blockId);
            String param = mapToJsArgument(p, false);
            binding.webView.evaluateJavascript("javascript:window.dmEditor.editorChangeImageUrl" + param, EditArticleWebFragment::onImageInserted);
        } else {
            json = JSON.toJSONString(images);
            String param = toJsArgument(json, true);
            binding.webView.evaluateJavascript("javascript:window.dmEditor.editorInsertImage" + param, EditArticleWebFragment::onImageInserted);
        }
    }

    /**
     * Written by the image, product and post click handlers, and read by insertImages and
     * changeSp, so whichever block was clicked most recently is the one changed.
     */
    private String blockId;
    private HashMap<String, String> urlMap = new HashMap<>();

    /**
     * The styleContent key is left out when param is null. After the page applies the command, the
     * focus attributes are read back so the toolbar matches the result.
     */
    private void execCommand(@NonNull String command, @Nullable String param) {
        Map<String, Object> p = new HashMap<>();
        p.put("styleName", command);
        if (param != null) {
            p.put("styleContent", param);
        }
        String s = mapToJsArgument(p, false);
        binding.webView.evaluateJavascript("javascript:window.dmEditor.editorOperation" + s, this::queryFormatAttributes);
    }

    private void queryFormatAttributes(String data) {
        binding.webView.evaluateJavascript("javascript:window.dmEditor.editorGetFocusAttributes()", this::applyFormatState);
    }

    private void applyFormatState(String data) {
        binding.editorToolbar.setEditState(formatStateFlags(data));
    }

    /**
     * Sends only the title and content, with description cleared. The whole JSON has apostrophes
     * backslash-escaped because it travels in the single-quote form. pendingArticle is updated
     * even when the send is skipped, while editorReady blocks any second send, including one from
     * a later onPageFinished.
     */
    public void setArticle(ArticleDraft article) {
        if (article != null && binding != null && !editorReady && pageLoaded) {
            ArticleDraft emptyArticle = new ArticleDraft();
            emptyArticle.setContent(article.getContent());
            emptyArticle.title = article.title;
            String newContent = emptyArticle.getContent();
            if (newContent != null) {
                // The article is passed inside single quotes without URI encoding. Turning ' and "
                // in the content into %27 and %22 keeps a quote in the body from ending that JS
                // string literal. Only the content is treated this way; an apostrophe in the
                // title is escaped for the literal below.
                emptyArticle.setContent(newContent.replace("\"", "%22").replace("'", "%27"));
            }
            emptyArticle.setDescription(null);
            String data = JSON.toJSONString(emptyArticle);
            String param = toJsArgument(data.replace("'", "\\'"), false);
            String js = "javascript:window.dmEditor.editorInitArticleAndroid" + param;
            binding.webView.evaluateJavascript(js, this::onEditorReady);
            editorReady = true;
        }
        pendingArticle = article;
    }

    /**
     * Switches the WebView to a software layer once the page has the article, and broadcasts
     * readiness on the event bus.
     */
    private void onEditorReady(String data) {
        editorReady = true;
        EventBus.getInstance().post(new EditorReadyEvent());
        binding.webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
    }

    /**
     * The loading dialog stays up until handleImageList dismisses it.
     */
    private void fetchEditorImages() {
        setLoadingText("");
        showDialog();
        binding.webView.evaluateJavascript("javascript:window.dmEditor.getImageList()", this::handleImageList);
    }

    private void bindFormatButtons() {
        binding.editorToolbar.setItemClickListener(this::onFormatButtonClick);
    }

    /**
     * Maps toolbar positions to actions. The style toggles pass the button's current selected
     * state, so the page can switch that style on or off.
     */
    private void onFormatButtonClick(View view, int position) {
        switch (position) {
            case 0:
                bold();
                break;
            case 1:
                setHeading2(view.isSelected());
                break;
            case 2:
                setHeading3(view.isSelected());
                break;
            case 3:
                formatBlock();
                break;
            case 4:
                setOrderedList(view.isSelected());
                break;
            case 5:
                setUnorderedList(view.isSelected());
                break;
            case 6:
                openSearchTip();
                break;
            case 7:
                fetchEditorImages();
                break;
            case 8:
                openAtUserPicker();
                break;
            case 9:
                openUgcList();
                break;
            case 10:
                openAddGoods();
                break;
            case 11:
                fetchSelectionText();
                break;
            case 12:
                undo();
                break;
            case 13:
                redo();
                break;
            case 14:
                queryFocusAttributes(view);
                break;
            case 15:
                setTextColorRed(view.isSelected());
                break;
            default:
                break;
        }
    }

    /**
     * Order matters here: the WebView is configured before loadUrl, prefs is assigned before
     * clearFirstLaunchFlags reads it, and the keyboard listener needs the view that exists by the
     * time onViewCreated runs. The toolbar starts disabled until the page reports a non-title
     * focus.
     */
    @Override
    protected void initListeners() {
        if (!TextUtils.isEmpty(rejectReason)) {
            binding.blockReasonLayout.setVisibility(View.VISIBLE);
            binding.blockReason.setText(rejectReason);
            binding.closeBlockReason.setOnClickListener(this::hideRetryView);
        } else {
            binding.blockReasonLayout.setVisibility(View.GONE);
        }
        setupWebView();
        bindFormatButtons();
        // Chooses between a remote editor page and the bundled asset page, whose host is the one
        // the asset loader intercepts.
        binding.webView.loadUrl(AppSettings.isUseOnlineEditorJs() ? "http://static.devserver.example/mob-editor/src/RichTextEditor.html" : "https://appassets.androidplatform.net/assets/RichTextEditor.html");
        binding.editorToolbar.setVisibility(View.VISIBLE);
        binding.editorToolbar.setEnabled(false);
        prefs = activity.getSharedPreferences("EditArticle", Context.MODE_PRIVATE);
        clearFirstLaunchFlags();
        setupKeyboardListener();
    }

    private void hideRetryView(View view) {
        binding.blockReasonLayout.setVisibility(View.GONE);
    }

    @Override
    protected void deliverResult(Message msg) {
        super.deliverResult(msg);
        if (articleFrom != 2) {
            com.draleren.expressnews.utils.ToastUtils.showLongToast(AppSettings.isNewsChannelEnabled(activity)?"数据出错":"error");
        }
    }

    @Override
    protected void showDialog() {
        // Made non-cancelable so the dialog cannot be dismissed while an upload or download is
        // still running.
        loadingDialog.setCancelable(false);
        loadingDialog.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only successful results are handled; each request code maps back to the screen that was
        // started for it above.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 100:
                    insertFriend(data, false);
                    break;
                case 101:
                    insertFriend(data, true);
                    break;
                case 2121: //edit cropped photo
                    handleSelectedPhoto(data);
                    break;
                case 2122:
                    handleSelectedImages(data);
                    break;
                case 103:
                    insertTag(data);
                    break;
                case 2127:
                    insertUgcBlock(data);
                    break;
                case 2128:
                    changePost(data);
                    break;
                case 21281:
                    insertProduct(data);
                    break;
                case 21282:
                    changeSp(data);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Cached so that bridge methods running on the WebView thread have an activity.
        activity = getActivity();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle args = getArguments();
        // With no arguments, articleFrom stays 0 and the reject reason and article id stay null.
        if (args != null) {
            articleFrom = args.getInt("articleFrom");
            rejectReason = args.getString("reject_reason");
            articleId = args.getString("articleId");
        }
    }

    private String rejectReason;

    @Nullable
    @Override
    public View onCreateView(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        binding = EditArticleLayoutBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onResume() {
        super.onResume();
        AnalyticsEvent event = new AnalyticsEvent();
        event.category = "guide";
        event.source = "dm";
        // Sends the compose event on every resume, not just the first display.
        AnalyticsTracker.trackEvent("dm-guide-compose", event);
    }


    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initListeners();
        showLoading();
    }

    /**
     * Reports whether the page has ever signalled an undoable edit during this fragment's life.
     */
    public boolean isUndoAvailable() {
        return this.hasUndo;
    }

    /**
     * These hold the same strings as the preference file name and the two static first-run keys.
     */
    private final String prefsName = "EditArticle";
    private final String newsFirstKey = "shownewsisfirst";
    private final String articleFirstKey = "editarticleisfirst";
}
