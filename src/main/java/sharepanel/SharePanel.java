package sharepanel;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.material.bottomsheet.BottomSheetDialog;

import java.util.List;

import ca.com.belvonor.android.R;
import share.ShareItem;
import share.SharePlatform;

/**
 * The share sheet: two scrolling rows of items (the platforms, then link, SMS, e-mail and actions on the shared
 * content). A tap closes the sheet and reports the item's platform to the listener.
 */
public class SharePanel {
    /** The item the user picked. */
    public interface OnSharePlatformClickListener {
        void onSharePlatformClick(SharePlatform platform);
    }

    private final Context context;
    private final BottomSheetDialog dialog;
    private final LinearLayout[] rows = new LinearLayout[2];
    private OnSharePlatformClickListener listener;

    public SharePanel(Context context) {
        this.context = context;
        View view = LayoutInflater.from(context).inflate(R.layout.layout_share_panel, null, false);
        rows[0] = view.findViewById(R.id.share_panel_row0);
        rows[1] = view.findViewById(R.id.share_panel_row1);
        dialog = new BottomSheetDialog(context);
        dialog.setContentView(view);
        view.findViewById(R.id.share_panel_cancel).setOnClickListener(v -> dialog.dismiss());
    }

    public void setOnSharePlatformClickListener(OnSharePlatformClickListener listener) {
        this.listener = listener;
    }

    /** Replaces the items of row (0 or 1); an empty or null list hides the row. */
    public void setItems(int row, List<ShareItem> items) {
        LinearLayout layout = rows[row];
        layout.removeAllViews();
        ((View) layout.getParent()).setVisibility(items == null || items.isEmpty() ? View.GONE : View.VISIBLE);
        if (items == null) {
            return;
        }
        LayoutInflater inflater = LayoutInflater.from(context);
        for (ShareItem item : items) {
            View itemView = inflater.inflate(R.layout.item_share_panel, layout, false);
            ImageView icon = itemView.findViewById(R.id.share_item_icon);
            TextView label = itemView.findViewById(R.id.share_item_label);
            if (item.iconRes != 0) {
                icon.setImageResource(item.iconRes);
            }
            label.setText(item.label);
            itemView.setOnClickListener(v -> {
                dialog.dismiss();
                if (listener != null && item.platform != null) {
                    listener.onSharePlatformClick(item.platform);
                }
            });
            layout.addView(itemView);
        }
    }

    /** Shows the sheet (anchor: the view the sheet belongs to; the sheet itself opens from the bottom). */
    public void show(View anchor) {
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    public void dismiss() {
        dialog.dismiss();
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }
}
