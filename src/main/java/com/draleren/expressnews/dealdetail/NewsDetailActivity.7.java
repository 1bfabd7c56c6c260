package com.draleren.expressnews.dealdetail;

import com.draleren.expressnews.more.set.AppSettings;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import com.CalleTo.CalleTo.ProtocalProcess.Model.Comment.CommentNode;
import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.Comment;
import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.DealDetail;
import com.CalleTo.CalleTo.ProtocalProcess.Model.Disclosure.DisclosureDetail;
import ca.com.belvonor.android.R;
import com.facebook.net.Facebook;
import com.fivehundredpx.android.blur.BlurringView;
import com.mb.library.sdk.EventSdkHelper;
import com.mb.library.ui.core.internal.CommentNodeClickListener;
import com.mb.library.ui.core.internal.FloatBarListener;
import com.mb.library.ui.core.internal.InnerRecyclerViewScrollListener;
import com.mb.library.ui.core.internal.FooterLoadingLayout;
import com.mb.library.ui.slideback.SlideBackAppCompatActivity;
import com.mb.library.ui.widget.MPopMenu;
import com.mb.library.utils.ErrorMessageUtils;
import com.mb.library.utils.SharePlatformCount;
import com.draleren.expressnews.comment.CommentImageAdapter;
import com.draleren.expressnews.comment.DealCommentAdapter;
import com.draleren.expressnews.home.AnonymousCommDialog;
import com.draleren.expressnews.local.SharePlatformUI;
import com.draleren.expressnews.main.RecommendHandler;
import com.draleren.expressnews.model.WeiboApi;
import com.draleren.expressnews.model.WeixinApi;
import com.draleren.expressnews.more.set.SetUtils;
import com.draleren.expressnews.user.UserHelp;
import com.sina.weibo.sdk.share.WbShareCallback;
import com.tencent.tauth.Tencent;

import java.util.ArrayList;
import java.util.Iterator;

import se.emilsjolander.stickylistheaders.ExpandableStickyListHeadersListView;

/**
 * Detail screen for a deal or a disclosure. It shares either one to QQ, Qzone, email, Weibo or
 * WeChat, fades the title bar and pages comments as the list scrolls, and handles results from the
 * comment, image and share screens.
 */
public class NewsDetailActivity extends SlideBackAppCompatActivity implements AbsListView.OnScrollListener,AnonymousCommDialog.IAnonyComm,SharePlatformUI.ShareSuccessResultListener,CommentNodeClickListener,CommentImageAdapter.CommentImageItemClickedListener,FloatBarListener,InnerRecyclerViewScrollListener,WbShareCallback {
	private DisclosureDetail mDisclosureDetail;
	private ExpandableStickyListHeadersListView mStickyListView;
	private DealCommentAdapter mCommentAdapter;
	private NewsDetailHeader mNewsDetailHeader;
	
	private ImageButton mImageBtnBack;
	private ImageButton mImageMore;
	private TextView mHintTitleText;
	private RelativeLayout mHintTitleLayout;
	private View mTitleViewLine;
	private boolean mShowTitle=false;
	/**
	 * True while a comment page request is running. It blocks further load-more calls.
	 */
	private boolean isLoadMore=false;//是否在刷新加载更多评论
	BlurringView bView;
	//加载更多
	protected FooterLoadingLayout mFooterLayout;
	/**
	 * Paging runs only while this is true.
	 */
	protected boolean isCanLoadMore=false;//是否有更多
	
	private CommentNode mTempReplyNode=null;
	
	/**
	 * Images attached to the comment being written. onActivityResult caps the list at 4.
	 */
	ArrayList<String> mImageList=new ArrayList<String>();
	
	SharePlatformCount mSharePlatformCount;
	
	boolean isEditStatus=false;
	
	private boolean isShowToast=false;
	
	private MPopMenu mMPopMenu;
	private boolean isAddCommentLike=false;
	private Tencent mTencent ;

	/**
	 * Set from the request 30000 result before message 11 is posted.
	 */
	String mDisclosureId="";//跳转到相关爆料的id
	
	private boolean shareIs2Friend=false;

	private void share2QQZ(){
		EventSdkHelper.logSharedContent(this,"qqzone");
		final Bundle params = new Bundle();
		params.putInt("req_type", 1);
		String summary="";
		// A deal takes precedence over a disclosure. If neither is set, only req_type reaches
		// Qzone. Qzone gets imageUrl as a list, the title from fullTitle and the summary from
		// title.
		if(mDealDetail!=null){
			
			String url= generateShareRefer(mDealDetail.referUrl,"qq","social","android_qzone_share",mDealDetail.dealId);
			params.putString("title", mDealDetail.fullTitle);
			summary=mDealDetail.title+" (Android客户端下载地址:http://app.example/qq )";
			params.putString("summary",summary);
			params.putString("targetUrl", url);
			ArrayList<String> aImgs=new ArrayList<String>();
			aImgs.add(mDealDetail.imgUrl);
			params.putStringArrayList("imageUrl", aImgs);
		}else if(mDisclosureDetail!=null){
			String url=generateShareRefer(mDisclosureDetail.referUrl,"qq","social","android_qzone_share",mDisclosureDetail.dealId);
			params.putString("title", mDisclosureDetail.fullTitle);
			summary=mDisclosureDetail.title+" (Android客户端下载地址:http://app.example/qq )";
			params.putString("summary", summary);
			params.putString("targetUrl", url);
			ArrayList<String> aImgs=new ArrayList<String>();
			aImgs.add(mDisclosureDetail.imgUrl);
			params.putStringArrayList("imageUrl", aImgs);
		}
		// A new Tencent instance is created for each share, and the share call is posted to the UI
		// thread.
		mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", this);
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				mTencent.shareToQzone(NewsDetailActivity.this, params, uiListener);
			}
		});
	}
	private void share2QQF(){
		EventSdkHelper.logSharedContent(this,"qq");
		final Bundle params = new Bundle();
		params.putInt("req_type", 1);
		if(mDealDetail!=null){
			
			String url=generateShareRefer(mDealDetail.referUrl,"qq","social","android_qq_share",mDealDetail.dealId);
			params.putString("title", mDealDetail.title);
			params.putString("summary", mDealDetail.fullTitle);
			params.putString("targetUrl", url);
			// QQ friend share takes one image string and uses title as title and fullTitle as
			// summary, the reverse of Qzone.
			params.putString("imageUrl", mDealDetail.imgUrl);
		}else if(mDisclosureDetail!=null){
			String url=generateShareRefer(mDisclosureDetail.referUrl,"qq","social","android_qq_share",mDisclosureDetail.dealId);
			params.putString("title", mDisclosureDetail.title);
			params.putString("summary", mDisclosureDetail.fullTitle);
			params.putString("targetUrl", url);
			params.putString("imageUrl", mDisclosureDetail.imgUrl);
		}
		
		
		params.putString("appName",this.getString(ca.com.belvonor.android.R.string.app_name));

		mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", this);

		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				mTencent.shareToQQ(NewsDetailActivity.this, params, uiListener);
			}
		});
	}
	
	private void share2Email(){

		EventSdkHelper.logSharedContent(this,"email");

		Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
		emailIntent.setType("plain/text");
		emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, "");
		
		// If neither detail is set, the chooser still opens with no subject or text.
		if(mDealDetail!=null){
			String url=generateShareRefer(mDealDetail.referUrl,"email","email","android_email_share", mDealDetail.dealId);
			emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, mDealDetail.fullTitle);
			emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, (AppSettings.isNewsChannelEnabled(this)?"详情请看:":"Detail:") + url+" \n\n\n"+RecommendHandler.getInstance(this).getShareDownloadUrlContent());
		}else if(mDisclosureDetail!=null){
			String url=generateShareRefer(mDisclosureDetail.referUrl,"email","email","android_email_share", mDisclosureDetail.dealId);
			emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, mDisclosureDetail.fullTitle);
			emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, (AppSettings.isNewsChannelEnabled(this)?"详情请看:":"Detail:") + url+" \n\n\n"+RecommendHandler.getInstance(this).getShareDownloadUrlContent());
		}
		startActivity(Intent.createChooser(emailIntent, AppSettings.isNewsChannelEnabled(this)?"折扣分享":"Deal"));
	}
	

	/**
	 * This is the only share method that toasts when neither detail is loaded.
	 */
	private void share2Sina(){
		if(mDealDetail!=null){
			String url=generateShareRefer(mDealDetail.referUrl,"weibo","social","android_weibo_share",mDealDetail.dealId);
			EventSdkHelper.logSharedContent(this,"weibo");
			final String summary=mDealDetail.fullTitle+(AppSettings.isNewsChannelEnabled(this)?"详情请看:":"Detail:")
					+url + " "+"(来自 @示例账号  Android客户端下载地址:http://app.example/weibo )";
			WeiboApi weiboApi=new WeiboApi(shareHandler);
			weiboApi.share2Sina(summary,mDealDetail.fullTitle,url,mDealDetail.imgUrl);
		}else if(mDisclosureDetail!=null){
			String url=generateShareRefer(mDisclosureDetail.referUrl,"weibo","social","android_weibo_share",mDisclosureDetail.dealId);
			EventSdkHelper.logSharedContent(this,"weibo");
			final String summary=mDisclosureDetail.fullTitle+(AppSettings.isNewsChannelEnabled(this)?"详情请看:":"Detail:")
					+url + " "+"(来自 @示例账号  Android客户端下载地址:http://app.example/weibo )";
			WeiboApi weiboApi=new WeiboApi(shareHandler);
			weiboApi.share2Sina(summary,mDisclosureDetail.fullTitle,url,mDisclosureDetail.imgUrl);
		}else{
			Toast.makeText(this,AppSettings.isNewsChannelEnabled(this)?"数据未初始化":"init error",Toast.LENGTH_SHORT).show();
		}
	}
	/**
	 * is2Friend selects the moment tag instead of the wechat tag. If neither detail is set,
	 * nothing is logged or sent.
	 */
	private void share2Weixin(final boolean is2Friend){
		if(mDealDetail!=null){
			EventSdkHelper.logSharedContent(this,is2Friend?"wechatfriend":"wechat");
			// The referral URL is built and sent on a worker thread, and shareIs2Friend is also
			// written from that thread.
			new Thread(new Runnable() {
				@Override
		         public void run() {
					shareIs2Friend=is2Friend;
					String url=mDealDetail.referUrl;
					if(is2Friend){
						url=generateShareRefer(url,"wechat","social","android_moment_share",mDealDetail.dealId);
					}else{
						url=generateShareRefer(url,"wechat","social","android_wechat_share",mDealDetail.dealId);
					}
		        	WeixinApi weixinApi=WeixinApi.creaeteWeixinApi(NewsDetailActivity.this);
		        	weixinApi.send2Weixin(url,mDealDetail.fullTitle,mDealDetail.imgUrl,is2Friend);	         
		         }
		     }).start();
		}else if (mDisclosureDetail!=null) {
			EventSdkHelper.logSharedContent(this,is2Friend?"wechatfriend":"wechat");
			new Thread(new Runnable() {
				@Override
		         public void run() {
					shareIs2Friend=is2Friend;
					String url=mDisclosureDetail.referUrl;
					if(is2Friend){
						url=generateShareRefer(url,"wechat","social","android_moment_share",mDisclosureDetail.dealId);
					}else{
						url=generateShareRefer(url,"wechat","social","android_wechat_share",mDisclosureDetail.dealId);
					}
		        	WeixinApi weixinApi=WeixinApi.creaeteWeixinApi(NewsDetailActivity.this);
		        	weixinApi.send2Weixin(url,mDisclosureDetail.fullTitle,mDisclosureDetail.imgUrl,is2Friend);	         
		         }
		     }).start();
		}
	}


	
	/**
	 * Opaque light bar with pink icons, black title text and a divider line, used once the list
	 * has left the top.
	 */
	private void mTitleShow(){
		mImageBtnBack.setImageResource(R.drawable.title_icon_back_pink);
		mImageMore.setImageResource(R.drawable.moonshowlist_more_p);
		mHintTitleText.setTextColor(getResources().getColor(R.color.black));
		mHintTitleLayout.setBackgroundColor(Color.argb(249, 245, 245, 245));
		mTitleViewLine.setBackgroundColor(Color.argb(25, 0, 0, 0));
		mTitleViewLine.setVisibility(View.VISIBLE);
	}
	
	/**
	 * Transparent bar with black icons and hidden title text, used while the list sits at the top
	 * or before any drag.
	 */
	private void mTitleHide(){
		mImageBtnBack.setImageResource(R.drawable.title_icon_back_black);
		mImageMore.setImageResource(R.drawable.moonshowlist_more_b);
		mHintTitleText.setTextColor(getResources().getColor(R.color.transparent));
		mHintTitleLayout.setBackgroundColor(getResources().getColor(R.color.transparent));
		mTitleViewLine.setVisibility(View.GONE);
	}
		
	
	
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

        if(scrollState==AbsListView.OnScrollListener.SCROLL_STATE_IDLE){
        	// The blur overlay is redrawn only after scrolling stops, not on every scroll frame.
        	bView.invalidate();
        }else if(scrollState==AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL){
        	// mShowTitle turns true on the first finger drag and is not cleared in this class.
        	// Before any drag, onScroll keeps the title hidden.
        	mShowTitle=true;
        }
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		try{
			if(mStickyListView!=null){
				if(mShowTitle){
					 if(firstVisibleItem == 0){
						 View v= mStickyListView.getListChildAt(0);
						 int[] groupLocation=new int[2];
						 mStickyListView.getLocationOnScreen(groupLocation);//获取控件StickyListView在屏幕上的坐标
						 int[] itemLocation={0,0};
						 if(v!=null){
							 v.getLocationOnScreen(itemLocation);//获取第一个item在屏幕上的坐标
						 }
						 // Equal screen y values for the list and its first row mean the list is
						 // scrolled fully to the top, so the title goes transparent. If the first
						 // row is missing, itemLocation stays {0,0} and the title shows unless the
						 // list itself sits at y 0.
						 if(groupLocation[1]==itemLocation[1]){//如果这两个值相等则说明StickyListView以经位于当前界面的顶部，否则就没有在当前界面中的顶部
							 mTitleHide();
						 }else{
							 mTitleShow();
						 }
					 }else if(mShowTitle){
						 mTitleShow();
					 }				 
				}else{
					mTitleHide();
				}
			}
			//加载更多
			if (totalItemCount > 0) {
				if(isCanLoadMore){
					// Fires once the last row is on screen. For example, first 10 plus visible 5
					// equals total 15.
					if (visibleItemCount + firstVisibleItem == totalItemCount) {
						onPullUpToRefresh();
					} 
				}
			}
		}catch (Exception e) {
			// Any exception while handling a scroll is printed and dropped, so title and paging
			// updates just skip that frame.
			e.printStackTrace();
		}
	}
	
	public void onPullUpToRefresh() {
		// isLoadMore stays true until the page arrives, so repeated onScroll calls at the bottom
		// send only one requestData.
		if (!isLoadMore) {
			if(isCanLoadMore){
				mFooterLayout.refreshing();
				isLoadMore = true;
				requestData(0);
			}
		}
	}
	@Override
	protected void showError(Message msg) {
		super.showError(msg);
		
		onRefreshComplete();
		this.mFooterLayout.setEmpty("");

		// The header's main view is reset to empty only when it has no cached content.
		if(!mNewsDetailHeader.isHaveCache){
			mNewsDetailHeader.setMainView("");	
		}

		// The error toast shows only the first time, since isShowToast is not reset here. The
		// footer and header are still cleared on every error.
		if(!isShowToast){
			isShowToast=true;
			Toast.makeText(this, ErrorMessageUtils.getErrorMessage(msg.obj), Toast.LENGTH_SHORT).show();
		}
		
		if(isAddCommentLike==true){
			isAddCommentLike=false;
		}
		//去除网络错误时loading
		try {
			this.dismissProgressDialog();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	

	@Override
	public void onActivityResult(int requestCode, int resultCode,
			Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		try {
			if (resultCode == RESULT_OK) {
				switch (requestCode) {
				// Only a RESULT_OK result that carries an "id" extra stores the id and posts
				// message 11.
				case 30000://相关爆料详情
					if(null != intent && intent.hasExtra("id")){
						mDisclosureId = intent.getStringExtra("id");
						mHandler.sendEmptyMessage(11);
					}
					break;
				}
			}
			// Requests 1 and 21 are handled for any resultCode. A non-reply result scrolls to row
			// 3 for request 1 and row 2 for request 21.
			if (intent != null&&requestCode==1) {
				boolean isReply=intent.getBooleanExtra("isReply", false);
				String msgStr=intent.getStringExtra("content");
				Comment aComment = new Comment();
				
				aComment.setUser(UserHelp.isLogin(this) ? UserHelp.getUserName(this) : "手机用户");
				aComment.setMsg(msgStr);
				if(intent.hasExtra("cid")){
					String cid=intent.getStringExtra("cid");
					aComment.setCid(cid);
				}
				if (UserHelp.isLogin(this)) {
					aComment.setAvatar(UserHelp.getUserAvatar(this));
				}
				aComment.setTime(String.valueOf(System.currentTimeMillis()));
				mCommentAdapter.notifyDataSetChanged();
				
				if(!isReply){
					mStickyListView.setSelection(3);//位置到评论
				}
				
			}else if(intent != null&&requestCode==21){
				boolean isReply=intent.getBooleanExtra("isReply", false);
				String msgStr=intent.getStringExtra("content");
				Comment aComment = new Comment();
				
				aComment.setUser(UserHelp.isLogin(this) ? UserHelp.getUserName(this) : "手机用户");
				aComment.setMsg(msgStr);
				if(intent.hasExtra("cid")){
					String cid=intent.getStringExtra("cid");
					aComment.setCid(cid);
				}
				if (UserHelp.isLogin(this)) {
					aComment.setAvatar(UserHelp.getUserAvatar(this));
				}
				aComment.setTime(String.valueOf(System.currentTimeMillis()));
				if(!isReply){
					mStickyListView.setSelection(2);//位置到评论
				}
				
			}else if (requestCode==2){
				if(resultCode==-1){
					ArrayList<String> imgsPath=intent.getStringArrayListExtra("imagepath");
					if(imgsPath!=null&&imgsPath.size()>0){
						Iterator<String> iterator = imgsPath.iterator();
						while (iterator.hasNext()) {
							String aImg = (String) iterator.next(); 
							// At most 4 images are kept. Later picks are dropped, including a
							// single-path result.
							if(mImageList.size()<4){
								mImageList.add(aImg);
							}
						}
					}else{
						// Fallback for when the picker returns one path as a plain string instead
						// of a list.
						String aImage=intent.getStringExtra("imagepath");
						if(!TextUtils.isEmpty(aImage) && mImageList.size()<4){
							mImageList.add(aImage);
						}
					}
				}
				// The write panel is rebuilt whether or not the pick succeeded, so it matches the
				// current mImageList.
				if(isEditStatus){
					initWrite();
				}
			}else if (requestCode==100){
				if(resultCode==-1){
					ArrayList<String> aDatas=new ArrayList<String>();	
					if(intent.hasExtra("datas")){
						aDatas= intent.getStringArrayListExtra("datas");		
						// The returned list replaces mImageList and becomes the reply's image
						// cache. If mTempReplyNode has no reply state, the list is cleared
						// instead.
						ReplyCommentEditState rc=getReplyStateComment(mTempReplyNode);
						if(rc!=null){
							rc.mReplyImageCache=aDatas;
							mImageList=aDatas;
						}else{
							mImageList=new ArrayList<String>();
						}						
					}
				}
				if(isEditStatus){
					initWrite();
				}
			}else if (requestCode==101){
				if(resultCode==-1){
					if(isEditStatus){
						initWrite();
					}
				}
			}else if(requestCode==102){
				if(isEditStatus){
					initWrite();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		// This is its own try block so share counting and the Facebook and QQ callbacks still run
		// when the block above throws, for example on a null intent for request code 2 or 100.
		try {
			if(requestCode == 1010 && resultCode == 1100)
			{
				if(mMPopMenu != null){
					mMPopMenu.platformCntWhenShareSuccess();
				}
				if(mSharePlatformCount != null){
					mSharePlatformCount.shareCount();

				}
			}
			//FB
			Facebook.getInstance().onActivityResult(requestCode ,resultCode, intent);
			//QQ
			if(requestCode == 10103 || requestCode == 10104){
				if(resultCode == RESULT_OK){
					Tencent.handleResultData(intent, uiListener);
				}
			}
		}catch(Exception e){
			e.printStackTrace();
		}

		
	}
	
	protected boolean closeInputMethod() {
		try {
			InputMethodManager m = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			// getCurrentFocus can return null. The resulting exception is swallowed, and the
			// method returns true either way.
			m.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
		} catch (Exception e) {
		}
		return true;
	}
	
	protected boolean isOpenInputMethod() {
		boolean isOpen=false;
		try {
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			// Stays false if the manager lookup throws.
			isOpen= imm.isActive();//isOpen若返回true，则表示输入法打开
		}catch(Exception e){
			
		}
		return isOpen;
	}

	private DealDetail mDealDetail;
}
