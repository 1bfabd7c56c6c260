package com.draleren.expressnews.home.viewholder;

import android.content.Context;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import ca.com.belvonor.android.R;

import app.deeplink.DeepLinkRouter;
import app.discover.SpItem;
import app.image.GlideImageLoader;
import app.image.ImageUrls;

import com.CalleTo.CalleTo.ProtocalProcess.Model.Others.DmAdGroupItem;

import java.util.ArrayList;

import scheme.Scheme;

/**
 * Base of the product strips of a feed's product-subject slot: holds the slot's products and where
 * the slot sits (slot number, show type, category, page) and binds one product cell. A tap on a
 * product goes to the strip's listener; "more" goes to the listener or, without one, opens the
 * slot's scheme.
 */
public abstract class BaseSpSubjectItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    protected final Context context;
    protected final LayoutInflater inflater;
    protected ArrayList<DmAdGroupItem> items = new ArrayList<>();
    protected Scheme scheme;
    protected int adSlotNum;
    protected String slotShowType;
    protected String categoryId;
    protected String fromPage;
    protected SpItemListener listener;

    public BaseSpSubjectItemAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    public void setData(ArrayList<DmAdGroupItem> data) {
        this.items = data == null ? new ArrayList<>() : data;
        notifyDataSetChanged();
    }

    public void setScheme(Scheme scheme) {
        this.scheme = scheme;
    }

    public void setSlotInfo(int adSlotNum, String slotShowType) {
        this.adSlotNum = adSlotNum;
        this.slotShowType = slotShowType;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public void setFromPage(String fromPage) {
        this.fromPage = fromPage;
    }

    public void setOnDealSpClickListener(SpItemListener listener) {
        this.listener = listener;
    }

    /** Shows the product of item in holder; a tap reports position and item to the listener. */
    protected void bindProductViewHolder(int position, DmAdGroupItem item, ProductViewHolder holder) {
        SpItem sp = item == null ? null : item.spEntity;
        if (sp != null) {
            if (holder.title != null) holder.title.setText(sp.getDisplayTitle());
            if (holder.price != null) holder.price.setText(sp.discountPrice);
            if (holder.originalPrice != null) {
                boolean show = !TextUtils.isEmpty(sp.originalPrice) && !TextUtils.equals(sp.originalPrice, sp.discountPrice);
                holder.originalPrice.setVisibility(show ? View.VISIBLE : View.GONE);
                holder.originalPrice.setText(sp.originalPrice);
                holder.originalPrice.setPaintFlags(holder.originalPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            }
            if (holder.store != null) holder.store.setText(sp.storeName);
            if (holder.image != null) {
                GlideImageLoader.loadIntoContext(context, R.drawable.deal_placeholder, holder.image, ImageUrls.getCroppedUrl(sp.imgUrl, 320, 2));
            }
        }
        holder.itemView.setOnClickListener(v -> {
            if (listener != null) listener.onItemClick(position, item);
        });
    }

    /** The "more" cell: the listener's onMoreClick, or the slot's page when no listener is set. */
    protected void onViewMore() {
        if (listener != null) {
            listener.onMoreClick();
        } else if (scheme != null) {
            Bundle extras = new Bundle();
            extras.putString("fromPage", fromPage);
            DeepLinkRouter.openSchemeWithBundle(context, scheme, extras);
        }
    }
}
