/*
 * Builds a dialog with a title, a single-line input and two buttons side by side; the caller sets
 * the listener, the type and the starting text, and only the confirm button reaches the listener.
 */
package dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Asks for a WeChat id (the debug screen's share id). Confirming reports the typed text with the
 * dialog's type as result code; cancelling reports nothing.
 */
public class WechatIdDialog extends Dialog {
    /**
     * Receives the code last passed to setType, plus the trimmed input text.
     */
    public interface WechatIdListener {
        void onInputResult(int resultCode, String id);
    }

    private final EditText input;
    private WechatIdListener listener;
    /**
     * Stays 0 until setType is called, and is read only when confirm is clicked, so the value set
     * last before the click is the one reported.
     */
    private int type;

    public WechatIdDialog(Context context) {
        super(context);
        // 16 dp in pixels, by screen density.
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(pad, pad, pad, pad);
        TextView title = new TextView(context);
        title.setText("微信分享 ID");
        root.addView(title);
        input = new EditText(context);
        input.setSingleLine();
        root.addView(input, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        LinearLayout buttons = new LinearLayout(context);
        Button cancel = new Button(context);
        cancel.setText("取消");
        cancel.setOnClickListener(v -> dismiss());
        Button confirm = new Button(context);
        confirm.setText("确定");
        confirm.setOnClickListener(v -> {
            // The dialog closes before the listener runs. The text is trimmed, so "  abc " arrives
            // as "abc" and a blank input arrives as an empty string. With no listener set, confirm
            // only closes the dialog.
            dismiss();
            if (listener != null) {
                listener.onInputResult(type, input.getText().toString().trim());
            }
        });
        // Zero width with weight 1 for each button splits the row evenly between them.
        buttons.addView(cancel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        buttons.addView(confirm, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        root.addView(buttons);
        setContentView(root);
    }

    public void setListener(WechatIdListener listener) {
        this.listener = listener;
    }

    /** The code reported with the result, so one dialog can serve several inputs. */
    public void setType(int type) {
        this.type = type;
    }

    public void setInputText(String text) {
        input.setText(text);
        // Moves the cursor after the last character so typing continues the preset text.
        input.setSelection(input.length());
    }
}
