package com.belvonor.push;

import com.mb.library.ui.slideback.SlideBackAppCompatActivity;

/**
 * The base of the tab shell (MainActivity): a slide-back screen that receives the results of the
 * protocol requests it starts. A request ends with onProtocolFinish; a result goes to
 * onProtocolResult (on the calling thread) and from there to onProtocolResultUi on the UI thread;
 * a failure goes to onProtocolError.
 */
public abstract class PushBaseActivity extends SlideBackAppCompatActivity {

    /** The request with this tag is over, whatever its outcome. */
    public void onProtocolFinish(Object result, Object tag) {
        endRequest();
        dismissLoadingDialog();
    }

    public void onProtocolResult(Object result, Object tag) {
        runOnUiThread(() -> {
            if (!isFinishing() && !destroyed) {
                onProtocolResultUi(result, tag);
            }
        });
    }

    public void onProtocolResultUi(Object result, Object tag) {
    }

    public void onProtocolError(Object resultData) {
    }
}
