/*
 * Builds the Intents that open the search entry page or the search result page, and chooses
 * between the two. Entry-page requests go through buildSearchIndexIntent, which always puts the
 * tab index and adds the keyword and hint when present. refreshSearchResult depends on
 * setActivityRef having stored a result page that is still referenced. In that case it returns the
 * query as the calling Activity's result instead of starting a new page.
 */
package search.launch

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.activity.result.ActivityResultLauncher
import com.draleren.expressnews.kotlin.business.search.SearchIndexV2Activity
import com.draleren.expressnews.kotlin.utils.isNotEmptyString
import com.draleren.expressnews.kotlin.utils.logDebug
import com.draleren.expressnews.search.SearchMultiActivity
import com.draleren.expressnews.utils.ToastUtils
import java.lang.ref.SoftReference
import config.AppFlags

object SearchLauncher {

    // activity引用
    private var activityRef: SoftReference<SearchMultiActivity>? = null

    /**
     * 构建搜索索引页跳转Intent
     */
    private fun buildSearchIndexIntent(
        context: Context,
        tabIndex: Int,
        suggestionKeyword: String?,
        hintText: String?
    ): Intent {
        logDebug(
            "openSearchIndex: tabIndex = $tabIndex, suggestionKeyword = $suggestionKeyword, hintText = $hintText"
        )
        // The keyword and hint become extras only when isNotEmptyString accepts them.
        val intent = Intent(context, SearchIndexV2Activity::class.java).apply {
            putExtra("SearchIndex", tabIndex)
            if (suggestionKeyword.isNotEmptyString()) {
                putExtra("suggestion_keyword", suggestionKeyword)
            }
            if (hintText.isNotEmptyString()) {
                putExtra("Search.Hint", hintText)
            }
            // 非Activity上下文需添加FLAG_ACTIVITY_NEW_TASK标识
            if (context !is Activity) {
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
        }
        return intent
    }

    /**
     * 搜索结果页是否存活
     */
    private fun isSearchActivityAlive(): Boolean {
        // True only while a reference has been set and its SoftReference still holds the Activity.
        // A null reference, or one the garbage collector has cleared, gives false.
        return activityRef?.get() != null
    }

    /**
     * 跳转到搜索起始页
     *
     * @param context Context 上下文
     * @param tabIndex Int tabIndex索引
     * @param hintText String 搜索提示文字
     */
    @JvmStatic
    @JvmOverloads
    fun openSearchIndex(context: Context, tabIndex: Int = 0, hintText: String? = null) {
        // Always passes an empty suggestion keyword; only launchSearchIndexForResult hands a
        // caller's keyword to the builder.
        context.startActivity(
            buildSearchIndexIntent(
                context,
                tabIndex,
                "",
                hintText
            )
        )
    }

    /**
     * 打开搜索入口页，并指定需要回传结果时使用的 [ActivityResultLauncher]。
     *
     * @param context Context 上下文
     * @param tabIndex Int 进入搜索入口页时定位的 tab 索引
     * @param suggestionKeyword String? 建议词
     * @param launcher ActivityResultLauncher<Intent> 搜索入口页结果回调入口
     */
    @JvmStatic
    fun launchSearchIndexForResult(
        context: Context,
        tabIndex: Int,
        suggestionKeyword: String?,
        launcher: ActivityResultLauncher<Intent>
    ) {
        // The hint is always null here, and any result comes back through the callback registered
        // with launcher.
        launcher.launch(buildSearchIndexIntent(context, tabIndex, suggestionKeyword, null))
    }

    /**
     * 有关键词时跳转到搜索结果页，否则跳转到搜索起始页
     *
     * @param context Context 上下文
     * @param keyword String 关键词
     * @param storeId String 商家ID
     * @param tabIndex Int tabIndex索引
     */
    @JvmStatic
    fun openSearchResultOrIndex(
        context: Context,
        keyword: String?,
        storeId: String?,
        tabIndex: Int
    ) {
        // A null or empty keyword opens the entry page at the same tab with no hint; otherwise the
        // smart cast lets keyword pass as a non-null String.
        if (keyword.isNullOrEmpty()) {
            openSearchIndex(context, tabIndex)
        } else {
            openSearchResult(context, keyword, storeId, tabIndex)
        }
    }

    /**
     * 跳转到搜索结果页
     *
     * @param context Context 上下文
     * @param keyword String 关键词
     * @param storeId String 商家ID
     * @param tabIndex Int tabIndex索引
     */
    @JvmStatic
    @JvmOverloads
    fun openSearchResult(context: Context, keyword: String, storeId: String? = "", tabIndex: Int) {
        logDebug(
            "openSearchResult: keyword = $keyword, tabIndex = $tabIndex, storeId = $storeId"
        )
        // An empty keyword shows a toast and starts no Activity.
        if (keyword.isEmpty()) {
            ToastUtils.showToast("搜索参数异常")
            return
        }
        // Unlike buildSearchIndexIntent, this adds no FLAG_ACTIVITY_NEW_TASK, so callers need a
        // context that can start Activities without it, such as an Activity.
        val intent = Intent(context, SearchMultiActivity::class.java)
            .apply {
                putExtra("SearchIndex", tabIndex)
                putExtra("key", keyword)
                if (storeId.isNotEmptyString()) {
                    putExtra("store_id", storeId)
                }
            }
        context.startActivity(intent)
    }

    /**
     * 刷新搜索结果
     */
    @JvmStatic
    @JvmOverloads
    fun refreshSearchResult(
        context: Activity,
        keyword: String?,
        storeId: String? = "",
        tabIndex: Int
    ) {
        logDebug(
            "refreshSearchResult: keyword = $keyword, tabIndex = $tabIndex, storeId = $storeId"
        )
        // A null or empty keyword shows a toast and leaves the calling Activity open.
        if (keyword.isNullOrEmpty()) {
            ToastUtils.showToast("搜索参数异常")
            return
        }
        // With a live result page, the query goes back as the calling Activity's result under the
        // same extra keys openSearchResult uses. That Activity then finishes, and no new result
        // page starts.
        if (isSearchActivityAlive()) {
            val intent = Intent().apply {
                putExtra("SearchIndex", tabIndex)
                putExtra("key", keyword)
                if (storeId.isNotEmptyString()) {
                    putExtra("store_id", storeId)
                }
            }
            context.setResult(Activity.RESULT_OK, intent)
            context.finish()
            // Called right after finish() with 0, 0 so the closing Activity shows no transition
            // animation.
            context.overridePendingTransition(0, 0)
        } else {
            // With no live result page, a new one starts; an empty store id is passed here in
            // place of storeId.
            openSearchResult(context, keyword, "", tabIndex)
        }
    }

    /**
     * 默认跳转到搜索起始页
     *
     * @param aContext Context 上下文
     * @param aHintText String 搜索提示文字（未使用）
     */
    @JvmStatic
    fun openDefaultSearchIndex(aContext: Context, aHintText: String?) {
        // 起始页tabIndex
        val tabIndex = if (!AppFlags.guideEnabled) {
            2
        } else {
            3
        }
        // aHintText is not passed on, so the entry page opens with no hint.
        openSearchIndex(aContext, tabIndex)
    }

    /**
     * 保存搜索结果页软引用。
     *
     * @param ref SoftReference<SearchMultiActivity>? 搜索结果页软引用
     */
    @JvmStatic
    fun setActivityRef(ref: SoftReference<SearchMultiActivity>?) {
        // Passing null clears the reference. A reference left set keeps isSearchActivityAlive true
        // until the garbage collector clears it.
        activityRef = ref
    }
}
