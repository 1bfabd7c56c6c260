/*
 * Shows a two-pane category browser: top-level categories on the left, and on the right either the
 * selected category's subcategories or the recently viewed entries. loadData fills the left list
 * from the app's category cache and, when the seen-store has records, puts a "-1" recent entry
 * first and builds its tags. Category, subcategory and title clicks record the id and name as
 * seen, send an analytics click and open SPCategorySelectResultActivity. An OK result from that
 * page calls refreshData, which rebuilds the recent tags from the seen-store and then from the
 * server response.
 */
package com.draleren.expressnews.singleproduct

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.LinearLayoutManager
import ca.com.belvonor.android.R
import callback.RequestCallback
import app.discover.CategoryItem
import com.CalleTo.CalleTo.ProtocalProcess.Api.singleproduct.ApiSpDataManagerKt
import com.belvonor.android.databinding.FragmentSpCategoryListBinding
import com.mb.library.app.App
import com.draleren.expressnews.analytics.AnalyticsEvent
import com.draleren.expressnews.analytics.AnalyticsParams
import com.draleren.expressnews.analytics.AnalyticsTracker
import com.draleren.expressnews.kotlin.business.base.BaseKtFragment
import com.draleren.expressnews.kotlin.repository.net.callback.RequestCallbackWrapperForJava
import com.draleren.expressnews.kotlin.repository.net.utils.fragmentViewModel
import com.draleren.expressnews.kotlin.utils.fragmentDpToPx
import com.draleren.expressnews.kotlin.utils.setThrottledClickListener
import com.draleren.expressnews.singleproduct.adapter.SPCategoryListFirstAdapter
import com.draleren.expressnews.singleproduct.adapter.SPCategoryListSecondAdapter
import com.draleren.expressnews.singleproduct.adapter.SubjectActionListener
import callback.CallbackGroup
import handler.ErrorHandler
import entity.CategorySeen
import app.model.area.SpCategorySeenManager
import app.model.area.SpTag

class SPCategoryListFragment : BaseKtFragment() {
    /**
     * Preselection read from the "selectId" argument in onCreate; empty means none, and loadData
     * then falls back to the first category.
     */
    private var selectId: String = ""
    /**
     * Top-level category currently shown, set only by selectCategory; it stays null until the
     * first selection, and the title click and subcategory id joining both read it.
     */
    private var firstCategory: CategoryItem? = null

    /**
     * Replaced in loadData by the cached list; after addRecentCategory, index 0 holds the "-1"
     * entry.
     */
    private var categoryList = arrayListOf<CategoryItem>()
    /**
     * Inflated against the activity content view only to get layout params (attach is false);
     * createContentView hands its root to the base class.
     */
    private val binding by lazy {
        DataBindingUtil.inflate<FragmentSpCategoryListBinding>(
                layoutInflater,
                R.layout.fragment_sp_category_list,
                activity?.findViewById<ViewGroup>(android.R.id.content),
                false
        )
    }
    private val api by lazy { fragmentViewModel(ApiSpDataManagerKt::class.java) }
    private val firstAdapter by lazy {
        SPCategoryListFirstAdapter().apply {
            // The lambda parameter shadows the firstCategory field; only the local item is used
            // here.
            setOnItemClickListener { _, firstCategory ->
                val item = firstCategory as CategoryItem
                trackClick("click-dm-spcategorysearch-categorycatalog", item.name)
                selectCategory(item)
            }
        }
    }
    private val dataModel by lazy { SpCategorySeenManager(hostContext) }
    private val secondAdapter by lazy {
        SPCategoryListSecondAdapter(hostContext).apply {
            setOnSecondItemClickListener(object : SubjectActionListener {
                override fun onCategoryClick(id: String, name: String) {
                    dataModel.markSeen(id, name)
                    trackClick("click-dm-spcategorysearch-subcategory", name)
                    openResultPage(id, name)
                }

                // Example: firstCategory id "10", firstItem id "20", secondItem null gives id
                // "10|20" and firstItem's name. If all three are null, both the id and the name
                // stay empty.
                override fun onSubCategoryClick(
                    firstItem: CategoryItem?,
                    secondItem: CategoryItem?
                ) {
                    val fixedName: String
                    // Joins the ids of the selected levels with "|" and keeps the deepest name
                    val fixedId = buildString {
                        var tmpName = ""
                        if (firstCategory != null) {
                            append(firstCategory!!.id)
                            tmpName = firstCategory!!.name
                        }
                        if (firstItem != null) {
                            append("|").append(firstItem.id)
                            tmpName = firstItem.name
                        }
                        if (secondItem != null) {
                            append("|").append(secondItem.id)
                            tmpName = secondItem.name
                        }
                        fixedName = tmpName
                    }
                    dataModel.markSeen(fixedId, fixedName)
                    trackClick("click-dm-spcategorysearch-subcategory", fixedName)
                    openResultPage(fixedId, fixedName)
                }
            })
        }
    }

    /**
     * Only wires views and listeners here; the lists are filled later by loadData.
     */
    override fun initData(savedInstanceState: Bundle?) {
        binding.apply {
            rvFirst.layoutManager = LinearLayoutManager(hostContext)
            rvFirst.adapter = firstAdapter
            rvSecond.layoutManager = LinearLayoutManager(hostContext)
            rvSecond.adapter = secondAdapter
            tvTitile.setThrottledClickListener {
                // Does nothing until selectCategory has set a category.
                firstCategory?.let {
                    dataModel.markSeen(it.id, it.name)
                    trackClick("click-dm-spcategorysearch-category", it.name)
                    openResultPage(it.id, it.name)
                }
            }
        }
    }

    /**
     * Inserts at index 0 on every call. refreshData checks index 0 before calling it, but loadData
     * does not.
     */
    private fun addRecentCategory() {
        val allCategory = CategoryItem().apply {
            id = "-1"
            name = "最近浏览"
        }
        categoryList.add(0, allCategory)
    }

    /**
     * The output follows the order of the local records. A server tag matching several local
     * records is added once per match. Server tags with no local match are dropped. Matched tags
     * take the locally stored name.
     */
    private fun mergeTagNames(local: List<CategorySeen>, network: List<SpTag>) {
        val filtered = arrayListOf<SpTag>()
        for (one in local) {
            for (another in network) {
                if (one.spCategoryId == another.tagKey) {
                    another.name = one.spCategoryName
                    filtered.add(another)
                }
            }
        }
        secondAdapter.setNearScanData(filtered)
        secondAdapter.notifyDataSetChanged()
    }

    /**
     * Requests server tags for the seen ids, in the seen-store order.
     */
    private fun loadProducts(local: List<CategorySeen>) {
        val keyList = arrayListOf<String>()
        local.forEach { keyList.add(it.spCategoryId) }
        api.getHotImages(keyList).observe(this, RequestCallbackWrapperForJava(
                CallbackGroup(ErrorHandler(hostContext)),
                callback = object : RequestCallback<List<SpTag>> {
                    // Only a non-empty response replaces the tags; null, empty or failed calls
                    // leave the locally built tags from buildCategoryTags on screen.
                    override fun onSuccess(data: List<SpTag>?) {
                        data?.apply {
                            if (isNotEmpty()) {
                                mergeTagNames(local, this)
                            }
                        }
                    }

                    override fun onError(code: Int, message: String): Boolean {
                        return true
                    }
                }
        ))
    }

    /**
     * Registered as a field initializer, so it exists before the fragment starts, which the
     * Activity Result API requires.
     */
    private val resultLauncher = registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
    ) { result: ActivityResult ->
        onResultReturned(result)
    }

    /**
     * Any other result code leaves both lists as they are.
     */
    private fun onResultReturned(result: ActivityResult) {
        if (result.resultCode == Activity.RESULT_OK) {
            refreshData()
        }
    }

    /**
     * The action string tells which kind of click this was; the label carries the category name.
     */
    private fun trackClick(action: String, name: String) {
        val event = AnalyticsEvent().apply {
            channel = "sp"
            type = "dm"
            label = name
        }
        AnalyticsTracker.trackEvent(
            "dm-sp-click",
            action,
            AnalyticsParams.of("spcategorysearch"),
            event
        )
    }

    /**
     * Shows the seen entries at once under their stored names, before loadProducts returns server
     * tags.
     */
    private fun buildCategoryTags(local: List<CategorySeen>) {
        val spTags = arrayListOf<SpTag>()
        for (one in local) {
            val categorySeen = SpTag()
            categorySeen.tagKey = one.spCategoryId
            categorySeen.name = one.spCategoryName
            spTags.add(categorySeen)
        }
        secondAdapter.setNearScanData(spTags)
        secondAdapter.notifyDataSetChanged()
    }

    /**
     * The "-1" branch passes no new data, so the adapter keeps whatever setNearScanData last
     * supplied. Other categories hand their subCategories to the adapter.
     */
    @SuppressLint("NotifyDataSetChanged", "SetTextI18n")
    private fun selectCategory(item: CategoryItem) {
        firstCategory = item
        binding.apply {
            // "-1" is the recently viewed entry
            if ("-1" == item.id) {
                layoutTitle.visibility = View.GONE
                rvSecond.setPadding(0, fragmentDpToPx(10), 0, 0)
                secondAdapter.setMode(514)
                secondAdapter.notifyDataSetChanged()
            } else {
                layoutTitle.visibility = View.VISIBLE
                tvTitile.text = "全部${item.name}"
                rvSecond.setPadding(0, 0, 0, 0)
                val subCategories = item.subCategories
                secondAdapter.setMode(513)
                secondAdapter.setData(subCategories)
            }
            // Resets the right list so a newly selected category starts at its top.
            rvSecond.scrollToPosition(0)
        }
    }

    override fun createContentView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return binding.root
    }

    private fun openResultPage(id: String, name: String) {
        val intent = Intent(hostContext, SPCategorySelectResultActivity::class.java)
        intent.putExtra("id", id)
        intent.putExtra("name", name)
        resultLauncher.launch(intent)
    }

    /**
     * Returns early when nothing has been seen, so no recent entry is added.
     */
    fun refreshData() {
        val local = dataModel.all
        if (local.isNullOrEmpty()) {
            return
        }
        // The entry is added only if index 0 is not already "-1"; for example, after the first
        // visit adds it here, later calls skip this and only rebuild the tags.
        if (categoryList.isNullOrEmpty() || categoryList[0].id != "-1") {
            addRecentCategory()
            firstAdapter.replaceData(categoryList)
        }
        buildCategoryTags(local)
        loadProducts(local)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        selectId = arguments?.getString("selectId") ?: ""
    }

    override fun onResume() {
        super.onResume()
        AnalyticsTracker.trackPageView("dm-sp-categorysearch")
    }

    /**
     * The cache result is cast to ArrayList, so its concrete type must match.
     */
    override fun loadData() {
        categoryList =
            App.getInstance().spCategoryCache.getCategories() as ArrayList<CategoryItem>
        dataModel.all?.let {
            if (it.isNotEmpty()) {
                addRecentCategory()
                buildCategoryTags(it)
                loadProducts(it)
            }
        }
        firstAdapter.apply {
            // With no preselection, the first entry is highlighted; this is the "-1" entry when it
            // was just inserted.
            selectedId = if (selectId.isEmpty()) categoryList[0].id else selectId
            replaceData(categoryList)
        }
        // Falls back to index 0 when no category id equals selectId.
        selectCategory(categoryList.firstOrNull { it.id == selectId } ?: categoryList[0])
    }

    companion object {
        /**
         * A null selectId is stored as is; onCreate reads it back as an empty string.
         */
        fun newInstance(selectId: String?) =
            SPCategoryListFragment().apply {
                arguments = Bundle().apply {
                    putString("selectId", selectId)
                }
            }
    }
}
