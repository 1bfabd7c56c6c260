package requestcallback;

import callback.RequestCallback;

/**
 * A request callback that only cares about the data: a success hands its data to onData.
 */
public abstract class OnlyDataRequestCallback<T> implements RequestCallback<T> {

    public abstract void onData(T data);

    @Override
    public void onSuccess(T data) {
        onData(data);
    }
}
