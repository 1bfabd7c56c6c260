/*
 * Lays out a single-line text field and a clear button side by side in a horizontal row. The field
 * fills the width the button leaves. A text watcher and a focus listener on the field both call
 * updateClearButton, so the button shows only while the field has focus and holds text. Tapping
 * the button empties the field, and that change hides the button again through the watcher. Focus
 * queries and focus requests on the row go to the inner field.
 */
package com.mb.library.ui.widget;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import ca.com.belvonor.android.R;

/**
 * A one-line text field with a clear button at its end. The button shows while the field has
 * focus and text, and empties the field when tapped.
 */
public class EditTextWithDeleteButton extends LinearLayout {

    /** A TextWatcher whose three callbacks do nothing unless overridden. */
    public abstract static class SimpleTextWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    }

    private final EditText editText;
    private final ImageView clearTextButton;

    public EditTextWithDeleteButton(Context context) {
        this(context, null);
    }

    public EditTextWithDeleteButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EditTextWithDeleteButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);

        editText = new EditText(context);
        editText.setId(R.id.edit_text);
        editText.setSingleLine(true);
        editText.setBackground(null);
        // Width 0 with weight 1 lets the field take whatever space remains after the button is
        // measured.
        addView(editText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));

        clearTextButton = new ImageView(context);
        clearTextButton.setImageResource(R.drawable.close_normal);
        // Hidden until updateClearButton first finds focus and text.
        clearTextButton.setVisibility(GONE);
        clearTextButton.setContentDescription("clear");
        int pad = (int) (8 * context.getResources().getDisplayMetrics().density);
        clearTextButton.setPadding(pad, pad, pad, pad);
        // Clearing fires afterTextChanged, which hides the button again.
        clearTextButton.setOnClickListener(v -> editText.setText(""));
        addView(clearTextButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        editText.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                updateClearButton();
            }
        });
        // Focus changes need their own update, because gaining or losing focus doesn't change the
        // text.
        editText.setOnFocusChangeListener((v, hasFocus) -> updateClearButton());
    }

    private void updateClearButton() {
        // TextUtils.isEmpty treats both null and an empty text as empty, so the button stays
        // hidden in either case.
        boolean show = editText.hasFocus() && !TextUtils.isEmpty(editText.getText());
        clearTextButton.setVisibility(show ? VISIBLE : GONE);
    }

    public EditText getEditText() {
        return editText;
    }

    public View getClearTextButton() {
        return clearTextButton;
    }

    public Editable getText() {
        return editText.getText();
    }

    public void addTextWatcher(TextWatcher watcher) {
        editText.addTextChangedListener(watcher);
    }

    /**
     * Answers for the inner field, so callers see the row as focused exactly when the field is.
     */
    @Override
    public boolean hasFocus() {
        return editText.hasFocus();
    }

    /**
     * Passes the request to the field, so focusing the row places the cursor in the text.
     */
    @Override
    public boolean requestFocus(int direction, android.graphics.Rect previouslyFocusedRect) {
        return editText.requestFocus(direction, previouslyFocusedRect);
    }
}
