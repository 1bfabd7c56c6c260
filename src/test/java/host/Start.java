package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.Deque;

/**
 * The host's part of the README's start command (not a test: surefire runs it only when named with -Dtest=Start).
 * Starts the backend stand-in, then the manifest's launcher (or -Dstart.link / -Dstart.activity with -Dstart.extras)
 * under Robolectric through the manifest's App, runs -Dstart.steps and writes a screenshot and the view tree after
 * each step into -Dstart.out (default target/start).
 * Steps, ';'-separated: tap:ID_NAME, type:ID_NAME=text, back, wait:MILLIS.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class Start {

    private final Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();
    private File out;
    private int shot;

    @Test
    public void start() throws Exception {
        Object server = startServer();
        out = new File(System.getProperty("start.out", "target/start"));
        out.mkdirs();
        Context context = RuntimeEnvironment.getApplication();
        Intent intent;
        String link = System.getProperty("start.link", "");
        String activity = System.getProperty("start.activity", "");
        if (!link.isEmpty()) {
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link)).setPackage(context.getPackageName());
            intent.setComponent(intent.resolveActivity(context.getPackageManager()));
        } else if (!activity.isEmpty()) {
            intent = new Intent(context, Class.forName(activity));
        } else {
            intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        }
        for (String kv : System.getProperty("start.extras", "").split(",")) {
            int eq = kv.indexOf('=');
            if (eq > 0) intent.putExtra(kv.substring(0, eq), kv.substring(eq + 1));
        }
        open(intent);
        snapshot("start");
        for (String step : System.getProperty("start.steps", "").split(";")) {
            step = step.trim();
            if (step.isEmpty()) continue;
            run(step);
            snapshot(step);
        }
        if (server != null) server.getClass().getMethod("stop").invoke(server);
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
            find(arg).performClick();
        } else if (step.startsWith("type:")) {
            int eq = arg.indexOf('=');
            ((TextView) find(arg.substring(0, eq))).setText(arg.substring(eq + 1));
        } else if (step.equals("back")) {
            current().onBackPressed();
        } else if (step.startsWith("wait:")) {
            idle(Duration.ofMillis(Long.parseLong(arg)));
        } else {
            throw new IllegalArgumentException("unknown step " + step);
        }
        idle(Duration.ofMillis(100));
        Intent next = shadowOf(current()).getNextStartedActivity();
        if (next != null && next.getComponent() != null) {
            open(next);
        }
        while (stack.size() > 1 && current().isFinishing()) {
            stack.pop().pause().stop().destroy();
            stack.peek().resume();
        }
    }

    private View find(String idName) {
        Activity a = current();
        int id = a.getResources().getIdentifier(idName, "id", a.getPackageName());
        View v = id == 0 ? null : a.getWindow().getDecorView().findViewById(id);
        if (v == null) throw new IllegalArgumentException("no view with id " + idName + " in " + a.getClass().getName());
        return v;
    }

    private void idle(Duration d) {
        shadowOf(Looper.getMainLooper()).idleFor(d);
    }

    private void snapshot(String step) throws Exception {
        shot++;
        String name = String.format("%02d-%s", shot, step.replaceAll("[^A-Za-z0-9_]+", "_"));
        View root = current().getWindow().getDecorView();
        Bitmap b = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(b));
        try (FileOutputStream fo = new FileOutputStream(new File(out, name + ".png"))) {
            b.compress(Bitmap.CompressFormat.PNG, 100, fo);
        }
        try (PrintWriter w = new PrintWriter(new File(out, name + ".txt"), "UTF-8")) {
            w.println(current().getClass().getName());
            dump(root, w, "");
        }
        System.out.println("start: " + step + " -> " + new File(out, name + ".png") + " (" + current().getClass().getName() + ")");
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
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) s.append(" \"").append(((TextView) v).getText()).append('"');
        w.println(s);
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) dump(g.getChildAt(i), w, indent + "  ");
        }
    }
}
