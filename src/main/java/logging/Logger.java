package logging;

import android.util.Log;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The app's log. Each message goes to the planted {@link Tree}s (LogKt plants the app's one at start-up);
 * while none is planted it goes to android.util.Log. Short and long names of a level are the same level
 * ({@code d}/{@code debug}, {@code i}/{@code info}, {@code e}/{@code error}); {@code log} and
 * {@code logException} write an error with its throwable.
 */
public final class Logger {

    private static final String DEFAULT_TAG = "Belvonor";

    /** Receives every message written through Logger. */
    public abstract static class Tree {
        public abstract void log(int priority, String tag, String message, Throwable t);
    }

    /** A tag bound to the level methods: {@code Logger.tag("x").debug("…")}. */
    public static final class Tagged {
        private final String tag;

        private Tagged(String tag) {
            this.tag = tag;
        }

        public void debug(String message) {
            write(Log.DEBUG, tag, message, null);
        }

        public void info(String message) {
            write(Log.INFO, tag, message, null);
        }

        public void warn(String message) {
            write(Log.WARN, tag, message, null);
        }

        public void error(String message) {
            write(Log.ERROR, tag, message, null);
        }
    }

    private static final List<Tree> TREES = new CopyOnWriteArrayList<>();

    private Logger() {
    }

    public static void plant(Tree tree) {
        TREES.add(tree);
    }

    public static Tagged tag(String tag) {
        return new Tagged(tag);
    }

    public static void d(String tag, String message) {
        write(Log.DEBUG, tag, message, null);
    }

    public static void debug(String message) {
        write(Log.DEBUG, DEFAULT_TAG, message, null);
    }

    public static void debug(String tag, String message) {
        write(Log.DEBUG, tag, message, null);
    }

    public static void i(String tag, String message) {
        write(Log.INFO, tag, message, null);
    }

    public static void info(String message) {
        write(Log.INFO, DEFAULT_TAG, message, null);
    }

    public static void info(String tag, String message) {
        write(Log.INFO, tag, message, null);
    }

    public static void w(String tag, String message) {
        write(Log.WARN, tag, message, null);
    }

    public static void e(String tag, String message) {
        write(Log.ERROR, tag, message, null);
    }

    public static void e(String tag, String message, Throwable t) {
        write(Log.ERROR, tag, message, t);
    }

    public static void error(String message) {
        write(Log.ERROR, DEFAULT_TAG, message, null);
    }

    public static void error(String tag, String message) {
        write(Log.ERROR, tag, message, null);
    }

    public static void error(String tag, String message, Throwable t) {
        write(Log.ERROR, tag, message, t);
    }

    public static void log(String tag, String message, Throwable t) {
        write(Log.ERROR, tag, message, t);
    }

    public static void logException(String tag, String message, Throwable t) {
        write(Log.ERROR, tag, message, t);
    }

    private static void write(int priority, String tag, String message, Throwable t) {
        String text = message == null ? "null" : message;
        if (TREES.isEmpty()) {
            if (t != null) {
                text = text + '\n' + Log.getStackTraceString(t);
            }
            Log.println(priority, tag == null ? DEFAULT_TAG : tag, text);
            return;
        }
        for (Tree tree : TREES) {
            tree.log(priority, tag, text, t);
        }
    }
}
