package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.app.job.JobInfo;
import android.app.job.JobWorkItem;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;
import org.robolectric.shadows.ShadowJobScheduler;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

/**
 * The host's part of the README's start command (not a test: surefire runs it only when named with -Dtest=Start).
 * Starts the backend stand-in, then the manifest's launcher (or -Dstart.link / -Dstart.activity with -Dstart.extras)
 * under Robolectric through the manifest's App, runs -Dstart.steps and writes a screenshot and the view tree of the
 * topmost window (the activity, or a dialog / pop-up over it), the toasts and the posted notifications after each step
 * into -Dstart.out (default target/start). -Dstart.gallery puts image files into the device's MediaStore before the
 * start; -Dstart.push hands a message to the manifest's Firebase messaging service after it; -Dstart.location=LAT,LNG
 * puts the device there (location on and allowed to the app, a fresh fix that each wait hands to the listeners). Work
 * enqueued for a JobIntentService runs on a worker thread, as the job scheduler runs it.
 * Steps, ';'-separated, a view named by ID_NAME, text=LABEL or hint=HINT: tap:V, type:V=text, ime:V, scroll:V, back,
 * wait:MILLIS, link:URI, open:CLASS, drag:V>W, notification:N, camera:FILE, crop.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = {Start.Jobs.class, Start.Page.class})
public class Start {

    private final Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();
    private final java.util.Map<Activity, Intent> requests = new java.util.HashMap<>();
    private File out;
    private int shot;
    private int toasts;
    private Activity camera;
    private ActivityController<? extends Activity> asking;
    private Intent capture;
    private Location fix;
    private final Map<Thread, ServiceController<? extends Service>> working = new HashMap<>();

    @Test
    public void start() throws Throwable {
        openJavaIo();
        Object server = startServer();
        out = new File(System.getProperty("start.out", "target/start"));
        out.mkdirs();
        Context context = RuntimeEnvironment.getApplication();
        gallery(context, System.getProperty("start.gallery", ""));
        locate(context, System.getProperty("start.location", ""));
        Intent intent;
        String link = System.getProperty("start.link", "");
        String activity = System.getProperty("start.activity", "");
        if (!link.isEmpty()) {
            intent = link(link);
        } else if (!activity.isEmpty()) {
            intent = new Intent(context, Class.forName(activity));
        } else {
            intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        }
        for (String kv : System.getProperty("start.extras", "").split(",")) {
            int eq = kv.indexOf('=');
            if (eq <= 0) continue;
            String key = kv.substring(0, eq), value = kv.substring(eq + 1);
            if (key.endsWith(":long")) intent.putExtra(key.substring(0, key.length() - 5), Long.parseLong(value));
            else if (key.endsWith(":int")) intent.putExtra(key.substring(0, key.length() - 4), Integer.parseInt(value));
            else intent.putExtra(key, value);
        }
        open(intent);
        push(context, System.getProperty("start.push", ""));
        snapshot("start");
        for (String step : System.getProperty("start.steps", "").split(";")) {
            step = step.trim();
            if (step.isEmpty()) continue;
            run(step);
            snapshot(step);
        }
        if (server != null) server.getClass().getMethod("stop").invoke(server);
    }

    /**
     * A device lets the app close the files it opened (uCrop closes the photo it reads); Robolectric's close reaches
     * into java.io's FileDescriptor, which Java 17 opens only when asked, as --add-opens java.base/java.io=ALL-UNNAMED.
     */
    private static void openJavaIo() throws Throwable {
        java.lang.reflect.Field theUnsafe = sun.misc.Unsafe.class.getDeclaredField("theUnsafe");
        theUnsafe.setAccessible(true);
        sun.misc.Unsafe unsafe = (sun.misc.Unsafe) theUnsafe.get(null);
        java.lang.reflect.Field impl = java.lang.invoke.MethodHandles.Lookup.class.getDeclaredField("IMPL_LOOKUP");
        java.lang.invoke.MethodHandles.Lookup lookup = (java.lang.invoke.MethodHandles.Lookup) unsafe.getObject(unsafe.staticFieldBase(impl), unsafe.staticFieldOffset(impl));
        lookup.findVirtual(Module.class, "implAddOpensToAllUnnamed", java.lang.invoke.MethodType.methodType(void.class, String.class))
                .invoke(Object.class.getModule(), "java.io");
    }

    /** Starts stubs/server on a free loopback port and points the app at it, unless belvonor.server is given. */
    private Object startServer() throws Exception {
        if (System.getProperty("belvonor.server") != null) return null;
        Class<?> c;
        try {
            c = Class.forName("server.BackendServer");
        } catch (ClassNotFoundException e) {
            return null;
        }
        Object server = c.getMethod("start", int.class).invoke(null, 0);
        int port = (Integer) c.getMethod("port").invoke(server);
        System.setProperty("belvonor.server", "http://127.0.0.1:" + port + "/");
        System.out.println("start: backend stand-in on " + System.getProperty("belvonor.server"));
        return server;
    }

    /** A tap on a link of the app elsewhere: the link's intent, aimed at the app's activity that takes it. */
    private static Intent link(String link) {
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link)).setPackage(context.getPackageName());
        return intent.setComponent(intent.resolveActivity(context.getPackageManager()));
    }

    private void open(Intent intent) throws Exception {
        Class<? extends Activity> cls;
        try {
            cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(intent.getComponent().getClassName()
                    + " is not in the build yet: open a built screen with -Dstart.activity=CLASS", e);
        }
        stack.push(Robolectric.buildActivity(cls, intent).setup());
        idle(Duration.ofMillis(100));
    }

    private Activity current() {
        return stack.peek().get();
    }

    private void run(String step) throws Exception {
        String arg = step.contains(":") ? step.substring(step.indexOf(':') + 1) : "";
        if (step.startsWith("tap:")) {
            tap(find(arg));
        } else if (step.startsWith("type:")) {
            int eq = arg.indexOf('=', arg.startsWith("text=") || arg.startsWith("hint=") ? 5 : 0);
            TextView field = (TextView) find(arg.substring(0, eq));
            field.requestFocus();
            field.setText(arg.substring(eq + 1));
        } else if (step.startsWith("ime:")) {
            editorAction((TextView) find(arg));
        } else if (step.startsWith("scroll:")) {
            scroll(find(arg));
        } else if (step.equals("back")) {
            back();
        } else if (step.startsWith("wait:")) {
            long end = System.nanoTime() + Long.parseLong(arg) * 1_000_000;
            do {
                idle(Duration.ofMillis(10));
                if (fix != null) shadowOf(RuntimeEnvironment.getApplication().getSystemService(LocationManager.class)).simulateLocation(fix);
                follow();
                Thread.sleep(10);
            } while (System.nanoTime() < end);
        } else if (step.startsWith("drag:")) {
            drag(find(arg.substring(0, arg.indexOf('>'))), find(arg.substring(arg.indexOf('>') + 1)));
        } else if (step.startsWith("link:")) {
            open(link(arg));
        } else if (step.startsWith("open:")) {
            open(new Intent(RuntimeEnvironment.getApplication(), Class.forName(arg)));
        } else if (step.startsWith("notification:")) {
            notifications().get(Integer.parseInt(arg) - 1).contentIntent.send();
        } else if (step.startsWith("camera:")) {
            takePicture(new File(arg));
        } else if (step.equals("crop")) {
            crop();
        } else if (step.equals("allow")) {
            allow();
        } else {
            throw new IllegalArgumentException("unknown step " + step);
        }
        idle(Duration.ofMillis(100));
        follow();
    }

    /**
     * Opens the screens started meanwhile and closes the finished ones. Intents that name no activity of the app
     * (permission requests, other apps) are skipped; a camera request is kept for camera:FILE, a crop request for crop.
     * A screen of the app that shows nothing and asks for permissions as it starts (a library's request screen) is the
     * system's request: it is kept aside for allow, and the steps go on on the screen under it.
     */
    private void follow() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        for (Intent next; (next = shadowOf(current()).getNextStartedActivity()) != null; ) {
            if (MediaStore.ACTION_IMAGE_CAPTURE.equals(next.getAction()) || "com.android.camera.action.CROP".equals(next.getAction())) {
                camera = current();
                capture = next;
            }
            ActivityInfo info = next.resolveActivityInfo(context.getPackageManager(), 0);
            if (info == null || !info.packageName.equals(context.getPackageName())) continue;
            Intent asked = next;
            open(new Intent(next).setClassName(info.packageName, info.name));
            ViewGroup content = current().findViewById(android.R.id.content);
            if (shadowOf(current()).getLastRequestedPermission() != null && content.getChildCount() == 0) {
                asking = stack.pop();
                continue;
            }
            requests.put(current(), asked);
        }
        work();
        while (stack.size() > 1 && current().isFinishing()) {
            Activity done = current();
            stack.pop().pause().stop().destroy();
            answer(done);
            stack.peek().resume();
        }
    }

    /**
     * The job scheduler's part for the app's JobIntentServices: the work enqueued meanwhile is handed, one item at a
     * time, to the service's onHandleWork on a worker thread, as the service's own processor does; when it has
     * returned, the service is ended.
     */
    private void work() throws Exception {
        working.entrySet().removeIf(w -> {
            if (w.getKey().isAlive()) return false;
            w.getValue().destroy();
            return true;
        });
        if (!working.isEmpty() || Jobs.work.isEmpty()) return;
        Intent intent = Jobs.work.remove(0);
        Class<? extends Service> c = Class.forName(intent.getComponent().getClassName()).asSubclass(Service.class);
        ServiceController<? extends Service> service = Robolectric.buildService(c, intent).create();
        java.lang.reflect.Method onHandleWork = androidx.core.app.JobIntentService.class.getDeclaredMethod("onHandleWork", Intent.class);
        onHandleWork.setAccessible(true);
        Thread worker = new Thread(() -> {
            try {
                onHandleWork.invoke(service.get(), intent);
            } catch (ReflectiveOperationException e) {
                e.printStackTrace();
            }
        });
        working.put(worker, service);
        worker.start();
    }

    /** The job scheduler keeps each enqueued work item, for its service (Robolectric's own drops the item). */
    @Implements(className = "android.app.JobSchedulerImpl", isInAndroidSdk = false)
    public static class Jobs extends ShadowJobScheduler.ShadowJobSchedulerImpl {
        static final List<Intent> work = new java.util.concurrent.CopyOnWriteArrayList<>();

        @Override
        @Implementation
        public int enqueue(JobInfo job, JobWorkItem item) {
            work.add(new Intent(item.getIntent()).setComponent(job.getService()));
            return super.enqueue(job, item);
        }
    }

    /** Robolectric's web view hands its frame to a page renderer that isn't there, so it stays 0x0; here it takes the frame its parent gives, as on a device. */
    @Implements(WebView.class)
    public static class Page extends ShadowWebView {
        @RealObject WebView page;

        @Implementation
        protected boolean setFrame(int left, int top, int right, int bottom) {
            return org.robolectric.util.reflector.Reflector.reflector(Frame.class, page).setFrame(left, top, right, bottom);
        }
    }

    @ForType(View.class)
    interface Frame {
        @Direct
        boolean setFrame(int left, int top, int right, int bottom);
    }

    /**
     * The user allows what was last asked for (through a library's request screen, else by the screen): the permissions
     * are granted and the answer handed back; the request screen then closes.
     */
    private void allow() {
        Activity screen = asking != null ? asking.get() : current();
        org.robolectric.shadows.ShadowActivity.PermissionsRequest asked = shadowOf(screen).getLastRequestedPermission();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked.requestedPermissions);
        screen.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[asked.requestedPermissions.length]);
        if (asking != null) asking.pause().stop().destroy();
        asking = null;
    }

    /** A finished screen started for a result hands its result back to the screen that asked, as the system does. */
    private void answer(Activity done) {
        Intent asked = requests.remove(done);
        org.robolectric.shadows.ShadowActivity finished = shadowOf(done);
        try {
            if (asked != null) shadowOf(current()).receiveResult(asked, finished.getResultCode(), finished.getResultIntent());
        } catch (RuntimeException notForResult) {
            // started without asking for a result: nothing to hand back
        }
    }

    /** A tap lands on the view or its nearest clickable parent; in a list, on its item, or on what listens inside an item the list doesn't answer. */
    private void tap(View v) {
        for (View c = v; c != null; c = c.getParent() instanceof View ? (View) c.getParent() : null) {
            if (c.isClickable()) {
                c.performClick();
                return;
            }
            if (c.getParent() instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) c.getParent();
                View inner = clickableInside(c);
                if (list.getOnItemClickListener() == null && inner != null) {
                    inner.performClick();
                    return;
                }
                int position = list.getPositionForView(c);
                list.performItemClick(c, position, list.getItemIdAtPosition(position));
                return;
            }
        }
        v.performClick();
    }

    /** A finger held on v until a long press, moved onto to and lifted there, as the window hands the touches on. */
    private void drag(View v, View to) {
        int[] from = new int[2], at = new int[2];
        v.getLocationOnScreen(from);
        to.getLocationOnScreen(at);
        View window = v.getRootView();
        float x = from[0] + v.getWidth() / 2f;
        long down = android.os.SystemClock.uptimeMillis();
        window.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, from[1] + v.getHeight() / 2f, 0));
        idle(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 100));
        long now = android.os.SystemClock.uptimeMillis();
        window.dispatchTouchEvent(MotionEvent.obtain(down, now, MotionEvent.ACTION_MOVE, x, at[1] + to.getHeight() / 2f, 0));
        window.dispatchTouchEvent(MotionEvent.obtain(down, now, MotionEvent.ACTION_UP, x, at[1] + to.getHeight() / 2f, 0));
    }

    /** The first shown clickable view inside v (a finger on a grid cell lands on the picture that listens). */
    private static View clickableInside(View v) {
        if (v.isClickable() && v.isShown()) return v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View inner = clickableInside(((ViewGroup) v).getChildAt(i));
            if (inner != null) return inner;
        }
        return null;
    }

    /** The keyboard's action key: the field's editor action, or an Enter key where the field listens for keys only. */
    private void editorAction(TextView field) {
        field.requestFocus();
        int action = field.getImeActionLabel() != null ? field.getImeActionId() : field.getImeOptions() & EditorInfo.IME_MASK_ACTION;
        Object editor = ReflectionHelpers.getField(field, "mEditor");
        Object type = editor == null ? null : ReflectionHelpers.getField(editor, "mInputContentType");
        Object keys = ReflectionHelpers.getField(field, "mListenerInfo");
        if ((type == null || ReflectionHelpers.getField(type, "onEditorActionListener") == null)
                && keys != null && ReflectionHelpers.getField(keys, "mOnKeyListener") != null) {
            key(field, KeyEvent.KEYCODE_ENTER);
        } else {
            field.onEditorAction(action == EditorInfo.IME_ACTION_UNSPECIFIED ? EditorInfo.IME_ACTION_DONE : action);
        }
    }

    private boolean key(View target, int code) {
        long now = SystemClock.uptimeMillis();
        boolean down = target.dispatchKeyEvent(new KeyEvent(now, now, KeyEvent.ACTION_DOWN, code, 0));
        return target.dispatchKeyEvent(new KeyEvent(now, now, KeyEvent.ACTION_UP, code, 0)) | down;
    }

    /** The back key goes to the topmost window as a device sends it; unhandled, the activity's back applies. */
    private void back() {
        View window = top();
        if (!key(window, KeyEvent.KEYCODE_BACK) && window == current().getWindow().getDecorView()) current().onBackPressed();
    }

    /** One screen down a list or scroll view, as a swipe does; a pager moves to its next page. */
    private void scroll(View v) throws Exception {
        try {
            int page = (Integer) v.getClass().getMethod("getCurrentItem").invoke(v);
            v.getClass().getMethod("setCurrentItem", int.class).invoke(v, page + 1);
        } catch (NoSuchMethodException notPager) {
            if (v instanceof AbsListView) ((AbsListView) v).scrollListBy(v.getHeight());
            else if (v.canScrollVertically(1)) v.scrollBy(0, v.getHeight());
            else v.scrollBy(v.getWidth(), 0);
        }
    }

    /**
     * The first view on screen (onScreen) named by id name, text=LABEL or hint=HINT, in the topmost window, then in the
     * activity's; one that a scrolling parent holds beyond its edge is scrolled into view first, as a user scrolls to
     * it. A view of that name that a user can't reach fails the run, with its bounds.
     */
    private View find(String name) {
        Activity a = current();
        int hash = name.lastIndexOf('#');
        if (hash > 0) {
            // NAME#N: the N-th item (from 1) that a list or grid shows, as a finger lands on it
            ViewGroup list = (ViewGroup) find(name.substring(0, hash));
            return reach(name, list.getChildAt(Integer.parseInt(name.substring(hash + 1)) - 1));
        }
        Predicate<View> match;
        if (name.startsWith("text=") || name.startsWith("hint=")) {
            String label = name.substring(5);
            boolean hint = name.startsWith("hint=");
            match = v -> v instanceof TextView
                    && label.equals(String.valueOf(hint ? ((TextView) v).getHint() : ((TextView) v).getText()).trim());
        } else {
            int id = a.getResources().getIdentifier(name, "id", a.getPackageName());
            match = v -> id != 0 && v.getId() == id;
        }
        View[] roots = {top(), a.getWindow().getDecorView()};
        for (View root : roots) {
            View v = find(root, match.and(Start::onScreen));
            if (v != null) return reach(name, v);
        }
        for (View root : roots) {
            View v = find(root, match);
            if (v != null) return reach(name, v);
        }
        throw new IllegalArgumentException("no view " + name + " in " + a.getClass().getName());
    }

    /** v, scrolled into view where a scrolling parent holds it beyond its edge; one off screen fails the run. */
    private View reach(String name, View v) {
        if (v == null || !onScreen(v)) {
            int[] at = new int[2];
            if (v != null) v.getLocationInWindow(at);
            throw new IllegalStateException("view " + name + " is not on screen"
                    + (v == null ? "" : ": " + at[0] + "," + at[1] + " " + v.getWidth() + "x" + v.getHeight()));
        }
        if (!v.getGlobalVisibleRect(new Rect())) {
            v.requestRectangleOnScreen(new Rect(0, 0, v.getWidth(), v.getHeight()), true);
            idle(Duration.ofMillis(10));
        }
        return v;
    }

    /**
     * Whether a user sees v, or scrolls to it: v and its parents shown, a non-empty rectangle inside the window and
     * inside every parent, where what a list, scroll view or pager holds beyond its edge counts as inside it.
     */
    public static boolean onScreen(View v) {
        Rect r = new Rect(0, 0, v.getWidth(), v.getHeight());
        if (r.isEmpty()) return false;
        for (View c = v; ; ) {
            if (c.getVisibility() != View.VISIBLE) return false;
            if (!(c.getParent() instanceof View)) return r.intersect(0, 0, c.getWidth(), c.getHeight());
            View parent = (View) c.getParent();
            r.offset(c.getLeft() - parent.getScrollX(), c.getTop() - parent.getScrollY());
            if (!r.intersect(0, 0, parent.getWidth(), parent.getHeight())) {
                if (!scrolls(parent) || parent.getWidth() <= 0 || parent.getHeight() <= 0) return false;
                r.set(0, 0, parent.getWidth(), parent.getHeight());
            }
            c = parent;
        }
    }

    /** A list, grid, scroll view or pager (by its class or a class it extends), whose content a user scrolls or swipes to. */
    private static boolean scrolls(View v) {
        for (Class<?> c = v.getClass(); c != null; c = c.getSuperclass()) {
            if (c.getSimpleName().matches(".*(RecyclerView|ScrollView|ListView|GridView|ViewPager|ViewPager2)")) return true;
        }
        return false;
    }

    private View find(View v, Predicate<View> match) {
        if (v.getVisibility() != View.VISIBLE) return null;
        if (match.test(v)) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = find(((ViewGroup) v).getChildAt(i), match);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The last window shown over the current activity (dialog, pop-up, bottom sheet), else the activity's own. */
    @SuppressWarnings("unchecked")
    private View top() {
        Activity a = current();
        View top = a.getWindow().getDecorView();
        Object windows = ReflectionHelpers.callStaticMethod(WindowManager.class.getClassLoader(),
                "android.view.WindowManagerGlobal", "getInstance");
        for (View root : new ArrayList<>((List<View>) ReflectionHelpers.getField(windows, "mViews"))) {
            Context c = root.getContext();
            while (!(c instanceof Activity) && c instanceof ContextWrapper) c = ((ContextWrapper) c).getBaseContext();
            if (c == a && root.getVisibility() == View.VISIBLE) top = root;
        }
        return top;
    }

    private void idle(Duration d) {
        shadowOf(Looper.getMainLooper()).idleFor(d);
    }

    private void snapshot(String step) throws Exception {
        shot++;
        String name = String.format("%02d-%s", shot, step.replaceAll("[^A-Za-z0-9_]+", "_"));
        View root = current().getWindow().getDecorView();
        View top = top();
        Bitmap b = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(b);
        root.draw(canvas);
        if (top != root) {
            WindowManager.LayoutParams lp = (WindowManager.LayoutParams) top.getLayoutParams();
            if ((lp.flags & WindowManager.LayoutParams.FLAG_DIM_BEHIND) != 0) {
                canvas.drawColor(Color.argb((int) (lp.dimAmount * 255), 0, 0, 0));
            }
            Rect at = new Rect();
            Gravity.apply(lp.gravity, top.getWidth(), top.getHeight(), new Rect(0, 0, b.getWidth(), b.getHeight()), lp.x, lp.y, at);
            canvas.translate(at.left, at.top);
            top.draw(canvas);
        }
        try (FileOutputStream fo = new FileOutputStream(new File(out, name + ".png"))) {
            b.compress(Bitmap.CompressFormat.PNG, 100, fo);
        }
        try (PrintWriter w = new PrintWriter(new File(out, name + ".txt"), "UTF-8")) {
            w.println(current().getClass().getName());
            dump(root, w, "");
            if (top != root) {
                w.println("window over it:");
                dump(top, w, "");
            }
            List<Toast> shown = shadowOf(RuntimeEnvironment.getApplication()).getShownToasts();
            for (Toast t : shown.subList(Math.min(toasts, shown.size()), shown.size())) {
                w.println("toast: " + (t.getView() != null ? texts(t.getView()) : ReflectionHelpers.getField(shadowOf(t), "text")));
            }
            toasts = shown.size();
            int n = 0;
            for (Notification note : notifications()) {
                w.println("notification " + ++n + ": " + note.extras.getCharSequence(Notification.EXTRA_TITLE)
                        + " | " + note.extras.getCharSequence(Notification.EXTRA_TEXT));
            }
        }
        System.out.println("start: " + step + " -> " + new File(out, name + ".png") + " (" + current().getClass().getName() + ")");
    }

    private String texts(View v) {
        if (v instanceof TextView) return String.valueOf(((TextView) v).getText());
        StringBuilder s = new StringBuilder();
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) s.append(texts(((ViewGroup) v).getChildAt(i)));
        return s.toString();
    }

    private void dump(View v, PrintWriter w, String indent) {
        StringBuilder s = new StringBuilder(indent).append(v.getClass().getSimpleName());
        if (v.getId() != View.NO_ID) {
            String name;
            try {
                name = v.getResources().getResourceEntryName(v.getId());
            } catch (RuntimeException generatedId) {
                name = Integer.toHexString(v.getId());
            }
            s.append(" #").append(name);
        }
        s.append(' ').append(v.getLeft()).append(',').append(v.getTop()).append(' ').append(v.getWidth()).append('x').append(v.getHeight());
        if (v.getVisibility() != View.VISIBLE) s.append(v.getVisibility() == View.GONE ? " gone" : " invisible");
        if (v instanceof android.widget.Checkable && ((android.widget.Checkable) v).isChecked()) s.append(" checked");
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) s.append(" \"").append(((TextView) v).getText()).append('"');
        else if (v instanceof TextView && ((TextView) v).getHint() != null) s.append(" hint \"").append(((TextView) v).getHint()).append('"');
        if (v instanceof android.webkit.WebView) s.append(" url \"").append(((android.webkit.WebView) v).getUrl()).append('"');
        w.println(s);
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) dump(g.getChildAt(i), w, indent + "  ");
        }
    }

    private List<Notification> notifications() {
        return shadowOf(RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class)).getAllNotifications();
    }

    /** FCM's part: hands the key=value pairs as a message to the manifest's Firebase messaging service. */
    private void push(Context context, String pairs) throws Exception {
        if (pairs.isEmpty()) return;
        Map<String, String> data = new HashMap<>();
        for (String kv : pairs.split(",")) data.put(kv.substring(0, kv.indexOf('=')), kv.substring(kv.indexOf('=') + 1));
        for (ServiceInfo s : context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SERVICES).services) {
            Class<?> c = Class.forName(s.name);
            if (!FirebaseMessagingService.class.isAssignableFrom(c)) continue;
            Service service = Robolectric.buildService(c.asSubclass(Service.class)).create().get();
            RemoteMessage message = new RemoteMessage.Builder("host@fcm.googleapis.com").setData(data).build();
            ((FirebaseMessagingService) service).onMessageReceived(message);
            idle(Duration.ofMillis(100));
        }
    }

    /** The camera app's part: writes the picture to the pending capture's output uri and answers RESULT_OK. */
    private void takePicture(File picture) throws Exception {
        if (capture == null) throw new IllegalStateException("no picture was asked of the camera");
        Uri output = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        Intent result = new Intent();
        if (output != null) {
            try (OutputStream o = camera.getContentResolver().openOutputStream(output)) {
                o.write(Files.readAllBytes(picture.toPath()));
            }
        } else {
            try (InputStream in = new FileInputStream(picture)) {
                result.putExtra("data", BitmapFactory.decodeStream(in));
            }
        }
        shadowOf(camera).receiveResult(capture, Activity.RESULT_OK, result);
        capture = null;
    }

    /** The crop app's part: the centre square of the picture it was handed, at the asked size, to the output uri; RESULT_OK. */
    private void crop() throws Exception {
        if (capture == null) throw new IllegalStateException("no crop was asked");
        // read through its descriptor, left open: closing one needs java.io opened to Robolectric, which a plain run lacks
        Bitmap picture = BitmapFactory.decodeStream(new FileInputStream(
                camera.getContentResolver().openFileDescriptor(capture.getData(), "r").getFileDescriptor()));
        int side = Math.min(picture.getWidth(), picture.getHeight());
        picture = Bitmap.createBitmap(picture, (picture.getWidth() - side) / 2, (picture.getHeight() - side) / 2, side, side);
        picture = Bitmap.createScaledBitmap(picture, capture.getIntExtra("outputX", side), capture.getIntExtra("outputY", side), true);
        try (OutputStream o = new java.io.FileOutputStream(((Uri) capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath())) {
            picture.compress(Bitmap.CompressFormat.JPEG, 90, o);
        }
        shadowOf(camera).receiveResult(capture, Activity.RESULT_OK, new Intent());
        capture = null;
    }

    /**
     * A device at LAT,LNG: location on, the app allowed to use it (as at an earlier run), and a fresh last known fix on
     * the GPS and network providers; each wait hands the fix to the app's location listeners.
     */
    private void locate(Context context, String latLng) {
        if (latLng.isEmpty()) return;
        String[] at = latLng.split(",");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                android.Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.ACCESS_COARSE_LOCATION);
        org.robolectric.shadows.ShadowLocationManager device = shadowOf(context.getSystemService(LocationManager.class));
        device.setLocationEnabled(true);
        for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
            fix = new Location(provider);
            fix.setLatitude(Double.parseDouble(at[0].trim()));
            fix.setLongitude(Double.parseDouble(at[1].trim()));
            fix.setAccuracy(10f);
            fix.setTime(System.currentTimeMillis());
            fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
            device.setProviderEnabled(provider, true);
            device.setLastKnownLocation(provider, fix);
        }
    }

    /** A device's gallery: storage mounted, and the media provider holds the given image files as MediaStore rows. */
    private void gallery(Context context, String files) throws Exception {
        if (files.isEmpty()) return;
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Robolectric.setupContentProvider(MediaProvider.class, MediaStore.AUTHORITY);
        for (String path : files.split(",")) {
            File f = new File(path).getAbsoluteFile();
            BitmapFactory.Options size = new BitmapFactory.Options();
            size.inJustDecodeBounds = true;
            try (InputStream in = new FileInputStream(f)) {
                BitmapFactory.decodeStream(in, null, size);
            }
            ContentValues row = new ContentValues();
            row.put(MediaStore.MediaColumns.DATA, f.getPath());
            row.put(MediaStore.MediaColumns.DISPLAY_NAME, f.getName());
            row.put(MediaStore.MediaColumns.MIME_TYPE, f.getName().toLowerCase().endsWith(".png") ? "image/png" : "image/jpeg");
            row.put(MediaStore.MediaColumns.SIZE, f.length());
            row.put(MediaStore.MediaColumns.WIDTH, size.outWidth);
            row.put(MediaStore.MediaColumns.HEIGHT, size.outHeight);
            row.put(MediaStore.MediaColumns.DATE_ADDED, f.lastModified() / 1000);
            row.put(MediaStore.MediaColumns.DATE_MODIFIED, f.lastModified() / 1000);
            row.put(MediaStore.MediaColumns.BUCKET_ID, String.valueOf(f.getParent().toLowerCase().hashCode()));
            row.put(MediaStore.MediaColumns.BUCKET_DISPLAY_NAME, f.getParentFile().getName());
            context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, row);
        }
    }

    /** The device's media provider as far as the gallery goes: one table of files, images and videos filtered by uri. */
    public static class MediaProvider extends ContentProvider {
        private SQLiteDatabase db;

        @Override
        public boolean onCreate() {
            db = SQLiteDatabase.create(null);
            db.execSQL("CREATE TABLE files (_id INTEGER PRIMARY KEY, _data TEXT, _display_name TEXT, mime_type TEXT, _size INTEGER,"
                    + " media_type INTEGER, width INTEGER, height INTEGER, orientation INTEGER DEFAULT 0, duration INTEGER DEFAULT 0,"
                    + " date_added INTEGER, date_modified INTEGER, bucket_id TEXT, bucket_display_name TEXT)");
            return true;
        }

        private static int mediaType(Uri uri) {
            return uri.getPath().contains("/images/") ? MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE
                    : uri.getPath().contains("/video/") ? MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO : 0;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            SQLiteQueryBuilder q = new SQLiteQueryBuilder();
            q.setTables("files");
            if (mediaType(uri) != 0) q.appendWhere("media_type=" + mediaType(uri));
            if (uri.getLastPathSegment().matches("\\d+")) {
                q.appendWhere((mediaType(uri) != 0 ? " AND " : "") + "_id=" + ContentUris.parseId(uri));
            }
            return q.query(db, projection, selection, args, null, null, order);
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            if (mediaType(uri) != 0) values.put(MediaStore.Files.FileColumns.MEDIA_TYPE, mediaType(uri));
            return ContentUris.withAppendedId(uri, db.insert("files", null, values));
        }

        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws java.io.FileNotFoundException {
            try (Cursor c = query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null)) {
                if (!c.moveToFirst()) throw new java.io.FileNotFoundException(uri.toString());
                return ParcelFileDescriptor.open(new File(c.getString(0)), ParcelFileDescriptor.parseMode(mode));
            }
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return db.update("files", values, selection, args);
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return db.delete("files", selection, args);
        }
    }
}
