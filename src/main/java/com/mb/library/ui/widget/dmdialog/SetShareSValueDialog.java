/*
 * A small dialog built in code with a title, a single-line text field and cancel and save buttons.
 * Callers pick the type, which also sets the title, fill the field with setDialogSValue and
 * register a save listener. Save reports the stored type with the field's trimmed text and closes
 * the dialog; cancel only closes it.
 */
package com.mb.library.ui.widget.dmdialog;

import android.app.Dialog;
import android.content.Context;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Debug dialog that edits one share setting (type 0: the WeChat share id): it shows the current value, and
 * "save" hands the trimmed new value and the type to the listener.
 */
public class SetShareSValueDialog extends Dialog {
    /**
     * Receives the dialog type and the trimmed text; the value may be an empty string when the
     * field holds only spaces.
     */
    public interface ISaveSValueListener {
        void OnSaveListener(int type, String value);
    }

    private final TextView title;
    private final EditText input;
    private ISaveSValueListener listener;
    /**
     * Read only when save is tapped, so changing the type after setting the value still changes
     * what is reported.
     */
    private int dialogType;

    public SetShareSValueDialog(Context context) {
        super(context);
        LinearLayout box = new LinearLayout(context);
        box.setOrientation(LinearLayout.VERTICAL);
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        box.setPadding(pad, pad, pad, pad);
        title = new TextView(context);
        input = new EditText(context);
        input.setSingleLine(true);
        LinearLayout buttons = new LinearLayout(context);
        Button cancel = new Button(context);
        cancel.setText("取消");
        cancel.setOnClickListener(v -> dismiss());
        Button save = new Button(context);
        save.setText("保存");
        save.setOnClickListener(v -> {
            // With no listener registered the tap still closes the dialog, and the entered text is
            // dropped.
            if (listener != null) listener.OnSaveListener(dialogType, input.getText().toString().trim());
            dismiss();
        });
        buttons.addView(cancel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        buttons.addView(save, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        box.addView(title);
        box.addView(input);
        box.addView(buttons);
        setContentView(box);
        // Keeps the title in step with the default type 0 before any caller sets one.
        setDialogType(0);
    }

    public void setISaveSValueListener(ISaveSValueListener listener) {
        this.listener = listener;
    }

    public void setDialogType(int type) {
        this.dialogType = type;
        // Every type other than 0 gets the same generic title.
        title.setText(type == 0 ? "微信分享 ID" : "分享设置");
    }

    public void setDialogSValue(String value) {
        input.setText(value);
        // Puts the cursor after the last character so typing appends to the current value.
        input.setSelection(input.getText().length());
    }
}
