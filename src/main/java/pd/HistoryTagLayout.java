package pd;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.draleren.expressnews.pribenex.compose.editphoto.addtip.adapter.HistoryTagsAdapter;

/**
 * The recently used tags of the tag search, as chips under a title with a "clear" action. The
 * clear action reaches the click-2 listener as position -1 with no item.
 */
public class HistoryTagLayout<T> extends TagChipsLayout<T> {

    public HistoryTagLayout(Context context, HistoryTagsAdapter adapter) {
        super(context, adapter, "最近使用");
    }

    @Override
    public View createView(ViewGroup parent) {
        View view = super.createView(parent);
        actionView.setText("清除");
        actionView.setVisibility(View.VISIBLE);
        actionView.setOnClickListener(v -> {
            if (onItemClick2Listener != null) {
                onItemClick2Listener.onSubItemViewClick(-1, null, v);
            }
        });
        return view;
    }
}
