package adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A list/grid adapter over a list of items. Subclasses build each row in getView(position,
 * convertView) and may inflate their layouts with inflate(layoutId); resource is whatever layout
 * or mode id the subclass was given.
 */
public abstract class BaseListAdapter<T> extends BaseAdapter {
    protected Context context;
    protected int resource;
    protected List<T> items = new ArrayList<>();
    protected LayoutInflater inflater;

    public BaseListAdapter(Context context, int resource) {
        this.context = context;
        this.resource = resource;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public T getItem(int position) {
        return items == null || position < 0 || position >= items.size() ? null : items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return getView(position, convertView);
    }

    /** Builds (or rebinds convertView to) the row at position. */
    protected abstract View getView(int position, View convertView);

    protected View inflate(int layoutId) {
        return inflater.inflate(layoutId, null, false);
    }

    public List<T> getItems() {
        return items;
    }

    public void setItems(List<T> items) {
        this.items = items == null ? new ArrayList<>() : items;
        notifyDataSetChanged();
    }

    public void clear() {
        if (items != null) items.clear();
        notifyDataSetChanged();
    }
}
