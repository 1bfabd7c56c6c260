/*
 * Supplies the icons of a web page's bottom menu: position 0 is back, 1 forward, 2 refresh and 3
 * share. getView recycles rows by keeping a ViewHolder in the view tag, then setViewData picks
 * each icon. Back and forward read the WebView's history and show a disabled icon when there is
 * nowhere to go. Since icons are chosen only while binding, they reflect the history as of the
 * last redraw.
 */
package com.draleren.expressnews.web;

import android.content.Context;
import ca.com.belvonor.android.R;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import com.mb.library.ui.adapter.BaseAdapter;

public class WebBottomMenuAdapter extends BaseAdapter<Integer> {
	
	private WebView mWebView;
	/**
	 * Defaults to four, matching the four positions setViewData handles.
	 */
	private int mCount = 4;
	
	public WebBottomMenuAdapter(Context context, int textViewResourceId, WebView webView) {
		super(context, textViewResourceId);
		mWebView = webView;
	}
	
	public WebBottomMenuAdapter(Context context, int textViewResourceId, WebView webView, int count) {
		super(context, textViewResourceId);
		mWebView = webView;
		mCount = count;
	}
	
	@Override
	protected ViewHolder setUpView(View view) {
		ViewHolder viewHolder = new ViewHolder();
		viewHolder.mIcon = (ImageView) view.findViewById(R.id.icon);
		
		return viewHolder;
	}
	
	@Override
	protected void setViewData(Object holderObj, Object positionObj) {
		ViewHolder viewHolder = (ViewHolder) holderObj;
		// position arrives boxed because getView passes its int through the Object parameter.
		int position = ((Integer) positionObj).intValue();
		
		switch (position) {
		case 0:
			if (mWebView.canGoBack()) {
				viewHolder.mIcon.setImageResource(ca.com.belvonor.android.R.drawable.belvonor_web_menu_back_normal);
			} else {
				viewHolder.mIcon.setImageResource(ca.com.belvonor.android.R.drawable.belvonor_web_menu_back_disable);
			}
			break;
		case 1:
			if (mWebView.canGoForward()) {
				viewHolder.mIcon.setImageResource(ca.com.belvonor.android.R.drawable.belvonor_web_menu_go_normal);
			} else {
				viewHolder.mIcon.setImageResource(ca.com.belvonor.android.R.drawable.belvonor_web_menu_go_disable);
			}
			break;
		case 2:
			viewHolder.mIcon.setImageResource(ca.com.belvonor.android.R.drawable.belvonor_web_menu_refresh_normal);
			break;
		case 3:
			viewHolder.mIcon.setImageResource(ca.com.belvonor.android.R.drawable.belvonor_web_menu_share_normal);
			break;
		}
	}
	
	@Override
	protected View getView(int position, View convertView) {
		ViewHolder viewHolder = null;
		
		// A new row is inflated and its holder stored in the tag only once; a recycled row reuses
		// the holder from its tag, so the two must stay paired.
		if (convertView == null) {
			convertView = getConvertViewbyId(ca.com.belvonor.android.R.layout.belvonor_web_bottom_menu_item_layout);
			
			viewHolder = setUpView(convertView);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		setViewData(viewHolder, position);
		
		return convertView;
	}
	
	public void setCount(int count) {
		mCount = count;
		notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		return mCount;
	}
	
	static class ViewHolder {
		ImageView mIcon;
	}
}
