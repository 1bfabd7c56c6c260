/*
 * Shows a venue's dish album photos as a two-column grid in a RecyclerView, using a vlayout
 * VirtualLayoutManager and a DelegateAdapter that holds one BizAlbumListAdapter. The album list,
 * venue and target id come in through setters. They must be set before onCreateView first inflates
 * the view, because setupAdapter and the initial scroll read them only at that point. The tab name
 * and business id come from saved state or the fragment arguments, and trackPhotoClick uses them
 * to build a page-view name. The root view is cached and returned again on later view creations.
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

import ca.com.belvonor.android.R;

import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.DealVenue;
import com.CalleTo.CalleTo.ProtocalProcess.Model.local.recommendation.DishAlbumItem;
import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.mb.library.ui.activity.BaseRecycleViewFragment;
import com.mb.library.ui.adapter.DmDelegateAdapter;
import com.mb.library.utils.RecyclerViewUtils;
import com.draleren.expressnews.local.venue.recommendation.adapter.BizAlbumListAdapter;

import com.alibaba.android.vlayout.layout.GridLayoutHelper;

import java.util.ArrayList;
import java.util.LinkedList;

import display.DensityUtils;

import deal.venue.widget.TrackingUtils;

public class BizAlbumListFragment extends BaseRecycleViewFragment {
    private Activity activity;
    private View rootView;

    private ArrayList<DishAlbumItem> albumList;
    private DealVenue venue;
    private String businessId; // 商户ID
    /**
     * Only "all", "menu" and "post" are matched in trackPhotoClick; any other value sends no page
     * view.
     */
    private String tabName; // all or menu or post
    private DelegateAdapter delegateAdapter;
    /**
     * Id of the album item to scroll to after the first inflation; 0 or below means no target.
     */
    private int targetId = 0;
    private int initialPosition = 0;// 列表的初始位置

    /**
     * The arguments are stored under the keys "tabName" and "businessId", which onCreateView reads
     * back; the album list and venue are not in the bundle and must be passed through the setters.
     */
    public static BizAlbumListFragment newInstance(String tabName, String businessId) {
        Bundle args = new Bundle();
        BizAlbumListFragment fragment = new BizAlbumListFragment();
        args.putString("tabName", tabName);
        args.putString("businessId", businessId);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Fills the inherited recyclerView field and creates delegateAdapter, so it must run before
     * setupAdapter.
     */
    private void initRecyclerView(View rootView) {
        recyclerView = rootView.findViewById(R.id.recycler_view);
        VirtualLayoutManager layoutManager = new VirtualLayoutManager(activity);
        recyclerView.setLayoutManager(layoutManager);

        delegateAdapter = new DmDelegateAdapter(layoutManager, false, getClass().getSimpleName());
        recyclerView.setAdapter(delegateAdapter);
    }

    public void setAlbumList(ArrayList<DishAlbumItem> albumList) {
        this.albumList = albumList;
    }

    public void setVenue(DealVenue venue) {
        this.venue = venue;
    }

    /**
     * Position 0 is skipped because the list already starts there; nothing happens before the
     * RecyclerView exists.
     */
    private void scrollToPosition(int position, int topMargin) {
        if (position > 0 && recyclerView != null) {
            RecyclerViewUtils.scrollToPositionWithOffset(recyclerView, position, topMargin);
        }
    }

    private void setupAdapter() {
        // Two spans per row; with auto-expand off, a lone item in the last row keeps its
        // single-column width instead of filling the row.
        GridLayoutHelper layoutHelper = new GridLayoutHelper(2);
        layoutHelper.setAutoExpand(false);
        // The same 3dp is used for the top margin and both gaps; at a density of 2 that is 6px.
        int space = DensityUtils.dp2px(3.0F);
        layoutHelper.setMargin(0, space, 0, 0);
        layoutHelper.setVGap(space);
        layoutHelper.setHGap(space);
        BizAlbumListAdapter listAdapter = new BizAlbumListAdapter(activity, layoutHelper);
        listAdapter.setAlbumList(albumList);
        listAdapter.setVenue(venue);

        LinkedList<DelegateAdapter.Adapter> adapters = new LinkedList<>();
        adapters.add(listAdapter);
        // Replaces any adapters set earlier with this single one.
        delegateAdapter.setAdapters(adapters);
        delegateAdapter.notifyDataSetChanged();
    }

    private void scrollToTargetItem() {
        // position counts every entry, nulls included, so it is the index in albumList; the first
        // match wins. For example, a target at index 3 scrolls to 3 with no offset, while a match
        // at index 0 causes no scroll.
        if (targetId > 0 && albumList != null) {
            // iterate over album list
            int position = 0;
            for (DishAlbumItem item : albumList) {
                if (item != null && item.getId() == targetId) {
                    scrollToPosition(position, 0);
                    break;
                }
                position++;
            }
        }
    }

    /**
     * Takes effect only if called before the view is first created.
     */
    public void setTargetId(int targetId) {
        this.targetId = targetId;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    protected void onMessage(Message msg) {
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onAttach(Activity context) {
        super.onAttach(context);
        this.activity = context;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Saved state takes precedence over the arguments.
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

        // The grid is built only on the first call; later changes to the album list, venue or
        // target are not applied to the cached view.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_biz_album_list, container, false);
            initRecyclerView(rootView);
            setupAdapter();

            // A target id takes precedence over a plain start position.
            if (targetId > 0) {
                // 滚动到目标item
                scrollToTargetItem();
            } else if (initialPosition > 0) {
                scrollToPosition(initialPosition, 0);
            }
        } else {
            // A view still attached to its old parent cannot be added to a new container, so it is
            // detached before being returned.
            if (rootView.getParent() != null) {
                ((ViewGroup) rootView.getParent()).removeView(rootView);
            }
        }

        return rootView;
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only the tab and business id are saved; the album list and venue are not restored with
        // the fragment.
        outState.putString("tabName", tabName);
        outState.putString("businessId", businessId);
    }

    /**
     * Region and venue name fall back to empty strings when no venue is set; a null businessId
     * would appear as "bid:null". Each tab has its own page-view prefix, and only the "all" tab
     * also passes the region name as a separate argument.
     */
    public void trackPhotoClick() {
        String regionName = "";
        String venueName = "";
        if (venue != null) {
            regionName = venue.getRegionName();
            venueName = venue.getName();
        }
        if ("all".equals(tabName)) {
            TrackingUtils.trackPageView(activity, "local-biz-photos-all" + TrackingUtils.formatSegment(regionName, true) + TrackingUtils.formatSegment("bid:" + businessId, true) + TrackingUtils.formatSegment(venueName, true), regionName, "");
        }
        if ("menu".equals(tabName)) {
            TrackingUtils.trackPageView(activity, "local-biz-photos-carte" + TrackingUtils.formatSegment(regionName, true) + TrackingUtils.formatSegment("bid:" + businessId, true) + TrackingUtils.formatSegment(venueName, true), "", "");
        }
        if ("post".equals(tabName)) {
            TrackingUtils.trackPageView(activity, "local-biz-photos-post" + TrackingUtils.formatSegment(regionName, true) + TrackingUtils.formatSegment("bid:" + businessId, true) + TrackingUtils.formatSegment(venueName, true), "", "");
        }
    }
}
