/*
 * Turns incoming Firebase Cloud Messaging pushes into system notifications and uploads a changed
 * FCM token to the server. A received message flows from onMessageReceived through
 * handlePushMessage, which fills a PushBean, builds a notification with createBuilder, optionally
 * loads a large icon off the main thread, and posts it through postNotification and
 * showNotification. The shared notificationId field is written under a lock right before it is
 * read, both for the PendingIntent request code and for the notify call. Token uploads run in a
 * coroutine flow that saves the token locally only after the server call returns.
 */
package com.draleren.expressnews.push

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationChannelGroup
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Typeface
import android.os.Build
import android.text.Spannable
import android.text.SpannableString
import android.text.style.StyleSpan
import androidx.annotation.RequiresApi
import androidx.core.app.NotificationCompat
import ca.com.belvonor.android.R
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.mb.library.utils.LogUtils
import com.draleren.expressnews.kotlin.repository.net.api.ApiProvider
import com.draleren.expressnews.kotlin.repository.net.exception.ApiException
import com.draleren.expressnews.kotlin.utils.isNetworkOrAuthError
import com.draleren.expressnews.kotlin.utils.isNotEmptyString
import com.draleren.expressnews.kotlin.utils.logDebug
import com.draleren.expressnews.kotlin.utils.toJsonString
import com.draleren.expressnews.main.MainActivity
import com.draleren.expressnews.more.set.AppSettings
import bean.PushBean
import analytics.AnalyticsLogger
import app.image.GlideImageLoader
import urlutil.UrlBuilder
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.functions.Consumer
import io.reactivex.rxjava3.schedulers.Schedulers
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.retry
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeout
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext

class MyFirebaseMessagingService : FirebaseMessagingService() {
    /**
     * Holds the image-loading subscriptions started in handlePushMessage.
     */
    private val disposables = CompositeDisposable()
    /**
     * Read by createBuilder and showNotification, so every write sits in a synchronized block
     * together with the code that reads it.
     */
    private var notificationId = 0

    override fun onMessageReceived(message: RemoteMessage) {
        super.onMessageReceived(message)

        // Only messages that carry a notification payload are handled; a data-only message is
        // skipped before anything is shown.
        val notification = message.getNotification() ?: return
        val data = message.getData()
        // The data map supplies scheme, ring, vibrate, image and impressionResource; a missing key
        // falls back to an empty string or false.
        handlePushMessage(notification, data)
    }


    /**
     * 上报FCM Token设备推送Token到服务器
     */
    override fun onNewToken(token: String) {
        super.onNewToken(token)
        LogUtils.log("fcm token 2 -- $token")
        // 远端应收到的 FCM Token
        val checkJpushId = AppSettings.getJpushId()
        // 如果该Token与远端不一致，需要刷新到远端
        if (token.isNotEmptyString() && checkJpushId != token) {
            // The token is saved only after the upload succeeds, so a failed upload is tried
            // again on a later call.
            val params = mapOf(
                "pushPlatform" to "FCM",
                "deviceToken" to token
            )
            // The upload runs asynchronously in its own coroutine scope, so onNewToken returns
            // before the server answers.
            sendRegIDToServer(params)
        }
    }

    private fun handlePushMessage(remoteNotify: RemoteMessage.Notification, data: Map<String, String>) {
        val resource = data.get("impressionResource") ?: ""
        // Pushes marked editor_push are dropped when the user has turned off hot pushes; every
        // other resource value, including a missing one, is shown.
        if (resource == "editor_push" && !AppSettings.isHotPushEnabled(this)) {
            return
        }
        val pushInfo = PushBean()
        pushInfo.title = remoteNotify.title // 推送标题
        pushInfo.body = remoteNotify.body // 推送内容
        pushInfo.scheme = data.get("scheme") ?: ""
        // Only the exact string "true" counts; "TRUE", "1" or a missing key all give false.
        pushInfo.ring = data["ring"] == "true"
        pushInfo.vibrate = data["vibrate"] == "true"
        pushInfo.image = data.get("image") ?: ""
        pushInfo.impression = resource

        // Each message takes its own id, so separate pushes produce separate notifications instead
        // of replacing one another.
        val id = PushHelper.nextSequence()
        AnalyticsLogger(this).logPushScheme(pushInfo.scheme)
        // The id is set and the builder created under the same lock so the PendingIntent inside
        // the builder uses this message's id as its request code.
        val builder = synchronized(this) {
            notificationId = id
            createBuilder(this, pushInfo)
        }
        if (pushInfo.image.isNotEmptyString()) {
            // The bitmap is fetched at 300 by 300 on the IO scheduler, and the notification is
            // posted on the main thread once loading ends.
            disposables.add(Observable.just<String>(pushInfo.image!!).map<Bitmap> { url -> GlideImageLoader.loadBitmapFromUrl(this@MyFirebaseMessagingService, 300, 300, 1, url) }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer<Bitmap> { bitmap ->
                    bitmap?.let {
                        builder.setLargeIcon(bitmap)
                    }

                    // A null bitmap still leads to a post, only without a large icon.
                    postNotification(id, pushInfo, builder)
                }, Consumer<Throwable> { throwable -> postNotification(id, pushInfo, builder) }))
        } else {
            // With no image the notification is posted at once on the calling thread.
            postNotification(id, pushInfo, builder)
        }
    }

    private fun postNotification(id: Int, pushInfo: PushBean, builder: NotificationCompat.Builder) {
        // The id is set again because another message may have changed the shared field while this
        // image was loading.
        synchronized(this) {
            notificationId = id
            showNotification(this, pushInfo, builder)
        }
    }

    private fun createBuilder(
        context: Context,
        pushInfo: PushBean
    ): NotificationCompat.Builder {
        val builder = NotificationCompat.Builder(context)
        // The extra carries the push scheme to MainActivity; with no scheme the activity is simply
        // opened.
        val nIntent = Intent(context.applicationContext, MainActivity::class.java)
        nIntent.action = "com.belvonor.action.push.main"
        nIntent.`package` = context.applicationContext.packageName
        nIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        if (pushInfo.scheme.isNotEmptyString()) {
            val addparams = HashMap<String, String?>()
            addparams.put("impressionResource", pushInfo.impression ?: "")
            // The scheme gets impressionResource appended as a parameter, so the opened screen can
            // tell which source the push came from.
            nIntent.putExtra("dmNotifyScheme", UrlBuilder.appendParams(pushInfo.scheme, addparams))
        }

        val nPendingIntent: PendingIntent
        // Distinct request codes keep one PendingIntent per notification, so FLAG_UPDATE_CURRENT
        // does not overwrite the scheme extra of an earlier, still visible notification.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            nPendingIntent = PendingIntent.getActivity(
                context, notificationId, nIntent,
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
            )
        } else {
            nPendingIntent = PendingIntent.getActivity(
                context, notificationId, nIntent,
                PendingIntent.FLAG_UPDATE_CURRENT
            )
        }

        // A null or empty title falls back to one of two app-name strings, chosen by whether the
        // news channel setting is on.
        val title = if (pushInfo.title.isNullOrEmpty()) context.resources.getString(if (AppSettings.isNewsChannelEnabled(context)) R.string.app_name_CN else R.string.app_name_EN) else pushInfo.title
        val ssb = SpannableString(title)
        // The whole title is made bold by a span that covers it from index 0 to its length.
        ssb.setSpan(StyleSpan(Typeface.BOLD), 0, title!!.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

        builder.setContentTitle(ssb)
        builder.setContentText(pushInfo.body)
        builder.setContentIntent(nPendingIntent)
        builder.setTicker(pushInfo.body)
        builder.setWhen(System.currentTimeMillis())
        builder.setAutoCancel(true)
        // Defaults start at zero here; showNotification sets the real sound, vibration and lights
        // behaviour later.
        builder.setDefaults(0)
        builder.setSmallIcon(R.drawable.belvonor_notify_push_icon);
        builder.setColor(
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                resources.getColor(R.color.colorAccent, theme)
            else
                resources.getColor(R.color.colorAccent)
        )
        // On API levels below 26 this priority decides how prominently the notification appears;
        // from 26 on the channel's importance is used.
        builder.setPriority(NotificationCompat.PRIORITY_MAX)
        return builder
    }

    /**
     * Picks one of three channels: dm_01 when the push asks for sound and vibration and both
     * settings allow them, dm_02 when sound is asked for and allowed but vibration is not, and
     * dm_03 with low importance and no badge in every other case.
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    private fun createChannel(
        context: Context, pushInfo: PushBean, mNotificationManager: NotificationManager,
        vibratePattern: LongArray
    ): String {
        var channel: NotificationChannel? = null
        var CHANNEL_ID: String? = null
        // Creating a group or channel that already exists does not fail, so this runs on every
        // push.
        mNotificationManager.createNotificationChannelGroup(NotificationChannelGroup("dm", "PushCenter"))
        if (pushInfo.ring && AppSettings.isPushSoundEnabled(context)) {
            if (pushInfo.vibrate && AppSettings.isPushVibEnabled()) {
                CHANNEL_ID = "dm_01"
                channel = NotificationChannel(
                    CHANNEL_ID,
                    "PushCenter", NotificationManager.IMPORTANCE_DEFAULT
                )
                channel.group = "dm"
                channel.setShowBadge(true)
                channel.enableVibration(true)
                channel.vibrationPattern = vibratePattern
            } else {
                CHANNEL_ID = "dm_02"
                channel = NotificationChannel(
                    CHANNEL_ID,
                    "PushCenterR", NotificationManager.IMPORTANCE_DEFAULT
                )
                channel.group = "dm"
                channel.setShowBadge(true)
                channel.enableVibration(false)
            }
        } else {
            CHANNEL_ID = "dm_03"
            channel = NotificationChannel(
                CHANNEL_ID,
                "PushCenterS", NotificationManager.IMPORTANCE_LOW
            )
            channel.group = "dm"
            channel.setShowBadge(false)
            channel.enableVibration(false)
        }
        // Recreating a channel with an existing ID does not change its importance or vibration, so
        // each ID keeps the behaviour it was first created with.
        mNotificationManager.createNotificationChannel(channel)
        return CHANNEL_ID
    }

    /**
     * Adds the channel and expanded text style, works out sound and vibration, and posts under the
     * current notificationId; any exception is printed and the notification is dropped.
     */
    fun showNotification(
        context: Context, pushInfo: PushBean,
        mBuilder: NotificationCompat.Builder
    ) {
        try {
            val mNotificationManager = context
                .getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            // 延迟0秒，震动1秒
            // 设置震动数组部分参数-pattern: 延迟时间, 振动时间...; 只要是奇数位, 就是震动; 偶数位时, 就是间隔时间, 所以这个参数至少要2个数字.
            val vibratePattern = longArrayOf(0, 1000) // 1秒
            // From API level 26 on, sound and vibration come from the channel chosen here rather
            // than from the defaults set below.
            if (Build.VERSION.SDK_INT >= 26) {
                val channelId = createChannel(
                    context, pushInfo, mNotificationManager,
                    vibratePattern
                )
                mBuilder.setChannelId(channelId)
            }

            // The expanded view shows the full body text instead of a single truncated line.
            val bigTextStyle = NotificationCompat.BigTextStyle()
            bigTextStyle.bigText(pushInfo.body)
            mBuilder.setStyle(bigTextStyle)

            val notification: Notification

            val currentTime = System.currentTimeMillis()
            // 距上次提醒超过一分钟才使用声音/震动
            if (currentTime - AppSettings.getPushSoundInterval(context) > 1000 * 60) {
                // The push's own ring and vibrate flags first choose the builder defaults; after
                // build, the user's settings can narrow them.
                if (pushInfo.ring && pushInfo.vibrate) {
                    mBuilder.setDefaults(Notification.DEFAULT_ALL)
                } else if (pushInfo.ring) {
                    mBuilder.setDefaults(Notification.DEFAULT_SOUND)
                } else if (pushInfo.vibrate) {
                    mBuilder.setDefaults(Notification.DEFAULT_VIBRATE)
                } else {
                    mBuilder.setDefaults(0)
                }
            } else {
                mBuilder.setDefaults(Notification.DEFAULT_LIGHTS)
            }

            // The built notification's defaults and vibrate fields are changed directly after this
            // point, so what the builder holds is no longer the final value.
            notification = mBuilder.build()

            // Example: if the last sound played at T, a push at T plus 30 s gets lights only and
            // leaves the stored time at T, while a push at T plus 61 s may ring or vibrate and
            // stores T plus 61 s.
            if (currentTime - AppSettings.getPushSoundInterval(context) > 1000 * 60) {
                // The time is stored even when the settings end up giving no sound or vibration.
                AppSettings.setPushSoundInterval(context, currentTime)
                if (pushInfo.ring && pushInfo.vibrate) {
                    if (AppSettings.isPushSoundEnabled(context) && AppSettings.isPushVibEnabled(context)) {
                        notification.defaults = Notification.DEFAULT_ALL
                        notification.vibrate = vibratePattern
                    } else if (AppSettings.isPushSoundEnabled(context)) {
                        notification.defaults = Notification.DEFAULT_SOUND
                    } else if (AppSettings.isPushVibEnabled(context)) {
                        notification.defaults = Notification.DEFAULT_VIBRATE
                        notification.vibrate = vibratePattern
                    } else {
                        notification.defaults = 0
                    }
                } else if (pushInfo.ring) {
                    if (AppSettings.isPushSoundEnabled(context)) {
                        notification.defaults = Notification.DEFAULT_SOUND
                    } else {
                        notification.defaults = 0
                    }
                } else if (pushInfo.vibrate) {
                    if (AppSettings.isPushVibEnabled(context)) {
                        notification.defaults = Notification.DEFAULT_VIBRATE
                        notification.vibrate = vibratePattern
                    } else {
                        notification.defaults = 0
                    }
                } else {
                    notification.defaults = 0
                }
            } else {
                // Inside the one-minute window only lights are used, and the setting is read again
                // only when push sound is enabled.
                if (AppSettings.isPushSoundEnabled(context)) {
                    notification.defaults = Notification.DEFAULT_LIGHTS
                }
            }

            // Posting again with an id that is already shown replaces that notification.
            mNotificationManager.notify(notificationId, notification)
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * 上传FCM Token到服务器
     */
    fun sendRegIDToServer(params: Map<String, String>) {
        // An empty context has no Job, so the SupervisorJob has no parent and each call gets its
        // own scope.
        val context: CoroutineContext = EmptyCoroutineContext
        val supervisorJob = SupervisorJob(context[Job]) // 不会因子协程失败而连带取消自身
        val scope = CoroutineScope(Dispatchers.Main.immediate + context + supervisorJob)
        // The scope starts on the main dispatcher without dispatching again when it is already on
        // the main thread.
        scope.launch {
            flow {
                // A timeout after 30 s throws, so it is retried once and then caught like any
                // other failure.
                val result = withTimeout(30000) {
                    ApiProvider.getPushSetApi().updateNotificationSettings(params)
                }
                emit(result)
            }.flowOn(Dispatchers.IO).retry(1) {
                !(it is ApiException && (it as ApiException).code.isNetworkOrAuthError())
            }.catch {
                it.printStackTrace()
            }.flowOn(Dispatchers.Main).collect { result ->
                params["deviceToken"]?.let { AppSettings.setJpushId(it) }
                // Runs only after a successful response, since the catch above stops the flow
                // without emitting.
                logDebug("更新推送id: setPushNotificationSettingsStatus success: ${result?.toJsonString()}")
            }
        }
    }

}
