/*
 * Shows a horizontal strip of recommended local items under a title, and hides it unless more than
 * two items are supplied. Tapping the title logs an analytics event and opens the full list screen
 * for the current city. Tapping an item logs an event that depends on the item's type, then
 * forwards through the item's scheme. One mLocalExt list is passed to the adapter, cleared and
 * refilled by setDatas, and read by position in onItemClick.
 */
package com.draleren.expressnews.local.main.header;

import com.draleren.expressnews.more.set.AppSettings;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.CalleTo.Common.ProtocalObserver;
import analytics.AnalyticsLogger;
import com.CalleTo.CalleTo.ProtocalProcess.Model.local.LocalExt;
import ca.com.belvonor.android.R;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.mb.library.app.App;
import com.mb.library.ui.core.internal.ViewPagerTouchEventListener;
import com.draleren.expressnews.local.MyRecycleView;
import com.draleren.expressnews.local.main.MyLinearLayout;
import com.draleren.expressnews.model.ForwardUtils;
import com.draleren.expressnews.more.set.SetUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Horizontal recommendation strip. The view exists only after getLikeView, which must be called
 * before setDatas or setViewPagerTouchEventListener, since both use its views. The observer
 * callbacks exist only to receive AnalyticsLogger results.
 */
public class MayYouLikeLayout implements AdapterView.OnItemClickListener, ProtocalObserver
{
	private static final String TAG = MayYouLikeLayout.class.getSimpleName();

	private MayYouLikeAdapter mAdapter;
    private MyRecycleView mRecyclerView;
	private Activity mContext;
	private LayoutInflater mLayoutInflater;

	private View mView;
	/**
	 * Passed to the adapter created in getLikeView. setDatas clears and refills this same instance
	 * rather than assigning a new list.
	 */
	ArrayList<LocalExt> mLocalExt = new ArrayList<LocalExt>();
	/**
	 * City id and name start empty. They are sent as extras by the title click and appended to
	 * every event label.
	 */
	private String mCityId="";
    private String mCityName="";

	private TextView mTitle;

	private MyLinearLayout mGridviewBodyLayout;

	int firstVisiblePosition = 0;
	int lastVisiblePosition = 0;

	private View mImgAll;
	/**
	 * Left null when the application returns no tracker or the cast in the constructor throws.
	 */
	Tracker tracker;


	public MayYouLikeLayout(Activity activity){
		mContext = activity;
		mLayoutInflater = LayoutInflater.from(mContext);

        try
        {
            // A failed cast or lookup is only printed, and construction goes on without a tracker.
            App application = (App) mContext.getApplication();
            if (application != null) {
                tracker = application.getDefaultTracker();
            }
        } catch (Exception e)
        {
            e.printStackTrace();
        }
	}

    /**
     * The next setDatas call overwrites this value.
     */
    public void setmCityId(String aCityId)
    {
        mCityId = aCityId;
    }

	public View getLikeView(){
		// Each call inflates a new view, replaces every view field and builds a new adapter over
		// the same list. Later updates therefore reach only the most recently returned view.
		mView = mLayoutInflater.inflate(R.layout.may_youlike_recyclerview, null);

		mGridviewBodyLayout = (MyLinearLayout) mView.findViewById(R.id.gridview_body_layout);
		mGridviewBodyLayout.setVisibility(View.GONE);
		mImgAll = mView.findViewById(R.id.img_all);

		mRecyclerView = (MyRecycleView) mView.findViewById(R.id.recycler_view);

		LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
		linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
		//设置布局管理器
		mRecyclerView.setLayoutManager(linearLayoutManager);
		mRecyclerView.smoothScrollToPosition(0);

		mAdapter = new MayYouLikeAdapter(mContext, mLocalExt);
		mAdapter.setAllList(false);
		mRecyclerView.setAdapter(mAdapter);
		// Item taps are routed to onItemClick in this class.
		mAdapter.setOnItemClickListener(this);


		mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener(){
			@Override
			public void onScrollStateChanged(RecyclerView recyclerView, int newState)
			{
				super.onScrollStateChanged(recyclerView, newState);
			}

			@Override
			public void onScrolled(RecyclerView recyclerView, int dx, int dy)
			{
				super.onScrolled(recyclerView, dx, dy);
				firstVisiblePosition = linearLayoutManager.findFirstVisibleItemPosition();
				lastVisiblePosition = linearLayoutManager.findLastVisibleItemPosition();
			}
		});

		mTitle = (TextView) mView.findViewById(R.id.txt_gridview_links);
        // The title text follows AppSettings.isNewsChannelEnabled rather than a language argument.
        mTitle.setText(AppSettings.isNewsChannelEnabled(mContext) ? "猜你喜欢" :"May You Like");

		try {
			final View linksView = mView.findViewById(R.id.txt_gridview_links_view);
			ViewTreeObserver observer = mTitle.getViewTreeObserver();
			// The listener waits until the title has a measured height, then removes itself so the
			// bar is sized only once. API 16 and later use the newer removal method, and older
			// versions use the deprecated name.
			observer.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
				
				@Override
				public void onGlobalLayout() {
					if (mTitle.getMeasuredHeight() > 0) {
						if (Build.VERSION.SDK_INT >= 16) {
							mTitle.getViewTreeObserver().removeOnGlobalLayoutListener(this);
						} else {
							mTitle.getViewTreeObserver().removeGlobalOnLayoutListener(this);
						}
						// Size the side bar to the measured title height
						LinearLayout.LayoutParams linkslp = new LinearLayout.LayoutParams(
								(int) (2*App.density), (int) (mTitle.getMeasuredHeight() - 5*App.density));
						// The bar is 2 dp wide and 5 dp shorter than the title. With density 3 and
						// a 60 px title, it is 6 px wide and 45 px tall.
						linksView.setLayoutParams(linkslp);
    			   }
			   }
			});
		} catch (Exception e) {
			e.printStackTrace();
		}


		mImgAll.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});

		// The whole title row opens the full list, not only the title text.
		mView.findViewById(R.id.title_layout).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
                tracker.send(new HitBuilders.EventBuilder()
                        .setCategory("ui_action")
                        .setAction(mContext.getResources().getString(R.string.trackEvent_action_button_press))
                        .setLabel(mContext.getResources().getString(R.string.trackEvent_label_localhome_likeList_allpressed)
                                + mCityName)
                        .build());
                Intent in = new Intent(mContext, MayYouLikeListActivity.class);
                in.putExtra("mCityId", mCityId);
                in.putExtra("mCityName", mCityName);
                mContext.startActivity(in);

			}
		});


		return mView;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The adapter position indexes mLocalExt directly.
		LocalExt localDeal = mLocalExt.get(position);
		if(localDeal!=null){
			// getType must not return null, because a switch on a null String throws
			// NullPointerException.
			switch (localDeal.getType()){
				case "post":
				case "guide":
					// Post and guide items carry an article, and its id goes into custom dimension
					// 7. The local kinds below put the local deal id into dimension 2.
					tracker.send(new HitBuilders.EventBuilder().setCustomDimension(7, localDeal.getArticle().getId())
							.setCategory("ui_action")
							.setAction(mContext.getResources().getString(R.string.trackEvent_action_button_press))
							.setLabel(mContext.getResources().getString(R.string.trackEvent_label_localhome_likeList_cellpressed)
									+ mCityName)
							.build());
					break;
				case "deal":
					// The position is reported 1-based, so the first cell is sent as "1".
					AnalyticsLogger.onDealView(mContext,localDeal.getLocalDeal().dealId, "deal_detail_recommend",
							AnalyticsLogger.recommendations, "", "deal_detail_recommend", String.valueOf(position+1),
							"", new callback.ResponseCallback(), null);
					// deals are also tracked like local items
				case "local":
				case "local_guide":
				case "local_activity":
					tracker.send(new HitBuilders.EventBuilder().setCustomDimension(2, localDeal.getLocalDeal().dealId)
							.setCategory("ui_action")
							.setAction(mContext.getResources().getString(R.string.trackEvent_action_button_press))
							.setLabel(mContext.getResources().getString(R.string.trackEvent_label_localhome_likeList_cellpressed)
									+ mCityName)
							.build());
					break;
				// Other types send no event but are still forwarded below.
				default:
					break;

			}

			// Only deal items forward with the extra Bundle, and all other types forward with the
			// scheme alone.
			if ("deal".equals(localDeal.getType()))
			{
				// This passes the same source and 1-based position as the AnalyticsLogger call, so both
				// records match.
				Bundle b = new Bundle();
				b.putString("deal_view_rip", "deal_detail_recommend");
				b.putString("deal_view_rip_position", String.valueOf(position+1));
				ForwardUtils.forwardByScheme(mContext, localDeal.getScheme(), b);

			} else
			{
				ForwardUtils.forwardByScheme(mContext, localDeal.getScheme());
			}
		}

	}

   public MyRecycleView getRecyclerView(){
        return mRecyclerView;
    }

	public void setViewPagerTouchEventListener(ViewPagerTouchEventListener touchListener){
		if(touchListener!=null){
			mGridviewBodyLayout.setViewPagerTouchEventListener(touchListener);
		}
	}

    /**
     * City id and name are stored even when the list is too short to show.
     */
    public void setDatas(String aCityId, String aCityName, List<LocalExt> aList) {

        mCityId = aCityId;
        mCityName = aCityName;
        mLocalExt.clear();
        // More than two items are required: three items show the strip and two hide it. The list
        // was already cleared, so a short list leaves mLocalExt empty.
        if(aList != null && aList.size() > 2) {
            try {
                mGridviewBodyLayout.setVisibility(View.VISIBLE);

                mLocalExt.addAll(aList);
                if (mAdapter == null) {
                    mAdapter = new MayYouLikeAdapter(mContext, mLocalExt);
                    mAdapter.setAllList(false);
                    mRecyclerView.setAdapter(mAdapter);
                }
                // The adapter also receives aList directly and is then notified. The scroll back
                // to position 0 makes new data start at the first item.
                mAdapter.setDatas(aList);
                mAdapter.notifyDataSetChanged();
                mRecyclerView.smoothScrollToPosition(0);

                mImgAll.setVisibility(View.VISIBLE);
            }catch (Exception e){
                e.printStackTrace();
            }
        }else {
            mGridviewBodyLayout.setVisibility(View.GONE);
        }

    }

	/**
	 * Results of the AnalyticsLogger call are not used.
	 */
	@Override
	public void onProtocalSuccess(Object obj, Object extra) {

	}

	@Override
	public void onProtocalError(Object errorCode, Object extra) {

	}

	@Override
	public void onProtocalProcess(Object obj) {

	}

	@Override
	public void onProtocalSuccessUI(Object obj, Object extra) {

	}
}
