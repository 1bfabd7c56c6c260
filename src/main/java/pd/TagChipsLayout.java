/*
 * Builds one titled block of wrapping chips once and keeps feeding its adapter. The constructor
 * wires the adapter's click-2 callback to both listener fields, which are read at tap time, so
 * listeners set later still receive taps. setData and setShowMore both go through refresh, which
 * rebuilds the shown list from the stored items plus, when asked, the marker item. createView
 * caches its root, so subclasses that call super get the same view, and titleView and actionView
 * exist only after that first call.
 */
package pd;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.draleren.expressnews.pribenex.compose.editphoto.addtip.adapter.HistoryTagsAdapter;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.mb.library.ui.adapter.BaseSubAdapter;

import java.util.ArrayList;
import java.util.List;

import model.HistoryTagItem;

/**
 * A block of the tag search made of a title line and the items as wrapping chips. A chip tap goes
 * to both item listeners with the item. With "more" on, a last chip carries the more marker.
 */
public class TagChipsLayout<T> {

    protected final Context context;
    protected final HistoryTagsAdapter adapter;
    /**
     * Only the caller's items, never the more marker; refresh adds the marker to a fresh copy each
     * time.
     */
    private final List<Object> items = new ArrayList<>();
    /**
     * Supplies the title text; setHeader may replace it with null, which leaves the title blank.
     */
    private HistoryTagItem header;
    private TextView titleView;
    /**
     * Null until createView runs, so subclasses touch it only after calling super.createView.
     */
    protected TextView actionView;
    private View rootView;
    private boolean showMore;
    private Object moreItem;
    protected BaseSubAdapter.OnSubItemClickListener onItemClickListener;
    protected BaseSubAdapter.OnSubItemClick2Listener onItemClick2Listener;

    public TagChipsLayout(Context context, HistoryTagsAdapter adapter, String title) {
        this.context = context;
        this.adapter = adapter;
        this.header = new HistoryTagItem();
        this.header.text = title;
        // Each listener may be null; when both are set, both fire with the same position and item.
        adapter.setOnItemClick2Listener((position, item, view) -> {
            if (onItemClickListener != null) {
                onItemClickListener.onSubItemClick(position, item);
            }
            if (onItemClick2Listener != null) {
                onItemClick2Listener.onSubItemViewClick(position, item, view);
            }
        });
    }

    public void setOnItemClickListener(BaseSubAdapter.OnSubItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    public void setOnItemClick2Listener(BaseSubAdapter.OnSubItemClick2Listener listener) {
        this.onItemClick2Listener = listener;
    }

    public void setHeader(HistoryTagItem header) {
        this.header = header;
        // Before createView the header is only stored and is applied when the title view is built.
        if (titleView != null) {
            titleView.setText(header != null ? header.text : null);
        }
    }

    /** Shows a last chip that stands for "more"; its item is the given marker. */
    protected void setShowMore(boolean showMore, Object moreItem) {
        this.showMore = showMore;
        this.moreItem = moreItem;
        refresh();
    }

    public void setData(List<? extends T> data) {
        items.clear();
        if (data != null) {
            items.addAll(data);
        }
        refresh();
    }

    private void refresh() {
        List<Object> shown = new ArrayList<>(items);
        // The marker is skipped on an empty list, so no data shows nothing even with more on;
        // items [a, b] with more on show [a, b, marker].
        if (showMore && !items.isEmpty() && moreItem != null) {
            shown.add(moreItem);
        }
        adapter.setData(shown);
    }

    public View createView(ViewGroup parent) {
        // Later calls return the same view, so the title and action views are built once.
        if (rootView != null) {
            return rootView;
        }
        float density = context.getResources().getDisplayMetrics().density;
        // 15 dp in pixels, e.g. 45 at density 3; top and bottom get half of that.
        int pad = Math.round(15 * density);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(pad, pad / 2, pad, pad / 2);
        root.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        LinearLayout titleLine = new LinearLayout(context);
        titleLine.setOrientation(LinearLayout.HORIZONTAL);
        titleView = new TextView(context);
        titleView.setTextColor(Color.GRAY);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        titleView.setText(header != null ? header.text : null);
        // Zero width with weight 1 lets the title take all room left of the action text.
        titleLine.addView(titleView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        actionView = new TextView(context);
        actionView.setTextColor(Color.GRAY);
        actionView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        actionView.setVisibility(View.GONE);
        titleLine.addView(actionView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        root.addView(titleLine);

        RecyclerView chips = new RecyclerView(context);
        chips.setLayoutManager(new FlexboxLayoutManager(context));
        // Nested scrolling is off so the chip list does not take part in its parent's scrolling.
        chips.setNestedScrollingEnabled(false);
        chips.setAdapter(adapter);
        root.addView(chips, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        rootView = root;
        return root;
    }
}
