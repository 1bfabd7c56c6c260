/*
 * A drop-down popup listing sort options in a vertical list, with "hot" preselected. init sets up
 * the window, then builds the options and replaces the adapter's data. Tapping an option is
 * reported to listener through the adapter, and tapping the empty area closes the popup.
 */
package com.draleren.expressnews.singleproduct.dialog

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import com.belvonor.android.databinding.PopSpSortBinding
import com.mb.library.ui.widget.CompatPopupWindow
import com.mb.library.utils.AppFlavorUtils
import com.draleren.expressnews.kotlin.utils.setThrottledClickListener
import com.draleren.expressnews.singleproduct.adapter.ObjectCallback
import com.draleren.expressnews.singleproduct.adapter.SPSortAdapter
import app.model.area.ListFilter

class SingleProductSortPopup(
        private val context: Context,
        private val parent: ViewGroup,
        val listener: ObjectCallback?
) : CompatPopupWindow(context) {

    private val binding = PopSpSortBinding.inflate(LayoutInflater.from(context), parent, false)

    /**
     * Created on first access, which is the RecyclerView setup in initView.
     */
    private val adapter by lazy {
        SPSortAdapter(null).apply {
            selectedId = "hot"
            onSeclectListener = listener
        }.apply { dismiss() }
    }

    init {
        initView()
        populateOptions()
    }

    /**
     * Insertion order is display order; "mult" is added only for the main app flavor, giving five
     * or six options.
     */
    private fun populateOptions() {
        val list = ArrayList<ListFilter>().apply {
            addOption(this, "hot", "热门排序")
            if (AppFlavorUtils.isMainApp(context)) addOption(this, "mult", "推荐排序")
            addOption(this, "new", "最新排序")
            addOption(this, "discount", "折扣力度")
            addOption(this, "dasc", "价格降序")
            addOption(this, "asc", "价格升序")
        }

        adapter.replaceData(list)
    }

    /**
     * Builds one ListFilter from an id and display name and appends it.
     */
    private fun addOption(list: ArrayList<ListFilter>, id: String, name: String) {
        val filter = ListFilter()
        filter.id = id
        filter.name = name
        list.add(filter)
    }

    private fun initView() {
        binding.recyclerView.apply {
            layoutManager = LinearLayoutManager(this@SingleProductSortPopup.context)
            adapter = this@SingleProductSortPopup.adapter
        }

        binding.emptyView.setThrottledClickListener {
            dismiss()
        }

        // Full width and content height; outside touches and focus are off, so the empty view is
        // the user's way to close it.
        width = ViewGroup.LayoutParams.MATCH_PARENT
        height = ViewGroup.LayoutParams.WRAP_CONTENT
        isOutsideTouchable = false
        isFocusable = false

        setContentView(binding.root)
    }

    fun show() {
        showAsDropDown(parent)
    }
}
