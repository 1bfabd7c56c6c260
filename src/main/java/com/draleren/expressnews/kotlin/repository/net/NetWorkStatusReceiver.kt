/*
 * On connectivity-change broadcasts, reads the current network type through NetworkUtils and
 * pushes it to NetWorkLiveData.
 */
package com.draleren.expressnews.kotlin.repository.net

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.os.Build
import androidx.annotation.RequiresApi
import com.blankj.utilcode.util.NetworkUtils

/**
 * 描述　: 网络广播接受者
 */
class NetWorkStatusReceiver : BroadcastReceiver() {

    @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
    override fun onReceive(context: Context, intent: Intent) {
        // Comparing against the constant first means a null action simply fails the check, and
        // every other action is ignored.
        if (ConnectivityManager.CONNECTIVITY_ACTION == intent.action) {
            val state = NetworkUtils.getNetworkType()
            NetWorkLiveData.updateNetworkState(state)
        }
    }

    companion object

}
