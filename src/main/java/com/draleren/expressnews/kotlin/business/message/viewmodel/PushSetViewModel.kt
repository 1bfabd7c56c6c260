/*
 * Reads and updates push notification settings through the push-set API. Each call runs inside
 * BaseViewModel's load, so callers get a LiveData of LoadResult. When the fetched settings carry
 * excluded hot-deal category ids, the read path rebuilds the result's category list from the app's
 * deal categories. A failed response becomes an ApiException carrying the server's code and
 * message.
 */
package com.draleren.expressnews.kotlin.business.message.viewmodel

import androidx.lifecycle.LiveData
import com.CalleTo.CalleTo.ProtocalProcess.Model.Category.LocalizedCategory
import com.mb.library.app.App
import com.draleren.expressnews.kotlin.repository.net.BaseViewModel
import com.draleren.expressnews.kotlin.repository.net.LoadResult
import com.draleren.expressnews.kotlin.repository.net.api.ApiProvider
import com.draleren.expressnews.kotlin.repository.net.exception.ApiException
import pushset.PushSetModel

class PushSetViewModel : BaseViewModel() {

    fun getPushNotificationSettingsStatus(): LiveData<LoadResult<PushSetModel?>> {
        return load {
            ApiProvider.getPushSetApi().let {
                val baseResult = it.getNotificationSettings()
                if (baseResult.success()) {
                    val result = baseResult.result()
                    // Collect the subscribable categories excluded from hot deal notifications
                    if (result != null && !result.hotDealNotificationExcludedCategoryIds.isNullOrEmpty()) {
                        // Any category list already on the result is replaced. When the excluded
                        // id list is null or empty, the list is left untouched.
                        result.categoryList = ArrayList()
                        val dealCategoryList =
                            App.getInstance().dealCategoryManager.categories
                        for (dealCategory in dealCategoryList) {
                            if (dealCategory.shouldShowSubscribe()) {
                                // A category is added only if it both shows a subscribe option and
                                // has an excluded id, so the list keeps the deal category
                                // manager's order.
                                if (result.hotDealNotificationExcludedCategoryIds.contains(dealCategory.id)) {
                                    val localizedCategory = LocalizedCategory()
                                    // The "New" entry gets only a display label. Its id and
                                    // category_id stay unset on the LocalizedCategory.
                                    if (dealCategory.category_id == "New") {
                                        localizedCategory.cn = "全部"
                                    } else {
                                        localizedCategory.cn = dealCategory.name_ch
                                        localizedCategory.id = dealCategory.id
                                        localizedCategory.category_id = dealCategory.category_id
                                    }
                                    result.categoryList?.add(localizedCategory)
                                }
                            }
                        }
                    }
                    // A successful response with a null result is passed through as null.
                    return@load result
                } else {
                    throw ApiException(baseResult.code(), baseResult.message())
                }
            }
        }
    }

    fun setPushNotificationSettingsStatus(params: Map<String, Any>): LiveData<LoadResult<Any?>> {
        return load {
            // The params map is sent as given, and on success the raw result is returned without
            // further processing.
            ApiProvider.getPushSetApi().updateNotificationSettings(params).let {
                if (it.success()) {
                    return@load it.result()
                } else {
                    throw ApiException(it.code(), it.message())
                }
            }
        }
    }
}
