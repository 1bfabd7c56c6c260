/*
 * Renders a list of LocalCity rows, each with a city name and a selection icon, using the
 * inherited items field as its data. getView reuses a row and its holder through the view tag,
 * builds them with createViewHolder on first use, sets the divider, then fills the row with
 * bindViewHolder. The name language and the selected mark are read from AppSettings on every bind,
 * so a change there shows once the list is redrawn.
 */
package com.draleren.expressnews.more.debug;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import ca.com.belvonor.android.R;

import com.CalleTo.CalleTo.ProtocalProcess.Model.local.LocalCity;
import com.draleren.expressnews.more.set.AppSettings;

import java.util.List;

import adapter.BaseListAdapter;

public class LocalCategoryAdapter extends BaseListAdapter<LocalCity> {

    public LocalCategoryAdapter(Context context, int layoutId, List<LocalCity> items) {
        super(context, layoutId);
        this.items = items;
    }

    class LocalCategoryViewHolder {
        TextView nameText;
        ImageView selectIcon;
        View dividerLine;
    }

    @Override
    public View getView(int position, View convertView) {
        LocalCategoryViewHolder holder;
        if (convertView == null) {
            convertView = inflate(R.layout.news_list_item_base_layout);
            holder = (LocalCategoryViewHolder) createViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (LocalCategoryViewHolder) convertView.getTag();
        }
        // Only the last row hides its divider. With three items, position 2 hides it and positions
        // 0 and 1 show it. Both branches are needed because recycled rows keep their earlier
        // visibility.
        if (position == items.size()-1){
            holder.dividerLine.setVisibility(View.GONE);
        }else {
            holder.dividerLine.setVisibility(View.VISIBLE);
        }
        // If binding fails, the error is printed and the row is still returned, with whatever the
        // holder showed before.
        try {
            bindViewHolder(holder, items.get(position));
        } catch (Exception e){
            e.printStackTrace();
        }

        return convertView;
    }

    /**
     * Only the list reference is replaced; nothing here asks the list to redraw.
     */
    public void setItems(List<LocalCity> items) {
        this.items = items;
    }

    protected Object createViewHolder(View view) {
        LocalCategoryViewHolder holder = new LocalCategoryViewHolder();
        holder.nameText = view.findViewById(R.id.item_name);

        holder.selectIcon = view.findViewById(R.id.select_icon);
        holder.dividerLine = view.findViewById(R.id.rank_item_line);
        return holder;
    }

    protected void bindViewHolder(Object holder, Object data) {
        LocalCategoryViewHolder hd = (LocalCategoryViewHolder)holder;
        LocalCity localCity = (LocalCity)data;
        // The name comes from getName when the news channel setting is on, and from getNameEn
        // otherwise.
        boolean enNews = AppSettings.isNewsChannelEnabled(context);
        hd.nameText.setText(enNews ? localCity.getName() : localCity.getNameEn());
        LocalCity city = AppSettings.getUserSetCity(context);
        // A row is marked selected only when the saved city exists, has a non-empty id, and that
        // id equals this row's id. Every other case clears the mark, which matters for recycled
        // rows.
        if(city != null && !TextUtils.isEmpty(city.getId()) && city.getId().equals(localCity.getId())){
            hd.selectIcon.setSelected(true);
        }else {
            hd.selectIcon.setSelected(false);
        }
    }
}
