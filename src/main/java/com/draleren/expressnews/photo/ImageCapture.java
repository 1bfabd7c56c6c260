/*
 * Renders a bean into an inflated layout off screen, waits for its image loads and background
 * jobs, then reports the result to a Callback. It also writes bitmaps into a capture folder, draws
 * views into bitmaps and builds share URLs with tracking parameters. captureAsync posts
 * startCapture to the main looper, which inflates, binds and counts pending work. Each finished
 * load or step lowers pendingCount, and at zero finishAll runs onPrepare and then succeed("").
 * captureAndWait blocks on lock until succeed or reportFailure wakes it.
 */
package com.draleren.expressnews.photo;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import ca.com.belvonor.android.R;

import com.bumptech.glide.load.engine.GlideException;
import com.mb.library.app.App;

import crash.CrashReporter;
import com.mb.library.utils.device.DeviceInfo;
import executor.AsyncTaskRunner;
import app.image.GlideImageLoader;
import java.io.File;
import java.util.HashMap;
import java.util.List;
import image.MediaSaver;
import storage.FileUtils;
import urlutil.UrlBuilder;

public abstract class ImageCapture<T> {
    protected final Context context;
    private final Callback<T> callback;
    protected final String captureDir;
    /**
     * Monitor shared by captureAndWait and notifyWaiters.
     */
    private final Object lock = new byte[0];
    protected View contentView;
    protected final Handler handler;
    /**
     * Last result read by captureAndWait: the url on success, null after a failure.
     */
    private String savedPath;
    // Image loads and steps that have not finished yet
    private int pendingCount;

    /**
     * Posted work runs on the main thread, and captureDir ends with a separator and exists before
     * any save.
     */
    public ImageCapture(Context context, Callback<T> callback) {
        this.context = context;
        this.handler = new Handler(Looper.getMainLooper());
        this.callback = callback;
        captureDir = FileUtils.getStorageDir(context) + File.separator + "capture" + File.separator;
        FileUtils.mkdirs(captureDir);
    }

    public interface Callback<T> {
        void onSaved(ImageCapture<T> shareCapture, String path);

        void onFailed();
    }

    /**
     * Clears savedPath before waking waiters, so a blocked captureAndWait returns null.
     */
    public void reportFailure(String reason) {
        if (callback != null) {
            callback.onFailed();
        }
        CrashReporter.report(new Throwable("capture failed,reason:" + reason));
        savedPath = null;
        notifyWaiters();
    }

    /**
     * On the capture path the url is the empty string.
     */
    public void succeed(String url) {
        if (callback != null) {
            callback.onSaved(this, url);
        }
        savedPath = url;
        notifyWaiters();
    }

    public void save(Bitmap bitmap) {
        saveAsync(bitmap, false);
    }

    /**
     * Writes on a background runner, then finishSave reports on the main thread; with canRecycle
     * true the bitmap is recycled once written.
     */
    public void saveAsync(final Bitmap bitmap, final boolean canRecycle) {
        AsyncTaskRunner.execute(() -> saveBitmap(bitmap, canRecycle));
    }

    /**
     * The caller must be off the main thread, because the capture is posted to the main looper and
     * only its completion wakes this wait.
     */
    public String captureAndWait(T bean) {
        synchronized (lock) {
            captureAsync(bean);
            try {
                lock.wait();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return null;
            }
        }
        return savedPath;
    }

    /**
     * Returns null for a null or already recycled bitmap. File names come from the current
     * millisecond, so two saves in the same millisecond get the same name.
     */
    public String writeBitmap(Bitmap bitmap, boolean canRecycle) {
        if (bitmap == null || bitmap.isRecycled()) {
            return null;
        }
        String fileName = createFileName();
        String path = MediaSaver.saveBitmap(context, bitmap, fileName, captureDir);
        if (canRecycle && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
        return path;
    }

    public void captureAsync(final T bean) {
        handler.post(() -> startCapture(bean));
    }

    protected abstract void bindData(T bean);

    protected abstract int getLayoutId(T bean);

    protected abstract boolean isValid(T bean);

    protected abstract List<ImageItem> getImageItems(T bean);

    /**
     * Only a count of zero finishes, and the finish is posted to a later main loop turn.
     */
    protected void notifyIfIdle(int pendingTasks) {
        if (pendingTasks == 0) {
            handler.post(this::finishAll);
        }
    }

    public abstract View createView();

    /**
     * Drops drawing caches of the inflated view and of the views returned by getContentView and
     * createView.
     */
    public void releaseViews() {
        releaseView(contentView);
        releaseView(getContentView());
        releaseView(createView());
    }

    protected void releaseView(View rootView) {
        if (rootView != null) {
            rootView.setDrawingCacheEnabled(false);
            rootView.destroyDrawingCache();
        }
    }

    /**
     * The onPrepare hook runs before completion is posted.
     */
    protected void finishAll() {
        onPrepare();
        handler.post(this::finishWithEmpty);
    }

    /**
     * Replaces only the first host occurrence. For example, medium "wechat" and path "deal" give
     * utm_content=wechat_deal.
     */
    protected String buildTrackedUrl(String url, String medium, String path) {
        String src = url;
        if (src != null && src.contains("brand-cn.example")) {
            src = src.replaceFirst("brand-cn.example", "brand.example");
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("utm_source", "image");
        params.put("utm_medium", "social");
        params.put("utm_campaign", "android_image_share");
        params.put("utm_content", medium + "_" + path);
        return UrlBuilder.appendParams(src, params);
    }

    /**
     * Adds an "s" parameter and appends the device id to utm_content, giving, for example,
     * wechat_deal_<id>.
     */
    protected String buildTrackedUrlWithDevice(String url, String medium, String path) {
        String src = url;
        if (src != null && src.contains("brand-cn.example")) {
            src = src.replaceFirst("brand-cn.example", "brand.example");
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("utm_source", "image");
        params.put("utm_medium", "social");
        params.put("utm_campaign", "android_image_share");
        params.put("s", "android_image_share");
        params.put("utm_content", medium + "_" + path + "_" + DeviceInfo.getDeviceId(App.getInstance()));
        return UrlBuilder.appendParams(src, params);
    }

    protected void onPrepare() {
    }

    public View getContentView() {
        return contentView;
    }

    protected <D extends ViewDataBinding> D getBinding() {
        return DataBindingUtil.bind(contentView);
    }

    public String createFileName() {
        return System.currentTimeMillis() + ".jpg";
    }

    /**
     * Inflates only once, so later calls with another bean or parent return the first view.
     */
    public View getOrCreateView(ViewGroup parent, T bean) {
        if (contentView == null) {
            inflateView(parent, bean);
        }
        return contentView;
    }

    /**
     * Without a parent, the view is measured at screen size so it can be drawn off screen.
     */
    private void inflateView(ViewGroup parent, T bean) {
        int layoutId = getLayoutId(bean);
        View view = LayoutInflater.from(context).inflate(layoutId, parent, false);
        if (parent == null) {
            measureView(view, App.screenWidth, App.screenHeight);
        }
        contentView = view;
    }

    private void onTaskFinished() {
        notifyIfIdle(--pendingCount);
    }

    /**
     * The job runs on a background thread, and its decrement is posted to the main looper.
     */
    private void runStep(Job step) {
        step.run();
        handler.post(this::onTaskFinished);
    }

    /**
     * Order matters: the view must exist before bindData, and the total count is set before any
     * load or step starts.
     */
    private void startCapture(Object bean) {
        if (bean == null) {
            reportFailure("null bean");
            return;
        }
        @SuppressWarnings("unchecked")
        T typedBean = (T) bean;
        if (!isValid(typedBean)) {
            reportFailure("invalid capture bean got");
            return;
        }
        getOrCreateView(null, typedBean);
        bindData(typedBean);
        List<ImageItem> items = getImageItems(typedBean);
        List<Job> steps = getSteps(typedBean);
        // Counting everything first keeps an early finished load from reaching zero while other
        // work is still unstarted.
        if (items != null) {
            pendingCount += items.size();
        }
        if (steps != null) {
            pendingCount += steps.size();
        }
        // 如果没有图片需要加载也没有额外步骤，直接触发回调退出
        if ((items == null || items.isEmpty()) && (steps == null || steps.isEmpty())) {
            notifyIfIdle(0);
            return;
        }
        // Success and failure both count as done, and returning false lets Glide apply its own
        // placeholder handling.
        RequestListener loadListener = new RequestListener() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target target, boolean isFirstResource) {
                pendingCount--;
                notifyIfIdle(pendingCount);

                return false;
            }

            @Override
            public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
                pendingCount--;
                notifyIfIdle(pendingCount);
                return false;
            }
        };

        RequestOptions options = new RequestOptions()
                .placeholder(R.drawable.deal_placeholder)
                .error(R.drawable.deal_placeholder)
                .fallback(R.drawable.deal_placeholder);

        if (items != null) {
            for (ImageItem item : items) {
                GlideImageLoader.loadIntoContextWithListener(context, item.imageView, item.url, options, loadListener);
            }
        }

        if (steps != null) {
            for (final Job step : steps) {
                AsyncTaskRunner.execute(() -> runStep(step));
            }
        }
    }

    /**
     * By default there are no extra steps.
     */
    protected List<Job> getSteps(T bean) {
        return null;
    }

    private void finishWithEmpty() {
        succeed("");
    }

    /**
     * A null or empty path counts as a failed save.
     */
    private void finishSave(String url) {
        if (!TextUtils.isEmpty(url)) {
            succeed(url);
        } else {
            reportFailure("save failed");
        }
    }

    private void saveBitmap(Bitmap bitmap, boolean canRecycle) {
        String filePath = writeBitmap(bitmap, canRecycle);
        handler.post(() -> finishSave(filePath));
    }

    /**
     * Width is EXACTLY and height UNSPECIFIED, so content takes its natural height. For example,
     * width 1080 yields a measured width of 1080 and whatever height the content needs.
     */
    private void measureView(View linearLayout, int width, int height) {
        linearLayout.layout(0, 0, width, height);
        linearLayout.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        linearLayout.layout(0, 0, linearLayout.getMeasuredWidth(), linearLayout.getMeasuredHeight());
        linearLayout.setDrawingCacheEnabled(true);
    }

    public static Bitmap captureBitmap(View view, Bitmap.Config format) {
        return captureBitmapCached(view, format, false);
    }

    private void notifyWaiters() {
        synchronized (lock) {
            lock.notifyAll();
        }
    }

    /**
     * With prefetch, a non-ScrollView returns a copy of its drawing cache. Otherwise a ScrollView
     * uses its first child's height so the whole scrolled content is drawn, and a zero height
     * returns null.
     */
    public static Bitmap captureBitmapCached(View view, Bitmap.Config format, boolean prefetch) {
        if (view == null) {
            return null;
        }
        boolean scrollView = view instanceof ScrollView;
        if (prefetch && !scrollView) {
            view.setDrawingCacheEnabled(true);
            view.buildDrawingCache();
            Bitmap cache = view.getDrawingCache();
            if (cache != null) {
                return Bitmap.createBitmap(cache);
            }
        }
        int scrollViewHeight = view.getMeasuredHeight();
        if (scrollView) {
            ScrollView sv = (ScrollView) view;
            scrollViewHeight = sv.getChildAt(0).getHeight();
        }
        if (scrollViewHeight == 0) {
            return null;
        }
        Bitmap b = Bitmap.createBitmap(view.getMeasuredWidth(), scrollViewHeight, format);
        Canvas c = new Canvas(b);
        view.draw(c);
        return b;
    }

    /**
     * Unit of background work counted in pendingCount.
     */
    public interface Job {
        void run();
    }
}
