/*
 * Runs one image upload batch at a time in two server steps: it sends local files, then commits
 * the returned image URLs with a business id and a dish id. uploadImages starts a batch, shows a
 * toast and a notification, and posts a started event. Network replies are routed through the
 * WeakHandler into onSuccess, which tells the two steps apart by the tag string sent with each
 * request. The uploading flag, uploadCount and sourceName are shared across a batch, and the ids
 * must be set through setBusinessIds or setDishInfo before the commit step runs.
 */
package app.media;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationChannelGroup;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Message;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.view.Gravity;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationCompat;
import androidx.core.app.TaskStackBuilder;

import ca.com.belvonor.android.R;

import com.CalleTo.CalleTo.ProtocalProcess.Api.Other.OtherApi;
import com.CalleTo.CalleTo.ProtocalProcess.Model.local.recommendation.RecommendationItem;
import com.mb.library.app.App;
import com.mb.library.utils.MessageCallback;
import com.mb.library.utils.WeakHandler;
import com.draleren.expressnews.local.venue.recommendation.RecommendationDetailActivity;
import com.draleren.expressnews.main.MainActivity;
import com.draleren.expressnews.more.set.AppSettings;
import com.draleren.expressnews.utils.ToastUtils;

import net.ApiCallback;
import com.mb.library.utils.NetworkUtils2;

import upload.CaptchaDialog;
import upload.CaptchaListener;

import bus.EventBus;

import app.response.AlbumRequest;
import app.response.CommitResponse;

import java.util.ArrayList;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ImageUploadManager implements ApiCallback, MessageCallback {

    /**
     * True from the start of a batch until its commit answers or a step fails; while it is true,
     * new batches and id changes are ignored.
     */
    private boolean uploading = false;
    /**
     * File count of the current batch, used in the start, success and failure texts; it keeps its
     * value after the batch ends.
     */
    private int uploadCount = 0;

    private WeakHandler handler = new WeakHandler(this);

    /**
     * -1 means unset; commitImages ends the batch as a failure if either id is still -1.
     */
    private int businessDishId = -1;
    private int businessId = -1;
    /**
     * Mark attached to the success event: the caller's source, or else the starting context's
     * simple class name; it is cleared only after a successful commit.
     */
    private  String sourceName;

    private void onUploadResult(Object response, Object data) {
        onSuccess(response, data);
    }

    @Override
    public void onResult(Object response, Object data) {
        // Replies are posted to the WeakHandler rather than handled inline in the callback, so the
        // state changes and events in onSuccess run on the handler's Looper.
        handler.post(() -> onUploadResult(response, data));
    }

    private static ImageUploadManager instance;

    /**
     * Lazily creates one shared instance; batch state lives on it, so the uploading guard only
     * holds for callers that use this instance.
     */
    public static ImageUploadManager getInstance() {
        if (instance == null) {
            instance = new ImageUploadManager();
        }
        return instance;
    }

    public void onCancel(Object data) {

    }

    private void commitImages(String[] urls) {
        // Both ids must be set (not -1). Otherwise the batch ends as a failure, with the failure
        // message and event.
        if (businessDishId != -1 && businessId != -1) {
            AlbumRequest request = new AlbumRequest(null);
            JSONObject requestData = new JSONObject();
            try {
                requestData.put("businessDishId", businessDishId);
                requestData.put("businessId", businessId);
                // With no URLs the images key is left out, but the commit is still sent.
                if (urls != null && urls.length > 0) {
                    JSONArray arrayObj = new JSONArray();
                    for (String url : urls) {
                        arrayObj.put(url);
                    }
                    requestData.put("images", arrayObj);
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }

            // The reply comes back tagged API_COMMIT_IMG, which makes onSuccess take the commit
            // branch.
            request.requestCommit(requestData, this, API_COMMIT_IMG);
        } else {
            uploading = false;
            handler.sendEmptyMessage(MESSAGE_UPLOAD_FAILURE);
        }
    }

    private void cancelNotification() {
        NotificationManager mNotifyMgr = (NotificationManager) App.getInstance().getSystemService(Context.NOTIFICATION_SERVICE);
        // Same id that showUploadNotification posts with, so this removes the batch's
        // notification.
        mNotifyMgr.cancel(-100000);
    }

    public void onSuccess(Object response, Object data) {
        // The data argument is the tag given with the request: API_UPLOAD_IMG for the file upload,
        // API_COMMIT_IMG for the commit; any other tag is ignored.
        if (API_UPLOAD_IMG.equals(data)) {
            if (response instanceof CaptchaListener) {
                CaptchaListener authCodeResponse = (CaptchaListener) response;
                // The upload step succeeds only if the reply carries a non-null URL array, and
                // that array goes straight to the commit step.
                if (authCodeResponse.getResponseData() != null && authCodeResponse.getResponseData().getImageurls() != null) {
                    commitImages(authCodeResponse.getResponseData().getImageurls());
                } else {
                    uploading = false;
                    handler.sendEmptyMessage(MESSAGE_UPLOAD_FAILURE);
                }
            } else {
                uploading = false;
                handler.sendEmptyMessage(MESSAGE_UPLOAD_FAILURE);
            }
        } else if (API_COMMIT_IMG.equals(data)) {
            // Cleared before the reply is checked, so every commit outcome frees the manager for a
            // new batch.
            uploading = false;
            if (response instanceof CommitResponse) {
                CommitResponse commitResponse = (CommitResponse) response;
                // Both the outer response and its inner data must report success.
                if (commitResponse.isSuccess() && commitResponse.getResponseData() != null && commitResponse.getResponseData().isSuccess()) {
                    // Example: with uploadCount 3, the success text starts with 3.
                    String text = String.format("%s张图片上传成功", String.valueOf(uploadCount));
                    ResultEvent resultEvent = new ResultEvent();
                    // 1: upload succeeded
                    resultEvent.setState(1);
                    resultEvent.setMessage(text);
                    resultEvent.setMark(sourceName);
                    EventBus.getInstance().post(resultEvent);

                    cancelNotification();
                    // Reset so a later batch picks its own mark.
                    sourceName = null;
                } else {
                    handler.sendEmptyMessage(MESSAGE_UPLOAD_FAILURE);
                }
            } else {
                handler.sendEmptyMessage(MESSAGE_UPLOAD_FAILURE);
            }

        }
    }

    @Override
    public void onProgress(float progress) {
    }

    @Override
    public void onError(Object response, Object data) {
        // Errors carrying other tags leave the state untouched.
        if (API_COMMIT_IMG.equals(data) || API_UPLOAD_IMG.equals(data)) {
            uploading = false;
            handler.sendEmptyMessage(MESSAGE_UPLOAD_FAILURE);
        }
    }

    @Override
    public void onMessage(Message msg) {
        // Every path that sends this message clears uploading first, so failure handling here only
        // shows the toast, drops the notification and posts the event.
        if (msg.what == MESSAGE_UPLOAD_FAILURE) {
            String text = String.format("%s张图片上传失败", String.valueOf(uploadCount));
            ToastUtils.showToastWithDuration(text, Gravity.CENTER);
            cancelNotification();
            // Unlike the success event, the failure event carries no mark.
            ResultEvent resultEvent = new ResultEvent();
            // 2: upload failed
            resultEvent.setState(2);
            resultEvent.setMessage(text);
            EventBus.getInstance().post(resultEvent);
        }
    }

    private final static int MESSAGE_UPLOAD_FAILURE = 3;
    private final static String API_UPLOAD_IMG = "api_upload_img";
    private final static String API_COMMIT_IMG = "api_commit_img";

    public boolean isUploading() {
        return uploading;
    }

    public void uploadImages(Context context, ArrayList<String> filenames) {
        uploadImages(context, filenames, null);
    }

    public void uploadImages(Context context, ArrayList<String> filenames, final String source) {
        // A null or empty list is ignored silently; with no network only a toast is shown and no
        // state changes.
        if (filenames != null && filenames.size() > 0) {

            if (!NetworkUtils2.isNetworkAvailable(context)) {
                ToastUtils.showToast("网络不可用，请检查网络连接");
                return;
            }

            CaptchaDialog request = CaptchaDialog.fromPaths(filenames);

            // Checks the list built by CaptchaDialog rather than the input; a batch already
            // running turns this call into a no-op with no message.
            if (request.getFilenames() != null && request.getFilenames().size() > 0) {
                if (uploading) {
                    return;
                }
                uploading = true;
                uploadCount = request.getFilenames().size();
                String text = String.format("%s张图片上传中...", String.valueOf(uploadCount));
                // The toast is skipped when the starting context's simple class name matches
                // RecommendationDetailActivity; the notification and start event are still
                // produced.
                if (!RecommendationDetailActivity.class.getSimpleName().equals(context.getClass().getSimpleName())) {
                    ToastUtils.showToastWithDuration(text, Gravity.CENTER);
                }
                showUploadNotification(context, text);
                ResultEvent resultEvent = new ResultEvent();
                // 0: upload started
                resultEvent.setState(0);
                resultEvent.setMessage(text);
                // Example: uploadImages(ctx, files) called from MainActivity gives the mark
                // "MainActivity"; an empty source string falls back the same way as null.
                sourceName = TextUtils.isEmpty(source) ? context.getClass().getSimpleName() : source;
                EventBus.getInstance().post(resultEvent);
                OtherApi otherApi = new OtherApi(context);
                // The reply returns through onResult or onError, tagged API_UPLOAD_IMG.
                otherApi.upload(request, this, API_UPLOAD_IMG);
            }
        }
    }


    public void setBusinessIds(int businessId, int businessDishId) {
        // Ignored during a batch, so the commit uses the ids that were set before the batch
        // started.
        if (uploading) {
            return;
        }
        this.businessId = businessId;
        this.businessDishId = businessDishId;
    }

    public void setDishInfo(RecommendationItem item) {
        if (uploading) {
            return;
        }
        // A missing item, business info or dish info resets both ids to -1, which makes a later
        // commit fail.
        if (item != null && item.getBusinessInfo() != null && item.getDishInfo() != null) {
            businessDishId = item.getDishInfo().getId();
            try {
                // The business id arrives as a string; a non-numeric value sets only it to -1 and
                // keeps the dish id.
                businessId = Integer.parseInt(item.getBusinessInfo().getId());
            } catch (NumberFormatException e) {
                businessId = -1;
            }
        } else {
            businessDishId = -1;
            businessId = -1;
        }
    }


    private void showUploadNotification(@NonNull Context ctx, String text) {
        NotificationManager nn = (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);
        // Without a NotificationManager the batch goes on with no notification.
        if (nn == null) {
            return;
        }

        TaskStackBuilder stackBuilder = TaskStackBuilder.create(ctx);
        // Tapping the notification opens MainActivity with its declared parent activities beneath
        // it.
        stackBuilder.addParentStack(MainActivity.class);

        // Adds the Intent that starts the Activity to the top of the stack
        Intent notificationIntent = new Intent(ctx.getApplicationContext(), MainActivity.class);
        notificationIntent.setPackage(ctx.getApplicationContext().getPackageName());

        notificationIntent.setAction("com.belvonor.action.push.main");
        stackBuilder.addNextIntent(notificationIntent);
        PendingIntent pendingIntent;
        // A random request code gives each notification's PendingIntent its own identity, so
        // FLAG_UPDATE_CURRENT does not rewrite an earlier one.
        int requestID = UUID.randomUUID().hashCode();

        // FLAG_IMMUTABLE is added only from API 23, where the flag exists.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            pendingIntent = stackBuilder.getPendingIntent(requestID, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        } else {
            pendingIntent = stackBuilder.getPendingIntent(requestID, PendingIntent.FLAG_UPDATE_CURRENT);
        }
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(ctx);

        String title;
        // The title string depends on the news channel setting; the bold span covers the whole
        // title.
        if (AppSettings.isNewsChannelEnabled(ctx)) {
            title = ctx.getResources().getString(R.string.app_name_CN);
        } else {
            title = ctx.getResources().getString(R.string.app_name_EN);
        }
        SpannableString spannableString = new SpannableString(title);
        StyleSpan span = new StyleSpan(Typeface.BOLD);
        spannableString.setSpan(span, 0, title.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);


        mBuilder.setContentTitle(spannableString).setContentText("推荐菜:" + text)
                .setContentIntent(pendingIntent)
                .setWhen(System.currentTimeMillis())
                .setAutoCancel(true)
                .setDefaults(0)
                .setSmallIcon(R.drawable.belvonor_notify_push_icon)
                .setOngoing(false);

        mBuilder.setColor(ctx.getResources().getColor(R.color.colorAccent));
        mBuilder.setPriority(Notification.PRIORITY_MAX);

        // 创建通知渠道
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // From API 26 a notification needs a channel, so the group and channel are registered
            // on each call and the builder is bound to the channel id.
            nn.createNotificationChannelGroup(new NotificationChannelGroup("dm", "Savora"));
            NotificationChannel notificationChannel = new NotificationChannel("dm_02", "SavoraR", NotificationManager.IMPORTANCE_DEFAULT);
            notificationChannel.setGroup("dm");
            notificationChannel.setShowBadge(true);
            notificationChannel.enableVibration(false);

            // 将通知渠道添加给通知管理者
            nn.createNotificationChannel(notificationChannel);
            mBuilder.setChannelId("dm_02");
        }

        // With a fixed id, each new batch replaces the previous notification instead of stacking.
        nn.notify(-100000, mBuilder.build());

    }


}
