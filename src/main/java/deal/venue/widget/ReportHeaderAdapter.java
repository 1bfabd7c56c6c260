package deal.venue.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.layout.SingleLayoutHelper;
import com.draleren.expressnews.local.detail.SingleViewSubAdapter;

import display.DensityUtils;

/**
 * The header row above a business's shop-visit reports: the title with the number of reports. Visible from the
 * start; hidden when the reports can't be loaded.
 */
public class ReportHeaderAdapter {

    private final SingleViewSubAdapter adapter;
    private final TextView titleView;
    private boolean visible = true;

    public ReportHeaderAdapter(Context context) {
        titleView = new TextView(context);
        titleView.setGravity(Gravity.CENTER_VERTICAL);
        titleView.setTextSize(16);
        titleView.setTextColor(0xff333333);
        int padding = DensityUtils.dp2px(16);
        titleView.setPadding(padding, 0, padding, 0);
        titleView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                DensityUtils.dp2px(48)));
        adapter = new SingleViewSubAdapter(context, new SingleLayoutHelper(), 0x3e8 + 6);
        adapter.setView(titleView);
        setTotal(0);
    }

    public DelegateAdapter.Adapter getAdapter() {
        return adapter;
    }

    /** Shows the report count beside the title, e.g. "探店报告 12"; no count while there is none. */
    public void setTotal(int total) {
        titleView.setText(total > 0 ? "探店报告 " + total : "探店报告");
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
        adapter.setHidden(visible, true);
    }

    public boolean isVisible() {
        return visible;
    }
}
