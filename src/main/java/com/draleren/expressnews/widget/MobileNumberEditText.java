package com.draleren.expressnews.widget;

import android.content.Context;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

/**
 * A mobile number field: the country or area calling code ("+86"), which opens the picker when
 * tapped, and the number itself. Changes of either are reported with both values.
 */
public class MobileNumberEditText extends LinearLayout {

    public interface OnCountryCallingCodeClickListener {
        void onCountryCallingCodeClick();
    }

    public interface OnMobileNumberChangeListener {
        void onMobileNumberChanged(String countryOrAreaCallingCode, String mobileNumber);
    }

    private final TextView codeView;
    private final EditText numberEdit;
    private String callingCode = "";
    private OnMobileNumberChangeListener changeListener;

    public MobileNumberEditText(Context context) {
        this(context, null);
    }

    public MobileNumberEditText(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());
        codeView = new TextView(context);
        codeView.setPadding(0, 0, padding, 0);
        codeView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        addView(codeView, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        numberEdit = new EditText(context);
        numberEdit.setInputType(InputType.TYPE_CLASS_PHONE);
        numberEdit.setSingleLine(true);
        numberEdit.setHint("请输入手机号");
        numberEdit.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        addView(numberEdit, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        numberEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                notifyChanged();
            }
        });
    }

    public void setOnCountryCallingCodeClickListener(OnCountryCallingCodeClickListener listener) {
        codeView.setOnClickListener(listener == null ? null : v -> listener.onCountryCallingCodeClick());
    }

    public void setOnMobileNumberChangeListener(OnMobileNumberChangeListener listener) {
        this.changeListener = listener;
    }

    /** The code without the plus sign, as the country list holds it. */
    public void setCountryOrAreaCallingCode(String code) {
        callingCode = code == null ? "" : code.replace("+", "").trim();
        codeView.setText(TextUtils.isEmpty(callingCode) ? "" : "+" + callingCode);
        notifyChanged();
    }

    public String getCountryOrAreaCallingCode() {
        return callingCode;
    }

    public void setMobileNumber(String number) {
        numberEdit.setText(number == null ? "" : number);
        numberEdit.setSelection(numberEdit.getText().length());
    }

    /** The typed number without spaces. */
    public String getMobileNumber() {
        return numberEdit.getText().toString().replace(" ", "").trim();
    }

    /** Focuses the number field and brings up the keyboard. */
    public void requestInputFocus() {
        numberEdit.requestFocus();
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(numberEdit, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    private void notifyChanged() {
        if (changeListener != null) {
            changeListener.onMobileNumberChanged(callingCode, getMobileNumber());
        }
    }
}
