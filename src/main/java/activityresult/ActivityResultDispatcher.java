package activityresult;

import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

/**
 * Passes the activity results a screen receives on to the handlers registered for them (share and sign-in SDK
 * callbacks that are not tied to one screen). A handler stays registered until it unregisters.
 */
public final class ActivityResultDispatcher {

    public interface ResultHandler {
        void onActivityResult(int requestCode, int resultCode, Intent data);
    }

    private static final ActivityResultDispatcher INSTANCE = new ActivityResultDispatcher();

    private final List<ResultHandler> handlers = new ArrayList<>();

    private ActivityResultDispatcher() {
    }

    public static ActivityResultDispatcher getInstance() {
        return INSTANCE;
    }

    public synchronized void register(ResultHandler handler) {
        if (handler != null && !handlers.contains(handler)) {
            handlers.add(handler);
        }
    }

    public synchronized void unregister(ResultHandler handler) {
        handlers.remove(handler);
    }

    /** Hands the result to every registered handler, in the order they registered. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        List<ResultHandler> copy;
        synchronized (this) {
            copy = new ArrayList<>(handlers);
        }
        for (ResultHandler handler : copy) {
            handler.onActivityResult(requestCode, resultCode, data);
        }
    }
}
