/*
 * Displays a venue's vouchers as rows in a vlayout DelegateAdapter, each showing image, name,
 * description, price and a sale status chosen from state and sku. Callers supply items, and
 * optionally the DealVenue and a SelectionListener, through setters before binding; without a
 * DealVenue, row taps open nothing and no tracking is sent. Tapping a row opens
 * VoucherMainDetailActivity. Tapping the cart icon records the icon's window position and sends an
 * add-to-cart request; addingToCart lets only one request run at a time, and the listener is told
 * when the request starts and when it finishes.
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
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import ca.com.belvonor.android.R;

import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.DealVenue;
import com.CalleTo.CalleTo.ProtocalProcess.Model.local.VoucherInfo;
import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.mb.library.ui.widget.StrikeThroughTextView;
import com.mb.library.utils.ScreenUtils;
import com.draleren.expressnews.local.venue.voucher.VoucherMainDetailActivity;
import com.draleren.expressnews.utils.ToastUtils;

import java.util.ArrayList;

import net.ApiCallback;

import app.response.AlbumRequest;
import app.response.CartManager;
import app.response.LocalDetailResponse;

import app.image.GlideImageLoader;
import app.image.ImageUrls;

import deal.venue.widget.SelectionListener;
import deal.venue.widget.TrackingUtils;

public class BusinessDiscountAdapter extends DelegateAdapter.Adapter<RecyclerView.ViewHolder> {

    private final Context context;
    private SelectionListener listener;
    /**
     * Replaced as a whole by setItems; a null list makes getItemCount report zero rows.
     */
    private ArrayList<VoucherInfo> items = new ArrayList<>();
    private boolean addingToCart = false;
    /**
     * Needed for row taps and tracking: while it is null, openVoucherDetail does nothing and
     * addToCart sends no tracking event.
     */
    private DealVenue dealVenue;
    /**
     * Built once in the constructor and shared by every bind: the deal placeholder for loading,
     * error and null URLs, plus corners rounded by 4dp converted to pixels.
     */
    private final com.bumptech.glide.request.RequestOptions requestOptions;

    public BusinessDiscountAdapter(Context context) {
        this.context = context;
        //加载图片设置
        requestOptions = new com.bumptech.glide.request.RequestOptions()
                .placeholder(R.drawable.deal_placeholder)
                .error(R.drawable.deal_placeholder)
                .fallback(R.drawable.deal_placeholder)
                .transform(new RoundedCorners(ScreenUtils.dpToPx(context, 4.0F)));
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

    /**
     * 返回数据项的数量。
     *
     * @return item数量
     */
    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }

    /**
     * 绑定RecyclerView项与我们的数据。
     *
     * @param holder 显示的ViewHolder
     * @param position Item的位置
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder creates only VoucherViewHolder, whatever the
        // view type.
        bindVoucher((VoucherViewHolder) holder, position);
    }

    /**
     * 为RecyclerView创建新的ViewHolder。
     *
     * @param viewGroup ViewHolder将填充到的ViewGroup
     * @param viewType View类型
     *
     * @return 视图持有者。
     */
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {

        final LayoutInflater inflater = LayoutInflater.from(context);

        final View view = inflater.inflate(getItemLayoutId(), viewGroup, false);

        return new VoucherViewHolder(view);
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return null;
    }

    private int getItemLayoutId() {
        return R.layout.business_discount_item;
    }

    public class VoucherViewHolder extends RecyclerView.ViewHolder {

        final View itemLayout;
        final ImageView iconView;
        final TextView nameView;
        final TextView descView;
        final TextView priceView;
        final StrikeThroughTextView valueView;
        final View shoppingCartView;
        final TextView sellStatusView;

        VoucherViewHolder(View view) {
            super(view);

            itemLayout = view.findViewById(R.id.item_layout);
            iconView = view.findViewById(R.id.item_icon);
            nameView = view.findViewById(R.id.item_name);
            descView = view.findViewById(R.id.item_desc);
            priceView = view.findViewById(R.id.voucher_price);
            valueView = view.findViewById(R.id.voucher_value);
            shoppingCartView = view.findViewById(R.id.voucher_shoppingcar);
            sellStatusView = view.findViewById(R.id.text_sell_status);

        }
    }

    /**
     * The detail screen gets the venue id as "businessId", the voucher id as a string and a type
     * of 4. The tracking label joins id and name, e.g. id 42 gives "42-" followed by the safeText
     * form of the name.
     */
    private void openVoucherDetail(VoucherInfo voucherInfo, View v) {
        if (dealVenue != null) {
            Intent intent = new Intent(context, VoucherMainDetailActivity.class);
            intent.putExtra("businessId", this.dealVenue.getId());
            intent.putExtra("mVoucherId", String.valueOf(voucherInfo.id));
            intent.putExtra("type", 4);
            context.startActivity(intent);
            String voucherId = String.valueOf(voucherInfo.id) + "-" + TrackingUtils.safeText(voucherInfo.voucherName);
            TrackingUtils.trackClick(context, "click-biz-voucher", dealVenue, voucherId);
        }
    }

    private void onAddToCartClick(VoucherViewHolder holder, VoucherInfo voucherInfo, View v) {
        // The cart icon's top-left position in the window is captured at tap time and handed
        // through addToCart to listener.onScrolled once the server reports success.
        int[] xy = new int[2];
        holder.shoppingCartView.getLocationInWindow(xy);
        addToCart(voucherInfo, xy[0], xy[1]);
    }

    private void bindVoucher(VoucherViewHolder holder, int position) {

        final VoucherInfo voucherInfo = items.get(position);

        if (voucherInfo == null) {
            return;
        }

        // Listeners are reset on every bind because a recycled holder would otherwise keep the
        // lambda, and with it the voucher, of its previous row.
        holder.itemLayout.setOnClickListener(v -> openVoucherDetail(voucherInfo, v));

        String imgUrl = ImageUrls.getCroppedUrl(voucherInfo.imageUrl, 320, 1);
        GlideImageLoader.loadIntoContextWithRequest(context, holder.iconView, imgUrl, requestOptions);

        // Each optional text field follows the same rule: it is shown with its text when
        // non-empty, otherwise it is GONE so it takes no space.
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

        // Every branch sets cart visibility, status visibility and price colour, so a recycled row
        // does not carry over another voucher's status. Only the in-stock case attaches a cart
        // click listener; the other two cases hide that view.
        if (voucherInfo.state == 1){
            if (voucherInfo.sku > 0){
                //a)有货，显示购物车icon；sellInfo不为空时显示sellInfo
                holder.shoppingCartView.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(voucherInfo.sellInfo)) {
                    holder.sellStatusView.setVisibility(View.VISIBLE);
                    holder.sellStatusView.setText(voucherInfo.sellInfo);
                    holder.sellStatusView.setTextSize(12f);
                }else {
                    holder.sellStatusView.setVisibility(View.GONE);
                }

                holder.shoppingCartView.setOnClickListener(v -> onAddToCartClick(holder, voucherInfo, v));

                holder.priceView.setTextColor(context.getResources().getColor(R.color.dm_main));
            }else {
                //b)无货 展示‘已售空’
                holder.shoppingCartView.setVisibility(View.GONE);
                holder.sellStatusView.setVisibility(View.VISIBLE);
                holder.sellStatusView.setText("已售空");
                holder.sellStatusView.setTextSize(13f);

                holder.priceView.setTextColor(context.getResources().getColor(R.color.color_999));
            }
        }else {
            //c)state不为1 展示已下架，同时价格置灰
            holder.shoppingCartView.setVisibility(View.GONE);
            holder.sellStatusView.setVisibility(View.VISIBLE);
            holder.sellStatusView.setText("已下架");
            holder.sellStatusView.setTextSize(13f);

            holder.priceView.setTextColor(context.getResources().getColor(R.color.color_999));
        }
    }

    /**
     * The addingToCart flag blocks repeat taps. It is set before the request and cleared in the
     * result, cancelled, failure and error callbacks.
     */
    private void addToCart(VoucherInfo voucherInfo, int x, int y) {

        if (voucherInfo == null) {
            return;
        }

        if (addingToCart) {
            return;
        }

        addingToCart = true;

        // onSelected("") is sent before the request. onResult and both error paths later send
        // onDismissed, but onRequestCancelled only clears the flag.
        if (listener != null) {
            listener.onSelected("");
        }

        AlbumRequest request = new AlbumRequest(context);

        // Asks for a quantity of 1, using the voucher id converted to a string.
        request.addToCart(String.valueOf(voucherInfo.id), 1, new ApiCallback() {
            @Override
            public void onResult(Object obj, Object param) {
                addingToCart = false;
                if (listener != null) {
                    listener.onDismissed();
                }

                boolean succeeded = false;
                // This default message is shown when the response is not a LocalDetailResponse. For
                // an unsuccessful LocalDetailResponse, the server's non-empty tips replace it.
                String errorMessage = "加入购物车失败！";

                if (obj instanceof LocalDetailResponse) {
                    LocalDetailResponse response = (LocalDetailResponse) obj;
                    // Success needs both non-null response data and isSuccess. It then reports the
                    // icon coordinates, marks the cart for refresh in CartManager and skips the
                    // toast.
                    if (response.getResponseData() != null && response.getResponseData().isSuccess()) {
                        if (listener != null) {
                            listener.onScrolled(x, y);
                        }
                        CartManager.getInstance().setNeedRefresh(true);
                        succeeded = true;
                    }else if (!TextUtils.isEmpty(response.getTips())) {
                        errorMessage = response.getTips();
                    }
                }

                if (!succeeded) {
                    ToastUtils.showToast(errorMessage);
                }
            }

            public void onRequestCancelled(Object param) {
                addingToCart = false;
            }

            @Override
            public void onError(Object obj, Object param) {
                addingToCart = false;
                // Failure handling is posted to the main looper so that the listener and the toast
                // run on the UI thread. callbackFailure ignores obj and always shows the fixed
                // message.
                Handler handler = new Handler(Looper.getMainLooper());
                handler.post(() -> callbackFailure());

            }

            private void callbackFailure() {
                if (listener != null) {
                    listener.onDismissed();
                }
                ToastUtils.showToast("加入购物车失败！");
            }


            @Override
            public void onProgress(float progress) {
            }

            public void onRequestError(Object obj, Object param) {
                addingToCart = false;
                Handler handler = new Handler(Looper.getMainLooper());
                // Request errors are posted the same way but routed into onResult, so the toast
                // text depends on obj as described there.
                handler.post(() -> callbackError(obj, param));
            }

            private void callbackError(Object obj, Object param) {
                // Errors reuse the success handling. An error object that is a LocalDetailResponse
                // shows its tips; anything else shows the default message.
                onResult(obj, param);
            }
        }, null);
        // Tracking fires as soon as the request is sent, not when it succeeds. It counts each tap
        // that passes the guard, even if the add later fails.
        if (dealVenue != null) {
            TrackingUtils.trackClick(context, "add-to-cart", dealVenue, String.valueOf(voucherInfo.id), "Local Biz Detail");
        }
    }

}
