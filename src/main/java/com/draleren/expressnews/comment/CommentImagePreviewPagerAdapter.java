/*
 * ViewPager adapter that shows one zoomable image per CommentItem. instantiateItem inflates a page
 * and downloads the image through Glide to a local file. It then hands that file to the
 * subsampling view on the UI thread, showing a spinner until the image or a failure placeholder
 * appears. Vertical drags reported by the finger helper shrink the image in proportion to screen
 * height. Taps go to the listener set by the host.
 */
package com.draleren.expressnews.comment;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.Glide;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;

import ca.com.belvonor.android.R;

import com.bumptech.glide.load.engine.GlideException;
import com.mb.library.app.App;
import com.mb.library.ui.widget.image.FingerHelper;
import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;

import java.io.File;
import java.util.ArrayList;


public class CommentImagePreviewPagerAdapter extends PagerAdapter {
    private Context context;

    private ArrayList<CommentItem> items;
    private OnClickImageListener clickListener;

    public CommentImagePreviewPagerAdapter(Context context) {
        this.context = context;
    }

    /**
     * The listener is called without a null check, so setOnClickImageListener must run before any
     * page can be tapped.
     */
    private void dispatchClick(int position,CommentItem item,View view) {
        this.clickListener.onImageClick(position,item);
    }

    /**
     * Keeps the caller's list itself, so later changes to it appear after the next
     * notifyDataSetChanged.
     */
    public void setItems(ArrayList<CommentItem> items) {
        this.items = items;
        this.notifyDataSetChanged();
    }

    public void setOnClickImageListener(OnClickImageListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // Errors while removing a page are printed and swallowed, so a failed removal does not
        // crash the pager.
        try {
            container.removeView((View) object);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getCount() {
        // Zero pages until setItems is called.
        return items == null ? 0 : items.size();
    }

    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // The key returned by instantiateItem is the page's root view, so a view matches only
        // itself.
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // With no context, no page is inflated and the container itself is returned as the key.
        if (null == context) {
            return container;
        }
        View convertView = View.inflate(context, R.layout.item_comment_image_pager, null);
        FingerHelper fingerHelper = convertView.findViewById(R.id.fingerDragHelper);
        SubsamplingScaleImageView photoView = convertView.findViewById(R.id.photo_view);
        ProgressBar loadingBar = convertView.findViewById(R.id.loading);
        CommentItem data = items.get(position);
        photoView.setOnClickListener(view -> dispatchClick(position,data,view));
        loadingBar.setVisibility(View.VISIBLE);
        fingerHelper.setOnAlphaChangeListener(new FingerHelper.OnAlphaChangeListener() {
            @Override
            public void onTranslationYChanged(float alpha) {
                // Scale falls linearly with drag distance. A 400 px drag on a 2000 px screen gives
                // 1 - 400/2000 = 0.8 on both axes.
                float value = (float) 1.0 - Math.abs(alpha) / App.screenHeight;
                if (photoView.getVisibility() == View.VISIBLE) {
                    photoView.setScaleY(value);
                    photoView.setScaleX(value);
                }
            }

            @Override
            public void onAlphaChanged(float cb) {
            }
        });

        // The image is fetched as a File so the subsampling view can load it from a file URI.
        Glide.with(context).downloadOnly().load(data.image).listener(new RequestListener<File>()
        {
            public boolean onResourceReady(File resource, Object model, Target<File> target, DataSource dataSource, boolean isFirstResource) {
                ImageSource source =  ImageSource.uri(Uri.fromFile(resource));

                // Posting to the view runs the update on the UI thread, whichever thread delivers
                // the result.
                photoView.post(() -> {
                    photoView.setImage(source);
                    loadingBar.setVisibility(View.GONE);
                });
                // Returning true tells Glide the result was handled here, so the target is not
                // notified.
                return true;
            }
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<File> target, boolean isFirstResource) {
                // On failure a bundled placeholder is shown instead, and the spinner is hidden as
                // on success.
                ImageSource source =  ImageSource.resource(R.drawable.deal_placeholder_big);

                photoView.post(() -> {
                    photoView.setImage(source);
                    loadingBar.setVisibility(View.GONE);
                });
                return true;
            }
        }).submit();
        // The page is added to the container before its root view is returned as the key.
        container.addView(convertView);
        return convertView;
    }


    public interface OnClickImageListener {
        void onImageClick(int position,CommentItem data);
    }
}
