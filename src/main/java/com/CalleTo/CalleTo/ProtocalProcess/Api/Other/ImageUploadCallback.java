/*
 * Receives each single-image reply and feeds it back to its ImageBatchUploader; success and error
 * are handled the same way.
 */
package com.CalleTo.CalleTo.ProtocalProcess.Api.Other;

import androidx.collection.SparseArrayCompat;

import callback.ResponseCallback;

class ImageUploadCallback extends ResponseCallback {
    final ImageBatchUploader batch;
    final SparseArrayCompat<String> urls;

    ImageUploadCallback(ImageBatchUploader batch, SparseArrayCompat<String> urls) {
        this.batch = batch;
        this.urls = urls;
    }

    @Override
    public void onResponse(Object res, Object payload) {
        // The payload is the image index that was passed as the upload tag.
        int index = (int) payload;

        this.batch.onImageUploaded(this, res, index, this.urls);

        // Runs after onImageUploaded so the last reply's url is recorded before the result array
        // is built.
        this.batch.finishBatch(this.batch.callback, this.batch.tag, this.urls);
    }

    @Override
    public void onError(Object res, Object payload) {
        int index = (int) payload;

        this.batch.onImageUploaded(this, res, index, this.urls);

        this.batch.finishBatch(this.batch.callback, this.batch.tag, this.urls);
    }
}
