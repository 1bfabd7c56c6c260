/*
 * Feeds a RecyclerView of ranking sections from a list of RankHomeItem, with an optional header
 * from the base adapter and an optional footer that opens the full ranking. getItemViewType maps
 * each position to header, section or footer. onCreateViewHolder makes the matching holder, and
 * onBindViewHolder shifts the position past the header before filling a section. Each section
 * shows its category name and a three-column grid of deals; tapping a deal opens it and logs the
 * view. A tap on the whole row goes to the base adapter's item listener. The footer exists only
 * after setFooterItem.
 */
package com.draleren.expressnews.rank;

import com.draleren.expressnews.more.set.AppSettings;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.CalleTo.Common.ProtocalObserver;
import analytics.AnalyticsLogger;
import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.Deal;
import com.CalleTo.CalleTo.ProtocalProcess.Model.Others.RankHomeItem;
import ca.com.belvonor.android.R;
import com.mb.library.ui.adapter.BaseRecyclerAdapter;
import com.mb.library.ui.adapter.FooterItem;
import com.mb.library.ui.widget.MNoScrollGridView;
import com.draleren.expressnews.model.ForwardUtils;
import com.draleren.expressnews.more.set.SetUtils;

import java.util.ArrayList;

public class RankHomeContentAdapter extends BaseRecyclerAdapter<RankHomeItem> implements ProtocalObserver{
	protected FooterItem footerItem;
	public void setData(ArrayList<RankHomeItem> rankShow) {
		// Replaces the list reference only; nothing is redrawn until the caller notifies the
		// adapter.
		mDatas = rankShow;
	}

	public RankHomeContentAdapter(Activity aActivity, ArrayList<RankHomeItem> aDatas) {

		super(aActivity, aDatas);

	}
	@Override
	public int getItemCount(){
		// Adds one each for header and footer; a null list counts as zero. A header, a footer and
		// 3 items give 5.
		int count = 0;
		if(mHeaderView != null)count++;
		if(footerItem != null)count++;
		return (mDatas == null?0:mDatas.size())+count;
	}
	@Override
	protected int getResourceId() {
		return R.layout.belvonor_rank_home_list_layout;
	}

	public final static int ITEM = 1;
	// 0: header, 1: content item, 2: footer
	@Override
	public int getItemViewType(int position){
		// With a header, a footer and 3 items (count 5), position 0 is the header and 4 is the
		// footer. Positions 1 to 3 map to data indexes 0 to 2 and are ITEM. Any other position
		// falls back to 2.
		return position==0&&mHeaderView!=null?0:
				position==getItemCount()-1&&footerItem!=null?2:
						position-(mHeaderView!=null?1:0)>=0&&mDatas.size()>0&&position-(mHeaderView!=null?1:0)<mDatas.size()?ITEM:2;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType){
		// Header and item holders come from the base adapter; the footer inflates its own layout.
		switch (viewType) {
			case ITEM:
				try {
					return super.onCreateViewHolder(viewGroup, viewType);
				}catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case 0:
				try {
					return super.onCreateViewHolder(viewGroup, viewType);
				}catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case 2:
				try{
					View view = mInflater.inflate(R.layout.belvonor_rank_home_all_layout,null);
					return new FooterViewHolder(view);
				}catch (Exception e){
					e.printStackTrace();
				}
				break;
		}
		return null;
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		int type = getItemViewType(position);
		// nPosition is the data index: with a header, position 1 binds mDatas[0]. Header and
		// footer need no binding.
		final int nPosition = position -(mHeaderView==null?0:1);
		switch (type){  //绑定数据
			case 0:
			case 2:

				break;
			case ITEM:
			{
				try {
					onBindContentViewHolder(holder,nPosition);
				}catch (Exception e){
					e.printStackTrace();
				}
				break;
			}
		}
	}

	@Override
	protected void onBindContentViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
		ViewHolder aViewHolder = (ViewHolder) viewHolder;


		final RankHomeItem rankHomeItem = mDatas.get(position);
		aViewHolder.aTypeText.setText(rankHomeItem.categoryName);
		// A new grid adapter on each bind, so a recycled holder shows only this item's deals.
		aViewHolder.aItemLayout.setAdapter(new RankHomeAdapter(mContext,0,rankHomeItem.deals));

		aViewHolder.aItemLayout.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// This position is the grid cell, not the row, and it is logged 1-based.
				Deal deal = rankHomeItem.deals.get(position);

				Bundle extras = new Bundle();
				extras.putString("deal_view_rip",
						"chart_home");
				extras.putString("deal_view_rip_position",
						String.valueOf(position + 1));
				if (rankHomeItem != null) {
					extras.putString("deal_view_rip_value",
							rankHomeItem.categoryPath);
				}

				ForwardUtils.forward2DealDetail(mContext, deal, extras);
				AnalyticsLogger.onDealView(mContext, deal.dealId, "chart_home", "", "",
						"chart_home",
						String.valueOf(position + 1),
						rankHomeItem != null ? rankHomeItem.categoryPath : "",
						null, null);
			}
		});
		aViewHolder.mView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if(onItemClickListener !=null) {
					// Passes the data index as both position and id, with a null parent and view.
					onItemClickListener.onItemClick(null,null,position,position);
				}
			}
		});

		if(AppSettings.isNewsChannelEnabled(mContext)){
			aViewHolder.aAllLayoutText.setText("更多");
		}else{
			aViewHolder.aAllLayoutText.setText("More");
		}
	}

	@Override
	protected RecyclerView.ViewHolder onCreateItemHolderViewHolder(View view) {
		return new ViewHolder(view);
	}

	private void forwardAllRank() {
		Intent aIntent = new Intent(mContext, RankAct.class);
		// Always opens at the first category with a copy of the whole list; the cast below needs
		// mContext to be an Activity.
		aIntent.putExtra("index", 0);
		ArrayList<RankHomeItem> list = new ArrayList<RankHomeItem>(mDatas);
		aIntent.putExtra("data", list);
		((Activity)mContext).startActivity(aIntent);
	}

	static class ViewHolder extends RecyclerView.ViewHolder {
		public View mView;
		public TextView aTypeText;
		public TextView aAllLayoutText;
		public MNoScrollGridView aItemLayout;
		public ViewHolder(View view) {
			super(view);
			mView = view;
			aTypeText = (TextView) mView.findViewById(R.id.ad_type);

			aAllLayoutText = (TextView) mView.findViewById(R.id.see_all);
			aItemLayout = (MNoScrollGridView) mView.findViewById(R.id.hot_ad_list);
			// Grid setup and the divider line are done once per holder, not per bind.
			aItemLayout.setNumColumns(3);
			aItemLayout.setBackgroundResource(R.color.white);
			mView.findViewById(R.id.rank_home_item_line).setVisibility(View.VISIBLE);
		}
	}

	class FooterViewHolder extends RecyclerView.ViewHolder {
		TextView aAllText;

		public FooterViewHolder(View aView) {
			super(aView);
			aView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					forwardAllRank();
				}
			});
			aAllText = (TextView) aView.findViewById(R.id.see_all_text);
			aAllText.setTextColor(mContext.getResources().getColor(R.color.dm_gary_b));
			// Uses the no-argument form of the news-channel check, unlike the section binding.
			aAllText.setText(AppSettings.isNewsChannelEnabled()?"查看全部":"More");

		}
	}

	public void setFooterItem(FooterItem footeritem) {
		this.footerItem = footeritem;
	}

	public boolean hasFooterItem(){
		return footerItem != null;
	}

	public void setFooterText(CharSequence charSequence) {
		// Does nothing until a footer item is set.
		if(footerItem != null)
		footerItem.footerInfo = charSequence;
	}
	@Override
	public void onProtocalProcess(Object obj) {

	}

	@Override
	public void onProtocalSuccess(Object obj, Object extra) {

	}

	@Override
	public void onProtocalSuccessUI(Object obj, Object extra) {

	}

	@Override
	public void onProtocalError(Object errorCode, Object extra) {

	}
}
