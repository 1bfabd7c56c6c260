/*
 * Builds a banner area that shows either one full-width image or a paged carousel of banner items,
 * and sends deal impressions to an analytics tracker. getBannerView must run first, because
 * showAd, showAdBannerExt and setViewPagerTouchEventListener use the views it stores.
 * showAdBannerExt keeps a copy of its list in mBannerListItem, which the page-change listener
 * reads by page position. Both the listener and the single-item path move the shared
 * impressionedIndex forward, so an item already counted is not sent again until
 * setImpressionedIndex lowers it. Impressions go out only when mFromPage equals the home banner
 * string and the tracker is set.
 */
package com.draleren.expressnews.banner;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import androidx.viewpager.widget.ViewPager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.CalleTo.CalleTo.ProtocalProcess.Model.Others.Banner;
import com.CalleTo.CalleTo.ProtocalProcess.Model.Others.BannerExt;
import ca.com.belvonor.android.R;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.mb.library.app.App;
import com.mb.library.ui.core.internal.ViewPagerTouchEventListener;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class BelvonorBannerHandler {
	private Context mContext;

	// 从某一栏目进来的表示，表示是哪个栏目看到详情的
	private String mCategory = "";
	/**
	 * Copy of the last non-empty list given to showAdBannerExt; the page listener looks items up
	 * by page position, so it has to line up with the pages handed to the banner view. showAd
	 * leaves it unchanged.
	 */
	List<BannerExt> mBannerListItem = new ArrayList<BannerExt>();

	// banner widght
	private BannerAdView mBannerAdView;

	private ImageView mSingleImage;

	String mFromPage;

	public void setFromPage(String mPage) {
		mFromPage = mPage;
	}

	/**
	 * First list index not yet reported; every item below it has already been sent.
	 */
	private int impressionedIndex = 0;

	/**
	 * Set only by the Activity constructor; while it is null, doImpression sends nothing.
	 */
	private Tracker tracker;

	/**
	 * If the application is not an App, the cast throws, the catch swallows it and tracker stays
	 * null.
	 */
	public BelvonorBannerHandler(Activity aContext) {
		this.mContext = aContext;

		try {
			App application = (App) aContext.getApplication();
			if(application != null) {
				tracker = application.getDefaultTracker();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The tracker stays null, so an instance built this way never sends impressions.
	 */
	public BelvonorBannerHandler(Context aContext) {
		this.mContext = aContext;
	}

	/**
	 * Inflates the layout with no parent and keeps the carousel and single-image views for the
	 * show methods, which fail on null views if this has not run. Calling it again replaces the
	 * stored views.
	 */
	public View getBannerView() {
		View aView = LayoutInflater.from(mContext).inflate(
				R.layout.belvonor_banner_layout, null);
		mBannerAdView = (BannerAdView) aView.findViewById(R.id.bannerAdView);
		mBannerAdView.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageSelected(int position) {
				try {
					// Any other page name, or a null mFromPage, skips reporting.
					if (mContext.getResources().getString(R.string.trackEvent_dimension_pages_home_banner).equals(mFromPage)) {
						// A single item is reported by showAdBannerExt itself, so the listener
						// only acts for two or more.
						if(mBannerListItem.size() > 1) {
							// Sends every item from impressionedIndex through the selected page.
							// Moving back sends nothing. For example, with the index at 0,
							// selecting page 2 reports items 0, 1 and 2, and the index becomes 3.
							if(mBannerListItem.size() > position && position >= impressionedIndex) {
								for(int i = impressionedIndex; i <= position; i++) {
									BannerExt deal = mBannerListItem.get(i);
									doImpression(deal);
								}
								impressionedIndex = position + 1;
							}
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});

		mSingleImage = (ImageView) aView.findViewById(R.id.single_image);
		return aView;
	}

	public void setViewPagerTouchEventListener(ViewPagerTouchEventListener touchListener){
		mBannerAdView.setViewPagerTouchEventListener(touchListener);
	}

	/**
	 * 显示Banner
	 */
	public void showAd(List<Banner> listItem) {
		// A null or empty list only hides both views.
		if (listItem == null || listItem.isEmpty()) {
			mBannerAdView.setVisibility(View.GONE);
			mSingleImage.setVisibility(View.GONE);
			return;
		}

		// One banner goes into the plain ImageView with its own click handler; two or more become
		// BelvonorBanner entries, each with its list position, inside the paging view.
		if (listItem.size() == 1) {
			mBannerAdView.setVisibility(View.GONE);
			mSingleImage.setVisibility(View.VISIBLE);
			Banner aBanner = listItem.get(0);
			final BelvonorBanner aBelvonorBanner = new BelvonorBanner(mContext);
			aBelvonorBanner.mImgeUrl = aBanner.image;
			aBelvonorBanner.imageH = aBanner.height;
			aBelvonorBanner.imageW = aBanner.width;
			aBelvonorBanner.item = aBanner;
			aBelvonorBanner.setPosition(0);
			aBelvonorBanner.setCategoryId(mCategory);

			float aW = 0.0f;
			float aH = 0.0f;
			try {
				// parseFloat throws on a null or non-numeric string, and the empty catch keeps
				// zero; if only the height fails, aW is set but aH stays zero, which still picks
				// the fallback height.
				aW = Float.parseFloat(aBelvonorBanner.imageW);
				aH = Float.parseFloat(aBelvonorBanner.imageH);
			} catch (Exception e) {
			}

			DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
			ViewGroup.LayoutParams params = mSingleImage.getLayoutParams();
			// Without layout params the view keeps its existing height.
			if (params != null) {
				// Height follows the banner's aspect ratio across the full screen width. For
				// example, on a 1080 px screen a 750x300 banner gets 1080*300/750 = 432 px. A
				// zero, null or unparsable width or height falls back to 40% of the width, which is
				// also 432 px here.
				if (aW == 0.0f || aH == 0.0f) {
					params.height = (int) (dm.widthPixels * 0.4f);
				} else {
					params.height = (int) (dm.widthPixels * aH / aW);
				}
				mSingleImage.setLayoutParams(params);
			}
			mSingleImage
					.setScaleType(android.widget.ImageView.ScaleType.CENTER_CROP);
			mSingleImage.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// The click goes to the banner entity built above, which holds this banner as
					// its item.
					aBelvonorBanner.responseClick();
				}
			});

			String Url = aBanner.image;
			// The image is cached in memory and on disk and decoded as RGB_565, and a placeholder
			// appears when the load fails or the URL is empty; the previous image stays until the
			// new one arrives.
			DisplayImageOptions options = new DisplayImageOptions.Builder()//
					.cacheInMemory(true)
					.resetViewBeforeLoading(false)
					.cacheOnDisc(true)//
					.bitmapConfig(Bitmap.Config.RGB_565)
					.showImageOnFail(R.drawable.deal_placeholder_rectangle)
					.showImageForEmptyUri(R.drawable.deal_placeholder_rectangle)
					.build();
			ImageLoader.getInstance().displayImage(Url, mSingleImage, options);
		} else {
			mBannerAdView.setVisibility(View.VISIBLE);
			mSingleImage.setVisibility(View.GONE);
			// No impressions are sent on this path; only the page listener sends them as pages are
			// selected.
			List<AdEntity> aBanners = new ArrayList<AdEntity>();
			for (int i = 0; i < listItem.size(); i++) {
				Banner aBanner = listItem.get(i);
				BelvonorBanner aBelvonorBanner = new BelvonorBanner(mContext);
				aBelvonorBanner.mImgeUrl = aBanner.image;
				aBelvonorBanner.imageH = aBanner.height;
				aBelvonorBanner.imageW = aBanner.width;
				aBelvonorBanner.item = aBanner;
				aBelvonorBanner.setPosition(i);
				aBelvonorBanner.setCategoryId(mCategory);
				aBanners.add(aBelvonorBanner);
			}
			mBannerAdView.setAdList(aBanners);
		}
	}

	private void doImpression(BannerExt deal) {
		if(deal == null || deal.scheme == null)
			return;
		Uri scheme = Uri.parse(deal.scheme.scheme);
		String id = scheme.getQueryParameter("id");
		if("deals".equals(scheme.getHost()) && "/show".equals(scheme.getPath()) && !TextUtils.isEmpty(id)) {
			if(tracker != null) {
				tracker.send(new HitBuilders.EventBuilder().setCustomDimension(2, id)
						.setCustomDimension(9, mContext.getResources().getString(R.string.trackEvent_dimension_pages_deal_detail_recommend))
						.setCategory(mContext.getResources().getString(R.string.trackEvent_category_impression))
						.setAction(mContext.getResources().getString(R.string.trackEvent_action_DealCellViewed)).build());
			}
		}
	}

	/**
	 * Lays out views the same way as showAd, but for BannerExt items, and also records the list
	 * for impression tracking.
	 */
	public void showAdBannerExt(List<BannerExt> listItem) {
		if (listItem == null || listItem.isEmpty()) {
			mBannerAdView.setVisibility(View.GONE);
			mSingleImage.setVisibility(View.GONE);
			return;
		}

		// The list is replaced before layout so the listener reads the new items; an empty list
		// returns earlier, leaving the old items in place.
		mBannerListItem.clear();
		mBannerListItem.addAll(listItem);

		int count = listItem.size();
		if (count == 1) {
			mBannerAdView.setVisibility(View.GONE);
			mSingleImage.setVisibility(View.VISIBLE);
			final BannerExt aBanner = listItem.get(0);
			final BelvonorBanner aBelvonorBanner = new BelvonorBanner(mContext);
			aBelvonorBanner.mImgeUrl = aBanner.image;
			aBelvonorBanner.imageH = aBanner.height;
			aBelvonorBanner.imageW = aBanner.width;
			aBelvonorBanner.item = aBanner;
			aBelvonorBanner.setPosition(0);
			aBelvonorBanner.setCategoryId(mCategory);

			float aW = 0.0f;
			float aH = 0.0f;
			try {
				aW = Float.parseFloat(aBelvonorBanner.imageW);
				aH = Float.parseFloat(aBelvonorBanner.imageH);
			} catch (Exception e) {
			}

			DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
			ViewGroup.LayoutParams params = mSingleImage.getLayoutParams();
			if (params != null) {
				if (aW == 0.0f || aH == 0.0f) {
					params.height = (int) (dm.widthPixels * 0.4f);
				} else {
					params.height = (int) (dm.widthPixels * aH / aW);
				}
				mSingleImage.setLayoutParams(params);
			}

			mSingleImage.setScaleType(android.widget.ImageView.ScaleType.CENTER_CROP);
			mSingleImage.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					aBelvonorBanner.responseClick();
				}
			});

			String Url = aBanner.image;
			DisplayImageOptions options = new DisplayImageOptions.Builder()//
					.cacheInMemory(true)
					.resetViewBeforeLoading(false)
					.cacheOnDisc(true)//
					.bitmapConfig(Bitmap.Config.RGB_565)
					.showImageOnFail(R.drawable.deal_placeholder_rectangle)
					.showImageForEmptyUri(R.drawable.deal_placeholder_rectangle)
					.build();
			ImageLoader.getInstance().displayImage(Url, mSingleImage, options);
			try {
				if (mContext.getResources().getString(R.string.trackEvent_dimension_pages_home_banner).equals(mFromPage)) {
					// With one item count is 1, so the impression is sent only while the index is
					// 0; the index then becomes 1, and later single-item calls send nothing until
					// setImpressionedIndex resets it.
					if(count > impressionedIndex) {
						doImpression(aBanner);
						impressionedIndex = count;
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			mBannerAdView.setVisibility(View.VISIBLE);
			mSingleImage.setVisibility(View.GONE);
			List<AdEntity> aBanners = new ArrayList<AdEntity>();
			for (int i = 0; i < listItem.size(); i++) {
				BannerExt aBanner = listItem.get(i);
				BelvonorBanner aBelvonorBanner = new BelvonorBanner(mContext);
				aBelvonorBanner.mImgeUrl = aBanner.image;
				aBelvonorBanner.imageH = aBanner.height;
				aBelvonorBanner.imageW = aBanner.width;
				aBelvonorBanner.item = aBanner;
				aBelvonorBanner.setPosition(i);
				aBelvonorBanner.setCategoryId(mCategory);
				aBanners.add(aBelvonorBanner);
			}
			mBannerAdView.setAdList(aBanners);
		}
	}

	public void setCategory(String category) {
		mCategory = category;
	}

	/**
	 * Resetting to 0 lets items be reported again; a value beyond the last position stops every
	 * report, because onPageSelected then never meets position >= impressionedIndex.
	 */
	public void setImpressionedIndex(int impressionedIndex) {
		this.impressionedIndex = impressionedIndex;
	}
}
