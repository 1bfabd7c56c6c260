/*
 * Runs the shopping cart screen: it loads the cart, lets the user select items on the server or in
 * a local edit mode, deletes selected items, and submits a pre-order that opens the payment
 * screen. Each network call is started through requestData, requestCartList or submitPreOrder, and
 * each one first passes an isBusy/beginRequest gate, so only one call runs at a time. Results come
 * back to handleResponse or onRequestError, keyed by string tags such as "api_cart_list". Failures
 * are posted to the handler as message 1000 (the list failed to load) or 2000 (an action failed,
 * shown as a toast). The editMode flag decides what the edit button, the bottom button and the
 * select-all control do, and local broadcasts for login changes and completed orders trigger a
 * reload.
 */
package com.draleren.expressnews.local.venue.voucher;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrHandler;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import ca.com.belvonor.android.R;

import com.CalleTo.CalleTo.ProtocalProcess.Api.BaseBean;
import com.CalleTo.CalleTo.ProtocalProcess.Model.local.CartData;
import com.CalleTo.CalleTo.ProtocalProcess.Model.local.CartGoods;
import com.mb.library.ui.slideback.SlideBackAppCompatActivity;
import com.mb.library.ui.widget.CustomLoadingBar;
import com.mb.library.ui.widget.XPtrClassicFrameLayout;
import com.mb.library.utils.ScreenUtils;
import com.draleren.expressnews.local.main.home.LocalHomeActivity;
import com.draleren.expressnews.local.payment.activity.CartPaymentActivity;
import com.draleren.expressnews.more.set.AppSettings;
import com.draleren.expressnews.user.LoginActivity;
import com.draleren.expressnews.user.UserSession;
import com.draleren.expressnews.utils.ToastUtils;

import app.response.AlbumRequest;
import app.response.CartManager;
import app.response.LocalDetailResponse;

import crash.CrashReporter;

import deal.venue.widget.TrackingUtils;

import dialog.ConfirmDialog;


import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;

import com.mb.library.utils.NetworkUtils2;

import api.CardApi;
import api.CartOrderResponse;

public class LocalShoppingCarActivity extends SlideBackAppCompatActivity {

    private Activity activity;
    private ImageButton backButton;
    private TextView titleText;
    private Button editButton;

    private RelativeLayout cartLayout;
    private LinearLayout bottomLayout;
    private LinearLayout priceLayout;
    private ExpandableListView cartListView;
    private CheckBox selectAllCheckBox;
    private TextView totalMoneyText;

    private Button settlementButton;
    private TextView transportText;

    private CartAdapter cartAdapter;

    private boolean editMode = false;

    private BroadcastReceiver orderCompleteReceiver;
    private LoginStateReceiver loginReceiver;

    /**
     * Callbacks from the cart adapter. Any change to an item reloads the whole cart without the
     * dialog, and marks CartManager for refresh only when the adapter reports a real change.
     */
    private CartAdapter.CartListener adapterListener = new CartAdapter.CartListener() {
        @Override
        public void onShowLoading(String msg) {
            // The adapter's message is ignored; passing an empty string makes showLoading use its
            // default text.
            showLoading("");
        }

        @Override
        public void onHideLoading() {
            dismissProgressDialog();
        }

        @Override
        public void onCartChanged(boolean isChange) {
            refreshCart(true);

            if(isChange) {
                CartManager.getInstance().setNeedRefresh(true);
            }
        }

        @Override
        public void onSelectionChanged() {
            updateBottomBar();
        }
    };

    private XPtrClassicFrameLayout refreshLayout;

    private boolean paused = false;

    /**
     * Fires on both login and logout, and reloads the cart with the loading dialog so the list
     * matches the current account.
     */
    private class LoginStateReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("loginstatechange".equals(action)) {
                //login or logout
                refreshCart(false);
            }
        }
    }

    private void registerLoginReceiver() {
        loginReceiver = new LoginStateReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("loginstatechange");
        // Registered with LocalBroadcastManager, so only broadcasts sent inside this app reach it;
        // it is removed in onDestroy.
        LocalBroadcastManager.getInstance(this).registerReceiver(loginReceiver,intentFilter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.voucher_shoppingcar_layout);

        // When the window draws under the status bar, the nav bar grows by the status bar height
        // and is padded by the same amount. The title then sits below the status bar instead of
        // behind it.
        if(ScreenUtils.hasStatusBarHeight(this)) {
            View layoutTitle = findViewById(R.id.layout_nav);
            ViewGroup.LayoutParams params = layoutTitle.getLayoutParams();
            params.height = getStatusBarHeight() + getResources().getDimensionPixelSize(R.dimen.title_bar_height);
            layoutTitle.setPadding(0,getStatusBarHeight(),0,0);

            setImmersiveStatusBar(true);
        }

        activity = this;

        // Type 0 loads the cart list when the screen first opens.
        initPage(0);

        registerOrderCompleteReceiver();

        registerLoginReceiver();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        unregisterOrderCompleteReceiver();

        if(loginReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(loginReceiver);
        }
    }

    /**
     * 请求购物车列表
     */
    private void requestCartList() {
        // A call made while another request is running is dropped silently. This method differs
        // from requestData(0) only in that it also shows the loading dialog.
        if (isBusy()) {
            return;
        }

        beginRequest();

        showLoading("");

        AlbumRequest request = new AlbumRequest(this);
        request.getCartList(this, "api_cart_list");
    }

    private void submitPreOrder() {
        if(cartAdapter == null) {
            return;
        }

        // The empty-selection checks come before the busy gate, so nothing is started when no
        // goods are selected.
        ArrayList<CartGoods>  goodses = cartAdapter.getSelectedGoods();
        if(goodses == null || goodses.size() <= 0) {
            return;
        }

        if (isBusy()) {
            return;
        }

        beginRequest();

        showLoading("下单中...");

        CardApi request = new CardApi(this);
        request.preOrder(goodses, this, "api_cart_pre_order");
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // In edit mode, Back leaves edit mode and does not close the screen.
        if (keyCode == KeyEvent.KEYCODE_BACK && editMode) {
            toggleEditMode();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * Used by the empty-cart button: it opens the home screen and closes the cart so it is not
     * left on the back stack.
     */
    private void gotoHomePage(View btn) {
        Intent intent = new Intent(activity, LocalHomeActivity.class);
        activity.startActivity(intent);

        finish();
    }

    private void reloadCart() {
        refreshCart(true);
    }

    private void retryLoad() {
        // The loading bar shows its loading state right away. The reload starts 1500 ms later and
        // goes through requestData(0), which shows no dialog of its own.
        loadingBar.resetToLoading();

        loadingBar.postDelayed(new Runnable() {
            @Override
            public void run() {
                reloadCart();
            }
        }, 1500);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_Edit:// 编辑或完成
                toggleEditMode();
                break;
            case R.id.btn_Settlement:// 结算或删除所选
                onSettlementClick();
                break;
            case R.id.layout_select_all:// 全选
                onSelectAllClick();
                break;
            default:
                break;
        }
    }

    /**
     * Edit mode uses its own selection, separate from the checkout selection that is kept on the
     * server. Entering edit mode clears it, hides the price, and turns off pull-to-refresh so a
     * reload cannot replace the list while items are being picked.
     */
    private void toggleEditMode() {
        if (!editMode) {
            editMode = true;
            if(cartAdapter != null) {
                cartAdapter.setEditMode(true);
                cartAdapter.clearEditSelection();
                cartAdapter.notifyDataSetChanged();
            }

            editButton.setText("完成");
            priceLayout.setVisibility(View.INVISIBLE);

            refreshLayout.setPullToRefresh(false);

            updateBottomBar();
        } else {
            editMode = false;
            if(cartAdapter != null) {
                cartAdapter.setEditMode(false);
                cartAdapter.setAllSelected(false);
            }

            editButton.setText("编辑");
            priceLayout.setVisibility(View.VISIBLE);

            // Leaving edit mode turns pull-to-refresh back on and updates the bottom bar for
            // checkout.
            refreshLayout.setPullToRefresh(true);

            updateBottomBar();
        }
    }

    /**
     * 全选(反选)
     */
    private void onSelectAllClick() {
        // Outside edit mode, select-all is sent to the server (requestData type 1) and the list is
        // reloaded from the reply. In edit mode it only inverts the local selection: a checked box
        // deselects everything, an unchecked one selects everything.
        if (!editMode) {
            requestData(1);
        } else {
            if(selectAllCheckBox.isChecked()) {
                cartAdapter.setAllSelected(false);
            } else {
                cartAdapter.setAllSelected(true);
            }

            updateBottomBar();
        }
    }

    /**
     * 结算（删除所选）
     */
    private void onSettlementClick() {
        if (!editMode) {//结算
            // A user who is not logged in is sent to the login screen. The login broadcast then
            // reloads this cart.
            if(UserSession.isLoggedIn()) {
                submitPreOrder();
            } else {
                Intent intent = new Intent(activity, LoginActivity.class);
                startActivity(intent);
            }
        } else {//删除所选
            if(cartAdapter == null) {
                return;
            }

            // Deleting needs at least one selected item. For example, with 3 selected the confirm
            // dialog asks about 3 items, and confirming calls requestData(2).
            int selectedNum = cartAdapter.getSelectedCount();
            if(selectedNum <= 0) {
                return;
            }

            final ConfirmDialog delSelect = new ConfirmDialog(activity);
            delSelect.setMessageText("确定要将这" + selectedNum + "件商品删除？");
            delSelect.setNegativeText("取消").setNegativeListener(v -> dismissDialog(delSelect, v));
            delSelect.setPositiveText("确定").setPositiveListener(v -> confirmDelete(delSelect, v));

            delSelect.show();
        }
    }

    private static void dismissDialog(ConfirmDialog delSelect, View v) {
        delSelect.dismiss();
    }

    private void confirmDelete(ConfirmDialog delSelect, View v) {
        delSelect.dismiss();

        // The dialog is dismissed before the delete request starts; the request's own loading
        // dialog takes over.
        requestData(2);
    }

    /**
     * 更新底部的状态
     */
    private void updateBottomBar() {
        // Does nothing until the first successful load has created the adapter.
        if(cartAdapter == null) {
            return;
        }

        // 设置结算或删除所选的文本
        if (editMode) {
            settlementButton.setText("删除所选");
        } else {
            settlementButton.setText("结算");
        }

        // 设置结算或删除所选的背景

        if (cartAdapter.hasNoSelection(editMode)) {
            settlementButton.setBackgroundColor(getResources().getColor(R.color.color_gray_D8));
            settlementButton.setClickable(false);
        } else {
            settlementButton.setBackgroundColor(getResources().getColor(R.color.dm_main));
            settlementButton.setClickable(true);
        }

        // 设置全选按钮的状态
        selectAllCheckBox.setChecked(cartAdapter.isAllSelected(editMode));
    }

    @Override
    protected void initTopTitleView() {
        if (topTitleView != null) {
            topTitleView.setLeftImageAndBg(R.drawable.title_icon_back_pink, R.drawable.title_btn_press_bg_nocolor);
            topTitleView.setCenterText("购物车");
            topTitleView.setBackgroundColor(ContextCompat.getColor(this, R.color.white));
        }
    }

    @Override
    protected void onHandleMessage(Message message) {
        switch (message.what) {
            // The list failed to load: the cart and the edit button are hidden, and
            // handleMessageResult then sets the loading bar to the network or error state.
            case 1000:// 购物车加载失败
                cartLayout.setVisibility(View.GONE);
                if (!(loadingBar == null)) {
                    loadingBar.setLoadingState(8);
                }
                editButton.setVisibility(View.GONE);
                handleMessageResult(message);
                break;
            case 2000:
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    dismissProgressDialog();
                }
                // The message's obj may be null, as with sendEmptyMessage; an empty or null text
                // falls back to the generic failure toast.
                String errorMsg = (String)message.obj;
                ToastUtils.showToast(!TextUtils.isEmpty(errorMsg) ? errorMsg : "操作失败！");
                break;
            default:
                break;
        }
    }

    /**
     * Type 0 shows no dialog because the pull header or the loading bar already shows progress.
     * Types 1 and 2 show the loading dialog, which is closed later by the reload reply or by
     * message 2000.
     */
    @Override
    protected void requestData(int type) {
        if (isBusy()) {
            return;
        }

        beginRequest();

        AlbumRequest request = new AlbumRequest(this);
        if (type == 0) {//查询购物车
            request.getCartList(this, "api_cart_list");
        } else if (type == 1) {//全选(反选)
            showLoading("");

            // Sends the opposite of the checkbox's current state: checked sends "unselected",
            // unchecked sends "selected".
            if (selectAllCheckBox.isChecked()) {
                request.selectAll("unselected", this, "api_select_all");
            } else {
                request.selectAll("selected", this, "api_select_all");
            }
        } else if (type == 2) {// 删除所选
            if(cartAdapter == null) {
                return;
            }

            // getSelectedIds gives the selected goods as one string; an empty string means there
            // is nothing to delete and no request is sent.
            String ids = cartAdapter.getSelectedIds();
            if (TextUtils.isEmpty(ids)) {
                return;
            }

            showLoading("正在删除...");

            request.deleteGoods(ids, this, "api_delete_goods");
        }
    }

    @Override
    protected void initPage(int type) {
        // The views must be set up before requestData reads them. Any exception during setup is
        // reported to CrashReporter and logged instead of crashing the screen.
        try {
            initView();
            initStateView();
            initTopTitleView();
            initArguments();
            requestData(type);
            initLoadingDialog();
        } catch (Exception e1) {
            e1.printStackTrace();
            CrashReporter.report(e1);
        }
    }

    @Override
    protected void initView() {
        backButton = (ImageButton)findViewById(R.id.title_image_btn_back);
        titleText = (TextView)findViewById(R.id.title_text);
        titleText.setText(getString(R.string.str_page_title_shopping_car));
        backButton.setOnClickListener(v -> onBackClick(v));

        editButton = (Button)findViewById(R.id.btn_Edit);
        editButton.setOnClickListener(this);

        cartListView = (ExpandableListView) findViewById(R.id.expandableListView);

        selectAllCheckBox = (CheckBox) findViewById(R.id.cb_SelectAll);
        totalMoneyText = (TextView) findViewById(R.id.tv_AllMoney);
        transportText = (TextView) findViewById(R.id.tv_Transport);

        settlementButton = (Button) findViewById(R.id.btn_Settlement);
        settlementButton.setOnClickListener(this);

        cartListView.setGroupIndicator(null);
        // Group clicks are consumed so a tap on a store header cannot collapse it; every group is
        // expanded after each load.
        cartListView.setOnGroupClickListener((parent, v, groupPosition, id) -> onGroupClick(parent, v, groupPosition, id));

        cartLayout = (RelativeLayout)findViewById(R.id.layout_cart);
        bottomLayout = (LinearLayout)findViewById(R.id.layout_bottom);

        loadingBar = (CustomLoadingBar)findViewById(R.id.custom_loading_bar);
        loadingBar.setEmptyImageViewResource(R.drawable.icon_shopping_car_none);
        loadingBar.setEmptyTextViewText(R.string.no_data_shopping_car);
        loadingBar.setEmptyButtonText(R.string.no_data_view_other);
        loadingBar.setEmptyButtonVisibility(View.VISIBLE);
        // The empty state's button goes to the home screen, and its retry button calls retryLoad.
        loadingBar.setEmptyButtonListener(v -> gotoHomePage(v));
        loadingBar.setRetryButtonListener(() -> retryLoad());
        loadingBar.resetToLoading();

        priceLayout = (LinearLayout)findViewById(R.id.layout_price);

        LinearLayout layout = (LinearLayout)findViewById(R.id.layout_select_all);
        layout.setOnClickListener(this);

        refreshLayout = (XPtrClassicFrameLayout)findViewById(R.id.ptr_classic_frame);
        // Horizontal drags are ignored so the slide-back gesture does not start a refresh. A pull
        // only starts when the content is scrolled to its top.
        refreshLayout.disableWhenHorizontalMove(true);
        refreshLayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return PtrDefaultHandler.checkContentCanBePulledDown(frame,content,header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                reloadCart();
            }
        });
    }
    /**
     * Returning true marks the click as handled, which stops the default expand/collapse toggle.
     */
    private static boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
        return true;
    }

    @Override
    public void onRequestError(Object responseObj, Object tag) {
        // The busy gate is released and the pull header stopped before the tag check, so even an
        // untagged failure does not leave the screen stuck.
        endRequest();
        refreshLayout.refreshComplete();
        if (tag == null) {
            return;
        }

        if ("api_cart_list".equals(tag)) {
            handler.obtainMessage(1000, responseObj).sendToTarget();
        } else if ("api_select_all".equals(tag)) {
            handler.sendEmptyMessage(2000);
        } else if ("api_delete_goods".equals(tag)) {
            handler.sendEmptyMessage(2000);
        } else if ("api_cart_pre_order".equals(tag)) {
            // For a pre-order, the server's tips text is shown when the error response is a
            // BaseBean; otherwise a default failure text is used.
            String errorMessage = responseObj instanceof BaseBean ? ((BaseBean) responseObj).getTips() : "下单失败！";
            handler.obtainMessage(2000, errorMessage).sendToTarget();
        }
    }

    @Override
    public void handleResponse(Object responseObj, Object tag) {
        // endRequest has to run first, because a successful select-all or delete calls
        // refreshCart, and that would be dropped while the gate is still taken.
        endRequest();
        refreshLayout.refreshComplete();

        if(stateView != null && stateView.isLoadingVisible()) {
            stateView.hideLoading();
        }

        if (tag == null) {
            if (loadingDialog != null && loadingDialog.isShowing()) {
                dismissProgressDialog();
            }
            return;
        }

        // For delete and select-all, the dialog is left open on purpose. On success it is closed
        // by the reply to the list reload that follows; on failure it is closed by message 2000.
        if( !"api_delete_goods".equals(tag.toString()) &&
                !"api_select_all".equals(tag.toString())) {
            if (loadingDialog != null && loadingDialog.isShowing()) {
                dismissProgressDialog();
            }
        }

        if ("api_cart_list".equals(tag)) {
            boolean isShowCart = false;//是否显示有效的购物车

            if(responseObj instanceof LocalDetailResponse) {
                LocalDetailResponse response = (LocalDetailResponse)responseObj;
                if (response.getResponseData() != null &&
                        response.getResponseData().getData() != null) {
                    CartData cartData = response.getResponseData().getData();

                    // There are three outcomes. Normal items show the full cart with the bottom
                    // bar and the edit button. A cart with only expired items shows the list but
                    // hides the bottom bar and the edit button. Anything else, including a reply
                    // of another type or missing data, shows the empty state.
                    if(cartData.isHasNormalData()) {
                        isShowCart = true;

                        cartLayout.setVisibility(View.VISIBLE);
                        bottomLayout.setVisibility(View.VISIBLE);
                        editButton.setVisibility(View.VISIBLE);

                        if (loadingBar != null) {
                            loadingBar.setLoadingState(8);
                        }
                    } else if(cartData.isHasExpiredData()) {
                        isShowCart = true;

                        // With only expired items there is no edit button to leave edit mode, so
                        // edit mode is ended here. The adapter receives the new flag below.
                        if (editMode) {
                            editMode = false;
                            editButton.setText("编辑");
                            priceLayout.setVisibility(View.VISIBLE);
                            refreshLayout.setPullToRefresh(true);
                        }

                        cartLayout.setVisibility(View.VISIBLE);
                        bottomLayout.setVisibility(View.GONE);
                        editButton.setVisibility(View.GONE);
                        if (loadingBar != null) {
                            loadingBar.setLoadingState(8);
                        }
                    }

                    if (isShowCart) {
                        // The adapter is created once, on the first cart that has items, and is
                        // then reused with new data and a refresh.
                        if (cartAdapter == null) {
                            cartAdapter = new CartAdapter(activity);
                            cartAdapter.setListener(adapterListener);
                            cartAdapter.setEditMode(editMode);
                            cartAdapter.setData(cartData);

                            cartListView.setAdapter(cartAdapter);
                        } else {
                            cartAdapter.setEditMode(editMode);
                            cartAdapter.setData(cartData);
                            cartAdapter.notifyDataSetChanged();
                        }

                        for (int i = 0; i < cartAdapter.getGroupCount(); i++) {
                            cartListView.expandGroup(i);
                        }

                        // The price summary only applies to normal items; an expired-only cart has
                        // no bottom bar to show it in.
                        if(cartData.isHasNormalData()) {
                            showPriceSummary(cartData.totalAmountDesc, cartData.totalSaveDesc);
                        }
                    }
                }
            }

            if(!isShowCart) {
                cartLayout.setVisibility(View.GONE);
                if (loadingBar != null) {
                    loadingBar.setLoadingState(2);
                }
                editButton.setVisibility(View.GONE);
                if (editMode) {
                    editMode = false;
                    // The adapter can still be null here if no cart with items has loaded yet.
                    if(cartAdapter != null) {
                        cartAdapter.setEditMode(editMode);
                    }
                    editButton.setText("编辑");
                    priceLayout.setVisibility(View.VISIBLE);
                    refreshLayout.setPullToRefresh(true);
                }
            }
        } else if ("api_select_all".equals(tag)) {
            boolean isSelectSuccess = false;

            if(responseObj instanceof LocalDetailResponse) {
                LocalDetailResponse response = (LocalDetailResponse)responseObj;

                if(response.getResponseData() != null &&
                        response.getResponseData().isSuccess()) {
                    isSelectSuccess = true;

                    // On success, the server has changed the selection, so the list is reloaded to
                    // show it. CartManager is flagged so other screens reload too.
                    refreshCart(true);

                    CartManager.getInstance().setNeedRefresh(true);
                }
            }

            // A reply of another type or without success leads to the generic failure toast.
            if(!isSelectSuccess) {
                handler.sendEmptyMessage(2000);
            }
        } else if ("api_delete_goods".equals(tag)) {
            boolean isDeleteSuccess = false;

            if(responseObj instanceof LocalDetailResponse) {
                LocalDetailResponse response = (LocalDetailResponse)responseObj;

                if(response.getResponseData() != null &&
                        response.getResponseData().isSuccess()) {
                    isDeleteSuccess = true;

                    refreshCart(true);

                    CartManager.getInstance().setNeedRefresh(true);
                }
            }

            if(!isDeleteSuccess) {
                handler.sendEmptyMessage(2000);
            }

        }else if ("api_cart_pre_order".equals(tag)) {
            boolean isOrderSuccess = false;
            String errorMessage = "下单失败！";

            if(responseObj instanceof CartOrderResponse) {
                CartOrderResponse response = (CartOrderResponse)responseObj;

                if(response.getResponseData() != null &&
                        response.getResponseData().getCartOrder() != null) {
                    isOrderSuccess = true;

                    // A created order opens the payment screen with that order. The cart is
                    // reloaded later, when the order-complete broadcast arrives.
                    CartPaymentActivity.start(activity,response.getResponseData().getCartOrder(), "2");
                } else {
                    // When the reply has no order, the server's tips text replaces the default
                    // failure text.
                    errorMessage = response.getTips();
                }
            }

            if(!isOrderSuccess) {
                handler.obtainMessage(2000, errorMessage).sendToTarget();
            }
        }
    }

    @Override
    protected void handleMessageResult(Message message) {
        super.handleMessageResult(message);
        if (loadingBar != null) {
            // Checks the network to choose between the error state and the not-connected state of
            // the loading bar.
            if (NetworkUtils2.isNetworkAvailable(this)) {
                loadingBar.setLoadingState(4);
            } else {
                loadingBar.setIsConnected(false);
            }
        }
    }

    /**
     * true reloads quietly through requestData(0); false goes through requestCartList, which also
     * shows the loading dialog.
     */
    private void refreshCart(boolean isPull) {
        if(isPull) {
            requestData(0);
        } else {
            requestCartList();
        }
    }

    /**
     * 显示总价钱
     */
    private void showPriceSummary(String tootalMoney, String saveMoney) {
        // INVISIBLE rather than GONE keeps the price area's space in edit mode, so the bottom bar
        // layout does not shift.
        if (!editMode) {
            priceLayout.setVisibility(View.VISIBLE);
        } else {
            priceLayout.setVisibility(View.INVISIBLE);
        }

        totalMoneyText.setText(tootalMoney);
        // The saved-amount line is only shown when there is a saving to show.
        if (!TextUtils.isEmpty(saveMoney)) {
            transportText.setVisibility(View.VISIBLE);
            transportText.setText(String.format("为您节省:%s",saveMoney));
        } else {
            transportText.setVisibility(View.GONE);
        }

        updateBottomBar();
    }

    @Override
    public void onLeftTitleClick(View view) {
        finish();
    }

    private void onBackClick(View v) {
        finish();
    }

    public void showLoading(String loadingText) {
        // Creates the dialog if it does not exist yet, so this can be called before initPage has
        // run initLoadingDialog.
        if(loadingDialog == null) {
            initLoadingDialog();
        }

        if(TextUtils.isEmpty(loadingText)) {
            // An empty text is replaced by one of two default texts, chosen by
            // AppSettings.isNewsChannelEnabled().
            showLoadingMessage(AppSettings.isNewsChannelEnabled()
                    ? "加载中..." : "loading...");
        } else {
            showLoadingMessage(loadingText);
        }

        super.showProgressDialog();
    }

    private void registerOrderCompleteReceiver() {
        // The receiver is created only once, so registering again reuses the same instance.
        if(orderCompleteReceiver == null) {
            orderCompleteReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    String action = intent.getAction();
                    if ("order_complete".equals(action)) {
                        //订单完成
                        refreshCart(false);
                        CartManager.getInstance().setNeedRefresh(true);
                    }
                }
            };
        }

        LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(this);
        IntentFilter intentFilter = new IntentFilter("order_complete");
        localBroadcastManager.registerReceiver(orderCompleteReceiver, intentFilter);
    }

    private void unregisterOrderCompleteReceiver() {
        if(orderCompleteReceiver != null) {
            LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(this);
            localBroadcastManager.unregisterReceiver(orderCompleteReceiver);
        }
    }

    @Override
    protected void onPause() {
        // The page view is tracked each time the screen goes into the background, before the
        // superclass handles onPause.
        TrackingUtils.trackPageView(this, "all-shopping-cart", "", "");

        super.onPause();
        paused = true;
    }

    @Override
    protected void onResume() {
        super.onResume();

        if(paused){
            paused = false;
        }
    }
}
