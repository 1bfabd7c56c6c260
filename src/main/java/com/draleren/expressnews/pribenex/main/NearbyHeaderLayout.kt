/*
 * A vertical header that stacks a tappable location row, a category strip (ExploreCategoryLayout)
 * and a sort RadioGroup, all inflated and wired in init. Each user action is forwarded to a
 * listener registered through a setter: taps on the location row, category changes through
 * setCurrentIndex, and sort changes as the strings "new" or "totalLike". Selection state is kept
 * in the categories list and currentIndex, so setCategories has to fill the list before any
 * selection change, because setCurrentIndex indexes straight into it.
 */
package com.draleren.expressnews.pribenex.main

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.RadioGroup
import android.widget.TextView
import ca.com.belvonor.android.R
import ugc.DealCategory2
import app.discover.CategoryItem
import com.CalleTo.CalleTo.ProtocalProcess.Model.PribeNex.GeoAddressInfo
import com.mb.library.ui.adapter.BaseSubAdapter
import com.draleren.expressnews.pribenex.main.explore.ExploreCategoryLayout

class NearbyHeaderLayout : LinearLayout {
    constructor(context: Context) : super(context) {
        init(context)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(
        context,
        attrs
    ) {
        init(context)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        init(context)
    }

    /**
     * Position in categories of the selected item; setCategories overwrites it with the caller's
     * index and setCurrentIndex moves it.
     */
    private var currentIndex = 0
    private lateinit var locationView: TextView
    private lateinit var categoryLayout: ExploreCategoryLayout
    private var categoryClickListener: BaseSubAdapter.OnSubItemClickListener? = null

    private lateinit var sortView: RadioGroup
    private var sortOrderListener: SortOrderListener? = null
    private fun init(context: Context) {
        orientation = VERTICAL
        inflate(context, R.layout.nearby_header_layout, this)
        categoryLayout = findViewById<ExploreCategoryLayout>(R.id.category)!!
        locationView = findViewById<TextView>(R.id.location_title)!!
        // The whole location row, not only its title, forwards taps; changeLocListener is read at
        // tap time, so it may be set after init.
        findViewById<View>(R.id.location_title_layout)!!
            .setOnClickListener { v ->
                if (changeLocListener != null) {
                    changeLocListener!!.onClick(v)
                }
            }
        categoryLayout.setTrackListener { position, _ ->
            setCurrentIndex(position)
        }
        sortView = findViewById<RadioGroup>(R.id.sort_guide)!!
        // Any checked id other than sort_new is reported as "totalLike", so the hot button maps to
        // that order.
        sortView.setOnCheckedChangeListener { _, checkedId ->
            if (sortOrderListener != null) {
                sortOrderListener!!.onSortOrderChanged(if (checkedId == R.id.sort_new) "new" else "totalLike")
            }
        }
    }

    fun getCurrentIndex(): Int {
        return currentIndex
    }

    /**
     * Moves the selection: the old item is cleared and redrawn, the new one is marked and redrawn,
     * then the listener gets a DealCategory2 rebuilt from the CategoryItem, with its string id
     * parsed back to Int. For example, with currentIndex 0 and position 2, items 0 and 2 are both
     * notified and the listener receives position 2. Calling it with the current index returns at
     * once and fires nothing.
     */
    fun setCurrentIndex(position: Int) {
        if (position == currentIndex) return
        if (currentIndex > -1) {
            categories[currentIndex].isSelected = false
            categoryLayout.getAdapter().notifyItemChanged(currentIndex)
        }
        val `val` = categories[position]
        `val`.isSelected = true
        categoryLayout.getAdapter().notifyItemChanged(position)
        currentIndex = position
        if (categoryClickListener != null) {
            val dealCategory: DealCategory2 = DealCategory2()
            dealCategory.id = `val`.id.toInt()
            dealCategory.name = `val`.name
            categoryClickListener!!.onSubItemClick(position, dealCategory)
        }
    }

    fun setCategoryClickListener(listener: BaseSubAdapter.OnSubItemClickListener?) {
        categoryClickListener = listener
    }

    var location: GeoAddressInfo? = null
        set(location) {
            field = location
            // A null location shows a fixed prompt text instead of a name.
            locationView.setText(if (location != null) location.displayName else "切换位置")
        }
    private var changeLocListener: OnClickListener? = null

    fun setChangeLocListener(listener: OnClickListener?) {
        changeLocListener = listener
    }

    private var showCategory = false
    fun setShowCategory(show: Boolean) {
        showCategory = show
        // The strip is shown only when the flag is on and the last setCategories call had items;
        // an empty list keeps it hidden even with the flag on.
        categoryLayout.setVisibility(if (showCategory && categoryCount > 0) View.VISIBLE else View.GONE)
    }

    private var categoryCount = 0
    private val categories: ArrayList<CategoryItem> =
        ArrayList<CategoryItem>()

    fun setCategories(
        list: List<DealCategory2>?,
        index: Int,
    ) {
        // A null or empty list hides the strip and zeroes the count, but leaves the old categories
        // and currentIndex in place.
        if (list == null || list.isEmpty()) {
            categoryLayout.setVisibility(View.GONE)
            categoryCount = 0
            return
        }
        currentIndex = index
        categoryCount = list.size
        categories.clear()
        for (cate: DealCategory2 in list) {
            val `val` = CategoryItem()
            `val`.id = cate.id.toString()
            `val`.name = cate.name
            categories.add(`val`)
        }
        // The given index is marked selected directly, without calling categoryClickListener.
        categories[index].isSelected = true
        categoryLayout.setCategoryList(categories)
        // Visibility only changes to shown here, so with showCategory false the strip keeps
        // whatever visibility it had.
        if (showCategory) {
            categoryLayout.setVisibility(View.VISIBLE)
        }
    }

    fun setSortOrder(sortOrder: String) {
        // Any order string containing "new" checks sort_new and everything else checks sort_hot.
        // RadioGroup.check fires the checked-change listener when the selection actually changes,
        // so this can also call onSortOrderChanged.
        sortView.check(if (sortOrder.contains("new")) R.id.sort_new else R.id.sort_hot)
    }

    fun setSortOrderChangeListener(listener: SortOrderListener?) {
        sortOrderListener = listener
    }

    interface SortOrderListener {
        fun onSortOrderChanged(sortOrder: String?)
    }
}
