/*
 * Picks a push channel label: FCM when push is available, otherwise xiaomi if enabled, else jpush.
 */
package com.draleren.expressnews.push

import com.mb.library.app.App

object PushChannelHelper {

    fun getPushChannel(): String =
        if (PushHelper.checkPushAvailable(App.getInstance(), true)) "FCM"
        else if (PushHelper.isXiaomiPushEnabled(App.getInstance())) "xiaomi"
        else "jpush"

}
