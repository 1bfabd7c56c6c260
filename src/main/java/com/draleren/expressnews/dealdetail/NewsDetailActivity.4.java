package com.draleren.expressnews.dealdetail;
import com.draleren.expressnews.more.set.AppSettings;
import android.content.res.Resources;
import android.database.DataSetObserver;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import com.CalleTo.CalleTo.ProtocalProcess.Model.Comment.CommentGroup;
import com.CalleTo.CalleTo.ProtocalProcess.Model.Comment.CommentNode;
import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.DealDetail;
import com.CalleTo.CalleTo.ProtocalProcess.Model.Disclosure.DisclosureDetail;
import callback.DealCallback;
import ca.com.belvonor.android.R;
import com.fivehundredpx.android.blur.BlurringView;
import com.mb.library.db.FinalDb;
import com.mb.library.ui.core.internal.CommentNodeClickListener;
import com.mb.library.ui.core.internal.FloatBarListener;
import com.mb.library.ui.core.internal.InnerRecyclerViewScrollListener;
import com.mb.library.ui.core.internal.FooterLoadingLayout;
import com.mb.library.ui.core.internal.OnDmItemClickListener;
import com.mb.library.ui.slideback.SlideBackAppCompatActivity;
import com.mb.library.ui.widget.DmDividerItemDecoration;
import com.mb.library.ui.widget.PullToRefreshBase;
import com.mb.library.ui.widget.ResizeLayout;
import com.mb.library.ui.widget.TextToolbarMenu;
import com.mb.library.ui.widget.dmdialog.MAlertBuilder;
import com.mb.library.ui.widget.draglist.DragGridView;
import com.draleren.expressnews.comment.CommentImageAdapter;
import com.draleren.expressnews.comment.DealCommentAdapter;
import com.draleren.expressnews.home.AnonymousCommDialog;
import com.draleren.expressnews.local.SharePlatformUI;
import com.draleren.expressnews.more.set.SetUtils;
import com.draleren.expressnews.store.DealBean;
import com.sina.weibo.sdk.share.WbShareCallback;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;

import se.emilsjolander.stickylistheaders.ExpandableStickyListHeadersListView;
import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

public class NewsDetailActivity extends SlideBackAppCompatActivity
        implements AbsListView.OnScrollListener,
        AnonymousCommDialog.IAnonyComm,
        SharePlatformUI.ShareSuccessResultListener, CommentNodeClickListener,
        CommentImageAdapter.CommentImageItemClickedListener, FloatBarListener, InnerRecyclerViewScrollListener,WbShareCallback {

    /**
     * This stays 0 until the hint title is first measured, and then it becomes the sticky header
     * top offset.
     */
    private int mTitleHeight = 0;

    private RelativeLayout mHintTitleLayout;
    private TextView mHintTitleText;
    private View mTitleViewLine;
    private ImageButton mImageBtnBack;
    private ImageButton mImageMore;

    private Button leftgesture_btn;
    private ImageView leftgesture_close;
    private RelativeLayout leftgesture_main;

    private ImageView mBackBtn;
    private TextView mTitle;
    private ImageView mSearchBtn;

    private String mType = "deal";
    /**
     * This is the comment group key used for setGroupTitle and setCommentNum.
     */
    private int headerId = 0;
    private ArrayList<CommentGroup> mHotComment = new ArrayList<CommentGroup>();
    private ArrayList<CommentGroup> mNormalComment = new ArrayList<CommentGroup>();
    private ArrayList<CommentNode> mCommentNodes = new ArrayList<CommentNode>();
    private DealCommentAdapter mCommentAdapter;
    CommentImageAdapter mImagesAdapter;

    /**
     * This is the reply target saved with the draft text and images when the layout resizes.
     */
    private CommentNode mTempReplyNode = null;
    ArrayList<String> mImageList = new ArrayList<String>();

    /**
     * While this is true, touching the list closes the keyboard instead of scrolling it.
     */
    private boolean isInput = false;

    private MAlertBuilder mAlertBuilder;

    private ExpandableStickyListHeadersListView mStickyListView;
    private PtrClassicFrameLayout mPtrClassicFrameLayout;
    private FootViewLayout mFootViewLayout;
    private View mFooterView;
    protected FooterLoadingLayout mFooterLayout;

    private DealCallback mDataStr;

    private DealDetail mDealDetail;
    private DisclosureDetail mDisclosureDetail;
    private DealBean mDealBean;

    private FinalDb mDbHelper;

    private View mUserShared;

    private Button mBuyBtn;
    private LinearLayout mLayoutBuyNow;
    private LinearLayout mLayoutInput;
    private LinearLayout mLayoutShare;
    private LinearLayout mLayoutFavorite;
    private LinearLayout mLayoutLike;
    private LinearLayout mLayoutMore;

    private ImageView mImgFavorite;
    private ImageView mImgLike;

    private TextView mTvInput;
    private TextView mTvShare;
    private TextView mTvFavorite;
    private TextView mTvLike;
    private TextView mTvMore;
    private TextView mTextBuyNow;
    private TextView mTextBuyNowStore;

    private NewsDetailPriceArea mNewsDetailPriceArea;

    private RelativeLayout mFooterRLLayout;
    private RelativeLayout mFooterEmptyLayout;
    private TextView mTxEmptyTips;
    private Button mWriteButton;
    private RelativeLayout mFooterLoadingLayout;

    private TextView mTxInfo;
    private RelativeLayout mLine1;
    private RelativeLayout mLine2;
    private TextView mTxShareQuickly;
    private LinearLayout mSharedBodyLayout;

    private ImageView mShareWechat;
    private ImageView mShareTimeLine;
    private ImageView mShareSinaWeibo;
    private ImageView mShareMore;

    private HaiTaoLayout mHaiTaoLayout;

    private NewsDetailHeader mNewsDetailHeader;

    LinearLayout mInputContentLayout;
    RelativeLayout mEditCommentLayout;

    private EditText mInput;
    private Button mSendBtn;

    TextView mTvHelpPost;

    ImageButton mBtnHelpQuestion;

    DragGridView mDragGridView;
    TextToolbarMenu txToolbarMenu;

    BlurringView bView;
    RelativeLayout mSpGroupStickyLayout;
    SgGSelectRVAdapter mSpTipsAdapter;
    RecyclerView mSpTipsRecyclerView;

    /**
     * This multiplies the dp offsets used by section-tap scrolling. At the default 1.0, 48 becomes
     * 48px.
     */
    private float mDensity = 1.0F;
    private RelatedDealsLayout mRelatedDealsLayout = null;
    private View mRelatedView = null;
    boolean mSpViewScroll = false;
    AnonymousCommDialog dialog = null;
    /**
     * -1 means no section has been tapped. Otherwise it holds the last tapped adapter position.
     */
    int mSpGroupPosition = -1;
    /**
     * This is set when a tap, not a user scroll, drives the jump to a header section.
     */
    boolean isClickToSelected = false;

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

        mImagesAdapter = new CommentImageAdapter(this, 0, 1, 4, mImageList);
        mImagesAdapter.setOnImageItemClickedListener(this);
        mDragGridView.setAdapter(mImagesAdapter);
        mDragGridView.setSelector(new ColorDrawable(0));

        DisplayMetrics dm = getResources().getDisplayMetrics();
        int screenWidth = dm.widthPixels;
        float density = dm.density;
        // Each grid cell is 56dp and the column count is rounded down. For example, 1080px at
        // density 3.0 gives 1080 / 168 = 6 columns.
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

        // The adapter starts with null data.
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
        bView.setBlurredView(mPtrClassicFrameLayout);

        mSpTipsAdapter.setOnDmItemClickListener(new OnDmItemClickListener() {
            @Override
            public void onDmItemClick(int position) {
                // The tapped tab is highlighted before the list scrolls.
                mSpTipsAdapter.setSelected(position);
                //如果点的是评论区，直接跳到评论列表；否则滚动到头部中对应的位置
                if("评论区".equals(mSpTipsAdapter.getItem(position)) ||
                        "Comments".equals(mSpTipsAdapter.getItem(position))) {
                    // The comments tab clears the flag and every other tab sets it. The header is
                    // given the same value before the list moves.
                    mSpViewScroll = false;
                    if(mNewsDetailHeader != null) {
                        mNewsDetailHeader.setSpViewScroll(mSpViewScroll);
                    }
                    // Three header views are added below, in order: the detail header, the share
                    // block and the HaiTao block. That makes list position 3 the first row after
                    // them, so adding or removing a header changes this index. The 48 * mDensity
                    // offset keeps that row that far below the list top.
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
                            // 83dp is 48dp plus 35dp. setSelectionFromTop(0, retTop - posY) moves
                            // the top of header row 0 so that the section found at posY inside it
                            // lands retTop pixels below the list top. For example, with mDensity
                            // 2.0 and posY 900, retTop is 166 and the header top goes to -734. A
                            // posY of -1 means no position was found, and the list is not
                            // scrolled.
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
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    enableSlideBack(true);
                } else if (newState == RecyclerView.SCROLL_STATE_DRAGGING
                        || newState == RecyclerView.SCROLL_STATE_SETTLING) {
                    enableSlideBack(true);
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
        // Comment text is capped at 1000 characters.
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
                // Send is enabled when there is text or at least one image. The image observer
                // below applies the same rule from the image side, so the two checks must change
                // together.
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
                // This mirrors the text watcher's rule so that adding or removing an image
                // re-evaluates Send even when the text is empty.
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
        dialog = new AnonymousCommDialog(this);
        // The anonymous comment dialog cannot be dismissed by touching outside it.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setiAnonyComm(this);
        mInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's send action with non-blank trimmed text sends from here, so
                // an image-only comment cannot be sent from the keyboard. Returning true consumes
                // the action. Returning false leaves the default IME handling in place.
                if (actionId == EditorInfo.IME_ACTION_SEND
                        && !TextUtils.isEmpty(mInput.getText().toString().trim())) {
                    // Sending happens only when commentDisabled is exactly the string "false" on
                    // the deal detail or on the disclosure detail. If both are null, or the value
                    // is anything else, the user gets the toast instead.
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
        // While the input is open, any touch on the list closes the keyboard and is consumed, so
        // the list neither scrolls nor clicks. Otherwise a down or move event dismisses the text
        // toolbar menu and returns false, so the list still handles the touch.
        mStickyListView.setOnTouchListener(new View.OnTouchListener() {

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

        mNewsDetailHeader = new NewsDetailHeader(this, mDataStr);
        mNewsDetailHeader.setCacheDb(mDbHelper);
        mNewsDetailHeader.setInnerRecyclerViewScrollListener(this);
        // Header order is fixed: detail header first, share block second, HaiTao block third. The
        // comments-tab jump to position 3 and the header-relative scroll to position 0 both depend
        // on it.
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
        
        mLine2.setVisibility(View.GONE);
        mStickyListView.addHeaderView(mUserShared);

        mHaiTaoLayout = new HaiTaoLayout(this);
        mStickyListView.addHeaderView(mHaiTaoLayout.getHeadView());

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

        // Footers are shown in the order they are added: comment footer, price area, related
        // deals, then the bottom view.
        mStickyListView.addFooterView(mFooterView);

        mNewsDetailPriceArea = new NewsDetailPriceArea(this, mDealDetail);
        mNewsDetailPriceArea = new NewsDetailPriceArea(this, mDisclosureDetail);
        mStickyListView.addFooterView(mNewsDetailPriceArea.getPriceView());

        // The header is filled from the cached bean only when one exists.
        if (mDealBean != null) {
            mNewsDetailHeader.loadCache(mDealBean);

            setProductTagView();
        }


        mRelatedDealsLayout = new RelatedDealsLayout(this);
        mRelatedView = mRelatedDealsLayout.getRelatedView();
        mStickyListView.addFooterView(mRelatedView);

        mFootViewLayout = new FootViewLayout(this);
        mStickyListView.addFooterView(mFootViewLayout.initView());

        // A preliminary adapter is built from the cached bean's comment lists, before the adapter
        // below replaces it.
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
        // The footer shows its loading state until the first load finishes.
        mFooterLayout.refreshing();
        mPtrClassicFrameLayout
                .setPtrHandler(new PtrHandler() {

                    @Override
                    public void onRefreshBegin(
                            PtrFrameLayout frame) {
                        // The related deals impression index is reset to -1 before reloading.
                        mRelatedDealsLayout.setImpressionedIndex(-1);
                        doRefresh();
                    }

                    @Override
                    public boolean checkCanDoRefresh(
                            PtrFrameLayout frame, View content,
                            View header) {
                        // Pull-to-refresh is allowed only when the first child's screen y equals
                        // the list's screen y, meaning the list is fully at its top, and the
                        // default content check also passes. If there is no child, itemLocation
                        // stays {0, 0}, so it matches only when the list itself sits at screen y
                        // 0. The title is hidden whenever the two positions match, even if refresh
                        // is then refused.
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

        mStickyListView.setAreHeadersSticky(false);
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
                        // The sticky header may be null or lack the expected child, and either
                        // case is ignored.
                        if (header == null) return;

                        View childView = (View) header.findViewById(R.id.head_listhead);
                        if (childView == null) return;

                        childView.setBackgroundColor(getResources().getColor(R.color.bg_stichyheader_up));
                        try {
                            // Here headerId is the callback parameter, which shadows the field of
                            // the same name. Group 0 gets the dm_main color and every other group
                            // gets tab_in.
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
                // This runs once: the listener removes itself after the first global layout. If
                // the height is still 0 at that point, the sticky header offset is never applied.
                mTitleHeight = mHintTitleLayout.getMeasuredHeight();
                if (mTitleHeight > 0) {
                    mStickyListView.setStickyHeaderTopOffset(mTitleHeight);
                }
                // removeOnGlobalLayoutListener exists only from API 16. Older releases need the
                // earlier method name.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    mHintTitleLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                } else {
                    mHintTitleLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }
            }
        });

        mStickyListView.setOnScrollListener(this);

        // Data is initialised first, then state is checked, then emptiness is checked.
        initData();

        checkState();

        checkDataIsEmpty();

        ((ResizeLayout) findViewById(R.id.main_layout)).setOnResizeListener(new ResizeLayout.OnResizeListener() {
            @Override
            public void OnResize(int w, int h, int oldw, int oldh) {
                // A height that grew or stayed the same is treated as the keyboard going away. The
                // editor collapses, the input loses focus, and the draft is saved with its reply
                // target and images. For example, oldh 1200 and h 1800 triggers this. Requiring
                // both heights above 0 stops the first layout pass, where oldh is 0, from clearing
                // the first-image flag.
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

}
