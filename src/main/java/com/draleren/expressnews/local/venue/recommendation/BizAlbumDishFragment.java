/*
 * Shows every image of a venue's dishes in a two-column grid and can open it scrolled to a chosen
 * dish or image. The caller passes the dishes, venue and target ids through the setters before the
 * view is first created. onCreateView then flattens the dishes into one item per image, gives that
 * list to a single grid adapter inside a DelegateAdapter, and scrolls to the target. The root view
 * is inflated once and reused, so calling the setters later does not rebuild the grid. The tab
 * name and business id come from the arguments or saved state and are used only by the photo-menu
 * tracking event.
 */
package com.draleren.expressnews.local.venue.recommendation;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import ca.com.belvonor.android.R;

import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.DealVenue;
import com.CalleTo.CalleTo.ProtocalProcess.Model.local.recommendation.DishAlbumItem;
import com.CalleTo.CalleTo.ProtocalProcess.Model.local.recommendation.DishImage;
import com.CalleTo.CalleTo.ProtocalProcess.Model.local.recommendation.DishInfo;
import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.mb.library.ui.activity.BaseRecycleViewFragment;
import com.mb.library.ui.adapter.DmDelegateAdapter;
import com.mb.library.utils.RecyclerViewUtils;
import com.draleren.expressnews.local.venue.recommendation.adapter.BizAlbumListAdapter;

import java.util.ArrayList;
import java.util.LinkedList;

import com.alibaba.android.vlayout.layout.GridLayoutHelper;

import display.DensityUtils;

import deal.venue.widget.TrackingUtils;

public class BizAlbumDishFragment extends BaseRecycleViewFragment {

    /**
     * Cached across view recreations; onCreateView detaches it from its old parent instead of
     * inflating it again.
     */
    private View rootView;
    // 打开专辑列表的时候要选择的一个菜
    private ArrayList<DishInfo> dishes;
    // 打开专辑列表的时候，当前选择的菜的id
    private int dishPosition = 0;
    // 打开专辑列表的时候，要显示的图片的id
    private int imagePosition = 0;
    // 没有 dish 和 image 时滚到的位置
    private int fallbackPosition = 0;

    private String tabName;
    private String businessId;

    private DealVenue venue;
    /**
     * Set in onAttach and used as the context for the layout manager, the grid adapter and
     * tracking.
     */
    private Activity activity;

    private DelegateAdapter delegateAdapter;

    /**
     * One entry per dish image, and its index is the grid position used by the find methods. Stays
     * null when no dishes were given.
     */
    private ArrayList<DishAlbumItem> albumItems;


    public BizAlbumDishFragment() {

    }

    /**
     * 滚到指定位置
     */
    private void scrollToTarget() {
        // Scrolling happens only for an index above 0, so a target that is not found (-1) or is
        // already the first item leaves the list at the top.
        int scrollPos = 0;

        // 先按 dish + image 定位
        if (dishPosition > 0 && imagePosition > 0) {
            // 优先用 image 定位
            int imagePos = findIndexByImageId(imagePosition);
            int dishPos = findIndexByDishId(dishPosition);
            // When both ids are set, the image's index wins and the dish's first image is the
            // fallback. Example: an image at index 5 gives 5; a missing image with its dish
            // starting at 3 gives 3.
            scrollPos = (imagePos > 0) ? imagePos : dishPos;

            if (scrollPos > 0) {
                scrollToPosition(scrollPos, 0);
            }
            return;
        }

        // 只按 image 定位
        if (imagePosition > 0) {
            scrollPos = findIndexByImageId(imagePosition);

            if (scrollPos > 0) {
                scrollToPosition(scrollPos, 0);
            }
            return;
        }

        // 只按 dish 定位
        if (dishPosition > 0) {
            scrollPos = findIndexByDishId(dishPosition);

            if (scrollPos > 0) {
                scrollToPosition(scrollPos, 0);
            }
            return;
        }

        // fallback：只按 position
        if (fallbackPosition > 0) {
            // A raw grid position, used only when neither id is set.
            scrollToPosition(fallbackPosition, 0);
        }
    }


    /**
     * 将数据全部放入一个列表中.在需要的时候，全部放入一个横幅列表，列表的index就是相应的position
     */
    private void buildAlbumItems(ArrayList<DishInfo> dishes){//全部放入一个列表中.在需要的时候，可以全部放入一个横幅列表，列表的index就是相应的position
        // Null or empty input returns early and keeps the previous albumItems.
        if( dishes == null || dishes.size() == 0 ){
            return;
        }
        int len = dishes.size();
        ArrayList<DishAlbumItem> items = new ArrayList<>();

        // Items follow dish order, then image order: dish A with 2 images and dish B with 3 give A
        // at 0-1 and B at 2-4.
        for(int i=0; i<len; i++){
            DishInfo info =dishes.get(i);
            // A dish whose image list is null adds nothing.
            if(info.getImages() != null){
                int imageCount = info.getImages().size();
                for(int rt=0; rt<imageCount;rt++){
                    DishImage dishImage = (DishImage) info.getImages().get(rt);
                    DishAlbumItem item = new DishAlbumItem();

                    item.setType("local_business_dish_image");
                    item.setId(dishImage.id);
                    // The parent dish id lets findIndexByDishId find a dish through its first
                    // image.
                    item.setBusinessDishId(info.getId());
                    item.setLikeNum(dishImage.likeNum);
                    item.setShareNum(dishImage.getShareNum());
                    item.setImageUrl(dishImage.imageUrl);
                    item.setCreateUser(dishImage.getCreateUser());
                    item.setIsExcellent(dishImage.getIsExcellent());
                    item.setIsCommend(dishImage.isCommend);
                    item.setTitle(info.getName());
                    item.setDescription(dishImage.getText());
                    item.setCreateTime(dishImage.getCreateTime());
                    item.setFormattedCreateTime(dishImage.getFormattedCreateTime());

                    items.add(item);
                }
            }
        }

        this.albumItems = items;
    }


    /**
     * 获取 dish 对应横幅的 position
     * dishId 是指 菜 的 id
     */
    private int findIndexByDishId(int dishId) {
        // Returns the first match, which is the dish's first image. An id of 0 or less, a missing
        // list or no match gives -1.
        if (dishId <= 0 || this.albumItems == null) return -1;

        int index = 0;
        for (DishAlbumItem item : this.albumItems) {
            if (item != null && item.getBusinessDishId() == dishId) {
                return index;
            }
            index++;
        }
        return -1;
    }


    /**
     * 获取 image 对应横幅的 position
     * imageId 是指 图片 的 id
     */
    private int findIndexByImageId(int imageId) {
        // Matches by image id and returns -1 when the id is not positive, the list is missing or
        // nothing matches.
        if (imageId <= 0 || this.albumItems == null) return -1;

        int index = 0;
        for (DishAlbumItem item : this.albumItems) {
            if (item != null && item.getId() == imageId) {
                return index;
            }
            index++;
        }
        return -1;
    }



    private void initRecyclerView(View view) {
        recyclerView = (RecyclerView)view.findViewById(R.id.recycler_view);
        final VirtualLayoutManager layoutManager = new VirtualLayoutManager(activity);
        recyclerView.setLayoutManager(layoutManager);

        // The delegate is created empty here and filled in setupAdapters, so this must run first.
        delegateAdapter = new DmDelegateAdapter(layoutManager,false,this.getClass().getSimpleName());
        recyclerView.setAdapter(delegateAdapter);
    }

    @Override
    public void handleResponse(Object data1, Object data2) {
        // Only ends the loading state; the grid's data comes from setDishes.
        finishLoading();
    }

    @Override
    protected void onMessage(Message m) {

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }


    /**
     * Only tabName and businessId go into the arguments; dishes, venue and target ids must be set
     * through the setters on the returned fragment.
     */
    public static BizAlbumDishFragment newInstance(String tabName,String businessId){
        Bundle args = new Bundle();
        BizAlbumDishFragment fragment = new BizAlbumDishFragment();

        args.putString("tabName", tabName);
        args.putString("businessId",businessId);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * 滚到指定位置
     */
    private void scrollToPosition(int position, int offset) {

        // Position 0 is skipped because the list already starts there.
        if(position <= 0 || recyclerView == null){
            return;
        }
        RecyclerViewUtils.scrollToPositionWithOffset(recyclerView,position,offset);
    }


    private void setupAdapters()  {
        // Two-column grid with a 3dp top margin and 3dp gaps in both directions.
        GridLayoutHelper layoutHelper = new GridLayoutHelper(2);

        layoutHelper.setAutoExpand(false);
        int spacing = DensityUtils.dpToPx(3.0f);
        layoutHelper.setMargin(0,spacing,0,0);
        layoutHelper.setHGap(spacing);
        layoutHelper.setVGap(spacing);

        BizAlbumListAdapter adapter = new BizAlbumListAdapter(activity, layoutHelper);
        // Passed in as is, and may be null when no dishes were set.
        adapter.setAlbumList(this.albumItems);//将dishes的数据保存到另一个队列中，albumItems,then pass to adapter

        adapter.setVenue(venue);
        LinkedList<DelegateAdapter.Adapter> adapters = new LinkedList<>();

        adapters.add(adapter);

        // The grid adapter is the delegate's only child.
        delegateAdapter.setAdapters(adapters);

        delegateAdapter.notifyDataSetChanged();
    }


    @Override
    public View onCreateView( LayoutInflater inflater,  ViewGroup container, Bundle savedInstanceState) {
        // Saved state takes priority over the arguments when restoring the tab name and business
        // id.
        if (savedInstanceState != null) {
            tabName = savedInstanceState.getString("tabName");
            businessId = savedInstanceState.getString("businessId");
        } else {
            Bundle args = getArguments();
            if (args != null) {
                tabName = args.getString("tabName");
                businessId = args.getString("businessId");
            }
        }
        // First creation runs in order: the recycler with its delegate, the items, the grid
        // adapter, then the scroll, which needs the items to look up indexes.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_biz_album_list,container,false);
            initRecyclerView(rootView);

            buildAlbumItems(dishes);//把dishes的数据放到 albumItems, 用于下面的setupAdapter

            setupAdapters();
            scrollToTarget();// 滚到位置

        } else {
            // A cached view may still be attached to its old container, and a view can have only
            // one parent.
            if (rootView.getParent() != null) {
                ((ViewGroup) rootView.getParent()).removeView(rootView);
            }
        }

        return rootView;
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.putString("tabName", tabName);
        outState.putString("businessId", businessId);
    }

    public void setVenue(DealVenue venue) {
        this.venue = venue;
    }

    public void setDishes(ArrayList<DishInfo> dishes) {
        this.dishes = dishes;
    }

    /**
     * Stores a dish id, which findIndexByDishId looks up when the view is first created.
     */
    public void setDishPosition(int dishPosition) {
        this.dishPosition = dishPosition;
    }

    /**
     * Stores an image id, which findIndexByImageId looks up when the view is first created.
     */
    public void setImagePosition(int position) {
        this.imagePosition = position;
    }

    public void logPhotosMenuClick() {
        // Logs only on the dish tab. The page name joins the region, bid and venue name segments,
        // using empty strings when no venue is set.
        if ("dish".equals(tabName)) {
            String regionName = this.venue == null ? "" : venue.getRegionName();
            String bizName = this.venue == null ? "" : this.venue.getName();
            TrackingUtils.trackPageView(activity, "local-biz-photos-menu" + TrackingUtils.formatSegment(regionName, true)
                    + TrackingUtils.formatSegment("bid:" + businessId, true)
                    + TrackingUtils.formatSegment(bizName, true), regionName, "");

        }
    }

}
