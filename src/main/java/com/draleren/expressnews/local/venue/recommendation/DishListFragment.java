/*
 * Lists a venue's recommended dishes with pull-to-refresh and paged load-more, and lets the user
 * like or unlike a dish and upload dish photos. readArguments, called from onActivityCreated,
 * starts the first request. AlbumRequest reports back through onResponse or onError with a tag
 * string. List results are handed to onMessage through handler messages 1 (show data) and 0
 * (failure). A loading flag from the base class (isLoading, markLoading, finishLoading) blocks
 * overlapping requests, so list loads and like requests exclude each other. Login and the photo
 * picker are started for a result with request codes 275, 277 and 20000, and onActivityResult
 * resumes the interrupted action.
 */
package com.draleren.expressnews.local.venue.recommendation;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.media.ImageUploadManager;

import ca.com.belvonor.android.R;

import com.CalleTo.CalleTo.ProtocalProcess.Model.local.recommendation.DishInfo;
import com.CalleTo.CalleTo.ProtocalProcess.Model.local.recommendation.PagedResponse;
import com.mb.library.ui.activity.BaseSimpleFragment;
import com.draleren.expressnews.local.venue.recommendation.adapter.RecommendationListAdapter;
import com.draleren.expressnews.user.LoginActivity;
import com.draleren.expressnews.user.UserSession;
import com.draleren.expressnews.utils.ToastUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import app.deeplink.DeepLinkRouter;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

import java.util.ArrayList;

import app.response.AlbumRequest;
import com.CalleTo.CalleTo.ProtocalProcess.Api.BaseBean;
import app.response.DishListResponse;

import deal.venue.widget.TrackingUtils;

public class DishListFragment extends BaseSimpleFragment {
    private Activity activity;
    private SmartRefreshLayout refreshLayout;
    private RecommendationListAdapter adapter;

    private String businessId;// 商户ID
    private ArrayList<DishInfo> dishes = new ArrayList<>();
    /**
     * Next page to request; it starts at 1, is advanced in showDishList only when the server
     * reports more data, and is reset to 1 by reloadDishes.
     */
    private int page = 1;// 页码
    /**
     * Payload of the last successful list response, assigned in onResponse before message 1 is
     * posted.
     */
    private PagedResponse dishListData;

    /**
     * Set by onLikeClick and read by toggleLike and the like/unlike callbacks, including after
     * login returns with code 275.
     */
    private DishInfo currentDish;// 当前点击的dish
    private int clickedPosition = 0;// 点击的item位置

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        readArguments();
    }

    @Override
    protected void onMessage(Message msg) {
        switch (msg.what) {
            // Failure path: on the first page the refresh ends and the loading bar is set to state
            // 4; on later pages load-more ends as failed with no more data, which stops further
            // load-more until a refresh.
            case 0:
                if (page == 1) {
                    refreshLayout.finishRefresh(100);
                    loadingBar.setLoadingState(4);
                } else {
                    refreshLayout.finishLoadMore(100, false, true);
                }
                break;
            case 1:
                showDishList();
                break;
        }
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled or failed results are ignored.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        switch (requestCode) {
            // Login started by onLikeClick has succeeded, so the like is resumed with the stored
            // currentDish.
            case 275:
                toggleLike();
                break;
            // Login started by pickDishImages has succeeded, so the picker is opened again.
            case 277:
                pickDishImages();
                break;
            // Picker result: a path list under "imagepath" is used first; otherwise a single path
            // string stored under the same key is wrapped in a one-item list.
            case 20000:
                ArrayList<String> imPaths = data.getStringArrayListExtra("imagepath");
                if (imPaths != null && imPaths.size() > 0) {
                    ImageUploadManager.getInstance().uploadImages(activity, imPaths);
                } else {
                    String imagePath = data.getStringExtra("imagepath");
                    if (!TextUtils.isEmpty(imagePath)) {
                        ArrayList<String> list = new ArrayList<>();
                        list.add(imagePath);
                        ImageUploadManager.getInstance().uploadImages(activity, list);
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onAttach(Activity context) {
        super.onAttach(context);
        this.activity = context;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_dish_list, container, false);

        initViews(rootView);

        return rootView;
    }

    /**
     * Runs from onActivityCreated, after onCreateView, so loadingBar and refreshLayout already
     * exist. A missing or empty business id hides the loading bar and requests nothing.
     */
    private void readArguments() {
        Bundle args = getArguments();
        if (args == null) {
            return;
        }
        businessId = args.getString("businessId");
        if (TextUtils.isEmpty(businessId)) {
            loadingBar.hide();
            return;
        }
        requestDishList();
    }

    private void initViews(View rootView) {
        RecyclerView recyclerView = rootView.findViewById(R.id.recycler_view);

        refreshLayout = (SmartRefreshLayout) rootView.findViewById(R.id.smart_refresh_layout);
        // Refresh reloads from page 1; load-more requests the current value of page.
        refreshLayout.setOnRefreshListener(panel -> onRefresh(panel));
        refreshLayout.setOnLoadMoreListener(panel -> onLoadMore(panel));

        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        adapter = new RecommendationListAdapter(activity, dishes);
        adapter.setOnItemClickListener(itemListener);
        recyclerView.setAdapter(adapter);

        // loadingBar is an inherited field; both the retry and the empty button reload from page
        // 1.
        loadingBar = rootView.findViewById(R.id.custom_loading_bar);
        loadingBar.setRetryButtonListener(() -> reloadDishes());
        loadingBar.setEmptyTextViewText("哎呀，没有相关推荐菜！");
        loadingBar.setEmptyButtonListener(v -> onEmptyButtonClick(v));
        loadingBar.showLoadingView();
    }

    private void onEmptyButtonClick(View v) {
        reloadDishes();
    }

    private void onRefresh(RefreshLayout panel) {
        reloadDishes();
    }

    private void onLoadMore(RefreshLayout panel) {
        requestDishList();
    }

    public void reloadDishes() {
        // While a request is in flight, the refresh animation is ended here instead, so the
        // spinner does not stay up with no request behind it.
        if (isLoading()) {
            refreshLayout.finishRefresh(100);
            return;
        }
        page = 1;
        requestDishList();
    }

    /**
     * page is not changed here; showDishList advances it after a successful response.
     */
    protected void requestDishList() {
        if (isLoading()) {
            return;
        }
        markLoading();
        new AlbumRequest(activity).requestRecommendationList(businessId, page, this, "api_recommendation_list");
    }

    private void showDishList() {
        // The first page replaces the list. Example: page 1 returns items with hasNext true, so
        // page becomes 2 and the next load-more asks for page 2. If that response has hasNext
        // false, load-more is closed with no more data and page stays 2.
        if (page == 1) {
            dishes.clear();
            refreshLayout.finishRefresh(100);
            if (dishListData.getDishList() == null
                    || dishListData.getDishList().isEmpty()
                    || !dishListData.isHasNext()) {
                refreshLayout.finishLoadMore(100, true, true);
            } else {
                refreshLayout.setNoMoreData(false);
                page++;
            }
        } else {
            if (dishListData.getDishList() == null
                    || dishListData.getDishList().isEmpty()
                    || !dishListData.isHasNext()) {
                refreshLayout.finishLoadMore(100, true, true);
            } else {
                refreshLayout.finishLoadMore(100, true, false);
                page++;
            }
        }
        // Items are appended even from the last page; a null list adds nothing.
        if (dishListData.getDishList() != null) {
            dishes.addAll(dishListData.getDishList());
        }
        adapter.setDishList(dishes);

        // State 2 is shown only when no dish has been loaded at all.
        if (dishes.isEmpty()) {
            loadingBar.setLoadingState(2);
        }
    }

    /*----------- 网络请求回调 -----------*/
    @Override
    public void onResponse(Object json, Object tag) {
        // The loading flag is cleared for every tag before dispatch, so the next request can
        // start.
        finishLoading();
        loadingBar.hide();
        if ("api_recommendation_list".equals(tag)) {
            DishListResponse response = (DishListResponse) json;
            if (response != null && response.getResponseData() != null && response.getResponseData().isSuccess()) {
                dishListData = response.getResponseData().getData();
                // The list update is posted through the handler to onMessage instead of being done
                // here.
                handler.sendEmptyMessage(1);
            } else {
                handler.sendEmptyMessage(0);
            }
        } else if ("api_recommendation_like".equals(tag)) {
            BaseBean response = (BaseBean) json;
            if (response != null && response.isSuccess()) {
                // Flipping the flag relies on toggleLike having chosen like only for a dish that
                // was not liked. Example: 5 likes and not liked becomes 6 likes and liked; an
                // unlike reverses this with minus 1.
                boolean isLiked = currentDish.isCommend();
                int likeCount = currentDish.getLikeNum() + 1;
                currentDish.setLikeNum(likeCount);
                currentDish.setCommend(!isLiked);
                adapter.updateItem(clickedPosition, currentDish);
            }
        } else if ("api_recommendation_unlike".equals(tag)) {
            BaseBean response = (BaseBean) json;
            if (response != null && response.isSuccess()) {
                boolean isLiked = currentDish.isCommend();
                int likeCount = currentDish.getLikeNum() - 1;
                currentDish.setLikeNum(likeCount);
                currentDish.setCommend(!isLiked);
                adapter.updateItem(clickedPosition, currentDish);
            }
        }
    }

    @Override
    public void onError(Object json, Object tag) {
        // Only list errors are reported; a failed like or unlike leaves the dish unchanged.
        finishLoading();
        loadingBar.hide();
        if ("api_recommendation_list".equals(tag)) {
            handler.sendEmptyMessage(0);
        }
    }

    /*----------- item点击监听 -----------*/
    RecommendationListAdapter.ItemClickListener itemListener = new RecommendationListAdapter.ItemClickListener() {
        @Override
        public void onAddPhotoClick(int position) {
            // photo click
            int bid = -1;
            // A null or non-numeric businessId throws here and ends as -1, so no upload starts for
            // it.
            try {
                bid = Integer.parseInt(businessId);
            } catch (Exception e) {
                bid = -1;
            }
            if (bid < 0) {
                return;
            }
            // 上传图片
            ImageUploadManager.getInstance().setBusinessIds(bid, position);
            pickDishImages();
        }

        @Override
        public void onDetailClick(int position, String dishId) {
            // 跳转到详情页
            Intent intent = new Intent(activity, RecommendationDetailActivity.class);
            intent.putExtra("id", dishId);
            startActivity(intent);
        }

        @Override
        public void onLikeClick(int position, DishInfo dish) {
            // Ignored while any request is in flight, including a list load.
            if (isLoading()) {
                return;
            }
            clickedPosition = position;
            currentDish = dish;
            if (currentDish == null) {
                return;
            }
            // A user who is not logged in goes to login first, and code 275 resumes toggleLike on
            // success.
            if (UserSession.isLoggedIn()) {
                toggleLike();
            } else {
                startActivityForResult(new Intent(activity, LoginActivity.class), 275);
            }
            // tracking
            String keyword = currentDish.getId() + "-" + TrackingUtils.safeText(currentDish.getName());
            TrackingUtils.trackBusinessClick(activity, currentDish.isCommend() ? "click-biz-menu-unlike" : "click-biz-menu-like",
                    String.valueOf(businessId), currentDish.getBusinessName(), "", "", keyword, "Local Biz Menu List");
        }
    };

    private void pickDishImages() {
        // An upload in progress blocks a new pick and shows a toast instead.
        if (ImageUploadManager.getInstance().isUploading()) {
            ToastUtils.showToastWithDuration("正在上传图片，请稍候再试", 17);
            return;
        }
        if (UserSession.isLoggedIn()) {
            // The picker result comes back with request code 20000, which onActivityResult
            // handles.
            DeepLinkRouter.launchPhotoWallFromFragment(this, 10, 0, 0, 0.0F, false, null, 20000);
        } else {
            startActivityForResult(new Intent(activity, LoginActivity.class), 277);
        }
    }

    private void toggleLike() {
        // Chooses the request from the dish's current like state.
        if (currentDish.isCommend()) {
            unlikeDish(String.valueOf(currentDish.getId()));
        } else {
            likeDish(String.valueOf(currentDish.getId()));
        }
    }

    private void likeDish(String dishId) {
        // Guarded by the shared loading flag; the tag routes the reply in onResponse.
        if (isLoading()) {
            return;
        }
        markLoading();
        new AlbumRequest(activity).likeRecommendation(dishId, this, "api_recommendation_like");
    }

    private void unlikeDish(String dishId) {
        if (isLoading()) {
            return;
        }
        markLoading();
        new AlbumRequest(activity).unlikeRecommendation(dishId, this, "api_recommendation_unlike");
    }
}
