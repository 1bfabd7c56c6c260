package com.draleren.expressnews.dealdetail;

import appinfo.PackageUtils;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.CalleTo.Common.UrlDef;
import com.CalleTo.CalleTo.ProtocalProcess.Api.BaseBean;
import com.CalleTo.CalleTo.ProtocalProcess.Api.Comment.BeanNewComment;
import analytics.AnalyticsLogger;
import com.CalleTo.CalleTo.ProtocalProcess.Model.Comment.CommentGroup;
import com.CalleTo.CalleTo.ProtocalProcess.Model.Comment.CommentNode;
import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.DealDetail;
import com.CalleTo.CalleTo.ProtocalProcess.Model.Disclosure.DisclosureDetail;
import com.CalleTo.CalleTo.ProtocalProcess.Model.User.ShareBean;
import callback.DealCallback;
import ca.com.belvonor.android.R;
import com.fivehundredpx.android.blur.BlurringView;
import com.google.android.gms.analytics.Tracker;
import com.mb.library.app.App;
import com.mb.library.db.FinalDb;
import com.mb.library.ui.core.internal.CommentNodeClickListener;
import com.mb.library.ui.core.internal.FloatBarListener;
import com.mb.library.ui.core.internal.InnerRecyclerViewScrollListener;
import com.mb.library.ui.core.internal.FooterLoadingLayout;
import com.mb.library.ui.slideback.SlideBackAppCompatActivity;
import com.mb.library.ui.widget.MPopMenu;
import com.mb.library.ui.widget.TextToolbarMenu;
import com.mb.library.ui.widget.dmdialog.MAlertBuilder;
import com.mb.library.ui.widget.draglist.DragGridView;
import com.mb.library.utils.ScoreGoldToast;
import com.mb.library.utils.SharePlatformCount;
import com.mb.library.utils.device.DeviceInfo;
import com.draleren.expressnews.comment.CommentImageAdapter;
import com.draleren.expressnews.comment.DealCommentAdapter;
import com.draleren.expressnews.home.AnonymousCommDialog;
import com.draleren.expressnews.local.SharePlatformUI;
import com.draleren.expressnews.store.DealBean;
import com.sina.weibo.sdk.share.WbShareCallback;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

import java.util.ArrayList;
import java.util.List;

import se.emilsjolander.stickylistheaders.ExpandableStickyListHeadersListView;

/**
 * Detail screen for a single deal or disclosure, showing its price area, related deals, comments
 * with images and likes, favorites, and sharing to several platforms.
 */
public class NewsDetailActivity extends SlideBackAppCompatActivity implements AbsListView.OnScrollListener,
		AnonymousCommDialog.IAnonyComm, SharePlatformUI.ShareSuccessResultListener,
		CommentNodeClickListener, CommentImageAdapter.CommentImageItemClickedListener, FloatBarListener, InnerRecyclerViewScrollListener, WbShareCallback {
	private static final String TAG = NewsDetailActivity.class.getSimpleName();

    //分享
    SharePlatformCount mSharePlatformCount;
    //文字提示
    TextToolbarMenu txToolbarMenu;
	SharedPreferences sp;
	private RelativeLayout leftgesture_main;
	private Button leftgesture_btn;
	private ImageView leftgesture_close;
	private DealDetail mDealDetail;

    ImageButton mBtnHelpQuestion;

	ScoreGoldToast sgToast;
	
	private DisclosureDetail mDisclosureDetail;
    TextView mTvHelpPost;
	private RelatedDealsLayout mRelatedDealsLayout = null;

	private RelativeLayout mHintTitleLayout;
	private TextView mHintTitleText;

	private HaiTaoLayout mHaiTaoLayout;

	/**
	 * Starts as "" and is filled from the data URI, the "dealId" extra or the cached bean, in that
	 * order of precedence.
	 */
	private String mDealDetailId = "";

	private DealBean mDealBean;

	private LinearLayout mLayoutBuyNow;
	private TextView mTextBuyNow;
	private TextView mTextBuyNowStore;

	//sg group 区域
	RelativeLayout mSpGroupStickyLayout;
	SgGSelectRVAdapter mSpTipsAdapter;
	RecyclerView mSpTipsRecyclerView;
	PopupWindow mPopSpGroupSelector;
	private boolean showSpGroupSticky = true;
	boolean mSpViewScroll = false;
	boolean isClickToSelected = false;

	private MyBroadcastReceiver myBroadcastReceiver;
	private String ref;
	private Button mBuyBtn;
	private ImageView mSearchBtn;
	private ImageButton mImageBtnBack;

	private LinearLayout mSharedBodyLayout;
	private ImageButton mImageMore;

	private MAlertBuilder mAlertBuilder;
	private LinearLayout mLayoutInput;
	private TextView mTvInput;

	RelativeLayout mEditCommentLayout;
	LinearLayout mInputContentLayout;
	private Button mWriteButton;
	private ImageView mShareTimeLine;
	private ImageView mShareSinaWeibo;
	private ImageView mShareWechat;

	private EditText     mInput;
	private Button       mSendBtn;
	private LinearLayout mLayoutMore;

	private LinearLayout mLayoutShare;
	private LinearLayout mLayoutFavorite;
	private LinearLayout mLayoutLike;
	private ImageView mShareMore;
    private MPopMenu mMPopMenu;
	protected String mMsgStr;
	/**
	 * Intent extra keys read in onCreate; callers must use these constants so the values are
	 * found.
	 */
	public static final String KEY_RIP = "deal_view_rip";
	public static final String KEY_RIP_POSITION = "deal_view_rip_position";
	public static final String KEY_RIP_VALUE = "deal_view_rip_value";
	private String rip;
	private String ripPosition;
	private String ripValue;


	int mSpGroupPosition = -1;

	private TextView mTitle;
	private View mTitleViewLine;

	private RelativeLayout mLine1;
	private RelativeLayout mLine2;

	private TextView mTxInfo;

    AnonymousCommDialog dialog = null;

    private View  mUserShared;

	private TextView mTvFavorite;
	private TextView mTvMore;
	private TextView mTvShare;
    private TextView mTvLike;

	private ImageView mImgFavorite;
    private ImageView mImgLike;

	/**
	 * Activity request codes; they must stay distinct so results can be told apart.
	 */
	private final static int REQ_PREVIEW_IMAGE = 100;

	private final static int REQ_LOGING = 101;

	private final static int REQ_INNER_WEB_HELP = 102;

	private DealCommentAdapter mCommentAdapter;

	private ExpandableStickyListHeadersListView mStickyListView;

	private Tencent mTencent;

	private int mTitleHeight = 0;
	private boolean mShowTitle = false;

	/**
	 * Only "type" below is replaced by the "type" extra; this field keeps its default in the code
	 * shown.
	 */
	private String mType = "deal";

	private boolean isLoadHeader = false;
	private boolean isLoadMore = false;

	private NewsDetailPriceArea mNewsDetailPriceArea;

	private NewsDetailHeader mNewsDetailHeader;

	private int headerId = 0;

    protected boolean isRefresh = true;
    protected boolean isCanLoadMore = false;

	private View mFooterView;

	private int displayCommentCount = -1;

	protected FooterLoadingLayout mFooterLayout;
	private RelativeLayout mFooterRLLayout;
	private RelativeLayout mFooterLoadingLayout;
	private FootViewLayout mFootViewLayout;
    
	private RelativeLayout      mFooterEmptyLayout;
	private TextView            mTxEmptyTips;

	//text to share
	private TextView mTxShareQuickly;

	public List<DealDetail> relatedDeals = new ArrayList<DealDetail>();

	private ImageView mBackBtn;

    protected int      mPage = 1;
    
    private CommentNode currClickedCommentNode = null;
    
    private String type = "deal";
    
    private boolean isLoadRelatedComment = false;
    
    private CommentNode mTempGoodNode = null;
	
	private CommentNode mTempReplyNode = null;
	
	private boolean isInitingAlbum = false;
	
	private static final String LOADING_RELATED_COMMENTS = "loading.related.comments"; 
	
	ArrayList<String> mImageList = new ArrayList<String>();

	private ArrayList<CommentGroup> mHotComment = new ArrayList<CommentGroup>();

	private ArrayList<CommentGroup> mNormalComment = new ArrayList<CommentGroup>();

	private ArrayList<CommentNode> mCommentNodes = new ArrayList<CommentNode>();
	
	private FinalDb mDbHelper;
	
	boolean isEditStatus = false;
	
	
	private BeanNewComment mAddCommentsResponseData;
	BaseBean mAddFavDealResponseData;
	BaseBean mDelFavDealResponseData;
	BaseBean mDealLikeResponseData;
	BaseBean mDealUnlikeResponseData;
	
	CommentImageAdapter mImagesAdapter;
	
	DragGridView mDragGridView;
	
	private static final int WHAT_INITING_ALBUM = 14;
	private static final int MAX_NUM_ALLOW_COMMENT_IMAGES = 4; 
	
	ShareBean shareBean = null;
	
	protected boolean isDoSend = false;
	
	private ArrayList<ReplyCommentEditState> mReplyStateComment = new ArrayList<ReplyCommentEditState>();

	private DealCallback mDataStr;

	private boolean isFromPush = false;

	private boolean isInput = false;

	private float mDensity = 1f;
	
	private String cacheStr = "";

	private String wechatSharedState = "";

	private boolean shareIs2Friend = false;

	private boolean isShowToast = false;

	private boolean isAddCommentLike = false;

	String mDisclosureId = "";
	
    BlurringView bView;
    private static final int GET_REPLY = 3;
    private View mRelatedView = null;
    private static final String API_ADD_FAV = "api_add_fav";
	private static final String API_DEL_FAV = "api_del_fav";
	private static final String API_LIKE = "api_like"; 
	private static final String API_UNLIKE = "api_unlike"; 
	private static final String API_COMMENT_LIKE = "api_comment_like";
	private static final String API_COMMENT_DELLIKE = "api_comment_dellike";
	private static final String API_WRITE_COMMENT = "api_write";
	private Tracker tracker;
	private PtrClassicFrameLayout mPtrClassicFrameLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.news_detail_layout);

		// The cast to App can throw; tracker then stays null and must be checked before use.
		try {
			App application = (App) getApplication();
			if (application != null) {
				tracker = application.getDefaultTracker();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		//左滑手势
		sp = getSharedPreferences("leftgesture_deal", Context.MODE_PRIVATE);

		myBroadcastReceiver = new MyBroadcastReceiver();

		registerBoradcastReceiver();

		mDensity = getResources().getDisplayMetrics().density;
		Intent intent = getIntent();
		if (intent.hasExtra("ref")) {
			ref = intent.getStringExtra("ref");
		}

		String dataString = intent.getDataString();
		if (!TextUtils.isEmpty(dataString)) {
			try {
				Uri uri = Uri.parse(dataString);
				// getQueryParameter returns null when the URI has no "id" parameter, so
				// mDealDetailId can become null here if no extra replaces it below.
				mDealDetailId = uri.getQueryParameter("id");
			} catch(Exception e) {
				e.printStackTrace();
			}
		}
		// Leaves the default "deal" when the extra is absent.
		if (intent.hasExtra("type")) {
			type = intent.getStringExtra("type");
		}

		if (intent.hasExtra("datastr")) {
			mDataStr = (DealCallback) intent.getSerializableExtra("datastr");
		}

		// An explicit "dealId" extra overrides the id taken from the data URI; the cached DealBean
		// is read only when no "dealId" is given, so mDealBean stays null in that case and comment
		// settings are not applied below.
		if (intent.hasExtra("dealId")) {
			mDealDetailId = intent.getStringExtra("dealId");
		} else if (intent.hasExtra("cache")) {
			mDealBean = (DealBean) intent.getSerializableExtra("cache");
			mDealDetailId = mDealBean.getId();
		}
		rip = intent.getStringExtra(KEY_RIP);
		ripPosition = intent.getStringExtra(KEY_RIP_POSITION);
		ripValue = intent.getStringExtra(KEY_RIP_VALUE);
		// The second argument is true in every environment except release.
		mDbHelper = FinalDb.create(getApplicationContext(),
                !(config.BuildConfig.BuildType.RELEASE == App.currentEnvironment));

		String aAction = getIntent().getAction();
		// Only this exact action marks the screen as opened from a push.
		if (aAction != null && aAction.equals("com.belvonor.action.push.main")) {
			isFromPush = true;
		}
		init(10000);
		System.out.println(TAG + " init over");
		// The top title view can be null here, so it is checked before it is hidden.
		if (mTopTitleView != null) {
			mTopTitleView.setVisibility(View.GONE);
		}

		mTitleHide();
		// Comment settings are applied here only for a detail opened from the cache; otherwise
		// mDealBean is null at this point.
		if (mDealBean != null) {
			setCommentUIEnable(mDealBean.getCommentDisabled());
		}
		// Starts a refresh as if the user had pulled down; no other first-load call is made in
		// this method.
		mPtrClassicFrameLayout.autoRefresh();

		enableLeftFlick(true);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Results of a Weibo share arrive as a new intent and are handed on with this activity as
		// the WbShareCallback.
		shareHandler.doResultIntent(intent, this);
	}

    /**
     * Logs against the id taken from the intent, so it works before the detail has loaded; it
     * sends "" if no id was supplied.
     */
    private void sendLog(String name, String fromObj) {
        AnalyticsLogger api = new AnalyticsLogger(NewsDetailActivity.this);
        api.logDealAction(
                name
                , mDealDetailId
                , AnalyticsLogger.dealDetail
                , fromObj
                , ""
                , NewsDetailActivity.this
                , null);
    }

    /**
     * Uses the id from the loaded detail, preferring the deal over the disclosure; if neither has
     * loaded, nothing is logged.
     */
    private void sendLog(String name, String fromObj, DealCallback data) {
        if(mDealDetail != null){
            AnalyticsLogger api = new AnalyticsLogger(NewsDetailActivity.this);
            api.addLogData(
                    name
                    , mDealDetail.dealId
                    , AnalyticsLogger.dealDetail
                    , fromObj
                    , ""
                    , data
                    , NewsDetailActivity.this
                    , null);
        }else if(mDisclosureDetail != null){
            AnalyticsLogger api = new AnalyticsLogger(NewsDetailActivity.this);
            api.addLogData(
                    name
                    , mDisclosureDetail.dealId
                    , AnalyticsLogger.dealDetail
                    , fromObj
                    , ""
                    , data
                    , NewsDetailActivity.this
                    , null);
        }
    }

    //这个tap就是分享的view tap
    private AdapterView.OnItemClickListener mPopMenuListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Sharing needs a loaded detail, so before that a tap only closes the menu.
            if (mDealDetail == null && mDisclosureDetail == null) {
                mMPopMenu.dismiss();
            } else {
                try {
                    // The share menu has no Facebook entry for these three packages, so from
                    // position 5 on every item sits one slot earlier than in the other branch;
                    // both switches must follow the order of the menu items.
                    if (!"ca.com.belvonor.android".equals(PackageUtils.getPackageName(getApplicationContext()))
                            && !"au.com.belvonor.android".equals(PackageUtils.getPackageName(getApplicationContext()))
                            && !"uk.co.com.belvonor.android".equals(PackageUtils.getPackageName(getApplicationContext())) ) {
                        switch (position) {
                            case 0:
                                sendLog(AnalyticsLogger.dealShare, "wechatfriend");
                                // The state is "WX" followed by the current time in milliseconds,
                                // kept both here and in the app-wide field, so a later WeChat
                                // result can be matched to this share.
                                wechatSharedState = "WX" + System.currentTimeMillis();
                                App.wechatShareTag = wechatSharedState;
                                share2Weixin(false);
                                break;
                            case 1:
                                sendLog(AnalyticsLogger.dealShare, "wechat");
                                wechatSharedState = "WX" + System.currentTimeMillis();
                                App.wechatShareTag = wechatSharedState;
                                share2Weixin(true);
                                break;
                            case 2:
                                sendLog(AnalyticsLogger.dealShare, "weibo");
                                share2Sina();
                                break;
                            case 3:
                                sendLog(AnalyticsLogger.dealShare, "qq");
                                share2QQF();
                                break;
                            case 4:
                                sendLog(AnalyticsLogger.dealShare, "qqzone");
                                share2QQZ();
                                break;
                            case 5:
                                sendLog(AnalyticsLogger.dealShare, "facebook");
                                share2FaceBook();
                                break;
                            case 6:
                                sendLog(AnalyticsLogger.dealShare, "email");
                                share2Email();
                                break;
                            case 7:
                                sendLog(AnalyticsLogger.dealShare, "copylink");
                                copyUrl();
                                break;

                            case 8:
                                sendLog(AnalyticsLogger.dealShare, "message");
                                share2Sms();
                                break;

                            default:
                                break;
                        }
                    } else {
                        switch (position) {
                            case 0:
                                sendLog(AnalyticsLogger.dealShare, "wechatfriend");
                                wechatSharedState = "WX" + System.currentTimeMillis();
                                App.wechatShareTag = wechatSharedState;
                                share2Weixin(false);
                                break;
                            case 1:
                                sendLog(AnalyticsLogger.dealShare, "wechat");
                                wechatSharedState = "WX" + System.currentTimeMillis();
                                App.wechatShareTag = wechatSharedState;
                                share2Weixin(true);
                                break;
                            case 2:
                                sendLog(AnalyticsLogger.dealShare, "weibo");
                                share2Sina();
                                break;
                            case 3:
                                sendLog(AnalyticsLogger.dealShare, "qq");
                                share2QQF();
                                break;
                            case 4:
                                sendLog(AnalyticsLogger.dealShare, "qqzone");
                                share2QQZ();
                                break;
                            case 5:
                                sendLog(AnalyticsLogger.dealShare, "email");
                                share2Email();
                                break;
                            case 6:
                                sendLog(AnalyticsLogger.dealShare, "copylink");
                                copyUrl();
                                break;
                            case 7:
                                sendLog(AnalyticsLogger.dealShare, "message");
                                share2Sms();
                                break;

                            default:
                                break;
                        }
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
                mMPopMenu.dismiss();
            }
        }
    };

	/**
	 * Callback for QQ shares; only success updates the counters, while errors and cancels are
	 * ignored.
	 */
	IUiListener uiListener = new IUiListener() {

		@Override
		public void onComplete(Object response) {
			// Both helpers may not exist yet when the callback fires, hence the null checks.
			if (mMPopMenu != null) {
				mMPopMenu.platformCntWhenShareSuccess();
			}
			//统计次数
			if(mSharePlatformCount != null){
				mSharePlatformCount.shareCount();
			}
		}
		
		@Override
		public void onError(UiError e) {
			
		}

		@Override
		public void onCancel() {
			
		}
	};
}
