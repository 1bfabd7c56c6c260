/*
 * Shows a list of photos as full-screen pages in a ViewPager. setItems or setModels replaces the
 * list and notifies the pager. instantiateItem builds one ImageView per page, loads it with Glide
 * through loadModel, and adds it to the container; destroyItem removes that same view. Subclasses
 * change only what the list holds and what loadModel returns.
 */
package com.draleren.expressnews.album.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.zhihu.matisse.internal.entity.Item;
import java.util.ArrayList;
import java.util.List;

/**
 * The full-size pages of all photos of the album being previewed; a tap on a page is reported with its position.
 */
public class PhotoWallScanAllBigPreViewViewPagerAdapter extends PagerAdapter {

    public interface OnClickImageListener {
        void onClickImage(int position);
    }

    private final Context context;
    private final List<Object> items = new ArrayList<>();
    private OnClickImageListener onClickImageListener;

    public PhotoWallScanAllBigPreViewViewPagerAdapter(Context context) {
        this.context = context;
    }

    public void setItems(List<Item> data) {
        setModels(data);
    }

    /** The photos to show, in what loadModel turns into something Glide loads. */
    protected void setModels(List<?> data) {
        items.clear();
        if (data != null) {
            items.addAll(data);
        }
        notifyDataSetChanged();
    }

    public void setOnClickImageListener(OnClickImageListener listener) {
        this.onClickImageListener = listener;
    }

    /** What Glide loads for an item: here the album item's content uri. */
    protected Object loadModel(Object item) {
        // The cast requires every stored item to be an Item, so a subclass that stores another
        // type must override this method.
        return ((Item) item).getContentUri();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // instantiateItem returns the ImageView itself as the page key, so a page matches only its
        // own view.
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        ImageView image = new ImageView(context);
        image.setScaleType(ImageView.ScaleType.FIT_CENTER);
        Glide.with(context).load(loadModel(items.get(position))).into(image);
        image.setOnClickListener(v -> {
            if (onClickImageListener != null) {
                // The position is captured when the page is built. It stays correct because
                // POSITION_NONE below makes the pager rebuild every page after each data change.
                onClickImageListener.onClickImage(position);
            }
        });
        container.addView(image, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return image;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // Returning POSITION_NONE makes notifyDataSetChanged destroy and recreate every page. A
        // new list from setModels therefore replaces all views, and no stale images are left.
        return POSITION_NONE;
    }
}
