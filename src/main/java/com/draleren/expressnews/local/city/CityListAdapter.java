/*
 * Binds LocalCity items to list rows that show a city image, the city name and up to three
 * markers: an "upcoming" label, a current-city label and a checkmark. The current-city id is read
 * once from AppSettings when the adapter is built. The checked id is pushed in through
 * setSelectedCityId. getView inflates a row only when no recycled view is given and keeps its
 * CityViewHolder in the view tag, so later calls only rebind.
 */
package com.draleren.expressnews.local.city;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ca.com.belvonor.android.R;

import com.CalleTo.CalleTo.ProtocalProcess.Model.local.LocalCity;
import com.mb.library.app.App;
import com.mb.library.utils.ScreenUtils;
import com.draleren.expressnews.more.set.AppSettings;

import java.util.List;

import app.image.GlideImageLoader;
import app.image.ImageUrls;

import adapter.BaseListAdapter;

public class CityListAdapter extends BaseListAdapter<LocalCity> {
    /**
     * An empty string means no city is checked; both ids are compared only when non-empty, so an
     * empty id never matches a city.
     */
    private String selectedCityId = "";
    private String currentCityId = "";

    CityListAdapter(Context c, int resource, List<LocalCity> beans) {
        super(c, resource);
        this.items = beans;
        // Read only here, so a current city saved after construction is not marked until a new
        // adapter is built.
        LocalCity currentCity = AppSettings.getCurrentCity(context);
        if (currentCity != null) {
            currentCityId = currentCity.getId();
        }
    }

    @Override
    protected View getView(int position, View convertView) {
        CityViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.local_change_item_layout, null);
            // The holder is built once per inflated view and kept in the tag; recycled views reuse
            // it through the else branch.
            holder = (CityViewHolder) this.createViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (CityViewHolder) convertView.getTag();
        }

        LocalCity data = this.items.get(position);
        // A failed bind is only printed, and the view is still returned, so a recycled row can
        // keep showing the previous item's content.
        try {
            this.bindViewHolder(holder, data);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return convertView;
    }

    /**
     * Takes effect on the next bind only, so callers must notify the adapter afterwards to redraw
     * the rows already shown.
     */
    public void setSelectedCityId(String cityId) {
        this.selectedCityId = cityId;
    }

    protected Object createViewHolder(View view) {
        CityViewHolder item = new CityViewHolder();
        item.cityImage = (ImageView) view.findViewById(R.id.local_change_city_img);
        int widthPixels = App.screenWidth;
        // Height is the screen width minus 200 dp; for example, width 1080 px at density 3 gives
        // 1080 - 600 = 480 px.
        int heightPixels = App.screenWidth - (int)(App.density*200);
        RelativeLayout.LayoutParams params = new  RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT ,ViewGroup.LayoutParams.MATCH_PARENT);
        params.width = widthPixels;
        params.height = heightPixels;
        item.cityImage.setLayoutParams(params);
        item.nameText = (TextView) view.findViewById(R.id.local_change_name);
        item.currentText = (TextView) view.findViewById(R.id.local_current_city);
        item.upcomingText = (TextView) view.findViewById(R.id.local_upcoming_city);
        item.checkmark = (ImageView) view.findViewById(R.id.local_checkmark);
        return item;
    }

    protected void bindViewHolder(Object holder, Object bean) {
        CityViewHolder viewHolder = (CityViewHolder) holder;
        LocalCity city = (LocalCity) bean;
        if ("upcoming".equals(city.getStatus())) {
            viewHolder.upcomingText.setVisibility(View.VISIBLE);
        } else {
            viewHolder.upcomingText.setVisibility(View.GONE);
        }

        // Must run after the upcoming check: the current city hides the upcoming label even when
        // its status is "upcoming".
        if (!TextUtils.isEmpty(currentCityId) && currentCityId.equals(city.getId())) {
            viewHolder.currentText.setVisibility(View.VISIBLE);
            viewHolder.upcomingText.setVisibility(View.GONE);
        } else {
            viewHolder.currentText.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(selectedCityId) && selectedCityId.equals(city.getId())) {
            viewHolder.checkmark.setVisibility(View.VISIBLE);
        } else {
            viewHolder.checkmark.setVisibility(View.GONE);
        }

        // The image URL is sized to the screen width; the placeholder shows until Glide loads the
        // image.
        String imageUrl = ImageUrls.buildSizedUrl(
                city.getImage(), ScreenUtils.getScreenWidth(context), 0, 3);
        GlideImageLoader.loadIntoContext(context, R.drawable.image_placeholder, viewHolder.cityImage, imageUrl);
        viewHolder.nameText.setText(city.getName());
    }

    static class CityViewHolder {
        private ImageView cityImage;
        private ImageView checkmark;
        private TextView nameText;
        private TextView currentText;
        private TextView upcomingText;
    }
}
