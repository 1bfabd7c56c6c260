/*
 * A bottom-anchored dialog with a text field and a send button, built in code. A text watcher
 * keeps the button enabled only while the text has non-space characters. The send listener gets no
 * text, so it reads it back through getText.
 */
package com.draleren.expressnews.home;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatDialog;

/**
 * A bottom dialog with one line of text and a send button; the send button is enabled while the text is not blank
 * and tells the OnSendListener.
 */
public class InputDialog extends AppCompatDialog {

    public interface OnSendListener {
        void onSendClick();
    }

    private OnSendListener onSendListener;
    /**
     * Null until onCreate runs, which happens when the dialog is first shown.
     */
    private EditText editText;

    public InputDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(getContext());
        layout.setOrientation(LinearLayout.HORIZONTAL);
        editText = new EditText(getContext());
        // Zero width with weight 1 lets the field take all space the button does not use.
        layout.addView(editText, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        Button send = new Button(getContext());
        send.setText("发送");
        // Starts disabled because the field starts empty.
        send.setEnabled(false);
        send.setOnClickListener(v -> {
            // A send with no listener set does nothing.
            if (onSendListener != null) {
                onSendListener.onSendClick();
            }
        });
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Trimming keeps text made only of spaces from enabling send.
                send.setEnabled(!TextUtils.isEmpty(s.toString().trim()));
            }
        });
        layout.addView(send);
        setContentView(layout);
        Window window = getWindow();
        // The dialog sits at the bottom of the screen at full width.
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    public void setOnSendListener(OnSendListener listener) {
        this.onSendListener = listener;
    }

    /** The text typed so far (empty before the dialog was shown). */
    public String getText() {
        return editText == null ? "" : editText.getText().toString();
    }
}
