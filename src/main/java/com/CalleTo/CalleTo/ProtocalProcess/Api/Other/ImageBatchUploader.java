/*
 * Splits a multi-image upload into single-image requests sent through OtherApi. start sends the
 * first batch, and each reply comes back through ImageUploadCallback to onImageUploaded. That
 * method records the url under the image's position and starts the next pending image. finishBatch
 * then reports once the count of outstanding replies reaches zero.
 */
package com.CalleTo.CalleTo.ProtocalProcess.Api.Other;

import androidx.collection.SparseArrayCompat;

import com.CalleTo.CalleTo.ProtocalProcess.Api.BaseBean;

import net.ApiCallback;

import upload.CaptchaDialog;
import upload.CaptchaListener;

import java.util.ArrayList;

/**
 * Uploads the images one per request, at most four at a time, and reports the collected urls once.
 */
class ImageBatchUploader {
    final OtherApi api;
    final CaptchaDialog dialog;
    final ApiCallback callback;
    final Object tag;
    /**
     * Index of the next image not yet sent; start sets it to the number of images it sends at
     * once.
     */
    private int nextIndex;
    /**
     * Replies still expected; it counts down from the image count, and finishBatch acts only at
     * zero or below.
     */
    private int remaining;
    private int total;

    ImageBatchUploader(OtherApi api, CaptchaDialog dialog, ApiCallback callback, Object tag) {
        this.api = api;
        this.dialog = dialog;
        this.callback = callback;
        this.tag = tag;
        this.remaining = this.total = dialog.getImages().size();
    }

    final void finishBatch(ApiCallback callback, Object tag, SparseArrayCompat<String> urls) {
        if (remaining <= 0) {
            // When no image produced a url, the caller gets onError with a null message.
            if (urls.isEmpty()) {
                callback.onError(null, tag);
                return;
            }
            CaptchaListener res = new CaptchaListener();
            BaseBean.BaseResult result = new BaseBean.BaseResult();
            result.setCode(0);

            CaptchaListener.UploadData data = new CaptchaListener.UploadData();
            // The array follows image order, so a position whose upload gave no url holds null;
            // with three images where image 1 failed, the result is url0, null, url2.
            String[] imageUrls = new String[total];
            for (int i = 0; i < total; i++) {
                imageUrls[i] = urls.get(i);
            }
            data.setImageurls(imageUrls);

            res.setResult(result);
            res.setResponseData(data);

            callback.onResult(res, tag);
        }
    }

    /**
     * index is the image's position. A url is kept only for a successful response carrying exactly one
     * url. Each report starts the next pending image, keeping at most four in flight.
     */
    final void onImageUploaded(ApiCallback callback, Object res, int index, SparseArrayCompat<String> urls) {
        remaining--;
        if (remaining < 0) {
            // Reports beyond the image count are ignored.
            return;
        }
        if (res instanceof CaptchaListener) {
            CaptchaListener response = (CaptchaListener) res;
            CaptchaListener.UploadData data = response.getResponseData();

            if (response.isSuccess() && data != null) {
                if (data.getImageurls() != null && data.getImageurls().length == 1) {
                    urls.put(index, data.getImageurls()[0]);
                }
            }
        }
        if (nextIndex < total) {
            int next = nextIndex;
            nextIndex++;
            uploadImage(callback, next);
        }

    }

    public void start() {
        // With six images, 0 to 3 start here, the first two replies start 4 and 5, and the sixth
        // reply triggers the final report. With no images nothing is sent and the caller is never
        // called back.
        int initialCount = nextIndex = Math.min(4, total);

        SparseArrayCompat<String> urls = new SparseArrayCompat<>(total);

        ImageUploadCallback imageUploadCallback = new ImageUploadCallback(this, urls);

        for (int i = 0; i < initialCount; i++) {
            uploadImage(imageUploadCallback, i);
        }
    }

    private void uploadImage(ApiCallback callback, int index) {
        CaptchaDialog uploadImage = new CaptchaDialog();
        ArrayList<String> ps = new ArrayList<>();
        ps.add(dialog.getImages().get(index));
        uploadImage.setImages(ps);
        // Each request carries only this one image path and its file name.
        uploadImage.addImage(dialog.getImages().get(index), dialog.getFilenames().get(index));
        api.upload(uploadImage, callback, index);
    }
}
