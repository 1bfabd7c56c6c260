/*
 * Binds a list of service tags into rows, each showing a Glide-loaded icon, the tag name and a
 * divider. It extends the vlayout DelegateAdapter but also works on a plain RecyclerView, as
 * BusinessServiceListActivity uses it. The list is supplied through setItems and read directly by
 * getItemCount and onBindViewHolder.
 */
package com.draleren.expressnews.local.venue;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import ca.com.belvonor.android.R;

import com.CalleTo.CalleTo.ProtocalProcess.Model.local.ServiceTag;
import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.bumptech.glide.Glide;

import java.util.ArrayList;

public class BusinessServiceListAdapter extends DelegateAdapter.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private ArrayList<ServiceTag> items = new ArrayList<>();
    /**
     * Shared by every row: a light placeholder while loading and on error, normal priority, and
     * centre cropping to fill the icon view.
     */
    private com.bumptech.glide.request.RequestOptions requestOptions;

    public BusinessServiceListAdapter(Context context) {
        this.context = context;
        this.requestOptions = new com.bumptech.glide.request.RequestOptions()
                .placeholder(R.drawable.image_placeholder_f6f5f4)
                .error(R.drawable.image_placeholder_f6f5f4)
                .priority(com.bumptech.glide.Priority.NORMAL)
                .centerCrop();
    }

    public void setItems(ArrayList<ServiceTag> items) {
        this.items = items;
    }

    /**
     * 返回数据项目的数量。
     *
     * @return item数量
     */
    @Override
    public int getItemCount() {
        // A null list reads as zero rows, so the adapter does not depend on the activity's empty
        // check alone.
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
        ServiceTag item = items.get(position);
        // The cast holds because onCreateViewHolder creates only ServiceItemViewHolder.
        ServiceItemViewHolder viewHolder = (ServiceItemViewHolder) holder;
        Glide.with(context).load(item.tagImageUrl).apply(requestOptions).into(viewHolder.iconView);
        viewHolder.nameView.setText(item.tagName);
        // The divider is hidden only under the last row and shown explicitly otherwise, because
        // recycled holders keep their previous visibility. With 3 tags, rows 0 and 1 show it and
        // row 2 does not.
        if (position == items.size() - 1) {
            viewHolder.lineView.setVisibility(View.GONE);
        } else {
            viewHolder.lineView.setVisibility(View.VISIBLE);
        }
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
        return new ServiceItemViewHolder(view);
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return null;
    }

    private int getItemLayoutId() {
        return R.layout.view_business_service_list_item;
    }

    class ServiceItemViewHolder extends RecyclerView.ViewHolder {
        final ImageView iconView;
        final TextView nameView;
        final View lineView;

        ServiceItemViewHolder(View view) {
            super(view);
            iconView = view.findViewById(R.id.item_icon);
            nameView = view.findViewById(R.id.text_name);
            lineView = view.findViewById(R.id.view_line);
        }
    }

}
