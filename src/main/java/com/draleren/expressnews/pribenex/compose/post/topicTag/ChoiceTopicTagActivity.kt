/*
 * Lets the user pick topic tags for a post and hands the picks back to the caller. It reads the
 * already chosen tags as JSON from the "tag_list" extra and lays out chosen, hot and search-result
 * sections in one RecyclerView through a delegate adapter. Typing in the search box schedules a
 * search after a pause: an empty keyword falls back to the hot topics, and any other keyword loads
 * paged search results. The load callbacks rewrite the shared lists and the page counter, then
 * push them to the adapters. The enter button returns the chosen list as JSON under the same extra
 * with RESULT_OK.
 */
package com.draleren.expressnews.pribenex.compose.post.topicTag

import android.annotation.SuppressLint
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
import com.mb.library.ui.adapter.BaseSubAdapter
import com.mb.library.ui.adapter.DmDelegateAdapter
import com.mb.library.ui.widget.CustomLoadingBar
import com.mb.library.utils.KeyboardUtils
import com.draleren.expressnews.dataengine.ugc.UgcKtDataManager
import com.draleren.expressnews.kotlin.business.base.BaseKtActivity
import com.draleren.expressnews.kotlin.repository.net.LoadResult
import com.draleren.expressnews.kotlin.repository.net.callback.RequestCallbackWrapperForJava
import com.draleren.expressnews.kotlin.repository.net.utils.activityViewModel
import com.draleren.expressnews.search.SearchUgcListener
import com.draleren.expressnews.utils.ToastUtils
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import topic.TopicTag
import model.HistoryTagItem
import com.alibaba.android.vlayout.layout.LinearLayoutHelper
import paging.PagedResult
import com.scwang.smartrefresh.layout.api.RefreshLayout
import java.util.LinkedList
import callback.RequestCallback
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener

/**
 * Implements both listener interfaces, so taps in the hot and search sections arrive at
 * onSubItemClick, and SearchUgcListener events drive the search box.
 */
class ChoiceTopicTagActivity : BaseKtActivity(), SearchUgcListener, BaseSubAdapter.OnSubItemClickListener {

    private lateinit var binding: ActivityChoiceTopicTagBinding

    /**
     * The keyword last passed to search. A null or empty value means hot-topic mode, which
     * loadData and pull-to-refresh read to choose which request to make.
     */
    private var searchKeyword: String? = null

    /**
     * Lazy, so the view model is looked up on first use, which is the first load.
     */
    private val dataManager: UgcKtDataManager by lazy {
        activityViewModel(UgcKtDataManager::class.java)
    }

    private lateinit var refreshLayout: SmartRefreshLayout

    private lateinit var loadingBar: CustomLoadingBar

    private lateinit var editText: EditText

    private lateinit var choiceAdapter: TopicTagSubAdapter
    private lateinit var hotAdapter: TopicTagSubAdapter
    private lateinit var searchAdapter: TopicTagSubAdapter

    /**
     * The 1-based page for search requests. It is reset to 1 for each new keyword and on refresh,
     * incremented on load-more, and stepped back when a load-more fails.
     */
    private var page = 1

    /**
     * The picked tags. They are seeded from the intent, limited by onSubItemClick and serialized
     * back when the enter button is pressed.
     */
    private val choiceList = mutableListOf<TopicTag>()

    private val hotList = mutableListOf<TopicTag>()

    private val searchList = mutableListOf<TopicTag>()

    /**
     * The LiveData of the latest search request. It is kept so that a newer search, or a switch to
     * hot mode, can drop its observers and late responses cannot land in searchList.
     */
    private var requestData: LiveData<LoadResult<PagedResult<TopicTag>>>? = null

    companion object {}

    override fun initData(savedInstanceState: Bundle?) {
        // Parse failures are only printed and leave choiceList empty, so a malformed extra starts
        // the screen with no chosen tags.
        val taglist = intent.getStringExtra("tag_list")
        if (!TextUtils.isEmpty(taglist)) {
            try {
                val list = JSON.parseArray(taglist, TopicTag::class.java)
                if (list != null) {
                    choiceList.addAll(list)
                }
            } catch (e: java.lang.Exception) {
                e.printStackTrace()
            }
        }

        initViews()
    }

    override fun createContentView(
        inflater: LayoutInflater,
        parent: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = ActivityChoiceTopicTagBinding.inflate(layoutInflater, parent, false)
        return binding.root
    }

    /**
     * setText also fires the text watcher, so this leads to a debounced search for keyword. The
     * cursor is placed after the last character.
     */
    override fun onSearchChanged(keyword: String, isInSearchMode: Boolean) {
        editText.setText(keyword)
        Selection.setSelection(editText.text, editText.text.length)
        editText.isCursorVisible = false
    }

    /**
     * The checks run in this order: the list is already full at two, a second prize topic when the
     * single chosen one has a prize, then a duplicate as judged by TopicTag equality. For example,
     * with one prize tag chosen, another prize tag is refused but a non-prize tag is added.
     */
    override fun onSubItemClick(position: Int, obj: Any) {
        val data = obj as TopicTag
        if (choiceList.size >= 2) {
            ToastUtils.showToast("最多仅允许添加2个话题")
            return
        }

        if (choiceList.size == 1 && choiceList[0].isHasPrize && data.isHasPrize) {
            ToastUtils.showToast("最多仅允许添 加1个有奖话题")
            return
        }

        if (choiceList.contains(data)) {
            ToastUtils.showToast("已添加该话题了")
            return
        }

        choiceList.add(data)
        // Clearing the input fires the text watcher. 250 ms later, search("") either redraws the
        // chosen and hot sections from the cached hotList or reloads hot topics, and that redraw
        // is what shows the new choice.
        editText.setText("")
    }

    /**
     * The scroll listener passes 0, which hides the keyboard and cursor. The delete button passes
     * 1, which toggles the keyboard.
     */
    override fun onTabSelected(pos: Int) {
        if (pos > 0) {
            KeyboardUtils.toggleKeyboard(this)
        } else {
            editText.isCursorVisible = false
            hideKeyboard()
        }
    }

    /**
     * Also called by pull-to-refresh after page is reset to 1.
     */
    override fun loadData() {
        if (TextUtils.isEmpty(searchKeyword)) {
            loadHotTopics()
        } else {
            loadSearchTopics()
        }
    }

    private fun initViews() {
        binding.imageBtnBack.setOnClickListener { finish() }
        binding.btnEnter.setOnClickListener {
            val intent = Intent()
            // Uses the same key that initData reads, so a caller can feed the result straight back
            // in next time.
            intent.putExtra("tag_list", JSON.toJSONString(choiceList))
            setResult(RESULT_OK, intent)
            finish()
        }

        binding.searchInput.setOnDeleteClickListener {
            setSearchFocus(true)
            onTabSelected(1)
        }

        refreshLayout = binding.ptrToRefreshRecycler.refreshLayout.smartRefreshLayout
        // Load-more stays off until a first page of search results arrives. Hot loads and empty
        // searches turn it off again, because hot topics are not paged here.
        refreshLayout.setEnableLoadMore(false)
        refreshLayout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onLoadMore(refreshlayout: RefreshLayout) {
                // Only reachable while load-more is enabled, which happens only after a search
                // result page, so this always pages the search request.
                page++
                loadSearchTopics()
            }

            override fun onRefresh(refreshlayout: RefreshLayout) {
                page = 1
                loadData()
            }
        })

        initSearchInput()
        initRecyclerView()
        initEmptyView()
        setSearchFocus(true)
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun initSearchInput() {
        editText = binding.searchInput.editText

        editText.hint = "搜索话题"
        editText.setLines(1)
        editText.ellipsize = TextUtils.TruncateAt.END

        // The cursor shows only after a touch and hides when focus leaves. The touch listener
        // returns false, so the EditText still handles the touch itself.
        editText.setOnFocusChangeListener { v, hasFocus -> if (!hasFocus) editText.isCursorVisible = false }
        editText.setOnTouchListener { v, event ->
            editText.isCursorVisible = true
            false
        }

        editText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13f)
        editText.setHintTextColor(editText.resources.getColor(R.color.color_aaa))
        // The icon is capped at the text size in pixels. For example, with a 39 px text size and a
        // 48 px wide drawable, the bounds become 39 px wide.
        val textSize = editText.textSize
        val drawable = editText.resources
            .getDrawable(R.drawable.belvonor_search_innericon_gray)
        drawable.setBounds(
            0,
            0,
            Math.min(textSize, drawable.minimumWidth.toFloat()).toInt(),
            Math.min(textSize, drawable.minimumHeight.toFloat()).toInt()
        )
        // Converts 8 dp to pixels; at density 3 that gives 24 px.
        editText.compoundDrawablePadding = (8.toFloat()
                * editText.resources.displayMetrics.density).toInt()
        editText.setCompoundDrawables(drawable, null, null, null)

        editText.imeOptions = EditorInfo.IME_ACTION_DONE
        editText.inputType = InputType.TYPE_CLASS_TEXT

        // Searches on the IME search action and returns false so the default handling still runs.
        // The keyboard is hidden only when the text is non-empty.
        editText.setOnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                search(editText.text.toString())
                editText.isCursorVisible = false
                if (!TextUtils.isEmpty(editText.text.toString())) {
                    hideKeyboard()
                }
            }
            false
        }

        // Enter and search keys are consumed on both down and up by returning true. The search
        // itself runs only on ACTION_UP with non-empty text. Other keys return false and get
        // normal handling.
        editText.setOnKeyListener { v, keyCode, event ->
            if (keyCode != KeyEvent.KEYCODE_ENTER && keyCode != KeyEvent.KEYCODE_SEARCH) {
                return@setOnKeyListener false
            }
            if (event.action == KeyEvent.ACTION_UP) {
                val s = editText.text.toString()
                if (!TextUtils.isEmpty(s)) {
                    hideKeyboard()
                    search(s)
                }
            }
            true
        }

        editText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable) {
                val keyword = s.toString()
                // Debounce: only search once typing has paused for 250 ms
                mainHandler.removeCallbacksAndMessages(null)
                mainHandler.postDelayed({ search(keyword) }, 250L)
            }
        })
    }

    /**
     * Sets up the empty state, starts in the loading state and keeps the view in loadingBar for
     * the load callbacks.
     */
    private fun initEmptyView() {
        val dataLoadingView = binding.ptrToRefreshRecycler.customLoadingBar
        dataLoadingView.setEmptyButtonVisibility(View.GONE)
        dataLoadingView.setEmptyImageViewResource(0)
        dataLoadingView.setEmptyTextViewText(dataLoadingView.resources.getString(R.string.no_data_tip_search_tag))
        dataLoadingView.setEmptyAlignParentTop(
            dataLoadingView.resources
                .getDimensionPixelOffset(R.dimen.pad10)
        )
        dataLoadingView.resetToLoading()
        loadingBar = dataLoadingView
    }

    private fun initRecyclerView() {
        val recyclerView = binding.ptrToRefreshRecycler.refreshLayout.recyclerView
        // Any scroll-state change calls onTabSelected(0), which hides the keyboard and the cursor.
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                onTabSelected(0)
            }
        })

        val layoutManager = VirtualLayoutManager(this)
        recyclerView.setLayoutManager(layoutManager)

        val delegateAdapter = DmDelegateAdapter(
            layoutManager,
            false,
            recyclerView.javaClass.simpleName
        )

        // The order in which adapters are added sets the on-screen order of the sections: chosen,
        // hot, then search results.
        val adapters = LinkedList<DelegateAdapter.Adapter<*>>()

        initChoiceAdapter(adapters)

        initHotAdapter(adapters)

        initSearchAdapter(adapters)

        delegateAdapter.setAdapters(adapters)
        recyclerView.adapter = delegateAdapter
    }

    private fun initChoiceAdapter(adapters: LinkedList<DelegateAdapter.Adapter<*>>) {
        val style = LinearLayoutHelper()
        choiceAdapter = TopicTagSubAdapter(this, style, true)
        val historyItem = HistoryTagItem()
        historyItem.text = "已选话题"
        choiceAdapter.setHeader(historyItem)
        // Unlike adding, deleting redraws the chosen section at once.
        choiceAdapter.setOnItemDelListener { position, obj ->
            choiceList.remove(obj)
            refreshChoiceAdapter()
        }
        adapters.add(choiceAdapter)
    }

    private fun initHotAdapter(adapters: LinkedList<DelegateAdapter.Adapter<*>>) {
        val style = LinearLayoutHelper()
        hotAdapter = TopicTagSubAdapter(this, style, false)
        val historyItem = HistoryTagItem()
        historyItem.text = "热门话题"
        hotAdapter.setHeader(historyItem)
        hotAdapter.setOnItemClickListener(this)
        adapters.add(hotAdapter)
    }

    /**
     * The only section without a header.
     */
    private fun initSearchAdapter(adapters: LinkedList<DelegateAdapter.Adapter<*>>) {
        val style = LinearLayoutHelper()
        searchAdapter = TopicTagSubAdapter(this, style, false)
        searchAdapter.setOnItemClickListener(this)
        adapters.add(searchAdapter)
    }

    private fun loadHotTopics() {
        // Asks for 10 hot topics.
        val request = dataManager.searchHotTopic(10)
        val wrapper = RequestCallbackWrapperForJava(CallbackGroup(RefreshHandler(refreshLayout)), null, object : RequestCallback<PagedResult<TopicTag>> {
            override fun onError(code: Int, message: String): Boolean {
                refreshLayout.setEnableLoadMore(false)
                loadingBar.hide()
                return false
            }

            // Replaces hotList, leaving it empty for null data or null items. clearSearchResults
            // then drops any search results and redraws the chosen and hot sections.
            override fun onSuccess(data: PagedResult<TopicTag>?) {
                refreshLayout.setEnableLoadMore(false)
                hotList.clear()
                if (data != null) {
                    data.items?.let { hotList.addAll(it) }
                }
                clearSearchResults()
                loadingBar.hide()
            }
        })
        request.observe(this, wrapper)
    }

    private fun loadSearchTopics() {
        // Detaches the previous search before starting a new one, so only the latest request's
        // callbacks change searchList.
        requestData?.removeObservers(this)
        val request = dataManager.searchTopic(searchKeyword!!, page, 20)
        val wrapper = RequestCallbackWrapperForJava(CallbackGroup(RefreshHandler(refreshLayout)), null, object : RequestCallback<PagedResult<TopicTag>> {
            override fun onError(code: Int, message: String): Boolean {
                // A failure keeps the results already shown and reports their current count. A
                // failed load-more steps page back, so the next one asks for the same page.
                if (page > 1) {
                    page--
                }
                loadingBar.onLoadComplete(searchList.size, false)
                return false
            }

            override fun onSuccess(data: PagedResult<TopicTag>?) {
                // more is true only when data is non-null and reports another page. Null data adds
                // nothing and ends paging.
                showSearchResult(data?.items, data != null && data.isMorePage)
            }
        })
        request.observe(this, wrapper)
        requestData = request
    }

    /**
     * The three visibility helpers pass their flag unchanged to setHidden. Callers pass true where
     * the section has content, as refreshChoiceAdapter does with choiceList.isNotEmpty().
     */
    private fun setChoiceVisible(show: Boolean) {
        choiceAdapter.setHidden(show, true)
    }

    private fun setHotVisible(show: Boolean) {
        hotAdapter.setHidden(show, true)
    }

    private fun setSearchVisible(show: Boolean) {
        searchAdapter.setHidden(show, true)
    }

    /**
     * Passes false for the chosen and hot sections and true for the search section.
     */
    private fun showSearchState() {
        setChoiceVisible(false)
        setHotVisible(false)
        setSearchVisible(true)
    }

    /**
     * Page 1 replaces the list and later pages append. For example, 20 tags on page 1 and then 5
     * on page 2 give 25 in searchList and onLoadComplete(25, true).
     */
    private fun showSearchResult(tags: List<TopicTag>?, more: Boolean) {
        if (page == 1) {
            refreshLayout.setEnableLoadMore(true)
            searchList.clear()
        }
        refreshLayout.setNoMoreData(!more)
        if (tags != null) {
            searchList.addAll(tags)
        }
        searchAdapter.setData(searchList)
        showSearchState()
        loadingBar.onLoadComplete(searchList.size, true)
    }

    /**
     * Rebinds the chosen list and passes whether it is non-empty to the visibility helper.
     */
    private fun refreshChoiceAdapter() {
        choiceAdapter.setData(choiceList)
        setChoiceVisible(choiceList.isNotEmpty())
    }

    /**
     * Leaves search mode: empties the search section and redraws the chosen and hot sections from
     * their lists.
     */
    private fun clearSearchResults() {
        searchList.clear()
        searchAdapter.setData(searchList)
        setSearchVisible(false)
        refreshChoiceAdapter()
        refreshHotAdapter()
    }

    private fun refreshHotAdapter() {
        hotAdapter.setData(hotList)
        setHotVisible(hotList.isNotEmpty())
    }

    /**
     * Only called with true here, making the input focusable in touch mode before requesting
     * focus.
     */
    private fun setSearchFocus(focus: Boolean) {
        editText.isFocusable = focus
        editText.isFocusableInTouchMode = focus
        editText.requestFocus()
    }

    private fun hideKeyboard() {
        KeyboardUtils.hideKeyboardForActivity(this)
    }

    /**
     * A null or empty keyword detaches any pending search. It then reuses the cached hot topics
     * without a request if there are any, or loads them otherwise. For example, deleting "ab" to
     * "" with 10 cached hot tags calls onLoadComplete(10, true) and redraws without a network
     * call. A non-empty keyword restarts at page 1.
     */
    private fun search(keyword: String?) {
        searchKeyword = keyword
        if (TextUtils.isEmpty(keyword)) {
            requestData?.removeObservers(this)
            if (hotList.isNotEmpty()) {
                loadingBar.onLoadComplete(hotList.size, true)
                clearSearchResults()
                refreshLayout.setEnableLoadMore(false)
            } else {
                loadHotTopics()
            }
        } else {
            page = 1
            loadSearchTopics()
        }
    }
}
