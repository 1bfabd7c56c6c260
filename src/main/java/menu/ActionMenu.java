/*
 * Builds the sheet by hand: show() lays out a vertical LinearLayout of TextView rows and sets it
 * on a new BottomSheetDialog. The labels and actions lists are kept in step by addItem, so index i
 * of each belongs to the same row. Items are read only when show() runs, so an item added later
 * appears only at the next show().
 */
package menu;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.material.bottomsheet.BottomSheetDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * A bottom action sheet: an optional title, then one row per action in the order added, then
 * "取消". A tap on a row closes the sheet and runs the row's action with the tapped row.
 */
public class ActionMenu {
    private final Context context;
    private final List<CharSequence> labels = new ArrayList<>();
    /**
     * An entry here may be null, and that row then only closes the sheet.
     */
    private final List<View.OnClickListener> actions = new ArrayList<>();
    private CharSequence title;
    private BottomSheetDialog dialog;

    public ActionMenu(Context context) {
        this.context = context;
    }

    public void setTitle(CharSequence title) {
        this.title = title;
    }

    public void addItem(CharSequence label, View.OnClickListener action) {
        labels.add(label);
        actions.add(action);
    }

    public void show() {
        LinearLayout list = new LinearLayout(context);
        list.setOrientation(LinearLayout.VERTICAL);
        if (!TextUtils.isEmpty(title)) {
            TextView titleView = row(title);
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            titleView.setAlpha(0.6f);
            titleView.setMaxLines(2);
            titleView.setEllipsize(TextUtils.TruncateAt.END);
            list.addView(titleView);
        }
        // Each show() creates a new dialog and overwrites this field, so dismiss() reaches only
        // the latest one.
        dialog = new BottomSheetDialog(context);
        for (int i = 0; i < labels.size(); i++) {
            TextView item = row(labels.get(i));
            View.OnClickListener action = actions.get(i);
            item.setOnClickListener(v -> {
                // The sheet closes first, and then the action gets the tapped row view.
                dismiss();
                if (action != null) action.onClick(v);
            });
            list.addView(item);
        }
        TextView cancel = row("取消");
        cancel.setOnClickListener(v -> dismiss());
        list.addView(cancel);
        dialog.setContentView(list);
        dialog.show();
    }

    public void dismiss() {
        // Does nothing before the first show() or when the sheet is already closed.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    private TextView row(CharSequence text) {
        TextView view = new TextView(context);
        // Converts 14 dp to pixels for this screen's density, so a density-3.0 screen gets 14 ×
        // 3.0 = 42 px of padding on every side.
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 14, context.getResources().getDisplayMetrics());
        view.setPadding(pad, pad, pad, pad);
        view.setGravity(Gravity.CENTER);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        view.setText(text);
        return view;
    }
}
