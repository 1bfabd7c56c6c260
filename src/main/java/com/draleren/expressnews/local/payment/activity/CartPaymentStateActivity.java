/*
 * Shows the outcome of a payment by polling the order status. Polling stops when the order is
 * paid, 60 seconds after the activity was created, or after about a dozen requests. The inherited
 * handler drives the loop: message 100 sends a request, and each response either schedules the
 * next message or ends in showSuccess or showFailure. A paid order shows the amount and a button
 * to the voucher centre. A failure after timeout shows an error text and, when the status carries
 * a WeChat or email contact, a customer-service button. That button's tag holds the status, and
 * contactService reads it to choose the next screen.
 */
package com.draleren.expressnews.local.payment.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import ca.com.belvonor.android.R;

import com.CalleTo.CalleTo.ProtocalProcess.Api.BaseBean;
import com.mb.library.ui.slideback.SlideBackAppCompatActivity;
import com.draleren.expressnews.local.detail.ContactActivity;
import com.draleren.expressnews.more.set.AppSettings;
import com.draleren.expressnews.push.WapStoreAct;

import java.util.HashMap;

import api.OrderStatusResponse;

import deal.venue.widget.TrackingUtils;

public class CartPaymentStateActivity extends SlideBackAppCompatActivity {

    /**
     * -1 means no order was passed, and onCreate then finishes at once.
     */
    private int orderId = -1;
    private String orderType;
    private AppCompatTextView titleView;
    private AppCompatTextView amountView;
    private AppCompatImageView iconView;
    private AppCompatTextView failView;
    private Button actionButton;

    /**
     * Created on the first request and reused for all later polls.
     */
    private api.CardApi orderRequest;

    /**
     * Set when the instance is constructed, so the 60000 ms window starts at activity creation,
     * not at the first poll.
     */
    private final long deadline = SystemClock.elapsedRealtime() + 60*1000;
    /**
     * Never reset. Once set, the next response or error shows the failure screen instead of
     * polling again.
     */
    private boolean timeout = false;

    /**
     * Counts requests sent. Once it exceeds 10, the next poll message flags timeout.
     */
    private int inTime = 0;
    /**
     * Chooses which page name onPause reports.
     */
    private boolean isSuccess = false;

    public static void start(Activity activity, int orderId, String orderType) {
        Intent intent = new Intent(activity, CartPaymentStateActivity.class);
        intent.putExtra("orderId", orderId);
        intent.putExtra("orderType", orderType);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_cart_payment_state);

        orderId = getIntent().getIntExtra("orderId", -1);
        if (orderId != -1) {
            orderType = getIntent().getStringExtra("orderType");
            initPage(0);

            // Only an existing dialog is configured. It is made non-cancellable so the user waits
            // for the result.
            if (loadingDialog != null) {
                showLoadingMessage("正在查询订单状态...");
                setLoadingCancelable(false);
                loadingDialog.setCancelable(false);
            }

            beginRequest();
        } else {
            finish();
        }
    }

    @Override
    protected void initView() {
        findViewById(R.id.back).setOnClickListener(this);
        findViewById(R.id.done).setOnClickListener(this);
        actionButton = (Button) findViewById(R.id.bottom_fun);
        actionButton.setOnClickListener(this);
        iconView = (AppCompatImageView) findViewById(R.id.payment_icon);
        titleView = (AppCompatTextView) findViewById(R.id.payment_desc);
        amountView = (AppCompatTextView) findViewById(R.id.total_amount);
        failView = (AppCompatTextView) findViewById(R.id.payment_fail);

        actionButton.setVisibility(View.INVISIBLE);

        setSlideBackEnabled(false);
        setDarkStatusBar(false);
    }

    @Override
    protected void onHandleMessage(Message msg) {
        super.onHandleMessage(msg);

        // The check runs before the request. Example: after 11 requests inTime is 11, so the next
        // message sets timeout and sends a 12th and final request.
        if (msg.what == 100) {
            if (SystemClock.elapsedRealtime() >= deadline || inTime > 10) {
                timeout = true;
            }
            requestData(0);
        }
    }

    @Override
    protected void requestData(int inThread) {
        if (orderRequest == null)
            orderRequest = new api.CardApi(this);

        inTime ++;
        // An empty order type is sent as "2".
        if (TextUtils.isEmpty(orderType))
            orderType = "2";

        orderRequest.getOrderStatus(orderId, orderType, this, null);
    }

    @Override
    public void onRequestSuccess(Object responseObj, Object tag) {
        super.onRequestSuccess(responseObj, tag);

        boolean statusReceived = false;
        String errMsg = "";
        if (responseObj instanceof OrderStatusResponse) {
            OrderStatusResponse response = (OrderStatusResponse) responseObj;
            OrderStatusResponse.OrderStatus status = response.getResponseData();
            if (response.isSuccess() && status != null) {
                statusReceived = true;

                if ("paid".equals(status.getState())) {
                    // Drops any queued poll so no more requests follow a success.
                    handler.removeMessages(100);
                    showSuccess(status);
                } else {
                    //返回成功，但尚未成功
                    if (!timeout) {
                        // The poll is re-sent after a delay that spreads the requests over the 60 s
                        // window, and the request count bounds how often the server is asked.
                        handler.sendEmptyMessageDelayed(100, 60*1000 / 10);
                    } else {
                        showFailureFromState(status);
                    }
                }
            } else {
                // Kept so the failure screen can show the server's tip once time runs out.
                errMsg = response.getTips();
            }
        }

        // An error or unsuccessful reply is retried immediately through message 100, with no
        // delay, until timeout.
        if (!statusReceived) {
            if (!timeout) {
                handler.sendEmptyMessage(100);
            } else {
                showFailure(errMsg, null);
            }
        }
    }

    /**
     * The button's tag gets the paid status, and contactService sends that case to the voucher
     * centre.
     */
    private void showSuccess(OrderStatusResponse.OrderStatus status) {
        isSuccess = true;

        hideLoadingDialog();

        iconView.setImageResource(R.drawable.payment_succeed);
        titleView.setText("支付成功");
        actionButton.setText("我的代金券");
        actionButton.setTag(status);
        actionButton.setVisibility(View.VISIBLE);

        amountView.setVisibility(View.VISIBLE);
        amountView.setText(status.getTotalAmountDesc());

        failView.setVisibility(View.GONE);
    }

    private void showFailureFromState(OrderStatusResponse.OrderStatus status) {
        showFailure(status.getStateDesc(), status);
    }

    /**
     * Falls back to a generic order-centre hint when the description is empty. Passing a null
     * status hides the action button.
     */
    private void showFailure(String desc, OrderStatusResponse.OrderStatus status) {
        isSuccess = false;

        hideLoadingDialog();

        iconView.setImageResource(R.drawable.payment_error);
        titleView.setText("支付异常");

        amountView.setVisibility(View.GONE);

        failView.setVisibility(View.VISIBLE);
        if (TextUtils.isEmpty(desc)) {
            failView.setText("请稍后在订单中心查看状态");
        } else {
            failView.setText(desc);
        }

        //显示联系客服
        showServiceButton(status);
    }

    /**
     * The button appears only when the status has a WeChat id or a service email.
     */
    private void showServiceButton(OrderStatusResponse.OrderStatus status) {
        if (status == null || (TextUtils.isEmpty(status.getWechat()) && TextUtils.isEmpty(status.getCsEmail()))) {
            actionButton.setVisibility(View.GONE);
        } else {
            actionButton.setTag(status);
            actionButton.setVisibility(View.VISIBLE);
            actionButton.setText("联系客服");
        }
    }

    @Override
    public void onRequestError(Object object, Object tag) {
        // Does not call super. It retries the same way as an unsuccessful reply and uses the
        // BaseBean tip as the failure text after timeout.
        if (!timeout) {
            handler.sendEmptyMessage(100);
        } else {
            String errMsg = "";
            if (object instanceof BaseBean)
                errMsg = ((BaseBean) object).getTips();

            showFailure(errMsg, null);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        int id = v.getId();
        if (id == R.id.back || id == R.id.done) {
            finish();
        } else if (id == R.id.bottom_fun) {
            contactService();
        }
    }

    /**
     * Acts only when the tag holds a status. A paid status opens the voucher centre. Otherwise it
     * passes ContactActivity only the contact entries that are non-empty.
     */
    private void contactService() {
        Object tag = actionButton.getTag();
        if (tag instanceof OrderStatusResponse.OrderStatus) {
            OrderStatusResponse.OrderStatus status = (OrderStatusResponse.OrderStatus) tag;

            if ("paid".equals(status.getState())) {
                openStoreAndFinish();
            } else {
                HashMap<String, String> map = new HashMap<>();
                if (!TextUtils.isEmpty(status.getWechat())) {
                    map.put("wechat", status.getWechat());
                    map.put("wechatTrack", getResources().getString(R.string.trackEvent_action_LocalPayPaymentFail_wechatcustomerservice));
                }
                if (!TextUtils.isEmpty(status.getCsEmail())) {
                    map.put("csEmail", status.getCsEmail());
                }
                if (!TextUtils.isEmpty(status.getCsTime()))
                    map.put("csTime", status.getCsTime());

                Intent mmIntent = new Intent(this, ContactActivity.class);
                mmIntent.putExtra("ServiceMap", map);
                startActivity(mmIntent);
            }
        }
    }

    /**
     * The store page opens only when a voucher centre URL is configured. The activity finishes
     * either way.
     */
    private void openStoreAndFinish() {
        String voucherCenterUrl= AppSettings.getVoucherCenterUrl(this);
        if(!TextUtils.isEmpty(voucherCenterUrl)){
            Intent mintent = new Intent(this, WapStoreAct.class);
            mintent.putExtra("url",voucherCenterUrl);
            startActivity(mintent);
        }
        finish();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        // The tracked page name depends on whether the success screen was shown.
        TrackingUtils.trackPageView(this, isSuccess ? "local-payment-success-voucher" : "local-payment-failed-voucher", "", "");
        super.onPause();
    }

}
