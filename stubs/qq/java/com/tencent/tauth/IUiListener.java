// Stand-in for the QQ open SDK (com.tencent.tauth, not served on Maven): the callback of every QQ call.
package com.tencent.tauth;

public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();

    /** Warnings of newer SDKs (e.g. -19: the QQ client needs an update); ignored unless overridden. */
    default void onWarning(int code) {
    }
}
