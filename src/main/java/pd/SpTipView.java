package pd;

import android.app.Activity;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.layout.SingleLayoutHelper;
import com.draleren.expressnews.local.detail.SingleViewSubAdapter;
import com.mb.library.ui.adapter.BaseSubAdapter;

import ca.com.belvonor.android.R;

/**
 * The "add a product" entry of the tag search: one row that, when tapped, reaches the item
 * listener (position 0, no item) so the screen can open the product picker.
 */
public class SpTipView {

    private final Activity activity;
    private final RecyclerView recyclerView;
    private BaseSubAdapter.OnSubItemClickListener onItemClickListener;

    public SpTipView(Activity activity, RecyclerView recyclerView) {
        this.activity = activity;
        this.recyclerView = recyclerView;
    }

    public void setOnItemClickListener(BaseSubAdapter.OnSubItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    /** A one-row section of the entry, with the given view type. */
    public SingleViewSubAdapter getAdapter(int viewType) {
        SingleViewSubAdapter adapter = new SingleViewSubAdapter(activity, new SingleLayoutHelper(), viewType);
        adapter.setView(createView());
        return adapter;
    }

    private View createView() {
        TextView text = new TextView(activity);
        int pad = Math.round(15 * activity.getResources().getDisplayMetrics().density);
        text.setPadding(pad, pad * 2 / 3, pad, pad * 2 / 3);
        text.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        text.setTextColor(activity.getResources().getColor(R.color.dm_main));
        text.setText("+ 添加商品");
        text.setOnClickListener(v -> {
            if (onItemClickListener != null) {
                onItemClickListener.onSubItemClick(0, null);
            }
        });
        return text;
    }
}
