package app.response;

import android.os.Handler;
import android.os.Looper;

import com.mb.library.utils.AppContextProvider;

import net.ApiCallback;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The item count of the local shopping cart, shared by the screens that show a cart badge. The
 * count is loaded from the server on refresh; a change of the cart or of the signed-in user marks
 * it stale (setNeedRefresh), and the next refresh reloads it. Listeners are keyed by their owner
 * and run on the main thread when a new count arrives.
 */
public class CartManager {

    public interface CartListener {
        void onCartChanged();
    }

    private static final CartManager INSTANCE = new CartManager();

    private final Map<String, CartListener> listeners = new LinkedHashMap<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private int count;
    private boolean loaded;
    private boolean needRefresh;
    private boolean loading;
    private int generation;

    public static CartManager getInstance() {
        return INSTANCE;
    }

    public synchronized int getCount() {
        return count;
    }

    public synchronized void setNeedRefresh(boolean needRefresh) {
        this.needRefresh = needRefresh;
        if (needRefresh) {
            generation++;
        }
    }

    public synchronized void addListener(String key, CartListener listener) {
        listeners.put(key, listener);
    }

    public synchronized void removeListener(String key) {
        listeners.remove(key);
    }

    /**
     * Loads the count when forced, when it is stale, or when it was never loaded; otherwise the
     * listeners get the count already held. One load runs at a time.
     */
    public void refresh(boolean force) {
        final int requestGeneration;
        synchronized (this) {
            if (!force && loaded && !needRefresh) {
                notifyListeners();
                return;
            }
            if (loading) {
                return;
            }
            loading = true;
            requestGeneration = generation;
        }
        new AlbumRequest(AppContextProvider.getContext()).getCartCount(new ApiCallback() {
            @Override
            public void onResult(Object result, Object tag) {
                synchronized (CartManager.this) {
                    loading = false;
                    if (requestGeneration == generation
                            && result instanceof CountResponse && ((CountResponse) result).isSuccess()
                            && ((CountResponse) result).getResponseData() != null) {
                        count = ((CountResponse) result).getResponseData().getData();
                        loaded = true;
                        needRefresh = false;
                    }
                }
                notifyListeners();
            }

            @Override
            public void onError(Object code, Object tag) {
                synchronized (CartManager.this) {
                    loading = false;
                }
            }

            @Override
            public void onProgress(float progress) {
            }
        }, null);
    }

    /** Forgets the count (the main screen is gone or the user changed); the next refresh reloads it. */
    public synchronized void reset() {
        count = 0;
        generation++;
        loaded = false;
        needRefresh = false;
    }

    private void notifyListeners() {
        List<CartListener> current;
        synchronized (this) {
            current = new ArrayList<>(listeners.values());
        }
        mainHandler.post(() -> {
            for (CartListener listener : current) {
                listener.onCartChanged();
            }
        });
    }
}
