/*
 * Holds one content item whose kind is named by type and whose raw payload is the JSON tree in
 * object. Each typed property returns null unless type equals its constant; otherwise it returns
 * the stored value or converts object into that class with Gson. parseData stores the value
 * matching type up front, so later reads skip conversion.
 */
package com.CalleTo.CalleTo.ProtocalProcess.Model.local

import com.google.gson.JsonObject
import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.DealDetail2
import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.DealVenue
import com.CalleTo.CalleTo.ProtocalProcess.Model.shoppingguide.ShoppingGuideItem
import com.google.gson.Gson
import com.CalleTo.CalleTo.ProtocalProcess.Model.Others.DmAd
import scheme.Scheme
import java.io.Serializable

class LocalContent : Serializable {
    var type: String? = null
    var `object`: JsonObject? = null

    @JvmField
    var isTop: String = ""
    var customImages: ArrayList<String>? = null
    var customTitle: String? = null

    var scheme: Scheme? = null

    /**
     * With no stored value, each read converts object again, and !! throws if Gson gives null;
     * reading twice with type "local" yields two separate LocalDeal instances.
     */
    var localDeal: LocalDeal? = null
        get() = if (type != LOCAL) null else field ?: parseObject(LocalDeal::class.java)!!

    var business: DealVenue? = null
        get() = if (type != LOCAL_BUSINESS) null else field ?: parseObject(DealVenue::class.java)!!

    var article: ShoppingGuideItem? = null
        get() = if (type != GUIDE) null else field ?: parseObject(ShoppingGuideItem::class.java)!!

    // the parsed deal detail is cached on first access
    var dealDetail: DealDetail2? = null
        get() = if (type != DEAL) null else field ?: parseObject(DealDetail2::class.java)!!.also { field = it }

    /**
     * Unlike its siblings this has no !!, so a payload that Gson maps to null just returns null.
     */
    var dmAd: DmAd? = null
        get() = if (type != LOCAL_AD) null else field ?: parseObject(DmAd::class.java)

    /**
     * A new Gson instance is built for every call.
     */
    private fun <T> parseObject(clazz: Class<T>): T? = Gson().fromJson(`object`, clazz)

    companion object {
        const val LOCAL_TOP = "top"
        const val LOCAL_AD = "ad"
        const val LOCAL_BUSINESS = "local_business"
        const val LOCAL_GUIDE = "local_guide"
        const val LOCAL_ACTIVITY = "local_activity"
        const val LOCAL_EVENT = "local_event"
        const val POST = "post" //动态
        const val LOCAL = "local" // 团单
        const val DEAL = "deal" // 团单
        const val GUIDE = "guide" // 导购文章
        const val PUBLIC_TEST = "public_test"//公测活动
    }

    /**
     * Types with no property here, such as top or post, return without storing anything.
     */
    fun parseData() {
        when (type) {
            LOCAL_BUSINESS -> {
                business = parseObject(DealVenue::class.java)!!
            }
            LOCAL -> {
                localDeal = parseObject(LocalDeal::class.java)!!
            }
            LOCAL_AD -> {
                dmAd = parseObject(DmAd::class.java)
            }
            GUIDE -> {
                article = parseObject(ShoppingGuideItem::class.java)!!
            }
            DEAL -> {
                dealDetail = parseObject(DealDetail2::class.java)!!
            }
            else -> return
        }
    }
}
