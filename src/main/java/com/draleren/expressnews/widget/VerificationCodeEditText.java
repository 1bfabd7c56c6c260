package com.draleren.expressnews.widget;

import android.content.Context;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

/**
 * A verification code field with its "get code" button. After a code is sent, startCountdown
 * disables the button for 60 seconds; setSendEnabled says whether a code can be asked for at all.
 */
public class VerificationCodeEditText extends LinearLayout {

    public interface OnObtainVerificationCodeClickListener {
        void onObtainVerificationCodeClick();
    }

    public interface OnVerificationCodeInputChangeListener {
        void onVerificationCodeInputChanged(String verificationCode);
    }

    private static final long COUNTDOWN_MILLIS = 60_000L;

    private final EditText codeEdit;
    private final TextView sendButton;
    private boolean sendEnabled;
    private boolean counting;
    private CountDownTimer timer;
    private OnVerificationCodeInputChangeListener inputListener;

    public VerificationCodeEditText(Context context) {
        this(context, null);
    }

    public VerificationCodeEditText(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        codeEdit = new EditText(context);
        codeEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
        codeEdit.setSingleLine(true);
        codeEdit.setHint("请输入验证码");
        codeEdit.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        addView(codeEdit, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        sendButton = new TextView(context);
        sendButton.setText("获取验证码");
        sendButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        addView(sendButton, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        codeEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (inputListener != null) {
                    inputListener.onVerificationCodeInputChanged(getVerificationCode());
                }
            }
        });
        updateButton();
    }

    public void setOnObtainVerificationCodeClickListener(OnObtainVerificationCodeClickListener listener) {
        sendButton.setOnClickListener(listener == null ? null : v -> {
            if (sendEnabled && !counting) {
                listener.onObtainVerificationCodeClick();
            }
        });
    }

    public void setOnVerificationCodeInputChangeListener(OnVerificationCodeInputChangeListener listener) {
        this.inputListener = listener;
    }

    public String getVerificationCode() {
        return codeEdit.getText().toString().trim();
    }

    public void setSendEnabled(boolean enabled) {
        this.sendEnabled = enabled;
        updateButton();
    }

    /** Starts the 60 second wait before another code can be asked for, and focuses the code field. */
    public void startCountdown() {
        if (timer != null) {
            timer.cancel();
        }
        counting = true;
        codeEdit.requestFocus();
        timer = new CountDownTimer(COUNTDOWN_MILLIS, 1000L) {
            @Override
            public void onTick(long millisUntilFinished) {
                sendButton.setText((millisUntilFinished / 1000L) + "s");
            }

            @Override
            public void onFinish() {
                counting = false;
                sendButton.setText("重新获取");
                updateButton();
            }
        };
        updateButton();
        timer.start();
    }

    private void updateButton() {
        sendButton.setEnabled(sendEnabled && !counting);
        sendButton.setAlpha(sendEnabled && !counting ? 1f : 0.4f);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (timer != null) {
            timer.cancel();
            timer = null;
            counting = false;
            sendButton.setText("重新获取");
            updateButton();
        }
    }
}
