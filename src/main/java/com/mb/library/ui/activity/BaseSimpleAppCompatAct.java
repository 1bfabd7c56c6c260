package com.mb.library.ui.activity;

import android.os.Message;

import com.mb.library.ui.slideback.SlideBackAppCompatActivity;

/**
 * A slide-back screen whose handler messages go to {@link #handleUiMessage(Message)}.
 */
public abstract class BaseSimpleAppCompatAct extends SlideBackAppCompatActivity {

    @Override
    protected void onHandleMessage(Message message) {
        handleUiMessage(message);
    }

    protected void handleUiMessage(Message message) {
    }
}
