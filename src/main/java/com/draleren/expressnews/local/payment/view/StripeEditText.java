package com.draleren.expressnews.local.payment.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;

/**
 * An input field of the card form that reports whether its text is valid: the widget owning it decides
 * and calls {@link #setValidationError(String)} with the message, or null when the text is fine.
 */
public class StripeEditText extends AppCompatEditText {

    /** Told each time the field's validation result changes (null = valid). */
    public interface ValidationListener {
        void onValidationChanged(@Nullable String errorMessage);
    }

    private ValidationListener validationListener;
    private String errorMessage;

    public StripeEditText(Context context) {
        super(context);
    }

    public StripeEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setValidationListener(ValidationListener listener) {
        this.validationListener = listener;
    }

    /** Sets the field's validation message (null = valid) and tells the listener when it changed. */
    public void setValidationError(@Nullable String message) {
        boolean changed = message == null ? errorMessage != null : !message.equals(errorMessage);
        errorMessage = message;
        if (changed && validationListener != null) {
            validationListener.onValidationChanged(message);
        }
    }

    public boolean hasError() {
        return errorMessage != null;
    }
}
