package com.mb.library.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/** The search box with a clear button whose tap is also reported to a listener (after the text is cleared). */
public class EditTextWithDeleteButtonExt extends EditTextWithDeleteButton {
    public EditTextWithDeleteButtonExt(Context context) {
        super(context);
    }

    public EditTextWithDeleteButtonExt(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EditTextWithDeleteButtonExt(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnDeleteClickListener(View.OnClickListener listener) {
        getClearTextButton().setOnClickListener(v -> {
            getEditText().setText("");
            if (listener != null) listener.onClick(v);
        });
    }
}
