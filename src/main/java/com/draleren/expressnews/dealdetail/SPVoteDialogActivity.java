/*
 * Full-screen pager of SP tabs for a deal vote, with one SPVoteDialogFragment per DealSp. onCreate
 * reads the vote state from intent extras and the SP data from DataHolder, then initViews wires up
 * the pager and subscribes to EventBus. A matching SpVoteEvent marks the vote as done and rebuilds
 * spItems and spVoteSps from the response. refreshPages then rebuilds the adapter, the indicator
 * and the selection, in that order. The page callback keeps currentIndex current, so a rebuild
 * returns to the tab the user was on.
 */
package com.draleren.expressnews.dealdetail;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import bus.EventBus;

import ca.com.belvonor.android.R;

import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.DealSp;
import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.SpVoteResponse;
import com.belvonor.android.databinding.LayoutSpMagicBinding;
import com.mb.library.ui.slideback.SlideBackAppCompatActivity;
import com.mb.library.utils.DataHolder;
import com.mb.library.utils.ScreenUtils;
import com.mb.library.utils.TabIndicatorHelper2Kt;
import com.draleren.expressnews.analytics.AnalyticsTracker;
import com.draleren.expressnews.dealdetail.fragment.SPVoteDialogFragment;

import io.reactivex.rxjava3.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;


import vote.SpVoteEvent;

public class SPVoteDialogActivity extends SlideBackAppCompatActivity {

    private ImageView headerImage;
    private ImageView footerImage;
    private MagicIndicator magicIndicator;
    private ViewPager2 viewPager;
    private ArrayList<DealSp> spItems = new ArrayList<>();
    private LayoutSpMagicBinding binding;

    private final ArrayList<String> tabTitles = new ArrayList<>();
    private Disposable disposable;
    /**
     * SP details keyed by SP id, passed by reference to every fragment the adapter creates.
     */
    private HashMap<String, SpVoteResponse.SpGroup.SpItem> spVoteSps = new HashMap<>();
    /**
     * Tab to show: set from the intent, then updated on each page change.
     */
    private int currentIndex = 0;
    private int selectNum = 0;
    private String coupon;//投票对应的coupon
    private String dealId;//投票odeal id
    private int eventId;
    private int voteStatus = 1;//用户投票状态1:未参与投票 2:用户投票完成 3:投票结束
    private int rankingNum =-1;//用户排名

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = LayoutSpMagicBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        if (ScreenUtils.hasStatusBarHeight(this)) {
            // The tab bar grows to the status bar height plus dip44 and is padded down by the
            // status bar height, so its tabs sit below the translucent status bar.
            View statusBarView = binding.tabLayout;
            int statusBarHeight = getStatusBarHeight();
            ViewGroup.LayoutParams params = statusBarView.getLayoutParams();
            params.height = statusBarHeight + getResources().getDimensionPixelSize(R.dimen.dip44);
            statusBarView.setPadding(0, getStatusBarHeight(), 0, 0);
            setStatusBarTranslucent(true);
        }

        // Each field keeps its initializer when its extra is absent; the getIntExtra defaults
        // apply only when the key exists with a non-int value.
        Intent intent = getIntent();
        if (intent.hasExtra("mEventId")) {
            eventId = intent.getIntExtra("mEventId", this.hashCode());
        }
        if (intent.hasExtra("currListViewsIndex")) {
            currentIndex = intent.getIntExtra("currListViewsIndex", 0);
        }
        if (intent.hasExtra("selectNum")) {
            selectNum = intent.getIntExtra("selectNum", 3);
        }
        if (intent.hasExtra("rankingNum")) {
            rankingNum = intent.getIntExtra("rankingNum",-1);
        }
        if (intent.hasExtra("voteStatus")) {
            voteStatus = intent.getIntExtra("voteStatus", 1);
        }
        // The extra holds only a DataHolder key; the map itself is fetched from DataHolder under
        // that key.
        if (intent.hasExtra("mapSpVoteSps")) {
            String key = intent.getStringExtra("mapSpVoteSps");
            spVoteSps = (HashMap<String, SpVoteResponse.SpGroup.SpItem>) DataHolder.getInstance().get(key);
        }
        if (intent.hasExtra("coupon")) {
            coupon = intent.getStringExtra("coupon");
        }
        if (intent.hasExtra("dealId")) {
            dealId = intent.getStringExtra("dealId");
        }
        // The SP list is read from DataHolder under "spGroups" whether or not any extra was
        // passed.
        spItems = (ArrayList<DealSp>) DataHolder.getInstance().get("spGroups");
        System.gc();
        initViews();
    }

    @Override
    protected void onDestroy() {
        if (disposable != null) {
            disposable.dispose();
            disposable = null;
        }
        super.onDestroy();
    }

    private void onVoteEvent(Object o) throws Throwable {
        if (o instanceof SpVoteEvent) {
            SpVoteEvent event = (SpVoteEvent) o;
            // Events carrying another event id are dropped, as are events without data.
            if (event.getEventId() != eventId) {
                return;
            }
            if (event.getData() == null) {
                return;
            }
            // The status moves to 2 before the pages are rebuilt, so the new fragments are created
            // with it.
            voteStatus = 2;
            applySpGroups(event.<SpVoteResponse>getData());
            refreshPages();
        }
    }

    private void applySpGroups(SpVoteResponse res) {
        // A response without a group list leaves both collections untouched. An empty group list
        // instead clears them and leaves no tabs.
        if (res.getSpGroups() == null) {
            return;
        }
        //当前DealSps的副本
        List<SpVoteResponse.SpGroup> spGroups = res.getSpGroups();
        // Copied first, because spItems is cleared in place and then refilled from this copy.
        List<DealSp> sourceDealSps = new ArrayList<>(spItems);
        //重置 分组/SP明细
        spVoteSps.clear();
        spItems.clear();
        //投票返回的 可投票Sp id列表
        List<String> spGroupIds = new ArrayList<>();
        if (spGroups != null && spGroups.size() > 0) {
            //循环获取该次投票可进行操作的SP
            for (SpVoteResponse.SpGroup entry : spGroups) {
                spGroupIds.add(entry.getId());
                for (SpVoteResponse.SpGroup.SpItem item : entry.getSps()) {
                    spVoteSps.put(item.getId(), item);
                }
            }
            //遍历所有SP，依据可投票SP列表，显示投票操作状态
            for (DealSp entry : sourceDealSps) {
                // Matching compares DealSp ids with group ids. With groups "a" and "b" and items a
                // and c, a is replaced by entry.clone() with isVote set, c is kept as it is, and
                // the order is unchanged.
                if (spGroupIds.contains(entry.id)) {
                    DealSp sp = entry.clone();
                    sp.isVote = true;
                    spItems.add(sp);
                } else {
                    spItems.add(entry);
                }
            }
        }
    }

    private void setupAdapter() {
        // Titles are rebuilt in the same order as spItems, so tab i names page i.
        tabTitles.clear();
        for (DealSp entry : spItems) {
            tabTitles.add(entry.name);
        }
        // A new adapter is set on every refresh, so each page fragment is created again with the
        // current voteStatus, selectNum and map.
        viewPager.setAdapter(new FragmentStateAdapter(this) {

            @NonNull
            @Override
            public Fragment createFragment(int position) {
                DealSp item = spItems.get(position);
                SPVoteDialogFragment fragment = SPVoteDialogFragment.newInstance(dealId, voteStatus, selectNum, coupon,eventId);
                fragment.updateVoteData(item, spVoteSps);
                return fragment;
            }

            @Override
            public int getItemCount() {
                return spItems.size();
            }
        });
    }

    private void selectCurrentTab() {
        // Restores currentIndex after the adapter swap; the indicator is also told directly so it
        // matches.
        viewPager.setCurrentItem(currentIndex);
        magicIndicator.onPageSelected(currentIndex);
    }

    private void bindIndicator() {
        TabIndicatorHelper2Kt.setupIndicator(magicIndicator, viewPager, tabTitles.toArray(new String[tabTitles.size()]));
    }

    /**
     * Order matters: the indicator is built from the pager and the titles that setupAdapter fills,
     * and selection comes last so both show the same tab.
     */
    private void refreshPages() {
        if (spItems == null) {
            return;
        }
        setupAdapter();
        bindIndicator();
        selectCurrentTab();
    }

    @Override
    protected void initViews() {
        viewPager = binding.viewPager;
        headerImage = binding.btnRankCategory;
        magicIndicator = binding.magicIndicator;
        footerImage = binding.btnRankCategory2;

        headerImage.setVisibility(View.GONE);
        footerImage.setVisibility(View.VISIBLE);
        magicIndicator.setPadding(0,0,0,0);
        // Each selection logs an award or a vote click depending on whether voteStatus is 3. It
        // also stores the index for later rebuilds and allows slide-back only on the first tab.
        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                if (3 == voteStatus){
                    // 奖励单列表详情底部切换tab 点击量
                    AnalyticsTracker.trackEvent("dm-sp-click", "click-dm-awarddetail-floatbar", "spawarddetail");
                }else {
                    // 投票列表详情底部投票栏 点击量
                    AnalyticsTracker.trackEvent("dm-sp-click", "click-dm-votedetail-floatbar", "spvotedetail");
                }
                currentIndex = position;
                setSlideBackEnabled(position == 0);
            }
        });
        // Events are delivered on the main thread, so onVoteEvent can change the lists and views
        // directly; errors are only printed. The subscription is disposed in onDestroy.
        disposable = EventBus.getInstance().toObservable().observeOn(AndroidSchedulers.mainThread()).subscribe(o -> onVoteEvent(o), Throwable::printStackTrace);
        refreshPages();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The page view name depends on voteStatus: 3 reports the award detail, any other value
        // the vote detail.
        if (3 == voteStatus){
            // 详情数据上报
            AnalyticsTracker.trackPageView("dm-sp-awarddetail");
        }else {
            // 详情数据上报
            AnalyticsTracker.trackPageView("dm-sp-votedetail");
        }
    }

}
