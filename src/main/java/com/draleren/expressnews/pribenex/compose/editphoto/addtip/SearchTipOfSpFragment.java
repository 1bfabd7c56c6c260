/*
 * Shows a two-column grid of SP items below a header that displays prize info and opens a screen
 * for adding goods. Task 0 subscribes to the prize data, and every task loads page 1 of 20 items
 * through UgcDataEngine on an IO thread and handles the reply on the main thread. Load more is
 * disabled, so only that one page is ever shown. Tapping an item whose id is not already in the
 * passed spIds opens a dialog for an optional final price. Confirming returns the item as a label
 * with RESULT_OK and finishes the host activity.
 */
package com.draleren.expressnews.pribenex.compose.editphoto.addtip;

import io.reactivex.rxjava3.schedulers.Schedulers;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import ca.com.belvonor.android.R;

import com.CalleTo.CalleTo.ProtocalProcess.Model.shoppingguide.ArticleProduct;
import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.belvonor.android.databinding.PtrToRefreshRecycler5Binding;
import com.mb.library.app.App;
import com.mb.library.ui.activity.BaseSimpleFragment;
import com.mb.library.ui.adapter.DmDelegateAdapter;
import com.draleren.expressnews.dataengine.ugc.PribeNexDataManager;
import com.draleren.expressnews.dataengine.ugc.UgcDataEngine;
import com.draleren.expressnews.kotlin.repository.net.callback.RequestCallbackWrapperForJava;
import com.draleren.expressnews.kotlin.repository.net.utils.ViewModelExKt;
import com.draleren.expressnews.search.SearchUgcListener;
import com.draleren.expressnews.shoppingguide.editarticle.postdeal.AddGoodsActivity;
import com.draleren.expressnews.singleproduct.adapter.SingleProductListAdapter;
import com.draleren.expressnews.utils.ToastUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import display.DensityUtils;

import app.image.GlideImageLoader;
import app.image.ImageUrls;

import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import com.alibaba.android.vlayout.layout.GridLayoutHelper;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

import requestcallback.OnlyDataRequestCallback;

import spheader.SpHeaderAdapter;

import com.CalleTo.CalleTo.ProtocalProcess.Api.ApiResponse;
import encourage.CoinPrizeInfo;
import app.discover.SpItem;

public class SearchTipOfSpFragment extends BaseSimpleFragment {
    RecyclerView recyclerView;
    SmartRefreshLayout refreshLayout;
    private PtrToRefreshRecycler5Binding binding;
    private Activity activity;
    private SearchUgcListener searchListener;

    private SingleProductListAdapter productAdapter;
    /**
     * Backing list of the grid. It is cleared and refilled in place and never reassigned, because
     * productAdapter was built around it.
     */
    private ArrayList<SpItem> products = new ArrayList<>();
    private PribeNexDataManager dataManager;
    private SpHeaderAdapter headerAdapter;
    /**
     * Holds only the current list request. It is cleared before each new request and when the view
     * is destroyed.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();
    /**
     * Ids already chosen, or null when none were passed. They block duplicate picks and are
     * forwarded to the add-goods screen.
     */
    private ArrayList<String> spIds;

    /**
     * spIds is stored only when non-null, so onCreate otherwise reads null.
     */
    public static SearchTipOfSpFragment newInstance(String fromPage, ArrayList<String> spIds) {
        SearchTipOfSpFragment fragment = new SearchTipOfSpFragment();
        Bundle args = new Bundle();
        args.putString("from_page", fromPage);
        if (spIds != null) {
            args.putStringArrayList("spIds", spIds);
        }
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Feeds the prize info for the sp key into the header. An error message is shown as a toast
     * only when it is non-empty.
     */
    private void observeSpData() {
        dataManager.getEncourageData("sp").observe(this, new RequestCallbackWrapperForJava<>(null, null,
                new OnlyDataRequestCallback<CoinPrizeInfo>() {
                    @Override
                    public boolean onError(int errorCode, String msg) {
                        if (!TextUtils.isEmpty(msg)) {
                            ToastUtils.showToast(msg);
                        }
                        return true;
                    }

                    @Override
                    public void onData(CoinPrizeInfo data) {
                        headerAdapter.setPrizeInfo(data);
                    }
                }));
    }

    private void loadSpList() {
        // Clearing first disposes any request still running, so an older reply cannot overwrite a
        // newer list.
        disposables.clear();
        Disposable load = UgcDataEngine.getInstance()
                .getSpList(null, 1, 20)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> handleSpListResult(response), error -> handleSpListError(error));
        disposables.add(load);
    }

    /**
     * A successful reply replaces the whole list and tells the header whether any items exist. An
     * unsuccessful one keeps the old items. Both cases end the loading state as a success.
     */
    private void handleSpListResult(ApiResponse response) throws Throwable {
        if (response.isSuccess()) {
            List<SpItem> list = (List<SpItem>) response.getData();
            products.clear();
            if (list != null) {
                products.addAll(list);
            }
            productAdapter.notifyDataSetChanged();
            headerAdapter.setHasProducts(list != null && !list.isEmpty());
        }
        finishLoadingState(true);
    }

    /**
     * Errors also end loading with success set to true, so the loading bar is hidden rather than
     * switched to its failure state.
     */
    private void handleSpListError(Throwable e) throws Throwable {
        finishLoadingState(true);
    }

    @Override
    protected void onExtraInit() {
        // Reads the binding, so onCreateView must already have run. The empty state shows no
        // button and no image.
        loadingBar = binding.customLoadingBar;
        loadingBar.setEmptyButtonVisibility(View.GONE);
        loadingBar.setEmptyImageViewResource(0);
        loadingBar.resetToLoading();
    }

    @Override
    protected void doBackgroundTask(int taskIndex) {
        // Only task 0, the refresh task, subscribes to prize data again. Every task reloads the
        // list.
        if (taskIndex == 0) {
            observeSpData();
        }
        loadSpList();
    }

    @Override
    protected void runOnReady(int taskIndex) {
        doBackgroundTask(taskIndex);
    }

    @Override
    protected void initListeners() {
        refreshLayout = binding.refreshLayout.smartRefreshLayout;
        recyclerView = binding.refreshLayout.recyclerView;
        // Load more is off, so in practice only onRefresh fires. onLoadMore, task 1, would only
        // reload page 1 without observing prize data again.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshLoadMoreListener(new com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout slidingPanel) {
                doBackgroundTask(1);
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout slidingPanel) {
                doBackgroundTask(0);
            }
        });


        // Every scroll state change calls onTabSelected(0) on the host listener.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (searchListener != null) {
                    searchListener.onTabSelected(0);
                }
            }
        });

        // Must come after recyclerView is taken from the binding above.
        setupRecyclerView();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
        if (activity instanceof SearchUgcListener) {
            searchListener = (SearchUgcListener) activity;
        }
        // Created on attach so it exists before doBackgroundTask observes it.
        dataManager = ViewModelExKt.fragmentViewModel(this, PribeNexDataManager.class);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            spIds = args.getStringArrayList("spIds");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = PtrToRefreshRecycler5Binding.inflate(getLayoutInflater(), container, false);
        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        // Disposing before the binding is dropped stops a late list reply from touching the
        // adapters of a view that no longer exists. clear leaves the CompositeDisposable usable if
        // the view is created again.
        disposables.clear();
        super.onDestroyView();
        if (binding != null) {
            binding = null;
        }
    }

    @Override
    public void onViewCreated(@NonNull View rootView, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(rootView, savedInstanceState);
        initPageAndLoad(0);
    }

    private void setupRecyclerView() {
        VirtualLayoutManager layoutManager = new VirtualLayoutManager(activity);
        recyclerView.setLayoutManager(layoutManager);

        DelegateAdapter delegateAdapter = new DmDelegateAdapter(layoutManager, false, getClass().getSimpleName());
        recyclerView.setAdapter(delegateAdapter);

        LinkedList<DelegateAdapter.Adapter> adapters = new LinkedList<>();
        // The header comes first, then a two-column grid with 10 dp gaps and 10 dp padding on both
        // sides.
        headerAdapter = new SpHeaderAdapter(activity, recyclerView);
        headerAdapter.setOnItemClickListener(this::openAddGoods);
        adapters.add(headerAdapter.createAdapter(0));
        GridLayoutHelper linearLayoutHelper = new GridLayoutHelper(2);
        linearLayoutHelper.setAutoExpand(false);
        int itemSpace = DensityUtils.dp2px(10f);
        linearLayoutHelper.setGap(itemSpace);
        linearLayoutHelper.setPaddingLeft(itemSpace);
        linearLayoutHelper.setPaddingRight(itemSpace);
        productAdapter = new SingleProductListAdapter(activity, products, linearLayoutHelper);
        productAdapter.setTrackerListener(SearchTipOfSpFragment::trackItemExposure);
        productAdapter.setOnItemClickListener(this::onProductClick);
        productAdapter.setSource("");
        adapters.add(productAdapter);
        delegateAdapter.setAdapters(adapters);
    }


    /**
     * Exposure hook for the product adapter. It does nothing.
     */
    private static void trackItemExposure(int index) {
        // exposure is not tracked here
    }

    /**
     * Hides the loading bar, ends the refresh and marks no more data, since only one page is
     * loaded. With success false it would also report a failed load of zero items, but both
     * callers here pass true.
     */
    private void finishLoadingState(boolean success) {
        if (loadingBar != null) {
            loadingBar.hide();
        }
        if (refreshLayout != null) {
            refreshLayout.finishRefresh();
            refreshLayout.setNoMoreData(true);
        }
        finishLoading();
        if (!success) {
            loadingBar.onLoadComplete(0, false);
        }
    }

    private static void dismissDialog(Dialog dialog, View view) {
        dialog.cancel();
    }

    /**
     * Empty input keeps the item's existing final price. Otherwise the typed text becomes the
     * price, with the currency code taken from resources. The returned label is built from the
     * item itself.
     */
    private void confirmFinalPrice(Dialog dialog, EditText editText, SpItem item, View view) {
        dialog.cancel();
        String finalPrice = editText.getText().toString();
        if (!TextUtils.isEmpty(finalPrice)) {
            item.setFinalPriceNum(finalPrice);
            item.setFinalPriceCode(getString(R.string.goods_currency_code));
        }
        ArticleProduct productInfo = new ArticleProduct();
        productInfo.setCurrencyCode(item.getFinalPriceCode());
        productInfo.setPrice(item.getFinalPriceNum());
        productInfo.setStore(item.storeName);
        productInfo.setUrl(item.convertedProductUrl);
        productInfo.setId(item.spId);
        productInfo.setImgUrl(item.imgUrl);
        productInfo.setTitle(item.titleCn);

        Intent intent = new Intent();
        intent.putExtra("extra_moon_show_tip", AtUserTipHelper.toLabel(item));
        activity.setResult(Activity.RESULT_OK, intent);
        activity.finish();
    }

    private void showFinalPriceDialog(SpItem item) {
        View finalPrice = View.inflate(activity, R.layout.dialog_sp_add_final_layout, null);
        ImageView image = finalPrice.findViewById(R.id.cover);
        TextView title = finalPrice.findViewById(androidx.media.R.id.title);
        TextView subTitle = finalPrice.findViewById(R.id.subtitle);
        EditText price = finalPrice.findViewById(R.id.final_price);

        GlideImageLoader.loadIntoFragmentPlaceholder(SearchTipOfSpFragment.this, R.drawable.image_placeholder_d7_asp178, image, ImageUrls.getCroppedUrl(item.imgUrl, 300, 2));
        title.setText(item.getDisplayTitle());
        subTitle.setText(item.storeName);

        Dialog commissionDialog = new Dialog(activity, R.style.DialogStyle);
        commissionDialog.setCancelable(true);
        commissionDialog.setContentView(finalPrice);
        Window window = commissionDialog.getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        // The dialog is 80% of the screen width, so a 1080 px screen gives 864 px.
        layoutParams.width = (int) (App.screenWidth * 0.8f);
        window.setAttributes(layoutParams);
        commissionDialog.setCanceledOnTouchOutside(true);
        commissionDialog.show();
        // Cancel only closes the dialog. Confirm passes the price field on to confirmFinalPrice.
        finalPrice.findViewById(R.id.tv_cancle).setOnClickListener(v -> dismissDialog(commissionDialog, v));
        finalPrice.findViewById(R.id.tv_confirm)
                .setOnClickListener(v -> confirmFinalPrice(commissionDialog, price, item, v));
    }

    private void openAddGoods(int position, Object o) {
        // Started from the activity, so the result for request code 1 goes to the activity's
        // onActivityResult, not to this fragment. spIds are forwarded when present.
        Intent intent = new Intent(activity, AddGoodsActivity.class);
        intent.putExtra("actionFrom", 2);
        if (spIds != null) {
            intent.putStringArrayListExtra("spIds", spIds);
        }
        activity.startActivityForResult(intent, 1);
    }


    private void onProductClick(int position, Object o) {
        // Linear scan of spIds. If the item's spId is already there, for example spIds holds a and
        // b and the item is b, a toast is shown and no dialog opens.
        SpItem item = products.get(position);
        if (spIds != null) {
            for (String id : spIds) {
                if (TextUtils.equals(id, item.spId)) {
                    ToastUtils.showToast(activity.getString(R.string.sp_already_added));
                    return;
                }
            }
        }
        showFinalPriceDialog(item);
    }
}
