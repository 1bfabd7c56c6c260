package com.draleren.expressnews.pribenex.detail;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.CalleTo.CalleTo.ProtocalProcess.Model.Product.SimpleProduct;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.bumptech.glide.Glide;
import com.draleren.expressnews.pribenex.compose.editphoto.addtip.adapter.HotTagSubAdapter;

import app.deeplink.DeepLinkRouter;
import ca.com.belvonor.android.R;

/**
 * The products a post links to ("buy" links): picture, title, store and price. A tap is reported
 * to the tracker listener and opens the product: a warehouse product's detail page, else its buy
 * link.
 */
public class BuyLinksAdapter extends HotTagSubAdapter<SimpleProduct> {

    private final String pageName;
    private final String sourceName;
    private final String postId;

    public BuyLinksAdapter(Context context, String pageName, String sourceName, String postId) {
        super(context, new LinearLayoutHelper());
        this.pageName = pageName;
        this.sourceName = sourceName;
        this.postId = postId;
    }

    public void setTitleVisible(boolean visible) {
        setShowTitle(visible);
    }

    @Override
    protected void bindItem(Object item, HotTagViewHolder holder) {
        SimpleProduct product = (SimpleProduct) item;
        String title = !TextUtils.isEmpty(product.getTitleEx()) ? product.getTitleEx() : product.getTitle();
        bindTag(null, title, 0, null, R.drawable.deal_placeholder, holder);
        if (holder.imageView != null) {
            Glide.with(context).load(product.getImageUrl()).placeholder(R.drawable.deal_placeholder).into(holder.imageView);
        }
        if (holder.subtitleView != null) {
            String line = product.getPrice() != null ? product.getPrice() : "";
            if (!TextUtils.isEmpty(product.getStoreName())) {
                line = TextUtils.isEmpty(line) ? product.getStoreName() : line + "  " + product.getStoreName();
            }
            holder.subtitleView.setVisibility(TextUtils.isEmpty(line) ? View.GONE : View.VISIBLE);
            holder.subtitleView.setText(line);
        }
    }

    @Override
    protected void onItemClicked(int index, Object item, View view) {
        super.onItemClicked(index, item, view);
        openProduct((SimpleProduct) item);
    }

    private void openProduct(SimpleProduct product) {
        if ("4".equals(product.getType()) && product.isWareHouseSp()) {
            Bundle bundle = new Bundle();
            bundle.putString("fromPage", pageName);
            bundle.putString("rip", sourceName);
            bundle.putString("res_id", postId);
            DeepLinkRouter.openSpDetailWithBundle(context, product.getSpId(), bundle);
        } else if (!TextUtils.isEmpty(product.getBuyUrl())) {
            DeepLinkRouter.openUrlFallbackSimple(product.getBuyUrl(), context);
        }
    }
}
