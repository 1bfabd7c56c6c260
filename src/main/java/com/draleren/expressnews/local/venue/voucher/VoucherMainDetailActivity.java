/*
 * Shows a business's vouchers as swipeable pages, one fragment per voucher, with a tab strip above
 * and a bottom bar for buying the selected voucher or adding it to the cart. onCreate reads the
 * intent extras, and initPage builds the views before it requests the voucher detail.
 * handleResponse and onRequestError route each reply by its request id string: the detail reply
 * rebuilds the pages, the pre-order reply opens payment, and the add-to-cart reply refreshes the
 * cart. mCurrentIndex is shared by paging, the bottom bar, buying, cart adds and tracking. The
 * cart badge follows a CartManager listener that initCartCount registers and onDestroy removes.
 */
package com.draleren.expressnews.local.venue.voucher;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import ca.com.belvonor.android.R;

import com.CalleTo.CalleTo.ProtocalProcess.Api.BaseBean;
import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.DealVenue;
import com.CalleTo.CalleTo.ProtocalProcess.Model.local.CartGoods;
import com.CalleTo.CalleTo.ProtocalProcess.Model.local.Voucher;
import com.CalleTo.CalleTo.ProtocalProcess.Model.local.VoucherDetailData;
import com.CalleTo.CalleTo.ProtocalProcess.Model.local.VoucherItem;
import com.mb.library.app.App;
import com.mb.library.ui.slideback.SlideBackAppCompatActivity;
import com.mb.library.ui.widget.MyViewPager;
import com.draleren.expressnews.local.payment.activity.CartPaymentActivity;
import com.draleren.expressnews.pribenex.main.PribeNexMainV2PagerAdapter;
import com.draleren.expressnews.more.set.AppSettings;
import com.draleren.expressnews.user.LoginActivity;
import com.draleren.expressnews.user.UserSession;
import com.draleren.expressnews.utils.ToastUtils;

import appinfo.PackageUtils;

import net.lucode.hackware.magicindicator.ViewPagerHelper;

import crash.CrashReporter;

import display.DensityUtils;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

import java.util.ArrayList;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;

import api.CardApi;
import api.CartOrderResponse;

import app.response.LocalDetailResponse;
import app.response.CartManager;
import app.response.AlbumRequest;
import app.response.VoucherDetailResponse;

import deal.venue.widget.TrackingUtils;

public class VoucherMainDetailActivity extends SlideBackAppCompatActivity implements ViewPager.OnPageChangeListener {

    private String mBusinessId = "";
    private String mVoucherId = "";
    /**
     * Type 3 gives the voucher-detail title and 4 the package-detail title; any other value leaves
     * the title text unset.
     */
    private int mType = 3;
    private Context mContext;
    private DealVenue mVenue;
    /**
     * setupPages replaces this list with its filtered copy, so an index here always matches a
     * fragment position in the pager.
     */
    private ArrayList<VoucherItem> mVouchers = new ArrayList<>();

    private MyViewPager mViewPager;
    private MagicIndicator mMagicIndicator;

    private final ArrayList<Fragment> mFragments = new ArrayList<>();
    private final ArrayList<String> mTitles = new ArrayList<>();
    private CommonNavigatorAdapter mNavigatorAdapter;
    /**
     * Every reader checks this index against mVouchers.size() before use, because it can point
     * past an empty or shorter list.
     */
    private int mCurrentIndex = 0;//根据 mVoucherId确定

    private RelativeLayout mBottomBuyLayout;
    private TextView mAddBuyView;
    private TextView mBuyView;
    private TextView mPriceView;
    private TextView mValueView;

    private TextView mBuyNumView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.voucher_detail_activity_layout);

        if (getIntent().hasExtra("businessId")) {
            mBusinessId = getIntent().getStringExtra("businessId");
        }

        // The extra key is literally "mVoucherId"; callers must use that spelling or no page is
        // preselected.
        if (getIntent().hasExtra("mVoucherId")) {
            mVoucherId = getIntent().getStringExtra("mVoucherId");
        }

        if (getIntent().hasExtra("type")) {
            mType = getIntent().getIntExtra("type", 3);

        }

        mContext = this;
        // 0 is passed through as the request source; requestData does not use it.
        initPage(0);
    }

    @Override
    protected void initPage(int loadCacheOrData) {
        // initView runs first, so the pager, an empty adapter and the indicator adapter exist
        // before any data arrives. Any exception is reported and swallowed, which can leave the
        // screen only partly built.
        try {
            initView();
            initArguments();
            initTopTitle();
            initStateView();
            stateView.showLoading();
            requestData(loadCacheOrData);
        } catch (Exception e) {
            e.printStackTrace();
            CrashReporter.report(e);

        }
    }

    @Override
    protected void initTitleBar() {
        titleBar.setLeftImageRes(R.drawable.title_icon_back_pink);
        int typeTemp = mType;
        if(typeTemp == 3) {
            titleBar.setCenterText("代金券详情");
        }else if(typeTemp == 4) {
            titleBar.setCenterText("套餐详情");
        }
    }

    @Override
    public void onLeftTitleClick(View view) {
        finish();
    }

    @Override
    protected void requestData(int from) {
        // While a request is in flight the new one is dropped silently, not queued.
        if(isBusy()) {
            return;
        }
        beginRequest();
        // The reply returns to handleResponse or onRequestError tagged "api_voucher_detail".
        new AlbumRequest(this).getVoucherDetail(mBusinessId, String.valueOf(mType), String.valueOf(mVoucherId), this, "api_voucher_detail");
    }

    @Override
    public void onReload() {
        requestData(0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }

    @Override
    public void handleResponse(Object result, Object id) {
        // endRequest runs before the null-id return, so the busy state is released for every
        // reply.
        endRequest();
        if ((this.loadingDialog != null) && (this.loadingDialog.isShowing()))
            dismissProgressDialog();
        if(id == null) {
            return;
        }
        if ("api_voucher_detail".equals(id.toString())) {
            boolean bSuc = false;
            if( result instanceof VoucherDetailResponse ) {
                VoucherDetailResponse rsp = (VoucherDetailResponse)result;
                if(rsp.getResponseData() != null && rsp.getResponseData().getData() != null) {
                    VoucherDetailData data = rsp.getResponseData().getData();
                    // A reply with no vouchers is treated as a failure and shows the error state.
                    if (data.getVouchers() != null && data.getVouchers().size() > 0) {
                        mVenue = data.getBusiness();
                        mVouchers = data.getVouchers();
                        bSuc = true;

                        // setupPages must fill mTitles before notifyDataSetChanged, because the
                        // indicator adapter's getCount reads mTitles.
                        setupPages();
                        if(mNavigatorAdapter != null) {
                            mNavigatorAdapter.notifyDataSetChanged();
                        }
                        updateBottomBar();
                    }
                }
            }

            if(!bSuc) {
                stateView.showError(2);//错误页面
            } else {
                stateView.showContent();
            }
        } else if("api_cart_pre_order".equals(id.toString())) {
            boolean bSuc = false;
            String tips = "下单失败！";
            if( result instanceof CartOrderResponse ) {
                CartOrderResponse rsp = (CartOrderResponse)result;
                if(rsp.getResponseData() != null && rsp.getResponseData().getCartOrder() != null) {
                    bSuc = true;

                    // Only a non-null cart order counts as success; anything else keeps the
                    // default or server tip for the toast.
                    CartPaymentActivity.start(this, rsp.getResponseData().getCartOrder(), "1");
                } else {
                    // The server tip may be empty; onHandleMessage then falls back to a generic
                    // failure text.
                    tips = rsp.getTips();
                }
            }

            if(!bSuc) {
                // Failures go through message 2000, so dismissing the dialog and showing the toast
                // both happen in onHandleMessage.
                handler.obtainMessage(2000, tips).sendToTarget();
            }
        } else if("api_add_cart".equals(id.toString())) {
            boolean bSuc = false;
            String tips = "加入购物车失败！";
            if( result instanceof LocalDetailResponse ) {
                LocalDetailResponse rsp = (LocalDetailResponse)result;
                if(rsp.getResponseData() != null && rsp.getResponseData().isSuccess()) {
                    bSuc = true;

                    ToastUtils.showToast("加入购物车成功！");
                    // Refreshing the cart fires the listener that initCartCount registered, which
                    // redraws the badge.
                    CartManager.getInstance().refresh(true);
                } else {
                    tips = rsp.getTips();
                }
            }

            if(!bSuc) {
                handler.obtainMessage(2000, tips).sendToTarget();
            }
        }
    }

    @Override
    public void onRequestError(Object error, Object id) {
        endRequest();
        if(id == null) {
            return;
        }
        if ("api_voucher_detail".equals(id.toString())) {
            // Detail failures go to the base class; order and cart failures use this screen's
            // toast path.
            super.onRequestError(error, id);
        } else if("api_cart_pre_order".equals(id.toString())) {
            String tips = "下单失败！";
            if( error instanceof BaseBean ) {
                tips = ((BaseBean)error).getTips();
            }

            handler.obtainMessage(2000, tips).sendToTarget();
        } else if("api_add_cart".equals(id.toString())) {
            String tips = "加入购物车失败！";
            if( error instanceof BaseBean ) {
                tips = ((BaseBean)error).getTips();
            }

            handler.obtainMessage(2000, tips).sendToTarget();
        }
    }

    @Override
    protected void onHandleMessage(Message msg) {
        // 2000 is posted by both failure paths, pre-order and add-to-cart.
        if(msg.what == 2000) {
            if ((this.loadingDialog != null) && (this.loadingDialog.isShowing()))
                dismissProgressDialog();
            // A null or empty message shows the generic "操作失败！" text instead of an empty toast.
            ToastUtils.showToast(TextUtils.isEmpty((String)msg.obj) ? "操作失败！" : (String)msg.obj);
        }
    }

    @Override
    protected void handleMessageResult(Message msg) {
        super.handleMessageResult(msg);
    }

    @Override
    protected void initView() {
        mViewPager = (MyViewPager) findViewById(R.id.view_pager);
        mMagicIndicator = (MagicIndicator) findViewById(R.id.magic_indicator);
        // The listener is attached before setupPages, so later page changes update mCurrentIndex
        // and the bottom bar.
        mViewPager.addOnPageChangeListener(this);

        mViewPager.setCurrentItem(mCurrentIndex);
        mMagicIndicator.onPageSelected(mCurrentIndex);

        // At this point mVouchers is empty, so this installs an empty adapter that the detail
        // reply later replaces.
        setupPages();
        initIndicator();

        mBottomBuyLayout = (RelativeLayout) findViewById(R.id.bottom_buy_layout);
        mPriceView = (TextView) findViewById(R.id.voucher_price);
        mValueView = (TextView) findViewById(R.id.voucher_value);
        mAddBuyView = (TextView) findViewById(R.id.voucher_addbuy);
        mAddBuyView.setOnClickListener(this);
        mBuyView = (TextView) findViewById(R.id.voucher_buy);
        mBuyView.setOnClickListener(this);

        RelativeLayout buyIconLayout = (RelativeLayout) findViewById(R.id.buy_icon_layout);
        buyIconLayout.setOnClickListener(this);

        String pkgName = PackageUtils.getPackageName(this);
        // The cart icon stays visible only when the running package name equals the literal
        // checked here.
        if(!"com.belvonor.android".equals(pkgName)) {
            buyIconLayout.setVisibility(View.GONE);
        }

        mBuyNumView = (TextView) findViewById(R.id.buy_num);

        // This runs after mBuyNumView is bound, because updateCartCount returns early while it is
        // null.
        initCartCount();
    }

    @Override
    public void onClick(View v) {
        int vid = v.getId();
        if (vid == R.id.buy_icon_layout) {
            Intent intent = new Intent(mContext, LocalShoppingCarActivity.class);
            startActivity(intent);
        } else if (vid == R.id.voucher_addbuy) {
            // Unlike buying, adding to the cart needs no login check here.
            if(mVouchers != null && mCurrentIndex >= 0 && mCurrentIndex < mVouchers.size()) {
                VoucherItem item = mVouchers.get(mCurrentIndex);
                Voucher vo = item.voucher;
                if(vo != null) {
                    addToCart(String.valueOf(vo.id));
                }

                // Tracking fires whenever the index is valid, including when the item's voucher is
                // null.
                TrackingUtils.trackVoucherClick(mContext, "add-to-cart", vo, mVenue, "Local Biz Voucher");
            }
        } else if (vid == R.id.voucher_buy) {
            // Buying requires a session; otherwise the login screen opens and no order is
            // attempted.
            if(!UserSession.isLoggedIn()) {
                startActivity(new Intent(this, LoginActivity.class));
                return;
            }

            buyNow();
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // The page view is logged before mCurrentIndex changes, so it records the page being left.
        // Swiping from page 0 to page 1 logs voucher 0.
        logPageView();
        mCurrentIndex = position;
        // The slide-back gesture is allowed only on the first page; on later pages a swipe moves
        // the pager instead of closing the screen.
        if(position == 0 ) {
            setSlideBackEnabled(true);
        } else {
            setSlideBackEnabled(false);
        }
        updateBottomBar();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    private void initIndicator() {
        CommonNavigator commonNavigator = new CommonNavigator(mContext);
        // The adapter is kept in a field so handleResponse can notify it after setupPages rebuilds
        // mTitles.
        commonNavigator.setAdapter(mNavigatorAdapter = new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return mTitles.size();
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setMode(LinePagerIndicator.MODE_WRAP_CONTENT);
                // The underline is 2 density units tall.
                indicator.setLineHeight((int) (2 * App.density));
                indicator.setColors(getResources().getColor(R.color.dm_main));
                indicator.setPadding(DensityUtils.dpToPx(15),0,DensityUtils.dpToPx(15),0);
                return indicator;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                final ColorTransitionPagerTitleView pagerTitleView = new ColorTransitionPagerTitleView(context);
                pagerTitleView.setNormalColor(getResources().getColor(R.color.text_color_66));
                pagerTitleView.setSelectedColor(getResources().getColor(R.color.dm_main));
                pagerTitleView.setTextSize(14);
                pagerTitleView.setText(mTitles.get(index));
                // A tap on a title only moves the pager; ViewPagerHelper.bind keeps the indicator
                // in step with it.
                pagerTitleView.setOnClickListener(view -> {
                    onTitleClick(index, view);
                });
                pagerTitleView.setPadding(DensityUtils.dpToPx(15),0,DensityUtils.dpToPx(15),0);
                return pagerTitleView;
            }

            private void onTitleClick(int index, View view) {
                mViewPager.setCurrentItem(index);
            }
        });
        mMagicIndicator.setNavigator(commonNavigator);
        ViewPagerHelper.bind(mMagicIndicator, mViewPager);
    }

    private void setupPages() {
        // Each call rebuilds every fragment and title from mVouchers, discarding the previous
        // ones.
        mFragments.clear();
        mTitles.clear();

        // The selection falls back to the first page unless a voucher id matches. For example,
        // with mVoucherId "42" and shown ids 7 and 42, index becomes 1.
        mCurrentIndex = 0;
        if (mVouchers != null && mVouchers.size() > 0) {
            int index = 0;
            ArrayList<VoucherItem> shown = new ArrayList<>();
            for (VoucherItem item : mVouchers) {
                // Items with a null voucher are skipped, and index counts only shown items, so
                // titles, fragments and mCurrentIndex stay aligned.
                if(item != null && item.voucher != null) {
                    shown.add(item);
                    mTitles.add(item.voucher.voucherName);
                    if (!TextUtils.isEmpty(mVoucherId) && TextUtils.equals(mVoucherId, String.valueOf(item.voucher.id))) {
                        mCurrentIndex = index;
                    }
                    VoucherDetailFragment f = VoucherDetailFragment.newInstance(item, mType);
                    f.setVenue(mVenue);
                    mFragments.add(f);
                    index++;
                }
            }
            mVouchers = shown;
        }

        // Child views are cleared before a fresh adapter is set, so old fragment views do not
        // linger.
        mViewPager.removeAllViews();
        mViewPager.setAdapter(new PribeNexMainV2PagerAdapter(getSupportFragmentManager(), mFragments, mTitles));
        mViewPager.setCurrentItem(mCurrentIndex);
    }

    @Override
    protected void onPause() {
        // Leaving the screen logs the page currently shown.
        logPageView();
        super.onPause();
    }

    private void buyNow() {
        // Validation comes before the busy check, so an invalid selection never calls
        // beginRequest.
        if(mVouchers == null || mCurrentIndex < 0 || mCurrentIndex >= mVouchers.size()) {
            return;
        }

        VoucherItem item = mVouchers.get(mCurrentIndex);
        Voucher vo = item.voucher;
        if(vo == null) {
            return;
        }

        if(isBusy()) {
            return;
        }
        beginRequest();
        CardApi api = new CardApi(this);
        ArrayList<CartGoods> goods = new ArrayList<>();
        CartGoods good = new CartGoods();
        // The order holds one goods group with one item at quantity 1, identified by the voucher's
        // id and version.
        good.setGoodsGroupId(vo.goodsGroupId);
        CartGoods.GoodsItem goodVoucher = new CartGoods.GoodsItem();
        goodVoucher.setVersion(vo.version);
        goodVoucher.setQuantity(1);
        goodVoucher.setId(vo.id);
        ArrayList<CartGoods.GoodsItem> goodVouchers = new ArrayList<>();
        goodVouchers.add(goodVoucher);
        good.setGoods(goodVouchers);
        goods.add(good);

        // The dialog is dismissed in handleResponse on success or by message 2000 on failure.
        showLoadingDialog("下单中...");
        api.preOrder(goods, this, "api_cart_pre_order");

        TrackingUtils.trackVoucherClick(mContext, "instant-buy", vo, mVenue, "Local Biz Voucher");
    }

    /**
     * Builds the page-view event from the venue and the voucher at mCurrentIndex; any missing
     * value becomes an empty segment.
     */
    private void logPageView() {
        String regionName = "";
        String businessName = "";
        String distance = "";
        if(mVenue != null) {
            regionName = mVenue.getRegionName();
            businessName = mVenue.getName();
            // The English name is used when the primary name is empty.
            if(TextUtils.isEmpty(businessName)) {
                businessName = mVenue.getNameEn();
            }
            if(!TextUtils.isEmpty(mVenue.eventDistance)) {
                distance = mVenue.eventDistance;
            }
        }

        String voucherId = "";
        String voucherName = "";
        if(mVouchers != null && mCurrentIndex >= 0 && mCurrentIndex < mVouchers.size() && mVouchers.get(mCurrentIndex).voucher != null) {
            voucherId = String.valueOf(mVouchers.get(mCurrentIndex).voucher.id);
            voucherName = mVouchers.get(mCurrentIndex).voucher.voucherName;
        }

        // Segments are appended in a fixed order: region, voucher id, voucher name, then business
        // name.
        String event = "local-biz-voucher";
        event += TrackingUtils.formatSegment(regionName, true);
        event += TrackingUtils.formatSegment(voucherId, true);
        event += TrackingUtils.formatSegment(voucherName, true);
        event += TrackingUtils.formatSegment(businessName, true);
        TrackingUtils.trackPageView(mContext, event, regionName, "", distance);
    }

    private void updateBottomBar() {
        // Without a valid selection the whole buy bar is hidden rather than showing stale data.
        if(mVouchers == null || mCurrentIndex < 0 || mCurrentIndex >= mVouchers.size()) {
            mBottomBuyLayout.setVisibility(View.GONE);
            return;
        }

        VoucherItem item = mVouchers.get(mCurrentIndex);
        Voucher vo = item.voucher;
        if(vo == null) {
            mBottomBuyLayout.setVisibility(View.GONE);
            return;
        }

        mBottomBuyLayout.setVisibility(View.VISIBLE);

        mPriceView.setText(vo.priceDesc);
        if(!TextUtils.isEmpty(vo.valueDesc)) {
            mValueView.setVisibility(View.VISIBLE);
            mValueView.setText(vo.valueDesc);
        } else {
            mValueView.setVisibility(View.GONE);
        }

        // State 1 with stock above zero is the only buyable case. State 1 with sku 0 shows "已售空",
        // and any other state shows "已下架"; both disable the two buttons.
        if (vo.state == 1) {
            if (vo.sku <= 0) {
                mBuyView.setBackgroundColor(getResources().getColor(R.color.color_div_EF));
                mBuyView.setTextColor(getResources().getColor(R.color.color_afafaf));
                mBuyView.setText("已售空");
                // Both buttons are reset on each call, so every branch sets clickability
                // explicitly and leaves nothing from the previous page.
                mBuyView.setClickable(false);

                mAddBuyView.setBackgroundColor(getResources().getColor(R.color.color_div_EF));
                mAddBuyView.setTextColor(getResources().getColor(R.color.color_afafaf));
                mAddBuyView.setClickable(false);
            } else {
                mBuyView.setBackgroundColor(getResources().getColor(R.color.dm_main));
                mBuyView.setTextColor(getResources().getColor(R.color.white));
                mBuyView.setText("立即购买");
                mBuyView.setClickable(true);

                mAddBuyView.setBackgroundColor(getResources().getColor(R.color.dm_main_tran10));
                mAddBuyView.setTextColor(getResources().getColor(R.color.dm_main));
                mAddBuyView.setClickable(true);
            }
        } else {
            mBuyView.setBackgroundColor(getResources().getColor(R.color.color_div_EF));
            mBuyView.setTextColor(getResources().getColor(R.color.color_afafaf));
            mBuyView.setText("已下架");
            mBuyView.setClickable(false);

            mAddBuyView.setBackgroundColor(getResources().getColor(R.color.color_div_EF));
            mAddBuyView.setTextColor(getResources().getColor(R.color.color_afafaf));
            mAddBuyView.setClickable(false);
        }
    }

    private void initCartCount() {
        updateCartCount();
        // The string key identifies this listener; onDestroy must pass the same key to remove it.
        CartManager.getInstance().addListener("VoucherMainDetailActivity", () -> {
            updateCartCount();
        });
        // The badge first shows the cached count and then updates again when the refresh fires the
        // listener.
        CartManager.getInstance().refresh(false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        CartManager.getInstance().removeListener("VoucherMainDetailActivity");
    }

    /**
     * 获得cartSystems的数量展示
     */
    private void updateCartCount() {
        if (mBuyNumView == null) return;
        if (CartManager.getInstance().getCount() > 0) {
            mBuyNumView.setVisibility(View.VISIBLE);
            // Counts over 99 are capped for display. For example, 120 shows "99+" and 5 shows "5".
            if(CartManager.getInstance().getCount() > 99) {
                mBuyNumView.setText("99+");
            } else {
                mBuyNumView.setText(String.valueOf(CartManager.getInstance().getCount()));
            }
        } else {
            mBuyNumView.setVisibility(View.GONE);
        }
    }

    private void addToCart(String voucherId) {
        if(isBusy()) {
            return;
        }
        beginRequest();

        showLoadingDialog("");
        // Each add puts exactly one unit in the cart; the reply is tagged "api_add_cart".
        new AlbumRequest(mContext).addToCart(voucherId, 1, this, "api_add_cart");
    }

    public void showLoadingDialog(String message) {
        if (loadingDialog == null) {
            initLoadingDialog();
        }
        // An empty message shows the default loading text, Chinese or English depending on
        // AppSettings.isNewsChannelEnabled().
        if (TextUtils.isEmpty(message)) {
            showLoadingMessage(AppSettings.isNewsChannelEnabled() ? "加载中..." : "loading...");
        } else {
            showLoadingMessage(message);
        }
        super.showProgressDialog();
    }
}
