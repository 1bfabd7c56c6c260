/*
 * Static helpers that build Glide requests for images given as strings. They either load an image
 * asynchronously into an ImageView, or fetch a Bitmap or a file synchronously. Every string passes
 * through resolveModel: http and https URLs become GlideUrl objects carrying Accept and Referer
 * headers, and other strings go to Glide unchanged. The into methods differ in the lifecycle owner
 * handed to Glide.with and in what they add: one placeholder resource for loading, error and null
 * model, RequestOptions, or a listener. The Bitmap and download methods call submit().get(), which
 * blocks the caller until the load ends; they return null on failure.
 */
package app.image;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.signature.MediaStoreSignature;
import com.bumptech.glide.load.model.LazyHeaders;
import com.bumptech.glide.load.model.GlideUrl;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;


import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;

import java.io.File;
import java.util.concurrent.ExecutionException;

import hash.Md5Encoder;
import storage.FileUtils;

/**
 * Holds only static members and is final, so it is never subclassed.
 */
public final class GlideImageLoader {

    // ========== 核心加载方法（通用） ==========

    // Activity - 带占位符
    public static void loadActivityWithPlaceholder(@NonNull FragmentActivity activity,
                                                   int placeholderRes,
                                                   @NonNull ImageView imageView,
                                                   @Nullable String url) {
        // The same resource is used while loading, on error, and as the fallback; a null url
        // resolves to a null model and shows the fallback.
        loadDrawableFromFragmentActivity(activity, url)
                .placeholder(placeholderRes)
                .error(placeholderRes)
                .fallback(placeholderRes)
                        .into(imageView);
    }

    // Activity - 带选项
    public static void loadActivityWithOptions(@NonNull FragmentActivity activity,
                                               @NonNull ImageView imageView,
                                               @Nullable String url,
                                               @NonNull RequestOptions options) {
        // Only the caller's options shape the request; nothing is shown on error unless the
        // options set it.
        loadDrawableFromFragmentActivity(activity, url)
                .apply(options)
                        .into(imageView);
    }

    // Activity - 带监听器
    public static void loadActivityWithListener(@NonNull FragmentActivity activity,
                                                @NonNull ImageView imageView,
                                                @Nullable String url,
                                                @NonNull RequestOptions options,
                                                @Nullable RequestListener<Drawable> listener) {
        // The listener is attached after the options and receives the drawable load's success or
        // failure.
        loadDrawableFromFragmentActivity(activity, url)
                .apply(options)
                .listener(listener)
                        .into(imageView);
    }

    // Fragment - 带选项
    public static void loadFragmentWithOptions(@NonNull Fragment fragment,
                                               @NonNull ImageView imageView,
                                               @Nullable String url,
                                               @NonNull RequestOptions options) {
        loadDrawableFromFragment(fragment, url)
                .apply(options)
                        .into(imageView);
    }

    // Bitmap - 带配置
    public static void loadBitmapWithTransform(@NonNull Context context,
                                               @NonNull ImageView imageView,
                                               int placeholderRes,
                                               @Nullable String url,
                                               @NonNull RequestOptions options,
                                               RequestTransform<Bitmap> transform,
                                               RequestListener<Bitmap> listener) {
        // The steps run in order: placeholders and listener first, then the optional transform,
        // then the options.
        RequestBuilder<Bitmap> request = loadBitmapRequest(context, url)
                .placeholder(placeholderRes)
                .error(placeholderRes)
                .fallback(placeholderRes)
                .listener(listener);
        // A null transform is skipped, so callers may pass null when they need no extra changes to
        // the builder.
        if (transform != null) {
            transform.apply(request);
        }
        request.apply(options)
                        .into(imageView);
    }

    /**
     * Every network load made through resolveModel carries these same fixed headers; the Accept
     * header asks for webp.
     */
    private static GlideUrl buildHeaderUrl(@Nullable String url) {
        return new GlideUrl(url, new LazyHeaders.Builder()
                .addHeader("Accept", "image/webp")
                .addHeader("Referer", "https://www.shop-ca.example")
                .build());
    }

    /**
     * For example, an https URL becomes a GlideUrl with headers, a local path stays a plain
     * String, and null stays null.
     */
    private static Object resolveModel(@Nullable String url) {
        return isHttpUrl(url) ? buildHeaderUrl(url) : url;
    }

    /**
     * With no directory given, the result is the path of Glide's own downloaded file, not a copy.
     */
    public static String downloadImage(@NonNull Context context, String urlString) {
        return downloadImageToDir(context, null, null, urlString);
    }

    public static String downloadImageNamed(@NonNull Context context, String dir, String fileName) {
        return downloadImageToDirWithType(context, dir, null, fileName, null);
    }

    /**
     * Delegates with no Accept header, so only the Referer header is sent.
     */
    public static String downloadImageToDir(@NonNull Context context, String dir, String targetFileName, String urlString) {
        return downloadImageToDirWithType(context, dir, targetFileName, urlString, null);
    }

    /**
     * Downloads through Glide's download-only pipeline and blocks until the file is ready. With an
     * empty dir it returns Glide's file path. Otherwise it copies the file into dir, named by an
     * MD5 of the cached name plus an extension chosen by decoding the image header. It returns
     * null for an empty URL, a failed or interrupted download, or a failed copy.
     */
    public static String downloadImageToDirWithType(@NonNull Context context, String dir, String targetFileName, String urlString, String acceptType) {
        String targetFullFileName = null;
        if (!TextUtils.isEmpty(urlString)) {
            try {
                GlideUrl glideUrl;
                // Accept is sent only when acceptType is given, while Referer is always sent.
                if (acceptType != null) {
                     glideUrl = new GlideUrl(urlString, new LazyHeaders.Builder()
                            .addHeader("Accept", acceptType)
                            .addHeader("Referer", "https://www.shop-ca.example")
                            .build());
                }else {
                    glideUrl = new GlideUrl(urlString, new LazyHeaders.Builder()
                            .addHeader("Referer", "https://www.shop-ca.example")
                            .build());
                }
                // The signature includes acceptType, so the same URL fetched with different Accept
                // values is cached as separate entries.
                File sourceFile = Glide.with(context).downloadOnly().load(glideUrl)
                        .signature(new MediaStoreSignature(acceptType, 0L, 0))
                        .submit().get();
                if (sourceFile != null && sourceFile.exists()) {

                    // This return happens before any extension check, so the cached file's own
                    // name is returned unchanged.
                    if (TextUtils.isEmpty(dir)) {
                        return sourceFile.getAbsolutePath();
                    }

                    File dirFile = new File(dir);
                    if (!dirFile.exists()) {
                        FileUtils.mkdirs(dir);
                    }

                    // 只读取图片尺寸信息以获取其MIME类型
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    // Only the header is decoded, to fill outMimeType. If the file cannot be
                    // decoded, outMimeType stays null and the ".jpg" default applies.
                    options.inJustDecodeBounds = true;
                    BitmapFactory.decodeFile(sourceFile.getAbsolutePath(), options);

                    // Only webp, png and gif are recognised; any other type, such as jpeg or bmp,
                    // gets ".jpg".
                    String extensionName = ".jpg";
                    if (TextUtils.equals("image/webp", options.outMimeType)) {
                        extensionName = ".webp";
                    } else if (TextUtils.equals("image/png", options.outMimeType)) {
                        extensionName = ".png";
                    } else if (TextUtils.equals("image/gif", options.outMimeType)) {
                        extensionName = ".gif";
                    }

                    // A caller-supplied name is used as is. Otherwise the name is the hash of the
                    // cached file's name, or that name itself if hashing returns empty or throws.
                    if (TextUtils.isEmpty(targetFileName)) {
                        targetFileName = sourceFile.getName();
                        try {
                            byte[] bytes = targetFileName.getBytes("utf-8");
                            String s = Md5Encoder.encode(bytes);
                            if (TextUtils.isEmpty(s)) {
                                targetFileName = sourceFile.getName();
                            } else {
                                targetFileName = s;
                            }
                        } catch (Exception e) {
                        }
                    }

                    // Avoids a doubled separator. "/a/b" and "/a/b/" both give "/a/b/name.png".
                    if (dir.endsWith(File.separator)) {
                        targetFullFileName = dir + targetFileName + extensionName;
                    } else {
                        targetFullFileName = dir + File.separator + targetFileName + extensionName;
                    }

                    // A failed copy makes the method return null even though the download
                    // succeeded.
                    if (!FileUtils.copyFile(sourceFile.getAbsolutePath(), targetFullFileName)) {
                        targetFullFileName = null;
                    }

                }
            } catch (ExecutionException e) {
                e.printStackTrace();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        return targetFullFileName;
    }

    /**
     * Sizes are overridden only when both are positive. scaleType 1, 2 and 3 pick centerCrop,
     * centerInside and fitCenter; any other value adds no scaling. It blocks on submit().get() and
     * returns null on a null request or a failed load.
     */
    private static Bitmap decodeBitmap(int width, int height, int scaleType, RequestBuilder<Bitmap> request) {
        if (null == request) return null;
        try {
            if (width > 0 && height > 0) {
                request = request.override(width, height);
            }
            if (scaleType == 1) {
                request = request.centerCrop();
            } else if (scaleType == 2) {
                request = request.centerInside();
            } else if (scaleType == 3) {
                request = request.fitCenter();
            }
            return request.submit().get();
        } catch (ExecutionException e) {
            e.printStackTrace();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static Bitmap loadBitmapFromResource(@NonNull Context context, int width, int height, int scaleType, int resId) {
        // The application context is used, so the request is not tied to any activity or fragment
        // lifecycle.
        return decodeBitmap(width, height, scaleType, Glide.with(context.getApplicationContext()).asBitmap().load(resId));
    }

    public static Bitmap loadBitmapFromUrl(@NonNull Context context, int width, int height, int scaleType, String urlString) {
        // An empty URL returns null before any request is built.
        if (TextUtils.isEmpty(urlString)) return null;
        return decodeBitmap(width, height, scaleType, Glide.with(context.getApplicationContext()).asBitmap().load(resolveModel(urlString)));
    }

    // ========== 重载方法（调用核心方法） ==========

    // Bitmap - 不指定尺寸和缩放方式
    public static Bitmap loadBitmap(@NonNull Context context, String url) {
        // Passing 0 and 0 skips the size override, and scaleType 4 matches no branch, so the
        // bitmap is not scaled.
        return loadBitmapFromUrl(context, 0, 0, 4, url);
    }

    // Drawable - 通用辅助方法
    private static RequestBuilder<Drawable> loadDrawableFromActivity(
            @NonNull Activity activity,
            @Nullable String url) {
        // Passing an Activity to Glide.with ties the request to that activity's lifecycle.
        return Glide.with(activity).load(resolveModel(url));
    }

    private static RequestBuilder<Drawable> loadDrawableFromContext(
            @NonNull Context context,
            @Nullable String url) {
        // Glide decides the lifecycle scope from the kind of Context passed in.
        return Glide.with(context).load(resolveModel(url));
    }

    private static RequestBuilder<Drawable> loadDrawableFromView(
            @NonNull View view,
            @Nullable String url) {
        // Glide.with(View) scopes the request to the fragment or activity that holds the view.
        return Glide.with(view).load(resolveModel(url));
    }

    private static RequestBuilder<Drawable> loadDrawableFromFragment(
            @NonNull Fragment fragment,
            @Nullable String url) {
        return Glide.with(fragment).load(resolveModel(url));
    }

    private static RequestBuilder<Drawable> loadDrawableFromFragmentActivity(
            @NonNull FragmentActivity fragmentActivity,
            @Nullable String url) {
        return Glide.with(fragmentActivity).load(resolveModel(url));
    }

    // Bitmap - 通用辅助方法
    private static RequestBuilder<Bitmap> loadBitmapRequest(
            @NonNull Context context,
            @Nullable String url) {
        // asBitmap comes before load so the builder decodes to a Bitmap rather than a Drawable.
        return Glide.with(context).asBitmap().load(resolveModel(url));
    }
    /**
     * URL工具
     */
    public static boolean isHttpUrl(@Nullable String url) {
        // Empty or null input is never treated as a network URL.
        if (TextUtils.isEmpty(url)) return false;
        Uri uri = Uri.parse(url);
        String scheme = uri.getScheme();
        // The comparison is case-sensitive, so a scheme written "HTTPS" is not matched and the
        // string goes to Glide without headers.
        return TextUtils.equals(scheme, "http") || TextUtils.equals(scheme, "https");
    }

    public static void loadIntoActivity(
            @NonNull Activity activity,
            int placeholderRes,
            @NonNull ImageView imageView,
            @Nullable String url) {
        loadDrawableFromActivity(activity, url)
                .placeholder(placeholderRes)
                .error(placeholderRes)
                .fallback(placeholderRes)
                .into(imageView);
    }

    public static void loadIntoContext(
            @NonNull Context context,
            int placeholderRes,
            @NonNull ImageView imageView,
            @Nullable String url) {
        loadDrawableFromContext(context, url)
                .placeholder(placeholderRes)
                .error(placeholderRes)
                .fallback(placeholderRes)
                .into(imageView);
    }

    public static void loadIntoContextWithOptions(
            @NonNull Context context,
            @NonNull ImageView imageView,
            int placeholderRes,
            @Nullable String url,
            @NonNull RequestOptions options) {
        // The options are applied after the placeholders, so any placeholder, error or fallback
        // they set replaces placeholderRes.
        loadDrawableFromContext(context, url)
                .placeholder(placeholderRes)
                .error(placeholderRes)
                .fallback(placeholderRes)
                .apply(options)
                .into(imageView);
    }

    public static void loadIntoContextSimple(
            @NonNull Context context,
            @NonNull ImageView imageView,
            @Nullable String url) {
        // No placeholder, error or fallback resource is set here.
        loadDrawableFromContext(context, url)
                .into(imageView);
    }

    public static void loadIntoContextWithRequest(
            @NonNull Context context,
            @NonNull ImageView imageView,
            @Nullable String url,
            @NonNull RequestOptions options) {
        loadDrawableFromContext(context, url)
                .apply(options)
                .into(imageView);
    }

    public static void loadIntoContextWithListener(
            @NonNull Context context,
            @NonNull ImageView imageView,
            @Nullable String url,
            @NonNull RequestOptions options,
            @Nullable RequestListener<Drawable> listener) {
        loadDrawableFromContext(context, url)
                .apply(options)
                .listener(listener)
                .into(imageView);
    }

    public static void loadIntoViewPlaceholder(
            @NonNull View targetView,
            int placeholderRes,
            @NonNull ImageView imageView,
            @Nullable String url) {
        // The request follows targetView's lifecycle scope, while the image goes into imageView.
        loadDrawableFromView(targetView, url)
                .placeholder(placeholderRes)
                .error(placeholderRes)
                .fallback(placeholderRes)
                .into(imageView);
    }

    public static void loadIntoViewWithOptions(
            @NonNull View targetView,
            @NonNull ImageView imageView,
            @Nullable String url,
            @NonNull RequestOptions options) {
        loadDrawableFromView(targetView, url)
                .apply(options)
                .into(imageView);
    }

    public static void loadIntoFragmentPlaceholder(
            @NonNull Fragment fragment,
            int placeholderRes,
            @NonNull ImageView imageView,
            @Nullable String url) {
        loadDrawableFromFragment(fragment, url)
                .placeholder(placeholderRes)
                .error(placeholderRes)
                .fallback(placeholderRes)
                .into(imageView);
    }

    /**
     * Lets loadBitmapWithTransform callers adjust the builder after the placeholders and listener
     * are set and before the options are applied.
     */
    public interface RequestTransform<T> {
        void apply(RequestBuilder<T> request);
    }
}
