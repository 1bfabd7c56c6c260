package com.draleren.expressnews.kotlin.repository.net

import android.os.Looper
import androidx.lifecycle.MutableLiveData
import com.blankj.utilcode.util.NetworkUtils

/** The current network type, as NetWorkStatusReceiver last saw it on a connectivity change. */
object NetWorkLiveData : MutableLiveData<NetworkUtils.NetworkType>() {

    fun updateNetworkState(state: NetworkUtils.NetworkType) {
        if (Looper.myLooper() == Looper.getMainLooper()) value = state else postValue(state)
    }
}
