/*
 * Lists a venue's vouchers as cards and lets the user open a voucher's detail screen or add the
 * voucher to the cart. Each bind styles the card by voucher state and stock: a voucher on sale
 * with stock gets the cart icon and the main price colour, and the rest get a gray frame with an
 * empty or out label. A cart tap reads the icon's window position and uses the requesting flag to
 * drop overlapping requests. It then sends the add-to-cart call through AlbumRequest and posts the
 * callback back to the main looper before notifying the SelectionListener or showing a toast.
 * Without a dealVenue, card taps do nothing and click tracking is skipped.
 */
package com.draleren.expressnews.local.venue;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import ca.com.belvonor.android.R;

import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.DealVenue;
import com.CalleTo.CalleTo.ProtocalProcess.Model.local.VoucherInfo;
import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.mb.library.ui.widget.StrikeThroughTextView;
import com.draleren.expressnews.local.venue.voucher.VoucherMainDetailActivity;
import com.draleren.expressnews.utils.ToastUtils;

import java.util.ArrayList;

import app.response.AlbumRequest;
import app.response.CartManager;
import app.response.LocalDetailResponse;

import net.ApiCallback;

import display.DensityUtils;

import deal.venue.widget.SelectionListener;
import deal.venue.widget.TrackingUtils;

public class BusinessVoucherAdapter extends DelegateAdapter.Adapter<RecyclerView.ViewHolder> {

    private ArrayList<VoucherInfo> items = new ArrayList<>();
    private Context context;
    /**
     * While null, tapping a card opens nothing and no click is tracked, though add-to-cart
     * requests are still sent.
     */
    private DealVenue dealVenue;
    /**
     * True from the moment a cart request is sent until the callback's error or result handler
     * clears it; cart taps in between are ignored.
     */
    private boolean requesting = false;
    /**
     * Receives onSelected("") before a cart request is sent, onDismissed once the response is
     * handled, and onScrolled(x, y) with the cart icon's window position on success.
     */
    private SelectionListener listener;

    public BusinessVoucherAdapter(Context context) {
        this.context = context;
    }

    public void setDealVenue(DealVenue dealVenue) {
        this.dealVenue = dealVenue;
    }

    public void setListener(SelectionListener listener) {
        this.listener = listener;
    }

    public void setItems(ArrayList<VoucherInfo> items) {
        this.items = items;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return null;
    }

    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The unchecked cast holds because onCreateViewHolder only ever creates VoucherViewHolder.
        bindVoucher((VoucherViewHolder) holder, position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(getItemLayoutId(), parent, false);
        return new VoucherViewHolder(view);
    }

    private void bindVoucher(VoucherViewHolder holder, int position) {
        VoucherInfo voucherInfo = items.get(position);
        // A null entry returns early, so the holder keeps whatever text, styles and listeners it
        // had from its previous binding.
        if (voucherInfo == null) {
            return;
        }

        holder.background.setOnClickListener(v -> openVoucherDetail(voucherInfo, v));

        // Each text field is hidden when empty and shown otherwise; both branches are needed
        // because holders are recycled.
        if (!TextUtils.isEmpty(voucherInfo.voucherName)) {
            holder.nameView.setVisibility(View.VISIBLE);
            holder.nameView.setText(voucherInfo.voucherName);
        } else {
            holder.nameView.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(voucherInfo.brightDesc)) {
            holder.descView.setVisibility(View.VISIBLE);
            holder.descView.setText(voucherInfo.brightDesc);
        } else {
            holder.descView.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(voucherInfo.priceDesc)) {
            holder.priceView.setVisibility(View.VISIBLE);
            holder.priceView.setText(voucherInfo.priceDesc);
        } else {
            holder.priceView.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(voucherInfo.valueDesc)) {
            holder.valueView.setVisibility(View.VISIBLE);
            holder.valueView.setText(voucherInfo.valueDesc);
        } else {
            holder.valueView.setVisibility(View.GONE);
        }

        // Only vouchers on sale (state 1) with stock left can be added to the cart.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder.rightLayout.getLayoutParams();
        // For example, state 1 with sku 3 shows the cart with a 15dp right margin. State 1 with
        // sku 0 shows label_empty, and any other state shows label_out. Both of these use a 10dp
        // margin, gray price text and the gray frame.
        if (voucherInfo.state == 1) {
            if (voucherInfo.sku > 0) {
                layoutParams.rightMargin = DensityUtils.dpToPx(15.0F);
                holder.cartView.setVisibility(View.VISIBLE);
                holder.emptyImage.setVisibility(View.GONE);

                if (!TextUtils.isEmpty(voucherInfo.sellInfo)) {
                    holder.sellStatusView.setVisibility(View.VISIBLE);
                    holder.sellStatusView.setText(voucherInfo.sellInfo);
                } else {
                    holder.sellStatusView.setVisibility(View.GONE);
                }

                // The cart listener is only set in this branch; in the other branches the cart
                // view is GONE, so a listener left from an earlier binding cannot be tapped.
                holder.cartView.setOnClickListener(v -> onCartIconClick(holder, voucherInfo, v));
                holder.priceView.setTextColor(context.getResources().getColor(R.color.dm_main));
                holder.background.setBackgroundResource(R.drawable.voucher_frame_new);
            } else {
                layoutParams.rightMargin = DensityUtils.dpToPx(10.0F);
                holder.cartView.setVisibility(View.GONE);
                holder.sellStatusView.setVisibility(View.GONE);
                holder.emptyImage.setVisibility(View.VISIBLE);
                holder.emptyImage.setImageResource(R.drawable.label_empty);
                holder.priceView.setTextColor(context.getResources().getColor(R.color.color_999));
                holder.background.setBackgroundResource(R.drawable.voucher_frame_gray_new);
            }
        } else {
            layoutParams.rightMargin = DensityUtils.dpToPx(10.0F);
            holder.cartView.setVisibility(View.GONE);
            holder.sellStatusView.setVisibility(View.GONE);
            holder.emptyImage.setVisibility(View.VISIBLE);
            holder.emptyImage.setImageResource(R.drawable.label_out);
            holder.priceView.setTextColor(context.getResources().getColor(R.color.color_999));
            holder.background.setBackgroundResource(R.drawable.voucher_frame_gray_new);
        }
    }

    private void openVoucherDetail(VoucherInfo voucherInfo, View v) {
        if (dealVenue != null) {
            // The extras carry the venue id, the voucher id as a string and a type of 3.
            Intent intent = new Intent(context, VoucherMainDetailActivity.class);
            intent.putExtra("businessId", dealVenue.getId());
            intent.putExtra("mVoucherId", String.valueOf(voucherInfo.id));
            intent.putExtra("type", 3);
            context.startActivity(intent);

            // The tracking label joins id and name with a dash, so id 42 named "Lunch" gives
            // "42-Lunch"; the name goes through TrackingUtils.safeText first.
            String voucherShowName = String.valueOf(voucherInfo.id) + "-" + TrackingUtils.safeText(voucherInfo.voucherName);
            TrackingUtils.trackClick(context, "click-biz-voucher", dealVenue, voucherShowName);
        }
    }

    // Passes the cart icon's window position on to the add-to-cart request.
    private void onCartIconClick(VoucherViewHolder holder, VoucherInfo voucherInfo, View v) {
        // getLocationInWindow fills the icon's top-left corner in window coordinates; these are
        // handed to listener.onScrolled if the add succeeds.
        int[] location = new int[2];
        holder.cartView.getLocationInWindow(location);
        int x = location[0];
        int y = location[1];
        addToCart(voucherInfo, x, y);
    }

    private void addToCart(VoucherInfo voucherInfo, int x, int y) {
        if (voucherInfo == null || requesting) {
            return;
        }

        // Set before the request goes out so that rapid repeated taps are dropped by the check
        // above.
        requesting = true;

        if (listener != null) {
            listener.onSelected("");
        }

        AlbumRequest request = new AlbumRequest(context);
        // Adds a quantity of 1 of the voucher, identified by its id as a string.
        request.addToCart(String.valueOf(voucherInfo.id), 1, new ApiCallback() {
            @Override
            public void onProgress(float progress) {
            }

            public void onError(Object error) {
                requesting = false;
            }

            @Override
            public void onError(Object resultObj, Object extra) {
                // The flag is cleared right away, and the failure handling is posted to the main
                // looper because it touches the listener and shows a toast, whatever thread the
                // callback arrives on.
                requesting = false;
                Handler handler = new Handler(Looper.getMainLooper());
                handler.post(() -> showAddFailure());
            }

            // Reached through handleResult on the main thread; it does not clear requesting, which
            // onResult has already done.
            public void onSuccess(Object resultObj, Object extra) {
                if (listener != null) {
                    listener.onDismissed();
                }

                boolean res = false;
                // This default text is shown unless the server reports success. A
                // LocalDetailResponse that is not successful replaces it with its own non-empty tips.
                String tips = "加入购物车失败！";

                // A result that is not a LocalDetailResponse leaves res false and shows the
                // default failure text.
                if (resultObj instanceof LocalDetailResponse) {
                    LocalDetailResponse response = (LocalDetailResponse) resultObj;
                    // On success, no toast is shown: the listener gets the icon position and the
                    // cart is flagged for refresh.
                    if (response.getResponseData() != null && response.getResponseData().isSuccess()) {
                        res = true;
                        if (listener != null) {
                            listener.onScrolled(x, y);
                        }
                        CartManager.getInstance().setNeedRefresh(true);
                    } else if (!TextUtils.isEmpty(response.getTips())) {
                        tips = response.getTips();
                    }
                }

                if (!res) {
                    ToastUtils.showToast(tips);
                }
            }

            @Override
            public void onResult(Object resultObj, Object extra) {
                // Cleared before the result is posted, so a new cart tap can start before this
                // result's toast or listener call has run.
                requesting = false;
                Handler handler = new Handler(Looper.getMainLooper());
                handler.post(() -> handleResult(resultObj, extra));
            }

            private void showAddFailure() {
                if (listener != null) {
                    listener.onDismissed();
                }
                ToastUtils.showToast("加入购物车失败！");
            }

            // Forwards to onSuccess so every result, successful or not, shares the same response
            // handling.
            private void handleResult(Object resultObj, Object extra) {
                onSuccess(resultObj, extra);
            }
        }, null);

        // Tracked as soon as the request is dispatched, whatever its outcome, and only when a
        // venue is set.
        if (dealVenue != null) {
            TrackingUtils.trackClick(context, "add-to-cart", dealVenue, String.valueOf(voucherInfo.id), "Local Biz Detail");
        }
    }

    /**
     * Protected, so a subclass can supply a different layout, which must contain the same view ids
     * that VoucherViewHolder looks up.
     */
    protected int getItemLayoutId() {
        return R.layout.business_voucher_item;
    }

    public class VoucherViewHolder extends RecyclerView.ViewHolder {

        final View background;
        final TextView nameView;
        final TextView descView;
        final TextView priceView;
        final StrikeThroughTextView valueView;
        final LinearLayout rightLayout;
        final View cartView;
        final TextView sellStatusView;
        final ImageView emptyImage;

        VoucherViewHolder(View itemView) {
            super(itemView);
            background = itemView.findViewById(R.id.layout_bg);
            nameView = itemView.findViewById(R.id.item_name);
            descView = itemView.findViewById(R.id.item_desc);
            priceView = itemView.findViewById(R.id.voucher_price);
            valueView = itemView.findViewById(R.id.voucher_value);
            rightLayout = itemView.findViewById(R.id.layout_right);
            cartView = itemView.findViewById(R.id.voucher_shoppingcar);
            sellStatusView = itemView.findViewById(R.id.text_sell_status);
            emptyImage = itemView.findViewById(R.id.image_empty);
        }
    }
}
