package com.draleren.expressnews.pribenex.compose.post.geoAddress;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import ca.com.belvonor.android.R;

import com.CalleTo.CalleTo.ProtocalProcess.Model.PribeNex.GeoAddressInfo;
import com.alibaba.android.vlayout.LayoutHelper;
import com.mb.library.ui.adapter.BaseSubAdapter;
import com.draleren.expressnews.pribenex.detail.LocationViewHolder;

import model.HistoryTagItem;

/**
 * A section of places in a vlayout list: an optional title row (the header's text), then one row per place
 * (name and address; the chosen one checked). When location is off it shows one row that asks to turn it on
 * (tapping it goes to the open click listener) instead of the places.
 */
public class SearchAddressAdapter extends BaseSubAdapter<GeoAddressInfo> {

    protected static final int TYPE_TITLE = 24;
    protected static final int TYPE_LOCATION = 302;
    protected static final int TYPE_OPEN_LOCATION = 303;

    private HistoryTagItem header;
    private boolean titleVisible;
    private boolean locationEnabled = true;
    private View.OnClickListener openClickListener;
    private int selectIndex = -1;
    private int requestId;

    public SearchAddressAdapter(Context context, LayoutHelper layoutHelper, boolean titleVisible) {
        super(context, layoutHelper);
        this.titleVisible = titleVisible;
    }

    public void setHeader(HistoryTagItem header) {
        this.header = header;
    }

    public void setTitleVisible(boolean titleVisible) {
        this.titleVisible = titleVisible;
    }

    public void setLocationEnabled(boolean locationEnabled) {
        this.locationEnabled = locationEnabled;
    }

    public void setOpenClickListener(View.OnClickListener listener) {
        this.openClickListener = listener;
    }

    /** The place shown as chosen (its index in the data), -1 for none. */
    public void setSelectIndex(int selectIndex) {
        this.selectIndex = selectIndex;
    }

    /** The request the shown places answer (the tag of the search that brought them). */
    public void setRequestId(int requestId) {
        this.requestId = requestId;
    }

    public int getRequestId() {
        return requestId;
    }

    private boolean hasTitle() {
        return titleVisible && header != null && !TextUtils.isEmpty(header.text);
    }

    private int bodyCount() {
        if (!locationEnabled) {
            return 1;
        }
        return data != null ? data.size() : 0;
    }

    @Override
    public int getItemCount() {
        if (hidden) {
            return 0;
        }
        int body = bodyCount();
        return body == 0 ? 0 : body + (hasTitle() ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        if (hasTitle() && position == 0) {
            return TYPE_TITLE;
        }
        return locationEnabled ? TYPE_LOCATION : TYPE_OPEN_LOCATION;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_LOCATION) {
            return new LocationViewHolder(LayoutInflater.from(context).inflate(R.layout.listitem_sub_mention_item, parent, false));
        }
        TextView text = new TextView(context);
        int pad = Math.round(15 * context.getResources().getDisplayMetrics().density);
        text.setPadding(pad, pad / 2, pad, pad / 2);
        text.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        if (viewType == TYPE_TITLE) {
            text.setTextColor(Color.GRAY);
            text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        } else {
            text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            text.setText("开启定位，查看附近的位置");
        }
        return new RecyclerView.ViewHolder(text) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int viewType = getItemViewType(position);
        if (viewType == TYPE_TITLE) {
            if (holder.itemView instanceof TextView) {
                ((TextView) holder.itemView).setText(header.text);
            }
            return;
        }
        if (viewType == TYPE_OPEN_LOCATION) {
            holder.itemView.setOnClickListener(openClickListener);
            return;
        }
        final int index = position - (hasTitle() ? 1 : 0);
        if (!(holder instanceof LocationViewHolder) || data == null || index < 0 || index >= data.size()) {
            return;
        }
        final GeoAddressInfo place = data.get(index);
        LocationViewHolder row = (LocationViewHolder) holder;
        String name = !TextUtils.isEmpty(place.getDisplayName()) ? place.getDisplayName() : place.getRelationName();
        row.nameText.setText(name);
        String address = place.getRelationAddress();
        row.addressText.setText(address);
        row.addressText.setVisibility(TextUtils.isEmpty(address) ? View.GONE : View.VISIBLE);
        if (row.checkView != null) {
            row.checkView.setVisibility(index == selectIndex ? View.VISIBLE : View.GONE);
        }
        holder.itemView.setOnClickListener(v -> {
            if (trackerListener != null) {
                trackerListener.onItemClick(index);
            }
            if (onItemClickListener != null) {
                onItemClickListener.onSubItemClick(index, place);
            }
        });
    }
}
