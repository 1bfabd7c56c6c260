/*
 * Shows the signed-in user's drafts and lets the user open or delete them. loadDrafts fetches the
 * server draft list and the local drafts in parallel with RxJava. mergeServerDrafts combines them
 * on the io thread and writes inserts, updates and deletes to the draft DAO, and showDrafts
 * renders the result on the main thread. Reloads are started by pull-to-refresh, the footer, the
 * retry button, local broadcasts and editor results, which reach onMessage through handler
 * messages. loadDrafts needs the engine and DAO from onCreate. showDrafts needs refreshLayout and
 * adapter from initListeners.
 */
package com.draleren.expressnews.pribenex.compose.draft;

import io.reactivex.rxjava3.core.Emitter;
import io.reactivex.rxjava3.core.ObservableEmitter;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.schedulers.Schedulers;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import ca.com.belvonor.android.R;

import com.CalleTo.CalleTo.ProtocalProcess.Api.ApiResponse;
import com.CalleTo.CalleTo.ProtocalProcess.Model.PribeNex.PribeNex;
import com.CalleTo.CalleTo.ProtocalProcess.Model.PribeNex.PribeNexImage;
import com.CalleTo.CalleTo.ProtocalProcess.Model.shoppingguide.ArticleDraft;
import com.CalleTo.CalleTo.ProtocalProcess.Model.shoppingguide.GuideItem;
import com.CalleTo.CalleTo.ProtocalProcess.Model.shoppingguide.ShoppingGuideItem;
import com.belvonor.android.databinding.FragmentAppDraftBinding;
import com.belvonor.android.databinding.SmartRefreshLayoutBinding;
import com.mb.library.ui.activity.BaseSimpleFragment;
import com.mb.library.ui.widget.CustomLoadingBar;
import com.mb.library.utils.UgcUtils;
import com.mb.library.utils.ToastUtils;
import com.draleren.expressnews.dataengine.db.AppDatabase;
import com.draleren.expressnews.dataengine.ugc.UgcEngine;
import com.draleren.expressnews.more.set.AppSettings;
import com.draleren.expressnews.user.UserSession;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;

import app.net.model.ShoppingGuideListResponse;
import app.spcategory.dao.UgcDraftDao;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import entity.DraftEntity;

import draftstore.DraftStorage;
import com.mb.library.utils.NetworkUtils2;

import storage.FileUtils;

import com.mb.library.utils.time.DateTimeUtil;

import footer.LoadMoreListener;

import dialog.ConfirmDialog;

import sheet.ActionSheet;

/**
 * The adapter also gets this fragment as its item-click listener, so taps reach onItemClick and
 * long presses reach onItemLongClick.
 */
public class AppDraftFragment extends BaseSimpleFragment implements LoadMoreListener, AdapterView.OnItemLongClickListener {
    private static final String TAG = AppDraftFragment.class.getSimpleName();

    /**
     * Actions and extra read by DraftReceiver. They are registered only with
     * LocalBroadcastManager, so only senders in this process deliver them.
     */
    private static final String ACTION_FINISH_EDIT_ARTICLE = "finish_edit_article";
    private static final String ACTION_SAVE_EDIT_ARTICLE = "save_edit_article";
    private static final String EXTRA_SHOW_TOAST = "show_toast";
    /**
     * Values compared with getDataType(). Guide drafts are cast to ArticleDraft and post drafts to
     * PribeNex throughout this class.
     */
    private static final String GUIDE = "guide";
    private static final String POST = "post";
    /**
     * Handler message codes. MSG_SAVE_AND_REFRESH and MSG_REFRESH both reload the list, and only
     * the first also shows a success toast.
     */
    private static final int MSG_FINISH_ACTIVITY = 5;
    private static final int MSG_SAVE_AND_REFRESH = 6;
    private static final int MSG_REFRESH = 7;

    private FragmentAppDraftBinding binding;
    private SmartRefreshLayout refreshLayout;
    private PribeNexDraftAdapter adapter;

    /**
     * Shared by reference with PribeNexDraftAdapter. It is changed in place with
     * clear/addAll/remove and never reassigned, so the adapter keeps seeing it, but each change
     * must be followed by notifyDataSetChanged.
     */
    private final ArrayList<DraftEntity> drafts = new ArrayList<>();

    private Activity activity;

    private ConfirmDialog deleteDialog;
    /**
     * Set by a long press and read when the delete dialog is confirmed. deleteDraft checks it
     * against the current size because the list may have been reloaded in between.
     */
    private int selectedPosition;
    private DraftReceiver draftReceiver;

    /**
     * Page sent to getDraftList. Refreshes set it to 1 and onLoadFinished resets it to firstPage.
     * Only page 1 rereads DraftStorage; other pages reuse the drafts already shown.
     */
    private int page = 1;
    private int firstPage = 1;

    private DraftCountListener countListener;
    private UgcDraftDao draftDao;
    private UgcEngine ugcManager;

    /**
     * True when DraftStorage.loadDrafts reported it on the last page-1 load. The next item click
     * then clears that storage with saveDrafts(activity, "") and resets this flag.
     */
    private boolean showingTip;

    /**
     * Holds the load and delete subscriptions so onDestroyView can drop their callbacks before
     * they touch released views.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();

    /**
     * Turns each broadcast into a handler message, so the finish or reload runs in onMessage
     * rather than inside the receiver callback.
     */
    private class DraftReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            if (ACTION_FINISH_EDIT_ARTICLE.equals(action)) {
                handler.sendEmptyMessage(MSG_FINISH_ACTIVITY);
            } else if (ACTION_SAVE_EDIT_ARTICLE.equals(action)) {
                // A save broadcast without the extra defaults to true, so it shows the toast.
                boolean showToast = intent.getBooleanExtra(EXTRA_SHOW_TOAST, true);
                handler.sendEmptyMessage(showToast ? MSG_SAVE_AND_REFRESH : MSG_REFRESH);
            }
        }
    }

    public static AppDraftFragment newInstance() {
        return new AppDraftFragment();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initPageAndLoad(0);
        // Puts the loading bar in its loading state before the first asynchronous load is started.
        loadingBar.resetToLoading();
        loadDrafts();
    }

    /**
     * Zips the server draft list, the local drafts and, only when the working "temp_guide" draft
     * points at a server draft, that draft's article info. The zip runs on the io scheduler and
     * delivers to showDrafts on the main thread. The findByDataId lookup runs synchronously on the
     * calling thread.
     */
    private void loadDrafts() {
        ShoppingGuideListResponse serverResponse = new ShoppingGuideListResponse();
        // Emitted in place of the server list on any error through onErrorReturnItem, so the zip
        // still produces one merged list. mergeServerDrafts then checks isSuccess and null data on
        // it.
        serverResponse.setCode(-1);

        // The in-progress guide draft is stored under the fixed data id "temp_guide" for the
        // cached user id.
        DraftEntity draft = draftDao.findByDataId(UserSession.getCachedId(), "temp_guide");
        String[] ids = null;
        if (draft != null) {
            ArticleDraft articleDraft = (ArticleDraft) draft.getDataObject();
            // A null getSaveDraft passes this check; only an explicit FALSE skips the draft. The
            // new data id is set on this entity only and is not written back to the DAO here.
            if (articleDraft != null && !Boolean.FALSE.equals(articleDraft.getSaveDraft())) {
                draft.setDataId(articleDraft.getDraftId());
                // Only a draft that is not local has a server copy, so only then is its draft id
                // queried.
                if (!draft.isLocalDraft()) {
                    ids = new String[]{articleDraft.getDraftId()};
                }
            }
        }

        Observable<ApiResponse<Map<String, ShoppingGuideItem>>> articleInfoObservable = null;
        if (ids != null) {
            ApiResponse<Map<String, ShoppingGuideItem>> response = new ApiResponse<>();
            response.setCode(-1);
            // Same fallback idea: a failed info call becomes a code -1 response, so the three-way
            // zip is not cut short.
            articleInfoObservable = ugcManager.getArticleInfoMaps(ids).onErrorReturnItem(response);
        }

        Observable<ShoppingGuideListResponse> serverObservable = ugcManager.getDraftList(Integer.MAX_VALUE, page).onErrorReturnItem(serverResponse);
        // Observable.create runs loadLocalDrafts at subscription, so subscribeOn(Schedulers.io())
        // moves the DraftStorage read off the main thread.
        Observable<List<DraftEntity>> localObservable = Observable.create(this::loadLocalDrafts);

        Disposable disposable;
        if (articleInfoObservable != null) {
            // Each source emits one item, so zip emits one merged list. The merge runs on the io
            // thread, which keeps its DAO writes off the main thread.
            disposable = Observable.zip(serverObservable, localObservable,
                            articleInfoObservable, this::mergeWithServerAndFallback)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(this::showDrafts, this::onSyncFailed);
        } else {
            // The trailing true is zip's delayError flag: an error from either source is reported
            // only after the other source has been drained.
            disposable = Observable.zip(serverObservable, localObservable,
                            this::mergeWithServer, true)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(this::showDrafts, this::onLoadFailed);
        }
        disposables.add(disposable);
    }

    /**
     * Emits exactly one list and completes, which zip needs for its single emission.
     */
    private void loadLocalDrafts(ObservableEmitter<List<DraftEntity>> emitter) throws Throwable {
        ArrayList<DraftEntity> appDrafts = new ArrayList<>();
        if (page == 1) {
            showingTip = DraftStorage.loadDrafts(activity, appDrafts);
        } else {
            // A copy of the shown list is used because mergeServerDrafts may remove entries from
            // its input. This keeps this.drafts unchanged until showDrafts replaces it.
            appDrafts.addAll(drafts);
        }
        emitter.onNext(appDrafts);
        emitter.onComplete();
    }

    /**
     * Both error paths end in onLoadFinished, which stops the spinners and keeps the current list.
     */
    private void onLoadFailed(Throwable e) throws Throwable {
        onLoadFinished(null, null);
    }

    /**
     * Two-source zip function. Passing null article info means no edited-article id is derived
     * during the merge.
     */
    private List<DraftEntity> mergeWithServer(ShoppingGuideListResponse serverResponse,
                                              List<DraftEntity> appDrafts) throws Throwable {
        return mergeServerDrafts(appDrafts, serverResponse, null);
    }

    private void onSyncFailed(Throwable e) throws Throwable {
        onLoadFinished(null, null);
    }

    private List<DraftEntity> mergeWithServerAndFallback(ShoppingGuideListResponse serverResponse,
                                                         List<DraftEntity> appDrafts,
                                                         ApiResponse<Map<String, ShoppingGuideItem>> articleInfoResponse) throws Throwable {
        return mergeServerDrafts(appDrafts, serverResponse, articleInfoResponse);
    }

    /**
     * Replaces the shown list with the merged one, re-enables load-more (disabled in
     * initListeners) and marks no more data, so the footer stops paging after each load.
     */
    private void showDrafts(List<DraftEntity> drafts) {
        this.drafts.clear();
        this.drafts.addAll(drafts);

        refreshLayout.setEnableLoadMore(true);
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
        refreshLayout.setNoMoreData(true);

        adapter.notifyDataSetChanged();

        // With no network a banner is shown above the list. If the list is also empty, the loading
        // bar is set to state 2; otherwise showLoadingBar decides from the count.
        boolean hasNetwork = NetworkUtils2.isNetworkAvailable(activity);
        binding.noticeLayout.getRoot().setVisibility(hasNetwork ? View.GONE : View.VISIBLE);
        if (!hasNetwork && drafts.size() <= 0) {
            binding.customLoadingBar.setLoadingState(2);
        } else {
            showLoadingBar(drafts.size(), true);
        }
        // The listener always gets the new total after a load.
        if (countListener != null) {
            countListener.onCountChanged(this.drafts.size());
        }
    }

    // Merges the server's drafts into the local ones and syncs the local database with the result.
    private List<DraftEntity> mergeServerDrafts(List<DraftEntity> appDrafts,
                                                ShoppingGuideListResponse serverResponse,
                                                ApiResponse<Map<String, ShoppingGuideItem>> articleInfoResponse) {
        // On failure or null data the database is not touched. Drafts that are server-backed with
        // state and subState both 0 are dropped from the list, and the rest are kept. Example:
        // local A, server-backed B (0/0) and server-backed C (subState 6) return [A, C].
        if (!serverResponse.isSuccess() || serverResponse.getData() == null) {
            Iterator<DraftEntity> iterator = appDrafts.iterator();
            while (iterator.hasNext()) {
                DraftEntity draft = iterator.next();
                if (!draft.isLocalDraft() && draft.getState() == 0
                        && draft.getSubState() == 0) {
                    iterator.remove();
                }
            }
            return appDrafts;
        }

        ArrayList<DraftEntity> mergedDrafts = new ArrayList<>();
        List<ShoppingGuideItem> guideList = serverResponse.getData();

        // Server items are keyed by id. Null items are skipped, and for a duplicate id the later
        // item wins. Matched ids are removed later, so what remains are drafts with no local row.
        Map<String, ShoppingGuideItem> serverMap = new HashMap<>();
        for (ShoppingGuideItem item : guideList) {
            if (item != null) {
                serverMap.put(item.getId(), item);
            }
        }

        // Taken from the first value of the info map in its iteration order, and only when its
        // stateCode is 4, 7 or above 10. For example, 11 sets the id and 5 leaves it null.
        String idArticleOfEdit = null;
        if (articleInfoResponse != null) {
            Map<String, ShoppingGuideItem> itemMap = articleInfoResponse.getData();
            if (itemMap != null && itemMap.size() > 0) {
                ShoppingGuideItem item = (ShoppingGuideItem) itemMap.values().toArray()[0];
                if (item != null && (item.stateCode == 4
                        || item.stateCode > 10
                        || item.stateCode == 7)) {
                    idArticleOfEdit = item.getId();
                }
            }
        }

        List<String> deletedDraftIds = new ArrayList<>();
        List<DraftEntity> updatedDrafts = new ArrayList<>();
        // A draft is deleted when it is absent from the server, not local, and either has subState
        // 0, is the edited article, or is the "temp_guide" row while an edited id exists. Deleted
        // drafts are also left out of the returned list.
        for (DraftEntity localDraft : appDrafts) {
            String dataId = localDraft.getDataId();
            if (!serverMap.containsKey(dataId) && !localDraft.isLocalDraft()
                    && (localDraft.getSubState() == 0
                    || TextUtils.equals(dataId, idArticleOfEdit)
                    || (!TextUtils.isEmpty(idArticleOfEdit) && TextUtils.equals(dataId, "temp_guide")))) {
                deletedDraftIds.add(dataId);
            } else {
                // A server match replaces the local draft with one built from the server item that
                // keeps the local row id. This happens when subState is 0 or when the local update
                // time is older than the server modify time.
                if (serverMap.containsKey(dataId)) {
                    ShoppingGuideItem serverItem = serverMap.get(dataId);
                    if (localDraft.getSubState() == 0
                            || DateTimeUtil.toMillis(localDraft.getUpdateTime()) < DateTimeUtil.toMillis(serverItem.getModifyTime())) {
                        DraftEntity mergedDraft = new DraftEntity();
                        mergedDraft.setId(localDraft.getId());
                        DraftEntity.fillDraftEntity(mergedDraft, serverItem);
                        // Only subState-0 replacements are queued for updateAll. For the other
                        // case, the local ArticleDraft and subState are kept on the new entity and
                        // the local create and update times are stamped into the ArticleDraft.
                        if (localDraft.getSubState() == 0) {
                            updatedDrafts.add(mergedDraft);
                        } else if (localDraft.getUpdateTime() < DateTimeUtil.toMillis(serverItem.getModifyTime())) {
                            ArticleDraft articleDraft = (ArticleDraft) localDraft.getDataObject();
                            if (articleDraft != null) {
                                articleDraft.setCreateTime(localDraft.getCreateTime());
                                articleDraft.setModifyTime(localDraft.getUpdateTime());
                            }
                            mergedDraft.setDataObject(articleDraft);
                            mergedDraft.setSubState(localDraft.getSubState());
                        }
                        localDraft = mergedDraft;
                    }
                } else if (TextUtils.equals(localDraft.getDataId(), "temp_guide")) {
                    ArticleDraft articleDraft = (ArticleDraft) localDraft.getDataObject();
                    if (articleDraft != null) {
                        dataId = articleDraft.getDraftId();
                        ShoppingGuideItem serverItem = serverMap.get(dataId);
                        if (serverItem != null && localDraft.getUpdateTime() < DateTimeUtil.toMillis(serverItem.getModifyTime())) {
                            DraftEntity mergedDraft = new DraftEntity();
                            mergedDraft.setId(localDraft.getId());
                            DraftEntity.fillDraftEntity(mergedDraft, serverItem);
                            articleDraft.setCreateTime(localDraft.getCreateTime());
                            articleDraft.setModifyTime(localDraft.getUpdateTime());
                            mergedDraft.setDataObject(articleDraft);
                            mergedDraft.setSubState(localDraft.getSubState());
                            localDraft = mergedDraft;
                        }
                    }
                }
                mergedDrafts.add(localDraft);
                // Removing the matched id leaves in serverMap only the items that have no local
                // counterpart.
                serverMap.remove(dataId);
            }
        }

        // Each leftover server item becomes a new entity. It is both shown and inserted into the
        // DAO.
        List<DraftEntity> newDrafts = new ArrayList<>();
        for (ShoppingGuideItem item : serverMap.values()) {
            DraftEntity newDraft = DraftEntity.fillDraftEntity(new DraftEntity(), item);
            mergedDrafts.add(newDraft);
            newDrafts.add(newDraft);
        }

        // Sorts all kept, replaced and new drafts newest first by update time.
        Collections.sort(mergedDrafts, (o1, o2)
                -> compareByUpdateTime(o1, o2));

        // Writes happen in order: delete, then insert, then update. Empty lists skip their DAO
        // call.
        if (!deletedDraftIds.isEmpty()) {
            draftDao.deleteByDataIds(deletedDraftIds);
        }
        if (!newDrafts.isEmpty()) {
            draftDao.insertAll(newDrafts);
        }
        if (!updatedDrafts.isEmpty()) {
            draftDao.updateAll(updatedDrafts);
        }
        return mergedDrafts;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = FragmentAppDraftBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    public void onEmptyAction() {

    }

    @Override
    protected void onExtraInit() {
        loadingBar = binding.customLoadingBar;
        if (loadingBar != null) {
            loadingBar.setEmptyImageViewResource(R.drawable.icon_no_data_default);
            loadingBar.setEmptyTextViewText(getResources().getString(R.string.no_data_tip_off));
            loadingBar.setEmptyButtonVisibility(View.GONE);
            loadingBar.setRetryButtonListener(this::reloadDrafts);
        }
    }

    /** The list's loading footer asks for the next page of drafts. */
    @Override
    public void onLoadMore() {
        loadDrafts();
    }

    private void reloadDrafts() {
        // Shows the loading state before the reload, the same order as the first load.
        loadingBar.resetToLoading();
        loadDrafts();
    }

    /**
     * Called by both load error handlers. The parameters are ignored. It stops both refresh
     * animations, redraws the loading bar for the drafts already shown and resets page to
     * firstPage.
     */
    public void onLoadFinished(Object loader, Object bundle) {
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
        showLoadingBar(drafts.size(), false);
        page = firstPage;
    }

    @Override
    protected void onMessage(Message msg) {
        switch (msg.what) {
            case MSG_FINISH_ACTIVITY:
                activity.finish();
                break;
            case MSG_SAVE_AND_REFRESH:
            case MSG_REFRESH:
                // When the layout is idle, autoRefresh runs onRefresh, which sets page 1 and
                // loads. Otherwise the load runs directly with page 1.
                if (refreshLayout.getState() == com.scwang.smartrefresh.layout.constant.RefreshState.None) {
                    refreshLayout.autoRefresh();
                } else {
                    page = 1;
                    loadDrafts();
                }

                if (msg.what == MSG_SAVE_AND_REFRESH) {
                    com.draleren.expressnews.utils.ToastUtils.showLongToast("保存成功！");
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onAttach(Activity activity) {
        // The stored activity is later used for dialogs, storage, the broadcast manager, the
        // network check and finishing.
        super.onAttach(activity);
        this.activity = activity;
    }

    @Override
    public void onCreateContextMenu(@NonNull ContextMenu menu, @NonNull View v,
                                    @Nullable ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Creates the engine and DAO that loadDrafts and the delete path use. These must exist
        // before the first load.
        ugcManager = new UgcEngine(getContext());
        AppDatabase db = AppDatabase.getInstance(getContext());
        draftDao = db.getDraftDao();
    }

    /**
     * The listener gets the draft count after every successful load and every delete.
     */
    public void setCountListener(DraftCountListener listener) {
        this.countListener = listener;
    }

    @Override
    protected void initListeners() {
        // The delete dialog is built once and reused. Confirming it deletes the draft at
        // selectedPosition.
        deleteDialog = new ConfirmDialog(activity);
        deleteDialog.setNegativeListener(this::onDeleteCancel);
        deleteDialog.setPositiveListener(this::onDeleteConfirm);
        deleteDialog.reset();
        deleteDialog.setTitleText("提示");
        deleteDialog.setMessageText("确定要删除吗？");
        deleteDialog.setNegativeText("取消");
        deleteDialog.setPositiveText("确定");

        binding.noticeLayout.notice.setText("网络连接已断开，仅显示离线草稿");
        binding.noticeLayout.getRoot().setVisibility(View.GONE);

        SmartRefreshLayoutBinding refreshLayoutBinding = binding.refreshLayout;
        refreshLayout = refreshLayoutBinding.smartRefreshLayout;
        RecyclerView recyclerView = refreshLayoutBinding.recyclerView;

        // Load-more stays off until the first successful showDrafts turns it on.
        refreshLayout.setEnableLoadMore(false);
        // Pull-to-refresh restarts at page 1, while load-more keeps the current page.
        refreshLayout.setOnRefreshLoadMoreListener(new com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull com.scwang.smartrefresh.layout.api.RefreshLayout refreshLayout) {
                loadDrafts();
            }

            @Override
            public void onRefresh(@NonNull com.scwang.smartrefresh.layout.api.RefreshLayout refreshLayout) {
                page = 1;
                loadDrafts();
            }
        });

        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        // The adapter gets the same drafts list that showDrafts and removeDraft change.
        adapter = new PribeNexDraftAdapter(activity, drafts);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(this);
        adapter.setOnLongClickListener(this);

        // The receiver is registered here and unregistered in onDestroy.
        registerDraftReceiver();
    }

    private void registerDraftReceiver() {
        draftReceiver = new DraftReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(ACTION_FINISH_EDIT_ARTICLE);
        filter.addAction(ACTION_SAVE_EDIT_ARTICLE);
        LocalBroadcastManager.getInstance(activity).registerReceiver(draftReceiver, filter);
    }

    /**
     * Request code 2124 matches the one passed when a draft is opened in onItemClick. The reload
     * is posted 500 ms later, with a toast when the editor reports isSave true.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 2124) {
                if (data != null && data.hasExtra("isSave")
                        && data.getBooleanExtra("isSave", false)) {
                    handler.sendEmptyMessageDelayed(MSG_SAVE_AND_REFRESH, 500L);
                } else {
                    handler.sendEmptyMessageDelayed(MSG_REFRESH, 500L);
                }
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // clear() disposes the current subscriptions but keeps the composite usable if the view is
        // created again.
        disposables.clear();
    }

    @Override
    public void onDestroy() {
        // The receiver exists only after initListeners ran, hence the null check.
        if (draftReceiver != null) {
            LocalBroadcastManager.getInstance(activity).unregisterReceiver(draftReceiver);
        }
        super.onDestroy();
    }

    /**
     * Opens a draft for editing. The entity in drafts is changed in place before it is handed to
     * the editor.
     */
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        if (showingTip) {
            DraftStorage.saveDrafts(activity, "");
            showingTip = false;
        }

        DraftEntity draft = drafts.get(position);
        if (GUIDE.equals(draft.getDataType())) {
            ArticleDraft articleDraft = (ArticleDraft) draft.getDataObject();
            // The "temp_guide" row is given state 0, subState 6 and, when present, its real draft
            // id.
            if ("temp_guide".equals(draft.getDataId())) {
                draft.setState(0);
                draft.setSubState(6);
                if (articleDraft != null && !TextUtils.isEmpty(articleDraft.getDraftId())) {
                    draft.setDataId(articleDraft.getDraftId());
                }
            }

            // Non-local guide drafts take their create and modify times from the ArticleDraft when
            // those are non-null.
            if (articleDraft != null && !draft.isLocalDraft()) {
                if (articleDraft.getCreateTime() != null) {
                    draft.setCreateTime(articleDraft.getCreateTime());
                }
                if (articleDraft.getModifyTime() != null) {
                    draft.setUpdateTime(articleDraft.getModifyTime());
                }
            }
        }

        UgcUtils.startDraftForResult(this, draft, 2124);
        // For post drafts the host activity finishes right after the editor is launched.
        if (POST.equals(draft.getDataType())) {
            activity.finish();
        }
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> adapterView, View view, int position, long id) {
        selectedPosition = position;
        ArrayList<String> itemString = new ArrayList<>();
        itemString.add(AppSettings.isNewsChannelEnabled(activity) ? "删除" : "Delete");
        ActionSheet actionSheet = new ActionSheet(activity, new ActionSheet.ActionSheetListener() {
            @Override
            public void onItemSelected(int resultId, Object extraTag) {
                deleteDialog.show();
            }

            @Override
            public void onCancel(int which) {

            }

            public void onItemAction(int flag, Object actionTag, int resultId) {

            }
        }, itemString);
        actionSheet.show(binding.getRoot());
        return false;
    }

    public interface DraftCountListener {
        void onCountChanged(int count);
    }

    private void onDeleteCancel(View view) {
        deleteDialog.dismiss();
    }

    private void onDeleteConfirm(View view) {
        deleteDialog.dismiss();
        deleteDraft(selectedPosition);
    }

    /**
     * Deletes on the server only for non-local guide drafts; throwIfFailed turns a failed response
     * into ApiException2. Concat runs local cleanup only after the server step completes, and
     * lastOrError yields cleanup's true. Any error goes to showDeleteError.
     */
    private void deleteDraft(int index) {
        if (index >= drafts.size()) {
            return;
        }
        DraftEntity draft = drafts.get(index);
        showDialog();

        Observable<Boolean> deleteServerObservable;
        if (GUIDE.equals(draft.getDataType()) && !draft.isLocalDraft()) {
            deleteServerObservable = ugcManager.deleteArticle(draft.getDataId())
                                               .map(AppDraftFragment::throwIfFailed);
        } else {
            // Completes with no items, so concat goes straight to local cleanup.
            deleteServerObservable = Observable.create(Emitter::onComplete);
        }

        Observable<Boolean> cacheObservable = Observable.create(emitter
                -> cacheDraftMedia(draft, emitter));

        Disposable disposable = Observable.concat(
                        deleteServerObservable, cacheObservable
                ).lastOrError().subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result
                                -> onDeleteSuccess(draft, index, result),
                        error
                                -> showDeleteError(error));
        disposables.add(disposable);
    }

    /**
     * The index and result are ignored. The draft is found again by indexOfDraft because the list
     * may have been reloaded during the delete.
     */
    private void onDeleteSuccess(DraftEntity draft, int index, Boolean b) throws Throwable {
        removeDraft(draft, index);
    }

    private void showDeleteError(Throwable e) {
        // Uses the server's error text when the failure is an ApiException2 with a non-empty
        // message; otherwise it shows the generic text.
        String message = null;
        if (e instanceof ApiException2) {
            ApiResponse error = ((ApiException2) e).getError();
            message = error.getError();
        }
        ToastUtils.showErrorToast(TextUtils.isEmpty(message) ? "删除失败" : message);
        dismissLoading();
    }

    /**
     * A draft no longer in the list is skipped, but the adapter, loading bar and count are still
     * refreshed.
     */
    private void removeDraft(DraftEntity draft, int index) {
        dismissLoading();
        int position = indexOfDraft(draft);
        if (position >= 0) {
            drafts.remove(position);
        }
        adapter.notifyDataSetChanged();
        showLoadingBar(drafts.size(), true);
        if (countListener != null) {
            countListener.onCountChanged(drafts.size());
        }
    }

    /**
     * Tries indexOf first. When that fails and the data id is not empty, it falls back to matching
     * data id and data type, so a reloaded copy of the draft is still found.
     */
    private int indexOfDraft(DraftEntity draft) {
        int position = drafts.indexOf(draft);
        if (position >= 0 || TextUtils.isEmpty(draft.getDataId())) {
            return position;
        }
        for (int i = 0; i < drafts.size(); i++) {
            DraftEntity current = drafts.get(i);
            if (TextUtils.equals(current.getDataId(), draft.getDataId())
                    && TextUtils.equals(current.getDataType(), draft.getDataType())) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Deletes the draft's DAO row and its local image files, then emits true and completes.
     */
    private void cacheDraftMedia(DraftEntity draft, ObservableEmitter<Boolean> emitter) throws Throwable {
        if (POST.equals(draft.getDataType())) {
            cachePostImages(draft);
        } else {
            cacheGuideImages(draft);
        }
        emitter.onNext(true);
        emitter.onComplete();
    }

    /**
     * The row is deleted first, then the local cover file and each item's sdcardUrl file.
     */
    private void cacheGuideImages(DraftEntity draft) {
        ArticleDraft articleDraft = (ArticleDraft) draft.getDataObject();
        draftDao.deleteById(draft.getId());
        if (articleDraft != null) {
            cacheImage(articleDraft.coverImageUrl);
            List<GuideItem> items = articleDraft.getItems();
            if (items != null) {
                for (GuideItem item : items) {
                    cacheImage(item.sdcardUrl);
                }
            }
        }
    }

    private void cachePostImages(DraftEntity draft) {
        draftDao.deleteById(draft.getId());
        PribeNex pribeNex = (PribeNex) draft.getDataObject();
        if (pribeNex != null && pribeNex.getImages() != null) {
            for (PribeNexImage image : pribeNex.getImages()) {
                cacheImage(image.getUrl());
            }
        }
    }

    private void cacheImage(String imageUrl) {
        if (!TextUtils.isEmpty(imageUrl) && !imageUrl.startsWith("http")) {
            FileUtils.deleteFile(activity, imageUrl);
        }
    }

    /**
     * Passes on success by returning false, which concat discards in favor of cleanup's true. On
     * failure it throws with the response attached.
     */
    private static Boolean throwIfFailed(ApiResponse response) throws Throwable {
        if (!response.isSuccess()) {
            throw new ApiException2(response);
        }
        return false;
    }

    /**
     * Carries the failed ApiResponse to showDeleteError.
     */
    private static class ApiException2 extends Exception {
        private ApiResponse mError;

        public ApiException2(ApiResponse errorResponse) {
            mError = errorResponse;
        }

        public ApiResponse getError() {
            return mError;
        }
    }

    /**
     * Reversed arguments give a descending order: update times 200 and 100 sort as 200 first.
     */
    private static int compareByUpdateTime(DraftEntity o1, DraftEntity o2) {
        return Long.compare(o2.getUpdateTime(), o1.getUpdateTime());
    }
}
