package server;

import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.CalleTo.CalleTo.ProtocalProcess.Api.User.LoginResponse;
import com.CalleTo.CalleTo.ProtocalProcess.Api.User.UserApi;
import com.CalleTo.Common.ProtocalObserver;
import com.mb.library.utils.RsaEncryptor;

import net.ApiCallback;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeoutException;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import app.model.UserProfile;

import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.Coordinates;
import com.draleren.expressnews.kotlin.repository.net.RetrofitProvider;
import com.draleren.expressnews.kotlin.repository.net.api.ApiProvider;
import org.robolectric.util.ReflectionHelpers;

import static org.robolectric.Shadows.shadowOf;

/** Test steps shared by the route tests: run an app API call and wait for its parsed reply, sign a new user up. */
public final class AppCalls {
    private AppCalls() {
    }

    /** Runs a call of the app's legacy API classes (ApiCallback) and waits for its parsed reply. */
    @SuppressWarnings("unchecked")
    public static <T> T call(Consumer<ApiCallback> request) throws Exception {
        CompletableFuture<Object> reply = new CompletableFuture<>();
        request.accept(new ApiCallback() {
            @Override
            public void onResult(Object result, Object tag) {
                reply.complete(result);
            }

            @Override
            public void onError(Object code, Object tag) {
                reply.completeExceptionally(new AssertionError("request failed, code " + code));
            }

            @Override
            public void onProgress(float progress) {
            }
        });
        return (T) await(reply);
    }

    /** Runs a call of the older API classes (ProtocalObserver) and waits for its parsed reply. */
    @SuppressWarnings("unchecked")
    public static <T> T observe(Consumer<ProtocalObserver> request) throws Exception {
        CompletableFuture<Object> reply = new CompletableFuture<>();
        request.accept(new ProtocalObserver() {
            @Override
            public void onProtocalProcess(Object extra) {
            }

            @Override
            public void onProtocalSuccess(Object result, Object extra) {
                reply.complete(result);
            }

            @Override
            public void onProtocalSuccessUI(Object result, Object extra) {
            }

            @Override
            public void onProtocalError(Object code, Object extra) {
                reply.completeExceptionally(new AssertionError("request failed, code " + code));
            }
        });
        return (T) await(reply);
    }

    /** Starts stubs/server on a free loopback port with an empty store and points the app at it. */
    public static BackendServer startServer() throws Exception {
        crashHandler = Thread.getDefaultUncaughtExceptionHandler();
        BackendServer server = BackendServer.start(0, new Store(null, null));
        System.setProperty("belvonor.server", server.baseUrl());
        forgetRestClient();
        return server;
    }

    /** The process-wide crash handler before the test; the post editor swaps in its own until it is destroyed. */
    private static Thread.UncaughtExceptionHandler crashHandler;

    /** Stops the server of startServer and forgets it, and puts back the crash handler of before the test. */
    public static void stopServer(BackendServer server) throws Exception {
        Thread.setDefaultUncaughtExceptionHandler(crashHandler);
        System.clearProperty("belvonor.server");
        server.stop();
        forgetRestClient();
    }

    /** Lets the main looper run what the app posts to it until done holds, for at most 10 s. */
    public static void until(BooleanSupplier done) throws Exception {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * The user allows what the permission library asks for after screen started it: its screens open (the first one
     * checks for a rationale and starts the one that asks), and the system grants the request and answers it.
     */
    public static void allowAsked(android.app.Activity screen) {
        android.content.ComponentName library = new android.content.ComponentName(screen, com.yanzhenjie.permission.PermissionActivity.class);
        org.robolectric.shadows.ShadowActivity.PermissionsRequest asked = null;
        android.app.Activity asking = null;
        while (asked == null) {
            android.content.Intent next = shadowOf(screen).getNextStartedActivity();
            if (!library.equals(next.getComponent())) continue;
            asking = org.robolectric.Robolectric.buildActivity(com.yanzhenjie.permission.PermissionActivity.class, next).setup().get();
            asked = shadowOf(asking).getLastRequestedPermission();
        }
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(asked.requestedPermissions);
        asking.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[asked.requestedPermissions.length]);
    }

    /** The device's gallery holds picture (a small JPEG written there): storage mounted, the media provider lists it. */
    public static void inGallery(Context context, java.io.File picture) throws Exception {
        picture.getParentFile().mkdirs();
        try (java.io.FileOutputStream o = new java.io.FileOutputStream(picture)) {
            android.graphics.Bitmap.createBitmap(40, 30, android.graphics.Bitmap.Config.ARGB_8888).compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, o);
        }
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        org.robolectric.Robolectric.setupContentProvider(host.Start.MediaProvider.class, android.provider.MediaStore.AUTHORITY);
        android.content.ContentValues row = new android.content.ContentValues();
        row.put(android.provider.MediaStore.MediaColumns.DATA, picture.getPath());
        row.put(android.provider.MediaStore.MediaColumns.MIME_TYPE, "image/jpeg");
        context.getContentResolver().insert(android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI, row);
    }

    /**
     * Waits up to 20 s for a reply the app delivers on the main thread: the main looper (this test's thread) runs
     * what is posted to it meanwhile.
     */
    public static <T> T await(CompletableFuture<T> reply) throws Exception {
        long end = System.currentTimeMillis() + 20_000;
        while (!reply.isDone()) {
            if (System.currentTimeMillis() > end) throw new TimeoutException("no reply in 20 s");
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
        return reply.get();
    }

    /** Starts the screen that the app's router starts for the link. */
    public static android.app.Activity openLink(String link) throws Exception {
        android.app.Activity from = org.robolectric.Robolectric.buildActivity(android.app.Activity.class).setup().get();
        app.deeplink.DeepLinkRouter.openSchemeUrlSimple(from, link);
        android.content.Intent intent = org.robolectric.Shadows.shadowOf(from).getNextStartedActivity();
        return org.robolectric.Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                .asSubclass(android.app.Activity.class), intent).setup().get();
    }

    /** Lets the screen's main thread run (up to 10 s) until a view on screen holds the text. */
    public static boolean showsSoon(android.app.Activity screen, String text) throws InterruptedException {
        android.view.View root = screen.getWindow().getDecorView();
        for (int i = 0; i < 100 && !shows(root, text); i++) {
            Thread.sleep(100);
            org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        }
        return shows(root, text);
    }

    /**
     * Drops the Retrofits the app keeps once built (RetrofitProvider), so that the next REST or old-interface call goes to the
     * server now named by belvonor.server (as does the UGC engine built on it); test classes share the app's statics.
     */
    public static void forgetRestClient() throws Exception {
        for (String name : new String[]{"restfulRetrofit", "baseRetrofit"}) {
            java.lang.reflect.Field cached = RetrofitProvider.class.getDeclaredField(name);
            cached.setAccessible(true);
            cached.set(RetrofitProvider.INSTANCE, null);
        }
        java.lang.reflect.Field engine = com.draleren.expressnews.dataengine.ugc.UgcDataEngine.class.getDeclaredField("instance");
        engine.setAccessible(true);
        engine.set(null, null);
        // ApiProvider keeps each API made on first use (so, on the first server's address): they are made anew on next use.
        java.lang.reflect.Method restful = RetrofitProvider.class.getDeclaredMethod("getRetrofit$default", RetrofitProvider.class,
                boolean.class, boolean.class, retrofit2.Converter.Factory.class, Coordinates.class, int.class, Object.class);
        for (java.lang.reflect.Field field : ApiProvider.class.getDeclaredFields()) {
            if (!kotlin.Lazy.class.isAssignableFrom(field.getType())) continue;
            boolean isRestful = !field.getName().startsWith("oldInterface");
            field.setAccessible(true);
            kotlin.Lazy<?> made = (kotlin.Lazy<?>) field.get(null);
            if (!made.isInitialized()) continue;
            Class<?> api = made.getValue().getClass().getInterfaces()[0];
            kotlin.jvm.functions.Function0<Object> again = () -> {
                try {
                    return ((retrofit2.Retrofit) restful.invoke(null, RetrofitProvider.INSTANCE, isRestful, false, null, null, 14, null)).create(api);
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException(e);
                }
            };
            ReflectionHelpers.setField(made, "initializer", again);
            ReflectionHelpers.setField(made, "_value", kotlin.UNINITIALIZED_VALUE.INSTANCE);
        }
    }

    /** The app's UserApi, its service proxy (made once, with the singleton) rebuilt for the server now named by belvonor.server. */
    public static api.user.UserApi userApi() throws Exception {
        forgetRestClient();
        api.user.UserApi userApi = api.user.UserApi.getInstance();
        java.lang.reflect.Method retrofit = app.net.BaseApiClient.class.getDeclaredMethod("getRetrofit");
        retrofit.setAccessible(true);
        java.lang.reflect.Field proxy = api.user.UserApi.class.getDeclaredField("api");
        proxy.setAccessible(true);
        proxy.set(userApi, ((retrofit2.Retrofit) retrofit.invoke(userApi)).create(api.user.UserApi2.class));
        return userApi;
    }

    /** Stores one record (JSON, lenient) in the store's list, as the seeds hold it. */
    public static void add(Store store, String list, String json) {
        store.add(list, com.google.gson.JsonParser.parseString(json).getAsJsonObject());
    }

    /** Registers name through the app's UserApi and keeps its session as the app does; returns the new user. */
    public static UserProfile signUp(Context context, String name) throws Exception {
        UserApi.LoginParams params = new UserApi.LoginParams();
        params.setName(name);
        params.setEmail(name + "@mail.example");
        params.setPassword(RsaEncryptor.encryptPassword("pw-" + name));
        params.setNewsletter("0");
        LoginResponse registered = call(callback -> new UserApi(context).register(params, callback, null));
        if (!registered.isSuccess()) throw new AssertionError(registered.getTips());
        registered.saveTokenIfValid(context);
        return registered.getResponseData().getUserInfo();
    }

    /** Taps the first text view on screen (host.Start.onScreen) under v showing text, through its nearest parent that listens for taps. */
    public static void tap(View v, String text) {
        View hit = withText(v, text);
        while (hit != null && !hit.hasOnClickListeners()) hit = hit.getParent() instanceof View ? (View) hit.getParent() : null;
        if (hit == null) throw new AssertionError("nothing to tap shows " + text);
        hit.performClick();
    }

    /** Whether a text view on screen under v shows text. */
    public static boolean shows(View v, String text) {
        return withText(v, text) != null;
    }

    /** The first text view on screen (host.Start.onScreen: a user sees it or scrolls to it) under v whose text holds text, else null. */
    public static View withText(View v, String text) {
        shadowOf(Looper.getMainLooper()).idle(); // what was just shown is laid out when it is drawn
        return onScreenWithText(v, text);
    }

    private static View onScreenWithText(View v, String text) {
        if (v.getVisibility() != View.VISIBLE) return null;
        if (v instanceof TextView && ((TextView) v).getText().toString().contains(text) && host.Start.onScreen(v)) return v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = onScreenWithText(((ViewGroup) v).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    /** The texts of the visible text views under v, in the order they are laid out in the tree. */
    public static String texts(View v) {
        if (v.getVisibility() != View.VISIBLE) return "";
        StringBuilder all = new StringBuilder(v instanceof TextView ? ((TextView) v).getText() + "|" : "");
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) all.append(texts(((ViewGroup) v).getChildAt(i)));
        return all.toString();
    }
}
