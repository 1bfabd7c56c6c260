package com.draleren.expressnews.rank;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.Deal;
import ca.com.belvonor.android.R;
import com.mb.library.ui.adapter.BaseAdapter;

import java.util.List;

/**
 * Cells of a ranking block's deal grid: the deal's picture, title and price. The resource argument is the caller's
 * (0 in the rank home); the cell layout is always rank_home_grid_item.
 */
public class RankHomeAdapter extends BaseAdapter<Deal> {

    public RankHomeAdapter(Context context, int textViewResourceId, List<Deal> deals) {
        super(context, R.layout.rank_home_grid_item);
        mDatas = deals;
    }

    static class Holder {
        ImageView image;
        TextView title;
        TextView price;
    }

    @Override
    protected Object setUpView(View view) {
        Holder holder = new Holder();
        holder.image = view.findViewById(R.id.rank_deal_image);
        holder.title = view.findViewById(R.id.rank_deal_title);
        holder.price = view.findViewById(R.id.rank_deal_price);
        return holder;
    }

    @Override
    protected void setViewData(Object viewHolder, Object data) {
        Holder holder = (Holder) viewHolder;
        Deal deal = (Deal) data;
        mImageLoader.displayImage(deal.imgUrl, holder.image, options);
        holder.title.setText(deal.title);
        holder.price.setText(deal.price);
    }
}
