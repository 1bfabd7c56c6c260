package com.draleren.expressnews.user;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.CalleTo.CalleTo.ProtocalProcess.Model.local.LocalCity;
import com.draleren.expressnews.more.set.AppSettings;

import java.util.List;

/** The cities of the debug city list: name (English name), the one set by the user marked with ✓. */
public class AllCityListAdapter extends ArrayAdapter<LocalCity> {

    public AllCityListAdapter(Context context, int resource, List<LocalCity> cities) {
        super(context, resource == 0 ? android.R.layout.simple_list_item_1 : resource, cities);
    }

    /** The activity swaps in the list of the latest response. */
    public void setData(List<LocalCity> cities) {
        setNotifyOnChange(false);
        clear();
        addAll(cities);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = super.getView(position, convertView, parent);
        LocalCity city = getItem(position);
        LocalCity selected = AppSettings.getUserSetCity(getContext());
        String name = city.getName() + (TextUtils.isEmpty(city.getNameEn()) ? "" : " (" + city.getNameEn() + ")");
        if (selected != null && TextUtils.equals(selected.getId(), city.getId())) {
            name = "✓ " + name;
        }
        ((TextView) view.findViewById(android.R.id.text1)).setText(name);
        return view;
    }
}
