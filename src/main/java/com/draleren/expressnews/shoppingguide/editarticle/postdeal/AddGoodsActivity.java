/*
 * Lets the user pick a product or a link while editing an article or a disclosure. Typed text
 * searches stores, and a chosen link or store opens StoreWebViewActivity, whose OK result is
 * passed back to the caller. actionFrom from the launching intent picks the layout: modes 1 and 3
 * show recent searches plus hot and extra-reward store panels, and the other modes show history, a
 * coin-prize header and a paged SpItem list that can be picked directly. Request results come in
 * through handleResponse and go out again as message codes that handleScreenMessage's switch uses
 * to update the adapters. Search history lives in historyList, is mirrored as JSON to
 * cacheFilePath, and is copied into historyItems for display.
 */
package com.draleren.expressnews.shoppingguide.editarticle.postdeal;

import android.content.Intent;
import android.os.Bundle;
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
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import ca.com.belvonor.android.R;

import com.CalleTo.CalleTo.ProtocalProcess.Api.ApiResponse;
import com.CalleTo.CalleTo.ProtocalProcess.Model.shoppingguide.ArticleProduct;
import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.alibaba.fastjson.JSON;
import com.mb.library.ui.activity.BaseListAppCompatAct;
import com.mb.library.ui.adapter.DmDelegateAdapter;
import com.mb.library.ui.widget.EditTextWithDeleteButton;
import com.mb.library.utils.KeyboardUtils;
import com.mb.library.utils.ScreenUtils;
import com.draleren.expressnews.dataengine.ugc.PribeNexDataManager;
import com.draleren.expressnews.dataengine.ugc.UgcDataEngine;
import com.draleren.expressnews.kotlin.repository.net.callback.RequestCallbackWrapperForJava;
import com.draleren.expressnews.local.detail.SingleViewSubAdapter;
import com.draleren.expressnews.pribenex.compose.editphoto.addtip.AtUserTipHelper;
import com.draleren.expressnews.pribenex.detail.MentionSpListAdapter;
import com.draleren.expressnews.more.set.AppSettings;
import com.draleren.expressnews.search.adapter.SearchIndexRecyclerAdapter;
import com.draleren.expressnews.search.adapter.SearchKeyRecyclerAdapter;
import com.draleren.expressnews.search.adapter.SearchKeyV2RecyclerAdapter;
import com.draleren.expressnews.utils.ToastUtils;
import com.ns.developer.tagview.widget.TagCloudLinkView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import app.share.ActivityStack;

import api.StoreService;

import callback.RequestCallback;

import crash.CrashReporter;

import dialog.ConfirmDialog;

import display.DensityUtils;

import header.CoinPrizeHeaderHelper;

import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;

import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;

import encourage.CoinPrizeInfo;
import response.ListResponse;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

import io.reactivex.rxjava3.schedulers.Schedulers;

import model.SearchKeyword;

import app.discover.SpItem;

import storage.FileUtils;

import app.store.StoreInfo;

import storelist.StoreListRequester;

import app.filter.DealSearchRequester;
import storesearch.StoreListResponse;
import storesearch.UrlCheckResponse;

import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.alibaba.android.vlayout.layout.SingleLayoutHelper;

import com.ns.developer.tagview.entity.TagItem;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class AddGoodsActivity extends BaseListAppCompatAct implements SearchKeyRecyclerAdapter.KeywordSelectListener {

    /**
     * Default history file path. onCreate replaces it for modes 1 and 3, so every later load, save
     * and delete uses the file for the current mode.
     */
    String cacheFilePath = FileUtils.articleDir + "dl_edie_article_goods_file";

    protected RecyclerView.RecycledViewPool recycledViewPool;

    private EditTextWithDeleteButton searchInput;
    private RecyclerView recyclerView;
    private SmartRefreshLayout refreshLayout;

    /**
     * Sub-adapters in display order. setupAdapters rebuilds this list and hands it to
     * delegateAdapter, so the order in which they are added is the order of the sections on
     * screen.
     */
    protected final LinkedList<DelegateAdapter.Adapter> adapters = new LinkedList<>();
    protected DelegateAdapter delegateAdapter;

    private SearchIndexRecyclerAdapter searchIndexAdapter;
    private SearchKeyV2RecyclerAdapter searchKeyAdapter;
    private SingleViewSubAdapter hotStoreSubAdapter;
    private SingleViewSubAdapter goldStoreSubAdapter;
    private SingleViewSubAdapter goodsSubAdapter;
    private MentionSpListAdapter mentionSpAdapter;
    private CoinPrizeHeaderHelper storeHelper;

    /**
     * Tag panel for hot stores. refreshSections and showSearchResults collapse its view to zero
     * height when it should not show, rather than removing it from the list.
     */
    private AuthCodeResponse hotStoreView;
    private AuthCodeResponse goldStoreView;

    /**
     * Header above the history keywords, with the expand-more and clear-all buttons whose
     * visibility updateHistoryVisibility switches.
     */
    private FilterCache historyHeader;

    /**
     * Request key passed to StoreListRequester; handleResponse compares against it to tell the
     * hot-store list response apart from the search response.
     */
    private final String storesKey = "stores";

    /**
     * Values of actionFrom. Modes 1 and 3 are the store modes and are checked together throughout;
     * mode 2 only changes the flag passed to ArticleProduct.fromSp and shares the article history
     * file with mode 0.
     */
    private static final int FROM_STORE_DESCRIPTION = 1;
    private static final int FROM_ADD_DISCLOSURE_LINK_DETAIL = 2;
    private static final int FROM_EDIT_DISCLOSURE = 3;

    private EditText searchEdit;
    /**
     * Current search text or link. It is set from the intent, from typing, from Enter, or from a
     * picked history entry or tag, and handleScreenMessage case 2 opens it.
     */
    private String keyword = "";

    /**
     * Displayed history, backing searchKeyAdapter. It is a flagged copy of historyList refreshed
     * by showHistoryPanel, so it can lag behind the saved list between refreshes.
     */
    private final ArrayList<SearchKeyword> historyItems = new ArrayList<>();
    /**
     * Search results shown by searchIndexAdapter, rebuilt in handleScreenMessage case 1 from
     * hotHistoryStores.
     */
    private final ArrayList<SearchKeyword> domainHistoryItems = new ArrayList<>();
    /**
     * Stores returned by the keyword search (key "extra.hot.history.stores").
     */
    private final ArrayList<StoreInfo> hotHistoryStores = new ArrayList<>();
    /**
     * Stores from the hot-store request; copied into displayedStores only when non-empty.
     */
    private final ArrayList<StoreInfo> storeResults = new ArrayList<>();
    /**
     * In-memory copy of the history file. loadHistoryFromCache refills it and saveHistoryItem
     * edits it and writes it back.
     */
    private final List<SearchKeyword> historyList = new ArrayList<>();
    /**
     * Domains handed to StoreWebViewActivity as imageloaderHostnames; cleared and refilled on each
     * pick.
     */
    private final ArrayList<String> imageHostnames = new ArrayList<>();

    /**
     * Screen mode from the intent; 0 when the extra is absent.
     */
    private int actionFrom = 0;
    private ArrayList<String> chosenImageUrls = new ArrayList<>();
    private ArticleProduct articleProduct;
    private String originalImages;


    /**
     * Stores shown in the hot panel and used as the key set for the gold mark map.
     */
    private final ArrayList<StoreInfo> displayedStores = new ArrayList<>();
    /**
     * Extra-reward stores. It is null after a failed request, and refreshSections then collapses
     * the gold panel.
     */
    private ArrayList<StoreInfo> goldStores;
    /**
     * Substrings from the disclosure block list; a keyword containing any of them is refused in
     * handleScreenMessage case 2.
     */
    private final ArrayList<String> excludedDomains = new ArrayList<>();
    /**
     * Ids already attached by the caller. It may be null when the intent has no spIds, and then no
     * duplicate check is made.
     */
    private ArrayList<String> addedSpIds;

    /**
     * All SpItem pages loaded so far; page 1 replaces it and later pages append to it.
     */
    private final ArrayList<SpItem> spList = new ArrayList<>();
    /**
     * Holds the RxJava subscriptions so onDestroy can cancel them together.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();
    final boolean isEnabled = false;

    /* ---------- helper: set flags on history list ---------- */
    private ArrayList<SearchKeyword> setHistoryFlags(List<SearchKeyword> source, boolean isHistory) {
        // Marks every item with the flag in place and returns them in a new list. A null or empty
        // source gives an empty list, and an exception midway returns the items copied up to that
        // point.
        ArrayList<SearchKeyword> result = new ArrayList<>();
        try {
            if (source != null && source.size() > 0) {
                for (SearchKeyword item : source) {
                    item.setHistorylist(isHistory);
                    result.add(item);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /* ---------- helper: update history header buttons ---------- */
    private void updateHistoryVisibility() {
        // 0 and 8 are View.VISIBLE and View.GONE. Unfolded, or folded with at most the folded
        // maximum, shows clear-all and hides expand-more; folded with more keywords shows
        // expand-more instead. With the maximum of 6 set in setupAdapters, 8 folded keywords show
        // expand-more.
        if (searchKeyAdapter == null || historyHeader == null) return;
        if (!searchKeyAdapter.isFolded()) {
            historyHeader.setClearAllVisibility(0);
            historyHeader.setExpandMoreVisibility(8);
            return;
        }
        if (searchKeyAdapter.getKeywordCount() <= searchKeyAdapter.getFoldedMaxCount()) {
            historyHeader.setClearAllVisibility(0);
            historyHeader.setExpandMoreVisibility(8);
        } else {
            historyHeader.setClearAllVisibility(8);
            historyHeader.setExpandMoreVisibility(0);
        }
    }

    /* ---------- helper: navigate to WebView ---------- */
    String lastQuery = "";

    /**
     * lastQuery holds the link last opened here. openStoreWebView shows the link in the search box
     * and starts StoreWebViewActivity with the request code that onActivityResult checks; an empty
     * url does nothing.
     */
    private void openStoreWebView(String url) {
        try {
            if (!TextUtils.isEmpty(url)) {
                // lastQuery is set before setText, so the text watcher's call to
                // onSearchTextChanged sees equal text and does not start a store search for a link
                // that is already being opened.
                lastQuery = url;
                searchEdit.setText(url);
                Editable editable = searchEdit.getText();
                Selection.setSelection(editable, editable.length());

                Intent intent = new Intent(AddGoodsActivity.this, StoreWebViewActivity.class);
                intent.putExtra("isShowAllStore", false);
                intent.putExtra("url", url);
                intent.putExtra("imageloaderHostnames", imageHostnames);
                intent.putExtra("actionFrom", actionFrom);
                intent.putExtra("mChoseImgUrls", chosenImageUrls);
                if (!TextUtils.isEmpty(originalImages)) {
                    intent.putExtra("originalimages", originalImages);
                }
                if (articleProduct != null) {
                    intent.putExtra("mArticleProduct", articleProduct);
                }
                // spIds from the launching intent are forwarded only when present, so the web view
                // gets the same already-added list.
                Intent current = getIntent();
                if (current.hasExtra("spIds")) {
                    intent.putExtra("spIds", current.getStringArrayListExtra("spIds"));
                }
                // 21281 is the request code onActivityResult matches to relay the chosen product.
                startActivityForResult(intent, 21281);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /* ---------- helper: select a suggestion from hot/gold tags ---------- */
    private void selectSuggestion(TagItem tag) {
        // A tag picked from the hot or gold panel is treated like a history pick: its text becomes
        // the only image hostname and it is saved to the front of history under its id.
        imageHostnames.clear();
        imageHostnames.add(tag.getText());
        try {
            // Reloading before saving makes sure saveHistoryItem edits what is on disk, and
            // reloading after saving keeps historyList in step with the file it just wrote.
            loadHistoryFromCache();
            SearchKeyword entry = new SearchKeyword();
            entry.setStr(tag.getText());
            entry.setUrl(tag.getUrl());
            entry.setId(String.valueOf(tag.getId()));
            entry.setDomain(tag.getText());
            saveHistoryItem(entry, String.valueOf(tag.getId()), false);
            loadHistoryFromCache();
            updateHistoryVisibility();
            if (searchKeyAdapter != null) {
                searchKeyAdapter.notifyDataSetChanged();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The tag's url, not its text, is what gets opened through message 2.
        keyword = tag.getUrl();
        messageHandler.sendEmptyMessage(2);
    }

    /* ---------- helper: trigger store search on text change ---------- */
    private void onSearchTextChanged() {
        try {
            // A search runs only when the box text differs from lastQuery, which skips the text
            // just placed there by openStoreWebView.
            String text = searchEdit.getText().toString();
            if (!lastQuery.equals(text)) {
                keyword = text;
                onDelayedUpdate(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /* ---------- helper: load history from the cache file ---------- */
    private void loadHistoryFromCache() {
        List<SearchKeyword> items;
        // The list is cleared first, so a missing file, empty content or a parse error all leave
        // historyList empty.
        historyList.clear();
        byte[] bytes = FileUtils.readBytes(cacheFilePath);
        try {
            String jsonStr = null;
            if (bytes != null) {
                jsonStr = new String(bytes, "utf-8");
            }
            if (!TextUtils.isEmpty(jsonStr)) {
                items = JSON.parseArray(jsonStr, SearchKeyword.class);
                if (items != null) {
                    historyList.addAll(items);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /* ---------- helper: hide history and store panels while showing search results ---------- */
    private void showSearchResults() {
        // Used while search results show: hides the history keywords and collapses both store
        // panels to zero height, then turns off load-more so paging does not run under the
        // results.
        if (searchKeyAdapter != null) {
            searchKeyAdapter.setKeywordsHidden(true);
            searchKeyAdapter.notifyDataSetChanged();
        }
        if (hotStoreView != null) {
            hotStoreView.getView().setMinimumHeight(0);
            ViewGroup.LayoutParams lp = hotStoreView.getView().getLayoutParams();
            if (lp != null) {
                lp.height = 0;
                hotStoreView.getView().setLayoutParams(lp);
            }
        }
        if (hotStoreSubAdapter != null) {
            hotStoreSubAdapter.setHidden(false, true);
        }
        if (goldStoreView != null) {
            goldStoreView.getView().setMinimumHeight(0);
            ViewGroup.LayoutParams lp = goldStoreView.getView().getLayoutParams();
            if (lp != null) {
                lp.height = 0;
                goldStoreView.getView().setLayoutParams(lp);
            }
        }
        if (goldStoreSubAdapter != null) {
            goldStoreSubAdapter.setHidden(false, true);
        }
        if (goodsSubAdapter != null) {
            goodsSubAdapter.setHidden(false, true);
        }
        if (mentionSpAdapter != null) {
            mentionSpAdapter.setHidden(false, true);
        }
        // Load-more is only for the SpItem list, which is not the focus while results show.
        refreshLayout.setEnableLoadMore(false);
    }

    /* ---------- helper: show history panel ---------- */
    private void showHistoryPanel() {
        // Outside the store modes, restores the coin-prize header and SpItem list and turns
        // load-more back on; in the store modes it refreshes the store panels from storeResults
        // instead.
        if (actionFrom != FROM_STORE_DESCRIPTION && actionFrom != FROM_EDIT_DISCLOSURE) {
            goodsSubAdapter.setHidden(true, true);
            mentionSpAdapter.setHidden(true, true);
            goodsSubAdapter.setHidden(true, true);
            refreshLayout.setEnableLoadMore(true);
        } else {
            updateDisplayedStores(false);
            refreshLayout.setEnableLoadMore(false);
        }
        loadHistoryFromCache();
        // With no saved history the method stops here, so historyItems and the keyword section's
        // hidden state are left as they were.
        if (historyList.isEmpty()) return;
        historyItems.clear();
        historyItems.addAll(setHistoryFlags(historyList, true));
        updateHistoryVisibility();
        if (searchKeyAdapter != null) {
            searchKeyAdapter.setKeywordsHidden(false);
            searchKeyAdapter.notifyDataSetChanged();
        }
    }

    /* ---------- init: MentionSpListAdapter with click handling ---------- */
    private void initSpAdapter() {
        // The adapter keeps a reference to spList, so later changes to spList show after
        // notifyDataSetChanged without calling setData again.
        mentionSpAdapter = new MentionSpListAdapter(this, new LinearLayoutHelper());
        mentionSpAdapter.setOnItemClickListener((position, item) -> onSpItemClicked(position, item));
        mentionSpAdapter.setData(spList);
    }

    /** Handle sp item click from MentionSpListAdapter. */
    private void onSpItemClicked(int position, Object item) {
        // Picking an SpItem finishes the screen at once with RESULT_OK, without going through the
        // web view. An id already in addedSpIds only shows a toast and keeps the screen open.
        SpItem sp = (SpItem) item;
        if (addedSpIds != null) {
            for (String id : addedSpIds) {
                if (TextUtils.equals(id, sp.spId)) {
                    ToastUtils.showToast(getString(R.string.sp_already_added));
                    return;
                }
            }
        }
        // The flag is true only in mode 2, FROM_ADD_DISCLOSURE_LINK_DETAIL.
        ArticleProduct product = ArticleProduct.fromSp(sp, actionFrom == FROM_ADD_DISCLOSURE_LINK_DETAIL);
        Intent intent = new Intent();
        intent.putExtra("extra_moon_show_tip", AtUserTipHelper.toLabel(sp));
        intent.putExtra("mArticleProduct", product);
        setResult(RESULT_OK, intent);
        finish();
    }

    /** Receive the extra reward store list. */
    private void onStoreGoodsLoaded(ApiResponse response) throws Throwable {
        // Runs on the main thread via observeOn in subscribeStoreSearch. A failed response sets
        // goldStores to null, and panels refresh either way.
        if (response.isSuccess()) {
            try {
                goldStores = (ArrayList<StoreInfo>) response.getData();
            } catch (Exception e) {
                // If the data is not the expected list, the payload is reported as JSON and
                // goldStores keeps its previous value.
                CrashReporter.report(new Throwable("add goods ex:" + JSON.toJSONString(response.getData())));
            }
        } else {
            goldStores = null;
        }
        // The refresh also rebuilds the gold marks on the hot panel, since they depend on
        // goldStores.
        refreshSections();
    }

    /** Receive SP list page data. */
    private void onSpPageLoaded(ListResponse response) throws Throwable {
        if (response.isSuccess()) {
            // firstPage is the next page to request. Page 1 replaces spList and ends a
            // pull-to-refresh; later pages append and end a load-more. Example: after pages 1 and
            // 2 with 10 items each, spList holds 20 and firstPage is 3.
            List<SpItem> pageList = (List<SpItem>) response.getData();
            if (firstPage == 1) {
                spList.clear();
                refreshLayout.finishRefresh();
            } else {
                refreshLayout.finishLoadMore();
            }
            if (pageList != null) {
                spList.addAll(pageList);
            }
            mentionSpAdapter.notifyDataSetChanged();
            // The coin-prize header is told whether this page, not the whole list, had items.
            storeHelper.setHasData(pageList != null && !pageList.isEmpty());
            refreshLayout.setNoMoreData(!response.isHasMore());
            // Advances only on success, so a failed load-more retries the same page next time.
            firstPage++;
        } else {
            refreshLayout.finishLoadMore();
        }
    }

    /** Handle SP list error. */
    private void onSpLoadError(Throwable err) throws Throwable {
        // A failure on the first page marks the header as having no data; a failure on a later
        // page only stops the load-more spinner.
        if (firstPage == 1) {
            storeHelper.setHasData(false);
        } else {
            refreshLayout.finishLoadMore();
        }
    }

    /** Handle history item click. */
    private void onHistoryItemClicked(int position) {
        SearchKeyword entry = null;
        // Out-of-range positions leave entry null and do nothing. A valid pick makes its domain
        // the only image hostname, moves the entry to the front of saved history, then opens its
        // url through message 2.
        if (historyItems != null && historyItems.size() > position && position >= 0) {
            entry = historyItems.get(position);
            if (entry != null) {
                imageHostnames.clear();
                imageHostnames.add(entry.getDomain());
            }
        }
        if (entry != null) {
            try {
                // Reload, save, reload: same order as selectSuggestion, so the save works on the
                // file's current content and historyList matches it afterwards.
                loadHistoryFromCache();
                saveHistoryItem(entry, entry.getId(), false);
                loadHistoryFromCache();
                updateHistoryVisibility();
                if (searchKeyAdapter != null) {
                    searchKeyAdapter.notifyDataSetChanged();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            keyword = entry.getUrl();
            messageHandler.sendEmptyMessage(2);
        }
    }

    /** Handle domain history item click. */
    private void onDomainHistoryClicked(int position) {
        SearchKeyword entry = null;
        // Unlike onHistoryItemClicked, image hostnames are replaced only when the result has a
        // non-empty domain; otherwise the previous hostnames are kept.
        if (domainHistoryItems != null && domainHistoryItems.size() > position && position >= 0) {
            entry = domainHistoryItems.get(position);
            if (entry != null && !TextUtils.isEmpty(entry.getDomain())) {
                imageHostnames.clear();
                imageHostnames.add(entry.getDomain());
            }
        }
        if (entry != null) {
            try {
                loadHistoryFromCache();
                saveHistoryItem(entry, entry.getId(), false);
                loadHistoryFromCache();
                updateHistoryVisibility();
                if (searchKeyAdapter != null) {
                    searchKeyAdapter.notifyDataSetChanged();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            keyword = entry.getUrl();
            messageHandler.sendEmptyMessage(2);
        }
    }

    @Override
    public void onHistoryDeleted(String id) {
        try {
            // An empty id means clear all: the file is deleted and the in-memory list emptied. Any
            // other id removes that one entry and rewrites the file.
            if (TextUtils.isEmpty(id)) {
                FileUtils.deleteFile(cacheFilePath);
                historyList.clear();
            } else {
                saveHistoryItem(null, id, true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** Handle history item removal. */
    private void onHistoryItemRemoved(int position, String id) {
        // Removes from the displayed list by position and from the saved list by id, then updates
        // the header buttons for the new count.
        historyItems.remove(position);
        onHistoryDeleted(id);
        updateHistoryVisibility();
        searchKeyAdapter.notifyDataSetChanged();
    }

    /** Expand the folded history list. */
    private void expandHistory() {
        // Unfolds the history list; the header is switched by hand to clear-all, matching the
        // unfolded case of updateHistoryVisibility.
        historyHeader.setExpandMoreVisibility(8);
        historyHeader.setClearAllVisibility(0);
        if (searchKeyAdapter != null) {
            searchKeyAdapter.setFolded(false);
            searchKeyAdapter.notifyDataSetChanged();
        }
    }

    /** Show confirm dialog for clearing all history. */
    private void showClearAllDialog() {
        // The dialog text follows the news channel setting. Confirming empties both the saved
        // history, through onHistoryDeleted with an empty id, and the displayed list.
        final ConfirmDialog dialog = new ConfirmDialog(this);
        dialog.hideTitle();
        if (AppSettings.isNewsChannelEnabled(this)) {
            dialog.setMessageText("确定全部删除吗？");
            dialog.setNegativeText("取消");
            dialog.setPositiveText("删除");
        } else {
            dialog.setMessageText("Are you sure to delete all of them?");
            dialog.setNegativeText("Cancel");
            dialog.setPositiveText("Delete");
        }
        dialog.show();
        // The listeners are set after show() on the same dialog object; cancelling only dismisses
        // it.
        dialog.setNegativeListener(v -> dialog.dismiss());
        dialog.setPositiveListener(v -> {
            dialog.dismiss();
            onHistoryDeleted("");
            historyItems.clear();
            updateHistoryVisibility();
            if (searchKeyAdapter != null) {
                searchKeyAdapter.notifyDataSetChanged();
            }
        });
    }

    /** Handle hot store tag selection. */
    private void onHotTagSelected(TagCloudLinkView view, TagItem tag, int position) {
        selectSuggestion(tag);
    }

    /** Handle gold store tag selection. */
    private void onGoldTagSelected(TagCloudLinkView view, TagItem tag, int position) {
        selectSuggestion(tag);
    }

    /** Hide keyboard when the list is touched. */
    private boolean onListTouch(View view, MotionEvent event) {
        // Returns false so the touch still reaches the list for scrolling and clicks.
        KeyboardUtils.hideKeyboardForActivity(this);
        return false;
    }

    /** Handle soft keyboard search action. */
    private boolean onSearchEditorAction(TextView v, int actionId, KeyEvent event) {
        // Returning false leaves the editor's default handling of the action in place.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            onSearchTextChanged();
        }
        return false;
    }

    /* ---------- helper: build gold store mark map ---------- */
    private HashMap<String, Integer> buildGoldMarkMap(ArrayList<StoreInfo> stores, ArrayList<StoreInfo> goldStores) {
        // Maps each displayed store id that also appears among gold stores to the gold icon.
        // Example: displayed ids A, B, C and gold ids B, D give {B: gold icon}. Empty or null
        // inputs give null.
        if (stores == null || stores.size() <= 0 || goldStores == null || goldStores.size() <= 0) return null;
        HashMap<String, Integer> map = new HashMap<>();
        for (StoreInfo store : stores) {
            boolean found = false;
            Iterator<StoreInfo> iterator = goldStores.iterator();
            while (!found && iterator.hasNext()) {
                StoreInfo gs = iterator.next();
                if (store.getId().equals(gs.getId())) {
                    map.put(store.getId(), R.drawable.icon_extra_reward_store_gold);
                    found = true;
                }
            }
        }
        // No matches also give null rather than an empty map.
        return map.size() > 0 ? map : null;
    }

    /* ---------- helper: request the hot store list ---------- */
    private void loadLocalStores() {
        // The response comes back to handleResponse under storesKey.
        new StoreListRequester(getApplicationContext()).requestStores(this, storesKey);
    }

    /* ---------- helper: load coin prize info for the SP list ---------- */
    private void loadPribeNexStores() {
        // The result is observed with this activity as the lifecycle owner; success passes the
        // prize info to the coin-prize header and an error shows its message as a toast when there
        // is one.
        new PribeNexDataManager().getEncourageData("sp").observe(this, new RequestCallbackWrapperForJava<>(null, null, new RequestCallback<CoinPrizeInfo>() {
            @Override
            public boolean onError(int code, String message) {
                if (!TextUtils.isEmpty(message)) {
                    ToastUtils.showToast(message);
                }
                return true;
            }

            @Override
            public void onSuccess(CoinPrizeInfo data) {
                storeHelper.setPrizeInfo(data);
            }
        }));
    }

    /* ---------- helper: load extra reward stores ---------- */
    private void subscribeStoreSearch() {
        // Fetched on an io thread and delivered on the main thread to onStoreGoodsLoaded; errors
        // are only printed, leaving goldStores unset.
        Disposable sub = StoreService.getInstance().getExtraRewardStores().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(this::onStoreGoodsLoaded, Throwable::printStackTrace);
        disposables.add(sub);
    }

    /* ---------- helper: load SP page via UgcDataEngine ---------- */
    private void loadSpPage() {
        // The store modes have no SpItem list, so no page is requested.
        if (actionFrom == FROM_STORE_DESCRIPTION || actionFrom == FROM_EDIT_DISCLOSURE) return;
        // Requests page firstPage with 10 items; the result or error is delivered on the main
        // thread.
        Disposable sub = UgcDataEngine.getInstance().getSpList(null, firstPage, 10).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(this::onSpPageLoaded, this::onSpLoadError);
        disposables.add(sub);
    }

    /** Create and assign all sub-adapters. */
    private void setupAdapters() {
        // setupAdapters relies on historyHeader, hotStoreView and goldStoreView already being
        // built in initViewLayout. The recycled view pool sizes are set for two view types before
        // the pool is attached.
        recycledViewPool = new RecyclerView.RecycledViewPool();
        recycledViewPool.setMaxRecycledViews(116, 24);
        recycledViewPool.setMaxRecycledViews(124, 12);
        recyclerView.setRecycledViewPool(recycledViewPool);
        adapters.clear();

        // Domain search results go first, and start hidden until a search returns.
        searchIndexAdapter = new SearchIndexRecyclerAdapter(this, domainHistoryItems);
        searchIndexAdapter.setLayoutHelper(new LinearLayoutHelper());
        searchIndexAdapter.setIndexHidden(true);
        searchIndexAdapter.setOnDmItemClickListener(this::onDomainHistoryClicked);
        adapters.add(searchIndexAdapter);

        searchKeyAdapter = new SearchKeyV2RecyclerAdapter(this, historyItems);
        searchKeyAdapter.setLayoutHelper(new LinearLayoutHelper());
        // Folded, history shows up to 6 keywords; updateHistoryVisibility compares the count
        // against this maximum.
        searchKeyAdapter.setFoldedMaxCount(6);
        searchKeyAdapter.setFolded(true);
        searchKeyAdapter.setDeletable(true);
        searchKeyAdapter.setHeaderView(historyHeader.getView());
        searchKeyAdapter.setOnDeleteListener(this::onHistoryItemRemoved);
        searchKeyAdapter.setOnDmItemClickListener(this::onHistoryItemClicked);
        adapters.add(searchKeyAdapter);
        updateHistoryVisibility();

        // The store modes get the two store panels, both hidden until refreshSections shows them;
        // the other modes get the coin-prize header and the SpItem list.
        if (actionFrom == FROM_STORE_DESCRIPTION || actionFrom == FROM_EDIT_DISCLOSURE) {
            hotStoreSubAdapter = new SingleViewSubAdapter(this, new SingleLayoutHelper(), 523);
            hotStoreSubAdapter.setView(hotStoreView.getView());
            hotStoreSubAdapter.hide();
            adapters.add(hotStoreSubAdapter);
            goldStoreSubAdapter = new SingleViewSubAdapter(this, new SingleLayoutHelper(), 524);
            goldStoreSubAdapter.setView(goldStoreView.getView());
            goldStoreSubAdapter.hide();
            adapters.add(goldStoreSubAdapter);
        } else {
            // storeHelper exists only in the non-store modes; onSpPageLoaded, onSpLoadError and
            // loadPribeNexStores use it and run only in those modes.
            storeHelper = new CoinPrizeHeaderHelper(this, recyclerView);
            goodsSubAdapter = storeHelper.createSubAdapter(0);
            adapters.add(goodsSubAdapter);

            initSpAdapter();
            adapters.add(mentionSpAdapter);
        }

        // The delegate adapter takes the adapters in the order they were added.
        delegateAdapter.setAdapters(adapters);
        recyclerView.setAdapter(delegateAdapter);
    }

    /** Refresh the hot store and gold store sections. */
    private void refreshSections() {
        // build gold mark map
        HashMap<String, Integer> goldMark = buildGoldMarkMap(displayedStores, goldStores);

        // hot stores
        if (hotStoreView != null) {
            // refreshSections sets the stores and gold marks on the hot panel and sizes its view
            // to wrap its content when there are stores, or to zero height when there are none.
            // The gold panel is handled the same way, and each sub-adapter is shown and notified
            // so the list measures the new height.
            hotStoreView.setMarkMap(goldMark);
            hotStoreView.setStores(displayedStores);
            if (displayedStores != null && displayedStores.size() > 0) {
                ViewGroup.LayoutParams lp = hotStoreView.getView().getLayoutParams();
                if (lp != null) {
                    lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    hotStoreView.getView().setLayoutParams(lp);
                }
            } else {
                hotStoreView.getView().setMinimumHeight(0);
                ViewGroup.LayoutParams lp = hotStoreView.getView().getLayoutParams();
                if (lp != null) {
                    lp.height = 0;
                    hotStoreView.getView().setLayoutParams(lp);
                }
            }
        }
        // The sub-adapters are shown even when their panel was collapsed to zero height.
        if (hotStoreSubAdapter != null) {
            hotStoreSubAdapter.show();
            hotStoreSubAdapter.notifyDataSetChanged();
        }

        // gold stores
        if (goldStoreView != null) {
            // The gold panel gets no mark map; only the hot panel marks gold stores.
            goldStoreView.setStores(goldStores);
            if (goldStores != null && goldStores.size() > 0) {
                ViewGroup.LayoutParams lp = goldStoreView.getView().getLayoutParams();
                if (lp != null) {
                    lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    goldStoreView.getView().setLayoutParams(lp);
                }
            } else {
                goldStoreView.getView().setMinimumHeight(0);
                ViewGroup.LayoutParams lp = goldStoreView.getView().getLayoutParams();
                if (lp != null) {
                    lp.height = 0;
                    goldStoreView.getView().setLayoutParams(lp);
                }
            }
        }
        if (goldStoreSubAdapter != null) {
            goldStoreSubAdapter.show();
            goldStoreSubAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void initViewLayout() {

        // In the store modes the top bar can take focus, so the search box does not grab it at
        // start.
        RelativeLayout top = findViewById(R.id.qs_search_top_layout);
        if (actionFrom == FROM_STORE_DESCRIPTION || actionFrom == FROM_EDIT_DISCLOSURE) {
            top.setFocusable(true);
            top.setFocusableInTouchMode(true);
        }

        searchInput = findViewById(R.id.search_input);
        searchEdit = searchInput.getEditText();

        recyclerView = findViewById(R.id.recycler_view);

        VirtualLayoutManager layoutManager = new VirtualLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        // The layout manager is shared with the delegate adapter, which lays out each sub-adapter
        // with its own layout helper.
        delegateAdapter = new DmDelegateAdapter(layoutManager, false, getClass().getSimpleName());

        // The history header is built here, before setupAdapters attaches its view to
        // searchKeyAdapter.
        historyHeader = new FilterCache(this, recyclerView);
        historyHeader.setPadding(0, DensityUtils.dp2px(10.0F), 0, 0);
        historyHeader.setTitle((actionFrom == FROM_STORE_DESCRIPTION || actionFrom == FROM_EDIT_DISCLOSURE) ? "最近搜索" : "历史记录");
        historyHeader.setTitleIcon(R.drawable.icon_search_title_history);
        historyHeader.setOnExpandMoreListener(this::expandHistory);
        historyHeader.setOnClearAllListener(this::showClearAllDialog);

        hotStoreView = new AuthCodeResponse(this, recyclerView);
        hotStoreView.setTitle("热门爆料商家");
        hotStoreView.setTitleIcon(R.drawable.icon_search_title_hot);
        hotStoreView.getTagView().setInitMaxLines(3);
        hotStoreView.getTagView().setShowFirstPadding(false);
        hotStoreView.setSelectListener(this::onHotTagSelected);

        goldStoreView = new AuthCodeResponse(this, recyclerView);
        goldStoreView.setTitle("额外奖励商家");
        goldStoreView.setTitleIcon(R.drawable.icon_search_title_gold);
        goldStoreView.getTagView().setInitMaxLines(3);
        goldStoreView.getTagView().setShowFirstPadding(false);
        goldStoreView.setSelectListener(this::onGoldTagSelected);

        // Fills historyList from the file before any selection or save happens.
        loadHistoryFromCache();

        recyclerView.setOnTouchListener(this::onListTouch);

        refreshLayout = findViewById(R.id.smart_refresh_layout);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                loadSpPage();
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                searchEdit.clearFocus();
                // While a search is in flight the refresh ends at once, so the search is not
                // started twice.
                if (isBusy()) {
                    refreshLayout.finishRefresh();
                    return;
                }
                // With a keyword and text in the box the search is run again. Otherwise the screen
                // resets to history and page 1 of the SpItem list.
                if (!TextUtils.isEmpty(keyword) && searchEdit.getText().toString().length() > 0) {
                    onDelayedUpdate(0);
                } else {
                    // Resetting to page 1 makes onSpPageLoaded replace spList instead of
                    // appending.
                    firstPage = 1;
                    if (searchIndexAdapter != null) {
                        searchIndexAdapter.setIndexHidden(true);
                        searchIndexAdapter.notifyDataSetChanged();
                    }
                    showHistoryPanel();
                    loadSpPage();
                    refreshLayout.finishRefresh();
                }
            }
        });
        // Load-more is enabled only in the modes that have an SpItem list.
        refreshLayout.setEnableLoadMore(!(actionFrom == FROM_STORE_DESCRIPTION || actionFrom == FROM_EDIT_DISCLOSURE));

        ImageView ivBack = findViewById(R.id.local_main_back);
        ivBack.setOnClickListener(this);
        TextView ivCancel = findViewById(R.id.local_main_cancel);
        ivCancel.setOnClickListener(this);
        ivBack.setVisibility(View.VISIBLE);
        ivCancel.setVisibility(View.GONE);

        String searchHint = (actionFrom == FROM_STORE_DESCRIPTION || actionFrom == FROM_EDIT_DISCLOSURE) ? "输入网站名称或地址" : "请输入商家网址 或 粘贴商品链接";
        searchEdit.setHint(searchHint);
        // The hint is set again as spanned text so it shows at 12dp while typed text is 14sp.
        SpannableString ss = new SpannableString(searchHint);
        AbsoluteSizeSpan as = new AbsoluteSizeSpan(12, true);
        ss.setSpan(as, 0, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        searchEdit.setHint(new SpannedString(ss));
        searchEdit.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14.0F);
        searchEdit.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        searchEdit.setInputType(InputType.TYPE_CLASS_TEXT);

        searchEdit.setOnEditorActionListener(this::onSearchEditorAction);

        // A keyword from the intent is placed in the box before the text watcher is added, so
        // prefilling does not start a search.
        if (!TextUtils.isEmpty(keyword)) {
            searchEdit.setText(keyword);
            Editable editable = searchEdit.getText();
            Selection.setSelection(editable, editable.length());
        }

        // Non-empty text starts a store search (unless it equals lastQuery); clearing the box
        // hides the results and brings back history.
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(android.text.Editable s) {
                if (s.length() > 0) {
                    onSearchTextChanged();
                } else {
                    if (searchIndexAdapter != null) {
                        searchIndexAdapter.setIndexHidden(true);
                        searchIndexAdapter.notifyDataSetChanged();
                    }
                    showHistoryPanel();
                }
            }
        });

        // setupAdapters runs last, after the header and store panels exist.
        setupAdapters();
    }

    @Override
    public void handleResponse(Object result, Object key) {
        // Ends the busy state started in onDelayedUpdate, so the next search can run.
        endRequest();
        // Hot-store list: a null response or data gives message 6, and otherwise the list is
        // stored and message 3 refreshes the store panels.
        if (storesKey.equals(key)) {
            StoreListResponse resp = (StoreListResponse) result;
            if (resp == null || resp.getResponseData() == null) {
                messageHandler.sendEmptyMessage(6);
            } else {
                storeResults.clear();
                ArrayList<StoreInfo> list = resp.getResponseData().getStores();
                if (list != null) {
                    storeResults.addAll(list);
                }
                messageHandler.sendEmptyMessage(3);
            }
        }else if ("extra.hot.history.stores".equals(key)) {
            // Search results: data goes to hotHistoryStores and message 1 shows them; missing data
            // gives message 6.
            StoreListResponse history = (StoreListResponse) result;
            if (history.getResponseData() == null) {
                messageHandler.sendEmptyMessage(6);
            } else {
                hotHistoryStores.clear();
                ArrayList<StoreInfo> list = history.getResponseData().getStores();
                if (list != null) {
                    hotHistoryStores.addAll(list);
                }
                messageHandler.sendEmptyMessage(1);
            }
        } else {
            // Any other key with a UrlCheckResponse carrying data opens the current keyword
            // through message 2.
            if (result instanceof UrlCheckResponse) {
                UrlCheckResponse digest = (UrlCheckResponse) result;
                if (digest.getResponseData() != null) {
                    messageHandler.sendEmptyMessage(2);
                }
            }
        }
    }

    @Override
    public void onRequestError(Object err, Object key) {
        // All request errors lead to message 7, handled like an empty response.
        super.onRequestError(err, key);
        messageHandler.sendEmptyMessage(7);
    }

    @Override
    protected void handleScreenMessage(Message msg) {
        // Each message first stops both refresh spinners, so no case has to.
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
        switch (msg.what) {
            case 1:
                try {
                    // Case 1 shows search results only while a keyword is set; otherwise it falls
                    // back to the history panel.
                    if (!TextUtils.isEmpty(keyword)) {
                        displayedStores.clear();
                        // In the store modes, displayedStores is already cleared and the call with
                        // true skips the copy from storeResults, so the hot panel collapses while
                        // results show.
                        if (actionFrom == FROM_STORE_DESCRIPTION || actionFrom == FROM_EDIT_DISCLOSURE) {
                            updateDisplayedStores(true);
                        }
                        domainHistoryItems.clear();
                        // Each found store becomes a SearchKeyword with its domain as label and
                        // domain and its url as the link that a tap on it opens.
                        if (hotHistoryStores.size() > 0) {
                            for (int i = 0; i < hotHistoryStores.size(); i++) {
                                StoreInfo store = hotHistoryStores.get(i);
                                SearchKeyword entry = new SearchKeyword();
                                entry.setStr(store.getDomain());
                                entry.setUrl(store.getUrl());
                                entry.setId(store.getId());
                                entry.setDomain(store.getDomain());
                                domainHistoryItems.add(entry);
                            }
                        }
                        searchIndexAdapter.setIndexHidden(false);
                        searchIndexAdapter.notifyDataSetChanged();
                        showSearchResults();
                    } else {
                        showHistoryPanel();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 2:
                boolean isContainExcludedDomain = false;
                for (String url : excludedDomains) {
                    if (!TextUtils.isEmpty(url) && !TextUtils.isEmpty(keyword) && keyword.contains(url)) {
                        isContainExcludedDomain = true;
                        break;
                    }
                }
                if (isContainExcludedDomain) {
                    new AlertDialog.Builder(this, androidx.appcompat.R.style.Theme_AppCompat_Light_Dialog)
                            .setMessage("不支持此链接，请更换链接")
                            .setPositiveButton(getString(R.string.confirm), (dialog, which) -> {
                            })
                            .create()
                            .show();
                    return;
                }
                // No block-list match: the keyword is opened in StoreWebViewActivity.
                openStoreWebView(keyword);
                break;
            case 3:
                // Case 3 copies storeResults into the hot panel in the store modes.
                if (actionFrom == FROM_STORE_DESCRIPTION || actionFrom == FROM_EDIT_DISCLOSURE) {
                    updateDisplayedStores(false);
                }
                break;
            case 6:
            // No data (6) and errors (7) show the results area when a keyword is set, or else
            // history.
            case 7:
                if (!TextUtils.isEmpty(keyword)) {
                    searchIndexAdapter.setIndexHidden(false);
                    searchIndexAdapter.notifyDataSetChanged();
                    showSearchResults();
                } else {
                    showHistoryPanel();
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDelayedUpdate(int delayMillis) {
        // A call while busy is dropped; endRequest in handleResponse clears the busy state.
        if (isBusy()) {
            return;
        }
        beginRequest();
        DealSearchRequester requester = new DealSearchRequester();
        // Results come back to handleResponse under "extra.hot.history.stores", limited to 10.
        requester.searchStores(keyword, !(actionFrom == FROM_STORE_DESCRIPTION || actionFrom == FROM_EDIT_DISCLOSURE), 10, this, "extra.hot.history.stores");
    }

    /** Enter key: save the typed link to history and open it. */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Enter is consumed on key down (returning true) instead of being passed on. Non-empty
        // text is saved to history under itself as id, url and domain, and then opened through
        // message 2.
        if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
            try {
                keyword = searchEdit.getText().toString();
                Editable editable = searchEdit.getText();
                Selection.setSelection(editable, editable.length());
                KeyboardUtils.hideKeyboardForActivity(this);
                if (!TextUtils.isEmpty(keyword)) {
                    SearchKeyword entry = new SearchKeyword();
                    entry.setId(keyword);
                    entry.setStr(keyword);
                    entry.setUrl(keyword);
                    entry.setDomain(keyword);
                    saveHistoryItem(entry, entry.getId(), false);
                    // Image hostnames are rebuilt from the displayed historyItems, which have not
                    // been reloaded since the save above.
                    if (historyItems.size() > 0) {
                        imageHostnames.clear();
                        for (SearchKeyword item : historyItems) {
                            imageHostnames.add(item.getDomain());
                        }
                        entry.setImageloaderHostnames(imageHostnames);
                    }
                    messageHandler.sendEmptyMessage(2);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    protected void handleMessageResult(Message msg) {
        // After the base handling, message 7 resets the panels as for a failed request.
        super.handleMessageResult(msg);
        messageHandler.sendEmptyMessage(7);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results from the web view started in openStoreWebView are handled.
        if (requestCode == 21281) {
            if (resultCode == RESULT_OK) {
                if (data != null && data.hasExtra("product")) {
                    Intent intent = new Intent();
                    // With a product, a new intent carrying the label from AtUserTipHelper.toLabel
                    // and an optional disclosure.link is returned in place of the web view's data;
                    // otherwise the data is passed back unchanged.
                    intent.putExtra("extra_moon_show_tip", AtUserTipHelper.toLabel(data.getSerializableExtra("product")));
                    if (data.hasExtra("disclosure.link")) {
                        intent.putExtra("disclosure.link", data.getStringExtra("disclosure.link"));
                    }
                    data = intent;
                }
                setResult(resultCode, data);
                finish();
            } else {
                // On cancel, only the edit-disclosure mode closes this screen too; the other modes
                // stay for another search.
                if (actionFrom == FROM_EDIT_DISCLOSURE) {
                    finish();
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Back and cancel both just close the screen with no result set here.
        switch (v.getId()) {
            case R.id.local_main_cancel:
            case R.id.local_main_back:
                finish();
                break;

            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.article_addgoods_alyout);
        // Registered on the activity stack here and removed in onDestroy.
        ActivityStack.getInstance().addActivity(this);

        // When the status bar height is counted, the top bar grows by it and is padded down by it.
        // Example: a 24px status bar and a 48px title bar give a 72px bar with 24px top padding.
        if (ScreenUtils.hasStatusBarHeight(this)) {
            View relStatus = findViewById(R.id.qs_search_top_layout);
            relStatus.getLayoutParams().height = getStatusBarHeight() + getResources().getDimensionPixelSize(R.dimen.title_bar_height);
            relStatus.setPadding(0, getStatusBarHeight(), 0, 0);
            setLightStatusBar(true);
        }
        // The intent extras must be read before initViews(0), since initViewLayout branches on
        // actionFrom and fills the box from keyword.
        if (getIntent().hasExtra("actionFrom")) {
            actionFrom = getIntent().getIntExtra("actionFrom", 0);
        }
        addedSpIds = getIntent().getStringArrayListExtra("spIds");
        // Modes 0 and 2 share the article history file, modes 1 and 3 each have their own
        // disclosure file, and any other value keeps the default path.
        if (actionFrom == 0 || actionFrom == 2) {
            cacheFilePath = FileUtils.articleDir + "dl_edie_article_goods_file";
        } else if (actionFrom == FROM_STORE_DESCRIPTION) {
            cacheFilePath = FileUtils.disclosureDir + "dl_edie_disclousre_goods_file";
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        } else if (actionFrom == FROM_EDIT_DISCLOSURE) {
            cacheFilePath = FileUtils.disclosureDir + "dl_edit_disclosure_goods_to_get_link_temp_file";
        }
        // A keyword from the intent is only shown in the box; no search starts until the user
        // edits or refreshes.
        if (getIntent().hasExtra("keyword")) {
            keyword = getIntent().getStringExtra("keyword");
        }
        if (getIntent().hasExtra("mArticleProduct")) {
            articleProduct = (ArticleProduct) getIntent().getSerializableExtra("mArticleProduct");
        }
        if (getIntent().hasExtra("mChoseImgUrls")) {
            chosenImageUrls = (ArrayList<String>) getIntent().getSerializableExtra("mChoseImgUrls");
        }
        if (getIntent().hasExtra("originalimages")) {
            originalImages = getIntent().getStringExtra("originalimages");
        }
        // The block list setting is a comma separated string. Empty pieces are skipped by the
        // check in handleScreenMessage.
        String list = AppSettings.getDisclosureBlackList(this);
        if (!TextUtils.isEmpty(list)) {
            excludedDomains.clear();
            excludedDomains.addAll(Arrays.asList(list.split(",")));
        }

        // Views and adapters are built before the first requests, whose callbacks update them.
        initViews(0);

        // The store modes load the hot and extra-reward store lists; the others load coin-prize
        // info and page 1 of the SpItem list.
        if (actionFrom == FROM_STORE_DESCRIPTION || actionFrom == FROM_EDIT_DISCLOSURE) {
            loadLocalStores();
            subscribeStoreSearch();
        } else {
            loadPribeNexStores();
            loadSpPage();
        }
    }

    @Override
    protected void onDestroy() {
        ActivityStack.getInstance().removeActivity(this);
        // Clearing the disposables stops the RxJava callbacks from updating views after the screen
        // is gone.
        disposables.clear();
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each return to the screen puts the cursor back at the end of the search text.
        if (searchInput != null) {
            Editable editable = searchEdit.getText();
            Selection.setSelection(editable, editable.length());
        }
    }

    public void persistHistory() {
        // A non-empty list is written as JSON; an empty one deletes the file instead, so
        // loadHistoryFromCache finds no file and reads an empty list.
        if (historyList != null && historyList.size() > 0) {
            String json = JSON.toJSONString(historyList);
            if (!TextUtils.isEmpty(json)) {
                FileUtils.writeBytes(cacheFilePath, json.getBytes());
            }
        } else {
            FileUtils.deleteFile(cacheFilePath);
        }
    }

    public void updateDisplayedStores(boolean isSearchResults) {
        // With true, or with no hot-store results, displayedStores is left as it is and only the
        // panels are redrawn.
        if (!isSearchResults && storeResults.size() > 0) {
            displayedStores.clear();
            displayedStores.addAll(storeResults);
        }
        refreshSections();
    }

    /**
     * Moves an entry to the front of the saved history, or with isRemove only drops the entry
     * whose id matches. In the two store modes the list is capped: when adding to 10 or more
     * entries the last one is dropped first, so adding a new id to 10 entries gives 10 again. The
     * cap runs after the duplicate check, so re-selecting an id in a full list of 10 keeps
     * 10. If several entries share the id, the last match is removed. An exception,
     * such as a null id with a non-empty list, is swallowed and the file is not rewritten.
     */
    private void saveHistoryItem(SearchKeyword entry, String id, boolean isRemove) {
        try {
            // The last matching index wins, so one remove drops only the last entry with this id.
            int removeIdx = -1;
            for (int i = 0; i < historyList.size(); i++) {
                if (id.equals(historyList.get(i).getId())) {
                    removeIdx = i;
                }
            }
            if (removeIdx >= 0) {
                historyList.remove(removeIdx);
            }
            if (!isRemove) {
                int size = historyList.size();
                // Only the store modes cap the list; the other modes let history grow without
                // limit.
                if ((actionFrom == FROM_STORE_DESCRIPTION || actionFrom == FROM_EDIT_DISCLOSURE) && size >= 10) {
                    historyList.remove(size - 1);
                }
                historyList.add(0, entry);
            }
            persistHistory();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
