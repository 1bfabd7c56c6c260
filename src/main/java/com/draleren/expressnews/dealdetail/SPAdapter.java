/*
 * Adapts a list of DealDetailSp items for a list view; in view type 1 it packs them two per row,
 * as left and right cells, with a collapsed mode of at most three rows and an expanded mode
 * switched by showAll. getCount sizes the rows from mDatas, and getView routes to getGridView,
 * which inflates or reuses a row, caches its views in a ViewHolder and fills each cell through
 * setDataL and setDataR. Each cell's click handler reports analytics, logs against mDealId through
 * sendLog and then hands the buy URL to ForwardUtils, falling back to doBuy.
 */
package com.draleren.expressnews.dealdetail;

import com.draleren.expressnews.more.set.AppSettings;
import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StrikethroughSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import net.ApiCallback;
import analytics.AnalyticsLogger;
import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.DealDetailSp;
import ca.com.belvonor.android.R;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.mb.library.app.App;
import com.mb.library.sdk.EventSdkHelper;
import com.mb.library.ui.adapter.BaseAdapter;
import com.mb.library.ui.core.internal.ReplyCallback;
import com.draleren.expressnews.model.ForwardUtils;
import com.draleren.expressnews.more.set.SetUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class SPAdapter extends BaseAdapter<DealDetailSp> implements ApiCallback{

	private int mMaxLine = 3;
	/**
	 * Selects between the collapsed and the full row count in getCount; changed only through
	 * showAll.
	 */
	private boolean mShowAll = false;
	/**
	 * Screen width in pixels, replaced in the constructor; it drives the icon size and the title
	 * width.
	 */
	private int widthScreen = 320;
	/**
	 * Display density, used to turn the 60-unit margin in the icon size into pixels.
	 */
	private float mDensity = 1.0f;

	private ReplyCallback mCallback;
	private String mDealId = "";

	/**
	 * Layout mode; 1 selects the two-column grid, the only mode getView renders.
	 */
	private int mViewType;

	/**
	 * Screen width and density are read once here, and datas becomes mDatas as the backing list by
	 * reference.
	 */
	public SPAdapter(Context context, int textViewResourceId, ArrayList<DealDetailSp> datas, int viewType)
	{
		super(context, textViewResourceId);
		widthScreen = context.getResources().getDisplayMetrics().widthPixels;
		mDensity = context.getResources().getDisplayMetrics().density;
		mViewType = viewType;
		mDatas = datas;
	}
	/**
	 * Deal id reported by sendLog; while it is empty, sendLog logs nothing.
	 */
	public void setDealId(String dealid){
		mDealId = dealid;
	}
	/**
	 * In grid mode this returns rows, not items. With 7 items, expanded gives 7/2 + 7%2 = 4 rows
	 * and collapsed gives 7/2 = 3 rows; with 10 items collapsed, 10/2 = 5 > 3, so 3 rows. Other
	 * modes return the item count, or 0 for a null list.
	 */
	public int getCount()
	{
		int size = 3;
		if(mViewType == 1){
			if(mShowAll){
				size = mDatas.size() / 2 + mDatas.size() % 2;
			}else{
				// collapsed grid shows at most three rows
				if((mDatas.size() / 2) > 3){
					size = 3;
				}else{
					size = mDatas.size() / 2;
				}
			}
		}else{
			size = (mDatas == null) ? 0 : mDatas.size();
		}
		return size;
	}

	/**
	 * The redraw makes getCount's new row count take effect.
	 */
	public void showAll(boolean showAll){
		mShowAll = showAll;
		notifyDataSetChanged();
	}


    @Override
    protected Object setUpView(View aView){
        return new ViewHolder();
    }

    @Override
    protected void setViewData(Object aViewHolder, Object aEntity) {

    }

    /**
     * Only view type 1 builds a row; for any other type the given convertView is returned
     * unchanged.
     */
    protected View getView(int position, View convertView){
		switch (mViewType){
			case 1:
				convertView = getGridView(position, convertView);
				break;
		}
		return convertView;
	}

	/**
	 * Row position maps to item position*2 for the left cell and position*2+1 for the right cell.
	 */
	private View getGridView(int position, View convertView){
		ViewHolder aViewHolder;
		if (convertView == null) {
			convertView = (View) getConvertViewbyId(ca.com.belvonor.android.R.layout.belvonor_detail_sp_item_layout);
			aViewHolder = new ViewHolder();
			aViewHolder.spL = (android.widget.LinearLayout) convertView.findViewById(R.id.sp_1_l);
			aViewHolder.spR = (android.widget.LinearLayout) convertView.findViewById(R.id.sp_1_r);
			aViewHolder.spIconL = (ImageView) convertView.findViewById(R.id.sp_icon_1_l);
			aViewHolder.spIconR = (ImageView) convertView.findViewById(R.id.sp_icon_1_r);
			// Both icons are made square, each half of the screen width minus 60 density units: at
			// 1080 px and density 3, (1080 - 180)/2 = 450 px. The left icon's params object is set
			// on both icons, and this happens only when a row is inflated.
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) aViewHolder.spIconL.getLayoutParams();
			if(params != null){
				int imageW = (int)((widthScreen - 60 * mDensity)/2);
				params.width = imageW;
				params.height = imageW;
				aViewHolder.spIconL.setLayoutParams(params);
				aViewHolder.spIconR.setLayoutParams(params);
			}
			aViewHolder.spPriceLayoutL = (android.widget.LinearLayout) convertView.findViewById(R.id.sp_price_layout_l);
			aViewHolder.spPriceLayoutR = (android.widget.LinearLayout) convertView.findViewById(R.id.sp_price_layout_r);
			aViewHolder.spNowPriceL = (TextView) convertView.findViewById(R.id.sp_now_price_1_l);
			aViewHolder.spNowPriceR = (TextView) convertView.findViewById(R.id.sp_now_price_1_r);
			aViewHolder.spOldPriceL = (TextView) convertView.findViewById(R.id.sp_old_price_1_l);
			aViewHolder.spOldPriceR = (TextView) convertView.findViewById(R.id.sp_old_price_1_r);
			aViewHolder.spTitleL = (TextView) convertView.findViewById(R.id.sp_title_l);
			aViewHolder.spTitleR = (TextView) convertView.findViewById(R.id.sp_title_r);
			// The tag lets reused rows skip the view lookups and take the else branch.
			convertView.setTag(aViewHolder);
		} else {
			aViewHolder = (ViewHolder) convertView.getTag();
		}
		setDataL(aViewHolder, mDatas.get(position * 2));
		// The last row of an odd-length list has no right item; its cell is made INVISIBLE, which
		// still keeps its space in the layout.
		if(position * 2 + 1 < mDatas.size()){
			aViewHolder.spR.setVisibility(View.VISIBLE);
			setDataR(aViewHolder, mDatas.get(position * 2 + 1));
		}else
		{
			aViewHolder.spR.setVisibility(View.INVISIBLE);
		}
		return convertView;
	}

	/**
	 * Fills the left cell; setDataR repeats the same steps on the right cell's views, so a change
	 * to one needs the matching change in the other.
	 */
	private void setDataL(ViewHolder viewHolder, DealDetailSp sp){
		final DealDetailSp aSp = sp;

		ImageLoader.getInstance().displayImage(aSp.imgUrl, viewHolder.spIconL, options);

		// Three cases: no prices and no subtitle hides the price layout, any price shows the price
		// line, and otherwise the subtitle takes the price line.
		if ((TextUtils.isEmpty(aSp.currentPrice) && TextUtils.isEmpty(aSp.originalPrice))
				&& TextUtils.isEmpty(aSp.subTitle)){
			viewHolder.spPriceLayoutL.setVisibility(View.GONE);
		} else if(!(TextUtils.isEmpty(aSp.currentPrice) && TextUtils.isEmpty(aSp.originalPrice))){
			viewHolder.spPriceLayoutL.setVisibility(View.VISIBLE);
			// With a current price the line shows it in red at sp15, then, when present, two
			// spaces and the original price in grey, struck through, at sp12; current 19.99 and
			// original 29.99 give "19.99  29.99" with only the second number struck.
			if(!TextUtils.isEmpty(aSp.currentPrice)){
				StringBuffer sb1 = new StringBuffer();
				sb1.append((!TextUtils.isEmpty(aSp.currentPrice)) ? aSp.currentPrice : "");
				SpannableStringBuilder ssb1 = new SpannableStringBuilder(sb1);
				ssb1.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.color_e5515f)),   0,sb1.length(),   Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				int textSize1 = (int) mContext.getResources().getDimension(R.dimen.sp15);
				ssb1.setSpan(new AbsoluteSizeSpan(textSize1),  0,   sb1.length(),   Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

				StringBuffer sb2 = new StringBuffer();
				SpannableStringBuilder ssb2 = new SpannableStringBuilder();

				if(!TextUtils.isEmpty(aSp.originalPrice)){
					sb2.append((!TextUtils.isEmpty(aSp.originalPrice)) ? aSp.originalPrice : "");
					ssb2.append(sb2);
					ssb2.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.color_b3b3b3)),   0,sb2.length(),   Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					ssb2.setSpan(new StrikethroughSpan(),  0,   sb2.length(),   Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					int textSize2 = (int) mContext.getResources().getDimension(R.dimen.sp12);
					ssb2.setSpan(new AbsoluteSizeSpan(textSize2),  0,   sb2.length(),   Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				}

				SpannableStringBuilder ssb = new SpannableStringBuilder();
				ssb.append(ssb1);
				if(ssb2.length() > 0){
					ssb.append("  ");
					ssb.append(ssb2);
				}
				viewHolder.spNowPriceL.setText(ssb);
				// Both prices share the one TextView, so the old-price view is cleared and a
				// recycled row shows no stale text.
				viewHolder.spOldPriceL.setText("");
			}else{
				StringBuffer sb1 = new StringBuffer();
				sb1.append((!TextUtils.isEmpty(aSp.originalPrice)) ? aSp.originalPrice : "");
				SpannableStringBuilder ssb1 = new SpannableStringBuilder(sb1);
				ssb1.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.color_e5515f)),   0,sb1.length(),   Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				int textSize1 = (int) mContext.getResources().getDimension(R.dimen.sp15);
				ssb1.setSpan(new AbsoluteSizeSpan(textSize1),  0,   sb1.length(),   Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

				viewHolder.spNowPriceL.setText(ssb1);
				viewHolder.spOldPriceL.setText("");
			}

		} else{
			// no prices: show the subtitle in the price line
			viewHolder.spPriceLayoutL.setVisibility(View.VISIBLE);
			viewHolder.spNowPriceL.setText(aSp.subTitle);
			viewHolder.spOldPriceL.setText("");
		}

		// Title width is fixed at a third of the screen width, for example 360 px on a 1080 px
		// screen.
		if (!TextUtils.isEmpty(aSp.title)) {
			viewHolder.spTitleL.setVisibility(View.VISIBLE);
			viewHolder.spTitleL.setWidth(widthScreen / 3);
			viewHolder.spTitleL.setText(aSp.title);
		} else {
			viewHolder.spTitleL.setVisibility(View.GONE);
		}
		// The listener is replaced on every bind, so a recycled row acts on its current item.
		viewHolder.spL.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				{
					// Sends an analytics event with the item id in custom dimension 6 and the
					// title as label, then an add-to-cart event.
					Tracker aTracker = App.getInstance().getDefaultTracker();
					aTracker.send(new HitBuilders.EventBuilder()
							.setCustomDimension(6, aSp.id)
							.setCategory("DealBuy")
							.setAction("dp")
							.setLabel(aSp.title)
							.build());
					EventSdkHelper.logAddToCart(mContext,aSp.id,"deal",aSp.title);
				}
				sendLog(aSp.id,AnalyticsLogger.txtImgButton);
				// ForwardUtils gets the URL first; only when it returns false is the URL opened as
				// a web page through doBuy.
				if (!ForwardUtils.parserDealUrl(aSp.buyUrl, mContext))
					doBuy(aSp.buyUrl);
			}
		});
	}

	/**
	 * Logs a click on the detail page with mDealId as the deal and id as the clicked item; it is
	 * skipped until setDealId has given a non-empty id.
	 */
	private void sendLog(String id,String fromObj){
		if (!TextUtils.isEmpty(mDealId)) {
			AnalyticsLogger api = new AnalyticsLogger(mContext);
			api.logDealAction(AnalyticsLogger.dealClick,mDealId, AnalyticsLogger.dealDetail,fromObj,id,null,null);
		}
	}
	/**
	 * Mirror of setDataL for the right-hand views; the price cases are the same.
	 */
	private void setDataR(ViewHolder viewHolder, DealDetailSp sp){
		final DealDetailSp aSp = sp;
		ImageLoader.getInstance().displayImage(aSp.imgUrl, viewHolder.spIconR, options);

		if ((TextUtils.isEmpty(aSp.currentPrice) && TextUtils.isEmpty(aSp.originalPrice))
				&& TextUtils.isEmpty(aSp.subTitle)){
			viewHolder.spPriceLayoutR.setVisibility(View.GONE);
		} else if(!(TextUtils.isEmpty(aSp.currentPrice) && TextUtils.isEmpty(aSp.originalPrice))){
			viewHolder.spPriceLayoutR.setVisibility(View.VISIBLE);
			if(!TextUtils.isEmpty(aSp.currentPrice)){
				StringBuffer sb1 = new StringBuffer();
				sb1.append((!TextUtils.isEmpty(aSp.currentPrice)) ? aSp.currentPrice : "");
				SpannableStringBuilder ssb1 = new SpannableStringBuilder(sb1);
				ssb1.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.color_e5515f)),   0,sb1.length(),   Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				int textSize1 = (int) mContext.getResources().getDimension(R.dimen.sp15);
				ssb1.setSpan(new AbsoluteSizeSpan(textSize1),  0,   sb1.length(),   Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

				StringBuffer sb2 = new StringBuffer();
				SpannableStringBuilder ssb2 = new SpannableStringBuilder();

				if(!TextUtils.isEmpty(aSp.originalPrice)){
					sb2.append((!TextUtils.isEmpty(aSp.originalPrice)) ? aSp.originalPrice : "");
					ssb2.append(sb2);
					ssb2.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.color_b3b3b3)),   0,sb2.length(),   Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					ssb2.setSpan(new StrikethroughSpan(),  0,   sb2.length(),   Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					int textSize2 = (int) mContext.getResources().getDimension(R.dimen.sp12);
					ssb2.setSpan(new AbsoluteSizeSpan(textSize2),  0,   sb2.length(),   Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				}

				SpannableStringBuilder ssb = new SpannableStringBuilder();
				ssb.append(ssb1);
				if(ssb2.length() > 0){
					ssb.append("  ");
					ssb.append(ssb2);
				}
				viewHolder.spNowPriceR.setText(ssb);
				viewHolder.spOldPriceR.setText("");
			}else{
				StringBuffer sb1 = new StringBuffer();
				sb1.append((!TextUtils.isEmpty(aSp.originalPrice)) ? aSp.originalPrice : "");
				SpannableStringBuilder ssb1 = new SpannableStringBuilder(sb1);
				ssb1.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.color_e5515f)),   0,sb1.length(),   Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				int textSize1 = (int) mContext.getResources().getDimension(R.dimen.sp15);
				ssb1.setSpan(new AbsoluteSizeSpan(textSize1),  0,   sb1.length(),   Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

				viewHolder.spNowPriceR.setText(ssb1);
				viewHolder.spOldPriceR.setText("");
			}

		} else{
			// no prices: show the subtitle in the price line
			viewHolder.spPriceLayoutR.setVisibility(View.VISIBLE);
			viewHolder.spNowPriceR.setText(aSp.subTitle);
			viewHolder.spOldPriceR.setText("");
		}

		if (!TextUtils.isEmpty(aSp.title)) {
			viewHolder.spTitleR.setVisibility(View.VISIBLE);
            viewHolder.spTitleR.setWidth(widthScreen / 3);
            viewHolder.spTitleR.setText(aSp.title);
		} else {
			viewHolder.spTitleR.setVisibility(View.GONE);
		}
        viewHolder.spR.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				{
					Tracker aTracker = App.getInstance().getDefaultTracker();
					aTracker.send(new HitBuilders.EventBuilder()
							.setCustomDimension(6, aSp.id)
							.setCategory("DealBuy")
							.setAction("dp")
							.setLabel(aSp.title)
							.build());
					EventSdkHelper.logAddToCart(mContext, aSp.id, "deal", aSp.title);
				}
				sendLog(aSp.id, AnalyticsLogger.txtImgButton);
				if (!ForwardUtils.parserDealUrl(aSp.buyUrl, mContext))
                    doBuy(aSp.buyUrl);
            }
        });
    }

    /**
     * Opens url in the in-app web page, whose title language follows
     * AppSettings.isNewsChannelEnabled.
     */
    private void doBuy(String url){
        if (AppSettings.isNewsChannelEnabled(mContext))
            ForwardUtils.forward2Web("折扣详情", url, mContext);
        else
            ForwardUtils.forward2Web("Deal Detail", url, mContext);
    }
	@Override
	public void onError(Object aProtocal, Object aError) {

	}

	@Override
	public void onProgress(float progress) {

	}

	@Override
	public void onResult(Object aProtocal, Object aData) {

	}

	/**
	 * Holds one row's views: the L fields belong to the left cell and the R fields to the right
	 * cell.
	 */
	static class ViewHolder
	{
		public android.widget.LinearLayout spL;
		public android.widget.LinearLayout spR;
		public ImageView spIconL;
		public ImageView spIconR;

		public TextView spTitleL;
		public TextView spTitleR;

		public LinearLayout spPriceLayoutL;
		public LinearLayout spPriceLayoutR;
		public TextView spNowPriceL;
		public TextView spOldPriceL;
		public TextView spNowPriceR;
		public TextView spOldPriceR;
		public View mMiddleLine;
	}
}
