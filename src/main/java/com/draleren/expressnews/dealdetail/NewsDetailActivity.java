/*
 * Shows one deal or disclosure in detail and lets the user comment on it, share it, favorite it,
 * like it and open its buy link. onCreate reads the id and options from the Intent, then a
 * pull-to-refresh calls requestData(0), which asks APIDeal or APIDisclosure for the detail
 * depending on type. Every network reply enters onProtocalSuccessUI, which stores the response in
 * a field and posts a numbered message; handleScreenMessage then runs the matching UI method, such
 * as setListHeaderData and setData2List for the detail or doSendResult for a posted comment.
 * Comment groups are flattened into a list of typed CommentNode rows for DealCommentAdapter, and
 * unsent comment text and images are kept per reply target in mReplyStateComment. Share actions
 * build tracked links with generateShareRefer and count successes through MPopMenu or
 * SharePlatformCount.
 */
package com.draleren.expressnews.dealdetail;

import appinfo.PackageUtils;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import androidx.recyclerview.widget.RecyclerView;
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
import app.model.ShareInfo;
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
import com.draleren.expressnews.more.set.AppSettings;
import android.text.ClipboardManager;
import android.widget.Toast;
import com.google.android.gms.analytics.HitBuilders;
import com.mb.library.sdk.EventSdkHelper;
import com.mb.library.ui.widget.popAlert.PopAlertWithMultiBtn;
import app.install.AppChecker;
import com.mb.library.utils.httphelp.UrlHelp;
import com.draleren.expressnews.comment.CommentsActivity;
import com.draleren.expressnews.model.ForwardUtils;
import com.draleren.expressnews.more.set.SetUtils;
import com.draleren.expressnews.search.SearchDealActivity;
import com.draleren.expressnews.search.SearchMultiActivity;
import com.draleren.expressnews.user.LoginActivity;
import com.draleren.expressnews.user.UserSession;
import com.sina.weibo.sdk.WeiboAppManager;
import java.util.HashMap;
import com.CalleTo.CalleTo.ProtocalProcess.Api.Deal.APIDeal;
import com.CalleTo.CalleTo.ProtocalProcess.Api.Deal.BeanDeal;
import com.CalleTo.CalleTo.ProtocalProcess.Api.Disclosure.BeanDisclosure;
import comment.Comment2;
import com.crashlytics.android.Crashlytics;
import android.content.res.Resources;
import android.database.DataSetObserver;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import androidx.recyclerview.widget.LinearLayoutManager;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.ViewTreeObserver;
import android.view.inputmethod.EditorInfo;
import com.mb.library.ui.core.internal.OnDmItemClickListener;
import com.mb.library.ui.widget.DmDividerItemDecoration;
import com.mb.library.ui.widget.PullToRefreshBase;
import com.mb.library.ui.widget.ResizeLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;
import se.emilsjolander.stickylistheaders.StickyListHeadersListView;
import android.os.Message;
import android.util.Log;
import com.CalleTo.CalleTo.ProtocalProcess.Api.Comment.APIComment;
import com.CalleTo.CalleTo.ProtocalProcess.Api.Disclosure.APIDisclosure;
import com.ns.developer.tagview.entity.TagItem;
import com.ns.developer.tagview.widget.TagCloudLinkView;
import android.os.Handler;
import android.provider.Telephony;
import app.model.reward.LevelUpReward;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.net.Facebook;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;
import com.mb.library.utils.AppCompactHelper;
import com.mb.library.utils.PopUpgradeWindow;
import android.graphics.Color;
import android.view.inputmethod.InputMethodManager;
import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.Comment;
import com.mb.library.utils.ErrorMessageUtils;
import social.AppLinkUtils;
import com.draleren.expressnews.model.WeiboApi;
import com.draleren.expressnews.model.WeixinApi;
import java.util.Iterator;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.IntentFilter;
import android.view.Gravity;
import com.draleren.expressnews.album.PhotoWallActivity;
import com.draleren.expressnews.comment.CommentImagePreviewAct;
import android.content.BroadcastReceiver;
import android.view.ViewGroup;
import android.widget.ListView;
import com.mb.library.utils.time.DateTimeUtil;
import app.text.LocalizedText;
import com.sina.weibo.sdk.share.WbShareHandler;

/**
 * The activity is the single callback target for the comment adapter, the image grid, the share
 * counters, the sub-group tab strip and the Weibo share SDK. Almost every method below works on
 * whichever of mDealDetail or mDisclosureDetail is non-null, and checks the deal first.
 */
public class NewsDetailActivity extends SlideBackAppCompatActivity implements AbsListView.OnScrollListener,
		AnonymousCommDialog.IAnonyComm, SharePlatformUI.ShareSuccessResultListener,
		CommentNodeClickListener, CommentImageAdapter.CommentImageItemClickedListener, FloatBarListener, InnerRecyclerViewScrollListener, WbShareCallback {
	/**
	 * Prefix for the System.out trace lines printed during setup and comment sending.
	 */
	private static final String TAG = NewsDetailActivity.class.getSimpleName();

    //分享
    SharePlatformCount mSharePlatformCount;
    //文字提示
    TextToolbarMenu txToolbarMenu;
	/**
	 * Opened in onCreate under the "leftgesture_deal" file name.
	 */
	SharedPreferences sp;
	private RelativeLayout leftgesture_main;
	private Button leftgesture_btn;
	private ImageView leftgesture_close;
	/**
	 * Set from a BeanDealDetail reply when type is "deal"; while both details are null the toolbar
	 * actions do nothing or show a "not initialised" toast.
	 */
	private DealDetail mDealDetail;

    ImageButton mBtnHelpQuestion;

	ScoreGoldToast sgToast;
	
	/**
	 * Set from a BeanDisclosureDetail reply for any type other than "deal"; it is used only when
	 * mDealDetail is null.
	 */
	private DisclosureDetail mDisclosureDetail;
    TextView mTvHelpPost;
	private RelatedDealsLayout mRelatedDealsLayout = null;

	private RelativeLayout mHintTitleLayout;
	private TextView mHintTitleText;

	private HaiTaoLayout mHaiTaoLayout;

	/**
	 * Id sent with every detail, favorite, like and comment request and put into share targets. It
	 * comes from the "id" query parameter of the data URI, and the "dealId" extra or the cached
	 * bean's id replaces it.
	 */
	private String mDealDetailId = "";

	/**
	 * List item handed in through the "cache" extra; setupView uses it to fill the header and
	 * comment adapter before the network reply arrives.
	 */
	private DealBean mDealBean;

	private LinearLayout mLayoutBuyNow;
	private TextView mTextBuyNow;
	private TextView mTextBuyNowStore;

	//sg group 区域
	RelativeLayout mSpGroupStickyLayout;
	/**
	 * Horizontal tab strip listing the names of the loaded detail's spGroups; setListHeaderData
	 * binds the names.
	 */
	SgGSelectRVAdapter mSpTipsAdapter;
	RecyclerView mSpTipsRecyclerView;
	PopupWindow mPopSpGroupSelector;
	/**
	 * Set by setListHeaderData to true only when the detail has more than one sp group;
	 * onInnerRecyclerViewScrolled does nothing while it is false.
	 */
	private boolean showSpGroupSticky = true;
	/**
	 * True while the tab selection should follow the header's own scrolling; picking the comments
	 * tab sets it false so the next scroll callback hides the sticky strip and resets the header.
	 */
	boolean mSpViewScroll = false;
	/**
	 * One-shot flag set when the user taps a tab, so the next inner scroll callback selects
	 * mSpGroupPosition instead of the group under the scroll, and then clears itself.
	 */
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
	public static final String KEY_RIP = "deal_view_rip";
	public static final String KEY_RIP_POSITION = "deal_view_rip_position";
	public static final String KEY_RIP_VALUE = "deal_view_rip_value";
	/**
	 * rip, ripPosition and ripValue come straight from the launching Intent and are appended to
	 * buy URLs whose path contains "exec".
	 */
	private String rip;
	private String ripPosition;
	private String ripValue;


	/**
	 * Index of the sp group last tapped in the tab strip or popup; -1 means none yet.
	 */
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
	 * onImageItemClicked and onActivityResult use the literal 100, which equals this value, for
	 * the image preview screen.
	 */
	private final static int REQ_PREVIEW_IMAGE = 100;

	/**
	 * doSendAction starts LoginActivity with 101, equal to this value; onActivityResult reopens
	 * the editor on a successful login.
	 */
	private final static int REQ_LOGING = 101;

	/**
	 * The help links in onClick open the guide page with 102; on return the editor is reopened if
	 * isEditStatus is still true.
	 */
	private final static int REQ_INNER_WEB_HELP = 102;

	private DealCommentAdapter mCommentAdapter;

	private ExpandableStickyListHeadersListView mStickyListView;

	private Tencent mTencent;

	/**
	 * Height of the floating title bar, measured once after the first layout and used as the
	 * sticky header's top offset.
	 */
	private int mTitleHeight = 0;
	/**
	 * Until the user drags the list or sends a comment, onScroll keeps the title bar in its
	 * transparent state.
	 */
	private boolean mShowTitle = false;

	/**
	 * Content type passed to the comment API and comment adapters.
	 */
	private String mType = "deal";

	/**
	 * Guards requestData(0) so that a header request is not issued again until doRefresh clears
	 * it.
	 */
	private boolean isLoadHeader = false;
	/**
	 * True while a load-more request is running; onPullUpToRefresh ignores calls while it is set.
	 */
	private boolean isLoadMore = false;

	private NewsDetailPriceArea mNewsDetailPriceArea;

	private NewsDetailHeader mNewsDetailHeader;

	/**
	 * Group id given to every comment node and used as the key for the adapter's group title and
	 * comment count.
	 */
	private int headerId = 0;

    /**
     * When true, setData2List empties mCommentNodes and resets mPage to 1 before rebuilding;
     * doRefresh sets it, setData2List and onRefreshComplete clear it.
     */
    protected boolean isRefresh = true;
    /**
     * While true, reaching the last list item in onScroll calls onPullUpToRefresh; setData2List
     * clears it through noLoadMore.
     */
    protected boolean isCanLoadMore = false;

	private View mFooterView;

	/**
	 * Maximum number of comment groups shown inline, copied from the detail reply. With the
	 * initial -1 refreshAdapterDatas adds nothing, because its first index check 0 >= -1 already
	 * stops the loop.
	 */
	private int displayCommentCount = -1;

	/**
	 * Loading footer whose text setData2List sets to an empty or loaded hint, and which
	 * refreshing() switches into its loading state.
	 */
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

    /**
     * Page counter: reset to 1 on refresh and incremented after each setData2List, so the type 7
     * placeholder is only added on the first page.
     */
    protected int      mPage = 1;
    
    /**
     * Last comment row the user tapped.
     */
    private CommentNode currClickedCommentNode = null;
    
    /**
     * Selects the detail API: "deal" uses APIDeal, any other value uses APIDisclosure.
     */
    private String type = "deal";
    
    private boolean isLoadRelatedComment = false;
    
    /**
     * Comment row whose like or unlike request is in flight; the success handler updates its
     * comment and message 8 clears it.
     */
    private CommentNode mTempGoodNode = null;
	
	/**
	 * Comment row the user is replying to; null means a top-level comment. It also picks the draft
	 * slot in mReplyStateComment.
	 */
	private CommentNode mTempReplyNode = null;
	
	/**
	 * Debounce for the photo picker: set when the picker opens and cleared two seconds later by
	 * message 14.
	 */
	private boolean isInitingAlbum = false;
	
	private static final String LOADING_RELATED_COMMENTS = "loading.related.comments"; 
	
	/**
	 * Image paths attached to the current draft, at most four; initWrite and onActivityResult may
	 * swap in another list object, so always rebind mImagesAdapter after replacing it.
	 */
	ArrayList<String> mImageList = new ArrayList<String>();

	/**
	 * Hot comment groups from the last detail reply; refreshAdapterDatas takes them first.
	 */
	private ArrayList<CommentGroup> mHotComment = new ArrayList<CommentGroup>();

	/**
	 * Normal comment groups from the last detail reply; groups whose id is already among the hot
	 * groups are skipped when merging.
	 */
	private ArrayList<CommentGroup> mNormalComment = new ArrayList<CommentGroup>();

	/**
	 * Flat list of rows shown by DealCommentAdapter; getMainCommentNode builds it and the adapter
	 * is given the same list.
	 */
	private ArrayList<CommentNode> mCommentNodes = new ArrayList<CommentNode>();
	
	/**
	 * Local cache database passed to the header so it can load and store cached content.
	 */
	private FinalDb mDbHelper;
	
	/**
	 * True while the comment editor is open on purpose; several activity results reopen the editor
	 * only when it is set.
	 */
	boolean isEditStatus = false;
	
	
	/**
	 * Reply of the last comment post, written in onProtocalSuccessUI and read by doSendResult
	 * through message 3.
	 */
	private BeanNewComment mAddCommentsResponseData;
	/**
	 * mAddFavDealResponseData through mDealUnlikeResponseData hold the last favorite, unfavorite,
	 * like and unlike replies for messages 6, 7, 4 and 5.
	 */
	BaseBean mAddFavDealResponseData;
	BaseBean mDelFavDealResponseData;
	BaseBean mDealLikeResponseData;
	BaseBean mDealUnlikeResponseData;
	
	CommentImageAdapter mImagesAdapter;
	
	DragGridView mDragGridView;
	
	/**
	 * Equals the literal 14 that getPic posts and handleScreenMessage handles to re-enable the
	 * picker.
	 */
	private static final int WHAT_INITING_ALBUM = 14;
	/**
	 * getPic and onActivityResult use the literal 4, equal to this value, as the image cap.
	 */
	private static final int MAX_NUM_ALLOW_COMMENT_IMAGES = 4; 
	
	/**
	 * Share target of type "deal" for the current id; onClick and doShare build a new one on every
	 * call.
	 */
	ShareInfo shareBean = null;
	/** Weibo share client; its results come back through onNewIntent. */
	private WbShareHandler shareHandler;
	
	/**
	 * Set before a comment post and cleared when its reply or an error arrives.
	 */
	protected boolean isDoSend = false;
	
	/**
	 * Unsent drafts, one per reply target; each holds a tag from getTagFromCommentNode, the text
	 * and the image list.
	 */
	private ArrayList<ReplyCommentEditState> mReplyStateComment = new ArrayList<ReplyCommentEditState>();

	/**
	 * Callback data from the launching screen; passed to the header and, when present, to the
	 * buy-click log.
	 */
	private DealCallback mDataStr;

	/**
	 * Set when the Intent action is the push action; the detail request then carries
	 * "subscription".
	 */
	private boolean isFromPush = false;

	/**
	 * While true, any touch on the list closes the keyboard and is consumed instead of scrolling.
	 */
	private boolean isInput = false;

	/**
	 * Screen density, used to turn the 48dp and 35dp offsets into pixels.
	 */
	private float mDensity = 1f;
	
	private String cacheStr = "";

	/**
	 * Token "WX" plus the current time in milliseconds, also stored in App.wechatShareTag; the
	 * share-success receiver counts a share only while both still match.
	 */
	private String wechatSharedState = "";

	/**
	 * Written by the WeChat share thread and read by the broadcast receiver to choose the Moments
	 * or Friends tracking action.
	 */
	private boolean shareIs2Friend = false;

	/**
	 * Makes handleMessageResult show the error toast only once per header request; requestData(0)
	 * clears it.
	 */
	private boolean isShowToast = false;

	/**
	 * Blocks a second comment like or unlike until the first one's reply or error arrives.
	 */
	private boolean isAddCommentLike = false;

	/**
	 * Id returned by the related-disclosure screen under request code 30000.
	 */
	String mDisclosureId = "";
	
    /**
     * Blur overlay drawn over the pull-refresh layout and redrawn when the list stops scrolling.
     */
    BlurringView bView;
    /**
     * Equals the handler message 3 that delivers a comment post result.
     */
    private static final int GET_REPLY = 3;
    private View mRelatedView = null;
    /**
     * API_ADD_FAV through API_WRITE_COMMENT equal the literal tags passed to the API calls and
     * matched in onProtocalSuccessUI; keep the two in step.
     */
    private static final String API_ADD_FAV = "api_add_fav";
	private static final String API_DEL_FAV = "api_del_fav";
	private static final String API_LIKE = "api_like"; 
	private static final String API_UNLIKE = "api_unlike"; 
	private static final String API_COMMENT_LIKE = "api_comment_like";
	private static final String API_COMMENT_DELLIKE = "api_comment_dellike";
	private static final String API_WRITE_COMMENT = "api_write";
	/**
	 * Taken from the application's default tracker in onCreate; stays null if the cast fails.
	 */
	private Tracker tracker;
	/**
	 * Pull-to-refresh container; its handler starts every header reload.
	 */
	private PtrClassicFrameLayout mPtrClassicFrameLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout is set before init and setupView look up views in it.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.news_detail_layout);
		// The Weibo handler is created and registered early because share2Sina passes it to
		// WeiboApi and onNewIntent hands Weibo results to it.
		shareHandler = new WbShareHandler(this);
		shareHandler.registerApp();

		// A failed cast to App is only printed, which leaves tracker null.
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

		// Listens for "loginok" and the WeChat share-success action; onDestroy unregisters the
		// receiver.
		registerBoradcastReceiver();

		mDensity = getResources().getDisplayMetrics().density;
		Intent intent = getIntent();
		if (intent.hasExtra("ref")) {
			ref = intent.getStringExtra("ref");
		}

		// A deep link carries the id as the "id" query parameter; a malformed URI is only printed
		// and the id stays empty.
		String dataString = intent.getDataString();
		if (!TextUtils.isEmpty(dataString)) {
			try {
				Uri uri = Uri.parse(dataString);
				mDealDetailId = uri.getQueryParameter("id");
			} catch(Exception e) {
				e.printStackTrace();
			}
		}
		// Without a "type" extra the screen loads a deal; any other value makes requestData(0)
		// call the disclosure API.
		if (intent.hasExtra("type")) {
			type = intent.getStringExtra("type");
		}

		if (intent.hasExtra("datastr")) {
			mDataStr = (DealCallback) intent.getSerializableExtra("datastr");
		}

		// "dealId" wins over the cached bean, and both win over the data URI; for example an
		// Intent with a data URI and "dealId" set to 42 loads 42. The cached bean is kept only
		// when no "dealId" extra is present.
		if (intent.hasExtra("dealId")) {
			mDealDetailId = intent.getStringExtra("dealId");
		} else if (intent.hasExtra("cache")) {
			mDealBean = (DealBean) intent.getSerializableExtra("cache");
			mDealDetailId = mDealBean.getId();
		}
		rip = intent.getStringExtra(KEY_RIP);
		ripPosition = intent.getStringExtra(KEY_RIP_POSITION);
		ripValue = intent.getStringExtra(KEY_RIP_VALUE);
		// The database runs in debug mode whenever the current environment is not the release
		// build type.
		mDbHelper = FinalDb.create(getApplicationContext(),
                !(config.BuildConfig.BuildType.RELEASE == App.currentEnvironment));

		// Only the push action marks the view as opened from a notification.
		String aAction = getIntent().getAction();
		if (aAction != null && aAction.equals("com.belvonor.action.push.main")) {
			isFromPush = true;
		}
		// The Intent fields above are filled before init so that any view setup it triggers sees
		// mDealBean, mDataStr and mDealDetailId.
		init(10000);
		System.out.println(TAG + " init over");
		if (mTopTitleView != null) {
			mTopTitleView.setVisibility(View.GONE);
		}

		// The title bar starts transparent and appears once the user scrolls.
		mTitleHide();
		// With a cached bean the comment footer and input are shown or hidden before the server
		// replies.
		if (mDealBean != null) {
			setCommentUIEnable(String.valueOf(mDealBean.getCommentDisabled()));
		}
		// autoRefresh runs the PtrHandler set in setupView, whose onRefreshBegin calls doRefresh
		// and so requestData(0).
		mPtrClassicFrameLayout.autoRefresh();

		setSlideBackEnabled(true);
	}

	/**
	 * Weibo returns share results through a new Intent; doResultIntent then calls onComplete,
	 * onCancel or onError on this activity.
	 */
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		shareHandler.doResultIntent(intent, this);
	}

    /**
     * Logs an action for mDealDetailId, so it works before the detail has loaded.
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
     * Logs an action with the loaded detail's own dealId plus the caller's DealCallback; with
     * neither detail loaded nothing is logged.
     */
    private void sendLog(String name, String fromObj, DealCallback data) {
        if(mDealDetail != null){
            AnalyticsLogger api = new AnalyticsLogger(NewsDetailActivity.this);
            api.logDealAction(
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
            api.logDealAction(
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
        // Menu positions differ by build: the three regional package names have no Facebook entry,
        // so position 5 there means email while elsewhere it means Facebook, and every later entry
        // moves up by one. Keep both tables in step with the menu's item order.
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Without loaded data the menu just closes, because every share method needs a detail.
            if (mDealDetail == null && mDisclosureDetail == null) {
                mMPopMenu.dismiss();
            } else {
                try {
                    if (!"ca.com.belvonor.android".equals(PackageUtils.getPackageName(getApplicationContext()))
                            && !"au.com.belvonor.android".equals(PackageUtils.getPackageName(getApplicationContext()))
                            && !"uk.co.com.belvonor.android".equals(PackageUtils.getPackageName(getApplicationContext())) ) {
                        switch (position) {
                            case 0:
                                sendLog(AnalyticsLogger.dealShare, "wechatfriend");
                                // A fresh token is stored both here and in App.wechatShareTag so
                                // that the receiver counts only the latest WeChat share started
                                // from this screen.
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
	 * Result listener for both QQ share calls and for Tencent.handleResultData in
	 * onActivityResult; only a completed share bumps the counters.
	 */
	IUiListener uiListener = new IUiListener() {

		@Override
		public void onComplete(Object response) {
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

    @Override
    public void onClick(View v) {
        // A fresh ShareInfo of type "deal" with the current id is built on every click, including
        // clicks unrelated to sharing. Only the share cases hand it to a SharePlatformCount.
        shareBean = new ShareInfo();
        ShareInfo.ShareTarget sharePlatform = new ShareInfo.ShareTarget();
        sharePlatform.setType("deal");
        sharePlatform.setDealId(mDealDetailId);
        // The back buttons call finish, which also closes the keyboard and clears comment data
        // first.
        switch (v.getId()) {
            case R.id.imagebtn_back:
            case R.id.back_btn:
                finish();
                break;
            case R.id.imagebtn_more:
                showMoreAct();
                break;
            case R.id.cancel_btn:
                // Both alert buttons only close the dialog, including the review notice shown for
                // message 11.
                mAlertBuilder.dismiss();
                break;
            case R.id.ok_btn:
                mAlertBuilder.dismiss();
                break;
            case R.id.layout_input:
                // The comment list needs the loaded detail, since jumpToCommList puts it into the
                // Intent.
                if (mDealDetail != null || mDisclosureDetail != null) {
                    jumpToCommList();
                } else {
                    Toast.makeText(getApplicationContext(), "数据尚未初始化", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.layout_share:
            case R.id.more_share:
                doShare();
                break;
            case R.id.layout_favorite:
                try {
                    if (isStored()) {
                        cancelStore();
                    } else {
                        doStore();
                        sendLog(AnalyticsLogger.dealFav, "");
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                break;
            case R.id.edit_comment_layout:
                // Tapping the dimmed area around the editor closes the keyboard, turns off the
                // first-image help hint and leaves edit mode; the resize listener then hides the
                // editor and saves the draft.
                setInputMethodState(0);
                SetUtils.setFirstCommentWithImage(getApplicationContext(), false);
                isEditStatus = false;
                break;
            case R.id.tv_help_post:
                SetUtils.setFirstCommentWithImage(getApplicationContext(), false);
                // The guide page opens only when a guide URL is configured, with request code 102.
                if (!TextUtils.isEmpty(SetUtils.getCommentGuideUrl(getApplicationContext())))
                    ForwardUtils.forward2InsideWeb("", SetUtils.getCommentGuideUrl(getApplicationContext()), NewsDetailActivity.this, 102);
                break;
            case R.id.btn_help_question:
                SetUtils.setFirstCommentWithImage(getApplicationContext(), false);
                if (!TextUtils.isEmpty(SetUtils.getCommentGuideUrl(getApplicationContext())))
                    ForwardUtils.forward2InsideWeb("", SetUtils.getCommentGuideUrl(getApplicationContext()), NewsDetailActivity.this, 102);
                break;
            case R.id.send_btn:
                // Posting is allowed only when commentDisabled is exactly "false"; null or any
                // other value shows the blocked toast.
                if ((mDealDetail != null && "false".equals(mDealDetail.commentDisabled)) ||
                        (mDisclosureDetail != null && "false".equals(mDisclosureDetail.commentDisabled))) {
                    doSendAction();
                } else {
                    Toast.makeText(getApplicationContext(), "该折扣禁止评论！", Toast.LENGTH_SHORT).show();
                }

                break;
            case R.id.btn_write_comment:
                // The empty-list "write a comment" button starts a top-level comment, not a reply.
                doReComm();

                isEditStatus = true;
                break;
            case R.id.btn_select_sp_group:
                showSpGroupSelecte();
                break;
            case R.id.search_btn:
                try {
                    // The three regional package names open the deal search, every other build
                    // opens the multi search.
                    if ("ca.com.belvonor.android".equals(PackageUtils.getPackageName(getApplicationContext()))) {
                        Intent intent = new Intent(this, SearchDealActivity.class);
                        intent.putExtra("fromPage", AnalyticsLogger.dealDetail);
                        startActivity(intent);
                    } else if ("au.com.belvonor.android".equals(PackageUtils.getPackageName(getApplicationContext()))) {
                        Intent intent = new Intent(this, SearchDealActivity.class);
                        intent.putExtra("fromPage", AnalyticsLogger.dealDetail);
                        startActivity(intent);
                    } else if ("uk.co.com.belvonor.android".equals(PackageUtils.getPackageName(getApplicationContext()))) {
                        Intent intent = new Intent(this, SearchDealActivity.class);
                        intent.putExtra("fromPage", AnalyticsLogger.dealDetail);
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(this, SearchMultiActivity.class);
                        intent.putExtra("fromPage", AnalyticsLogger.dealDetail);
                        startActivity(intent);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                break;
            case R.id.layout_like:
                doLikeBtnAction();
                break;
            case R.id.buy_btn:
            case R.id.layout_buy_now:
                // Logged-out users send an empty userId in the buy URL parameters.
                String userId = "";
                if (UserSession.isLoggedIn()) {
                    userId = UserSession.getCachedId(this);
                }
                String title = "Deal Detail";
                String buyUrl = "";
                if (mDealDetail != null && !TextUtils.isEmpty(mDealDetail.buyUrl)) {
                    // The buy event carries the deal id as custom dimension 2.
                    if (mTracker != null) {
                        mTracker.send(new HitBuilders.EventBuilder()
                                .setCustomDimension(2, mDealDetail.dealId)
                                .setCategory("DealBuy")
                                .setAction("BuyButton")
                                .build());
                    }

                    EventSdkHelper.logAddToCart(NewsDetailActivity.this, mDealDetail.dealId, "deal", mDealDetail.fullTitle);
                    buyUrl = mDealDetail.buyUrl;
                    Uri uri = Uri.parse(buyUrl);
                    // Only buy URLs whose path contains "exec" get the tracking parameters; for
                    // example a path of "/exec/go" gets platform, userId, udid, rip fields and
                    // editionId, while "/item/5" is opened unchanged.
                    boolean isAddExtra = uri != null && uri.getPath() != null && uri.getPath().contains("exec");
                    if (isAddExtra) {
                        HashMap<String, String> map = new HashMap<>();
                        map.put("platform", "android");
                        map.put("userId", userId);
                        map.put("udid", DeviceInfo.getDeviceId(this));
                        map.put("rip", rip);
                        map.put("rip_position", ripPosition);
                        map.put("rip_value", ripValue);
                        map.put("editionId", PackageUtils.getVersionName(this));
                        buyUrl = UrlHelp.updateUrlParameterNames(buyUrl, map);
                    }
                    // The page title follows the language setting; the coupon is passed so the web
                    // screen can use it.
                    if (AppSettings.isNewsChannelEnabled(this)) {
                        title = "折扣详情";
                    }
                    ForwardUtils.forwardForIdWeb(mDealDetail.coupon, title, buyUrl, this);
                    // When a DealCallback was supplied, the click log includes it.
                    if (mDataStr != null) {
                        sendLog(AnalyticsLogger.dealClick, AnalyticsLogger.buyButton, mDataStr);
                    } else {
                        sendLog(AnalyticsLogger.dealClick, AnalyticsLogger.buyButton);
                    }
                } else if (mDisclosureDetail != null) {
                    // Disclosures are logged under the same DealBuy category and as type "deal".
                    if (mTracker != null) {
                        mTracker.send(new HitBuilders.EventBuilder()
                                .setCustomDimension(2, mDisclosureDetail.dealId)
                                .setCategory("DealBuy")
                                .setAction("BuyButton")
                                .build());
                    }
                    EventSdkHelper.logAddToCart(NewsDetailActivity.this, mDisclosureDetail.dealId, "deal", mDisclosureDetail.fullTitle);
                    buyUrl = mDisclosureDetail.buyUrl;
                    Uri uri = Uri.parse(buyUrl);
                    boolean isAddExtra = uri != null && uri.getPath() != null && uri.getPath().contains("exec");
                    if (isAddExtra) {
                        HashMap<String, String> map = new HashMap<>();
                        map.put("platform", "android");
                        map.put("userId", userId);
                        map.put("udid", DeviceInfo.getDeviceId(this));
                        map.put("rip", rip);
                        map.put("rip_position", ripPosition);
                        map.put("rip_value", ripValue);
                        map.put("editionId", PackageUtils.getVersionName(this));
                        buyUrl = UrlHelp.updateUrlParameterNames(buyUrl, map);
                    }
                    if (AppSettings.isNewsChannelEnabled(this)) {
                        title = "折扣详情";
                        ForwardUtils.forwardForIdWeb(mDisclosureDetail.coupon, title, buyUrl, this);
                    } else {
                        title = "Deal Detail";
                        ForwardUtils.forwardForIdWeb(mDisclosureDetail.coupon, title, buyUrl, this);
                    }

                    if (mDataStr != null) {
                        sendLog(AnalyticsLogger.dealClick, AnalyticsLogger.buyButton, mDataStr);
                    } else {
                        sendLog(AnalyticsLogger.dealClick, AnalyticsLogger.buyButton);
                    }
                }

                break;
            case R.id.wechat_share:  // 微信好友

                sendLog(AnalyticsLogger.dealShare, "wechatfriend");

                // A missing WeChat client only shows a toast; the share is still counted and
                // attempted.
                if(!AppChecker.isAppInstalled(this, AppChecker.PACKAGE_WECHAT)){
                    Toast.makeText(this, "微信客户端未安装", Toast.LENGTH_SHORT).show();
                }

                // Clearing the menu means later success callbacks skip the menu's counter and only
                // this SharePlatformCount is told.
                mMPopMenu = null;
                sharePlatform.setPlatform("wechat");
                shareBean.setSharePlatform(sharePlatform);
                // The counter is anchored on the list and reports its new total back through
                // responseShareResult.
                mSharePlatformCount = new SharePlatformCount(this, mStickyListView, shareBean);
                mSharePlatformCount.setShareSuccessResultListener(this);
                mSharePlatformCount.shareCountOnly();

                share2Weixin(false);
                break;

            case R.id.wechat_timeline_share:  // 微信朋友圈
                sendLog(AnalyticsLogger.dealShare, "wechat");

                if(!AppChecker.isAppInstalled(this, AppChecker.PACKAGE_WECHAT)){
                    Toast.makeText(this, "微信客户端未安装", Toast.LENGTH_SHORT).show();
                }
                mMPopMenu = null;
                sharePlatform.setPlatform("wechatfriend");
                shareBean.setSharePlatform(sharePlatform);
                mSharePlatformCount = new SharePlatformCount(this, mStickyListView, shareBean);
                mSharePlatformCount.setShareSuccessResultListener(this);
                mSharePlatformCount.shareCountOnly();

                share2Weixin(true);
                break;
            // The Weibo button counts the share before checking for the client, and shares only
            // when the client is installed.
            case R.id.sinaweibo_share:
                sendLog(AnalyticsLogger.dealShare, "weibo");
                mMPopMenu = null;
                sharePlatform.setPlatform("weibo");
                shareBean.setSharePlatform(sharePlatform);
                mSharePlatformCount = new SharePlatformCount(this, mStickyListView, shareBean);
                mSharePlatformCount.setShareSuccessResultListener(this);
                mSharePlatformCount.shareCountOnly();
                if (!WeiboAppManager.getInstance(this).hasWbInstall()) {
                    Toast.makeText(getApplicationContext(), getApplicationContext().getResources().getString(R.string.hint_WeiboApp_notInstall), Toast.LENGTH_SHORT).show();
                } else {
                    share2Sina();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Opens the full comment list with no target group and no temporary comment.
     */
    private void jumpToCommList() {
        jumpToCommList(null, false);
    }
    /**
     * Opens CommentsActivity for the current item, passing a trimmed copy of the detail.
     * openKeyboard is set when there are no hot comments and nComment parses below 1; an empty
     * nComment skips that check. topGroupId, when given, names the group to show, and the single
     * node in mCommentNodes is passed as mTmpComment only for deals when isNeedTmpComm is true.
     */
    private void jumpToCommList(String topGroupId, boolean isNeedTmpComm) {
        if (mDealDetail != null) {
            Intent intent = new Intent(this, CommentsActivity.class);
            intent.putExtra("dealId", mDealDetailId);
            // Integer.parseInt here throws on a non-numeric nComment, which would stop the jump.
            if (mDealDetail.hotCommentNum < 1 && !TextUtils.isEmpty(mDealDetail.nComment) && Integer.parseInt(mDealDetail.nComment) < 1) {
                intent.putExtra("openKeyboard", true);
            }
            intent.putExtra("type", "deal");
            if (!TextUtils.isEmpty(topGroupId)) {
                intent.putExtra("topGroupId", topGroupId);
            }
            if (isNeedTmpComm && mCommentNodes.size() == 1) {
                intent.putExtra("mTmpComment", mCommentNodes.get(0));
            }

            intent.putExtra("DealDetail", getDealDetailForComment(mDealDetail));

            startActivity(intent);
            overridePendingTransition(R.anim.push_right_in, 0);
        } else if (mDisclosureDetail != null) {
            Intent intent = new Intent(this, CommentsActivity.class);
            intent.putExtra("dealId", mDealDetailId);
            if (mDisclosureDetail.hotCommentNum < 1 && !TextUtils.isEmpty(mDisclosureDetail.nComment) && Integer.parseInt(mDisclosureDetail.nComment) < 1) {
                intent.putExtra("openKeyboard", true);
            }
            intent.putExtra("type", "deal");
            if (!TextUtils.isEmpty(topGroupId)) {
                intent.putExtra("topGroupId", topGroupId);
            }
            intent.putExtra("DisclosureDetail", getDisclosureDetailForComment(mDisclosureDetail));
            startActivity(intent);
            overridePendingTransition(R.anim.push_right_in, 0);
        }
    }

    /**
     * Builds the More menu: Search always, the bought-discount entry only in one build, and the
     * custom-link copy only when debug features are on. Labels follow the language setting, and
     * the click listener matches the chosen label text in both languages.
     */
    private void showMoreAct() {
        ArrayList<String> strOperate = new ArrayList<String>();
        strOperate.add(AppSettings.isNewsChannelEnabled(this) ? "搜索" : "Search");

        if("com.belvonor.android".equals(PackageUtils.getPackageName(this))) {
            strOperate.add(AppSettings.isNewsChannelEnabled(this) ? "添加成我购买过的折扣" : "Add the discount that I bought");
        }

        if (AppSettings.isDebugSupported(this)) {
            strOperate.add(AppSettings.isNewsChannelEnabled(this) ? "复制自定义链接" : "Copy Custom Url");
        }

        PopAlertWithMultiBtn aPopAlertWithTwoBtn = new PopAlertWithMultiBtn(this,
                new PopAlertWithMultiBtn.MyPopItemClickListener() {

                    @Override
                    public void onPopItemClickListener(int nPosition, Object Obj) {
                        // Items are matched by their label text, so any rename in the list above
                        // must be mirrored here.
                        if ("搜索".equals(Obj) || "Search".equals(Obj)) {
                            try {
                                if ("ca.com.belvonor.android".equals(PackageUtils.getPackageName(getApplicationContext()))) {
                                    Intent intent = new Intent(NewsDetailActivity.this, SearchDealActivity.class);
                                    intent.putExtra("fromPage", AnalyticsLogger.dealDetail);
                                    startActivity(intent);
                                } else if ("au.com.belvonor.android".equals(PackageUtils.getPackageName(getApplicationContext()))) {
                                    Intent intent = new Intent(NewsDetailActivity.this, SearchDealActivity.class);
                                    intent.putExtra("fromPage", AnalyticsLogger.dealDetail);
                                    startActivity(intent);
                                } else if ("uk.co.com.belvonor.android".equals(PackageUtils.getPackageName(getApplicationContext()))) {
                                    Intent intent = new Intent(NewsDetailActivity.this, SearchDealActivity.class);
                                    intent.putExtra("fromPage", AnalyticsLogger.dealDetail);
                                    startActivity(intent);
                                } else {
                                    Intent intent = new Intent(NewsDetailActivity.this, SearchMultiActivity.class);
                                    intent.putExtra("fromPage", AnalyticsLogger.dealDetail);
                                    startActivity(intent);
                                }
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        } else if ("取消赞".equals(Obj) || "UnLike".equals(Obj)) {
                            requestUnLike();
                        } else if ("赞".equals(Obj) || "Like".equals(Obj)) {
                            requestLike();
                        } else if ("添加成我购买过的折扣".equals(Obj) || "Add the discount that I bought".equals(Obj)) {
                            // Adding a purchase record needs a login; otherwise the login screen
                            // opens and the action is not repeated afterwards.
                            if (UserSession.isLoggedIn()) {
                                requestAddBuyRecord();
                            } else {
                                startActivity(new Intent(NewsDetailActivity.this, LoginActivity.class));
                            }
                        } else if ("复制自定义链接".equals(Obj) || "Copy Custom Url".equals(Obj)) {
                            // The copied link goes through generateShareRefer with the copylink
                            // campaign, so debug builds with a share id get the rewritten
                            // campaign.
                            String buyUrl = "";
                            if (mDealDetail != null) {
                                buyUrl = generateShareRefer(mDealDetail.referUrl, "copylink", "social", "android_copylink_share", mDealDetail.dealId);
                            } else if (mDisclosureDetail != null) {
                                buyUrl = generateShareRefer(mDisclosureDetail.referUrl, "copylink", "social", "android_copylink_share", mDisclosureDetail.dealId);
                            }
                            // The label becomes "Android_" plus the share id only in debug mode
                            // with a share id that is neither empty nor the text "null".
                            if (mTracker != null) {
                                String label = "Android";
                                if (AppSettings.isDebugSupported(NewsDetailActivity.this)) {
                                    if (!TextUtils.isEmpty(AppSettings.getWechatShareId(NewsDetailActivity.this)) && !TextUtils.equals("null", AppSettings.getWechatShareId(NewsDetailActivity.this))) {

                                        label = "Android_" + AppSettings.getWechatShareId(NewsDetailActivity.this);
                                    }
                                }

                                mTracker.send(new HitBuilders.EventBuilder()
                                        .setCustomDimension(2, mDealDetailId)
                                        .setCategory("SharetoSocialMedia")
                                        .setAction("Copy_Url")
                                        .setLabel(label).build());
                            }
                            copyUrl(buyUrl);
                        }
                    }

                    @Override
                    public void onPopItemClickListener(int nPosition) {

                    }

                    @Override
                    public void onPopItemClickListener(int nPosition, Object Obj, int nHeader) {

                    }
                }, strOperate);
        aPopAlertWithTwoBtn.showPopLocation(mStickyListView);

    }


    /**
     * Writes the given text to the clipboard through the android.text ClipboardManager and
     * confirms with a toast; the copy is logged as a share.
     */
    private void copyUrl(String url) {
        EventSdkHelper.logSharedContent(NewsDetailActivity.this, "copylink");
        ClipboardManager cmb = (ClipboardManager)this.getSystemService(Context.CLIPBOARD_SERVICE);
        cmb.setText(url);

        Toast.makeText(this, "已复制", Toast.LENGTH_SHORT).show();
    }

    /**
     * Reads the favorite flag as the text "true" in any case; the deal is checked first and with
     * no data the answer is false.
     */
    private boolean isStored() {
        if (mDealDetail != null) {
            return "true".equalsIgnoreCase(mDealDetail.isFav);
        } else if (mDisclosureDetail != null) {
            return "true".equalsIgnoreCase(mDisclosureDetail.isFav);
        }
        return false;
    }

    /**
     * Same rule as isStored for the like flag.
     */
    private boolean isLike() {
        if (mDealDetail != null) {
            return "true".equalsIgnoreCase(mDealDetail.isLike);
        } else if (mDisclosureDetail != null) {
            return "true".equalsIgnoreCase(mDisclosureDetail.isLike);
        }
        return false;
    }

    /**
     * The star turns grey at once, before the server replies; doCancelBookResult updates the count
     * and text when the reply succeeds.
     */
    private void cancelStore() {
        if (mDealDetail != null || mDisclosureDetail != null) {
            mImgFavorite.setImageResource(R.drawable.belvonor_detail_star_normal);
            requestCancelBook();
        }
    }

    /**
     * Logged-out users are sent to login instead; after a successful reply doBookReuslt turns the
     * star on.
     */
    private void doStore() {
        if (mDealDetail != null || mDisclosureDetail != null) {

            if (!UserSession.isLoggedIn()) {
                startActivity(new Intent(this, LoginActivity.class));
            } else {
                requestBook();
                if (isStored()) {
                    mImgFavorite.setImageResource(R.drawable.belvonor_detail_star_press);
                }
            }
        }
    }

    /**
     * The progress dialog shown here is dismissed by handleScreenMessage after the reply, or by
     * the error handlers.
     */
    private void doLikeBtnAction() {
        if (mDealDetail != null) {
            sProgressDialog.show();
            if (isLike()) {
                requestUnLike();
            } else {
                requestLike();
            }
        } else if (mDisclosureDetail != null) {
            sProgressDialog.show();
            if (isLike()) {
                requestUnLike();
            } else {
                requestLike();
            }
        }
    }


/**
 * The "api_add_fav" tag routes the reply to message 6 and doBookReuslt; disclosures are added with
 * their dealId and type "deal".
 */
private void requestBook() {
    sProgressDialog.show();
    APIDeal api = new APIDeal(this);
    if (mDealDetail != null) {
        api.addFav(mDealDetail.dealId, "deal", this, "api_add_fav");
    } else if (mDisclosureDetail != null) {
        api.addFav(mDisclosureDetail.dealId, "deal", this, "api_add_fav");
    }
}

/**
 * The "api_del_fav" tag routes the reply to message 7 and doCancelBookResult.
 */
private void requestCancelBook() {
    sProgressDialog.show();
    APIDeal api = new APIDeal(this);
    if (mDealDetail != null) {
        api.deleteFav(mDealDetail.dealId, "deal", this, "api_del_fav");
    } else if (mDisclosureDetail != null) {
        api.deleteFav(mDisclosureDetail.dealId, "deal", this, "api_del_fav");
    }
}

/**
 * No progress dialog is shown here; doLikeBtnAction shows it before calling.
 */
private void requestLike() {
    APIDeal api = new APIDeal(this);
    if (mDealDetail != null) {
        api.requestDealLike(mDealDetail.dealId, this, "api_like");
    } else if (mDisclosureDetail != null) {
        api.requestDealLike(mDisclosureDetail.dealId, this, "api_like");
    }
}

/**
 * The "api_unlike" tag routes the reply to message 5 and doUnLikeResult.
 */
private void requestUnLike() {
    APIDeal api = new APIDeal(this);
    if (mDealDetail != null) {
        api.requestDealUnLike(mDealDetail.dealId, this, "api_unlike");
    } else if (mDisclosureDetail != null) {
        api.requestDealUnLike(mDisclosureDetail.dealId, this, "api_unlike");
    }
}


/**
 * On a zero result code the local flag and count are updated without reloading. The count is
 * parsed by getLikeNumInt and lowered by one: "3" becomes "2" and shows "Like 2", while "0"
 * becomes "-1" and shows plain "Like" because only positive counts are printed.
 */
private void doUnLikeResult() {
    if (mDealUnlikeResponseData.getResult().getCode() == 0) {
        if (mDealDetail != null) {
            mDealDetail.isLike = "false";
            mDealDetail.likeNums = String.valueOf(getLikeNumInt(mDealDetail.likeNums) - 1);
            // The icon follows the flag just written.
            if (isLike()) {
                mImgLike.setImageResource(R.drawable.toolbar_like);
            } else {
                mImgLike.setImageResource(R.drawable.toolbar_unlike);
            }
            if (!TextUtils.isEmpty(mDealDetail.likeNums) && Integer.parseInt(mDealDetail.likeNums) > 0) {
                mTvLike.setText((AppSettings.isNewsChannelEnabled(NewsDetailActivity.this) ? "赞" : "Like") + " " + mDealDetail.likeNums);
            } else {
                mTvLike.setText(AppSettings.isNewsChannelEnabled(NewsDetailActivity.this) ? "赞" : "Like");
            }
        } else if (mDisclosureDetail != null) {
            mDisclosureDetail.isLike = "false";
            mDisclosureDetail.likeNums = String.valueOf(getLikeNumInt(mDisclosureDetail.likeNums) - 1);
            if (isLike()) {
                mImgLike.setImageResource(R.drawable.toolbar_like);
            } else {
                mImgLike.setImageResource(R.drawable.toolbar_unlike);
            }
            if (!TextUtils.isEmpty(mDisclosureDetail.likeNums) && Integer.parseInt(mDisclosureDetail.likeNums) > 0) {
                mTvLike.setText((AppSettings.isNewsChannelEnabled(NewsDetailActivity.this) ? "赞" : "Like") + " " + mDisclosureDetail.likeNums);
            } else {
                mTvLike.setText(AppSettings.isNewsChannelEnabled(NewsDetailActivity.this) ? "赞" : "Like");
            }
        }
        Toast.makeText(getApplicationContext(), AppSettings.isNewsChannelEnabled(NewsDetailActivity.this) ? "已取消点赞" : "UnLike success", Toast.LENGTH_SHORT).show();
    }
}

/**
 * Mirrors doUnLikeResult: the count goes up by one, so a missing or non-numeric count becomes "1".
 */
private void doLikeResult() {
    if (mDealLikeResponseData.getResult().getCode() == 0) {
        if (mDealDetail != null) {
            mDealDetail.isLike = "true";
            mDealDetail.likeNums =String.valueOf(getLikeNumInt(mDealDetail.likeNums) + 1);
            if (isLike()) {
                mImgLike.setImageResource(R.drawable.toolbar_like);
            } else {
                mImgLike.setImageResource(R.drawable.toolbar_unlike);
            }
            if (!TextUtils.isEmpty(mDealDetail.likeNums) && Integer.parseInt(mDealDetail.likeNums) > 0) {
                mTvLike.setText((AppSettings.isNewsChannelEnabled(NewsDetailActivity.this) ? "赞" : "Like") + " " + mDealDetail.likeNums);
            } else {
                mTvLike.setText(AppSettings.isNewsChannelEnabled(NewsDetailActivity.this) ? "赞" : "Like");
            }
        } else if (mDisclosureDetail != null) {
            mDisclosureDetail.isLike = "true";
            mDisclosureDetail.likeNums = String.valueOf(getLikeNumInt(mDisclosureDetail.likeNums) + 1);
            if (isLike()) {
                mImgLike.setImageResource(R.drawable.toolbar_like);
            } else {
                mImgLike.setImageResource(R.drawable.toolbar_unlike);
            }
            if (!TextUtils.isEmpty(mDisclosureDetail.likeNums) && Integer.parseInt(mDisclosureDetail.likeNums) > 0) {
                mTvLike.setText((AppSettings.isNewsChannelEnabled(NewsDetailActivity.this) ? "赞" : "Like") + " " + mDisclosureDetail.likeNums);
            } else {
                mTvLike.setText(AppSettings.isNewsChannelEnabled(NewsDetailActivity.this) ? "赞" : "Like");
            }
        }
        Toast.makeText(getApplicationContext(), AppSettings.isNewsChannelEnabled(NewsDetailActivity.this) ? "点赞成功" : "Like success", Toast.LENGTH_SHORT).show();
    }
}

/**
 * Lowers the favorite count and clears the flag on a zero result code; a non-positive result shows
 * the bare label. No toast is shown.
 */
private void doCancelBookResult() {
    if (mDelFavDealResponseData.getResult().getCode() == 0) {
        if (mDealDetail != null) {
            mDealDetail.favNums =String.valueOf(getLikeNumInt(mDealDetail.favNums)-1);
            mDealDetail.isFav = "false";
            mImgFavorite.setImageResource(R.drawable.belvonor_detail_star_normal);
            if (!TextUtils.isEmpty(mDealDetail.favNums) && Integer.parseInt(mDealDetail.favNums) > 0) {
                mTvFavorite.setText((AppSettings.isNewsChannelEnabled(NewsDetailActivity.this) ? "收藏" : "Favorite") + " " + mDealDetail.favNums);
            } else {
                mTvFavorite.setText(AppSettings.isNewsChannelEnabled(NewsDetailActivity.this) ? "收藏" : "Favorite");
            }
        } else if (mDisclosureDetail != null) {
            mDisclosureDetail.favNums =String.valueOf(getLikeNumInt(mDisclosureDetail.favNums)-1);
            mDisclosureDetail.isFav = "false";
            mImgFavorite.setImageResource(R.drawable.belvonor_detail_star_normal);
            if (!TextUtils.isEmpty(mDisclosureDetail.favNums) && Integer.parseInt(mDisclosureDetail.favNums) > 0) {
                mTvFavorite.setText((AppSettings.isNewsChannelEnabled(NewsDetailActivity.this) ? "收藏" : "Favorite") + " " + mDisclosureDetail.favNums);
            } else {
                mTvFavorite.setText(AppSettings.isNewsChannelEnabled(NewsDetailActivity.this) ? "收藏" : "Favorite");
            }
        }
    }
}

/**
 * Raises the favorite count, turns on the star and logs a wishlist event on a zero result code;
 * any exception, such as a null reply, is only printed.
 */
private void doBookReuslt() {
    try {
        if (mAddFavDealResponseData.getResult().getCode() == 0) {
            if (mDealDetail != null) {
                mDealDetail.favNums =String.valueOf(getLikeNumInt(mDealDetail.favNums)+1);
                mDealDetail.isFav = "true";
                mImgFavorite.setImageResource(R.drawable.belvonor_detail_star_press);
                if (!TextUtils.isEmpty(mDealDetail.favNums) && Integer.parseInt(mDealDetail.favNums) > 0) {
                    mTvFavorite.setText((AppSettings.isNewsChannelEnabled(NewsDetailActivity.this) ? "收藏" : "Favorite") + " " + mDealDetail.favNums);
                } else {
                    mTvFavorite.setText(AppSettings.isNewsChannelEnabled(NewsDetailActivity.this) ? "收藏" : "Favorite");
                }
                EventSdkHelper.logAddToWishlist(this, mDealDetail.dealId , "deal", mDealDetail.fullTitle);
            } else if (mDisclosureDetail != null) {
                mDisclosureDetail.favNums =String.valueOf(getLikeNumInt(mDisclosureDetail.favNums)+1);
                mDisclosureDetail.isFav = "true";
                mImgFavorite.setImageResource(R.drawable.belvonor_detail_star_press);
                if (!TextUtils.isEmpty(mDisclosureDetail.favNums) && Integer.parseInt(mDisclosureDetail.favNums) > 0) {
                    mTvFavorite.setText((AppSettings.isNewsChannelEnabled(NewsDetailActivity.this) ? "收藏" : "Favorite") + " " + mDisclosureDetail.favNums);
                } else {
                    mTvFavorite.setText(AppSettings.isNewsChannelEnabled(NewsDetailActivity.this) ? "收藏" : "Favorite");
                }
                // The wishlist event is logged with the disclosure's own id and title.
                EventSdkHelper.logAddToWishlist(this, mDisclosureDetail.dealId , "deal", mDisclosureDetail.fullTitle);
            }
        }
    } catch (Exception e) {
        e.printStackTrace();
    }
}

/**
 * The success toast appears before the request is sent, independent of the server's reply.
 */
private void requestAddBuyRecord() {
    if (!TextUtils.isEmpty(mDealDetailId)) {
        Toast.makeText(this, "添加成功", Toast.LENGTH_SHORT).show();
        APIDeal apiDeal = new APIDeal(this);
        apiDeal.addBuyrecord("deal", mDealDetailId, this, "BUYRECORD");
    }
}


/**
 * Parses a counter string; null, empty or non-numeric text counts as 0, so "12" gives 12 and "abc"
 * gives 0.
 */
private int getLikeNumInt(String num){
    int likeNum = 0;
    try {
        likeNum = Integer.parseInt(num);
    } catch (Exception e){
        // not a number: count as 0
    }
    return likeNum;
}

@Override
public void onLeftTitleClick(View v) {
    this.finish();
}

/**
 * Every exit path goes through here, so the keyboard is closed and comment data cleared before the
 * activity finishes.
 */
@Override
public void finish() {
    closeInputMethod();
    clear();
    super.finish();
}

/**
 * Empties the normal comment groups and the header's content; an error during clearing is only
 * printed.
 */
public void clear() {
    try {
        mNormalComment.clear();
        mNewsDetailHeader.clear();
    } catch (Exception e) {
        e.printStackTrace();
    }

}

/**
 * May be called from a non-UI thread, so the update is posted to the UI thread. Only positive
 * totals are shown, and the total is written back into the loaded detail.
 */
@Override
public void responseShareResult(final int shareNum) {
    runOnUiThread(new Runnable() {
        @Override
        public void run() {
            if (shareNum > 0) {
                mTvShare.setText((AppSettings.isNewsChannelEnabled(NewsDetailActivity.this) ? "分享 " : "Share ") + shareNum);
                if (mDealDetail != null) {
                    mDealDetail.shareUserCount = shareNum;
                    mTxShareQuickly.setText(mDealDetail.shareUserCount + (AppSettings.isNewsChannelEnabled(NewsDetailActivity.this) ? " 人分享" : " users shared"));
                } else if (mDisclosureDetail != null) {
                    mDisclosureDetail.shareUserCount = shareNum;
                    mTxShareQuickly.setText(mDisclosureDetail.shareUserCount + (AppSettings.isNewsChannelEnabled(NewsDetailActivity.this) ? " 人分享" : " users shared"));
                }
            }
        }
    });
}

/**
 * Tapping the title scrolls the list to position 1 when more than one normal comment group exists.
 */
@Override
public void onCenterTitleClick(View v) {
    if (mNormalComment.size() > 1) {
        if (mCommentAdapter != null) {
            mStickyListView.setSelection(1);
        }
    }
}

/**
 * Opens the plain buyUrl in the web screen, without the tracking parameters the buy button adds.
 */
@Override
public void onRightTitleClick(View v) {
        if (mDealDetail != null) {
            if (mDealDetail != null) {
                if (AppSettings.isNewsChannelEnabled(this)) {
                    ForwardUtils.forward2Web("折扣详情", mDealDetail.buyUrl, this);
                } else {
                    ForwardUtils.forward2Web("Deal Detail", mDealDetail.buyUrl, this);
                }
            }
        } else if(mDisclosureDetail != null){
            if (mDisclosureDetail != null &&
                    mDisclosureDetail != null) {
                if (AppSettings.isNewsChannelEnabled(this)) {
                    ForwardUtils.forward2Web("折扣详情", mDisclosureDetail.buyUrl, this);
                } else {
                    ForwardUtils.forward2Web("Deal Detail", mDisclosureDetail.buyUrl, this);
                }
            }
        }
}

/**
 * Opens search from the title bar, using the same package-based choice as the search button.
 */
@Override
public void onSedRightTitleClick(View v) {
    try {
        if ("ca.com.belvonor.android".equals(PackageUtils.getPackageName(getApplicationContext()))) {
            Intent tagIntent = new Intent(this, SearchDealActivity.class);
            tagIntent.putExtra("fromPage", AnalyticsLogger.dealDetail);
            startActivity(tagIntent);
        }
        else if ("au.com.belvonor.android".equals(PackageUtils.getPackageName(getApplicationContext()))) {
            Intent tagIntent = new Intent(this, SearchDealActivity.class);
            tagIntent.putExtra("fromPage", AnalyticsLogger.dealDetail);
            startActivity(tagIntent);
        }
        else if("uk.co.com.belvonor.android".equals(PackageUtils.getPackageName(getApplicationContext()))){
            Intent tagIntent = new Intent(this, SearchDealActivity.class);
            tagIntent.putExtra("fromPage", AnalyticsLogger.dealDetail);
            startActivity(tagIntent);
        } else {
            Intent tagIntent = new Intent(this, SearchMultiActivity.class);
            tagIntent.putExtra("fromPage", AnalyticsLogger.dealDetail);
            startActivity(tagIntent);
        }
    } catch (Exception e) {
        e.printStackTrace();
    }
}

/**
 * Replies to tagged requests are routed by their tag; detail replies carry no tag and are routed
 * by type. Each branch stores the reply and posts a message (1 detail, 3 comment post, 4 like, 5
 * unlike, 6 favorite, 7 unfavorite, 8 comment like, 11 missing disclosure) so the UI work runs in
 * handleScreenMessage.
 */
@Override
public void onProtocalSuccessUI(Object response, Object extra) {
    if (extra != null) {
        if (extra.equals("api_like")) {
            mDealLikeResponseData = (BaseBean) response;
            handler.sendEmptyMessage(4);
        } else if (extra.equals("api_unlike")) {
            mDealUnlikeResponseData = (BaseBean) response;
            handler.sendEmptyMessage(5);
        } else if (extra.equals("api_add_fav")) {
            mAddFavDealResponseData = (BaseBean) response;
            handler.sendEmptyMessage(6);
        } else if (extra.equals("api_del_fav")) {
            mDelFavDealResponseData = (BaseBean) response;
            handler.sendEmptyMessage(7);
        } else if ("api_comment_like".equals(extra)) {
            BaseBean baseBean = (BaseBean) response;
            if (baseBean != null ){
                // A successful comment like updates the comment object in place: type 1 rows hold
                // it as the group's top comment, type 3 rows as the child. For other row types
                // commentView stays null; the exception is printed and reported to Crashlytics.
                if (baseBean.getResultCode() == 0 && mTempGoodNode != null){
                    try {
                        Comment2 commentView = null;
                        if (mTempGoodNode.getType() == 1){
                            commentView = mTempGoodNode.getParent().topComment;
                        } else if (mTempGoodNode.getType() == 3){
                            commentView = mTempGoodNode.getChild();
                        }
                        commentView.setIsLike(true);
                        commentView.likeNum++;
                        Toast.makeText(getApplicationContext(), "点赞成功", Toast.LENGTH_SHORT).show();
                    } catch (Exception e){
                        e.printStackTrace();
                        Crashlytics.logException(e);
                    }
                } else {
                    // A failed like shows the server's tips text.
                    Toast.makeText(getApplicationContext(), baseBean.getTips(), Toast.LENGTH_SHORT).show();
                }
            }
            // Message 8 is sent even on failure so isAddCommentLike is reset and the row redrawn.
            handler.sendEmptyMessage(8);
        } else if ("api_comment_dellike".equals(extra)) {
            BaseBean baseBean = (BaseBean) response;
            if (baseBean != null && baseBean.getResultCode() == 0 && mTempGoodNode != null) {
                try {
                    Comment2 commentView = null;
                    if (mTempGoodNode.getType() == 1){
                        commentView = mTempGoodNode.getParent().topComment;
                    } else if (mTempGoodNode.getType() == 3){
                        commentView = mTempGoodNode.getChild();
                    }
                    commentView.setIsLike(false);
                    // The like count never goes below zero: 1 becomes 0 and 0 stays 0.
                    commentView.likeNum = commentView.likeNum - 1 > 0 ? commentView.likeNum - 1 : 0;
                } catch (Exception e){
                    e.printStackTrace();
                    Crashlytics.logException(e);
                }
                Toast.makeText(getApplicationContext(), "取消点赞成功", Toast.LENGTH_SHORT).show();
            }
            handler.sendEmptyMessage(8);
        } else if ("api_write".equals(extra) &&
                response instanceof BeanNewComment) {
            mAddCommentsResponseData = (BeanNewComment) response;
            isDoSend = false;
            handler.sendEmptyMessage(3);
        }
    } else if (response instanceof BeanDeal.BeanDealDetail) {
        BeanDeal.BeanDealDetail aDealDetailResponseData = (BeanDeal.BeanDealDetail) response;
        mDealDetail = aDealDetailResponseData.getResponseData();
        if (mDealDetail != null) {
            displayCommentCount = mDealDetail.displayCommentCount;
            mHotComment = mDealDetail.hotCommentGroups;
            mNormalComment = mDealDetail.commentGroups;
            if (mDealDetail.relatedDeals != null) {
                relatedDeals = mDealDetail.relatedDeals;
            }
        }
        handler.sendEmptyMessage(1);
    } else if (response instanceof BeanDisclosure.BeanDisclosureDetail) {
        BeanDisclosure.BeanDisclosureDetail aDealDetailResponseData = (BeanDisclosure.BeanDisclosureDetail) response;
        // A disclosure reply without data posts message 11, which shows the
        // submitted-awaiting-review dialog instead of content.
        if (aDealDetailResponseData.getResponseData() != null) {
            mDisclosureDetail = aDealDetailResponseData.getResponseData().getDisclosure();
            if (mDisclosureDetail != null) {
                displayCommentCount = mDisclosureDetail.displayCommentCount;
                mHotComment = mDisclosureDetail.hotCommentGroups;
                mNormalComment = mDisclosureDetail.commentGroups;
                if (mDisclosureDetail.relatedDeals != null) {
                    relatedDeals = mDisclosureDetail.relatedDeals;
                }
            }
            handler.sendEmptyMessage(1);
        } else {
            handler.sendEmptyMessage(11);
        }
    } else if (response instanceof BeanDeal.BeanDealCommentList) {
    }
}

/**
 * The anonymous comment dialog closes before the post is sent.
 */
@Override
public void doAnonyComm() {
    dialog.dismiss();
    doSendAction();
}

       /**
        * Finds the views, wires listeners and builds the list. The three headers are added in
        * order, so list positions 0, 1 and 2 are the main header, the share strip and the HaiTao
        * block, and comments start at position 3; setSelection(3) elsewhere relies on this order.
        */
       @Override
    protected void setupView() {
        mAlertBuilder = new MAlertBuilder(this);
        mAlertBuilder.setCancelButtonListener(this);
        mAlertBuilder.setOkButtonListener(this);
        mAlertBuilder.setContinueButtonListener(this);
        txToolbarMenu = new TextToolbarMenu(this);

        mDragGridView = (DragGridView) findViewById(R.id.grid_images);
        mTvHelpPost = (TextView) findViewById(R.id.tv_help_post);
        mBtnHelpQuestion = (ImageButton) findViewById(R.id.btn_help_question);
        mInputContentLayout = (LinearLayout) findViewById(R.id.input_content_layout);
        mEditCommentLayout = (RelativeLayout) findViewById(R.id.edit_comment_layout);
        mTvHelpPost.setOnClickListener(this);
        mBtnHelpQuestion.setOnClickListener(this);
        mEditCommentLayout.setOnClickListener(this);

        // The grid and the draft share mImageList; when initWrite swaps in another list it rebinds
        // the adapter with setDatas.
        mImagesAdapter = new CommentImageAdapter(this, 0, 1, 4, mImageList);
        mImagesAdapter.setOnImageItemClickedListener(this);
        mDragGridView.setAdapter(mImagesAdapter);
        mDragGridView.setSelector(new ColorDrawable(0));

        DisplayMetrics dm = getResources().getDisplayMetrics();
        int screenWidth = dm.widthPixels;
        float density = dm.density;
        // Columns fit 56dp cells across the screen: 1080 px at density 3 gives 1080 / 168 = 6
        // columns.
        int nColumns = screenWidth / (int) (56 * density);
        mDragGridView.setNumColumns(nColumns);

        leftgesture_main = (RelativeLayout) findViewById(R.id.leftgesture_main);
        leftgesture_close = (ImageView) findViewById(R.id.leftgesture_close);
        leftgesture_close.setOnClickListener(this);
        leftgesture_btn = (Button) findViewById(R.id.leftgesture_btn);
        leftgesture_btn.setOnClickListener(this);

        mBackBtn = (ImageView) findViewById(R.id.back_btn);
        mTitle = (TextView) findViewById(R.id.center_view);
        mSearchBtn = (ImageView) findViewById(R.id.search_btn);
        mBuyBtn = (Button) findViewById(R.id.buy_btn);
        mBackBtn.setOnClickListener(this);
        mSearchBtn.setOnClickListener(this);
        mBuyBtn.setOnClickListener(this);

        mHintTitleLayout = (RelativeLayout) findViewById(R.id.title_hint_layout);
        mHintTitleText = (TextView) findViewById(R.id.title_hint_text);
        mTitleViewLine = findViewById(R.id.title_view_line);
        mImageBtnBack = (ImageButton) findViewById(R.id.imagebtn_back);
        mImageMore = (ImageButton) findViewById(R.id.imagebtn_more);
        mImageBtnBack.setOnClickListener(this);
        mImageMore.setOnClickListener(this);

        //S P G R O U P
        mSpGroupStickyLayout = (RelativeLayout) findViewById(R.id.sp_group_sticky_layout);
        mSpTipsRecyclerView = (RecyclerView) findViewById(R.id.sp_tips_recyclerview);
        findViewById(R.id.btn_select_sp_group).setOnClickListener(this);

        // The tab adapter starts with no data; setListHeaderData binds the sp group names after
        // the detail loads.
        mSpTipsAdapter = new SgGSelectRVAdapter(this,null);
        mSpTipsRecyclerView.setAdapter(mSpTipsAdapter);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mSpTipsRecyclerView.setLayoutManager(layoutManager);
        DmDividerItemDecoration divider = new DmDividerItemDecoration(this, LinearLayoutManager.HORIZONTAL,R.drawable.dm_recycler_horiz_divider_20dp);
        divider.setShowFirstDivider(true);
        mSpTipsRecyclerView.addItemDecoration(divider);

        bView = (BlurringView) findViewById(R.id.blurring_view);
        findViewById(R.id.sp_tips_layout);
        // The blur uses the pull-refresh layout as its source and is redrawn in
        // onScrollStateChanged when scrolling stops.
        bView.setBlurredView(findViewById(R.id.ptrlayout));

        mSpTipsAdapter.setOnDmItemClickListener(new OnDmItemClickListener() {
            // The comments tab jumps to list position 3, 48dp below the top. Any other tab scrolls
            // the header so that group's item sits below the title and tab bar: at density 2
            // retTop is 166 px, so a group at posY 600 gives a top offset of -434. A posY of -1
            // means the header has no such group and nothing scrolls.
            @Override
            public void onDmItemClick(int position) {
                mSpTipsAdapter.setSelected(position);
                //如果点的是评论区，直接跳到评论列表；否则滚动到头部中对应的位置
                if("评论区".equals(mSpTipsAdapter.getItem(position)) ||
                        "Comments".equals(mSpTipsAdapter.getItem(position))) {
                    mSpViewScroll = false;
                    if(mNewsDetailHeader != null) {
                        mNewsDetailHeader.setSpViewScroll(mSpViewScroll);
                    }
                    mStickyListView.setSelectionFromTop(3, (int) (48 * mDensity));
                } else {
                    mSpViewScroll = true;
                    if(mNewsDetailHeader != null) {
                        mNewsDetailHeader.setSpViewScroll(mSpViewScroll);
                    }
                    if(mNewsDetailHeader != null) {
                        int posY = mNewsDetailHeader.getSpGroupItemPosition(position);
                        mSpGroupPosition = position;
                        isClickToSelected = true;
                        if(posY > -1) {
                            int retTop = (int) (48 * mDensity + 35 * mDensity);
                            mStickyListView.setSelectionFromTop(0, (retTop - posY));
                        }
                    }
                }
            }
        });
        mSpTipsRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Slide-back stays enabled in every scroll state of the tab strip.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    setSlideBackEnabled(true);
                } else if (newState == RecyclerView.SCROLL_STATE_DRAGGING
                        || newState == RecyclerView.SCROLL_STATE_SETTLING) {
                    setSlideBackEnabled(true);
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
        //E N D //////////////////////////////

        mInput = (EditText) findViewById(R.id.edt_input);
        mSendBtn = (Button) findViewById(R.id.send_btn);
        mSendBtn.setOnClickListener(this);
        // Comments are cut to 1000 characters as they are typed.
        mInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(1000)});
        mInput.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Send is enabled when there is text or at least one image; the observer below
                // applies the same rule when images change.
                if (s.length() > 0) {
                    mSendBtn.setEnabled(true);
                } else {
                    if (mImagesAdapter.getDatas() != null && mImagesAdapter.getDatas().size() > 0) {
                        mSendBtn.setEnabled(true);
                    } else {
                        mSendBtn.setEnabled(false);
                    }
                }

            }
        });
        mImagesAdapter.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                super.onChanged();
                if (mImagesAdapter.getDatas() != null && mImagesAdapter.getDatas().size() > 0) {
                    mSendBtn.setEnabled(true);
                } else {
                    if (mInput.getText().length() > 0) {
                        mSendBtn.setEnabled(true);
                    } else {
                        mSendBtn.setEnabled(false);
                    }
                }
            }

            @Override
            public void onInvalidated() {
                super.onInvalidated();
            }
        });
        // The anonymous dialog cannot be closed by an outside touch; doAnonyComm posts the
        // comment.
        dialog = new AnonymousCommDialog(this);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setiAnonyComm(this);
        mInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The keyboard's send key posts only non-blank text and consumes the event; other
                // keys fall through.
                if (actionId == EditorInfo.IME_ACTION_SEND
                        && !TextUtils.isEmpty(mInput.getText().toString().trim())) {
                    if ((mDealDetail != null && "false"
                            .equals(mDealDetail.commentDisabled))
                            || (mDisclosureDetail != null && "false"
                            .equals(mDisclosureDetail.commentDisabled))) {
                        doSendAction();
                    } else {
                        Toast.makeText(getApplicationContext(), "该折扣禁止评论！",
                                Toast.LENGTH_SHORT).show();
                    }
                    return true;
                }
                return false;
            }
        });

        mLayoutInput = (LinearLayout) findViewById(R.id.layout_input);
        mLayoutShare = (LinearLayout) findViewById(R.id.layout_share);
        mLayoutFavorite = (LinearLayout) findViewById(R.id.layout_favorite);
        mLayoutLike = (LinearLayout) findViewById(R.id.layout_like);
        mLayoutMore = (LinearLayout) findViewById(R.id.layout_more);
        mLayoutBuyNow = (LinearLayout) findViewById(R.id.layout_buy_now);
        mImgFavorite = (ImageView) findViewById(R.id.pribenex_favorite);
        mImgLike = (ImageView) findViewById(R.id.pribenex_like);

        mTvInput = (TextView) findViewById(R.id.tv_input);
        mTvShare = (TextView) findViewById(R.id.tv_share);
        mTvFavorite = (TextView) findViewById(R.id.tv_favorite);
        mTvLike = (TextView) findViewById(R.id.tv_like);
        mTvMore = (TextView) findViewById(R.id.tv_more);
        mTextBuyNow = (TextView) findViewById(R.id.text_buy_now_btn);
        mTextBuyNowStore = (TextView) findViewById(R.id.text_buy_now_store);

        mLayoutInput.setOnClickListener(this);
        mLayoutShare.setOnClickListener(this);
        mLayoutFavorite.setOnClickListener(this);
        mLayoutLike.setOnClickListener(this);
        mLayoutMore.setOnClickListener(this);
        mLayoutBuyNow.setOnClickListener(this);

        mPtrClassicFrameLayout = (PtrClassicFrameLayout) findViewById(R.id.ptrlayout);
        mStickyListView = (ExpandableStickyListHeadersListView) findViewById(R.id.stickylist);
        mStickyListView.setOnTouchListener(new View.OnTouchListener() {

            // While the keyboard is up a touch only closes it and is consumed. Otherwise a down or
            // move closes the copy toolbar and returns false so the list still scrolls.
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (isInput) {
                    closeInputMethod();
                    return true;
                } else {
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            if (txToolbarMenu != null && txToolbarMenu.isShowing()) {
                                txToolbarMenu.dismiss();
                            }
                            break;
                        case MotionEvent.ACTION_MOVE:
                            if (txToolbarMenu != null && txToolbarMenu.isShowing()) {
                                txToolbarMenu.dismiss();
                            }
                            break;
                        default:
                            break;
                    }
                    return false;
                }
            }
        });

        // The header gets the callback data and the cache database, and reports inner scrolling
        // back through onInnerRecyclerViewScrolled.
        mNewsDetailHeader = new NewsDetailHeader(this, mDataStr);
        mNewsDetailHeader.setCacheDb(mDbHelper);
        mNewsDetailHeader.setInnerRecyclerViewScrollListener(this);
        mStickyListView.addHeaderView(mNewsDetailHeader.getHeadView());

        mUserShared = LayoutInflater.from(this).inflate(R.layout.share_list_header_no_gridview, null);
        mSharedBodyLayout = (LinearLayout) mUserShared.findViewById(R.id.shared_body_layout);
        mLine1 = (RelativeLayout) mUserShared.findViewById(R.id.line_1);
        mTxShareQuickly = (TextView) mUserShared.findViewById(R.id.text_share_quickly);
        mLine2 = (RelativeLayout) mUserShared.findViewById(R.id.line_2);
        mTxInfo = (TextView) mUserShared.findViewById(R.id.text_info);
        mShareWechat = (ImageView) mUserShared.findViewById(R.id.wechat_share);
        mShareTimeLine = (ImageView) mUserShared.findViewById(R.id.wechat_timeline_share);
        mShareSinaWeibo = (ImageView) mUserShared.findViewById(R.id.sinaweibo_share);
        mShareMore = (ImageView) mUserShared.findViewById(R.id.more_share);
        mShareWechat.setOnClickListener(this);
        mShareTimeLine.setOnClickListener(this);
        mShareSinaWeibo.setOnClickListener(this);
        mShareMore.setOnClickListener(this);
        
        // The second line of the share strip starts hidden.
        mLine2.setVisibility(View.GONE);
        mStickyListView.addHeaderView(mUserShared);

        mHaiTaoLayout = new HaiTaoLayout(this);
        mStickyListView.addHeaderView(mHaiTaoLayout.getHeadView());

        // The comment footer holds both the loading layout and the empty "write a comment" layout;
        // checkDataIsEmpty switches between them.
        mFooterView = LayoutInflater.from(this).inflate(R.layout.deal_command_footer_layout, null);
        mFooterRLLayout = (RelativeLayout) mFooterView.findViewById(R.id.footer_layout);
        mFooterLayout = new FooterLoadingLayout(this, PullToRefreshBase.Mode.PULL_UP_TO_REFRESH, null);
        mFooterLayout.setBackgroundColor(getResources().getColor(R.color.white));
        mFooterLayout.setTextColor(getResources().getColor(R.color.black));

        mFooterLoadingLayout = (RelativeLayout) mFooterView.findViewById(R.id.footer_layout_loading);
        mFooterLoadingLayout.addView(mFooterLayout);

        mFooterEmptyLayout = (RelativeLayout) mFooterView.findViewById(R.id.footer_layout_empty);
        mTxEmptyTips = (TextView) mFooterView.findViewById(R.id.tx_empty_tips);
        mWriteButton = (Button) mFooterEmptyLayout.findViewById(R.id.btn_write_comment);
        mWriteButton.setOnClickListener(this);

        mStickyListView.addFooterView(mFooterView);

        mNewsDetailPriceArea = new NewsDetailPriceArea(this, mDealDetail);
        mNewsDetailPriceArea = new NewsDetailPriceArea(this, mDisclosureDetail);
        mStickyListView.addFooterView(mNewsDetailPriceArea.getPriceView());

        // With a cached bean the header and tag cloud are filled before the network reply.
        if (mDealBean != null) {
            mNewsDetailHeader.loadCache(mDealBean);

            setProductTagView();
        }


        mRelatedDealsLayout = new RelatedDealsLayout(this);
        mRelatedView = mRelatedDealsLayout.getRelatedView();
        mStickyListView.addFooterView(mRelatedView);

        mFootViewLayout = new FootViewLayout(this);
        mStickyListView.addFooterView(mFootViewLayout.initView());

        // With a cached bean an adapter is built from the groups present at this point; the
        // adapter created after the pull handler is the one finally attached to the list.
        if (mDealBean != null) {
            mCommentNodes.clear();
            mCommentNodes.addAll(getMainCommentNode(1, mHotComment));
            mCommentNodes.addAll(getMainCommentNode(1, mNormalComment));
            mCommentAdapter = new DealCommentAdapter(this, mType, mCommentNodes,
                    this);
            mCommentAdapter.setFloatBarListener(this);

            if (AppSettings.isNewsChannelEnabled(getApplicationContext())) {
                mCommentAdapter.setGroupTitle(headerId, "评论");
            } else {
                mCommentAdapter.setGroupTitle(headerId, "Comments");
            }

            mCommentAdapter.setCommentNum(headerId, "0");

            mStickyListView.setAdapter(mCommentAdapter);
        }
        // The footer shows its loading state until the first detail reply arrives.
        mFooterLayout.refreshing();
        mPtrClassicFrameLayout
                .setPtrHandler(new PtrHandler() {

                    @Override
                    public void onRefreshBegin(
                            PtrFrameLayout frame) {
                        mRelatedDealsLayout.setImpressionedIndex(-1);
                        doRefresh();
                    }

                    @Override
                    public boolean checkCanDoRefresh(
                            PtrFrameLayout frame, View content,
                            View header) {
                        // Pulling is allowed only when the list's first child is level with the
                        // list's top on screen, meaning it is scrolled fully up; in that case the
                        // title also goes transparent. With no child, itemLocation stays at 0,0.
                        if (!isFinishing() && mStickyListView != null) {
                            View v = mStickyListView.getListChildAt(0);
                            int[] groupLocation = new int[2];
                            mStickyListView
                                    .getLocationOnScreen(groupLocation);
                            int[] itemLocation = new int[2];
                            if (v != null) {
                                v.getLocationOnScreen(itemLocation);
                            }
                            if (groupLocation[1] == itemLocation[1]) {
                                mTitleHide();
                            }
                            return PtrDefaultHandler
                                    .checkContentCanBePulledDown(
                                            frame, content, header)
                                    && groupLocation[1] == itemLocation[1];
                        } else {
                            return false;
                        }
                    }
                });

        // Group headers scroll with the list rather than sticking.
        mStickyListView.setAreHeadersSticky(false);
        // The attached adapter is marked as a detail view, forwards row clicks to this activity
        // and starts with title text and a count of "0".
        mCommentAdapter = new DealCommentAdapter(this, mType, mCommentNodes, this);
        mCommentAdapter.setIsDetail(true);
        mCommentAdapter.loadHotCommentsClick = true;
        mCommentAdapter.setCommentNodeClickListener(this);
        mCommentAdapter.setFloatBarListener(this);

        if (AppSettings.isNewsChannelEnabled(getApplicationContext())) {
            mCommentAdapter.setGroupTitle(headerId, "评论");
        } else {
            mCommentAdapter.setGroupTitle(headerId, "Comments");
        }

        mCommentAdapter.setCommentNum(headerId, "0");

        mStickyListView.setAdapter(mCommentAdapter);

        mStickyListView
                .setOnStickyHeaderChangedListener(new StickyListHeadersListView.OnStickyHeaderChangedListener() {
                    @Override
                    public void onStickyHeaderChanged(StickyListHeadersListView l, View header, int itemPosition, long headerId) {
                        if (header == null) return;

                        View childView = (View) header.findViewById(R.id.head_listhead);
                        if (childView == null) return;

                        childView.setBackgroundColor(getResources().getColor(R.color.bg_stichyheader_up));
                        try {
                            if (headerId == 0) {
                                ((TextView) childView.findViewById(R.id.belvonor_command_text)).setTextColor(getResources().getColor(R.color.dm_main));
                                ((TextView) childView.findViewById(R.id.news_command_num)).setTextColor(getResources().getColor(R.color.dm_main));
                            } else {
                                ((TextView) childView.findViewById(R.id.belvonor_command_text)).setTextColor(getResources().getColor(R.color.tab_in));
                                ((TextView) childView.findViewById(R.id.news_command_num)).setTextColor(getResources().getColor(R.color.tab_in));
                            }
                        } catch (Resources.NotFoundException e) {
                            e.printStackTrace();
                        }
                    }
                });

        ViewTreeObserver vto = mHintTitleLayout.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Measures the title bar once, uses its height as the sticky header offset, then
                // removes the listener with the method name that matches the SDK level.
                mTitleHeight = mHintTitleLayout.getMeasuredHeight();
                if (mTitleHeight > 0) {
                    mStickyListView.setStickyHeaderTopOffset(mTitleHeight);
                }
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    mHintTitleLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                } else {
                    mHintTitleLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }
            }
        });

        // Title visibility and load-more both run from this listener.
        mStickyListView.setOnScrollListener(this);

        // Fills the views from whatever detail is already loaded, then the toolbar labels, then
        // the footer state.
        initData();

        checkState();

        checkDataIsEmpty();

        ((ResizeLayout) findViewById(R.id.main_layout)).setOnResizeListener(new ResizeLayout.OnResizeListener() {
            @Override
            public void OnResize(int w, int h, int oldw, int oldh) {
                // A height that did not shrink is taken to mean the keyboard closed: the editor
                // hides, the input stops taking focus and the draft is saved under the current
                // reply target. The hint is turned off only when both heights are positive, which
                // skips the first layout.
                if ((h - oldh) >= 0) {
                    mEditCommentLayout.setVisibility(View.GONE);
                    mInput.setFocusable(false);
                    mInput.setFocusableInTouchMode(false);
                    saveReplyStateComment(mTempReplyNode, mInput.getText().toString(), mImageList);
                    if (h > 0 && oldh > 0) {
                        SetUtils.setFirstCommentWithImage(getApplicationContext(), false);
                    }

                }
            }
        });
    }

    /**
     * Starts a top-level comment: clears the quote prefix and reply target and opens the editor,
     * but only once an id is known.
     */
    public void doReComm() {
        if (!TextUtils.isEmpty(mDealDetailId)) {
            cacheStr = "";
            mTempReplyNode = null;
            setCommentInputHintWithCommentNum();
            initWrite();
        }
    }

    /**
     * Labels and the title text are refreshed on every resume because the language can change
     * while away.
     */
    @Override
    protected void onResume() {
        super.onResume();

        setViewTextLangRes();

        boolean isCh = AppSettings.isNewsChannelEnabled(NewsDetailActivity.this);
        if (isCh) {
            mHintTitleText.setText("折扣详情");
        } else {
            mHintTitleText.setText("Deal Detail");
        }

        // The screen name is set for this hit and then cleared so later events do not carry it.
        if (mTracker != null) {
            mTracker.setScreenName("DealDetailsView");
            mTracker.send(new HitBuilders.ScreenViewBuilder().setCustomDimension(2, mDealDetailId).build());

            mTracker.setScreenName(null);
        }
    }

    /**
     * Chinese labels; the share button shows the detail's share count when it is positive.
     */
    @Override
    protected void setCh() {
        mTitle.setText(R.string.belvonor_title_detail);

        mTxEmptyTips.setText("暂时还没有评论，");
        mWriteButton.setText("写评论");
        mBuyBtn.setText("立即购买");
        if (mDealDetail != null && mDealDetail.shareUserCount > 0) {
            mTvShare.setText("分享 " + mDealDetail.shareUserCount);
        } else if (mDisclosureDetail != null && mDisclosureDetail.shareUserCount > 0) {
            mTvShare.setText("分享 " + mDisclosureDetail.shareUserCount);
        } else {
            mTvShare.setText("分享");
        }
        mTxShareQuickly.setText("快速分享");
        mTvMore.setText("更多");
        mTextBuyNow.setText("立即购买");
    }

    /**
     * English labels; the share count rule is the same as in setCh.
     */
    @Override
    protected void setEn() {
        mTitle.setText(R.string.en_belvonor_title_detail);

        mTxEmptyTips.setText("No comments yet, ");
        mWriteButton.setText("Leave a comment");
        mBuyBtn.setText("Buy");
        mTxShareQuickly.setText(AppSettings.isNewsChannelEnabled(this) ? "快速分享" : "Share");
        if (mDealDetail != null && mDealDetail.shareUserCount > 0) {
            mTvShare.setText("Share " + mDealDetail.shareUserCount);
        } else if (mDisclosureDetail != null && mDisclosureDetail.shareUserCount > 0) {
            mTvShare.setText("Share " + mDisclosureDetail.shareUserCount);
        } else {
            mTvShare.setText("Share");
        }

        mTxShareQuickly.setText("Share");
        mTvMore.setText("More");
        mTextBuyNow.setText("Buy");
    }

    /**
     * Refreshes the adapter, pushes detail data into the headers and ends any pull-refresh
     * animation.
     */
    private void initData() {
        setViewDatas();
        setListHeaderData();
        mPtrClassicFrameLayout.refreshComplete();
    }

    private void setViewDatas() {
        if (mCommentAdapter != null)
            mCommentAdapter.notifyDataSetChanged();
    }

    /**
     * Rebuilds the rows from at most displayCommentCount groups: hot groups first, then normal
     * groups whose id is not already taken. With a cap of 5, hot groups a, b, c and normal groups
     * b, d, e, f, the result is a, b, c, d, e. A cap of 0 or -1 gives an empty list.
     */
    private void refreshAdapterDatas() {
        if (mCommentNodes == null)
            mCommentNodes = new ArrayList<CommentNode>();

        mCommentNodes.clear();

        ArrayList<CommentGroup> mergeComment = new ArrayList<CommentGroup>();

        if (mHotComment != null && mHotComment.size() > 0) {
            for (int i = 0, j = mHotComment.size(); i < j; i++) {
                if (i >= displayCommentCount)
                    break;
                mergeComment.add(mHotComment.get(i));
            }
        }

        if (mNormalComment != null && mNormalComment.size() > 0) {
            for (CommentGroup item : mNormalComment) {
                if (mergeComment.size() >= displayCommentCount)
                    break;
                if (!checkCommentExist(mergeComment, item))
                    mergeComment.add(item);
            }
        }

        mCommentNodes.addAll(getMainCommentNode(headerId, mergeComment));
        if (mCommentAdapter != null)
            mCommentAdapter.setAdapterData(mCommentNodes);
    }

    /**
     * A left flick opens the comment list only when comments are enabled for the loaded item.
     */
    public void onLeftFlick() {
        if (mDealDetail != null) {
            if ("false".equals(mDealDetail.commentDisabled)) {
                jumpToCommList();
                overridePendingTransition(R.anim.push_right_in, 0);
            }
        } else if (mDisclosureDetail != null) {
            if ("false".equals(mDisclosureDetail.commentDisabled)) {
                jumpToCommList();
                overridePendingTransition(R.anim.push_right_in, 0);
            }
        } else {
            Toast.makeText(this, "数据尚未初始化", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Compares group ids; a null id in the list never matches, and an exception stops the scan
     * with the result found so far.
     */
    private boolean checkCommentExist(ArrayList<CommentGroup> list, CommentGroup comment) {
        boolean isExist = false;
        if (list != null && comment != null) {
            for (CommentGroup item : list) {
                try {
                    if (item.id != null && item.id.equals(comment.id)) {
                        isExist = true;
                        break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    break;
                }
            }
        }
        return isExist;
    }

    /**
     * Pushes the loaded detail into the header, HaiTao block, price area, tag cloud, toolbar
     * labels and sp tabs. The group's comment count is set only when hotComments is non-empty;
     * otherwise setData2List sets it.
     */
    private void setListHeaderData() {
        if (mDealDetail != null) {
            mNewsDetailHeader.setHeaderData(mDealDetail);
            mHaiTaoLayout.setHaiTaoData(mDealDetail.deal_haitao);
            mNewsDetailPriceArea.setData(mDealDetail);
            setProductTagView();
            if (mCommentAdapter != null && mDealDetail.hotComments != null
                    && mDealDetail.hotComments.size() > 0)
                mCommentAdapter.setCommentNum(headerId, mDealDetail.nComment);
            mTextBuyNowStore.setText(mDealDetail.store);
            if (mDealDetail.shareUserCount > 0) {
                mTxShareQuickly.setText(mDealDetail.shareUserCount + (AppSettings.isNewsChannelEnabled(this) ? " 人分享" : " users shared"));
                mTvShare.setText((AppSettings.isNewsChannelEnabled(this) ? "分享" : "Share") + " " + mDealDetail.shareUserCount);
            } else {
                mTxShareQuickly.setText(AppSettings.isNewsChannelEnabled(this) ? "快速分享" : "Share");
                mTvShare.setText(AppSettings.isNewsChannelEnabled(this) ? "分享" : "Share");
            }

            setCommentUIEnable(mDealDetail.commentDisabled);

            // The sticky sp strip is used only with two or more groups.
            if (mDealDetail.spGroups != null) {
                if (mDealDetail.spGroups.size() > 1) {
                    showSpGroupSticky = true;
                } else {
                    showSpGroupSticky = false;
                }
            } else {
                showSpGroupSticky = false;
            }

            if (mSpTipsAdapter != null) {
                ArrayList<String> spGroupDatas = new ArrayList<String>();
                if (mDealDetail.spGroups != null) {
                    for (int i = 0, j = mDealDetail.spGroups.size(); i < j; i++) {
                        spGroupDatas.add(mDealDetail.spGroups.get(i).name);
                    }
                }
                mSpTipsAdapter.bindDatas(spGroupDatas);
                mSpTipsAdapter.notifyDataSetChanged();
            }
        } else if (mDisclosureDetail != null) {
            mNewsDetailHeader.setHeaderData(mDisclosureDetail);
            mHaiTaoLayout.setHaiTaoData(mDisclosureDetail.deal_haitao);
            mNewsDetailPriceArea.setData(mDisclosureDetail);
            setProductTagView();
            if (mCommentAdapter != null && mDisclosureDetail.hotComments != null
                    && mDisclosureDetail.hotComments.size() > 0)
                mCommentAdapter.setCommentNum(headerId, mDisclosureDetail.nComment);
            // A disclosure's store is an object with a name; a missing store leaves the label
            // empty.
            if (mDisclosureDetail.store != null) {
                mTextBuyNowStore.setText(mDisclosureDetail.store.getName());
            } else {
                mTextBuyNowStore.setText("");
            }

            if (mDisclosureDetail.shareUserCount > 0) {
                mTxShareQuickly.setText(mDisclosureDetail.shareUserCount + (AppSettings.isNewsChannelEnabled(this) ? " 人分享" : " users shared"));
                mTvShare.setText((AppSettings.isNewsChannelEnabled(this) ? "分享" : "Share") + " " + mDisclosureDetail.shareUserCount);
            } else {
                mTxShareQuickly.setText(AppSettings.isNewsChannelEnabled(this) ? "快速分享" : "Share");
                mTvShare.setText(AppSettings.isNewsChannelEnabled(this) ? "分享" : "Share");
            }

            setCommentUIEnable(mDisclosureDetail.commentDisabled);

            if (mDisclosureDetail.spGroups != null) {
                if (mDisclosureDetail.spGroups.size() > 1) {
                    showSpGroupSticky = true;
                } else {
                    showSpGroupSticky = false;
                }
            } else {
                showSpGroupSticky = false;
            }

            if (mSpTipsAdapter != null) {
                ArrayList<String> spGroupDatas = new ArrayList<String>();
                if (mDisclosureDetail.spGroups != null) {
                    for (int i = 0, j = mDisclosureDetail.spGroups.size(); i < j; i++) {
                        spGroupDatas.add(mDisclosureDetail.spGroups.get(i).name);
                    }
                }
                mSpTipsAdapter.bindDatas(spGroupDatas);
                mSpTipsAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Rebuilds the tag cloud on each call: old views are removed, brand tags come before product
     * tags and at most 10 are shown. For 7 brand and 6 product tags, all 7 brand tags and the
     * first 3 product tags appear. A tapped position indexes aTagCloudDatas, which has the same
     * order for those first 10.
     */
    private void setProductTagView() {
        if (mNewsDetailPriceArea.getTagCloudLayoutZone() == null)
            return;
        RelativeLayout aTagCloudLayout = mNewsDetailPriceArea.getTagCloudLayoutZone();
        if (aTagCloudLayout != null) {
            aTagCloudLayout.removeAllViews();

            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            TagCloudLinkView aTagCloudLinkView = (TagCloudLinkView) View.inflate(NewsDetailActivity.this, R.layout.tagcloundlinkview_ui, null);
            aTagCloudLayout.addView(aTagCloudLinkView, params);

            // Without a detail the tag area stays hidden.
            if (mDealDetail == null && mDisclosureDetail == null) {
                ((View) aTagCloudLinkView.getParent()).setVisibility(View.GONE);
                return;
            }

            final List<String> aTagCloudDatas = new ArrayList<String>();
            if (mDealDetail != null) {
                if (mDealDetail.brandTags != null)
                    aTagCloudDatas.addAll(mDealDetail.brandTags);
                if (mDealDetail.productTags != null)
                    aTagCloudDatas.addAll(mDealDetail.productTags);
            } else if (mDisclosureDetail != null) {
                if (mDisclosureDetail.brandTags != null)
                    aTagCloudDatas.addAll(mDisclosureDetail.brandTags);
                if (mDisclosureDetail.productTags != null)
                    aTagCloudDatas.addAll(mDisclosureDetail.productTags);
            }

            List<TagItem> list = new ArrayList<TagItem>();
            for (String str : aTagCloudDatas) {
                if (list.size() < 10)
                    list.add(new TagItem("0", str));
            }

            aTagCloudLinkView.setTags(list);

            aTagCloudLinkView.drawTags();

            aTagCloudLinkView.setOnTagSelectListener(new TagCloudLinkView.OnTagSelectListener() {
                @Override
                public void onTagSelected(TagCloudLinkView parent, TagItem tag, int position) {
                    String selectTag = aTagCloudDatas.get(position);
                    try {
                        if ("ca.com.belvonor.android".equals(PackageUtils.getPackageName(getApplicationContext()))) {
                            Intent tagIntent = new Intent(NewsDetailActivity.this, SearchDealActivity.class);
                            tagIntent.putExtra("SearchIndex", 0);
                            tagIntent.putExtra("fromPage", AnalyticsLogger.dealDetail);
                            tagIntent.putExtra("key", selectTag);
                            startActivity(tagIntent);
                        } else if ("au.com.belvonor.android".equals(PackageUtils.getPackageName(getApplicationContext()))) {
                            Intent tagIntent = new Intent(NewsDetailActivity.this, SearchDealActivity.class);
                            tagIntent.putExtra("SearchIndex", 0);
                            tagIntent.putExtra("fromPage", AnalyticsLogger.dealDetail);
                            tagIntent.putExtra("key", selectTag);
                            startActivity(tagIntent);
                        } else if ("uk.co.com.belvonor.android".equals(PackageUtils.getPackageName(getApplicationContext()))) {
                            Intent tagIntent = new Intent(NewsDetailActivity.this, SearchDealActivity.class);
                            tagIntent.putExtra("SearchIndex", 0);
                            tagIntent.putExtra("fromPage", AnalyticsLogger.dealDetail);
                            tagIntent.putExtra("key", selectTag);
                            startActivity(tagIntent);
                        } else {
                            Intent tagIntent = new Intent(NewsDetailActivity.this, SearchMultiActivity.class);
                            tagIntent.putExtra("SearchIndex", 0);
                            tagIntent.putExtra("fromPage", AnalyticsLogger.dealDetail);
                            tagIntent.putExtra("key", selectTag);
                            startActivity(tagIntent);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            if (list.size() > 0)
                ((View) aTagCloudLinkView.getParent()).setVisibility(View.VISIBLE);
            else
                ((View) aTagCloudLinkView.getParent()).setVisibility(View.GONE);
        }
    }

    /**
     * Code 0 loads the detail once per refresh; code 3 posts the current draft. isShowToast is
     * cleared so a failure of this request can show one error toast.
     */
    @Override
    protected void requestData(int schemaDef) {
        if (schemaDef == 0) {//head data
            isShowToast = false;
            Log.e("request ====", isLoadHeader + "");
            if (!isLoadHeader) {
                isLoadHeader = true;
                if ("deal".equals(type)) {
                    APIDeal api = new APIDeal(this);
                    // A detail opened from a push is requested with the "subscription" source.
                    String s = null;
                    if (isFromPush) {
                        s = "subscription";
                    }

                    api.getDealDetail(mDealDetailId, "deal", s, this, null);
                } else {
                    APIDisclosure api = new APIDisclosure(this);
                    api.getDisclosureDetail(mDealDetailId, this, null);
                }
            }
        } else if (schemaDef == 3) {//发送回复
            APIComment api = new APIComment(getApplicationContext());
            String pid = "";
            // A reply's parent id is the top comment's id for type 1 rows and the child comment's
            // id for type 3 rows; a top-level comment sends an empty id.
            if (mTempReplyNode != null) {
                if (mTempReplyNode.getType() == 1) {//回复评论
                    pid = mTempReplyNode.getParent().topComment.id;
                } else if (mTempReplyNode.getType() == 3) {//回复回复
                    pid = mTempReplyNode.getChild().id;
                }
            }
            api.add(mType, mDealDetailId, mMsgStr, mMsgStr, mImageList, mTempReplyNode != null ? pid : "", this, "api_write");
        }
    }

    private void setRelatedDeals() {
        mRelatedDealsLayout.setDatas(relatedDeals);
    }


    /**
     * Runs the UI step for each message posted by the network callbacks; after any handled message
     * the progress dialog is dismissed, and all errors are only printed.
     */
    @Override
    protected void handleScreenMessage(Message msg) {
        try {
            switch (msg.what) {
                case 1:
                    // Message 1 fills the headers, rebuilds the comment list, shows related deals
                    // and logs the content view, in that order.
                    setListHeaderData();
                    setData2List();
                    setRelatedDeals();
                    reportDealViewed();
                    break;

                case 2:
                    setData2List();
                    break;

                case 3:
                    doSendResult();
                    break;

                case 4:
                    doLikeResult();
                    break;
                case 5:
                    doUnLikeResult();
                    break;

                case 6:
                    doBookReuslt();
                    break;
                case 7:
                    doCancelBookResult();
                    break;
                case 8:// 点赞评论
                    isAddCommentLike = false;
                    if (mTempGoodNode != null && mCommentAdapter != null) {
                        mCommentAdapter.notifyDataSetChanged();
                    }
                    mTempGoodNode = null;
                    break;
                // Message 11 shows the submitted-awaiting-review dialog with only the cancel
                // button.
                case 11:
                    mAlertBuilder.okBtnDismiss();
                    if (AppSettings.isNewsChannelEnabled(this)) {
                        mAlertBuilder.setTitle("提交成功");
                        mAlertBuilder.setMessage("君君将在48小时内完成审核，如遇稿件数量庞大或节假日等情况，审核结果会稍后延迟。请耐心等待。");
                        mAlertBuilder.setCancelButtonText("好的，我知道了");
                    } else {
                        mAlertBuilder.setTitle("Submitted Successfully");
                        mAlertBuilder.setMessage("Brightcart will complete the audit within 48 hours, in case of manuscript large number or holidays, etc., the audit results will be delayed later. Please be patient.");
                        mAlertBuilder.setCancelButtonText("Ok, I know");
                    }
                    mAlertBuilder.setContinueGone();
                    mAlertBuilder.show();
                    break;
                // Message 14, sent two seconds after the picker opens, allows the picker again.
                case 14:
                    isInitingAlbum = false;
                    break;
            }
            sProgressDialog.dismiss();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The hint is a fixed "add a comment" text plus "..."; no comment count is used.
     */
    private void setCommentInputHintWithCommentNum() {
        StringBuilder hintBuilder = new StringBuilder();
        if (AppSettings.isNewsChannelEnabled(this)) {
            hintBuilder.append("添加一条评论") ;
        } else {
            hintBuilder.append(getString(R.string.en_belvonor_detail_command_hint));
        }
        hintBuilder.append("...");

        if (mInput != null) {
            mInput.setHint(hintBuilder);
        }


    }

    /**
     * Bumps the comment count after a post: nComment "4" becomes "5" in the detail and the
     * adapter; when the detail has no count, the adapter's own count is parsed and raised. Then
     * the toolbar label updates, the editor and draft are cleared, and the list scrolls to the
     * first comment after layout.
     */
    private void sendCommSuccess() {
        mShowTitle = true;
        if (mCommentAdapter != null) {
            if(mDealDetail != null && !TextUtils.isEmpty(mDealDetail.nComment)){
                mDealDetail.nComment = (Integer.parseInt(mDealDetail.nComment) + 1) + "";
                mCommentAdapter.setCommentNum(headerId, mDealDetail.nComment);
            }else if(mDisclosureDetail != null && !TextUtils.isEmpty(mDisclosureDetail.nComment)){
                mDisclosureDetail.nComment = (Integer.parseInt(mDisclosureDetail.nComment) + 1) + "";
                mCommentAdapter.setCommentNum(headerId, mDisclosureDetail.nComment);
            }else{
                mCommentAdapter.setCommentNum(headerId, Integer.parseInt(mCommentAdapter.getCommentNum(headerId)) + 1 + "");
            }
            mCommentAdapter.notifyDataSetChanged();
        }

        String cmtStr = "";
        if (AppSettings.isNewsChannelEnabled(getApplicationContext())) {
            cmtStr = "评论";
        } else {
            cmtStr = "Comment";
        }
         /**
         * 更新下面按钮的显示数字
         * */
        if (mDealDetail != null) {
            if (!TextUtils.isEmpty(mDealDetail.nComment)) {
                if (Integer.parseInt(mDealDetail.nComment) > 0) {
                    mTvInput.setText(cmtStr + " " + mDealDetail.nComment);
                } else {
                    mTvInput.setText(cmtStr);
                }
            } else {
                mTvInput.setText(cmtStr);
            }
        }else if(mDisclosureDetail != null){
            if (!TextUtils.isEmpty(mDisclosureDetail.nComment)) {
                if (Integer.parseInt(mDisclosureDetail.nComment) > 0) {
                    mTvInput.setText(cmtStr + " " + mDisclosureDetail.nComment);
                } else {
                    mTvInput.setText(cmtStr);
                }
            } else {
                mTvInput.setText(cmtStr);
            }
        }else{
            mTvInput.setText(cmtStr);
        }

        setInputMethodState(0);
        clearWrite();
        checkState();
        checkDataIsEmpty();
        try {
            if (mStickyListView != null) {
                // The scroll is posted so it runs after the adapter change has been laid out.
                mStickyListView.post(new Runnable() {
                    @Override
                    public void run() {
                        mStickyListView.setSelection(3);
                        mTitleShow();
                    }
                });
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Handles a comment post reply. A reward with score or gold shows the reward toast, otherwise
     * a plain success toast; after 1.5 seconds the toast hides and, for a logged-in user with a
     * new level name, the level-up popup appears unless the activity is gone. On failure the
     * server's tips are shown and the editor reopens if still editing.
     */
    private void doSendResult() {

        dismissProgressDialog();

        setCommentInputHintWithCommentNum();


        if ((mAddCommentsResponseData.getResult().getCode() == 0)) {

            if (mAddCommentsResponseData.getResponseData() != null) {

                if (mAddCommentsResponseData.getResponseData().getReward() != null) {

                    LevelUpReward reward = mAddCommentsResponseData.getResponseData().getReward();
                    int score = reward.getScore();
                    int gold = reward.getGold();

                    if (score > 0 || gold > 0) {
                        String title = "评论奖励";
                        sgToast = new ScoreGoldToast(getApplicationContext(), reward.getScore(), reward.getGold(), title);
                        sgToast.show(-1);
                    } else {
                        Toast.makeText(this,AppSettings.isNewsChannelEnabled(this) ?"评论成功":"success",Toast.LENGTH_SHORT).show();
                    }

                    try {

                        if (UserSession.isLoggedIn() && !TextUtils.isEmpty(reward.getNewLevelName())) {

                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {

                                    if (sgToast != null) {

                                        sgToast.hide();
                                        sgToast = null;
                                    }

                                    if (AppCompactHelper.isActivityDestroyed(NewsDetailActivity.this) || NewsDetailActivity.this.isFinishing()) {
                                        return;
                                    }

                                    new PopUpgradeWindow(mStickyListView.getRootView(), reward.getNewLevelName()).show();

                                }
                            }, 1500);
                        } else {
                            if (sgToast != null) {
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {

                                        if (sgToast != null && sgToast.isShowing()) {
                                            sgToast.hide();
                                        }

                                        sgToast = null;
                                    }
                                },1500);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                boolean isNddTmpComm = false;
                // When the list holds a single row, such as the type 7 placeholder added by
                // setData2List for an empty list, the new comment is wrapped in a group, the rows
                // are rebuilt and the old first row is dropped, so the list shows the new comment
                // and a count of 1.
                if (mCommentNodes != null && mCommentNodes.size() == 1 && mAddCommentsResponseData.getResponseData().getComment() != null) {

                    isNddTmpComm = true;
                    CommentGroup cg = new CommentGroup();
                    cg.topComment = mAddCommentsResponseData.getResponseData().getComment();
                    mNormalComment.add(cg);

                    mCommentNodes.addAll(getMainCommentNode(1, mNormalComment));
                    mCommentNodes.remove(0);

                    headerId = 0;

                    if (AppSettings.isNewsChannelEnabled(getApplicationContext())) {
                        mCommentAdapter.setGroupTitle(headerId, "评论");
                    } else {
                        mCommentAdapter.setGroupTitle(headerId, "Comments");
                    }
                    mCommentAdapter.setCommentNum(headerId, "1");

                }
                sendCommSuccess();
                // The comment list opens after each successful post, carrying the new comment only
                // in the single-row case above.
                jumpToCommList(null, isNddTmpComm);
            } else {
                Toast.makeText(this, AppSettings.isNewsChannelEnabled(this)?"评论出错":"error", Toast.LENGTH_SHORT).show();
            }
            isEditStatus = false;
        } else {
            try {
                String errStr = mAddCommentsResponseData.getResult().getTips();
                if (mAddCommentsResponseData.getResult().getCode() == 1020) {
                }
                if (!TextUtils.isEmpty(errStr)) {
                    Toast.makeText(this, errStr, Toast.LENGTH_SHORT).show();
                }
                if (isEditStatus) {
                    initWrite();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }


    }

    /**
     * Rebuilds the comment rows from the loaded groups, sets the footer text, adds the empty
     * placeholder and the "see all" row where needed, updates the adapter and footers and advances
     * mPage.
     */
    private void setData2List() {

        if (isRefresh) {
            mCommentNodes.clear();
            isRefresh = false;
            mPage = 1;
        }

        refreshAdapterDatas();

        noLoadMore();

        // The footer text is chosen before the placeholder row is added, so it reflects whether
        // real rows exist.
        if (mCommentNodes.isEmpty()) {
            if (AppSettings.isNewsChannelEnabled(this)) {
                mFooterLayout.setEmpty(getResources().getString(R.string.belvonor_no_command_tips));
            } else {
                mFooterLayout.setEmpty(getResources().getString(R.string.belvonor_no_command_tips_en));
            }
        } else {
            if (AppSettings.isNewsChannelEnabled(this)) {
                mFooterLayout.setEmpty(getResources().getString(R.string.belvonor_command_loaded_tips));
            } else {
                mFooterLayout.setEmpty(getResources().getString(R.string.belvonor_command_loaded_tips_en));
            }
        }




        // An empty first page with comments enabled gets a type 7 placeholder row.
        if ((mDealDetail != null &&  "false".equals(mDealDetail.commentDisabled) && mPage == 1 && mCommentNodes.size() == 0) ||
               ( mDisclosureDetail != null &&  "false".equals(mDisclosureDetail.commentDisabled) && mPage == 1 && mCommentNodes.size() == 0)) {
            CommentNode aNode = new CommentNode();
            aNode.setType(7);
            aNode.setPid(headerId);

            mCommentNodes.add(aNode);

        }

        // With no detail at all only an error toast is shown and no adapter change is made.
        if (mDealDetail == null && mDisclosureDetail == null) {
            Toast.makeText(getApplicationContext(), "服务器错误", Toast.LENGTH_SHORT).show();
        } else {
            if (mCommentAdapter == null) {
                mCommentAdapter = new DealCommentAdapter(this, mType, mCommentNodes,this);
                mCommentAdapter.setFloatBarListener(this);
                if (AppSettings.isNewsChannelEnabled(getApplicationContext())) {
                    mCommentAdapter.setGroupTitle(headerId, "评论");
                } else {
                    mCommentAdapter.setGroupTitle(headerId, "Comments");
                }
                mCommentAdapter.setCommentNum(headerId, "0");
                mStickyListView.setAdapter(mCommentAdapter);
            } else {
                if(mDealDetail != null){
                    mCommentAdapter.setCommentNum(headerId, mDealDetail.nComment);
                }else if(mDisclosureDetail != null){
                    mCommentAdapter.setCommentNum(headerId, mDisclosureDetail.nComment);
                }
                mCommentAdapter.notifyDataSetChanged();
            }
        }
        //添加主评论 显示更多评论

        if ((mDealDetail != null && !TextUtils.isEmpty(mDealDetail.nComment) && mDealDetail.displayCommentCount >= 0 && Integer.parseInt(mDealDetail.nComment) > mDealDetail.displayCommentCount) ||
             (mDisclosureDetail != null && !TextUtils.isEmpty(mDisclosureDetail.nComment) && mDisclosureDetail.displayCommentCount >= 0 && Integer.parseInt(mDisclosureDetail.nComment) > mDisclosureDetail.displayCommentCount)) {

            CommentNode aAllNode = new CommentNode();
            aAllNode.setPid(headerId);
            aAllNode.setType(6);
            mCommentNodes.add(aAllNode);

        }

        if (mCommentAdapter != null) {
            mCommentAdapter.notifyDataSetChanged();
        }
        mPage++;

        onRefreshComplete();

        checkState();

        checkDataIsEmpty();
    }



    /**
     * Sets footer visibility: when the count of real rows equals nComment both footers hide; with
     * no real rows the "write a comment" footer shows unless comments are disabled; otherwise the
     * loading footer shows only while more can be loaded.
     */
    private void checkDataIsEmpty() {

        //处理Feeds 数据为空的情况
        if (((mCommentNodes != null && mDealDetail != null && !TextUtils.isEmpty(mDealDetail.nComment) && Integer.parseInt(mDealDetail.nComment) == getCommentNodeDatasCount()) ||
               ( mCommentNodes != null &&mDisclosureDetail != null && !TextUtils.isEmpty(mDisclosureDetail.nComment) && Integer.parseInt(mDisclosureDetail.nComment) == getCommentNodeDatasCount()) )) {
            mFooterLoadingLayout.setVisibility(View.GONE);
            mFooterEmptyLayout.setVisibility(View.GONE);
        }

        if (dataIsEmpty()) {
            mFooterLoadingLayout.setVisibility(View.GONE);
            if ((  mDealDetail != null && "true".equals(mDealDetail.commentDisabled)) || (mDisclosureDetail != null && "true".equals(mDisclosureDetail.commentDisabled))){
                mFooterEmptyLayout.setVisibility(View.GONE);
            }else{
                mFooterEmptyLayout.setVisibility(View.VISIBLE);
            }
        } else {
            if (isCanLoadMore) {
                mFooterLoadingLayout.setVisibility(View.VISIBLE);
            } else {
                mFooterLoadingLayout.setVisibility(View.GONE);
            }

            mFooterEmptyLayout.setVisibility(View.GONE);
        }
    }

    /**
     * True when no row of type 1 or 3 exists.
     */
    private boolean dataIsEmpty() {
        return !(mCommentNodes != null && getCommentNodeDatasCount() > 0);
    }

    /**
     * Counts real comment rows; rows [1, 5, 3, 6] give 2.
     */
    private int getCommentNodeDatasCount() {
        int dataCount = 0;
        if (mCommentNodes != null) {
            for (CommentNode aNode : mCommentNodes) {
                // only node types 1 and 3 count as comment data
                if (aNode.getType() == 1 || aNode.getType() == 3) {
                    dataCount += 1;
                }
            }
        }

        return dataCount;
    }

    /**
     * Does nothing before the footer exists. Only "true" hides the footer and the comment entry;
     * null or any other value shows them.
     */
    private void setCommentUIEnable(String isDisabled) {
        if (mFooterRLLayout != null) {
            if ("true".equals(isDisabled)) { // 关闭评论
                mFooterRLLayout.setVisibility(View.GONE);
                mLayoutInput.setVisibility(View.GONE);

            } else {
                mFooterRLLayout.setVisibility(View.VISIBLE);
                mLayoutInput.setVisibility(View.VISIBLE);

            }
        }
    }

    /**
     * Turns off load-more, so scrolling to the end no longer requests more.
     */
    protected void noLoadMore() {
        isCanLoadMore = false;
    }

    /**
     * Ends the pull animation and clears both loading flags.
     */
    protected void onRefreshComplete() {
        isLoadMore = false;
        isRefresh = false;
        mPtrClassicFrameLayout.refreshComplete();
    }

    /**
     * Sets the top view's back, buy-background and search images.
     */
    @Override
    protected void initTopView() {
        mTopTitleView.setLeftImageRes(R.drawable.title_icon_back_pink);
        mTopTitleView.setRightTextBg(R.drawable.buy_btn_bg);
        mTopTitleView.setSedRightImageRes(R.drawable.title_icon_search_pink);
    }

    /**
     * Clears isLoadHeader so requestData(0) really sends, and marks the next setData2List as a
     * full rebuild.
     */
    private void doRefresh() {

        mFooterLayout.onResume();

        isLoadHeader = false;
        isRefresh = true;
        mFooterLayout.refreshing();
        requestData(0);
    }

    /**
     * Opens the share menu, reusing one MPopMenu. mSharePlatformCount is cleared so share results
     * are counted by the menu alone; any error while showing the menu is ignored.
     */
    private void doShare() {


        mSharePlatformCount = null;

        try {

            if (mMPopMenu == null) {
                mMPopMenu = new MPopMenu(this);
                mMPopMenu.setOnItemListener(mPopMenuListener);
            }

            shareBean = new ShareInfo();
            ShareInfo.ShareTarget sharePlatform = new ShareInfo.ShareTarget();
            sharePlatform.setType("deal");
            sharePlatform.setDealId(mDealDetailId);
            shareBean.setSharePlatform(sharePlatform);
            mMPopMenu.shareBean = shareBean;

            mMPopMenu.setShareSuccessResultListener(this);

            mMPopMenu.showPopMenu(mStickyListView);

        } catch (Exception e) {

        }
    }

    /**
     * Copies the tracked link followed by a newline and the full title.
     */
    private void copyUrl() {
        EventSdkHelper.logSharedContent(this, "copylink");
        ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        if (mDealDetail != null) {
            String referUrl = generateShareRefer(mDealDetail.referUrl, "copylink", "social", "android_copylink_share", mDealDetail.dealId);
            cmb.setText(referUrl + "\n" + mDealDetail.fullTitle);
        } else if (mDisclosureDetail != null) {
            String referUrl = generateShareRefer(mDisclosureDetail.referUrl, "copylink", "social", "android_copylink_share", mDisclosureDetail.dealId);
            cmb.setText(referUrl + "\n" + mDisclosureDetail.fullTitle);
        }
        Toast.makeText(this, AppSettings.isNewsChannelEnabled(this) ? "已经复制到粘贴板" : "Copy success", Toast.LENGTH_SHORT).show();
    }

    /**
     * Opens an SMS composer with the tracked link and title. From KitKat the SENDTO action is
     * aimed at the default SMS app when one is set; older versions use VIEW with the mms-sms type.
     * A missing handler is only printed.
     */
    private void share2Sms() {
        EventSdkHelper.logSharedContent(this, "message");
        Uri uri = Uri.parse("smsto:");
        Intent it = new Intent();

        String referUrl = "";
        it.setData(uri);
        if (mDealDetail != null) {
            referUrl = generateShareRefer(mDealDetail.referUrl, "message", "social", "android_text_share", mDealDetail.dealId);
            it.putExtra("sms_body", referUrl + "\n" + mDealDetail.fullTitle);
        } else if (mDisclosureDetail != null) {
            referUrl = generateShareRefer(mDisclosureDetail.referUrl, "message", "social", "android_text_share", mDisclosureDetail.dealId);
            it.putExtra("sms_body", referUrl + "\n" + mDisclosureDetail.fullTitle);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            it.setAction(Intent.ACTION_SENDTO);
            String defaultSmsPackageName = Telephony.Sms.getDefaultSmsPackage(this);
            if (defaultSmsPackageName != null)
            {
                it.setPackage(defaultSmsPackageName);
            }
        } else {
            it.setAction(Intent.ACTION_VIEW);
            it.setType("vnd.android-dir/mms-sms");
        }
        try {
            startActivity(it);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shares a link with title and image through the Facebook SDK; only success bumps the
     * counters. Nothing happens without a detail.
     */
    private void share2FaceBook() {

        if (mDealDetail != null) {

            String referUrl = generateShareRefer(mDealDetail.referUrl, "facebook", "social", "android_facebook_share", mDealDetail.dealId);
            EventSdkHelper.logSharedContent(this, "facebook");
            ShareLinkContent shareLinkContent = new ShareLinkContent.Builder()
                    .setContentDescription(mDealDetail.fullTitle)
                    .setImageUrl(Uri.parse(mDealDetail.imgUrl))
                    .setContentUrl(Uri.parse(referUrl))
                    .build();

            Facebook.getInstance().shareFeedContent(this, shareLinkContent, new FacebookCallback<Sharer.Result>() {
                @Override
                public void onSuccess(Sharer.Result result) {

                    if (mMPopMenu != null) {
                        mMPopMenu.platformCntWhenShareSuccess();
                    }
                    if (mSharePlatformCount != null) {
                        mSharePlatformCount.shareCount();
                    }


                }

                @Override
                public void onCancel() {

                }

                @Override
                public void onError(FacebookException e) {
                    e.printStackTrace();
                }
            });


        } else if (mDisclosureDetail != null) {
            String referUrl = generateShareRefer(mDisclosureDetail.referUrl, "facebook", "social", "android_facebook_share", mDisclosureDetail.dealId);
            EventSdkHelper.logSharedContent(this, "facebook");
            ShareLinkContent shareLinkContent = new ShareLinkContent.Builder()
                    .setContentDescription(mDisclosureDetail.fullTitle)
                    .setImageUrl(Uri.parse(mDisclosureDetail.imgUrl))
                    .setContentUrl(Uri.parse(referUrl))
                    .build();

            Facebook.getInstance().shareFeedContent(this, shareLinkContent, new FacebookCallback<Sharer.Result>() {
                @Override
                public void onSuccess(Sharer.Result result) {

                    if (mMPopMenu != null) {
                        mMPopMenu.platformCntWhenShareSuccess();
                    }
                    if (mSharePlatformCount != null) {
                        mSharePlatformCount.shareCount();
                    }


                }

                @Override
                public void onCancel() {

                }

                @Override
                public void onError(FacebookException e) {
                    e.printStackTrace();
                }
            });

        }
    }

	/**
	 * Shares to QZone with the full title, a summary line, the tracked link and a one-image list.
	 * A new Tencent instance is made on each call and the call is posted to the UI thread; results
	 * arrive in uiListener.
	 */
	private void share2QQZ(){
		EventSdkHelper.logSharedContent(this,"qqzone");
		final Bundle params = new Bundle();
		params.putInt("req_type", 1);
		String summary="";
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
		mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", this);
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				mTencent.shareToQzone(NewsDetailActivity.this, params, uiListener);
			}
		});
	}
	/**
	 * Shares to QQ with the short title, the full title as summary, the tracked link, one image
	 * and the app name; results arrive in uiListener.
	 */
	private void share2QQF(){
		EventSdkHelper.logSharedContent(this,"qq");
		final Bundle params = new Bundle();
		params.putInt("req_type", 1);
		if(mDealDetail!=null){
			
			String url=generateShareRefer(mDealDetail.referUrl,"qq","social","android_qq_share",mDealDetail.dealId);
			params.putString("title", mDealDetail.title);
			params.putString("summary", mDealDetail.fullTitle);
			params.putString("targetUrl", url);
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
	
	/**
	 * Opens a chooser for a plain-text email with the full title as subject and the tracked link
	 * plus the share footer as body.
	 */
	private void share2Email(){

		EventSdkHelper.logSharedContent(this,"email");

		Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
		emailIntent.setType("text/plain");
		emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, "");
		
		if(mDealDetail!=null){
			String url=generateShareRefer(mDealDetail.referUrl,"email","email","android_email_share", mDealDetail.dealId);
			emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, mDealDetail.fullTitle);
			emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, (AppSettings.isNewsChannelEnabled(this)?"详情请看:":"Detail:") + url+" \n\n\n"+AppLinkUtils.getShareFooter(this));
		}else if(mDisclosureDetail!=null){
			String url=generateShareRefer(mDisclosureDetail.referUrl,"email","email","android_email_share", mDisclosureDetail.dealId);
			emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, mDisclosureDetail.fullTitle);
			emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, (AppSettings.isNewsChannelEnabled(this)?"详情请看:":"Detail:") + url+" \n\n\n"+AppLinkUtils.getShareFooter(this));
		}
		startActivity(Intent.createChooser(emailIntent, AppSettings.isNewsChannelEnabled(this)?"折扣分享":"Deal"));
	}
	

	/**
	 * Shares through WeiboApi with the handler made in onCreate; results come back through
	 * onNewIntent to onComplete, onCancel or onError.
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
	 * Builds the tracked link and sends it to WeChat on a new thread; is2Friend true uses the
	 * Moments campaign and false the chat campaign. shareIs2Friend is written on that thread and
	 * later read by the broadcast receiver.
	 */
	private void share2Weixin(final boolean is2Friend){
		if(mDealDetail!=null){
			EventSdkHelper.logSharedContent(this,is2Friend?"wechatfriend":"wechat");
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
	 * Solid title state: pink icons, black text, a nearly opaque light background and a faint
	 * divider line.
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
	 * Transparent title state: black icons, hidden text and divider, used while the list is at its
	 * top.
	 */
	private void mTitleHide(){
		mImageBtnBack.setImageResource(R.drawable.title_icon_back_black);
		mImageMore.setImageResource(R.drawable.moonshowlist_more_b);
		mHintTitleText.setTextColor(getResources().getColor(R.color.transparent));
		mHintTitleLayout.setBackgroundColor(getResources().getColor(R.color.transparent));
		mTitleViewLine.setVisibility(View.GONE);
	}
		
	
	
	/**
	 * Idle redraws the blur; a touch drag allows onScroll to show the title.
	 */
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

        if(scrollState==AbsListView.OnScrollListener.SCROLL_STATE_IDLE){
        	bView.invalidate();
        }else if(scrollState==AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL){
        	mShowTitle=true;
        }
	}

	/**
	 * While mShowTitle is set, the title is transparent only when the first row sits exactly at
	 * the list's top and solid otherwise. When the last item is visible and more can be loaded, a
	 * page load starts: first 10, visible 5 and total 15 meet that test.
	 */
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
					if (visibleItemCount + firstVisibleItem == totalItemCount) {
						onPullUpToRefresh();
					} 
				}
			}
		}catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Starts a load only when more is allowed and none is running.
	 */
	public void onPullUpToRefresh() {
		if (!isLoadMore) {
			if(isCanLoadMore){
				mFooterLayout.refreshing();
				isLoadMore = true;
				requestData(0);
			}
		}
	}
	/**
	 * Network failure: ends loading, clears the footer text, shows the header's empty state when
	 * no cache was shown, shows one error toast per header request, resets the comment-like lock
	 * and dismisses the progress dialog.
	 */
	@Override
	protected void handleMessageResult(Message msg) {
		super.handleMessageResult(msg);
		
		onRefreshComplete();
		this.mFooterLayout.setEmpty("");

		if(!mNewsDetailHeader.isHaveCache){
			mNewsDetailHeader.setMainView("");	
		}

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
	

	/**
	 * Request codes: 30000 related disclosure, 1 and 21 returned comments, 2 photo picker, 100
	 * image preview, 101 login, 102 guide page, 1010 with result 1100 a counted share, 10103 and
	 * 10104 QQ. A result code of -1 equals RESULT_OK.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode,
			Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		try {
			if (resultCode == RESULT_OK) {
				switch (requestCode) {
				case 30000://相关爆料详情
					if(null != intent && intent.hasExtra("id")){
						mDisclosureId = intent.getStringExtra("id");
						handler.sendEmptyMessage(11);
					}
					break;
				}
			}
			if (intent != null&&requestCode==1) {
				boolean isReply=intent.getBooleanExtra("isReply", false);
				String msgStr=intent.getStringExtra("content");
				Comment aComment = new Comment();
				
				aComment.setUser(UserSession.isLoggedIn() ? UserSession.getCachedNickname(this) : "手机用户");
				aComment.setMsg(msgStr);
				if(intent.hasExtra("cid")){
					String cid=intent.getStringExtra("cid");
					aComment.setCid(cid);
				}
				if (UserSession.isLoggedIn()) {
					aComment.setAvatar(UserSession.getCachedAvatar(this));
				}
				aComment.setTime(String.valueOf(System.currentTimeMillis()));
				mCommentAdapter.notifyDataSetChanged();
				
				// A returned top-level comment scrolls to position 3, the first row after the
				// three headers.
				if(!isReply){
					mStickyListView.setSelection(3);//位置到评论
				}
				
			}else if(intent != null&&requestCode==21){
				boolean isReply=intent.getBooleanExtra("isReply", false);
				String msgStr=intent.getStringExtra("content");
				Comment aComment = new Comment();
				
				aComment.setUser(UserSession.isLoggedIn() ? UserSession.getCachedNickname(this) : "手机用户");
				aComment.setMsg(msgStr);
				if(intent.hasExtra("cid")){
					String cid=intent.getStringExtra("cid");
					aComment.setCid(cid);
				}
				if (UserSession.isLoggedIn()) {
					aComment.setAvatar(UserSession.getCachedAvatar(this));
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
							// Picked images are added only while fewer than four are attached;
							// with three attached and two picks, only the first pick is kept.
							if(mImageList.size()<4){
								mImageList.add(aImg);
							}
						}
					}else{
						// A picker may return one path as a plain string extra instead of a list.
						String aImage=intent.getStringExtra("imagepath");
						if(!TextUtils.isEmpty(aImage) && mImageList.size()<4){
							mImageList.add(aImage);
						}
					}
				}
				if(isEditStatus){
					initWrite();
				}
			}else if (requestCode==100){
				if(resultCode==-1){
					ArrayList<String> aDatas=new ArrayList<String>();	
					if(intent.hasExtra("datas")){
						aDatas= intent.getStringArrayListExtra("datas");		
						// The edited image list is stored into the current draft when one exists;
						// without a draft the attached images are emptied.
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
	
	/**
	 * Hides the keyboard for the focused view; with no focused view the exception is ignored.
	 * Always returns true.
	 */
	protected boolean closeInputMethod() {
		try {
			InputMethodManager m = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			m.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
		} catch (Exception e) {
		}
		return true;
	}
	
	/**
	 * Returns the input method manager's isActive() result, or false if the lookup fails.
	 */
	protected boolean isOpenInputMethod() {
		boolean isOpen=false;
		try {
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			isOpen= imm.isActive();//isOpen若返回true，则表示输入法打开
		}catch(Exception e){
			
		}
		return isOpen;
	}

    /**
     * Refreshes the toolbar labels and icons. The comment count comes from the adapter's count for
     * group 1 when present, otherwise from the detail's nComment; unparsable text leaves 0 and
     * shows the bare label. Favorite, like and share follow the loaded detail's flags and counts.
     */
    private void checkState() {
        int num = 0;
        try{
            if (mCommentAdapter != null && !TextUtils.isEmpty(mCommentAdapter.getCommentNum(1))) {
                num = Integer.valueOf(mCommentAdapter.getCommentNum(1)).intValue();
            } else if (mDealDetail != null && !TextUtils.isEmpty(mDealDetail.nComment)) {
                String commentNum = mDealDetail.nComment;
                num = Integer.valueOf(commentNum).intValue();
            } else if (mDisclosureDetail != null && !TextUtils.isEmpty(mDisclosureDetail.nComment)) {
                String commentNum = mDisclosureDetail.nComment;
                num = Integer.valueOf(commentNum).intValue();
            }
        }catch (Exception e){
            e.printStackTrace();
        }

        if (num > 0) {
            mTvInput.setText((AppSettings.isNewsChannelEnabled(NewsDetailActivity.this)?"评论":"Comments")+" " + num);
        }else {
            mTvInput.setText(AppSettings.isNewsChannelEnabled(NewsDetailActivity.this)?"评论":"Comments");
        }

        if (mDealDetail != null) {
            if ("true".equalsIgnoreCase(mDealDetail.isFav)) {
                mImgFavorite.setImageResource(R.drawable.belvonor_detail_star_press);
            } else {
                mImgFavorite.setImageResource(R.drawable.belvonor_detail_star_normal);
            }

            if (!TextUtils.isEmpty(mDealDetail.favNums) && Integer.parseInt(mDealDetail.favNums) > 0) {
                mTvFavorite.setText((AppSettings.isNewsChannelEnabled(NewsDetailActivity.this)?"收藏":"Favorite")+" " + mDealDetail.favNums);
            } else {
                mTvFavorite.setText(AppSettings.isNewsChannelEnabled(NewsDetailActivity.this)?"收藏":"Favorite");
            }

            if ("true".equalsIgnoreCase(mDealDetail.isLike)) {
                mImgLike.setImageResource(R.drawable.toolbar_like);
            } else {
                mImgLike.setImageResource(R.drawable.toolbar_unlike);
            }

            if (!TextUtils.isEmpty(mDealDetail.likeNums) && Integer.parseInt(mDealDetail.likeNums) > 0) {
                mTvLike.setText((AppSettings.isNewsChannelEnabled(NewsDetailActivity.this)?"赞":"Like")+" " + mDealDetail.likeNums);
            } else {
                mTvLike.setText(AppSettings.isNewsChannelEnabled(NewsDetailActivity.this)?"赞":"Like");
            }

            if (mDealDetail.shareUserCount > 0) {
                mTxShareQuickly.setText(mDealDetail.shareUserCount+(AppSettings.isNewsChannelEnabled(NewsDetailActivity.this)?" 人分享":" users shared"));
                mTvShare.setText((AppSettings.isNewsChannelEnabled(NewsDetailActivity.this)?"分享":"Share")+" " + mDealDetail.shareUserCount);
            } else {
                mTxShareQuickly.setText(AppSettings.isNewsChannelEnabled(NewsDetailActivity.this)?"快速分享":"Share");
                mTvShare.setText(AppSettings.isNewsChannelEnabled(NewsDetailActivity.this)?"分享":"Share");
            }
        } else if (mDisclosureDetail != null) {
            if ("true".equalsIgnoreCase(mDisclosureDetail.isFav)) {
                mImgFavorite.setImageResource(R.drawable.belvonor_detail_star_press);
            } else {
                mImgFavorite.setImageResource(R.drawable.belvonor_detail_star_normal);
            }

            if (!TextUtils.isEmpty(mDisclosureDetail.favNums) && Integer.parseInt(mDisclosureDetail.favNums) > 0) {
                mTvFavorite.setText((AppSettings.isNewsChannelEnabled(NewsDetailActivity.this)?"收藏":"Favorite")+" " + mDisclosureDetail.favNums);
            } else {
                mTvFavorite.setText(AppSettings.isNewsChannelEnabled(NewsDetailActivity.this)?"收藏":"Favorite");
            }

            if ("true".equalsIgnoreCase(mDisclosureDetail.isLike)) {
                mImgLike.setImageResource(R.drawable.toolbar_like);
            } else {
                mImgLike.setImageResource(R.drawable.toolbar_unlike);
            }

            if (!TextUtils.isEmpty(mDisclosureDetail.likeNums) && Integer.parseInt(mDisclosureDetail.likeNums) > 0) {
                mTvLike.setText((AppSettings.isNewsChannelEnabled(NewsDetailActivity.this)?"赞":"Like")+" " + mDisclosureDetail.likeNums);
            } else {
                mTvLike.setText(AppSettings.isNewsChannelEnabled(NewsDetailActivity.this)?"赞":"Like");
            }

            if (mDisclosureDetail.shareUserCount > 0) {
                mTxShareQuickly.setText(mDisclosureDetail.shareUserCount+(AppSettings.isNewsChannelEnabled(NewsDetailActivity.this)?" 人分享":" users shared"));
                mTvShare.setText((AppSettings.isNewsChannelEnabled(NewsDetailActivity.this)?"分享":"Share")+" " + mDisclosureDetail.shareUserCount);
            } else {
                mTxShareQuickly.setText(AppSettings.isNewsChannelEnabled(NewsDetailActivity.this)?"快速分享":"Share");
                mTvShare.setText(AppSettings.isNewsChannelEnabled(NewsDetailActivity.this)?"分享":"Share");
            }
        } else {
            mTvFavorite.setText(AppSettings.isNewsChannelEnabled(NewsDetailActivity.this)?"收藏":"Favorite");
            mTvLike.setText(AppSettings.isNewsChannelEnabled(NewsDetailActivity.this)?"赞":"Like");
        }

    }

    /**
     * Starts a refresh unless one is already marked as running.
     */
    protected void doOnrefresh() {
        if (!isRefresh) {
            doRefresh();
        }
    }


    /**
     * Clears the sending flag and, for comment like requests, the like lock; the dialog is
     * dismissed on the UI thread because this callback may arrive on another thread.
     */
    @Override
    public void onProtocalError(Object data, Object type) {
        super.onProtocalError(data, type);
        isDoSend = false;
        if ("api_comment_dellike".equals(type) || "api_comment_like".equals(type)) {
            isAddCommentLike = false;
        }

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                dismissProgressDialog();
            }
        });
    }

    private void initWrite() {
        mEditCommentLayout.setVisibility(View.VISIBLE);

        if (mTempReplyNode != null) {
            if (mTempReplyNode.getType() == 1) {
                cacheStr = "//@" + mTempReplyNode.getParent().topComment.author.name + ":"
                        + mTempReplyNode.getParent().topComment.msg;
                mInput.setHint("回复 " + mTempReplyNode.getParent().topComment.author.name + "...");
            } else if (mTempReplyNode.getType() == 3) {
                cacheStr = "//@" + mTempReplyNode.getChild().author.name + ":"
                        + mTempReplyNode.getChild().msg;
                mInput.setHint("回复 " + mTempReplyNode.getChild().author.name + "...");
            } else {
                cacheStr = "";
                mInput.setHint("");
            }

            //初始化已有的输入内容
            ReplyCommentEditState rc = getReplyStateComment(mTempReplyNode);
            if (rc != null) {
                mInput.setText(rc.mRelpy);
                mImageList = rc.mReplyImageCache;
            } else {
                mInput.setText("");
                mImageList = new ArrayList<String>();
            }
            mImagesAdapter.setDatas(mImageList);
            mImagesAdapter.notifyDataSetChanged();
        } else {

            ReplyCommentEditState rc = getReplyStateComment(null);
            if (rc != null) {
                mInput.setText(rc.mRelpy);
                mImageList = rc.mReplyImageCache;
            } else {
                mInput.setText("");
                mImageList = new ArrayList<String>();
            }
            mImagesAdapter.setDatas(mImageList);
            mImagesAdapter.notifyDataSetChanged();
        }
        mInput.setSelection(mInput.getText().length());

        if (SetUtils.isFirstCommentWithImage(getApplicationContext())) {
            mTvHelpPost.setVisibility(View.VISIBLE);
        } else {
            mTvHelpPost.setVisibility(View.GONE);
        }

        mInput.setFocusable(true);
        mInput.setFocusableInTouchMode(true);
        mInput.requestFocus();

        setInputMethodState(1);
    }

    /**
     * The draft is removed before mTempReplyNode is cleared, because its slot is found from that
     * node.
     */
    private void clearWrite() {
        cacheStr = "";
        mInput.getText().clear();
        mInput.clearFocus();
        mEditCommentLayout.setVisibility(View.GONE);

        removeReplyStateComment(mTempReplyNode);
        mTempReplyNode = null;
    }

    /**
     * Needs text or at least one image. A logged-out user goes to login with code 101 and the
     * editor reopens afterwards; otherwise the post is sent through requestData(3) and logged.
     */
    private void doSendAction() {
        mMsgStr = mInput.getText().toString();
        if ((mImageList != null && mImageList.size() > 0) || !TextUtils.isEmpty(mMsgStr)) {
            if (!UserSession.isLoggedIn()) {
                Intent loginIntent = new Intent(NewsDetailActivity.this, LoginActivity.class);
                startActivityForResult(loginIntent, 101);
            } else {
                SetUtils.setFirstCommentWithImage(getApplicationContext(), false);

                isDoSend = true;
                showProgressDialog();

                requestData(3);
                System.out.println(TAG + " 发评论：" + mMsgStr);
                System.out.println(cacheStr);
                sendLog(AnalyticsLogger.dealComment,"");
            }
        } else {
            if(AppSettings.isNewsChannelEnabled(NewsDetailActivity.this)) {
                Toast aToast = Toast.makeText(NewsDetailActivity.this, "评论内容不能为空，请重新输入", Toast.LENGTH_SHORT);
                aToast.setGravity(Gravity.CENTER, 0, 0);
                aToast.show();
            }else{
                Toast aToast = Toast.makeText(NewsDetailActivity.this, "The commentary content cannot for empty!", Toast.LENGTH_SHORT);
                aToast.setGravity(Gravity.CENTER, 0, 0);
                aToast.show();
            }
        }
    }

    /**
     * A positive state toggles the keyboard, so calling it while the keyboard is already up would
     * hide it; zero or below closes it.
     */
    private void setInputMethodState(int state) {
        if(state > 0) {
            //show
            InputMethodManager m = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE); //InputMethodManager强制调用输入法
            System.out.println(TAG + "  onSetInputMethodState is " + state);
            m.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            System.out.println(TAG + "  onSetInputMethodState is :" + state);
        }else {
            closeInputMethod();
        }
    }

    /**
     * Finds the draft whose tag matches the node; a node that produces no tag has no draft.
     */
    public ReplyCommentEditState getReplyStateComment(CommentNode aNode) {
        String tag = getTagFromCommentNode(aNode);

        if (tag != null) {
            Iterator<ReplyCommentEditState> iterator = mReplyStateComment.iterator();
            synchronized (this) {
                while (iterator.hasNext()) {
                    ReplyCommentEditState rc = iterator.next();
                    if (rc.mCommentTag.equals(tag)) {
                        return rc;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Removes every draft with the node's tag.
     */
    public void removeReplyStateComment(CommentNode aNode) {
        String tag = getTagFromCommentNode(aNode);

        if (tag != null) {
            Iterator<ReplyCommentEditState> iterator = mReplyStateComment.iterator();
            synchronized (this) {
                while (iterator.hasNext()) {
                    ReplyCommentEditState rc = iterator.next();
                    if (rc.mCommentTag.equals(tag)) {
                        iterator.remove();
                    }
                }
            }
        }
    }

    /**
     * Key for a draft slot: null node gives "" (the top-level draft), a type 1 row gives
     * "pid,topCommentId,0" and a type 3 row gives "pid,groupId,childId", so pid 0 and top id 88
     * give "0,88,0". Other row types give null and cannot hold a draft.
     */
    private String getTagFromCommentNode(CommentNode aNode) {
        String tag = null;

        if (aNode != null) {
            if (aNode.getType() == 1) {
                tag = aNode.getPid() + "," + aNode.getParent().topComment.id + "," + 0;
            } else if (aNode.getType() == 3) {
                tag = aNode.getPid() + "," + aNode.getParent().id + "," + aNode.getChild().id;
            }
        } else {
            tag = "";
        }
        return tag;
    }

    /**
     * Updates every draft with the node's tag, or adds one when none matches; the image list is
     * kept by reference.
     */
    public void saveReplyStateComment(CommentNode aNode, String reply, ArrayList<String> mReplyImageCache) {
        String tag = getTagFromCommentNode(aNode);

        if (tag != null) {
            boolean isExist = false;
            Iterator<ReplyCommentEditState> iterator = mReplyStateComment.iterator();
            synchronized (this) {
                while (iterator.hasNext()) {
                    ReplyCommentEditState rc = iterator.next();
                    if (rc.mCommentTag.equals(tag)) {
                        isExist = true;
                        rc.mRelpy = reply;
                        rc.mReplyImageCache = mReplyImageCache;
                    }
                }

                if (!isExist) {
                    ReplyCommentEditState aReply = new ReplyCommentEditState();
                    aReply.mCommentTag = tag;
                    aReply.mRelpy = reply;
                    aReply.mReplyImageCache = mReplyImageCache;
                    mReplyStateComment.add(aReply);
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        // The receiver registered in onCreate is removed before super.onDestroy; the tab adapter
        // is detached afterwards.
        unregisterReceiver(myBroadcastReceiver);
        super.onDestroy();
        mSpTipsRecyclerView.setAdapter(null);
    }

    /**
     * Registers for the login broadcast and the WeChat share-success broadcast.
     */
    public void registerBoradcastReceiver() {
        IntentFilter myIntentFilter = new IntentFilter();
        myIntentFilter.addAction("loginok");
        myIntentFilter.addAction("com.tencent.wxop.share.success");
        registerReceiver(myBroadcastReceiver, myIntentFilter);
    }

    /**
     * Types 4 and 6 open the full comment list, type 5 opens it at the row's group, and types 1
     * and 3 start a reply to that comment. Any open copy toolbar is closed.
     */
    @Override
    public void onCommentNodeItemClicked(int position, CommentNode commentNode) {
        if (commentNode != null) {
            currClickedCommentNode = commentNode;

            if (commentNode.getType() == 4 || commentNode.getType() == 6) {
                jumpToCommList();
            } else if (commentNode.getType() == 5) {
                try {
                    jumpToCommList(commentNode.getParent().topComment.id, false);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (commentNode.getType() == 1 || commentNode.getType() == 3) {
                mTempReplyNode = commentNode;
                isEditStatus = true;
                initWrite();
            }
        }
        if (txToolbarMenu != null && txToolbarMenu.isShowing()) {
            txToolbarMenu.dismiss();
        }
    }

    /**
     * Sends a like or unlike for the row's comment depending on its current state;
     * isAddCommentLike allows one request at a time. Row types other than 1 and 3 leave
     * commentView null and the exception is only printed.
     */
    @Override
    public void onCommentNodeLikeClicked(int position, CommentNode commentNode) {
        try {
            if (commentNode != null && !isAddCommentLike) {
                mTempGoodNode = commentNode;
                Comment2 commentView = null;
                if (commentNode.getType() == 1) {
                    commentView = commentNode.getParent().topComment;
                } else if (commentNode.getType() == 3) {
                    commentView = commentNode.getChild();
                }
                APIComment api = new APIComment(NewsDetailActivity.this);
                if (!commentView.getIsLike()) {
                    isAddCommentLike = true;
                    api.addLike(mType, commentView.id, NewsDetailActivity.this,
                            "api_comment_like");
                } else {
                    isAddCommentLike = true;
                    api.delLike(mType, commentView.id, NewsDetailActivity.this,
                            "api_comment_dellike");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCommentNodeShrinkClicked(int position, CommentNode commentGroup) {

    }

    /**
     * Turns each non-null group into a type 1 row; a type 5 "more replies" row follows when
     * relatedTotal is positive and either related is null or holds fewer items. relatedTotal 4
     * with 2 related gives rows 1, 5, while 2 with 2 gives only 1.
     */
    private ArrayList<CommentNode> getMainCommentNode(int headerId, ArrayList<CommentGroup> cmtList) {
        ArrayList<CommentNode> list = new ArrayList<CommentNode>();
        if (cmtList != null) {
            int j = cmtList.size();

            for (int i = 0; i < j; i++) {
                CommentGroup cmtGroup = cmtList.get(i);
                if (cmtGroup != null) {
                    CommentNode node = new CommentNode();
                    node.setPid(headerId);
                    node.setParent(cmtGroup);
                    node.setChild(null);
                    node.setType(1);
                    list.add(node);

                    if (cmtGroup.relatedTotal > 0) {
                        if (cmtGroup.related != null) {
                            if (cmtGroup.relatedTotal > cmtGroup.related.size()) {
                                CommentNode endGroup = new CommentNode();
                                endGroup.setPid(headerId);
                                endGroup.setParent(cmtGroup);
                                endGroup.setChild(null);
                                endGroup.setType(5);
                                list.add(endGroup);
                            }
                        } else {
                            CommentNode endGroup = new CommentNode();
                            endGroup.setPid(headerId);
                            endGroup.setParent(cmtGroup);
                            endGroup.setChild(null);
                            endGroup.setType(5);
                            list.add(endGroup);
                        }
                    }
                }
            }
        }
        return list;
    }


    /**
     * Opens the preview for the attached images with editing allowed; the edited list returns
     * under code 100.
     */
    @Override
    public void onImageItemClicked(int position, Object obj) {
        Intent intentP = new Intent(this, CommentImagePreviewAct.class);
        intentP.putExtra("type", mType);
        intentP.putExtra("canEdit", true);

        if (mDealDetail != null) {
            intentP.putExtra("deal", mDealDetail);
        } else if (mDisclosureDetail != null) {
            intentP.putExtra("deal", mDisclosureDetail);
        }

        if (mImageList != null) {
            intentP.putStringArrayListExtra("datas", mImageList);
            intentP.putExtra("position", position);
        }
        startActivityForResult(intentP, 100);
    }

    /**
     * The positive button carries the cancel text and only closes; the negative button carries the
     * OK text and removes the image.
     */
    @Override
    public void onImageItemDelete(final int position, Object obj) {
        if (position < mImageList.size()) {
            new AlertDialog.Builder(this)
                    .setTitle(LocalizedText.getStringByLanguage(this, R.string.pribenex_hint_addtip_want_delete_photo,R.string.pribenex_hint_addtip_want_delete_photo_en))
                    .setPositiveButton(getCancelByLan(), null)
                    .setNegativeButton(getOKByLan(),
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog,
                                                    int whichButton) {
                                    mImageList.remove(position);
                                    mImagesAdapter.notifyDataSetChanged();
                                }
                            }).show();
        }
    }

    @Override
    public void onImageAdd() {
        getPic();
    }

    /**
     * Opens the multi-select picker unless four images are attached or the picker was opened in
     * the last two seconds. PICK_NUM is what is left: one attached image allows 3 more.
     */
    protected void getPic() {
        if (mImageList != null && mImageList.size() == 4) {
            Toast.makeText(this, "一次最多添加4张图片", Toast.LENGTH_SHORT).show();
        } else if (!isInitingAlbum) {
            isInitingAlbum = true;
            handler.sendEmptyMessageDelayed(14, 2000L);
            Intent pickIntent = new Intent(this, PhotoWallActivity.class);
            pickIntent.putExtra("album", "select_more");  //选择多张图片
            pickIntent.putExtra(PhotoWallActivity.ACTION_FROM, "replyComment");
            int num;
            if (mImageList != null && mImageList.size() > 0) {
                num = 4 - mImageList.size();
            } else {
                num = 4;
            }
            pickIntent.putExtra("PICK_NUM", num);
            startActivityForResult(pickIntent, 2);
        }
    }
    /**
     * Shows the copy toolbar for a comment row, loaded with that row's text; position indexes
     * mCommentNodes, so a stale position is caught and printed.
     */
    @Override
    public void showFloatBar(int position, View anchor) {
        try{
            String msg = "";
            CommentNode aNode = mCommentNodes.get(position);
            if(aNode.getType() == 1){
                msg = aNode.getParent().topComment.msg;
            }else if(aNode.getType() == 3){
                msg = aNode.getChild().msg;
            }
            txToolbarMenu.setCopyCache(msg);
            txToolbarMenu.showAsDropDown(anchor,(int)(40*mDensity),0);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Opens a bottom popup listing the sp group names; a choice jumps like the tab strip does and
     * selects the same tab. Nothing opens when the detail has no groups.
     */
    private void showSpGroupSelecte(){
        if((mDealDetail != null && mDealDetail.spGroups != null && mDealDetail.spGroups.size()>0) ||
                (mDisclosureDetail != null && mDisclosureDetail.spGroups != null && mDisclosureDetail.spGroups.size()>0)) {
            View popView = LayoutInflater.from(NewsDetailActivity.this).inflate(
                    R.layout.popupwindow_sp_group_selector_layout, null);
            mPopSpGroupSelector = new PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, true);

            mPopSpGroupSelector.setBackgroundDrawable(getResources().getDrawable(R.color.transparent));
            mPopSpGroupSelector.setAnimationStyle(R.style.AnimBottom);

            View v = popView.findViewById(R.id.main_bg);
            v.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    mPopSpGroupSelector.dismiss();
                }
            });

            final ListView listView = (ListView) popView.findViewById(R.id.list_view);
            TextView tvCancle = (TextView) popView.findViewById(R.id.btn_cancle);
            tvCancle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mPopSpGroupSelector.dismiss();
                }
            });
            tvCancle.setText(AppSettings.isNewsChannelEnabled(getApplicationContext()) ? "取消" : "Cancel");
            final ArrayList<String> spGroupDatas = new ArrayList<String>();
            if(mDealDetail != null && mDealDetail.spGroups != null){
                int j = mDealDetail.spGroups.size();
                for (int i = 0; i < j; i++) {
                    spGroupDatas.add(mDealDetail.spGroups.get(i).name);
                }
            }else if(mDisclosureDetail != null && mDisclosureDetail.spGroups != null){
                int j = mDisclosureDetail.spGroups.size();
                for (int i = 0; i < j; i++) {
                    spGroupDatas.add(mDisclosureDetail.spGroups.get(i).name);
                }
            }
            final SgGSelectAdapter anAdapter = new SgGSelectAdapter(this, spGroupDatas);
            listView.setAdapter(anAdapter);
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    mPopSpGroupSelector.dismiss();
                    if("评论区".equals(anAdapter.getItem(position)) || "Comments".equals(anAdapter.getItem(position))){
                        mSpViewScroll = false;
                        if(mNewsDetailHeader != null) {
                            mNewsDetailHeader.setSpViewScroll(mSpViewScroll);
                        }
                        mStickyListView.setSelectionFromTop(3, (int)(48*mDensity));
                    }else {
                        mSpViewScroll = true;
                        if(mNewsDetailHeader != null) {
                            mNewsDetailHeader.setSpViewScroll(mSpViewScroll);
                        }
                        if (mNewsDetailHeader != null) {
                            int posY = mNewsDetailHeader.getSpGroupItemPosition(position);
                            mSpGroupPosition = position;
                            isClickToSelected = true;
                            if (posY > -1) {
                                int retTop = (int)(48*mDensity + 35*mDensity);
                                mStickyListView.setSelectionFromTop(0, (retTop - posY));
                            }
                        }
                    }
                    if(mSpTipsAdapter != null){
                        mSpTipsAdapter.setSelected(position);
                    }
                }
            });
            try {
                mPopSpGroupSelector.update();
                LinearLayout parent = (LinearLayout)findViewById(R.id.main_view);
                mPopSpGroupSelector.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * While sticky groups are enabled, a negative first position hides the strip and any other
     * value shows it, selecting the scrolled group or, once after a tap, the tapped group. When
     * following is off, the header is reset, the strip hidden and following turned back on.
     */
    @Override
    public void onInnerRecyclerViewScrolled(RecyclerView recyclerView, int firstVisiablePosition, int groupPosi, String groupText, float xLocation, float yLocation) {
        if(showSpGroupSticky){
            if(firstVisiablePosition < 0) {
                mSpGroupStickyLayout.setVisibility(View.GONE);
            } else {
                mSpGroupStickyLayout.setVisibility(View.VISIBLE);
                if(mSpTipsAdapter != null && mSpViewScroll) {
                    mSpTipsAdapter.setSelected(groupPosi);
                }
                if(mSpGroupPosition > -1 && isClickToSelected){
                    if(mSpTipsAdapter != null){
                        mSpTipsAdapter.setSelected(mSpGroupPosition);
                    }
                    isClickToSelected = false;
                }
            }
            if(!mSpViewScroll && mNewsDetailHeader != null){
                mNewsDetailHeader.setSpViewScroll(mSpViewScroll);
                mSpGroupStickyLayout.setVisibility(View.GONE);
                mNewsDetailHeader.resetLocationY();
                mSpViewScroll = true;
            }
        }

    }

    /**
     * Weibo share success bumps whichever counter is active.
     */
    @Override
    public void onComplete() {
        if (null != mMPopMenu) {
            mMPopMenu.platformCntWhenShareSuccess();
        }
        if (null != mSharePlatformCount) {
            mSharePlatformCount.shareCount();
        }
    }

    @Override
    public void onCancel() {
    }

    /**
     * Any Weibo failure shows a long toast.
     */
    @Override
    public void onError(com.sina.weibo.sdk.common.UiError error) {
        Toast.makeText(this, "Share ShareFail", Toast.LENGTH_LONG).show();
    }

    /**
     * Copies the listed fields into a new DealDetail for the comment screen; fields not listed,
     * such as related deals and tags, keep their defaults, and list fields such as the comment
     * groups are shared, not copied.
     */
    private DealDetail getDealDetailForComment(DealDetail fullDealDetail) {
        DealDetail dealDetail = new DealDetail();
        dealDetail.dealId = fullDealDetail.dealId;
        dealDetail.title = fullDealDetail.title;
        dealDetail.titleEx = fullDealDetail.titleEx;
        dealDetail.subTitle = fullDealDetail.subTitle;
        dealDetail.fullTitle = fullDealDetail.fullTitle;
        dealDetail.desc = fullDealDetail.desc;
        dealDetail.referUrl = fullDealDetail.referUrl;
        dealDetail.imgUrl = fullDealDetail.imgUrl;
        dealDetail.buyUrl = fullDealDetail.buyUrl;
        dealDetail.storeId = fullDealDetail.storeId;
        dealDetail.time = fullDealDetail.time;
        dealDetail.hot = fullDealDetail.hot;
        dealDetail.nComment = fullDealDetail.nComment;
        dealDetail.isLike = fullDealDetail.isLike;
        dealDetail.likeNums = fullDealDetail.likeNums;
        dealDetail.isExpired = fullDealDetail.isExpired;
        dealDetail.expirationTime = fullDealDetail.expirationTime;
        dealDetail.isFav = fullDealDetail.isFav;
        dealDetail.favNums = fullDealDetail.favNums;
        dealDetail.hotCommentNum = fullDealDetail.hotCommentNum;
        dealDetail.hotGroupNum = fullDealDetail.hotGroupNum;
        dealDetail.groupNum = fullDealDetail.groupNum;
        dealDetail.hotCommentGroups = fullDealDetail.hotCommentGroups;
        dealDetail.commentGroups = fullDealDetail.commentGroups;
        dealDetail.price = fullDealDetail.price;
        dealDetail.listPrice = fullDealDetail.listPrice;
        dealDetail.isExclusive = fullDealDetail.isExclusive;
        dealDetail.shareUserCount = fullDealDetail.shareUserCount;
        dealDetail.isTop = fullDealDetail.isTop;
        dealDetail.percDropped = fullDealDetail.percDropped;
        dealDetail.deal_haitao = fullDealDetail.deal_haitao;
        dealDetail.commentDisabled = fullDealDetail.commentDisabled;
        dealDetail.coupon = fullDealDetail.coupon;
        dealDetail.venue = fullDealDetail.venue;
        dealDetail.displayCommentCount = fullDealDetail.displayCommentCount;
        dealDetail.vote = fullDealDetail.vote;
        return dealDetail;
    }

    /**
     * Same as getDealDetailForComment for disclosures, also copying the id, states and grade.
     */
    private DisclosureDetail getDisclosureDetailForComment(DisclosureDetail fullDealDetail) {
        DisclosureDetail dealDetail = new DisclosureDetail();
        dealDetail.id = fullDealDetail.id;
        dealDetail.disclosureState = fullDealDetail.disclosureState;
        dealDetail.enState = fullDealDetail.enState;
        dealDetail.cnState = fullDealDetail.cnState;
        dealDetail.grade = fullDealDetail.grade;
        dealDetail.dealId = fullDealDetail.dealId;
        dealDetail.title = fullDealDetail.title;
        dealDetail.titleEx = fullDealDetail.titleEx;
        dealDetail.subTitle = fullDealDetail.subTitle;
        dealDetail.fullTitle = fullDealDetail.fullTitle;
        dealDetail.desc = fullDealDetail.desc;
        dealDetail.referUrl = fullDealDetail.referUrl;
        dealDetail.imgUrl = fullDealDetail.imgUrl;
        dealDetail.buyUrl = fullDealDetail.buyUrl;
        dealDetail.storeId = fullDealDetail.storeId;
        dealDetail.time = fullDealDetail.time;
        dealDetail.hot = fullDealDetail.hot;
        dealDetail.nComment = fullDealDetail.nComment;
        dealDetail.isLike = fullDealDetail.isLike;
        dealDetail.likeNums = fullDealDetail.likeNums;
        dealDetail.isExpired = fullDealDetail.isExpired;
        dealDetail.expirationTime = fullDealDetail.expirationTime;
        dealDetail.isFav = fullDealDetail.isFav;
        dealDetail.favNums = fullDealDetail.favNums;
        dealDetail.hotCommentNum = fullDealDetail.hotCommentNum;
        dealDetail.hotGroupNum = fullDealDetail.hotGroupNum;
        dealDetail.groupNum = fullDealDetail.groupNum;
        dealDetail.hotCommentGroups = fullDealDetail.hotCommentGroups;
        dealDetail.commentGroups = fullDealDetail.commentGroups;
        dealDetail.price = fullDealDetail.price;
        dealDetail.listPrice = fullDealDetail.listPrice;
        dealDetail.isExclusive = fullDealDetail.isExclusive;
        dealDetail.shareUserCount = fullDealDetail.shareUserCount;
        dealDetail.isTop = fullDealDetail.isTop;
        dealDetail.percDropped = fullDealDetail.percDropped;
        dealDetail.deal_haitao = fullDealDetail.deal_haitao;
        dealDetail.commentDisabled = fullDealDetail.commentDisabled;
        dealDetail.coupon = fullDealDetail.coupon;
        dealDetail.venue = fullDealDetail.venue;
        dealDetail.displayCommentCount = fullDealDetail.displayCommentCount;
        dealDetail.vote = fullDealDetail.vote;
        return dealDetail;
    }

    /**
     * Logs the content view once a detail reply has been shown.
     */
    private void reportDealViewed(){
        if (mDealDetail != null){
            EventSdkHelper.logContentViewed(this,mDealDetail.dealId, "deal",mDealDetail.fullTitle);
        }else if(mDisclosureDetail != null){
            EventSdkHelper.logContentViewed(this,mDisclosureDetail.dealId, "deal",mDisclosureDetail.fullTitle);
        }
    }

    /**
     * Counts a WeChat share only when the broadcast's token matches wechatSharedState, then tracks
     * it under Moments or Friends with the label "Android", or "Android_" plus the share id when
     * that id is neither empty nor "null". A login broadcast scrolls to the top and reloads the
     * detail.
     */
    class MyBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String act = intent.getAction();
            if("com.tencent.wxop.share.success".equals(act) && !TextUtils.isEmpty(wechatSharedState) && wechatSharedState.equals(App.wechatShareTag)){

                if (null != mMPopMenu) {
                    mMPopMenu.platformCntWhenShareSuccess();
                }
                if (null != mSharePlatformCount) {
                    mSharePlatformCount.shareCount();
                }
                String wechatId = AppSettings.getWechatShareId();
                if(shareIs2Friend) {
                    if (TextUtils.isEmpty(wechatId)) {
                        if (mTracker != null) {
                            mTracker.send(new HitBuilders.EventBuilder()
                                    .setCategory("SharetoSocialMedia")
                                    .setAction("Share_WechatMoments")
                                    .setLabel("Android")
                                    .build());
                        }
                    } else if ("null".equals(wechatId)) {
                        if (mTracker != null) {
                            mTracker.send(new HitBuilders.EventBuilder()
                                    .setCategory("SharetoSocialMedia")
                                    .setAction("Share_WechatMoments")
                                    .setLabel("Android")
                                    .build());
                        }
                    } else {
                        if (mTracker != null) {
                            mTracker.send(new HitBuilders.EventBuilder()
                                    .setCategory("SharetoSocialMedia")
                                    .setAction("Share_WechatMoments")
                                    .setLabel("Android_" + wechatId)
                                    .build());
                        }
                    }
                }else {
                    if (TextUtils.isEmpty(wechatId)) {
                        if (mTracker != null) {
                            mTracker.send(new HitBuilders.EventBuilder()
                                    .setCategory("SharetoSocialMedia")
                                    .setAction("Share_WechatFriends")
                                    .setLabel("Android")
                                    .build());
                        }
                    } else if ("null".equals(wechatId)) {
                        if (mTracker != null) {
                            mTracker.send(new HitBuilders.EventBuilder()
                                    .setCategory("SharetoSocialMedia")
                                    .setAction("Share_WechatFriends")
                                    .setLabel("Android")
                                    .build());
                        }
                    }else {
                        if (mTracker != null) {
                            mTracker.send(new HitBuilders.EventBuilder()
                                    .setCategory("SharetoSocialMedia")
                                    .setAction("Share_WechatFriends")
                                    .setLabel("Android_"+wechatId)
                                    .build());
                        }
                    }
                }

            }
            if("loginok".equals(act)){
                if(mStickyListView != null){
                    mStickyListView.setSelection(0);
                }
                if(mPtrClassicFrameLayout != null){
                    mPtrClassicFrameLayout.autoRefresh();
                }
            }
        }

    }

    /**
     * Adds tracking parameters to a share link. With debug features on and a share id set, the
     * wechat, moment and copylink campaigns become "crgroup_", "crpyq_" or "crlink_" plus the id,
     * "_deal_", the deal id and today's date as yyyyMMdd. The campaign is also sent as "s" and
     * utm_campaign, and utm_content is "deal_", the id, the device id, and the user id or again
     * the device id.
     */
    private String generateShareRefer(String refer, String source, String medium, String campaign,
                                      String dealId) {
        //设置微信跟踪链接获取wechatId的关键参数
        if(AppSettings.isDebugSupported(this)
        && !TextUtils.isEmpty(AppSettings.getWechatShareId(this))
        && !TextUtils.equals(AppSettings.getWechatShareId(this),"null")){
            if(TextUtils.equals(campaign,"android_wechat_share")){
                campaign = "crgroup_"+AppSettings.getWechatShareId(this)+"_deal_"+dealId+"_"+
                        DateTimeUtil.fromatTime(System.currentTimeMillis(),"yyyyMMdd");
            }else if(TextUtils.equals(campaign,"android_moment_share")){
                campaign = "crpyq_"+AppSettings.getWechatShareId(this)+"_deal_"+dealId+"_"+
                        DateTimeUtil.fromatTime(System.currentTimeMillis(),"yyyyMMdd");
            }else if(TextUtils.equals(campaign,"android_copylink_share")){
                campaign = "crlink_"+AppSettings.getWechatShareId(this)+"_deal_"+dealId+"_"+
                        DateTimeUtil.fromatTime(System.currentTimeMillis(),"yyyyMMdd");
            }
        }
        HashMap<String, String> parameters = new HashMap<>();
        //设置微信跟踪链接获取wechatId的关键参数
        parameters.put("s", campaign);

        //take over GA parameters
        parameters.put("utm_source", source);
        parameters.put("utm_medium", medium);
        //设置微信跟踪链接获取wechatId的关键参数
        parameters.put("utm_campaign", campaign);
        StringBuilder content = new StringBuilder();
        // For deal 42 and device D, a logged-out user gets utm_content "deal_42_D_D".
        content.append("deal_").append(dealId).append("_").append(DeviceInfo.getDeviceId(this)).append("_");
        if(UserSession.isLoggedIn()){
            content.append(UserSession.getCachedId());
        }else {
            content.append(DeviceInfo.getDeviceId(this));
        }

        parameters.put("utm_content", content.toString());

        refer = UrlHelp.updateUrlParameterNames(refer, parameters);

        return refer;
    }
}
