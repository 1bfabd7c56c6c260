/*
 * Hosts a ViewPager2 of selection tabs above a list of past search keywords, for subclasses that
 * supply the tab titles and pages through getTabTitles. initData runs setupView, which reads the
 * binding inflated in createContentView. It wires the tab indicator, builds the history adapter
 * from the in-memory history plus stored keywords, and finally assigns viewPager. Page changes and
 * touches hide the keyboard, and the host's slide-back gesture is enabled only while the first tab
 * is selected. Keyword clicks are forwarded to the attached SearchUgcListener, if the host context
 * implements one.
 */
package com.draleren.expressnews.pribenex.compose.post.selectdeal

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.viewpager2.widget.ViewPager2
import ca.com.belvonor.android.R
import com.belvonor.android.databinding.FragmentDefaultSelectDealListBinding
import com.mb.library.ui.slideback.SlideBackAppCompatActivity
import com.mb.library.utils.KeyboardUtils
import com.mb.library.utils.setupSubTitleIndicator
import com.draleren.expressnews.kotlin.business.base.BaseKtActivity
import com.draleren.expressnews.kotlin.business.base.BaseKtFragment
import com.draleren.expressnews.search.SearchKeywordStore
import com.draleren.expressnews.search.SearchUgcListener
import com.draleren.expressnews.search.adapter.TagCloudViewSubAdapter
import display.DensityUtils
import event.ClearSearchEvent
import model.HistoryTagItem

abstract class BaseUgcSelectFragment : BaseKtFragment(), View.OnTouchListener {

    private lateinit var historyAdapter: TagCloudViewSubAdapter
    /**
     * Set in onAttach; it stays null when the context does not implement SearchUgcListener, and
     * history clicks then do nothing.
     */
    private var listener: SearchUgcListener? = null

    private lateinit var binding: FragmentDefaultSelectDealListBinding

    /**
     * Most recent keyword first; addToHistory keeps it free of repeats, and setupView appends
     * stored keywords that are not already in it.
     */
    private val history: ArrayList<String> = arrayListOf()

    protected lateinit var viewPager: ViewPager2

    override fun initData(bundle: Bundle?) {
        setupView()
    }

    /**
     * Moves the keyword to the front and drops any earlier copy: with history [a, b], adding " b "
     * trims to b and gives [b, a]. Blank input is ignored, and the adapter is refreshed only if
     * setupView has already created it.
     */
    fun addToHistory(keyword: String) {
        val trimmed = keyword.trim { it <= ' ' }
        if (trimmed.isNotEmpty()) {
            history.remove(trimmed)
            history.add(0, trimmed)
            if (this::historyAdapter.isInitialized) {
                historyAdapter.notifyDataSetChanged()
            }
        }
    }

    protected fun setupView() {
        binding.root.setOnTouchListener(this)

        val vp = binding.viewPager
        val tablayout = binding.indicator

        // SelectDealDefaultFragment sets the pager's adapter inside getTabTitles, so this call
        // comes before the indicator is bound to vp.
        val textList = getTabTitles(vp)

        setupSubTitleIndicator(
            tablayout,
            vp,
            textList,
            false,
            DensityUtils.dpToPx(25f),
            DensityUtils.dpToPx(2.5f),
            null
        )

        vp.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageScrollStateChanged(state: Int) {
                if (state == ViewPager2.SCROLL_STATE_DRAGGING) {
                    KeyboardUtils.hideKeyboardForActivity(activity)
                }
            }

            override fun onPageSelected(position: Int) {
                // Position 0 enables slide-back, and any later tab disables it.
                setHostActivityFlag(0 == position)
                KeyboardUtils.hideKeyboardForActivity(activity)
                bus.EventBus.getInstance().post(ClearSearchEvent())
            }
        })

        //下面做搜索历史TagCloudView
        val rv = binding.recyclerView
        rv.layoutManager = LinearLayoutManager(rv.context)
        rv.setOnTouchListener(this)
        historyAdapter = TagCloudViewSubAdapter(hostContext, null).apply {
            setInitMaxLines(true)
            setItem(HistoryTagItem().apply {
                resId = R.drawable.icon_history_small
                text = getString(R.string.search_history)
            })
            // Only keywords not already in history are appended, so entries added through
            // addToHistory before this point keep their place at the front.
            SearchKeywordStore.loadKeywords(hostContext, 0)?.let {
                history.addAll(it.filter { k -> k !in history })
            }
            setData(history)
            setTitleButtonListener { _, clickedView ->
                if (clickedView is View) {
                    when (clickedView.id) {
                        R.id.btn_clear_submit -> {
                            // Clears only the in-memory list and collapses the view back to its
                            // initial line limit.
                            history.clear()
                            setInitMaxLines(true)
                            notifyDataSetChanged()
                        }

                        R.id.btn_expansion -> {
                            setInitMaxLines(false)
                            notifyDataSetChanged()
                        }
                    }
                }
            }
            setOnItemClickListener { _, data ->
                listener?.onSearchChanged(data.toString(), false)
            }
        }
        rv.adapter = historyAdapter
        // setUserVisibleHint reads viewPager only once setupView has set it here.
        viewPager = vp
    }

    abstract fun getTabTitles(viewPager: ViewPager2): Array<String>

    override fun loadData() {
    }

    /**
     * Hides the keyboard on the first touch of a gesture. Returning false leaves the event to the
     * view's normal handling, so scrolling and clicks still work.
     */
    override fun onTouch(v: View, event: MotionEvent): Boolean {
        if (event.action == MotionEvent.ACTION_DOWN) {
            KeyboardUtils.hideKeyboardForActivity(activity)
        }
        return false
    }

    override fun createContentView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentDefaultSelectDealListBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        // Slide-back stays enabled when the fragment is hidden, before setupView has run, or on
        // the first tab; for example, a visible fragment on tab 1 passes false.
        setHostActivityFlag(!isVisibleToUser || !this::viewPager.isInitialized || viewPager.currentItem == 0)
    }

    /**
     * Hosts of any other type are left untouched.
     */
    private fun setHostActivityFlag(enableFlag: Boolean) {
        val hostActivity = hostActivity
        if (hostActivity is BaseKtActivity) {
            hostActivity.setSlideBackEdgeEnabled(enableFlag)
        } else if (hostActivity is SlideBackAppCompatActivity) {
            hostActivity.setSlideBackEnabled(enableFlag)
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        listener = context as? SearchUgcListener
    }
}
