/*
 * Runs an in-app browser where the user finds a store page and turns it into a product entry, a
 * link or a set of page images for the article or disclosure editors, depending on the integer
 * actionFrom read from the launching Intent. The address bar doubles as a search box: typing
 * queries store suggestions through onDelayedUpdate, and an empty bar shows the saved history and
 * a cloud of store tags. Network and navigation results reach the UI as messageHandler codes that
 * handleScreenMessage dispatches. Fields such as currentUrl, shareUrl, loadError and canNavigate
 * are shared by the WebView callbacks, the click handlers and the message handler. A Done tap
 * either returns the link, looks the URL up as a single product, or runs injected JavaScript that
 * reports image URLs back through ImageListInterface before opening the image chooser.
 */
package com.draleren.expressnews.shoppingguide.editarticle.postdeal;

import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.tencent.tauth.IUiListener;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.Selection;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannedString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.AbsoluteSizeSpan;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.webkit.CookieSyncManager;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import ca.com.belvonor.android.R;

import com.CalleTo.CalleTo.ProtocalProcess.Api.singleproduct.SingleProductRepository;
import com.CalleTo.CalleTo.ProtocalProcess.Api.singleproduct.SingleProductResponse;
import com.CalleTo.CalleTo.ProtocalProcess.Model.shoppingguide.ArticleProduct;
import com.CalleTo.CalleTo.ProtocalProcess.Model.shoppingguide.ShoppingGuideImage;
import com.alibaba.fastjson.JSON;
import com.mb.library.app.App;
import com.mb.library.ui.widget.EditTextWithDeleteButton;
import com.mb.library.utils.ClipboardHelper;
import com.mb.library.utils.FileUriUtils;
import com.mb.library.utils.KeyboardUtils;
import com.mb.library.utils.ScreenUtils;
import com.draleren.expressnews.dealdetail.DmWebView;
import com.draleren.expressnews.pribenex.PribeNexBaseActivity;
import com.draleren.expressnews.more.set.AppSettings;
import com.draleren.expressnews.search.adapter.SearchKeyRecyclerAdapter;
import com.draleren.expressnews.utils.ToastUtils;
import com.ns.developer.tagview.widget.TagCloudLinkView;

import app.deeplink.DeepLinkRouter;
import app.deeplink.ShareSdkHelper;
import app.discover.SpItem;
import app.filter.DealSearchRequester;
import storesearch.StoreListResponse;
import app.install.AppChecker;
import app.share.ActivityStack;
import app.store.StoreInfo;


import browser.ButtonMenuAdapter;
import menu.TagHeaderView;

import storage.FileUtils;

import scheme.Scheme;
import model.SearchKeyword;

import com.draleren.expressnews.photo.ImageCapture;


import image.MediaSaver;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import com.ns.developer.tagview.entity.TagItem;

import executor.AsyncTaskRunner;
import logging.Logger;

import storelist.StoreListRequester;

import ssl.SslErrorDialogHelper;

public class StoreWebViewActivity extends PribeNexBaseActivity implements TagHeaderView.OnMenuActionListener, listener.OnItemClickListener, SearchKeyRecyclerAdapter.KeywordSelectListener {

    private static final String TAG = StoreWebViewActivity.class.getSimpleName();
    private DmWebView webView;
    private ProgressBar progressBar;
    /**
     * File that holds the JSON history list. onCreate replaces it by actionFrom, so each launch
     * mode (0 and 2, 1, 3) keeps its own history.
     */
    private String cacheFile = FileUtils.articleDir + "dl_edie_article_goods_file";
    /**
     * Last value reported by onProgressChanged, from 0 to 100; shouldOverrideUrlLoading reads it
     * to tell whether the previous load had finished.
     */
    int loadProgress;
    /**
     * typeOne to typeSix serve two roles: they are the what codes posted to messageHandler and
     * read in handleScreenMessage, and they are the actionFrom values compared throughout (for
     * example typeThree means "return the link" in onClick).
     */
    private final int typeOne = 1;
    private final int typeTwo = 2;
    private final int typeThree = 3;
    private final int typeFour = 4;
    private final int typeFive = 5;
    private final int typeSix = 6;

    private TagHeaderView tagHeader;
    private GridView menuGrid;

    private TextView tagMoreView;
    private TagCloudLinkView tagCloudView;
    private RelativeLayout tagViewLayout;
    private RelativeLayout tagViewTitle;
    /**
     * Stores drawn as tags in tagCloudView; updateTagView fills it from allStoreList, and the
     * suggestion branch of handleScreenMessage empties it.
     */
    private final ArrayList<StoreInfo> tagStoreList = new ArrayList<>();

    private EditTextWithDeleteButton searchInputView;
    private LinearLayout searchInputLayout;
    private EditText searchEdit;
    private TextView doneButton;
    private RelativeLayout bottomLayout;
    private RelativeLayout topLayout;
    private ImageView backButton;
    private LinearLayout webviewCover;
    private SearchKeyRecyclerAdapter searchAdapter;
    LinearLayoutManager layoutManager;
    /**
     * Rows shown by searchAdapter, which is built over this same list, so every change is made in
     * place and followed by a refresh. It holds either suggestion rows or a header row plus
     * history rows.
     */
    private final ArrayList<SearchKeyword> displayList = new ArrayList<>();
    /**
     * Ids already added to displayList while building suggestions, used to drop duplicate store
     * ids.
     */
    private final ArrayList<String> displayIds = new ArrayList<>();
    /**
     * Suggestion keywords built from storeList before they are deduplicated into displayList.
     */
    private final List<SearchKeyword> fetchedKeywords = new ArrayList<>();
    /**
     * Stores returned by the address-bar search started in onDelayedUpdate.
     */
    private final ArrayList<StoreInfo> storeList = new ArrayList<>();
    /**
     * In-memory copy of the history file; loadHistory reloads it and saveHistory writes it back.
     */
    private final List<SearchKeyword> historyList = new ArrayList<>();
    /**
     * Full store list from requestStores, the source of the tag cloud.
     */
    private final ArrayList<StoreInfo> allStoreList = new ArrayList<>();
    /**
     * Substrings read from the blacklist setting; a URL containing any of them is refused before
     * navigation.
     */
    private final ArrayList<String> blackWords = new ArrayList<>();

    /**
     * URL the page was opened with, or last submitted from the keyboard or a returned result;
     * showErrorPage puts it back into the address bar.
     */
    private String initialUrl = "";
    /**
     * Address-bar text saved when the clear button is pressed, so cancelling search mode can
     * restore it.
     */
    private String savedInput = "";
    /**
     * URL used by the copy, open-externally and e-mail actions and returned as the link in
     * actionFrom 3.
     */
    private String shareUrl = "";
    /**
     * URL the next navigation, suggestion search, product lookup and share will use; text edits,
     * WebView callbacks and list clicks all overwrite it.
     */
    private String currentUrl = "";
    /**
     * Title of the current page, starting with the Intent's "title" extra and later taken from
     * WebView callbacks.
     */
    private String pageTitle = "";

    private ArticleProduct articleProduct;

    private final ArrayList<ShoppingGuideImage> productImages = new ArrayList<>();
    // 获取图片必须的条件: 图片所在的页面主机名
    private ArrayList<String> imageLoaderHosts = new ArrayList<>();
    /**
     * Launch mode from the Intent, 0 when absent; it picks the history file, the Done button label
     * and what Done does.
     */
    private int actionFrom = 0;
    /**
     * Image URLs already chosen, passed through unchanged to the image chooser.
     */
    private ArrayList<String> chosenImageUrls = new ArrayList<>();

    private String originalImages;

    /**
     * When true the tag cloud is not limited to three lines and the "more" label stays hidden.
     */
    boolean showAllStore = false;
    /**
     * True while the address bar has focus and the suggestion overlay covers the page; onClick
     * reads it to decide whether Done means "cancel".
     */
    boolean searchMode = false;
    boolean doneClicked = false;
    String lastInput = "";

    /**
     * Image URLs reported by the injected script, capped at 40, handed to the image chooser
     * through articleProduct.
     */
    private final List<String> tempImgUrls = new ArrayList<>();
    /**
     * False while an error page is shown; it blocks back, forward, reload and keeps the Done
     * button disabled through setDoneEnabled.
     */
    boolean canNavigate = true;
    /**
     * Holds either the latest page title or the latest error description, which isErrorPage
     * inspects. The value "error_done" marks an error already handled so later titles and errors
     * do not overwrite it.
     */
    String loadError = "";
    /**
     * Value of loadError when showErrorPage last ran; onPageFinished compares against it so the
     * same error does not show the error page again.
     */
    String lastRequestedUrl = "";

    private SingleProductRepository singleProductRepository;

    /**
     * Set before the script is injected and cleared by the first getImages call. It is volatile
     * because getImages runs on the WebView's JavaScript bridge thread, not the UI thread.
     */
    private volatile boolean imagesRequested = false;

    private void shareWeChatFriend() {
        shareWeChat(true);
    }

    /**
     * Done is only enabled when both the caller asks for it and no error page is showing; for
     * example setDoneEnabled(true) after an error still leaves the button disabled.
     */
    private void setDoneEnabled(boolean enabled) {
        doneButton.setEnabled(enabled && canNavigate);
    }

    /**
     * Clears earlier results, arms imagesRequested and shows the loading dialog before injecting
     * the script, so only the callback for this request is accepted. The dialog is dismissed in
     * getImages.
     */
    private void collectPageImages() {
        tempImgUrls.clear();
        imagesRequested = true;
        showLoadingDialog();
        // The script collects each img src, or its data-src, and turns a relative value into
        // protocol, "//", host, "/" plus the value, so "img/a.png" gets the page origin in front.
        // Each URL is loaded into an Image to measure it; those wider and taller than 90 pixels
        // are kept, and once every image has reported (success or error) the list goes to
        // window.imagelist.getImages. If no URL is found the empty list is sent at once, so the
        // loading dialog still closes.
        webView.loadUrl("javascript:(function getImgs(){" +
                "var imgs = document.getElementsByTagName(\"img\");" +
                " console.log('all imgs get imgs' + imgs);" +
                "var imgUrls = [], tmpImgUrls = [], tmpUrl, count = 0, urlPrefix = location.protocol + '//' + location.host + '/';var MIN_IMG_WIDTH = 90, MIN_IMG_HEIGHT = 90;" +
                " console.log('all imgs get imgUrls' + imgUrls);" +
                "function imgSel(src, callback){" +
                "console.log('all imgs get imgSel' + src);" +
                 "var img = new Image();" +
                 "img.src = src;" +
                "console.log('all imgs get img.src' + src);" +
                 "img.onload = function () {" +
                "    setTimeout(function() {" +
                "    callback && callback({" +
                "      width: img.width," +
                "      height: img.height" +
                "     });" +
                "     }, 0);" +
                "  };" +
                "  img.onerror = function () {" +
                "     setTimeout(function() {" +
                "      console.log('all imgs get error');" +
                "     callback && callback();" +
                "     }, 0);" +
                "  }" +
                "}" +
                "for(var i = 0; i < imgs.length; i++){" +
                "   console.log('all imgs get for' + imgs);" +
                "   tmpUrl = imgs[i].src || imgs[i].getAttribute('data-src');" +
                "   if(tmpUrl && tmpUrl.indexOf('http') != 0) {" +
                "         console.log('all imgs get tmpUrl' + tmpUrl);" +
                "         tmpUrl = urlPrefix + tmpUrl;" +
                "		}" +
                "   tmpUrl && tmpImgUrls.push(tmpUrl);" +
                "  console.log('all imgs get tmpUrl' + tmpUrl);" +
                " }" +
                " if(!tmpImgUrls || !tmpImgUrls.length) { window.imagelist.getImages(tmpImgUrls);}" +
                "tmpImgUrls.forEach(function (url, index) {" +
                "console.log('all imgs get forEach' + url);" +
                "imgSel(url, function (data) {" +
                "       count++;" +
                "       if(data && data.width > MIN_IMG_WIDTH && data.height > MIN_IMG_HEIGHT) {" +
                "              imgUrls.push(url);" +
                "      }" +
                "      if(count == tmpImgUrls.length) {" +
                "          console.log('all imgs get done');" +
                "         window.imagelist.getImages(imgUrls);" +
                "      }" +
                "   })" +
                "});" +
                "})()");
    }

    /**
     * Sets the history flag on every item in place and returns them in a new list; a null or empty
     * input gives an empty list.
     */
    private ArrayList<SearchKeyword> markAsHistory(List<SearchKeyword> list, boolean isHistory) {
        ArrayList<SearchKeyword> newList = new ArrayList<>();
        if (list != null && list.size() > 0) {
            for (SearchKeyword item : list) {
                item.setHistorylist(isHistory);
                newList.add(item);
            }
        }
        return newList;
    }

    /**
     * Builds scheme + "://" + host + "/" from currentUrl and compares it with the whole URL, so
     * only a bare root with its trailing slash counts; a page path or query makes it false. Back
     * navigation stops there.
     */
    private boolean isAtHomePage() {
        Uri uri = Uri.parse(currentUrl);
        String protocol = uri.getScheme();
        String host = uri.getHost();
        String homePage = protocol + "://" + host + "/";
        return currentUrl.equals(homePage);
    }

    /**
     * Looks up the current page as a single product. The dialog is made non-cancelable because the
     * result, under tag "sp_info", always moves on to either the product editor or image
     * collection.
     */
    private void loadSpInfo() {
        if (singleProductRepository == null) {
            singleProductRepository = new SingleProductRepository();
        }
        setLoadingCancelable(false);
        showLoadingDialog();
        singleProductRepository.loadInfoByUrl(currentUrl, this, "sp_info");
    }

    /**
     * Decides from loadError whether the page failed. Timeout descriptions are treated as not an
     * error so the page keeps loading; otherwise a match on a few known error titles,
     * "about:blank", "404", the empty base64 data marker, or any text containing "error" or
     * "Error" counts as an error page.
     */
    private boolean isErrorPage() {
        if (TextUtils.isEmpty(loadError)) {
            return false;
        } else {
            if ("net::ERR_TIMED_OUT".equals(loadError) || "net::ERR_CONNECTION_TIMED_OUT".equals(loadError)) {
                return false;
            } else {
                return "网页无法打开".equals(loadError) ||
                        "找不到网页".equals(loadError) ||
                        "about:blank".equals(loadError) ||
                        "404".equals(loadError) ||
                        loadError.indexOf("error") >= 0 ||
                        loadError.indexOf("Error") >= 0
                        || "data:text/html;charset=utf-8;base64,".equals(loadError);
            }
        }
    }

    /**
     * An empty value does nothing. Navigation loads currentUrl, and url only fills the address
     * bar.
     */
    private void navigateTo(String url) {
        // Runs for the navigate message once the blacklist check passes. lastInput is set so later
        // edits can be compared against it in onUrlTextChanged, and the cursor goes to the end of
        // the text.
        if (!TextUtils.isEmpty(url)) {
            canNavigate = true;
            lastInput = url;
            searchEdit.setText(url);
            Editable editable = searchEdit.getText();
            Selection.setSelection(editable, editable.length());
            hideKeyboard();
            // Leaving search mode before loading restores the bottom bar and back button that
            // search mode hid.
            setSearchMode(false);
            webView.loadUrl(currentUrl);
        }
    }

    /**
     * Captures the visible WebView into a JPEG under the public Pictures folder, fills
     * articleProduct from the current page and opens ChoseGoodsImg1 for request 21281. A failed
     * capture leaves bmFile null, and the screenshot extra is then left out rather than stopping
     * the flow.
     */
    private void captureAndOpenChoose() {
        String bmFile = null;
        try {
            Bitmap bm = ImageCapture.captureBitmap(webView, Bitmap.Config.ARGB_8888);
            String filename = "disclosure_screen_capture_cache_" + System.currentTimeMillis() + ".jpg";
            String path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getPath() + File.separator + "belvonor";
            FileUtils.mkdirs(path);
            bmFile = MediaSaver.saveBitmap(StoreWebViewActivity.this, bm, filename, path);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            //若articleProduct的url与当前网页的url不同，则需要清空tempImgUrls
            if (articleProduct != null && !TextUtils.isEmpty(articleProduct.getUrl())
                    && !webView.getUrl().equals(articleProduct.getUrl())) {
                // Only a non-empty list is cleared; both the product's list and tempImgUrls are
                // emptied so images from another page are not offered.
                if (articleProduct.getTempImgUrls().size() > 0) {
                    articleProduct.getTempImgUrls().clear();
                    tempImgUrls.clear();
                }
            }
            if (articleProduct == null) {
                articleProduct = new ArticleProduct();
            }
            // The sameUrl flag compares the product's previous URL with the page now shown; the
            // URL is updated only after this check.
            articleProduct.setSameUrl(articleProduct.getLastUrl().equals(webView.getUrl()));
            articleProduct.setUrl(webView.getUrl());
            articleProduct.setTitle(pageTitle);
            articleProduct.setImageUrlList(productImages);
            articleProduct.setTempImgUrls(tempImgUrls);
            // Applied after setTitle so the prefix is removed from the title just copied from
            // pageTitle.
            stripTitlePrefix(articleProduct);
            Uri uri = Uri.parse(webView.getUrl());
            String host = uri.getHost();
            // The store is the host of the current page URL, without scheme or path.
            articleProduct.setStore(host);
            Intent intent = new Intent(StoreWebViewActivity.this, ChoseGoodsImg1.class);
            if (articleProduct != null) {
                intent.putExtra("mArticleProduct", articleProduct); //把网页的网址+原始图片列表传递过去
            }
            Intent intentFrom = getIntent();
            // Ids already in the article are passed on so the chooser can reuse them.
            if (intentFrom.hasExtra("spIds")) {
                intent.putExtra("spIds", intentFrom.getStringArrayListExtra("spIds"));
            }
            intent.putExtra("actionFrom", actionFrom);
            intent.putExtra("imageloaderHostnames", imageLoaderHosts); //当前页面主机名
            intent.putExtra("mChoseImgUrls", chosenImageUrls); //当前选中的图片网址（在选择的列表里找到对应就选中）
            if (!TextUtils.isEmpty(originalImages)) {
                intent.putExtra("originalimages", originalImages); //原始图片列表
            }
            if (!TextUtils.isEmpty(bmFile)) {
                intent.putExtra("key.screen.shoot.capture.cache", bmFile); //截屏文件
            }
            // The same request code 21281 is used for the product editor; onActivityResult
            // forwards an OK result for it and closes this screen.
            startActivityForResult(intent, 21281);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Compares the bar text with lastInput after removing one trailing slash from each, so "abc/"
     * and "abc" count as equal and start no search. A search only runs when lastInput is non-empty
     * and differs, which means typing before any navigateTo call starts none.
     */
    private void onUrlTextChanged() {
        try {
            String inputValue = searchEdit.getText().toString();
            String last = lastInput;
            if (!TextUtils.isEmpty(last) && last.endsWith("/")) {
                last = last.substring(0, last.length() - 1);
            }
            String current = inputValue;
            if (!TextUtils.isEmpty(current) && current.endsWith("/")) {
                current = current.substring(0, current.length() - 1);
            }
            if (!TextUtils.isEmpty(last) && !last.equals(current)) {
                // The unstripped text becomes currentUrl, which onDelayedUpdate sends as the
                // query.
                currentUrl = inputValue;
                onDelayedUpdate(0); //请求域名联想词
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reloads historyList from cacheFile. The list is cleared first, so a missing file or
     * unparsable JSON leaves it empty instead of stale.
     */
    private void loadHistory() {
        byte[] historyBytes = FileUtils.readBytes(cacheFile);
        historyList.clear();
        try {
            String historyText = null;
            if (historyBytes != null) {
                historyText = new String(historyBytes, "utf-8");
            }
            if (!TextUtils.isEmpty(historyText)) {
                List<SearchKeyword> stored = JSON.parseArray(historyText, SearchKeyword.class);
                if (stored != null) {
                    historyList.addAll(stored);
                }
            }
        } catch (Exception er) {
            er.printStackTrace();
        }
    }

    /**
     * Falls back from pageTitle to the WebView's title, then to the app name when no WebView
     * exists; used for share texts.
     */
    private String getPageTitle() {
        String title = pageTitle;
        if (title == null || TextUtils.isEmpty(title)) {
            if (webView != null) {
                title = webView.getTitle();
            } else {
                title = getResources().getString(R.string.app_name_CN);
            }
        } else {
            title = pageTitle;
        }

        return title;
    }

    /**
     * Shows the history in the suggestion list. For actionFrom 1 and 3 the tag cloud is also shown
     * once tagViewTitle has been laid out with a non-zero height; the listener removes itself
     * after that first draw.
     */
    private void showHistory() {
        try {
            if (actionFrom == typeOne || actionFrom == typeThree) {
                tagViewLayout.setVisibility(View.VISIBLE);
                tagViewTitle.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        if (tagViewTitle.getHeight() > 0) {
                            updateTagView(false);
                            FileUriUtils.removeLayoutListener(tagViewTitle.getViewTreeObserver(), this);
                        }
                    }
                });
            }
            loadHistory();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // With no history the method returns without clearing displayList, so earlier rows stay
        // visible.
        if (historyList == null || historyList.size() == 0) {
            return;
        }
        displayList.clear();
        // The header row occupies position 0, which is why onItemClick subtracts one when it
        // indexes historyList.
        SearchKeyword header = new SearchKeyword();
        header.setStr(actionFrom == typeOne || actionFrom == typeThree ? "最近搜索" : "历史记录");
        header.setHistorylist(true);
        displayList.add(header);
        displayList.addAll(markAsHistory(historyList, true));
        if (searchAdapter != null) {
            searchAdapter.setShowHeader(false);
            searchAdapter.refresh();
        }
    }

    /**
     * Opens the product editor for a product found by URL. A product whose spId is already among
     * the Intent's "spIds" is rejected with a toast instead.
     */
    private void addSpProduct(@NonNull SpItem sp) {
        ArrayList<String> spIds = getIntent().getStringArrayListExtra("spIds");
        if(spIds != null && spIds.contains(sp.spId)) {
            ToastUtils.showToast(getString(R.string.sp_already_added));
            return;
        }
        ArticleProduct product = ArticleProduct.fromSp(sp, actionFrom == typeTwo);
        //actionFrom为2时不带价格
        if (actionFrom == typeTwo) {
            product.setPrice(null);
        }
        // The original Intent's extras are passed along so the editor gets the same launch
        // context.
        Intent intent = EditGoodActivity.createIntent(this, product, getIntent().getExtras());
        startActivityForResult(intent, 21281);
    }

    /**
     * A tag tap navigates to that store: its name becomes the only image-loader host, it is moved
     * to the front of history, and the navigate message is posted after currentUrl is set to the
     * tag's URL.
     */
    private void onTagSelected(TagCloudLinkView view, TagItem tag, int position) {
        if (imageLoaderHosts != null) {
            imageLoaderHosts.clear();
        } else {
            imageLoaderHosts = new ArrayList<>();
        }
        imageLoaderHosts.add(tag.getText());
        try {
            loadHistory();
            SearchKeyword item = new SearchKeyword();
            item.setStr(tag.getText());
            item.setUrl(tag.getUrl());
            item.setId(String.valueOf(tag.getId()));
            item.setDomain(tag.getText());
            saveHistoryItem(item, String.valueOf(tag.getId()), false);
            loadHistory();
            if (searchAdapter != null) {
                searchAdapter.setShowHeader(false);
                searchAdapter.refresh();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        currentUrl = tag.getUrl();
        messageHandler.sendEmptyMessage(typeThree);
    }

    /**
     * Hides the keyboard on any touch of the suggestion list; returning false lets the list still
     * scroll and take clicks.
     */
    private boolean onRecyclerTouch(View view, MotionEvent event) {
        hideKeyboard();
        return false;
    }

    /**
     * Empties the bar but saves its text in savedInput, then opens the keyboard and search mode;
     * cancelling with Done restores the saved text when the bar is still empty.
     */
    private void onClearClick(View view) {
        savedInput = searchEdit.getText().toString();
        searchEdit.setText("");
        searchInputView.requestFocus();
        handleSearchFocus(1);
        setSearchMode(true);
    }

    private boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            currentUrl = searchEdit.getText().toString();
            shareUrl = currentUrl;
            if (!currentUrl.startsWith("http") && !currentUrl.startsWith("ftp")) {
                currentUrl = "http://" + currentUrl;
                shareUrl = currentUrl;
                initialUrl = currentUrl;
            }
            if (!TextUtils.isEmpty(currentUrl)) {
                SearchKeyword kw = new SearchKeyword();
                kw.setId(currentUrl);
                kw.setStr(currentUrl);
                kw.setUrl(currentUrl);
                kw.setDomain(currentUrl);
                saveHistoryItem(kw, kw.getId(), false);
                // When suggestion rows are shown, the domains of all of them become the
                // image-loader hosts and are attached to the new history item.
                if (displayList.size() > 0) {
                    if (imageLoaderHosts != null) {
                        imageLoaderHosts.clear();
                    } else {
                        imageLoaderHosts = new ArrayList<>();
                    }
                    for (SearchKeyword item : displayList) {
                        imageLoaderHosts.add(item.getDomain());
                    }
                    kw.setImageloaderHostnames(imageLoaderHosts);
                }
                messageHandler.sendEmptyMessage(typeThree);
            }
        }
        return false;
    }

    /**
     * Focus opens search mode; losing focus does not close it here. The gravity values are
     * Gravity.CENTER_VERTICAL (16) with focus and Gravity.CENTER (17) without. The clear button
     * only shows with focus and some text.
     */
    private void onSearchFocusChanged(View clearButton, View view, boolean hasFocus) {
        if (hasFocus) {
            setSearchMode(true);
        }
        searchEdit.setGravity(hasFocus ? 16 : 17);
        int newVisibility = hasFocus && searchEdit.getText().toString().length() > 0 ? View.VISIBLE : View.GONE;
        clearButton.setVisibility(newVisibility);
    }

    /**
     * Shares to QQ with a listener that ignores every outcome.
     */
    private void doQqShare(Tencent tencent, Bundle bundle) {
        tencent.shareToQQ(this, bundle, new IUiListener() {
            @Override
            public void onComplete(Object o) {
            }

            @Override
            public void onError(UiError uiError) {
            }

            @Override
            public void onCancel() {
            }

            @Override
            public void onWarning(int i) {
            }
        });
    }

    /**
     * Shares currentUrl with the page title and an empty description; the boolean is passed
     * through as the last argument of shareWebPage.
     */
    private void doShareWeChat(boolean moments) {
        ShareSdkHelper ss = ShareSdkHelper.getInstance(StoreWebViewActivity.this);
        ss.shareWebPage(currentUrl, getPageTitle(), "", null, moments);
    }

    /**
     * Replaces the page with a local error image, restores initialUrl in the bar and blocks
     * navigation and Done. lastRequestedUrl records the current loadError so onPageFinished can
     * recognise the same error later.
     */
    private void showErrorPage() {
        setSearchMode(false);
        lastRequestedUrl = loadError;
        searchEdit.setText(initialUrl);
        try {
            canNavigate = false;
            setDoneEnabled(false);
            StringBuffer bodyTextBuf = new StringBuffer();
            bodyTextBuf.append(getString(R.string.html_template_format_begin_to_textview));
            bodyTextBuf.append("<center><br><br><br><br><br><br><br><img src='file:///android_res/drawable/show_error.png' width=165; height=142;></img></center>");
            bodyTextBuf.append(getString(R.string.html_template_end));
            // The WebView is set to wrap its content height so the small error page does not fill
            // the screen.
            RelativeLayout.LayoutParams wParams = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
            );
            webView.setLayoutParams(wParams);
            webView.loadDataWithBaseURL(null, bodyTextBuf.toString(), "text/html", "utf-8", null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A successful response with data dismisses the dialog and opens the product editor. Any
     * failure, including a null response from onRequestError, falls back to collecting page images
     * through message typeOne, which keeps the loading dialog up.
     */
    private void onSpInfoLoaded(SingleProductResponse resp) {
        if (resp != null && resp.isSuccess() && resp.getData() != null) {
            dismissLoadingDialog();
            addSpProduct(resp.getData());
        } else {
            messageHandler.sendEmptyMessage(typeOne);
        }
    }

    /**
     * Removes a leading store-domain prefix matched letter by letter in either case, followed by a
     * colon or " | ". With a colon only the colon is removed, so the space after it stays at the
     * start of the title.
     */
    private void stripTitlePrefix(ArticleProduct product) {
        if (product == null) {
            return;
        }
        String title = product.getTitle();
        if (!TextUtils.isEmpty(title)) {
            title = title.replaceAll("^[Aa][Mm][Aa][Zz][Oo][Nn].[Cc][Oo][Mm](:|( \\| ))", "");
            product.setTitle(title);
        }
    }

    /**
     * Requests the full store list with tag "stores"; onRequestSuccess stores it in allStoreList
     * and posts typeFive to draw the tag cloud.
     */
    private void requestStores() {
        StoreListRequester requester = new StoreListRequester(StoreWebViewActivity.this.getApplicationContext());
        requester.requestStores(StoreWebViewActivity.this, "stores");
    }

    /**
     * Switches between the search overlay and the browsing layout. Each branch only acts when
     * webviewCover's visibility actually changes, so repeated calls with the same value do
     * nothing.
     */
    private void setSearchMode(boolean enabled) {
        searchMode = enabled;
        try {
            if (enabled) {
                if (webviewCover != null && webviewCover.getVisibility() != View.VISIBLE) {
                    webviewCover.setVisibility(View.VISIBLE);
                    if (bottomLayout.getVisibility() != View.GONE) {
                        bottomLayout.setVisibility(View.GONE);
                    }
                    if (backButton.getVisibility() != View.GONE) {
                        backButton.setVisibility(View.GONE);
                    }
                    // The bar is 26dp high; with a density of 2.0 that is 52 pixels and each 10dp
                    // margin is 20 pixels. Search mode adds a left margin because the back button
                    // is hidden.
                    RelativeLayout.LayoutParams searchParams = new RelativeLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            (int) (26.0f * App.density)
                    );
                    searchParams.addRule(RelativeLayout.RIGHT_OF, R.id.back_btn);
                    searchParams.addRule(RelativeLayout.LEFT_OF, R.id.store_done_layout);
                    searchParams.setMargins((int) (App.density * 10.0f), (int) (App.density * 10.0f), (int) (App.density * 10.0f), (int) (App.density * 10.0f));
                    searchInputLayout.setLayoutParams(searchParams);
                    doneButton.setBackgroundResource(R.drawable.bg_white);
                    doneButton.setBackgroundColor(getResources().getColor(R.color.white));
                    doneButton.setTextColor(getResources().getColor(R.color.dm_text_main));
                    // Search mode turns Done into a cancel button, always enabled, ignoring
                    // canNavigate.
                    doneButton.setText(AppSettings.isNewsChannelEnabled(this) ? "取消" : "Canncel");
                    doneButton.setEnabled(true);
                    doneButton.getPaint().setFakeBoldText(true);
                }
            } else {
                if (webviewCover != null && webviewCover.getVisibility() != View.GONE) {
                    webviewCover.setVisibility(View.GONE);
                    if (bottomLayout.getVisibility() != View.VISIBLE) {
                        bottomLayout.setVisibility(View.VISIBLE);
                    }
                    if (backButton.getVisibility() != View.VISIBLE) {
                        backButton.setVisibility(View.VISIBLE);
                    }
                    RelativeLayout.LayoutParams searchParams = new RelativeLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            (int) (26.0f * App.density)
                    );
                    searchParams.addRule(RelativeLayout.RIGHT_OF, R.id.back_btn);
                    searchParams.addRule(RelativeLayout.LEFT_OF, R.id.store_done_layout);
                    searchParams.setMargins(0, (int) (App.density * 10.0f), (int) (App.density * 10.0f), (int) (App.density * 10.0f));
                    searchInputLayout.setLayoutParams(searchParams);
                    doneButton.setBackgroundResource(R.drawable.bg_ad_tips_pink3_selector);
                    doneButton.setTextColor(getResources().getColor(R.color.white));
                    // Browsing mode labels Done "save" for actionFrom 1 and 3 and "add" otherwise,
                    // then enables it only if canNavigate allows.
                    doneButton.setText(actionFrom == typeOne || actionFrom == typeThree ? "保存" : "添加");
                    setDoneEnabled(true);
                    doneButton.getPaint().setFakeBoldText(false);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Moves an item to the front of history, or with removeOnly only deletes it, then writes the
     * file. The search has no break, so the last entry with a matching id is the one removed. With
     * ten entries and a match, one is removed and the new item restores the count to ten; without
     * a match the oldest is dropped first.
     */
    private void saveHistoryItem(SearchKeyword item, String comparedId, boolean removeOnly) {
        try {
            int index = -1;
            for (int i = 0; i < historyList.size(); i++) {
                SearchKeyword cached = historyList.get(i);
                if (comparedId.equals(cached.getId())) {
                    index = i;
                }
            }
            if (index >= 0) {
                historyList.remove(index);
            }
            if (!removeOnly) {
                int size = historyList.size();
                // For actionFrom 1 and 3 the list is capped at 10: when an item is added, the
                // oldest (last) entry is dropped after the duplicate check has run.
                if ((actionFrom == typeOne || actionFrom == typeThree) && size >= 10) {
                    historyList.remove(size - 1);
                }
                historyList.add(0, item);
            }
            saveHistory();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A positive value opens or toggles the keyboard; zero or less hides it.
     */
    private void handleSearchFocus(int focus) {
        if (focus > 0) {
            KeyboardUtils.toggleKeyboard(this);
        } else {
            hideKeyboard();
        }
    }

    /**
     * Sets the remaining WebView options and starts the first load of currentUrl. It runs at the
     * end of initViewLayout, after both clients are set, so the first page already goes through
     * them.
     */
    @SuppressLint("NewApi")
    private void initWebView() {
        try {
            WebSettings settings = webView.getSettings();
            // A failure in this inner block is only logged, so the viewport settings and the first
            // load still run.
            try {
                settings.setDomStorageEnabled(true);
                settings.setRenderPriority(WebSettings.RenderPriority.HIGH);
                settings.setAllowFileAccess(true);
                settings.setPluginState(WebSettings.PluginState.ON);
                settings.setAllowContentAccess(true);
                settings.setAllowFileAccess(true);
                settings.setAllowFileAccessFromFileURLs(false);
                settings.setAllowUniversalAccessFromFileURLs(false);
                settings.setJavaScriptCanOpenWindowsAutomatically(true);
            } catch (Exception er) {
                er.printStackTrace();
            }
            settings.setUseWideViewPort(true);
            settings.setLoadWithOverviewMode(true);

            // Cookies are synced before the first load.
            CookieSyncManager.createInstance(this);
            CookieSyncManager.getInstance().sync();
            webView.loadUrl(currentUrl);
            hideKeyboard();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the page title as subject and shareUrl plus a fixed promotional text as body, through
     * the system chooser.
     */
    private void shareByEmail() {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_EMAIL, "");
        intent.putExtra(Intent.EXTRA_SUBJECT, pageTitle);
        intent.putExtra(Intent.EXTRA_TEXT, shareUrl + " \n\n\n示例优惠网SaveNow.example：北美最大的中英双语折扣信息网站，每天24小时滚动播出北美最火热的折扣信息。 网址：http://www.savenow.example/");
        startActivity(Intent.createChooser(intent, "折扣分享"));
    }

    /**
     * Does nothing when QQ is not installed. The share is started on the UI thread.
     */
    private void shareQq() {
        if (!AppChecker.isQqInstalled(this)) {
            return;
        }
        final Bundle params = new Bundle();
        params.putInt("req_type", 1);
        params.putString("title", getPageTitle());
        params.putString("summary", getPageTitle() + " (Android客户端下载地址:http://app.example/download1 )");
        params.putString("targetUrl", currentUrl);
        Tencent tencent = Tencent.createInstance("YOUR_QQ_APP_ID", StoreWebViewActivity.this);
        runOnUiThread(() -> doQqShare(tencent, params));
    }

    /**
     * A missing SMS app is caught so the tap only logs the exception.
     */
    private void shareSms() {
        String content = getPageTitle() + "。详情请看:" + currentUrl + " (来自 @示例优惠网  Android客户端下载地址:http://app.example/download2 )";
        Intent sendIntent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:"));
        sendIntent.putExtra("sms_body", content);
        try {
            startActivity(sendIntent);
        } catch (Exception e) {
            // no app takes smsto:
            e.printStackTrace();
        }
    }

    /**
     * Does nothing when WeChat is not installed; the share request itself runs on a background
     * executor.
     */
    private void shareWeChat(boolean moments) {
        if (!AppChecker.isAppInstalled(this, AppChecker.PACKAGE_WECHAT)) {
            return;
        }
        AsyncTaskRunner.execute(() -> doShareWeChat(moments));
    }

    private void shareWeChatMoments() {
        shareWeChat(false);
    }

    /**
     * Handles the share menu from tagHeader: 0 copies shareUrl, 1 opens it outside the app, 2
     * e-mail, 3 and 4 WeChat, 5 SMS, 6 QQ; other codes are ignored.
     */
    @Override
    public void onMenuAction(int action) {
        switch (action) {
            case 0:
                ClipboardHelper.copyText(StoreWebViewActivity.this, shareUrl, "已经复制到粘贴板");
                break;
            case 1:
                DeepLinkRouter.openExternalUrl(shareUrl, StoreWebViewActivity.this);
                break;
            case 2:
                shareByEmail();
                break;
            case 3:
                shareWeChatMoments();
                break;
            case 4:
                shareWeChatFriend();
                break;
            case 5:
                shareSms();
                break;
            case 6:
                shareQq();
                break;
        }
    }

    @Override
    public void onRequestSuccess(Object result, Object tag) {
        if ("sp_info".equals(tag)) {
            SingleProductResponse singleProductResponse = (SingleProductResponse) result;
            onSpInfoLoaded(singleProductResponse);
            return;
        }
        endRequest();
        // String.valueOf lets a null tag, as used by onDelayedUpdate, fall into the suggestion
        // branch instead of throwing.
        if ("stores".equals(String.valueOf(tag))) {
            StoreListResponse listResponse = (StoreListResponse) result;
            if (listResponse != null && listResponse.getResponseData() != null) {
                allStoreList.clear();
                ArrayList<StoreInfo> stores = listResponse.getResponseData().getStores();
                if (stores != null) {
                    allStoreList.addAll(stores);
                }
                messageHandler.sendEmptyMessage(typeFive);
            } else {
                messageHandler.sendEmptyMessage(typeSix);
            }
        } else {
            if (result instanceof StoreListResponse) {
                StoreListResponse listResponse = (StoreListResponse) result;
                if (listResponse.getResponseData() != null) {
                    storeList.clear();
                    ArrayList<StoreInfo> stores = listResponse.getResponseData().getStores();
                    if (stores != null) {
                        storeList.addAll(stores);
                    }
                    messageHandler.sendEmptyMessage(typeFour);
                } else {
                    messageHandler.sendEmptyMessage(typeSix);
                }
            }
        }
    }

    @Override
    public void onRequestError(Object result, Object tag) {
        if ("sp_info".equals(tag)) {
            onSpInfoLoaded(null);
            return;
        }
        super.onRequestError(result, tag);
        messageHandler.sendEmptyMessage(7);
    }

    @Override
    protected void handleScreenMessage(Message msg) {
        int what = msg.what;
        if (what == typeOne) {
            collectPageImages();
        } else if (what == typeThree) {
            boolean blacklisted = false;
            // Each blacklist word is matched as a plain substring of currentUrl, and empty words
            // are skipped so an empty entry never blocks every URL.
            for (String word : blackWords) {
                if (!TextUtils.isEmpty(word) && !TextUtils.isEmpty(currentUrl) && currentUrl.contains(word)) {
                    blacklisted = true;
                    break;
                }
            }
            if (blacklisted) {
                new AlertDialog.Builder(StoreWebViewActivity.this,
                        androidx.appcompat.R.style.Theme_AppCompat_Light_Dialog)
                        .setMessage("不支持此链接，请更换链接")
                        .setPositiveButton(getString(R.string.confirm), StoreWebViewActivity::onDialogConfirm)
                        .create()
                        .show();
            } else {
                navigateTo(currentUrl);
            }
        } else if (what == typeFour) {
            try {
                displayList.clear();
                displayIds.clear();
                fetchedKeywords.clear();
                // An empty bar shows history instead of suggestions.
                if (!TextUtils.isEmpty(currentUrl)) {
                    tagViewLayout.setVisibility(View.GONE);
                    tagStoreList.clear();
                    if (actionFrom == typeOne || actionFrom == typeThree) {
                        // updateTagView(true) uses tagStoreList, which was just emptied, so in
                        // practice it hides the tag cloud while suggestions are shown.
                        updateTagView(true);
                    }
                    int size = storeList.size();
                    if (size > 0) {
                        fetchedKeywords.clear();
                        for (StoreInfo store : storeList) {
                            SearchKeyword item = new SearchKeyword();
                            item.setStr(store.getDomain());
                            item.setUrl(store.getUrl());
                            item.setId(store.getId());
                            item.setDomain(store.getDomain());
                            fetchedKeywords.add(item);
                        }
                    }
                    // Rows with a store id already present are skipped, so each store appears
                    // once.
                    for (SearchKeyword keyword : fetchedKeywords) {
                        if (!displayIds.contains(keyword.getId())) {
                            displayList.add(keyword);
                            displayIds.add(keyword.getId());
                        }
                    }
                    if (searchAdapter != null) {
                        searchAdapter.setShowHeader(false);
                        searchAdapter.refresh();
                    }
                } else {
                    showHistory();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (what == typeFive) {
            if (actionFrom == typeOne || actionFrom == typeThree) {
                tagViewLayout.setVisibility(View.VISIBLE);
                tagViewTitle.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        if (tagViewTitle.getHeight() > 0) {
                            updateTagView(false);
                            FileUriUtils.removeLayoutListener(tagViewTitle.getViewTreeObserver(), this);
                        }
                    }
                });
            }
        } else if (what == typeSix) {
            String errText = "error";
            // The toast text is Chinese when the news-channel setting is on and English otherwise.
            if (AppSettings.isNewsChannelEnabled(this)) {
                errText = "数据出错";
            }
            ToastUtils.showToast(errText);
        }
    }

    /**
     * 隐藏键盘
     */
    protected void hideKeyboard() {
        // Clearing focus also lets onSearchFocusChanged hide the clear button.
        KeyboardUtils.hideKeyboardForActivity(this);
        searchEdit.clearFocus();
    }

    @Override
    protected void onDelayedUpdate(int page) {
        if (isBusy()) {
            return;
        }
        beginRequest();
        DealSearchRequester searType = new DealSearchRequester();
        searType.searchStores(currentUrl, !(actionFrom == typeOne || actionFrom == typeThree), 10, this, null);
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void initViewLayout() {
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.ptr_recyclerview);
        try {
            loadHistory();
        } catch (Exception e) {
            e.printStackTrace();
        }
        recyclerView.setOnTouchListener((v, event) -> onRecyclerTouch(v, event));
        layoutManager = new LinearLayoutManager(StoreWebViewActivity.this);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
        bottomLayout = (RelativeLayout) findViewById(R.id.bottom_layout);
        searchAdapter = new SearchKeyRecyclerAdapter(StoreWebViewActivity.this, displayList, 6);
        searchAdapter.prepare();
        searchAdapter.setShowHeader(false);
        searchAdapter.setKeywordListener(this);
        searchAdapter.setOnDmItemClickListener(this);
        recyclerView.setAdapter(searchAdapter);
        doneButton = (TextView) findViewById(R.id.store_done);
        doneButton.setEnabled(false);
        doneButton.setOnClickListener(this);
        topLayout = (RelativeLayout) findViewById(R.id.top_layout);
        backButton = (ImageView) findViewById(R.id.back_btn);
        searchInputLayout = (LinearLayout) findViewById(R.id.search_input_layout);
        searchInputLayout.setOnClickListener(this);
        searchInputView = (EditTextWithDeleteButton) findViewById(R.id.search_input);
        searchEdit = searchInputView.getEditText();
        searchEdit.setHint(AppSettings.isNewsChannelEnabled(this) ? "输入网站名称或地址" : "Enter a website name or address");
        // The hint is set again as a spanned string with a 12dp size so it is smaller than the
        // 14sp text.
        SpannableString ss = new SpannableString(AppSettings.isNewsChannelEnabled(this) ? "输入网站名称或地址" : "Enter a website name or address");// 定义hint的值
        AbsoluteSizeSpan ass = new AbsoluteSizeSpan(12, true);// 设置字体大小 true表示单位是dp
        ss.setSpan(ass, 0, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        searchEdit.setHint(new SpannedString(ss));
        searchEdit.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        searchEdit.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        searchEdit.setInputType(InputType.TYPE_CLASS_TEXT);
        View clearTextButton = searchInputView.getClearTextButton();
        clearTextButton.setOnClickListener(this::onClearClick);
        searchEdit.setOnEditorActionListener(this::onEditorAction);
        // A start URL goes into the bar before the TextWatcher is added, so this text triggers no
        // store search.
        if (!TextUtils.isEmpty(currentUrl)) {
            searchEdit.setText(currentUrl);
            Editable editable = searchEdit.getText();
            Selection.setSelection(editable, editable.length());
        }
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            // Every edit copies the text into currentUrl. Non-empty text may start a store search;
            // empty text shows history.
            @Override
            public void afterTextChanged(Editable editable) {
                currentUrl = editable.toString();
                if (editable.length() > 0) {
                    onUrlTextChanged();
                } else {
                    showHistory();
                }
            }
        });

        backButton.setOnClickListener(this);
        progressBar = (ProgressBar) findViewById(R.id.loadbar);
        webView = (DmWebView) findViewById(R.id.webview);
        webView.setDrawingCacheEnabled(true);
        webView.requestFocusFromTouch();
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setAllowFileAccess(true);
        settings.setBuiltInZoomControls(false);
        settings.setAllowFileAccessFromFileURLs(false);
        settings.setAllowUniversalAccessFromFileURLs(false);
        // From API 21, HTTPS store pages may load HTTP images, but no HTTP scripts.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        // Exposes ImageListInterface to page scripts as window.imagelist, which the injected
        // script in collectPageImages calls.
        webView.addJavascriptInterface(new ImageListInterface(StoreWebViewActivity.this), "imagelist");
        RelativeLayout webViewLayout = (RelativeLayout) findViewById(R.id.web_layout);
        webviewCover = (LinearLayout) findViewById(R.id.webview_cover);
        tagHeader = new TagHeaderView(StoreWebViewActivity.this, StoreWebViewActivity.this);
        menuGrid = (GridView) findViewById(R.id.buttom_menu_layout);
        menuGrid.setOnItemClickListener(this);
        // The bottom menu adapter is given the WebView; onProgressChanged builds a new one after
        // each full load.
        menuGrid.setAdapter(new ButtonMenuAdapter(StoreWebViewActivity.this, 0, webView));
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onLoadResource(WebView view, String url) {
                super.onLoadResource(view, url);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                if (!"data:text/html;charset=utf-8;base64,".equals(view.getTitle())) {
                    pageTitle = view.getTitle();
                    if (!"error_done".equals(loadError)) {
                        loadError = pageTitle;
                    }
                }

                if (isErrorPage()) {
                    // The same error as the one already shown is marked "error_done" and not shown
                    // again.
                    if (lastRequestedUrl.equals(loadError)) {
                        loadError = "error_done";
                        return;
                    } else {
                        showErrorPage();
                    }
                } else {
                    // A URL starting with this app-link prefix is replaced by loading a fixed
                    // https page, and navigation is allowed again.
                    if (url.startsWith("openapp.jdmobile")) {
                        canNavigate = true;
                        loadError = "";
                        webView.loadUrl("https://www.jd.com");
                        try {
                            searchEdit.clearFocus();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Any page start leaves search mode, restoring the browsing layout.
                setSearchMode(false);
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                if (!"error_done".equals(loadError)) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        loadError = "" + error.getDescription();
                    }
                }
                if (isErrorPage()) {
                    loadError = "error_done";
                    showErrorPage();
                }
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // No SSL dialog is shown while the activity is finishing or destroyed.
                if (isFinishing() || destroyed) {
                    return;
                }
                SslErrorDialogHelper helper = new SslErrorDialogHelper(view, handler, error);
                helper.show();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (url.startsWith("belvonor://")) {
                    Scheme scheme = new Scheme();
                    scheme.scheme = url;
                    DeepLinkRouter.openSchemeLink(StoreWebViewActivity.this, scheme);
                    return true;
                }
                // Any other scheme than http(s) is swallowed by returning true, so the WebView
                // does not try to open it.
                if (!url.startsWith("http")) {
                    return true;
                }
                // Links followed inside the page become the current and share URL, and the bar is
                // updated only when its text differs.
                shareUrl = currentUrl = url;
                String originalUrl = searchEdit.getText().toString();
                if (!originalUrl.equals(currentUrl)) {
                    searchEdit.setText(currentUrl);
                }
                // When the previous load had finished, loadingFlag is reset and shareUrl set again
                // to the new URL.
                if (loadingFlag && loadProgress == 100) {
                    loadingFlag = false;
                    shareUrl = url;
                }

                getWindow().setFeatureInt(Window.FEATURE_PROGRESS, -100);

                // Returns the superclass result so the WebView itself loads the http link.
                return super.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                if (!"error_done".equals(loadError)) {
                    loadError = description;
                }
                if (isErrorPage()) {
                    loadError = "error_done";
                    showErrorPage();
                }
                Logger.error(StoreWebViewActivity.class.getSimpleName() + "加载失败");
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                loadProgress = newProgress;
                if (newProgress == 100) {
                    stateView.showContent();
                    progressBar.setProgress(0);
                    progressBar.setVisibility(View.GONE);
                    setDoneEnabled(!isErrorPage());
                    menuGrid.setAdapter(new ButtonMenuAdapter(StoreWebViewActivity.this, 0, webView));
                } else {
                    progressBar.setVisibility(View.VISIBLE);
                    progressBar.setProgress(newProgress);
                    // At 0 the current title decides whether navigation stays blocked; a non-error
                    // title also clears loadError.
                    if (newProgress == 0) {
                        loadError = view.getTitle();
                        if (isErrorPage()) {
                            canNavigate = false;
                        } else {
                            canNavigate = true;
                            loadError = "";
                        }
                    }
                    setDoneEnabled(false);
                }
                super.onProgressChanged(view, newProgress);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                if (!"data:text/html;charset=utf-8;base64,".equals(view.getTitle())) {
                    shareUrl = currentUrl = webView.getUrl();
                    searchEdit.setText(currentUrl);
                    pageTitle = view.getTitle();
                    if (!"error_done".equals(loadError)) {
                        loadError = view.getTitle();
                    }
                }
            }
        });
        initWebView();
        tagViewLayout = (RelativeLayout) findViewById(R.id.store_tagview_layout);
        tagViewTitle = (RelativeLayout) findViewById(R.id.store_tagview_title);
        tagMoreView = (TextView) findViewById(R.id.store_tag_more);
        tagMoreView.setOnClickListener(this);
        tagCloudView = (TagCloudLinkView) findViewById(R.id.store_tagview);
        tagCloudView.setShowFirstPadding(false);
        // Unless all stores are requested, the tag cloud starts limited to three lines.
        if (!showAllStore) {
            tagCloudView.setInitMaxLines(3);
        }
        searchEdit.setOnFocusChangeListener(((v, hasFocus) -> onSearchFocusChanged(clearTextButton, v, hasFocus)));
    }

    @Override
    public void onHistoryDeleted(String key) {
        try {
            if (TextUtils.isEmpty(key)) { //删除全部
                FileUtils.deleteFile(cacheFile);
                historyList.clear();
                return;
            }

            saveHistoryItem(null, key, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void handleMessageResult(Message msg) {
        // Posts code 7 after the base class handles the result; handleScreenMessage has no branch
        // for it.
        super.handleMessageResult(msg);
        messageHandler.sendEmptyMessage(7);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // An OK result from the chooser or editor is forwarded to this screen's caller, which then
        // closes.
        if (resultCode == RESULT_OK && requestCode == 21281) {
            setResult(resultCode, data);
            finish();
        } else {
            if (resultCode == RESULT_OK && requestCode == 21280 && data != null) {
                if (data.hasExtra("url")) {
                    currentUrl = data.getStringExtra("url");
                    shareUrl = currentUrl;
                    initialUrl = currentUrl;
                    if (!currentUrl.startsWith("http") && !currentUrl.startsWith("ftp")) {
                        currentUrl = "http://" + currentUrl;
                        shareUrl = currentUrl;
                        initialUrl = currentUrl;
                    }
                    messageHandler.sendEmptyMessage(typeThree);
                }
            }
        }
    }

    @Override
    public void onClick(View view) {
        int itemId = view.getId();
        if (itemId == R.id.back_btn) {
            finish();
        } else {
            if (itemId == R.id.store_done) {
                // In actionFrom 3 Done returns shareUrl as "disclosure.link" and closes, even
                // while search mode is open.
                if (actionFrom == typeThree) {
                    Intent intent = new Intent();
                    intent.putExtra("disclosure.link", shareUrl);
                    setResult(RESULT_OK, intent);
                    finish();
                    return;
                }
                doneClicked = true;
                // While browsing, actionFrom 0 and 2 look the URL up as a product first, and every
                // other mode collects page images. In search mode Done acts as cancel.
                if (!searchMode) {
                    if (actionFrom == 0 || actionFrom == typeTwo) {
                        loadSpInfo();
                    } else {
                        messageHandler.sendEmptyMessage(typeOne);
                    }
                } else {
                    hideKeyboard();
                    setSearchMode(false);
                    // Cancelling with no saved text just closes search mode; otherwise the saved
                    // text is put back only if the bar is empty.
                    if (TextUtils.isEmpty(savedInput)) {
                        return;
                    }
                    if (TextUtils.isEmpty(searchEdit.getText().toString())) {
                        searchEdit.setText(savedInput);
                    }
                }
            } else {
                if (itemId == R.id.store_tag_more) {
                    if (tagCloudView != null) {
                        showAllStore = true;
                        tagMoreView.setVisibility(View.GONE);
                        // A max-lines value of -1 lifts the three-line limit before the tags are
                        // redrawn.
                        tagCloudView.setInitMaxLines(-1);
                        tagCloudView.drawTags();
                    }
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityStack.getInstance().addActivity(this);
        setContentView(R.layout.goods_web_webview_layout);
        // With a status bar, the top layout is made taller by its height and padded so the title
        // bar sits below it.
        if (ScreenUtils.hasStatusBarHeight(this)) {
            View topView = findViewById(R.id.top_layout);
            topView.getLayoutParams().height = getStatusBarHeight() + getResources().getDimensionPixelSize(R.dimen.title_bar_height);
            topView.setPadding(0, getStatusBarHeight(), 0, 0);
            setLightStatusBar(true);
        }
        currentUrl = getIntent().getStringExtra("url");
        pageTitle = getIntent().getStringExtra("title");
        if (currentUrl != null) {
            if (!currentUrl.startsWith("http") && !currentUrl.startsWith("ftp")) {
                currentUrl = "http://" + currentUrl;
            }
        } else {
            currentUrl = "";
        }
        if (getIntent().hasExtra("isShowAllStore")) {
            showAllStore = getIntent().getBooleanExtra("isShowAllStore", false);
        }
        if (getIntent().hasExtra("imageloaderHostnames")) {
            imageLoaderHosts = getIntent().getStringArrayListExtra("imageloaderHostnames");
        }
        if (getIntent().hasExtra("actionFrom")) {
            actionFrom = getIntent().getIntExtra("actionFrom", 0);
        }
        if (getIntent().hasExtra("mArticleProduct")) {
            articleProduct = (ArticleProduct) getIntent().getSerializableExtra("mArticleProduct");
        }
        if (getIntent().hasExtra("originalimages")) {
            originalImages = getIntent().getStringExtra("originalimages");
        }
        //缓存文件 文件夹
        if (actionFrom == 0 || actionFrom == typeTwo) {
            cacheFile = FileUtils.articleDir + "dl_edie_article_goods_file";
        } else if (actionFrom == typeOne) {
            cacheFile = FileUtils.disclosureDir + "dl_edie_disclousre_goods_file";
        } else if (actionFrom == typeThree) {
            cacheFile = FileUtils.disclosureDir + "dl_edit_disclosure_goods_to_get_link_temp_file";
        }
        if (getIntent().hasExtra("mChoseImgUrls")) {
            chosenImageUrls = (ArrayList<String>) getIntent().getSerializableExtra("mChoseImgUrls");
        }
        canNavigate = true;
        shareUrl = currentUrl;
        initialUrl = currentUrl;
        String blackListConfig = "";
        blackListConfig = AppSettings.getDisclosureBlackList(StoreWebViewActivity.this);
        // The blacklist is a comma-separated config string. For example, "a,b" gives the words "a"
        // and "b", which handleScreenMessage matches as substrings of the URL.
        if (!TextUtils.isEmpty(blackListConfig)) {
            blackWords.clear();
            String[] words = blackListConfig.split(",");
            blackWords.addAll(Arrays.asList(words));
        }
        initViews(0);
        // Only the disclosure modes, 1 and 3, fetch the store list for the tag cloud.
        if (actionFrom == typeOne || actionFrom == typeThree) {
            requestStores();
        }
    }

    @Override
    protected void onDestroy() {
        // Destroys the WebView and disposes any pending product lookup so no callback reaches this
        // screen afterwards.
        super.onDestroy();
        webView.setVisibility(View.GONE);
        webView.removeAllViews();
        webView.destroy();
        ActivityStack.getInstance().removeActivity(this);
        if (singleProductRepository != null) {
            singleProductRepository.disposeRequests();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (position != 0) {
            if (position != 1) {
                if (position != 2) {
                    if (position == 3) {
                        tagHeader.showMenu(topLayout);
                    }
                } else {
                    if (canNavigate) {
                        webView.reload();
                    }
                }
            } else if (canNavigate && webView.canGoForward()) {
                webView.goForward();
            }
        } else if (canNavigate && webView.canGoBack() && !isAtHomePage()) {
            webView.goBack();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (webView.canGoBack()) {
                if (canNavigate && !isAtHomePage()) {
                    webView.goBack();
                    return true;
                }
            }
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onLeftTitleClick(View view) {
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each resume starts with no recorded error.
        loadError = "";
    }

    @Override
    @SuppressLint("ResourceAsColor")
    protected void initListeners() {
    }

    /**
     * Writes historyList as JSON to cacheFile; an empty list deletes the file so loadHistory finds
     * nothing.
     */
    public void saveHistory() {
        if (historyList != null && historyList.size() > 0) {
            String output = JSON.toJSONString(historyList);
            if (!TextUtils.isEmpty(output)) {
                FileUtils.writeBytes(cacheFile, output.getBytes());
            }
        } else {
            FileUtils.deleteFile(cacheFile);
        }
    }

    @Override
    public void onItemClick(int position) {
        hideKeyboard();
        setSearchMode(false);
        SearchKeyword item = null;
        if (!TextUtils.isEmpty(currentUrl)) {
            if (displayList.size() > position) {
                item = displayList.get(position);
                if (item != null) {
                    if (imageLoaderHosts != null) {
                        imageLoaderHosts.clear();
                    } else {
                        imageLoaderHosts = new ArrayList<>();
                    }
                    imageLoaderHosts.add(item.getDomain());
                }
            }
        } else {
            if (historyList.size() >= position && position > 0) {
                item = historyList.get(position - 1);
                if (item != null) {
                    if (imageLoaderHosts != null) {
                        imageLoaderHosts.clear();
                    } else {
                        imageLoaderHosts = new ArrayList<>();
                    }
                    if (!TextUtils.isEmpty(item.getDomain())) {
                        imageLoaderHosts.add(item.getDomain());
                    } else {
                        // An entry without a domain uses the host list saved with it.
                        imageLoaderHosts.addAll(item.getImageloaderHostnames());
                    }
                }
            }
        }

        if (item != null) {
            // The tapped item is moved to the front of history before navigating.
            try {
                loadHistory();
                saveHistoryItem(item, item.getId(), false);
                loadHistory();
                if (searchAdapter != null) {
                    searchAdapter.setShowHeader(false);
                    searchAdapter.refresh();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            currentUrl = item.getUrl();
            if (!currentUrl.startsWith("http") && !currentUrl.startsWith("ftp")) {
                currentUrl = "http://" + currentUrl;
            }
            messageHandler.sendEmptyMessage(typeThree);
        }
    }

    /**
     * Draws the tag cloud from tagStoreList, hiding the layout when the list is empty. With false
     * the list is first refilled from allStoreList when that list has stores; with true it is used
     * as it is.
     */
    public void updateTagView(boolean hasHistory) {
        if (!hasHistory) {
            if (allStoreList.size() > 0) {
                tagStoreList.clear();
                tagStoreList.addAll(allStoreList);
            }
        }
        if (tagStoreList != null && tagStoreList.size() > 0) {
            tagViewLayout.setVisibility(View.VISIBLE);
            try {
                List<TagItem> tagList = new ArrayList<>();
                for (StoreInfo store : tagStoreList) {
                    TagItem tag = new TagItem(store.getId(), store.getName(), store.getUrl());
                    tagList.add(tag);
                }
                tagCloudView.setTags(tagList);
                // The "more" label shows only when some tags don't fit the line limit and the full
                // list has not been requested.
                tagCloudView.drawTags();
                // drawTags must run first, since getShowTagCount reports how many tags fit the
                // line limit.
                if (tagCloudView.getShowTagCount() < tagList.size()) {
                    if (!showAllStore) {
                        tagMoreView.setVisibility(View.VISIBLE);
                    } else {
                        tagMoreView.setVisibility(View.GONE);
                    }
                } else {
                    tagMoreView.setVisibility(View.GONE);
                }
                tagCloudView.setOnTagSelectListener((view, tag, position) -> onTagSelected(view, tag, position));
                RelativeLayout.LayoutParams tagParams = new RelativeLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                );
                tagParams.addRule(RelativeLayout.BELOW, R.id.store_tagview_title);
                tagCloudView.setLayoutParams(tagParams);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            tagViewLayout.setVisibility(View.GONE);
        }
    }

    private static void onDialogConfirm(DialogInterface dia, int which) {
    }

    /**
     * Bridge object for page scripts. Its only entry point, getImages, accepts one result per
     * collectPageImages call and hands off to the UI thread.
     */
    public class ImageListInterface {
        public ImageListInterface(Context context) {
        }

        private static void captureFromActivity(StoreWebViewActivity activity) {
            activity.captureAndOpenChoose();
        }

        /**
         * Called by the injected script on a background thread. It ignores calls when no request
         * is pending and deduplicates the URLs through a HashSet, which does not keep page order.
         * At most 40 URLs are kept, so 55 distinct URLs keep the first 40 of the set. An empty
         * result leaves tempImgUrls as collectPageImages cleared it.
         */
        @JavascriptInterface
        public void getImages(String[] images) {
            if (!imagesRequested) {
                return;
            }
            imagesRequested = false;
            try {
                List<String> imageList = Arrays.asList(images);
                HashSet<String> uniqueImages = new HashSet<String>(imageList);
                List<String> distinctImages = new ArrayList<>(uniqueImages);
                if (distinctImages.size() > 0) {
                    tempImgUrls.clear();
                    if (distinctImages.size() > 40) {
                        tempImgUrls.addAll(distinctImages.subList(0, 40));
                    } else {
                        tempImgUrls.addAll(distinctImages);
                    }
                }
                dismissLoadingDialog();
                // Capturing the WebView and starting the chooser are posted to messageHandler
                // instead of running on the bridge thread.
                messageHandler.post(() -> captureFromActivity(StoreWebViewActivity.this));
            } catch (Exception er) {
                er.printStackTrace();
            }
        }
    }
}
