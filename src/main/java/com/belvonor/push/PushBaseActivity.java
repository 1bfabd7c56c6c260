package com.belvonor.push;

import com.mb.library.ui.slideback.SlideBackAppCompatActivity;

/**
 * The base of the tab shell (MainActivity): a slide-back screen that receives the results of the
 * protocol requests it starts. A request ends with onProtocolFinish; a result goes to
 * onProtocolResult (on the calling thread) and from there to onProtocolResultUi on the UI thread;
 * a failure goes to onProtocolError.
 */
public abstract class PushBaseActivity extends SlideBackAppCompatActivity {

    /** A request's reply (ApiCallback): goes to onProtocolResult, then the request is over. */
    @Override
    public void onResult(Object result, Object tag) {
        onProtocolResult(result, tag);
        runOnUiThread(() -> onProtocolFinish(result, tag));
    }

    /** A request's failure (ApiCallback, already on the UI thread): the error code goes to onProtocolError. */
    @Override
    public void onError(Object code, Object tag) {
        onProtocolError(code);
        onProtocolFinish(code, tag);
    }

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
