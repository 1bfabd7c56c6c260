package com.draleren.expressnews.local;

/**
 * The share platform panel's callbacks.
 */
public final class SharePlatformUI {

    private SharePlatformUI() {
    }

    /** Told the new share count once a share went through. */
    public interface ShareSuccessResultListener {
        void responseShareResult(int shareNum);
    }
}
