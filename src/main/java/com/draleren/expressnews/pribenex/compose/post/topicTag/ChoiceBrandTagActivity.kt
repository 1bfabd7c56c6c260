/*
 * Lets the user pick up to 10 brand tags. It starts from a JSON list passed in under "brand_list"
 * and returns the chosen list as JSON under the same key with RESULT_OK. Search-box edits are
 * debounced by 250 ms, then either show hot brands (empty keyword) or fetch paged search results.
 * All results feed three stacked sub-adapters in one VirtualLayoutManager list: selected chips,
 * hot brands and search results. selectedBrands and selectedIds are always changed together, and
 * pageIndex is shared by search requests, pull-to-refresh and load-more.
 */
package com.draleren.expressnews.pribenex.compose.post.topicTag

import model.HistoryTagItem

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.InputType
import android.text.Selection
import android.text.TextUtils
import android.text.TextWatcher
import android.util.TypedValue
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import androidx.lifecycle.LiveData
import androidx.recyclerview.widget.RecyclerView
import ca.com.belvonor.android.R
import callback.CallbackGroup
import callback.RefreshHandler
import com.alibaba.android.vlayout.DelegateAdapter
import com.alibaba.android.vlayout.VirtualLayoutManager
import com.alibaba.fastjson.JSON
import com.belvonor.android.databinding.ActivityChoiceTopicTagBinding
import com.mb.library.ui.adapter.DmDelegateAdapter
import com.mb.library.ui.widget.CustomLoadingBar
import com.mb.library.ui.widget.EditTextWithDeleteButtonExt
import com.mb.library.utils.KeyboardUtils
import com.mb.library.utils.RecyclerViewUtils
import com.draleren.expressnews.dataengine.ugc.PribeNexDataManager
import com.draleren.expressnews.kotlin.business.base.BaseKtActivity
import com.draleren.expressnews.kotlin.repository.net.LoadResult
import com.draleren.expressnews.kotlin.repository.net.callback.RequestCallbackWrapperForJava
import com.draleren.expressnews.kotlin.repository.net.utils.activityViewModel
import com.draleren.expressnews.local.detail.SingleViewSubAdapter
import com.draleren.expressnews.pribenex.compose.editphoto.addtip.adapter.BrandTagSubAdapter
import com.draleren.expressnews.search.SearchUgcListener
import com.draleren.expressnews.utils.ToastUtils
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.alibaba.android.vlayout.layout.LinearLayoutHelper
import paging.PagedResult
import com.scwang.smartrefresh.layout.api.RefreshLayout
import callback.RequestCallback
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import brand.BrandItem
import java.util.LinkedList

/**
 * Implements SearchUgcListener, so other code can push a search term through onSearchChanged or
 * change keyboard state through onTabSelected.
 */
class ChoiceBrandTagActivity : BaseKtActivity(), SearchUgcListener {
    private lateinit var binding: ActivityChoiceTopicTagBinding
    private lateinit var recyclerView: RecyclerView
    private lateinit var editText: EditText
    private lateinit var refreshLayout: SmartRefreshLayout
    private lateinit var brandsLayout: SelectedTagsLayout
    private lateinit var brandChoiceAdapter: SingleViewSubAdapter
    private lateinit var hotTagAdapter: BrandTagSubAdapter
    private lateinit var searchTagAdapter: BrandTagSubAdapter
    private lateinit var loadingBar: CustomLoadingBar
    private lateinit var searchInput: EditTextWithDeleteButtonExt

    /**
     * Trimmed search term. When it is empty, loadData loads hot brands; otherwise it loads the
     * search page at pageIndex.
     */
    private var keyword = ""
    /**
     * Next search page to request. A new search, pull-to-refresh or hot load resets it to 1, and
     * each delivered search page increments it.
     */
    private var pageIndex = 1
    private val hotBrands = ArrayList<BrandItem>()
    private val searchBrands = ArrayList<BrandItem>()
    private val selectedBrands = ArrayList<BrandItem>()
    /**
     * Ids of selectedBrands in the same order, used for the duplicate check in addBrand. Every
     * add, remove and clear updates both lists.
     */
    private val selectedIds = ArrayList<String>()

    /**
     * Last search LiveData, kept so the next request can detach its observer and a stale response
     * no longer reaches searchBrands.
     */
    private var searchLiveData: LiveData<LoadResult<PagedResult<BrandItem>>>? = null
    private val dataManager by lazy { activityViewModel(PribeNexDataManager::class.java) }

    override fun initData(savedInstanceState: Bundle?) {
        val selectedString: String? = intent.getStringExtra("brand_list")
        if (!selectedString.isNullOrEmpty()) {
            // If parsing throws, the exception is only logged and the screen opens without
            // preselection.
            try {
                JSON.parseArray(selectedString, BrandItem::class.java)?.let {
                    selectedBrands.addAll(it)
                    it.forEach { brand -> selectedIds.add(brand.id) }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        // Preselected brands are not shown yet. The chips become visible once hot brands load,
        // because onSuccess calls clearSearchResults, which calls refreshSelectedBrands.
        initViews()
    }


    private fun initViews() {
        binding.imageBtnBack.setOnClickListener { finish() }
        // Returns the whole current selection under the same "brand_list" key it was read from, so
        // the result can be passed back in next time.
        binding.btnEnter.setOnClickListener {
            val intent = Intent()
            intent.putExtra("brand_list", JSON.toJSONString(selectedBrands))
            setResult(Activity.RESULT_OK, intent)
            finish()
        }

        binding.txtTitle.text = "选择品牌"

        searchInput = binding.searchInput
        recyclerView = binding.ptrToRefreshRecycler.refreshLayout.recyclerView
        refreshLayout = binding.ptrToRefreshRecycler.refreshLayout.smartRefreshLayout

        // After the delete button, focus returns to the box and onTabSelected(1) toggles the
        // keyboard.
        searchInput.setOnDeleteClickListener {
            focusEditText(true)
            this.onTabSelected(1)
        }

        refreshLayout.apply {
            // Load-more stays off until the first search page arrives; onSearchPageLoaded enables
            // it when pageIndex is 1.
            setEnableLoadMore(false)
            setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
                override fun onLoadMore(refreshLayout: RefreshLayout) {
                    loadData()
                }

                // Pull-to-refresh restarts at page 1, and loadData chooses hot or search by the
                // current keyword.
                override fun onRefresh(refreshLayout: RefreshLayout) {
                    pageIndex = 1
                    loadData()
                }
            })
        }

        // Any scroll state change, including the start of a drag, hides the cursor and keyboard.
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                this@ChoiceBrandTagActivity.onTabSelected(0)
            }
        })

        // initEditText must run before focusEditText, and initRecyclerView must run before the
        // visibility setters, because both rely on lateinit fields set inside those calls.
        initEditText()
        initRecyclerView()
        setSelectedVisible(false)
        setHotTagVisible(true)
        setSearchTagVisible(false)
        focusEditText(true)
        initLoadingBar()
    }

    /**
     * Setting the text fires the TextWatcher, so a debounced search follows. The cursor is placed
     * at the end and hidden.
     */
    override fun onSearchChanged(searchTerm: String, selectFromEditor: Boolean) {
        editText.setText(searchTerm)
        Selection.setSelection(editText.text, searchTerm.length)
        editText.isCursorVisible = false
    }

    /**
     * A positive index toggles the soft keyboard; zero or a negative index hides both the cursor
     * and the keyboard.
     */
    override fun onTabSelected(newIndex: Int) {
        if (newIndex > 0) {
            KeyboardUtils.toggleKeyboard(this)
        } else {
            editText.isCursorVisible = false
            hideKeyboard()
        }
    }

    override fun loadData() {
        if (keyword.isEmpty()) {
            pageIndex = 1
            loadHotBrands()
        } else {
            loadSearchBrands()
        }
    }

    private fun initRecyclerView() {
        val layoutManager = VirtualLayoutManager(this)
        recyclerView.layoutManager = layoutManager
        // Sub-adapters are added in display order: selected chips, then hot brands, then search
        // results.
        val adapter = DmDelegateAdapter(layoutManager, false, javaClass.getSimpleName())
        recyclerView.adapter = adapter
        val views: LinkedList<DelegateAdapter.Adapter<*>> = LinkedList()
        // 标签选择栏
        initSelectedAdapter(views)
        // 热门标签
        initHotTagAdapter(views)
        // 搜索标签
        initSearchTagAdapter(views)

        adapter.setAdapters(views)
    }

    private fun initSelectedAdapter(views: MutableList<DelegateAdapter.Adapter<*>>) {
        // The single-view adapter hosts brandsLayout, the chip row of selected brands.
        brandChoiceAdapter = SingleViewSubAdapter(this, LinearLayoutHelper(), 1)
        brandsLayout = SelectedTagsLayout(activityContext).apply {
            setOnItemDelListener(object : SelectedTagsLayout.OnItemDelListener {
                override fun onClearAll() {
                    selectedBrands.clear()
                    selectedIds.clear()
                    refreshSelectedBrands()
                }

                // Removal uses BrandItem equality for the list and the id for selectedIds. A null
                // bean is ignored.
                override fun onItemDel(position: Int, bean: Any?) {
                    bean?.let {
                        val topicTagBean = bean as BrandItem
                        selectedBrands.remove(topicTagBean)
                        selectedIds.remove(topicTagBean.id)
                        refreshSelectedBrands()
                    }
                }
            })
        }

        brandChoiceAdapter.setView(brandsLayout.createView(recyclerView))

        views.add(brandChoiceAdapter)
    }

    private fun initEditText() {
        editText = searchInput.editText
        editText.apply {
            hint = "搜索品牌"
            setLines(1)
            setEllipsize(TextUtils.TruncateAt.END)
            setOnFocusChangeListener { _, hasFocus ->
                if (!hasFocus) {
                    editText.isCursorVisible = false
                }
            }
            // The cursor appears on touch. Returning false lets the EditText still handle the
            // touch itself.
            setOnTouchListener { _, _ ->
                editText.isCursorVisible = true
                false
            }
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 13f)
            setHintTextColor(resources.getColor(R.color.color_aaa))
            // The search icon is capped at the text size in pixels. For example, at 13sp and
            // density 3, textSize is 39px, so a 48px icon is drawn at 39x39 and a 24px icon keeps
            // 24.
            val textSize = textSize
            val drawable = resources.getDrawable(R.drawable.belvonor_search_innericon_gray)
            drawable.setBounds(
                0, 0,
                Math.min(textSize, drawable.minimumWidth.toFloat()).toInt(),
                Math.min(textSize, drawable.minimumHeight.toFloat()).toInt()
            )
            compoundDrawablePadding = (resources.displayMetrics.density * 8).toInt()
            setCompoundDrawables(drawable, null, null, null)
            imeOptions = EditorInfo.IME_ACTION_DONE
            inputType = InputType.TYPE_CLASS_TEXT
            // Only the search action is handled. The keyboard is hidden only when the box is
            // non-empty, and returning false leaves default handling in place.
            setOnEditorActionListener { _, actionId, _ ->
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    performSearch(editText.text.toString())
                    editText.isCursorVisible = false

                    if (!TextUtils.isEmpty(editText.text.toString())) {
                        hideKeyboard()
                    }
                }
                false
            }
            // Enter and Search key events are consumed on both down and up. The search runs only
            // on ACTION_UP and only with non-empty text.
            setOnKeyListener { _, keyCode, event ->
                if (keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_SEARCH) {
                    if (event.action == KeyEvent.ACTION_UP) {
                        val input = editText.text.toString()
                        if (!TextUtils.isEmpty(input)) {
                            hideKeyboard()
                            performSearch(input)
                        }
                    }
                    return@setOnKeyListener true
                }
                false
            }

            addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(charSequence: CharSequence, start: Int, count: Int, after: Int) {
                }

                override fun onTextChanged(charSequence: CharSequence, start: Int, before: Int, count: Int) {
                }

                // Each edit cancels everything pending on mainHandler and schedules one search 250
                // ms later. Typing "a" then "b" within 250 ms gives a single search for "ab".
                override fun afterTextChanged(editable: Editable) {
                    val toSearch = editable.toString()
                    mainHandler.removeCallbacksAndMessages(null)
                    mainHandler.postDelayed({ performSearch(toSearch) }, 250L)
                }
            })
        }
    }

    private fun initHotTagAdapter(views: MutableList<DelegateAdapter.Adapter<*>>) {
        hotTagAdapter = BrandTagSubAdapter(this, LinearLayoutHelper())
        val historyTagItem = HistoryTagItem()
        historyTagItem.text = "热门品牌"
        hotTagAdapter.setTitleItem(historyTagItem)
        // Hot brands are added with fromSearch false, so the chip row refreshes at once and the
        // typed text stays.
        hotTagAdapter.setOnItemClickListener { _, bean -> addBrand(bean, false) }
        hotTagAdapter.setData(hotBrands)

        views.add(hotTagAdapter)
    }

    private fun initSearchTagAdapter(views: MutableList<DelegateAdapter.Adapter<*>>) {
        searchTagAdapter = BrandTagSubAdapter(activityContext, LinearLayoutHelper())
        searchTagAdapter.setShowTitle(false)
        searchTagAdapter.setData(searchBrands)
        // Search results are added with fromSearch true. addBrand then clears the text, and the
        // debounced empty search returns the list to the hot view.
        searchTagAdapter.setOnItemClickListener { _, bean -> addBrand(bean, true) }

        views.add(searchTagAdapter)
    }

    private fun setSelectedVisible(visible: Boolean) {
        brandChoiceAdapter.setVisible(visible, true)
    }

    private fun setHotTagVisible(visible: Boolean) {
        hotTagAdapter.setHidden(visible, true)
    }

    private fun setSearchTagVisible(visible: Boolean) {
        searchTagAdapter.setHidden(visible, true)
    }

    private fun initLoadingBar() {
        // The empty state shows only a text tip, and the bar starts in loading mode until the
        // first response.
        loadingBar = binding.ptrToRefreshRecycler.customLoadingBar.apply {
            apply {
                setEmptyButtonVisibility(View.GONE)
                setEmptyImageViewResource(0)
                setEmptyTextViewText(resources.getString(R.string.no_data_tip_search_tag))
                setEmptyAlignParentTop(resources.getDimensionPixelOffset(R.dimen.pad10))
            }
            resetToLoading()
        }
    }

    private fun hideKeyboard() {
        KeyboardUtils.hideKeyboardForActivity(this)
    }

    /**
     * Focusability is set before requestFocus, because a non-focusable view cannot take focus.
     */
    private fun focusEditText(focus: Boolean) {
        editText.isFocusable = focus
        editText.isFocusableInTouchMode = focus
        editText.requestFocus()
    }

    /**
     * New searches start at page 1 at the top of the list. A blank or whitespace-only term such as
     * "  " trims to empty. If hot brands are already loaded, they are shown without a request.
     * Otherwise, such as a first load or a typed keyword, the loading state is shown and data is
     * fetched.
     */
    private fun performSearch(searchTerm: String) {
        pageIndex = 1
        RecyclerViewUtils.scrollToPositionSimple(recyclerView, 0)
        keyword = searchTerm.trim()

        if (keyword.isEmpty() && hotBrands.isNotEmpty()) {
            loadingBar.onLoadComplete(hotBrands.size, true)
            clearSearchResults()
            return
        }

        loadingBar.resetToLoading()
        loadData()
    }

    /**
     * Returns to hot mode: search items are dropped, the chip row is rebuilt from selectedBrands,
     * and hot visibility follows whether any hot brands exist.
     */
    private fun clearSearchResults() {
        searchBrands.clear()
        setSearchTagVisible(false)
        refreshSelectedBrands()
        updateHotTagVisibility()
    }

    private fun updateHotTagVisibility() {
        setHotTagVisible(hotBrands.isNotEmpty())
    }

    private fun refreshSelectedBrands() {
        brandsLayout.setItems(selectedBrands)
        // The chip row is shown only while at least one brand is selected.
        setSelectedVisible(selectedBrands.isNotEmpty())
    }

    private fun onSearchPageLoaded(items: List<BrandItem>?, isMorePage: Boolean) {
        // Page 1 means a new keyword or a refresh, so earlier results are replaced. Later pages
        // append.
        if (pageIndex == 1) {
            refreshLayout.setEnableLoadMore(true)
            searchBrands.clear()
        }

        items?.let { searchBrands.addAll(it) }

        pageIndex++
        refreshLayout.setNoMoreData(!isMorePage)
        showSearchResults()
        // Chips and hot brands are hidden while results show, and the loading bar gets the total
        // accumulated count, for example 20 after two pages of 10.
        loadingBar.onLoadComplete(searchBrands.size, true)
    }

    private fun showSearchResults() {
        setSelectedVisible(false)
        setHotTagVisible(false)
        setSearchTagVisible(true)
    }

    private fun loadSearchBrands() {
        // Detaching the previous search observer means only the newest keyword's response updates
        // the list.
        searchLiveData?.removeObservers(this)
        val liveData = dataManager.searchBrand(keyword, pageIndex)
        liveData.observe(
            this, RequestCallbackWrapperForJava(
                CallbackGroup(RefreshHandler(refreshLayout)),
                null,
                object : RequestCallback<PagedResult<BrandItem>?> {
                    override fun onError(errorCode: Int, msg: String): Boolean {
                        loadingBar.onLoadComplete(searchBrands.size, false)
                        return true
                    }

                    override fun onSuccess(result: PagedResult<BrandItem>?) {
                        // A null item list still goes through onSearchPageLoaded, so the page
                        // advances and the results view appears with whatever is already held.
                        result?.items?.let {
                            onSearchPageLoaded(it, result.isMorePage)
                        } ?: onSearchPageLoaded(null, result?.isMorePage ?: false)
                    }
                })
        )
        searchLiveData = liveData
    }

    /**
     * Also detaches any search observer, so a pending search response cannot overwrite the hot
     * view. This request is not stored in searchLiveData.
     */
    private fun loadHotBrands() {
        searchLiveData?.removeObservers(this)
        // Requests hot brands with the argument 10; each call adds a new observer for this
        // request's LiveData.
        dataManager.getHotBrandList(10).observe(
            this,
            RequestCallbackWrapperForJava(
                CallbackGroup(RefreshHandler(refreshLayout)),
                null,
                object : RequestCallback<List<BrandItem>?> {
                    override fun onError(errorCode: Int, msg: String): Boolean {
                        if (!TextUtils.isEmpty(msg)) {
                            ToastUtils.showToast(msg)
                        }
                        // A non-empty error message is shown as a toast, the loading bar is
                        // hidden, and true is returned.
                        return true.also { loadingBar.hide() }
                    }

                    override fun onSuccess(result: List<BrandItem>?) {
                        // The hot list is replaced, not appended, and clearSearchResults switches
                        // the screen back to chips plus hot brands.
                        hotBrands.clear()
                        result?.let { hotBrands.addAll(it) }
                        clearSearchResults()
                        loadingBar.hide()
                    }
                })
        )
    }

    private fun addBrand(bean: Any, fromSearch: Boolean) {
        val topicTagBean = bean as BrandItem
        // The limit is checked before the duplicate check. With 10 brands selected, picking one
        // already chosen shows the limit message.
        if (selectedBrands.size >= 10) {
            ToastUtils.showToast("最多仅允许添加10个品牌")
        } else if (selectedIds.contains(topicTagBean.id)) {
            ToastUtils.showToast("已添加过该品牌")
        } else {
            ToastUtils.showToast("已选择")
            selectedBrands.add(topicTagBean)
            selectedIds.add(topicTagBean.id)

            // From search, clearing the text triggers the watcher, and 250 ms later
            // performSearch("") refreshes the chips through clearSearchResults when hot brands
            // exist. From hot, the chips refresh right away.
            if (fromSearch) {
                // 搜索标签
                editText.setText("")
            } else {
                // 热门标签
                refreshSelectedBrands()
            }
        }
    }

    override fun createContentView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // binding is assigned here, and initViews reads its views.
        binding = ActivityChoiceTopicTagBinding.inflate(getLayoutInflater(), container, false)
        return binding.root
    }
}
