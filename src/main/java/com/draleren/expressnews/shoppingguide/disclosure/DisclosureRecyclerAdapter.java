package com.draleren.expressnews.shoppingguide.disclosure;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.CalleTo.CalleTo.ProtocalProcess.Model.Disclosure.DisclosureDetail;
import com.alibaba.android.vlayout.DelegateAdapter;
import com.bumptech.glide.Glide;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.GridLayoutHelper;

import java.util.List;

import app.disclosure.DisclosureInfo;
import app.image.ImageUrls;
import ca.com.belvonor.android.R;

/**
 * Cards of disclosures (image, title, price line, author). Rows are DisclosureInfo (home list,
 * search) or DisclosureDetail (the header's blockbuster strip). Works as a plain RecyclerView
 * adapter and as a vlayout sub-adapter (setLayoutHelper / setColumnCount). A click reports the
 * row position through an AdapterView.OnItemClickListener (parent null).
 */
public class DisclosureRecyclerAdapter extends DelegateAdapter.Adapter<DisclosureRecyclerAdapter.Holder> {

    private final Context context;
    private List<?> dataList;
    /** Row shown as selected (its view is activated); -1 = none. */
    private int selectedPosition = -1;
    private LayoutHelper layoutHelper;
    /** 1 = horizontal strip card (fixed width), 0 = grid card. */
    private int viewType;
    private int columnCount = 1;
    private AdapterView.OnItemClickListener onItemClickListener;

    public DisclosureRecyclerAdapter(Context context, List<?> dataList) {
        this.context = context;
        this.dataList = dataList;
    }

    public void setLayoutHelper(LayoutHelper layoutHelper) {
        this.layoutHelper = layoutHelper;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        if (layoutHelper == null) {
            layoutHelper = new GridLayoutHelper(Math.max(1, columnCount));
        }
        return layoutHelper;
    }

    public void setColumnCount(int columnCount) {
        this.columnCount = Math.max(1, columnCount);
        if (layoutHelper instanceof GridLayoutHelper) {
            ((GridLayoutHelper) layoutHelper).setSpanCount(this.columnCount);
        }
    }

    public void setData(List<?> dataList) {
        this.dataList = dataList;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }

    /** Same as setViewType: 1 shows the cards as a horizontal strip. */
    public void setDisplayMode(int displayMode) {
        setViewType(displayMode);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public int getItemCount() {
        return dataList == null ? 0 : dataList.size();
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int type) {
        View view = LayoutInflater.from(context).inflate(R.layout.home_deal_list_child_item_disclosure_layout, parent, false);
        if (viewType == 1) {
            // strip cards: about 2.5 cards per screen width
            ViewGroup.LayoutParams lp = view.getLayoutParams();
            lp.width = (int) (context.getResources().getDisplayMetrics().widthPixels / 2.5f);
            view.setLayoutParams(lp);
        } else if (columnCount > 1) {
            ViewGroup.LayoutParams lp = view.getLayoutParams();
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            view.setLayoutParams(lp);
        }
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        Object item = dataList.get(position);
        String title;
        String titleEx;
        String imgUrl;
        String author = "";
        if (item instanceof DisclosureInfo) {
            DisclosureInfo info = (DisclosureInfo) item;
            title = info.title;
            titleEx = info.titleEx;
            imgUrl = info.imgUrl;
            if (info.author != null) {
                author = info.author.getName();
            }
        } else if (item instanceof DisclosureDetail) {
            DisclosureDetail detail = (DisclosureDetail) item;
            title = detail.title;
            titleEx = detail.titleEx;
            imgUrl = detail.imgUrl;
        } else {
            title = titleEx = imgUrl = null;
        }
        if (holder.titleView != null) {
            holder.titleView.setText(title == null ? "" : title);
        }
        if (holder.titleExView != null) {
            holder.titleExView.setText(titleEx == null ? "" : titleEx);
        }
        if (holder.userNameView != null) {
            holder.userNameView.setText(author == null ? "" : author);
        }
        if (holder.imageView != null) {
            Glide.with(context).load(ImageUrls.getThumbnailUrl(imgUrl, 480, 2))
                    .placeholder(R.drawable.image_placeholder_f6f5f4).into(holder.imageView);
        }
        holder.itemView.setActivated(position == selectedPosition);
        holder.itemView.setOnClickListener(v -> {
            int pos = holder.getBindingAdapterPosition();
            if (onItemClickListener != null && pos != RecyclerView.NO_POSITION) {
                onItemClickListener.onItemClick(null, v, pos, pos);
            }
        });
    }

    static class Holder extends RecyclerView.ViewHolder {
        final ImageView imageView;
        final TextView titleView;
        final TextView titleExView;
        final TextView userNameView;

        Holder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.disclosure_img);
            titleView = itemView.findViewById(R.id.disclosure_title);
            titleExView = itemView.findViewById(R.id.disclosure_titleex);
            userNameView = itemView.findViewById(R.id.user_name);
        }
    }
}
