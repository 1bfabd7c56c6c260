/*
 * Uploads batches of impression records through one shared instance. uploadLog wraps the records
 * with a uuid, posts them on an I/O thread through the LogApi client built at construction, and
 * handles the result on the main thread. Each subscription stays in a CompositeDisposable until it
 * ends, and errors are only printed.
 */
package analytics;

import io.reactivex.rxjava3.schedulers.Schedulers;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import app.net.BaseApiClient;

import com.mb.library.app.App;
import com.CalleTo.CalleTo.ProtocalProcess.Api.ApiResponse;

import com.mb.library.utils.device.DeviceInfo;

import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;



public class LogUploader extends BaseApiClient {
    /**
     * volatile, so the double-checked locking in getInstance hands other threads a fully
     * constructed instance.
     */
    private static volatile LogUploader instance;
    private final CompositeDisposable disposables = new CompositeDisposable();
    private final LogApi api = buildRetrofit(true).create(LogApi.class);

    private LogUploader() {
    }

    public static LogUploader getInstance() {
        if (instance == null) {
            synchronized (LogUploader.class) {
                if (instance == null) {
                    instance = new LogUploader();
                }
            }
        }
        return instance;
    }

    public void uploadLog(JSONArray items) {
        JSONObject params = new JSONObject();
        try {
            params.put("data", items);
            // uuid is i, then the time in whole seconds, then the device id: 12345 seconds and
            // device id abc give i12345abc, so uploads within the same second from one device
            // share a uuid.
            params.put("uuid", "i" + System.currentTimeMillis() / 1000 + DeviceInfo.getDeviceId(App.getContext()));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // On a JSONException the partly built params are still uploaded.
        // A finished upload leaves the composite, so it doesn't grow with every upload.
        Disposable[] disposable = new Disposable[1];
        // The one-element array lets the doFinally lambda reach the disposable, which is assigned
        // only after subscribe returns.
        disposable[0] = api.uploadImpression(buildJsonRequestBody(params.toString()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally(() -> disposables.delete(disposable[0]))
                .subscribe(LogUploader::onUploadResult, Throwable::printStackTrace);
        disposables.add(disposable[0]);
    }

    private static void onUploadResult(ApiResponse response) throws Throwable {
        // the upload result is not used
    }
}
