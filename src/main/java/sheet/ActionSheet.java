package sheet;

import android.app.Dialog;
import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * A sheet of choices at the bottom of the screen, with a cancel row. Items come either one by one
 * with their own click action (addItem), or as a list of labels reported to a listener.
 */
public class ActionSheet {

    public interface ActionSheetListener {
        /** The item at position, with its label, was chosen. */
        void onItemSelected(int position, Object item);

        /** The sheet was closed without a choice; position is -1. */
        default void onCancel(int position) {
        }
    }

    private final Context context;
    private final ActionSheetListener listener;
    private final List<String> labels = new ArrayList<>();
    private final List<View.OnClickListener> actions = new ArrayList<>();
    private Dialog dialog;

    public ActionSheet(Context context) {
        this(context, null, null);
    }

    public ActionSheet(Context context, ActionSheetListener listener, List<String> items) {
        this.context = context;
        this.listener = listener;
        if (items != null) {
            for (String item : items) {
                labels.add(item);
                actions.add(null);
            }
        }
    }

    /** Adds a row that runs action when tapped (the sheet closes first). */
    public ActionSheet addItem(String label, View.OnClickListener action) {
        labels.add(label);
        actions.add(action);
        return this;
    }

    public int getItemCount() {
        return labels.size();
    }

    /** Shows the sheet; anchor only supplies the window and may be null. */
    public void show(View anchor) {
        show();
    }

    public void show() {
        if (labels.isEmpty()) {
            return;
        }
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        for (int i = 0; i < labels.size(); i++) {
            final int position = i;
            TextView row = createRow(labels.get(i));
            row.setOnClickListener(v -> onRowClick(position, v));
            root.addView(row);
        }
        TextView cancel = createRow(context.getString(android.R.string.cancel));
        cancel.setOnClickListener(v -> cancel());
        root.addView(cancel);
        dialog.setContentView(root);
        dialog.setOnCancelListener(d -> {
            if (listener != null) {
                listener.onCancel(-1);
            }
        });
        Window window = dialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        dialog.show();
    }

    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    private void cancel() {
        dismiss();
        if (listener != null) {
            listener.onCancel(-1);
        }
    }

    private void onRowClick(int position, View view) {
        dismiss();
        View.OnClickListener action = actions.get(position);
        if (action != null) {
            action.onClick(view);
        }
        if (listener != null) {
            listener.onItemSelected(position, labels.get(position));
        }
    }

    private TextView createRow(String text) {
        TextView row = new TextView(context);
        row.setText(text);
        row.setGravity(Gravity.CENTER);
        row.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50,
                context.getResources().getDisplayMetrics());
        row.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        return row;
    }
}
