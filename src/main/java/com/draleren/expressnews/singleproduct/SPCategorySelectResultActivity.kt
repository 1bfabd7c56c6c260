/*
 * Shows a filtered single-product list for one category and keeps every filter control (sort
 * popup, category popup, and a right-hand drawer with category tags, price range, deal switch,
 * brand and store tags) in sync with one shared SearchRequest, filterCache. Each control first
 * changes filterCache or the category fields, then calls filterData, which hands filterCache to
 * SingleProductListFragment and reloads it from the top. The loading dialog opened there is closed
 * when a ListCountEvent arrives on the EventBus, and showResultCount writes that count into three
 * labels. Category state is firstCategory, secondCategory and selectCategory plus the categoryTags
 * list behind the adapter. initialCategory is captured once in loadData, and later selections are
 * compared with it by id to decide the highlight and reset-button state. loadData relies on
 * categoryId, adapter and the loading dialog having been set up in initData.
 */
package com.draleren.expressnews.singleproduct

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Rect
import android.os.Build
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowInsets
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import androidx.activity.result.contract.ActivityResultContracts
import androidx.databinding.DataBindingUtil
import androidx.drawerlayout.widget.DrawerLayout
import androidx.recyclerview.widget.RecyclerView
import bus.EventBus
import ca.com.belvonor.android.R
import callback.RequestCallback
import com.CalleTo.CalleTo.ProtocalProcess.Api.singleproduct.ApiSpDataManagerKt
import com.belvonor.android.databinding.ActivitySpCategraySelectResultBinding
import com.belvonor.android.databinding.LayoutSpResultFilterBinding
import com.google.android.flexbox.FlexboxLayoutManager
import com.mb.library.app.App
import com.mb.library.ui.widget.LoadingDialog
import com.mb.library.utils.KeyboardUtils
import com.draleren.expressnews.analytics.AnalyticsEvent
import com.draleren.expressnews.analytics.AnalyticsParams
import com.draleren.expressnews.analytics.AnalyticsTracker
import com.draleren.expressnews.comment.KeyboardHeightPopup
import com.draleren.expressnews.kotlin.business.base.BaseKtActivity
import com.draleren.expressnews.kotlin.repository.net.callback.RequestCallbackWrapperForJava
import com.draleren.expressnews.kotlin.repository.net.utils.activityViewModel
import com.draleren.expressnews.kotlin.utils.isNotEmptyString
import com.draleren.expressnews.kotlin.utils.setThrottledClickListener
import com.draleren.expressnews.singleproduct.adapter.ObjectCallback
import com.draleren.expressnews.singleproduct.adapter.SPCategoryAdapter
import com.draleren.expressnews.singleproduct.dialog.SingleProductCategoryPopup
import com.draleren.expressnews.singleproduct.dialog.SingleProductSortPopup
import com.draleren.expressnews.utils.ToastUtils
import com.ns.developer.tagview.entity.TagItem
import event.ListCountEvent
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.Disposable
import paging.PagedResult
import search.launch.SearchLauncher
import app.model.area.SpCategorySeenManager
import app.model.area.SpSummary
import app.discover.CategoryItem
import app.discover.SearchRequest

/**
 * The intent's "id" extra may hold one to three category ids joined by "|". It is resolved against
 * the cached category tree, where level 1 is top, level 3 is deepest, and level 0 is the synthetic
 * "all" entry with id "-1".
 */
class SPCategorySelectResultActivity : BaseKtActivity() {

    /* ---------- 常量 ---------- */
    companion object {
        /**
         * Both hot-brand and hot-store requests ask only for page 1 with this size; no later pages
         * are requested for the drawer tags.
         */
        private const val SP_SUMMARY_LIMIT = 20          // 统一分页大小
    }

    /* ---------- 数据 & 状态 ---------- */
    private var categoryId: String? = null
    /**
     * Read from the "name" intent extra; it is passed to the fragment and builds the analytics
     * page name in onResume.
     */
    private var categoryName: String? = null
    /**
     * Set once in loadData after the intent ids are resolved. Comparing its id with
     * selectCategory's decides whether the category button is highlighted and whether the reset
     * button counts as active.
     */
    private var initialCategory: CategoryItem? = null
    /**
     * The level-1 ancestor of the current selection, or null when the synthetic "all" entry is
     * selected.
     */
    private var firstCategory: CategoryItem? = null
    /**
     * The level-2 ancestor or selection; cleared whenever the selection moves back up to level 1
     * or to "all".
     */
    private var secondCategory: CategoryItem? = null
    /**
     * The node currently chosen at any level. Several methods dereference it with !!, so it has to
     * be set before they run; setSelectCategoryFromIntent and initAllCategoryTags set it.
     */
    private var selectCategory: CategoryItem? = null
    /**
     * Created and shown only below API 30, where it reports the keyboard height; onDestroy
     * dismisses it if it is still showing.
     */
    private var popupWindow: KeyboardHeightPopup? = null
    /**
     * The current keyboard height in pixels, 0 when the keyboard is hidden. The drawer hides the
     * keyboard on close only when this is above 0.
     */
    private var keyboardHeight = 0
    private lateinit var progressDialog: LoadingDialog
    internal lateinit var fragment: SingleProductListFragment
    private lateinit var drawerLayout: DrawerLayout
    /**
     * Holds the EventBus subscription made in initData so that onDestroy can dispose it.
     */
    private var disposable: Disposable? = null
    private lateinit var adapter: SPCategoryAdapter

    /* ---------- 视图 ---------- */
    internal val binding: ActivitySpCategraySelectResultBinding by lazy { inflate() }
    /**
     * Receives the "|"-joined id path and the deepest name through markSeen each time a category
     * choice is confirmed.
     */
    private val presenter by lazy { SpCategorySeenManager(activityContext) }

    /* ---------- 数据集合 ---------- */
    private lateinit var spCategoryListAll: List<CategoryItem>
    /**
     * Store tags shown in the drawer. Each TagItem's isSelected flag carries the selection, and it
     * is mirrored into filterCache.storeIds.
     */
    private var storeTags = arrayListOf<TagItem>()
    /**
     * Brand tags, kept the same way as storeTags but mirrored into filterCache.brandIds.
     */
    private var brandTags = arrayListOf<TagItem>()
    /**
     * The list behind the category adapter: usually a "全部"-prefixed head item for the current
     * parent followed by that parent's children.
     */
    private var categoryTags = arrayListOf<CategoryItem>()

    /* ---------- 筛选条件 ---------- */
    internal var sort = "hot"
    internal var keyword = ""
    /**
     * The single source of filter state. It is pushed into the fragment, sent to the brand/store
     * picker activity, and replaced wholesale by that picker's result.
     */
    internal var filterCache = SearchRequest()

    /* ---------- 生命周期标记 ---------- */
    private var isActive = true

    /* ---------- 选择器 & 回调 ---------- */
    private val brandLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { r ->
            if (r.resultCode == RESULT_OK && r.data != null) {
                // The picker returns a whole new SearchRequest and selection list. Both replace
                // the local ones before the brand tags are redrawn and the list reloads.
                filterCache = r.data!!.getSerializableExtra("mFilterCache") as SearchRequest
                brandTags = r.data!!.getSerializableExtra("mFilterSelects") as ArrayList<TagItem>
                val tags = binding.layoutResultFilter.filterBrand
                tags.setTags(brandTags); tags.drawTags()
                filterData()
            }
        }
    /**
     * Works the same as brandLauncher but updates the store tags. It also replaces the whole
     * filterCache, so any brand changes made in the picker carry over too.
     */
    private val storeLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { r ->
            if (r.resultCode == RESULT_OK && r.data != null) {
                filterCache = r.data!!.getSerializableExtra("mFilterCache") as SearchRequest
                storeTags = r.data!!.getSerializableExtra("mFilterSelects") as ArrayList<TagItem>
                val tags = binding.layoutResultFilter.filterStore
                tags.setTags(storeTags); tags.drawTags()
                filterData()
            }
        }

    /**
     * Created on first use and anchored to the filter bar. On dismiss it unchecks the sort button
     * and sets its colour from whether the sort is still the default "hot".
     */
    private val sortPopup by lazy {
        SingleProductSortPopup(
            activityContext,
            binding.layoutFilter.root,
            SortOptionSelectListener(this)
        ).apply {
            setOnDismissListener {
                binding.layoutFilter.txtSort.isChecked = false
                changeThemeSortRight(sort != "hot")
            }
        }
    }
    /**
     * Dismissing this popup runs onCategoryLabelClick, which unchecks the category button and
     * records the chosen path as seen.
     */
    private val categoryDialog by lazy {
        SingleProductCategoryPopup(
            activityContext,
            binding.layoutFilter.root,
            CategoryTagSelectListener(this)
        ).apply {
            setOnDismissListener { onCategoryLabelClick() }
            setOnSpCateforyClick(CategoryDialogListener(this@SPCategorySelectResultActivity, this))
        }
    }
    /**
     * Provides the hot-brand and hot-store requests used to fill the drawer tags.
     */
    private val apiSpDataManager by lazy { activityViewModel(ApiSpDataManagerKt::class.java) }

    /* ========== 核心工具 ========== */
    private fun inflate(): ActivitySpCategraySelectResultBinding =
        DataBindingUtil.inflate(
            layoutInflater,
            R.layout.activity_sp_categray_select_result,
            null,
            false
        )

    /**
     * Called before opening the drawer or another popup, so that at most one of these overlays is
     * visible.
     */
    internal fun dismissPopups() {
        if (categoryDialog.isShowing) categoryDialog.dismiss()
        if (sortPopup.isShowing) sortPopup.dismiss()
    }

    /**
     * Copies the current category fields and tag list into the popup before it is redrawn.
     * updateState receives whether the selection differs from the initial one. The popup is shown
     * only while the drawer is closed, so calls made from inside the drawer refresh its state
     * without opening it.
     */
    private fun syncCategoryDialog() {
        categoryDialog.also {
            it.firstCategory = firstCategory
            it.secondCategory = secondCategory
            it.selectCategory = selectCategory
            it.categories = categoryTags
            it.updateState(initialCategory?.id != selectCategory?.id)
            if (!drawerLayout.isDrawerOpen(Gravity.END)) it.show()
        }
    }

    /**
     * Ignores every event type except ListCountEvent. The test is strict: a count of 12000 shows
     * "完成(1万+)" and "超过1万个", while exactly 10000 shows "完成(10000)" and "共10000个".
     */
    private fun showResultCount(obj: Any?) {
        if (obj is ListCountEvent) {
            progressDialog.dismiss()
            val b = binding
            if (obj.count > 10000) {
                categoryDialog.txtDone.text = "完成(1万+)"
                b.layoutFilter.txtNum.text = "超过1万个"
                b.layoutResultFilter.btnConfirmFilter.text = "完成(1万+)"
            } else {
                categoryDialog.txtDone.text = "完成(${obj.count})"
                b.layoutFilter.txtNum.text = "共${obj.count}个"
                b.layoutResultFilter.btnConfirmFilter.text = "完成(${obj.count})"
            }
        }
    }

    /* ========== 埋点 ========== */
    internal fun trackClick(action: String, itemName: String?) {
        // The event's tag is set only when itemName passes isNotEmptyString. Callers pass "" for
        // plain button taps and a category name or "on"/"off" where a value matters.
        with(AnalyticsEvent()) {
            category = "sp"
            platform = "dm"
            if (itemName.isNotEmptyString()) tag = itemName
            AnalyticsTracker.trackEvent(
                "dm-sp-click", action,
                AnalyticsParams.of("spcategory"), this
            )
        }
    }

    /**
     * Builds the id path from the outermost level inward, and tagName ends up as the deepest name.
     * For example, first id "12", second "34" and a level-3 selection "56" give "12|34|56". A
     * level-1 or level-2 selection adds no third segment, and with no first category the path is
     * "".
     */
    private fun trackCategorySelection() {
        val sb = StringBuilder()
        var tagName = ""
        firstCategory?.let { sb.append(it.id); tagName = it.name }
        secondCategory?.let { sb.append("|").append(it.id); tagName = it.name }
        selectCategory?.let {
            if (it.level == 3) {
                sb.append("|").append(it.id)
                tagName = it.name
            }
        }
        presenter.markSeen(sb.toString(), tagName)
    }

    /* ========== 分类 / 品牌 / 门店 ========== */
    override fun loadData() {
        // The transaction is started first and committed only after the fragment has been fully
        // configured below.
        val transaction = supportFragmentManager.beginTransaction()
        spCategoryListAll = App.getInstance().getSpCategoryCache().getCategories()
        // A fresh request drops all earlier brand, store, price and deal filters before the
        // intent's category is applied.
        filterCache = SearchRequest()
        setSelectCategoryFromIntent()
        changeThemeCategory(false)
        // Both branches create the fragment. With no intent id it gets the null or empty id.
        // Otherwise it gets only the deepest resolved id, not the full "|" path.
        if (categoryId.isNullOrEmpty()) {
            fragment = SingleProductListFragment.newInstance(categoryId, categoryName, 8, true)
            transaction.replace(binding.fragmentContainer.id, fragment)
        } else {
            fragment = SingleProductListFragment.newInstance(selectCategory!!.id, categoryName, 8, true)
            transaction.replace(binding.fragmentContainer.id, fragment)
        }
        fragment.setFromPage("sphome")
        fragment.setRipValue("category_list")
        fragment.setRipName("sphome")
        fragment.setQueryParams(filterCache)
        // Captured after resolution, so later highlight checks compare against the category the
        // screen was opened with.
        initialCategory = selectCategory
        // commitAllowingStateLoss lets the commit go through even after the activity's state has
        // been saved.
        transaction.commitAllowingStateLoss()
        // The first tag requests use the category filters just written into filterCache.
        requestShopsForResult()
        requestStoreTagsForResult()
    }

    @SuppressLint("UseCompatLoadingForColorStateLists", "UseCompatTextViewDrawableApis")
    private fun setSelectCategoryFromIntent() {
        firstCategory = null
        secondCategory = null
        selectCategory = null
        filterCache.category1 = ""
        filterCache.category2 = ""
        filterCache.spTagIds.clear()
        if (categoryId.isNullOrEmpty()) {
            initAllCategoryTags()
        } else {
            // 分类 id 以 "|" 分隔各级
            val list: MutableList<String> = ArrayList()
            // "a|b|c" splits into three ids, and an id with no "|" becomes a one-element list.
            if (categoryId!!.contains("|")) list.addAll(categoryId!!.split("|")) else list.add(categoryId!!)
            // The count of ids picks the depth. One id sets category1; two set category1 and
            // category2; three also add the third id to spTagIds. Any other count falls back to
            // the "all" list.
            when (list.size) {
                1 -> {
                    // A single id is looked up only among the top-level entries.
                    initCategories(spCategoryListAll, list[0])
                    filterCache.category1 = selectCategory!!.id
                }
                2 -> {
                    initCategoriesForTwoLevels(list)
                    filterCache.category1 = firstCategory!!.id
                    filterCache.category2 = selectCategory!!.id
                }
                3 -> {
                    initCategoriesForThreeLevels(list)
                    filterCache.category1 = firstCategory!!.id
                    filterCache.category2 = secondCategory!!.id
                    filterCache.spTagIds.add(selectCategory!!.id)
                }
                else -> initAllCategoryTags()
            }
        }
        updateCategories()
    }

    /**
     * Puts the synthetic "all" entry (id "-1", level 0) at the head, makes it the selection, and
     * follows it with every top-level category. Level 0 sends updateCategories and
     * selectCategoryItem into their fallback branches.
     */
    private fun initAllCategoryTags() {
        categoryTags.clear()
        CategoryItem().apply {
            id = "-1"; name = "全部好货"; level = 0
            selectCategory = this
            categoryTags.add(this)
        }.also { categoryTags.addAll(spCategoryListAll) }
    }

    /**
     * Fills categoryTags with a synthetic head item followed by the children of the matched entry.
     * The head item has the same id and is prefixed with "全部" unless the name already starts with
     * it. selectCategory is the real entry, not the synthetic copy. Level 1 matches go to
     * firstCategory and anything else to secondCategory, which is how initCategoriesForTwoLevels reuses it
     * for second-level lists.
     */
    private fun initCategories(list: List<CategoryItem>, targetId: String) {
        // The list is cleared even if nothing matches. In that case it stays empty and
        // updateCategories then leaves the adapter's previous data in place.
        categoryTags.clear()
        for (level1 in list) {
            if (targetId == level1.id) {
                CategoryItem().apply {
                    id = level1.id
                    name =
                        if (level1.name.startsWith("全部", false)) level1.name else "全部" + level1.name
                    level = level1.level
                    subCategories = level1.subCategories
                }.also { categoryTags.add(it); categoryTags.addAll(level1.subCategories) }
                selectCategory = level1
                if (level1.level == 1) firstCategory = level1 else secondCategory = level1
                // Only the first entry with the matching id is used.
                break
            }
        }
    }

    /**
     * Finds the top-level parent by the first id, then resolves the second id among its children
     * through initCategories. That call puts the matched child into secondCategory unless the
     * child is itself level 1. If the first id is not found, nothing is set.
     */
    private fun initCategoriesForTwoLevels(item: MutableList<String>) {
        for (item1 in spCategoryListAll) {
            if (item[0] == item1.id) {
                firstCategory = item1
                initCategories(item1.subCategories, item[1])
                break
            }
        }
    }

    /**
     * The tag list becomes the second-level parent's head item plus its children, so the level-3
     * selection is shown among its siblings. The method returns on the first full match. If the
     * third id is not found, selectCategory stays null while the list still holds the second
     * level.
     */
    private fun initCategoriesForThreeLevels(item: MutableList<String>) {
        categoryTags.clear()
        for (item1 in spCategoryListAll) {
            if (item[0] == item1.id) {
                firstCategory = item1
                for (item2 in item1.subCategories) {
                    if (item[1] == item2.id) {
                        CategoryItem().apply {
                            id = item2.id
                            name =
                                if (item2.name.startsWith("全部", false)) item2.name else "全部" + item2.name
                            level = item2.level
                            subCategories = item2.subCategories
                        }.also { categoryTags.add(it); categoryTags.addAll(item2.subCategories) }
                        secondCategory = item2
                        for (item3 in item2.subCategories) {
                            if (item[2] == item3.id) {
                                selectCategory = item3
                                return
                            }
                        }
                    }
                }
            }
        }
    }

    /* ========== 网络请求 ========== */
    private fun requestShopsForResult() {
        // The first argument is passed as "", and the category filters come from filterCache. On
        // success the brand list is rebuilt from fresh TagItems holding only id and name; on error
        // the existing tags are kept.
        apiSpDataManager.searchHotBrands("", filterCache, 1, SP_SUMMARY_LIMIT).observe(
            this,
            RequestCallbackWrapperForJava(callback = object : RequestCallback<PagedResult<SpSummary>> {
                            override fun onSuccess(t: PagedResult<SpSummary>?) {
                                t?.let {
                                    brandTags.clear()
                                    for (item in it.items) brandTags.add(
                                        TagItem(item.id, item.name)
                                    )
                                    val tags = binding.layoutResultFilter.filterBrand
                                    tags.setTags(brandTags); tags.drawTags()
                                }
                            }
                            override fun onError(code: Int, msg: String): Boolean = true
                        })
        )
    }

    /**
     * Works like requestShopsForResult, but for store tags.
     */
    private fun requestStoreTagsForResult() {
        apiSpDataManager.searchHotStores("", filterCache, 1, SP_SUMMARY_LIMIT).observe(
            this,
            RequestCallbackWrapperForJava(callback = object : RequestCallback<PagedResult<SpSummary>> {
                            override fun onSuccess(t: PagedResult<SpSummary>?) {
                                t?.let {
                                    storeTags.clear()
                                    for (item in it.items) storeTags.add(TagItem(item.id, item.name))
                                    val tags = binding.layoutResultFilter.filterStore
                                    tags.setTags(storeTags); tags.drawTags()
                                }
                            }
                            override fun onError(code: Int, msg: String): Boolean = true
                        })
        )
    }

    /* ========== 各 UI 更新 ========== */
    private fun updateCategories() {
        // Level 1 hides the first breadcrumb and shows only the selected name. Levels 2 and 3 show
        // the first-level name plus the selected name, so a level-3 selection skips its
        // second-level parent. Any other level shows the "all" layout instead. replace removes
        // every "全部" in a name, not just a leading one.
        binding.layoutResultFilter.let { b ->
            selectCategory?.let {
                adapter.selectedCategoryId = it.id
                b.layoutCategoryLink.root.visibility = View.VISIBLE
                b.layoutAllCategory.visibility = View.GONE
                when (it.level) {
                    1 -> {
                        b.layoutCategoryLink.txtFirstCategory.visibility = View.GONE
                        selectCategory?.let { selected ->
                            b.layoutCategoryLink.txtSecondCategory.text = selected.name.replace("全部", "")
                        }
                    }
                    2, 3 -> {
                        firstCategory?.let {
                            b.layoutCategoryLink.txtFirstCategory.visibility = View.VISIBLE
                            b.layoutCategoryLink.txtFirstCategory.text = it.name.replace("全部", "")
                        }
                        selectCategory?.let { selected ->
                            b.layoutCategoryLink.txtSecondCategory.text = selected.name.replace("全部", "")
                        }
                    }
                    else -> {
                        b.layoutCategoryLink.root.visibility = View.GONE
                        b.layoutAllCategory.visibility = View.VISIBLE
                    }
                }
            }
        }
        // The adapter is refreshed only when there is something to show.
        if (categoryTags.isNotEmpty()) adapter.replaceData(categoryTags)
    }

    /**
     * Clears the brand and store ids and refetches both tag lists for the new category. It does
     * not reload the product list; every caller follows it with filterData.
     */
    private fun resetBrandStoreFilter() {
        filterCache.storeIds.clear()
        filterCache.brandIds.clear()
        requestShopsForResult()
        requestStoreTagsForResult()
    }

    /**
     * Shows the loading dialog, which is closed by showResultCount. The filter button is marked
     * when a non-category filter is active. The reset button is also marked when the category
     * differs from the initial one.
     */
    internal fun filterData() {
        progressDialog.show()
        binding.layoutFilter.txtFilter.isSelected = !checkFilterIsEmpty()
        binding.layoutResultFilter.btnResetFilter.isSelected =
            !checkFilterIsEmpty() || initialCategory?.id != selectCategory?.id
        fragment.setQueryParams(filterCache)
        fragment.reloadFromTop()
    }

    /* ========== 筛选状态 ========== */
    private fun checkFilterIsEmpty(): Boolean {
        filterCache.let {
            return !it.needValid && it.brandIds.isEmpty()
                && it.storeIds.isEmpty()
                && it.minPrice.isNullOrEmpty()
                && it.maxPrice.isNullOrEmpty()
        }
    }

    // 最低价大于最高价时互换
    private fun checkoutPrice() {
        val item = binding.layoutResultFilter
        val key0 = item.editMinPrice.text.toString()
        val key1 = item.editMaxPrice.text.toString()
        val v0 = key0.toDoubleOrNull()
        val v1 = key1.toDoubleOrNull()
        // The values are swapped only when both parse as numbers and the maximum is smaller. For
        // example, min "50" and max "20" become min "20" and max "50" in both the fields and
        // filterCache. Text that does not parse is copied into filterCache unchanged.
        if (key0.isNotEmptyString() && key1.isNotEmptyString() && v0 != null && v1 != null && v1 < v0) {
            item.editMinPrice.setText(key1)
            item.editMaxPrice.setText(key0)
            filterCache.minPrice = key1
            filterCache.maxPrice = key0
        } else {
            filterCache.minPrice = key0
            filterCache.maxPrice = key1
        }
        item.editMinPrice.isCursorVisible = false
        item.editMaxPrice.isCursorVisible = false
    }

    /**
     * Restores the intent's category, updates the popup, removes the category highlight, and
     * clears the brand and store filters. The price and deal part is handled by the branch below.
     */
    internal fun changeThemeClear(isHasFilter: Boolean) {
        setSelectCategoryFromIntent()
        syncCategoryDialog()
        changeThemeCategory(false)
        resetBrandStoreFilter()
        // The drawer's reset button passes false, the category popup's reset true. Turning the deal switch off fires its
        // change listener, which reloads the list, so filterData is called directly only when the
        // switch was already off; this avoids a second reload.
        if (isHasFilter) filterData() else updatePriceAndDealFilter()
    }

    /**
     * Clearing each price field fires its TextWatcher, which writes "" back into minPrice or
     * maxPrice. checkFilterIsEmpty treats "" and null the same. Unchecking the switch sets
     * needValid to false and reloads through its own listener.
     */
    private fun updatePriceAndDealFilter() {
        filterCache.needValid = false
        filterCache.minPrice = null
        filterCache.maxPrice = null
        binding.layoutResultFilter.let {
            it.editMinPrice.text.clear()
            it.editMaxPrice.text.clear()
            if (it.switchDeal.isChecked) it.switchDeal.isChecked = false else filterData()
        }
    }

    /* ========== 生命周期 & 其他 ========== */
    override fun finish() {
        // Every exit through finish reports RESULT_OK to the caller.
        setResult(RESULT_OK)
        super.finish()
    }

    /**
     * A slide-back gesture closes the sort popup first, then the category popup. Only when neither
     * is showing does the progress reach the base class.
     */
    override fun onSlideBackProgress(f: Float) {
        if (sortPopup.isShowing) sortPopup.dismiss() else {
            if (categoryDialog.isShowing) categoryDialog.dismiss() else super.onSlideBackProgress(
                f
            )
        }
    }

    /**
     * Back closes the overlays in the order sort popup, category popup, drawer. Only when none is
     * open does the activity close, with RESULT_OK.
     */
    override fun onBackPressed() {
        if (sortPopup.isShowing) sortPopup.dismiss()
        else if (categoryDialog.isShowing) categoryDialog.dismiss()
        else if (drawerLayout.isDrawerOpen(Gravity.END)) drawerLayout.closeDrawers()
        else { setResult(RESULT_OK); super.onBackPressed() }
    }

    /**
     * Removes the keyboard-height popup and stops EventBus delivery before the activity is torn
     * down.
     */
    override fun onDestroy() {
        popupWindow?.let { if (it.isShowing) it.dismiss() }
        disposable?.dispose()
        super.onDestroy()
    }

    /**
     * Marks the screen inactive so that keyboard changes while paused do not trigger a reload.
     */
    override fun onPause() { super.onPause(); isActive = false }

    /**
     * Each resume sends a page view named "sp-all", or "sp-" followed by the category name when
     * one was given.
     */
    override fun onResume() {
        super.onResume(); isActive = true
        with(AnalyticsEvent()) {
            category = "sp"
            platform = "dm"
            pageName = if (categoryName.isNullOrEmpty()) "sp-all" else "sp-$categoryName"
            AnalyticsTracker.trackPageView("dm-sp-home-category", this)
        }
    }

    /**
     * The binding is inflated lazily without a parent, and its root becomes the whole content
     * view.
     */
    override fun createContentView(inflater: LayoutInflater, container: ViewGroup?, state: Bundle?): View =
        binding.root

    @SuppressLint("SetTextI18n")
    override fun initData(savedInstanceState: Bundle?) {
        categoryId = intent.extras?.getString("id")
        categoryName = intent.extras?.getString("name")
        progressDialog = LoadingDialog.create(activityContext).apply {
            setMessage("加载中...")
            setCanceledOnTouchOutside(false)
            setCancelable(true)
        }
        // Every bus event is delivered on the main thread; showResultCount then keeps only
        // ListCountEvent.
        disposable = EventBus.getInstance().toObservable()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ showResultCount(it) }) { throwable -> throwable.printStackTrace() }

        binding.btnBack.setThrottledClickListener(onNext = {
            finish()
        })
        binding.searchText.setThrottledClickListener(onNext = {
            trackClick("click-dm-spcategory-search", "")
            SearchLauncher.openSearchIndex(activityContext, 1)
        })

        // Tapping sort again while its popup is open closes it; otherwise other overlays close
        // first and the popup opens checked.
        binding.layoutFilter.let { b ->
            b.txtSort.setThrottledClickListener(onNext = {
                trackClick("click-dm-spcategory-sort", "")
                if (sortPopup.isShowing) sortPopup.dismiss()
                else {
                    dismissPopups()
                    sortPopup.show().also { b.txtSort.isChecked = true }
                }
            })
            // syncCategoryDialog both refreshes and shows the category popup here.
            b.txtCategory.setThrottledClickListener(onNext = {
                trackClick("click-dm-spcategory-filtercategory", "")
                if (categoryDialog.isShowing) categoryDialog.dismiss()
                else {
                    dismissPopups()
                    syncCategoryDialog()
                    b.txtCategory.isChecked = true
                }
            })
            // Closes both popups before sliding the drawer in from the end edge.
            b.txtFilter.setThrottledClickListener(onNext = {
                trackClick("click-dm-spcategory-filter", "")
                dismissPopups()
                drawerLayout.openDrawer(Gravity.END)
            })
        }

        drawerLayout = binding.drawerLayout.apply {
            // Locked closed, the drawer cannot be swiped open and opens only through the
            // openDrawer call on the filter button.
            setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED)
            addDrawerListener(object : DrawerLayout.DrawerListener {
                override fun onDrawerSlide(drawerView: View, slideOffset: Float) {}
                // Edge swipe-back is turned off while the drawer is open so the two gestures do
                // not compete.
                override fun onDrawerOpened(drawerView: View) { setSlideBackEdgeEnabled(false) }
                override fun onDrawerClosed(drawerView: View) {
                    // Closing the drawer hides a visible keyboard, records the category path as
                    // seen, and turns swipe-back on again.
                    if (keyboardHeight > 0) KeyboardUtils.hideSoftInput(
                        binding.layoutResultFilter.editMaxPrice,
                        false
                    )
                    trackCategorySelection(); setSlideBackEdgeEnabled(true)
                }
                override fun onDrawerStateChanged(newState: Int) {}
            })
        }

        binding.layoutResultFilter.let { b ->
            b.btnResetFilter.setThrottledClickListener(onNext = {
                changeThemeClear(false)
            })
            // Confirm only closes the drawer, because each filter change has already reloaded the
            // list.
            b.btnConfirmFilter.setThrottledClickListener(onNext = {
                drawerLayout.closeDrawers()
            })

            // The name tracked is read after resetAllCategories has run, so it is the new
            // selection's name, the synthetic "全部好货".
            b.layoutCategoryLink.txtZeroCategory.setThrottledClickListener(onNext = {
                resetAllCategories()
                trackClick(
                    "click-dm-spcategory-filter-categorybreadcrumbs",
                    selectCategory?.name
                )
            })
            // As with the zero breadcrumb, the tracked name is read after selectFirstCategory has
            // changed the selection.
            b.layoutCategoryLink.txtFirstCategory.setThrottledClickListener(onNext = {
                selectFirstCategory()
                trackClick(
                    "click-dm-spcategory-filter-categorybreadcrumbs",
                    selectCategory?.name
                )
            })

            // The same Flexbox manager is given to both the adapter and the RecyclerView.
            val manager = FlexboxLayoutManager(activityContext)
            adapter = SPCategoryAdapter(layoutManager = manager).apply {
                // A tapped category tag is tracked by name and then applied through
                // selectCategoryItem.
                mOnSeclectListener = (object : ObjectCallback {
                    override fun onCallback(item: Any) {
                        with(item as CategoryItem) {
                            trackClick("click-dm-spcategory-filter-categorytag", name)
                            selectCategoryItem(this)
                        }
                    }
                })
            }
            b.filterCategory.apply {
                layoutManager = manager
                addItemDecoration(object : RecyclerView.ItemDecoration() {
                    override fun getItemOffsets(
                        outRect: Rect,
                        view: View,
                        parent: RecyclerView,
                        state: RecyclerView.State
                    ) {
                        // An 8 dp gap is turned into pixels; at density 3.0 that is 24 px to the
                        // right of and below each tag.
                        val space = (8 * resources.displayMetrics.density).toInt()
                        outRect.set(0, 0, space, space)
                    }
                })
                adapter = this@SPCategorySelectResultActivity.adapter
            }

            setupPriceAndDealFilters(b)
            setupTagFilters(b)
        }

        // From API 30 the keyboard state comes from window insets; older versions measure it with
        // KeyboardHeightPopup.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            binding.root.setOnApplyWindowInsetsListener { v, insets ->
                keyboardHeight = if (insets.isVisible(WindowInsets.Type.ime()))
                    insets.getInsets(WindowInsets.Type.ime()).bottom
                else 0
                // Posted to the main handler. This runs on each inset pass in which the keyboard
                // is not visible, normalising the prices and reloading while the screen is active.
                mainHandler.post {
                    if (keyboardHeight <= 0 && isActive) {
                        checkoutPrice(); filterData()
                    }
                }
                // The insets still go through the view's default handling.
                v.onApplyWindowInsets(insets)
            }
        } else {
            popupWindow = KeyboardHeightPopup(
                activityContext,
                object : KeyboardHeightPopup.HeightChangeListener {
                    override fun onHeightChanged(i: Int) {
                        keyboardHeight = i
                        mainHandler.post {
                            if (i <= 0 && isActive) {
                                checkoutPrice(); filterData()
                            }
                        }
                    }
                })
            // Anchored to the root view; onDestroy dismisses it.
            popupWindow!!.show(binding.root)
        }
    }

    /* ========== 辅助方法 ========== */
    private fun setupPriceAndDealFilters(b: LayoutSpResultFilterBinding) {
        // Starts selected, so the category tag list is visible until the toggle is tapped.
        b.txtCategoryExpand.isSelected = true
        b.txtCategoryExpand.setThrottledClickListener(onNext = {
            b.txtCategoryExpand.isSelected = !b.txtCategoryExpand.isSelected
            b.filterCategory.visibility =
                if (b.txtCategoryExpand.isSelected) View.VISIBLE else View.GONE
        })
        // Tracks the tap only on ACTION_DOWN, then focuses the field and shows the cursor.
        // Returning false lets the EditText handle the touch as usual.
        b.editMinPrice.setOnTouchListener { _, event ->
            if (event.action == MotionEvent.ACTION_DOWN) trackClick("click-dm-spcategory-filter-price", "")
            b.editMinPrice.requestFocus()
            b.editMinPrice.isCursorVisible = true
            false
        }
        b.editMinPrice.addTextChangedListener(MinPriceTextWatcher(b.editMinPrice, b))
        // Enter or Search hides the keyboard on key-up. The keyboard-hidden path then applies the
        // price and reloads. Returning false passes the event on.
        b.editMinPrice.setOnKeyListener { _, keyCode, event ->
            if ((keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_SEARCH)
                && event.action == KeyEvent.ACTION_UP)
                KeyboardUtils.hideSoftInput(b.editMinPrice, false)
            false
        }
        // The IME search action also hides the keyboard, which leads to the same keyboard-hidden
        // reload.
        b.editMinPrice.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH)
                KeyboardUtils.hideSoftInput(b.editMinPrice, false)
            false
        }
        // Handles the maximum field the same way as the minimum one.
        b.editMaxPrice.setOnTouchListener { _, event ->
            if (event.action == MotionEvent.ACTION_DOWN) trackClick("click-dm-spcategory-filter-price", "")
            b.editMaxPrice.requestFocus()
            b.editMaxPrice.isCursorVisible = true
            false
        }
        b.editMaxPrice.addTextChangedListener(MaxPriceTextWatcher(b.editMaxPrice, b))
        b.editMaxPrice.setOnKeyListener { _, keyCode, event ->
            if ((keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_SEARCH)
                && event.action == KeyEvent.ACTION_UP)
                KeyboardUtils.hideSoftInput(b.editMaxPrice, false)
            false
        }
        b.editMaxPrice.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH)
                KeyboardUtils.hideSoftInput(b.editMaxPrice, false)
            false
        }
        // Also fires when updatePriceAndDealFilter unchecks the switch, which is why that method
        // avoids calling filterData a second time.
        b.switchDeal.setOnCheckedChangeListener { _, ch ->
            trackClick("click-dm-spcategory-filter-deal", if (ch) "on" else "off")
            filterCache.needValid = ch
            filterData()
        }
    }

    private fun setupTagFilters(b: LayoutSpResultFilterBinding) {
        // Sends the current filterCache and the brand tags marked selected to the picker, whose
        // result brandLauncher applies.
        b.txtBrandMore.setThrottledClickListener(onNext = {
            trackClick("click-dm-spcategory-filter-brand-seeall", "")
            val selected = brandTags.filterTo(ArrayList()) { it.isSelected }
            val intent = Intent(activityContext, SPSelectTagBrandStoreActivity::class.java)
                .apply {
                    action = SPSelectTagBrandStoreActivity.SearchType.getBrand()
                    val bundle = Bundle()
                    bundle.putString("mType", "category_result")
                    bundle.putSerializable("mFilterCache", filterCache)
                    bundle.putSerializable("mFilterSelects", selected)
                    putExtras(bundle)
                }
            brandLauncher.launch(intent)
        })
        b.filterBrand.let {
            it.setShowFirstPadding(false)
            it.setInitMaxLines(4)
            // Tapping a tag toggles its id in brandIds. Once 10 ids are held, a new tag is refused
            // with a toast and its state is left alone, but a selected tag can still be removed.
            it.setOnTagSelectListener { _, tag, _ ->
                trackClick("click-dm-spcategory-filter-brand", "")
                if (filterCache.brandIds.contains(tag.id))
                    filterCache.brandIds.remove(tag.id)
                else {
                    if (filterCache.brandIds.size >= 10) {
                        ToastUtils.showToast("最多可选10个品牌")
                        return@setOnTagSelectListener
                    }
                    filterCache.brandIds.add(tag.id)
                }
                tag.isSelected = !tag.isSelected
                // The matching entry in brandTags is updated too, because the view is redrawn from
                // that list.
                brandTags.find { item -> item.id == tag.id }?.isSelected = tag.isSelected
                it.setTags(brandTags); it.drawTags()
                filterData()
            }
        }
        // Works like the brand see-all, but with the selected store tags and storeLauncher.
        b.txtStoreMore.setThrottledClickListener(onNext = {
            trackClick("click-dm-spcategory-filter-store-seeall", "")
            val selected = storeTags.filterTo(ArrayList()) { it.isSelected }
            val intent = Intent(activityContext, SPSelectTagBrandStoreActivity::class.java)
                .apply {
                    action = SPSelectTagBrandStoreActivity.SearchType.getStore()
                    val bundle = Bundle()
                    bundle.putString("mType", "category_result")
                    bundle.putSerializable("mFilterCache", filterCache)
                    bundle.putSerializable("mFilterSelects", selected)
                    putExtras(bundle)
                }
            storeLauncher.launch(intent)
        })
        b.filterStore.let {
            it.setShowFirstPadding(false)
            it.setInitMaxLines(4)
            // Works like the brand tags, also capped at 10, but toggles ids in storeIds.
            it.setOnTagSelectListener { _, tag, _ ->
                trackClick("click-dm-spcategory-filter-store", "")
                if (filterCache.storeIds.contains(tag.id))
                    filterCache.storeIds.remove(tag.id)
                else {
                    if (filterCache.storeIds.size >= 10) {
                        ToastUtils.showToast("最多可选10个商家")
                        return@setOnTagSelectListener
                    }
                    filterCache.storeIds.add(tag.id)
                }
                tag.isSelected = !tag.isSelected
                storeTags.find { item -> item.id == tag.id }?.isSelected = tag.isSelected
                it.setTags(storeTags); it.drawTags()
                filterData()
            }
        }
    }

    /**
     * Moves back to the first level by dropping the second and third level filters. If
     * firstCategory is null, only the popup, highlight, tag and reload steps below run.
     */
    internal fun selectFirstCategory() {
        filterCache.category2 = ""
        filterCache.spTagIds.clear()
        secondCategory = null
        firstCategory?.let { key ->
            val all = if (key.name.startsWith("全部", false)) key.name else "全部" + key.name
            binding.layoutFilter.txtCategory.text = all
            filterCache.category1 = key.id
            initCategories(spCategoryListAll, key.id)
        }
        syncCategoryDialog()
        changeThemeCategory(initialCategory?.id != selectCategory?.id)
        updateCategories()
        resetBrandStoreFilter()
        filterData()
    }

    /**
     * Switches to the synthetic "all" entry, clears every category filter, and rebuilds the tag
     * list from the whole top level.
     */
    internal fun resetAllCategories() {
        binding.layoutFilter.txtCategory.text = "全部好货"
        filterCache.category1 = ""
        filterCache.category2 = ""
        filterCache.spTagIds.clear()
        firstCategory = null
        secondCategory = null
        initAllCategoryTags()
        syncCategoryDialog()
        changeThemeCategory(initialCategory?.id != selectCategory?.id)
        updateCategories()
        resetBrandStoreFilter()
        filterData()
    }

    /**
     * Level 1 becomes the new first category and its children become the tag list. Level 2 becomes
     * the second category under the existing first one, with its children as the list. Level 3
     * only sets spTagIds, so its siblings stay listed. Any other level clears every category
     * filter and hides the popup's first-level row. The popup's first-level row is shown first and
     * hidden again only in that last case.
     */
    internal fun selectCategoryItem(key: CategoryItem) {
        selectCategory = key
        categoryDialog.showFirstCategory()
        val category = when (selectCategory!!.level) {
            1 -> {
                val text = if (selectCategory!!.name.startsWith(
                        "全部",
                        false
                    )
                ) selectCategory!!.name else "全部" + selectCategory!!.name
                filterCache.category1 = selectCategory!!.id
                filterCache.category2 = ""
                filterCache.spTagIds.clear()
                firstCategory = selectCategory
                secondCategory = null
                categoryTags.clear()
                CategoryItem().apply {
                    this.id = selectCategory!!.id
                    this.name = if (selectCategory!!.name
                            .startsWith("全部", false)
                    ) selectCategory!!.name else "全部" + selectCategory!!.name
                    this.level = selectCategory!!.level
                    this.subCategories = selectCategory!!.subCategories
                }.also {
                    categoryTags.add(it)
                    categoryTags.addAll(selectCategory!!.subCategories) }
                syncCategoryDialog()
                text
            }
            2 -> {
                val text = if (selectCategory!!.name.startsWith(
                        "全部",
                        false
                    )
                ) selectCategory!!.name else "全部" + selectCategory!!.name
                filterCache.category2 = selectCategory!!.id
                filterCache.spTagIds.clear()
                secondCategory = selectCategory
                categoryTags.clear()
                CategoryItem().apply {
                    this.id = selectCategory!!.id
                    this.name = if (selectCategory!!.name
                            .startsWith("全部", false)
                    ) selectCategory!!.name else "全部" + selectCategory!!.name
                    this.level = selectCategory!!.level
                    this.subCategories = selectCategory!!.subCategories
                }.also {
                    categoryTags.add(it)
                    categoryTags.addAll(selectCategory!!.subCategories)
                }
                syncCategoryDialog()
                text
            }
            3 -> {
                val text = selectCategory!!.name
                filterCache.spTagIds.clear()
                filterCache.spTagIds.add(selectCategory!!.id)
                syncCategoryDialog()
                text
            }
            else -> {
                filterCache.category1 = ""
                filterCache.category2 = ""
                filterCache.spTagIds.clear()
                firstCategory = null
                secondCategory = null
                categoryDialog.hideFirstCategory()
                "全部好货"
            }
        }
        // changeThemeCategory below sets this button's text again from selectCategory.
        binding.layoutFilter.txtCategory.text = category
        changeThemeCategory(initialCategory?.id != selectCategory?.id)
        updateCategories()
        resetBrandStoreFilter()
        filterData()
    }

    @SuppressLint("UseCompatTextViewDrawableApis", "UseCompatLoadingForColorStateLists")
    private fun onCategoryLabelClick() {
        binding.layoutFilter.txtCategory.isChecked = false
        if (selectCategory!!.id != "-1") trackCategorySelection()
    }

    @SuppressLint("UseCompatLoadingForColorStateLists", "UseCompatTextViewDrawableApis", "SetTextI18n")
    private fun changeThemeCategory(isSelectTheme: Boolean) {
        val cateforyBt = binding.layoutFilter.txtCategory
        if (isSelectTheme) {
            cateforyBt.setTextColor(resources.getColor(R.color.dm_main))
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                cateforyBt.compoundDrawableTintList =
                    resources.getColorStateList(R.color.dm_main)
        } else {
            cateforyBt.setTextColor(resources.getColor(R.color.text_color_66))
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                cateforyBt.compoundDrawableTintList =
                    resources.getColorStateList(R.color.text_color_66)
        }
        if (selectCategory!!.id == "-1") cateforyBt.text = "全部好货"
        else {
            if (selectCategory!!.level == 3) cateforyBt.text =
                selectCategory!!.name else cateforyBt.text = "全部" + selectCategory!!.name
        }
    }

    //改变排序按钮样式
    @SuppressLint("UseCompatLoadingForColorStateLists", "UseCompatTextViewDrawableApis", "SetTextI18n")
    private fun changeThemeSortRight(isSelectTheme: Boolean) {
        // The drawable tint changes only from API 23; the text colour changes on every version.
        val sortBt = binding.layoutFilter.txtSort
        if (isSelectTheme) {
            sortBt.setTextColor(resources.getColor(R.color.dm_main))
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) sortBt.compoundDrawableTintList =
                resources.getColorStateList(R.color.dm_main)
        } else {
            sortBt.setTextColor(resources.getColor(R.color.text_color_66))
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) sortBt.compoundDrawableTintList =
                resources.getColorStateList(R.color.text_color_66)
        }
    }

    //价格输入框的输入处理
    private inner class MinPriceTextWatcher(
        private val editMinPrice: EditText,
        private val b: LayoutSpResultFilterBinding
    ) : TextWatcher {
        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
        /**
         * The price is stored in filterCache without reloading; the reload happens once the
         * keyboard is hidden.
         */
        override fun afterTextChanged(s: Editable) {
            // Input of two or more characters starting with "0" and not followed by a dot, such
            // as "05" or "00", is cleared.
            if (s.startsWith("0") && s.length > 1 && s[1] != '.') {
                s.clear()
                ToastUtils.showToast("价格格式不对，请核查后在输入")
                return
            }
            // A leading dot gets a zero in front, so ".5" becomes "0.5". The replace fires this
            // watcher again, and that pass goes through because the second character is '.'.
            if (s.startsWith(".")) {
                val builder = StringBuilder(s).apply {
                    insert(0, "0")
                }
                s.replace(0, s.length, builder)
            }
            // The deal flag is copied from the switch so that it stays consistent with the price
            // being stored.
            filterCache.needValid = b.switchDeal.isChecked
            filterCache.minPrice = editMinPrice.text.toString().also { editMinPrice.setCursorVisible(false) }
        }
    }

    //价格输入框的输入处理
    private inner class MaxPriceTextWatcher(
        private val editMaxPrice: EditText,
        private val b: LayoutSpResultFilterBinding
    ) : TextWatcher {
        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
        /**
         * Uses the same format rules as the minimum field: "05" is cleared with a toast, and ".5"
         * becomes "0.5".
         */
        override fun afterTextChanged(s: Editable) {
            if (s.startsWith("0") && s.length > 1 && s[1] != '.') {
                s.clear()
                ToastUtils.showToast("价格格式不对，请核查后在输入")
                return
            }
            if (s.startsWith(".")) {
                val builder = StringBuilder(s).apply {
                    insert(0, "0")
                }
                s.replace(0, s.length, builder)
            }
            // needValid takes the switch state, and the chained calls hide the cursor and store
            // the field's text as maxPrice.
            filterCache.needValid = b.switchDeal.isChecked
                .also { editMaxPrice.setCursorVisible(false) }
                .also { filterCache.maxPrice = editMaxPrice.text.toString() }
        }
    }
}
