package deals;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import ca.com.belvonor.android.R;

import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.DealInfo2;
import com.mb.library.ui.adapter.BaseAdapter;

import java.util.List;

import app.image.ImageUrls;

/**
 * List rows of a category's deal ranking (the ListView twin of the chart's RecyclerView adapter
 * com.draleren.expressnews.rank.RankListAdapter, with the same deal row): rank number (the first
 * ten on the highlighted badge), picture, price and title, store. The caller's list is kept, so
 * notifyDataSetChanged shows its later changes. Every row uses item_rank_list.
 */
public class RankListAdapter extends BaseAdapter<DealInfo2> {

    public RankListAdapter(Context context, int textViewResourceId, List<DealInfo2> deals) {
        super(context, R.layout.item_rank_list);
        mDatas = deals;
    }

    static class ViewHolder {
        ImageView picView;
        TextView titleText;
        TextView storeText;
        TextView rankText;
    }

    @Override
    protected Object setUpView(View view) {
        ViewHolder holder = new ViewHolder();
        holder.picView = view.findViewById(R.id.imgPic);
        holder.titleText = view.findViewById(R.id.txtTitle);
        holder.storeText = view.findViewById(R.id.txtStore);
        holder.rankText = view.findViewById(R.id.txt_rank);
        // Deal rows have no sp price block, award icon or more link.
        view.findViewById(R.id.llPrice).setVisibility(View.GONE);
        view.findViewById(R.id.txtPrice).setVisibility(View.GONE);
        view.findViewById(R.id.txtOriginalPrice).setVisibility(View.GONE);
        view.findViewById(R.id.imgAward).setVisibility(View.GONE);
        view.findViewById(R.id.txtMore).setVisibility(View.GONE);
        return holder;
    }

    @Override
    public View getView(int position, View convertView, android.view.ViewGroup parent) {
        View view = super.getView(position, convertView, parent);
        ViewHolder holder = (ViewHolder) view.getTag();
        holder.rankText.setText(String.valueOf(position + 1));
        holder.rankText.setBackgroundResource(position <= 9 ? R.drawable.ic_sort_a : R.drawable.ic_sort_b);
        return view;
    }

    @Override
    protected void setViewData(Object viewHolder, Object data) {
        ViewHolder holder = (ViewHolder) viewHolder;
        DealInfo2 deal = (DealInfo2) data;
        if (deal == null) {
            return;
        }
        // Title prefix, then titleEx (or else the price), then the title.
        SpannableStringBuilder title = new SpannableStringBuilder();
        if (!TextUtils.isEmpty(deal.titlePrefix)) {
            title.append(deal.titlePrefix);
            if (!deal.titlePrefix.endsWith("：")) {
                title.append("：");
            }
        }
        String price = !TextUtils.isEmpty(deal.titleEx) ? deal.titleEx : deal.price;
        if (!TextUtils.isEmpty(price)) {
            title.append(price);
            if (!TextUtils.isEmpty(deal.title)) {
                title.append(" ");
            }
        }
        if (!TextUtils.isEmpty(deal.title)) {
            title.append(deal.title);
        }
        holder.titleText.setText(title);
        holder.storeText.setText(deal.store);
        mImageLoader.displayImage(ImageUrls.getThumbnailUrl(deal.imgUrl, 320, 2), holder.picView, options);
    }
}
