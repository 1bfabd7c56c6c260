/*
 * Builds and fills the header of a disclosure list screen: a banner, a horizontal strip of
 * featured disclosures, a tab row and a row of ranked author avatars. getmHeaderView must run
 * first, because it inflates the layout and creates the banner handler, adapters and view fields
 * that setmBlockbusterView, setData and setmRankLayout later use. The featured and author lists
 * live in fields handed to their adapters, and the setters clear and refill those lists in place
 * before notifying the adapters. Taps on featured items open different activities depending on the
 * item's state strings.
 */
package com.draleren.expressnews.shoppingguide.disclosure;

import android.app.Activity;
import android.content.Intent;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.CalleTo.Common.ProtocalObserver;
import analytics.AnalyticsLogger;
import com.CalleTo.CalleTo.ProtocalProcess.Model.Disclosure.DisclosureDetail;
import com.CalleTo.CalleTo.ProtocalProcess.Model.Disclosure.DisclosureRank;
import com.CalleTo.CalleTo.ProtocalProcess.Model.Others.BannerExt;
import ca.com.belvonor.android.R;
import com.mb.library.app.App;
import com.mb.library.ui.core.internal.ReplyCallback;
import com.mb.library.ui.widget.MNoScrollGridView;
import com.draleren.expressnews.banner.BelvonorBannerHandler;
import com.draleren.expressnews.dealdetail.NewsDetailActivity;
import com.draleren.expressnews.local.MyRecycleView;
import com.draleren.expressnews.local.main.MyLinearLayout;
import com.draleren.expressnews.pribenex.detail.UserHeadAdapter;

import java.util.ArrayList;
import java.util.List;

public class DisclosureMainHeaderLayout implements ProtocalObserver {

    private Activity mActivity;
    private LayoutInflater mLayoutInflater;
    private View mHeaderView;
    View.OnClickListener listener;

    private MyRecycleView mRecyclerView;
    private DisclosureRecyclerAdapter mAdapter;
    ArrayList<DisclosureDetail> mDatas = new ArrayList<>();
    /**
     * Only slots 0 and 1 are filled in getmHeaderView, so slot 2 stays null for callers of
     * getTabsView.
     */
    private TextView[] mTabs = new TextView[3];
    private LinearLayout mTabLayout;
    private LinearLayout mRankLayout;
    private MNoScrollGridView mSharedGridView;
    private UserHeadAdapter mSharedAdapter = null;
    /**
     * Refilled in place by setData, so the reference given to mSharedAdapter in getmHeaderView
     * stays current.
     */
    final ArrayList<DisclosureRank> mAuthors =  new ArrayList<DisclosureRank>();;

    private BelvonorBannerHandler mADHandler;

    /**
     * Only stores its arguments; no views exist until getmHeaderView is called.
     */
    DisclosureMainHeaderLayout(Activity activity,View.OnClickListener lis){
        mActivity = activity;
        mLayoutInflater = LayoutInflater.from(mActivity);
        listener = lis;
    }

    /**
     * Returns null until getmHeaderView has run.
     */
    public LinearLayout getHeaderTabView(){
        return mTabLayout;
    }

    public TextView[] getTabsView(){
        return mTabs;
    }
    /**
     * Every call inflates a fresh header and overwrites all view and adapter fields, so earlier
     * views stop receiving updates.
     */
    public View getmHeaderView(){
        mHeaderView = mLayoutInflater.inflate(R.layout.disclosure_main_header_layout, null);
        //banner
        mADHandler = new BelvonorBannerHandler(mActivity);
        View bannerView = mADHandler.getBannerView();
        LinearLayout mBanner = (LinearLayout) mHeaderView.findViewById(R.id.banner_layout);
        // Clears whatever the layout already holds so the banner is its only child.
        mBanner.removeAllViews();
        mBanner.addView(bannerView);


        mBlockbusterView = (MyLinearLayout) mHeaderView.findViewById(R.id.blockbusters_layout);
        RelativeLayout mBlockbusterTitleLayout = (RelativeLayout) mHeaderView.findViewById(R.id.blockbusters_title_layout);
        mBlockbusterTitleLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mActivity.startActivity(new Intent(mActivity, BlockbustersActivity.class));
            }
        });
        // Stays hidden until setmBlockbusterView receives a non-empty list.
        mBlockbusterView.setVisibility(View.GONE);
        mRecyclerView = (MyRecycleView) mHeaderView.findViewById(R.id.recycler_view);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mActivity);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mRecyclerView.smoothScrollToPosition(0);


        mAdapter = new DisclosureRecyclerAdapter(mActivity, mDatas);
        mAdapter.setViewType(1);
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position indexes mDatas directly, the same list the adapter was built with.
                DisclosureDetail detail = mDatas.get(position);
                // Routing is checked in order: block or nonreviewed opens the browse screen for a
                // result with request code 30000. index plus published opens the plain deal detail
                // and logs a view. index with any other cnState, or pass, reviewed or user, opens
                // the detail with type disclosure. Any other state does nothing.
                if ("block".equals(detail.disclosureState) || "nonreviewed".equals(detail.disclosureState)) {
                    Intent inEdit=new Intent(mActivity,BrowseDisclosureActivity.class);
                    inEdit.putExtra("id", detail.dealId);
                    mActivity.startActivityForResult(inEdit, 30000);
                } else if ("index".equals(detail.disclosureState) && "published".equals(detail.cnState)) {
                    Intent inEdit = new Intent(mActivity, NewsDetailActivity.class);
                    inEdit.putExtra("dealId", detail.dealId);
                    mActivity.startActivity(inEdit);
                    // The rank is logged one-based, so the first card is reported as "1".
                    AnalyticsLogger.onDealView(mActivity, detail.dealId, AnalyticsLogger.disclosureHome, "", "", AnalyticsLogger.disclosureHome, String.valueOf(position+1), "", null, null);
                } else if ("index".equals(detail.disclosureState) || "pass".equals(detail.disclosureState) || "reviewed".equals(detail.disclosureState) || "user".equals(detail.disclosureState)) {
                    Intent inEdit = new Intent(mActivity, NewsDetailActivity.class);
                    inEdit.putExtra("type", "disclosure");
                    inEdit.putExtra("dealId", detail.dealId);
                    mActivity.startActivity(inEdit);
                }
            }
        });

        // The cast requires the recycler's parent to be a LinearLayout; the null check skips
        // resizing when no params are set.
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mRecyclerView.getLayoutParams();
        if(lp!=null){
            lp.width = LinearLayout.LayoutParams.MATCH_PARENT;
            // Height is screen width divided by 1.4 plus 20.5 dp, e.g. width 1080 at density 3
            // gives 771.4 + 61.5 = 832.9, truncated to 832 px.
            lp.height = (int) (App.screenWidth/1.4f+20.5*App.density);
            mRecyclerView.setLayoutParams(lp);
        }

        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

            }
        });

        mTabLayout = (LinearLayout) mHeaderView.findViewById(R.id.discl_tab_layout);
        mTabs[0] = (TextView) mHeaderView.findViewById(R.id.disclosure_news);
        mTabs[1] = (TextView) mHeaderView.findViewById(R.id.disclosure_tabs);
        // The icon and the second tab share the click listener passed to the constructor, so the
        // owner tells them apart by view.
        mHeaderView.findViewById(R.id.disclosure_tabs_icon).setOnClickListener(listener);
        mTabs[1].setOnClickListener(listener);
        mRankLayout = (LinearLayout) mHeaderView.findViewById(R.id.rank_layout);
        mRankLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mActivity.startActivity(new Intent(mActivity,DisclosureRankActivity.class));
            }
        });
        // Stays hidden until setData receives at least one author.
        mRankLayout.setVisibility(View.GONE);

        mSharedGridView = (MNoScrollGridView) mHeaderView.findViewById(R.id.user_shared_gridview);
        mSharedAdapter = new UserHeadAdapter(mActivity, 0, null, 4, new ReplyCallback() {
            @Override
            public void onClick(int index) {

            }
        });
        // mAuthors is still empty here; setData fills it later.
        mSharedAdapter.setRankData(mAuthors);
        mSharedGridView.setAdapter(mSharedAdapter);
        return  mHeaderView;
    }

    public MyRecycleView getRecyclerView() {
        return mRecyclerView;
    }

    /**
     * Requires getmHeaderView first, since mAdapter and mBlockbusterView are created there. An
     * empty list hides the section but still notifies the adapter.
     */
    public void setmBlockbusterView(List<DisclosureDetail> mBlockbuster){
        mDatas.clear();
        mDatas.addAll(mBlockbuster);
        if(mDatas.size()>0){
            mBlockbusterView.setVisibility(View.VISIBLE);
            mAdapter.setViewType(1);
        }else{
            mBlockbusterView.setVisibility(View.GONE);
        }
        mAdapter.notifyDataSetChanged();
    }

    public void setmRankLayout() {
        int numCol = mSharedAdapter.getCount();
        // Side length is the avatar count times 42 dp, e.g. 4 avatars at density 2 gives 336 px,
        // applied to both width and height.
        int mGridWidth =(int) (numCol*42*App.density);

        // Unlike the recycler's params, these are not null-checked, and the parent must be a
        // LinearLayout.
        LinearLayout.LayoutParams params=(LinearLayout.LayoutParams) mSharedGridView.getLayoutParams();
        params.width = mGridWidth;
        params.height = mGridWidth;
        mSharedGridView.setLayoutParams(params);
    }

    /**
     * Banner and author updates share one try block, so any exception, such as addAll throwing on
     * a null authors list, is printed and the remaining steps are skipped.
     */
    public void setData(List<BannerExt> mBanner, List<DisclosureRank> authors) {
        try {
            mADHandler.showAdBannerExt(mBanner);

            mAuthors.clear();
            mAuthors.addAll(authors);
            mSharedAdapter.setRankData(mAuthors);
            if(mAuthors.size()>0){
                mRankLayout.setVisibility(View.VISIBLE);
                mSharedAdapter.notifyDataSetChanged();
                // The count is read after the first notify, and the column count is set to it so
                // all avatars sit in a single row.
                int numCol = mSharedAdapter.getCount();
                setmRankLayout();
                mSharedGridView.setNumColumns(numCol);

                mSharedAdapter.notifyDataSetChanged();
            }else{
                mRankLayout.setVisibility(View.GONE);
            }
        }catch(Exception e){
            e.printStackTrace();
        }
    }
    /**
     * The observer callbacks are all empty, so registering this object reacts to nothing.
     */
    @Override
    public void onProtocalProcess(Object obj) {

    }

    @Override
    public void onProtocalSuccess(Object obj, Object extra) {

    }

    @Override
    public void onProtocalError(Object errorCode, Object extra) {

    }

    @Override
    public void onProtocalSuccessUI(Object obj, Object extra) {

    }

    /**
     * Assigned in getmHeaderView and shown or hidden by setmBlockbusterView.
     */
    MyLinearLayout mBlockbusterView;
}
