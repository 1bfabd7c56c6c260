package callback;

import java.util.ArrayList;
import java.util.List;

import loading.Handler2;

/**
 * Passes every loading state on to each of its handlers, in the order given. T is the type the handlers are given
 * as (callers write CallbackGroup<Any>(…) or let it be inferred from the handlers); each must be a Handler2.
 */
public class CallbackGroup<T> implements Handler2 {

    private final List<Handler2> handlers = new ArrayList<>();

    @SafeVarargs
    public CallbackGroup(T... handlers) {
        for (T handler : handlers) {
            if (handler != null) {
                this.handlers.add((Handler2) handler);
            }
        }
    }

    @Override
    public void onLoading() {
        for (Handler2 handler : handlers) {
            handler.onLoading();
        }
    }

    @Override
    public void onSuccess() {
        for (Handler2 handler : handlers) {
            handler.onSuccess();
        }
    }

    @Override
    public void onError(int code, String message) {
        for (Handler2 handler : handlers) {
            handler.onError(code, message);
        }
    }

    @Override
    public void onMorePage(boolean hasMore) {
        for (Handler2 handler : handlers) {
            handler.onMorePage(hasMore);
        }
    }
}
