/*
 * Builds the recommended-deals section shown under a deal: an inflated view holding a title,
 * separator lines and a non-scrolling list bound to RelatedDealsAdapter. Callers construct it, add
 * getRelatedView() to their layout, then call setDatas with each new list. Tapping a row opens
 * NewsDetailActivity for that deal and logs the view with its one-based position.
 */
package com.draleren.expressnews.dealdetail;

import com.draleren.expressnews.more.set.AppSettings;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import net.ApiCallback;
import analytics.AnalyticsLogger;
import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.DealDetail;
import ca.com.belvonor.android.R;
import com.mb.library.ui.widget.MNoScrollListView;
import com.draleren.expressnews.more.set.SetUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds the "related deals" section below a deal detail. The observer callbacks are empty; this
 * object is only passed to AnalyticsLogger as the listener.
 */
public class RelatedDealsLayout implements ApiCallback {
	
	private Context mContext;
	private View mainView;
	private TextView mTitleName;
	private MNoScrollListView mListView;
	private View	mLine;
	private View	mLine1;
	private View	mLine2;

	/**
	 * Copy of the last list passed to setDatas. The click handler reads deals from it by position,
	 * so it must match what the adapter shows.
	 */
	private ArrayList<DealDetail> aList=new ArrayList<DealDetail>();

	private RelatedDealsAdapter adapter;
    /**
     * Stays -1 unless set. It is handed to the adapter on construction and on every setDatas, so
     * each new list is reported for impressions from its first row.
     */
    private int impressionedIndex = -1;
    public void setImpressionedIndex(int impressionedIndex) {
		this.impressionedIndex = impressionedIndex;
	}

	private final static String TAG = RelatedDealsLayout.class.getSimpleName();
	
	public RelatedDealsLayout(Activity activity ){
		this.mContext=activity;
		adapter = new RelatedDealsAdapter(activity, 0, aList);
		adapter.setImpressionedIndex(impressionedIndex);
		initViews();
	}
	
	private void initViews() {
		// Inflated with no parent, so the owner attaches getRelatedView() itself. line and line_2
		// stay hidden; only line_1 follows the list's visibility.
		mainView = LayoutInflater.from(mContext).inflate(R.layout.subjecthot_view, null);
		mTitleName = (TextView) mainView.findViewById(R.id.title_name);
		mLine = mainView.findViewById(R.id.line);
		mLine1 = mainView.findViewById(R.id.line_1);
		mLine2 = mainView.findViewById(R.id.line_2);
		mLine.setVisibility(View.GONE);
		mLine2.setVisibility(View.GONE);
		mTitleName.setText(AppSettings.isNewsChannelEnabled(mContext)?"猜你喜欢":"Deals May You Like ");
		mListView = (MNoScrollListView) mainView.findViewById(R.id.sbuject_hotlist);
		mListView.setAdapter(adapter);
		mListView.setDividerHeight(0);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				
				DealDetail deal = aList.get(position);
				Intent intent = new Intent(mContext, NewsDetailActivity.class);
				intent.putExtra("dealId", deal.dealId);
				intent.putExtra("deal_view_rip", "deal_detail_recommend");
				// The rank is one-based: the first row sends "1".
				intent.putExtra("deal_view_rip_position", String.valueOf(position + 1));
				mContext.startActivity(intent);

				// 统计From Deal Detail Recommendation's deal view
				AnalyticsLogger.onDealView(mContext, deal.dealId, "deal_detail_recommend", "recommendations", "", "deal_detail_recommend", String.valueOf(position + 1), "", null, null);
			}
		});
	}

	public View getRelatedView() {
		return mainView;
	}
	
	public void setDatas(List<DealDetail> mList ) {
		// An empty list hides the title, the list and line_1 so the section takes no space; mList
		// must not be null.
		if(mList.size()<=0){
			mTitleName.setVisibility(View.GONE);
			mListView.setVisibility(View.GONE);
			mLine1.setVisibility(View.GONE);
		}
		else{
			mLine1.setVisibility(View.VISIBLE);
			mTitleName.setVisibility(View.VISIBLE);
			mListView.setVisibility(View.VISIBLE);
		}
		// aList holds the latest list passed in, while the adapter switches to mList itself.
		this.aList.clear();
		this.aList.addAll(mList);
		adapter.setImpressionedIndex(impressionedIndex);
		adapter.setDatas(mList);
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onResult(Object postParam, Object response) {

	}

	@Override
	public void onError(Object postParam, Object response) {

	}

	@Override
	public void onProgress(float progress) {

	}
}
