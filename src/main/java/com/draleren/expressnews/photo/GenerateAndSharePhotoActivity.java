/*
 * Base for share screens that build their picture at run time: prepareImage passes the root view
 * and a ShareCallback to the subclass's createShareView. The callback forwards results to the base
 * ImageCallback under different names, with onImageReady going to onBlurReady, onPreviewReady to
 * onImageReady and onSaved to onPathReady. A failed generation dismisses the loading dialog, shows
 * a toast and closes the screen.
 */
package com.draleren.expressnews.photo;

import android.graphics.Bitmap;
import android.view.ViewGroup;

import com.draleren.expressnews.utils.ToastUtils;

public abstract class GenerateAndSharePhotoActivity extends SharePhotoBaseActivity {

    protected abstract void createShareView(ViewGroup parentView, ShareCallback shareCallback);


    @Override
    protected void prepareImage(ImageCallback imageCallback) {
        createShareView((ViewGroup) rootView, new ShareCallback() {
            @Override
            public void onImageReady(Bitmap bitmap) {
                imageCallback.onBlurReady(bitmap);
            }

            @Override
            public void onPreviewReady(Bitmap bitmap) {
                imageCallback.onImageReady(bitmap);
            }

            @Override
            public void onGenerateFailed() {
                dismissLoadingDialog();
                ToastUtils.showToast("生成图片失败");
                finish();
            }

            @Override
            public void onSaved(String path) {
                imageCallback.onPathReady(path);
            }
        });
    }


    public interface ShareCallback {
        void onImageReady(Bitmap bitmap);

        void onPreviewReady(Bitmap bitmap);

        void onGenerateFailed();

        void onSaved(String path);
    }


}
