/*
 * Sends a dislike report: dislike packs type, id and tags into a JSON body and posts it through
 * DislikeApiService. The call runs on the io scheduler and is delivered on the Android main
 * thread. A non-null reply reaches callback.onResult, and a failed call is logged and reported as
 * onError code 2. Each live subscription sits in the shared CompositeDisposable until it finishes.
 */
package app.deal;

import io.reactivex.rxjava3.schedulers.Schedulers;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import android.content.Context;

import net.ApiCallback;

import app.net.BaseApiClient;

import com.CalleTo.CalleTo.ProtocalProcess.Api.ApiResponse;

import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DislikeRequester extends BaseApiClient {
    private DislikeApiService dislikeApi;
    private CompositeDisposable disposables = new CompositeDisposable();

    public DislikeRequester(Context context) {

            dislikeApi = getRetrofit().create(DislikeApiService.class);

    }
    private void handleSuccess(ApiCallback callback, Object tag, ApiResponse response) throws Throwable {
        dispatchResult(response, callback, tag);
    }
    private void handleError(ApiCallback callback, Object tag, Throwable error) throws Throwable {
        reportError(error, callback, tag);
    }
    private void reportError(Throwable error, ApiCallback callback, Object tag) {
        error.printStackTrace();
        callback.onError(2, tag);
    }
    /**
     * A non-null result goes to onResult, and a null result goes to onError with code 3.
     */
    private void dispatchResult(Object result, ApiCallback callback, Object tag) {
        if (result != null) {
            callback.onResult(result, tag);
        } else {
            callback.onError(3, tag);
        }
    }

    public void dislike(String type, String id, JSONArray tags, ApiCallback callback, Object tag) {
        final JSONObject param = new JSONObject();
        // A JSONException here is only logged, and the request is still sent with whichever keys
        // were put before the failure.
        try {
            param.put("type", type);
            param.put("id", id);
            param.put("tags",tags);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The one-slot array lets the doFinally lambda reach the Disposable, which subscribe
        // returns only afterwards; a plain local would not be effectively final.
        final Disposable[] holder = new Disposable[1];
        Disposable disposable = dislikeApi.dislike(BaseApiClient.buildJsonRequestBody(param.toString()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally(() -> {
                    // If the stream ends before holder is filled, holder[0] is still null and
                    // nothing is removed here; the isDisposed check below covers that case.
                    if (holder[0] != null) {
                        disposables.delete(holder[0]);
                    }
                })
                .subscribe(
                        result -> handleSuccess(callback, tag, result),
                        error -> handleError(callback, tag, error)
                );

        holder[0] = disposable;
        disposables.add(disposable);
        // A subscription that has already finished at this point was added after its doFinally
        // ran, so it is removed again to keep the set from growing.
        if (disposable.isDisposed()) {
            disposables.delete(disposable);
        }
    }
}
