/*
 * Builds and runs a bottom-sheet share panel inside a full-screen PopupWindow. A constructor
 * inflates the panel shell and may attach one content object. showDefaultMenu, showMenuItems or
 * showReportMenu then fill the two item rows from icon and name arrays, dropping excluded entries
 * and, when settings disable them, WeChat entries, and showPopup animates the panel in. Tapping an
 * item informs the ShareItemListener, then either tags shareData with a platform string or, for
 * PICTURE, starts an image-share screen, and finally reports the share through ShareHelper. The
 * backdrop, the close button and onShareSuccess all lead to dismiss, which slides the panel out
 * and closes the window when that animation ends.
 */
package com.mb.library.ui.widget;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import ca.com.belvonor.android.R;

import com.CalleTo.CalleTo.ProtocalProcess.Model.PribeNex.PribeNex;
import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.DealInfo3;
import com.CalleTo.CalleTo.ProtocalProcess.Model.local.recommendation.RecommendationData2;
import com.mb.library.utils.DataHolder;
import com.mb.library.utils.ListUtils;
import com.mb.library.utils.ResourceUtils;
import com.mb.library.utils.ScreenUtils;
import com.mb.library.utils.ShareHelper;
import com.mb.library.utils.UgcUtils;
import com.draleren.expressnews.analytics.AnalyticsTracker;
import com.draleren.expressnews.local.LocalShareSupport;
import com.draleren.expressnews.more.set.AppSettings;
import com.draleren.expressnews.photo.DealSpDetailShareActivity;
import com.draleren.expressnews.photo.ShareDishActivity;
import com.draleren.expressnews.photo.SharePhotoActivity;
import com.draleren.expressnews.utils.ToastUtils;

import app.discover.ShoppingGuideDetail;
import app.install.AppChecker;
import app.model.ShareInfo;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.LinkedHashSet;
import java.util.List;

public class SharePopupWindow implements View.OnClickListener {

    private View hsView;
	private View gapView;
	private LinearLayout shareRowOne;
	private LinearLayout shareRowTwo;

	/**
	 * Items whose index in the name array is below this value go to row one; the rest go to row
	 * two.
	 */
	private int maxRowOneItems = 6;
	/**
	 * Pixel margin set on both sides of every item, so two neighbouring items end up 2 ×
	 * itemMargin apart.
	 */
	private int itemMargin;

    protected PopupWindow popupWindow;
    protected Context context;
    protected View popupView;
    protected LayoutInflater inflater;
    private View popMenuLayout;
    private View background;
    public ShareInfo shareData;
    private PribeNex pribeNexData;
    private RecommendationData2 recommendationData;
    private DealInfo3 dealData;
    private ShoppingGuideDetail spData;
    private View anchorView;
    private String cssData;
	private TextView titleView;
	private String aggInfo;
	private ShareItemListener itemListener;

	/**
	 * Platforms whose items createItemView skips. Being a set, repeated exclusions are harmless,
	 * and excludePlatform never stores null.
	 */
	private final LinkedHashSet<SharePlatform> excludedPlatforms = new LinkedHashSet<>();

	/**
	 * Handed to every ShareHelper this class creates as its statistics listener.
	 */
	private LocalShareSupport.ShareCallback shareSource;

    public enum SharePlatform {
        WECHAT(),
        WECHAT_TIMELINE(),
        WEIBO(),
        QQ(),
        QQZ(),
        MORE(),
        COPY(),
        PICTURE(),
        SMS(),
        EMAIL(),
        FACEBOOK();

		/**
		 * Maps a menu label to a platform. Each entry matches its Chinese label exactly or its
		 * English label ignoring case, so "wechat moments" gives WECHAT_TIMELINE; QQZ also accepts
		 * "QQZ". Unknown labels give null, which the rest of the class treats as an item with no
		 * platform.
		 */
		@Nullable
		public static SharePlatform nameOf(@NonNull String name) {
			if (TextUtils.equals(name, "微信好友") || "WeChat Friend".equalsIgnoreCase(name)) {
				return WECHAT;
			} else if (TextUtils.equals(name, "朋友圈") || "WeChat Moments".equalsIgnoreCase(name)) {
				return WECHAT_TIMELINE;
			} else if (TextUtils.equals(name, "微博") || "Sina Weibo".equalsIgnoreCase(name)) {
				return WEIBO;
			} else if ("QQ".equalsIgnoreCase(name)) {
				return QQ;
			} else if (TextUtils.equals(name, "QQ空间") || "Qzone".equalsIgnoreCase(name) || "QQZ".equalsIgnoreCase(name)) {
				return QQZ;
			} else if (TextUtils.equals(name, "更多分享") || "More".equalsIgnoreCase(name)) {
				return MORE;
			} else if (TextUtils.equals(name, "复制链接") || "Copy Link".equalsIgnoreCase(name)) {
				return COPY;
			} else if (TextUtils.equals(name, "图片分享") || "Picture".equalsIgnoreCase(name)) {
				return PICTURE;
			} else if (TextUtils.equals(name, "短信") || "Message".equalsIgnoreCase(name)) {
				return SMS;
			} else if (TextUtils.equals(name, "邮件") || "Email".equalsIgnoreCase(name)) {
				return EMAIL;
			} else if ("Facebook".equalsIgnoreCase(name)) {
				return FACEBOOK;
			} else {
				return null;
			}
		}
    }

    public interface ShareItemListener {
		/**
		 * 若点击了某选项，则回调对应的【平台辨识】Constant
		 */
		public void onItemSelected(SharePlatform platform);
	}


    /**
     * Each constructor sets at most one content object. PICTURE checks them in the order pribeNex,
     * recommendation, deal, sp.
     */
    public SharePopupWindow(Context context) {
        // With no content object attached, the PICTURE branch of handlePlatform starts no screen.
        this.context = context;
        inflater = LayoutInflater.from(this.context);
        initViews();
    }

    public SharePopupWindow(Context context, PribeNex data) {
        this.context = context;
        inflater = LayoutInflater.from(this.context);
        this.pribeNexData = data;
        initViews();
    }

    public SharePopupWindow(Context context, RecommendationData2 data) {
        this.context = context;
        inflater = LayoutInflater.from(this.context);
        this.recommendationData = data;
        initViews();
    }

    /**
     * css is kept only for the PICTURE branch, which hands it on alongside the deal.
     */
    public SharePopupWindow(Context context, DealInfo3 data, String css) {
        this.context = context;
        inflater = LayoutInflater.from(this.context);
        this.dealData = data;
        this.cssData = css;
        initViews();
    }

    /**
     * aggInfo is sent as an intent extra when the PICTURE item opens the detail share screen.
     */
    public SharePopupWindow(Context context, ShoppingGuideDetail data, String aggInfo) {
        this.context = context;
        inflater = LayoutInflater.from(this.context);
        this.spData = data;
        this.aggInfo = aggInfo;
        initViews();
    }

    /**
     * 弹窗「分享至」
     *
     */
    private void showPopup(View parent) {
        // A view can have only one parent, so popupView is detached from any earlier window before
        // a new PopupWindow wraps it. Without this, a second show would throw.
        if (popupView != null && popupView.getParent() != null) {
            ((ViewGroup)popupView.getParent()).removeView(popupView);
        }

        // A fresh focusable, full-screen window is created on every show. The window background is
        // transparent, so the visible backdrop comes from popupView.
        popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
		// Must follow the assignment above, because it writes into the current popupWindow.
		setLayoutInScreen(true);
		popupWindow.setBackgroundDrawable(context.getResources().getDrawable(R.color.transparent));
		popupWindow.update();
        popupWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);

        // 主体设置
        AlphaAnimation aAnimation = new AlphaAnimation(0.0f, 1.0f);
        aAnimation.setDuration(500);
        // The backdrop fades in over 500 ms.
        background.setAnimation(aAnimation);

        popMenuLayout.setVisibility(View.VISIBLE);
        // The menu slides up over 500 ms, starting one full menu height below its resting place.
        TranslateAnimation tAnimation = new TranslateAnimation(Animation.ABSOLUTE, 0f,  Animation.ABSOLUTE, 0f, Animation.RELATIVE_TO_SELF,1.0f, Animation.RELATIVE_TO_SELF, 0f);
        tAnimation.setDuration(500);
        popMenuLayout.setAnimation(tAnimation);
    }

	@SuppressLint("SoonBlockedPrivateApi")
	private boolean isPopupShowing() {
		Class popupWindowClass = popupWindow.getClass();
		try {
			Method method = popupWindowClass.getDeclaredMethod("hasDecorView");
			method.setAccessible(true);
			return (boolean) method.invoke(popupWindow);
		} catch (Exception e) {
			// 如果获取不到，默认显示中~
			return true;
		}
	}

    /**
     * Runs in this order: the listener (only for a known platform), then the platform-specific
     * work, then share counting. Share counting runs even when the platform is unknown.
     */
    private void onItemClicked(SharePlatform platform, View clickedView) {
        if(null != itemListener && null != platform) {
			itemListener.onItemSelected(platform);
		}
        handlePlatform(platform);
        share();
    }

    private void share() {
		// context is cast to Activity, so item clicks need the panel to have been built with an
		// Activity context.
		ShareHelper shareHelper = new ShareHelper((Activity)context, anchorView, shareData);
		shareHelper.setStatisticsListener(shareSource);
		// 上报分享统计
		shareHelper.reportShareCount();
    }

    /**
     * Mostly tags shareData's platform with a fixed string for ShareHelper. A missing app only
     * triggers a toast, and tagging still goes ahead. A null platform does nothing, and tagging is
     * skipped when shareData or its platform object is absent.
     */
    private void handlePlatform(SharePlatform platform) {
       if (platform == null) {
           return;
       }
       switch (platform) {
		   case WECHAT:
			   if (!AppChecker.isAppInstalled(context, AppChecker.PACKAGE_WECHAT)) {
				   ToastUtils.showToast("微信客户端未安装");
			   }
			   if (shareData != null && shareData.getSharePlatform() != null) {
				   shareData.getSharePlatform().setPlatform("wechatfriend");
			   }
			   break;
		   case WECHAT_TIMELINE:
			   if (!AppChecker.isAppInstalled(context, AppChecker.PACKAGE_WECHAT)) {
				   ToastUtils.showToast("微信客户端未安装");
			   }
				if (shareData != null && shareData.getSharePlatform() != null) {
					shareData.getSharePlatform().setPlatform("wechat");
				}
			   break;
		   case WEIBO:
			   if (shareData != null && shareData.getSharePlatform() != null) {
				   shareData.getSharePlatform().setPlatform("weibo");
			   }
			   break;
		   case QQ:
			   if (!AppChecker.isQqInstalled(context)) {
				   ToastUtils.showToast("QQ客户端未安装");
			   }
			   if (shareData != null && shareData.getSharePlatform() != null) {
				   shareData.getSharePlatform().setPlatform("qq");
			   }
			   break;
		   case QQZ:
			   if (!AppChecker.isQqInstalled(context)) {
				   ToastUtils.showToast("QQ客户端未安装");
			   }
			   if (shareData != null && shareData.getSharePlatform() != null) {
				   shareData.getSharePlatform().setPlatform("qqzone");
			   }
			   break;
		   case MORE:
			   if (shareData != null && shareData.getSharePlatform() != null) {
				   shareData.getSharePlatform().setPlatform("more");
			   }
			   break;
		   case COPY:
			   if (shareData != null && shareData.getSharePlatform() != null) {
				   shareData.getSharePlatform().setPlatform("copylink");
			   }
			   break;
		   // Picks the target screen from the first non-null content object, in constructor order;
		   // with none set, nothing starts.
		   case PICTURE:
			   Intent intent = null;
			   if (pribeNexData != null) {
				   intent = new Intent(context, SharePhotoActivity.class);
				   // Only pribeNex content travels as an intent extra. The other kinds are handed
				   // over through DataHolder under the same key.
				   intent.putExtra("key_share_photo_bean", UgcUtils.toShoppingGuideModel(pribeNexData));
				   AnalyticsTracker.trackEvent("UIAction", "LongpicShareClicked");
			   } else if (recommendationData != null) {
				   intent = new Intent(context, ShareDishActivity.class);
				   DataHolder.getInstance().put("key_share_photo_bean", recommendationData);
			   } else if (dealData != null) {
				   intent = new Intent(context, DealSpDetailShareActivity.class);
				   // A deal counts as a collection only with a positive collectionId and a
				   // non-null collection. For example, collectionId 0 with a collection present
				   // still gives "deal".
				   if (dealData.collectionId > 0 && dealData.collection != null) {
					   intent.putExtra("type", "collection");
				   } else {
					   intent.putExtra("type", "deal");
				   }
				   DataHolder.getInstance().put("key_share_photo_bean", dealData);
				   // Also stores cssData, which may be null, for the share screen to read.
				   DataHolder.getInstance().put("css_data", cssData);
			   } else if (spData != null) {
				   intent = new Intent(context, DealSpDetailShareActivity.class);
				   intent.putExtra("type", "sp");
				   DataHolder.getInstance().put("key_share_photo_bean", spData);
				   intent.putExtra("aggInfo", aggInfo);
			   }

			   if (intent != null) {
				   context.startActivity(intent);
			   }
			   break;
		   case SMS:
			   if (shareData != null && shareData.getSharePlatform() != null) {
				   shareData.getSharePlatform().setPlatform("message");
			   }
			   break;
		   case EMAIL:
			   if (shareData != null && shareData.getSharePlatform() != null) {
				   shareData.getSharePlatform().setPlatform("email");
			   }
			   break;
		   case FACEBOOK:
			   if (!AppChecker.isFacebookInstalled(context)) {
				   ToastUtils.showToast("Facebook客户端未安装");
			   }
			   if (shareData != null && shareData.getSharePlatform() != null) {
				   shareData.getSharePlatform().setPlatform("facebook");
			   }
			   break;
       }
    }

	private void addItemToRow(View item, LinearLayout row) {
		// A null item means createItemView skipped an excluded platform.
		if (item == null) {
			return;
		}
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		lp.leftMargin = lp.rightMargin = itemMargin;
		item.setLayoutParams(lp);
		row.addView(item);
	}

	private View createItemView(@DrawableRes int iconRes, @NonNull String name) {
		// Unrecognised names give null. Because null is never in excludedPlatforms, those names
		// still get an item, tagged null.
		final SharePlatform platform = SharePlatform.nameOf(name);
		if (excludedPlatforms.contains(platform)) {
			return null;
		}
		View convertView = inflater.inflate(R.layout.pop_share_menu_item_layout, null);
		ImageView icon = convertView.findViewById(androidx.media.R.id.icon);
		TextView title = convertView.findViewById(androidx.media.R.id.title);
		ImageButton imageButton = convertView.findViewById(R.id.label_new);
		icon.setImageResource(iconRes);
		title.setText(name);
		// The badge shows only on the PICTURE entry whose label equals the long-picture string,
		// and only on API 21 or later. setFocusable(false) keeps the badge from taking focus from
		// its item.
		if (SharePlatform.PICTURE == platform && TextUtils.equals(name, context.getString(R.string.generate_long_picture)) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			imageButton.setVisibility(View.VISIBLE);
			imageButton.setFocusable(false);
		} else {
			imageButton.setVisibility(View.GONE);
		}
		convertView.setTag(platform);
		// The platform is captured when the item is built, so a click always reports the platform
		// of that item's label.
		convertView.setOnClickListener(clickedView -> onItemClicked(platform, clickedView));
		return convertView;
	}

	private void initViews() {
		// Builds only the shell; the rows stay empty until one of the show methods fills them.
		itemMargin = context.getResources().getDimensionPixelSize(R.dimen.pad13);
		popupView = inflater.inflate(R.layout.pop_share_menu, null);
		background = popupView.findViewById(R.id.main_bg);
		// The backdrop and the close button both route to onClick, which dismisses the panel.
		background.setOnClickListener(this);
		popMenuLayout = popupView.findViewById(R.id.pop_menu_layout);

		titleView = popupView.findViewById(R.id.share_title);
		// The title language follows the channel setting; setTitle can replace it later.
		if (AppSettings.isNewsChannelEnabled(context)) {
			titleView.setText("分享至");
		} else {
			titleView.setText("Share");
		}

		hsView = popupView.findViewById(R.id.hs_view_one);
		gapView = popupView.findViewById(R.id.gap);
		shareRowOne = popupView.findViewById(R.id.ll_share_one);
		shareRowTwo = popupView.findViewById(R.id.ll_share_two);

		Button closeBtn = popupView.findViewById(R.id.close_btn);
		closeBtn.setOnClickListener(this);
	}

	/**
	 * 显示「举报」单行选项
	 */
	public void showReportMenu(View anchor) {
		if (anchor == null) {
			return;
		}
		// Report mode puts every item into row two and hides the gap and the hs view, which leaves
		// a single row.
		String[] itemNames = context.getResources().getStringArray(R.array.pop_share_menu_items_report);
		List<Integer> iconList = ListUtils.toIntegerList(ResourceUtils.getIntArray(context, R.array.pop_share_menu_icons_report));
		// The rows are cleared before filling, so repeated calls do not stack duplicate items.
		shareRowOne.removeAllViews();
		shareRowTwo.removeAllViews();
		gapView.setVisibility(View.GONE);
		hsView.setVisibility(View.GONE);
		// Taking the shorter array length keeps the loop from reading past the end of either array
		// when their lengths differ.
		int size = Math.min(iconList.size(), itemNames.length);
		for (int i = 0; i < size; i++) {
			String name = itemNames[i];
			if (TextUtils.isEmpty(name)) {
				continue;
			}
			SharePlatform platform = SharePlatform.nameOf(name);
			// WeChat entries are dropped while sharing there is disabled in settings.
			if (AppSettings.isWechatShareDisabled() && (SharePlatform.WECHAT == platform || SharePlatform.WECHAT_TIMELINE == platform)) {
				continue;
			}
			View convertView = createItemView(iconList.get(i), name);
			addItemToRow(convertView, shareRowTwo);
		}
		showPopup(anchor);
	}

	public void excludePlatform(@Nullable SharePlatform platform) {
		if (platform != null) {
			excludedPlatforms.add(platform);
		}
	}

	public void dismiss() {
		// When the window is already gone there is nothing to animate.
		if (isPopupShowing() == false) {
			return;
		}

		background.clearAnimation();

		AlphaAnimation aAnimation = new AlphaAnimation(1.0f, 0.0f);
		aAnimation.setDuration(500);
		background.setAnimation(aAnimation);

		popMenuLayout.clearAnimation();
		// The panel is forced visible so the slide-out can play; the slide ends one full menu
		// height below the panel's place.
		popMenuLayout.setVisibility(View.VISIBLE);
		TranslateAnimation tAnimation = new TranslateAnimation(Animation.ABSOLUTE, 0f,  Animation.ABSOLUTE, 0f, Animation.RELATIVE_TO_SELF,0f, Animation.RELATIVE_TO_SELF, 1.0f);
		tAnimation.setDuration(500);
		tAnimation.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation arg0) {
			}

			@Override
			public void onAnimationRepeat(Animation arg0) {
			}

			@Override
			public void onAnimationEnd(Animation arg0) {
				// The window closes only when the 500 ms slide ends, so it stays on screen until
				// then.
				popupWindow.dismiss();
			}
		});
		popMenuLayout.setAnimation(tAnimation);
	}

	/**
	 * 有状态栏高度时，通过反射设置 PopupWindow 的 mLayoutInScreen 属性
	 */
	public void setLayoutInScreen(boolean value) {
		// Skipped when there is no status bar height. Reflection failures are printed and
		// otherwise ignored.
		if (ScreenUtils.hasStatusBarHeight(context)) {
			try {
				Field layoutInScreenField = PopupWindow.class.getDeclaredField("mLayoutInScreen");
				layoutInScreenField.setAccessible(true);
				layoutInScreenField.set(popupWindow, value);
			} catch (NoSuchFieldException | IllegalAccessException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onClick(View v) {

		int id = v.getId();
		// Only the close button and the backdrop reach this handler; item views use their own
		// lambdas.
		if (id == R.id.close_btn || id == R.id.main_bg) {
			dismiss();
		}
	}

	public void shareDirect() {
		// share() only reports the share count, while this runs ShareHelper.share with the current
		// shareData and shareSource.
		ShareHelper shareHelper = new ShareHelper((Activity)context, anchorView, shareData);
		shareHelper.setStatisticsListener(shareSource);
		shareHelper.share();
	}

	/**
	 * A share from this panel went through on its platform: the panel closes and the share is
	 * reported (share count, reward) as by shareDirect.
	 */
	public void onShareSuccess() {
		dismiss();
		// shareDirect casts context to Activity, hence this check.
		if (context instanceof Activity) {
			shareDirect();
		}
	}

	public void setOnItemListener(ShareItemListener itemListener) {
		this.itemListener = itemListener;
	}

	public void setShareData(ShareInfo shareData) {
		this.shareData = shareData;
	}

	public void setShareSource(LocalShareSupport.ShareCallback shareSource) {
		this.shareSource = shareSource;
	}

	public void setTitle(String title) {
    	if (titleView != null) {
    		titleView.setText(title);
		}
	}

    public void shareText(String shareContent) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, shareContent);
        // Sends plain text with ACTION_SEND through the system chooser. On Android, a non-Activity
        // context can start the chooser only if the intent carries the new-task flag.
        intent = Intent.createChooser(intent, "系统分享");
        context.startActivity(intent);
    }

    /**
     * 分享，两行模式
     */
    public void showDefaultMenu(View anchor) {
        if (anchor == null) {
            return;
        }
        // Attaching any content object switches the menu to the _2 icon and name arrays.
        boolean isImage = pribeNexData != null || recommendationData != null || dealData != null || spData != null;
		showMenuItems(anchor,
				ListUtils.toIntegerList(ResourceUtils.getIntArray(context, isImage ? R.array.pop_share_menu_icons_2 : R.array.pop_share_menu_icons)),
				context.getResources().getStringArray(isImage ? R.array.pop_share_menu_items_2 : R.array.pop_share_menu_items));
    }

	public void showMenuItems(View anchor, @Nullable List<Integer> iconList, @Nullable String[] names) {
		if (anchor == null) {
			return;
		}
		// Mismatched lengths show nothing, so the minimum taken below always equals both lengths.
		if (iconList == null || names == null || iconList.size() != names.length) {
			return;
		}
		shareRowOne.removeAllViews();
		shareRowTwo.removeAllViews();
		int size = Math.min(iconList.size(), names.length);
		for (int i = 0; i < size; i++) {
			String title = names[i];
			if (TextUtils.isEmpty(title)) {
				continue;
			}
			View convertView = createItemView(iconList.get(i), title);
			// The index also counts skipped entries. For example, with 8 names and an empty one at
			// index 2, row one gets indices 0, 1, 3, 4 and 5, and row two gets 6 and 7.
			if (i < maxRowOneItems) {
				SharePlatform platform = SharePlatform.nameOf(title);
				// The WeChat check covers only the first maxRowOneItems indices; later entries go
				// to row two without it.
				if (AppSettings.isWechatShareDisabled() && (SharePlatform.WECHAT == platform || SharePlatform.WECHAT_TIMELINE == platform)) {
					continue;
				}
				addItemToRow(convertView, shareRowOne);
			} else {
				addItemToRow(convertView, shareRowTwo);
			}
		}
		showPopup(anchor);
	}
}
