package db;

import android.content.Context;

import app.complaint.ComplaintService;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

/**
 * Reports a resource (resType 101: a user, with its id and name) through the complaint service; the listener
 * hears on the main thread whether the report was taken.
 */
public class ReportTask {
    /** The outcome of a report. */
    public interface ReportListener {
        void onReportFailed();

        void onReportSuccess();
    }

    private final Context context;
    private final int resType;
    private final String resId;
    private final String content;
    private final ReportListener listener;
    private Disposable disposable;

    public ReportTask(Context context, int resType, String resId, String content, ReportListener listener) {
        this.context = context;
        this.resType = resType;
        this.resId = resId;
        this.content = content;
        this.listener = listener;
    }

    /** Sends the report once; later calls while it runs are ignored. */
    public void execute() {
        if (disposable != null && !disposable.isDisposed()) {
            return;
        }
        disposable = ComplaintService.getInstance()
                .submitComplaint(context, resType, resId, 0, content == null ? "" : content, "")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    if (listener == null) {
                        return;
                    }
                    if (response != null && response.isSuccess()) {
                        listener.onReportSuccess();
                    } else {
                        listener.onReportFailed();
                    }
                }, e -> {
                    if (listener != null) {
                        listener.onReportFailed();
                    }
                });
    }
}
