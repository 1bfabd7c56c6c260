/*
 * A drop-down popup that shows categories in a three-column grid, with a title bar for the chosen
 * path and reset and done buttons. The caller sets categories, selectCategory and firstCategory,
 * then calls updateState to push the selection and data into the adapter and refresh the title,
 * and then show. Grid item taps go straight to selectListener through the adapter. Title and reset
 * taps are forwarded to the CategoryClickListener registered with setOnSpCateforyClick, while done
 * and the empty area close the popup.
 */
package com.draleren.expressnews.singleproduct.dialog

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import com.belvonor.android.databinding.PopSpCategoryBinding
import com.mb.library.ui.widget.CompatPopupWindow
import com.mb.library.ui.widget.GridSpacingItemDecoration
import com.draleren.expressnews.kotlin.utils.setThrottledClickListener
import com.draleren.expressnews.kotlin.utils.viewDpToPx
import com.draleren.expressnews.singleproduct.adapter.ObjectCallback
import com.draleren.expressnews.singleproduct.adapter.SPCategoryAdapter
import app.discover.CategoryItem

class SingleProductCategoryPopup(
    private val context: Context,
    private val parent: ViewGroup,
    private val selectListener: ObjectCallback?
) : CompatPopupWindow(context) {
    /**
     * Inflated against parent without attaching it, so layout params resolve while the popup owns
     * the view; the same parent is later the drop-down anchor.
     */
    private val binding = PopSpCategoryBinding.inflate(LayoutInflater.from(context), parent, false)
    private lateinit var categoryAdapter: SPCategoryAdapter

    var categories: ArrayList<CategoryItem>?=null
    //选中的分类
    var selectCategory: CategoryItem?=null

    lateinit var txtDone: TextView

    var firstCategory:CategoryItem?=null
    var secondCategory:CategoryItem?=null

    interface CategoryClickListener{
        fun reset()
        fun onFirstCategoryClick()
        fun onZeroCategoryClick()
    }
    /**
     * Only setOnSpCateforyClick can assign this; until then title and reset taps do nothing.
     */
    var clickListener:CategoryClickListener?=null
        private set

    init {
        initView()
    }

    private fun initView() {
        // The same manager is handed to the adapter and the RecyclerView, so both agree on the
        // three-column span.
        val layoutManager = GridLayoutManager(context, 3)
        categoryAdapter = SPCategoryAdapter(layoutManager = layoutManager).apply {
            mOnSeclectListener = selectListener }

        binding.recyclerView.apply {
            this.layoutManager = layoutManager
            // Spacing of 18dp across 3 spans, matching the layout manager's span count.
            addItemDecoration(
                    GridSpacingItemDecoration(3, viewDpToPx(18), false)
            )
            adapter = categoryAdapter
        }

        binding.titleLayout.txtZeroCategory.setThrottledClickListener {
            clickListener?.onZeroCategoryClick()
        }
        binding.titleLayout.txtFirstCategory.setThrottledClickListener {
            clickListener?.onFirstCategoryClick()
        }
        binding.txtReset.setThrottledClickListener {
            clickListener?.reset()
        }
        binding.txtDone.setThrottledClickListener {
            dismiss()
        }
        txtDone = binding.txtDone

        binding.emptyView.setThrottledClickListener {
            dismiss()
        }

        // Full width and content height; with outside touches and focus off, the popup closes only
        // through done, the empty area or an explicit dismiss.
        width = ViewGroup.LayoutParams.MATCH_PARENT
        height = ViewGroup.LayoutParams.WRAP_CONTENT
        isOutsideTouchable = false
        isFocusable = false

        setContentView(binding.root)
    }

    /**
     * The selection goes to the adapter before the data replace, so the refreshed items can mark
     * the selected id. An empty or null list keeps the previous data, and isReset sets the reset
     * button's selected state.
     */
    fun updateState(isReset:Boolean){
        selectCategory?.let {
            categoryAdapter.selectedCategoryId = it.id
            updateCategoryText()
        }
        categories?.let {
            if(it.isNotEmpty()) categoryAdapter.replaceData(it)
        }
        binding.txtReset?.apply { isSelected = isReset }
    }


    /**
     * Requires selectCategory to be set. Names drop the substring 全部, so a level-2 selection under
     * firstCategory "全部服饰" shows "服饰" beside the selected name. Level 1 hides the first label, and
     * levels other than 1–3 hide the whole title bar.
     */
    fun updateCategoryText() {
        var binding = binding.titleLayout
        // Made visible first so a later call re-shows a bar hidden by the else branch.
        binding?.root?.visibility = View.VISIBLE
        val level = selectCategory!!.level
        when (level) {
            1 -> {
                binding?.txtFirstCategory?.visibility = View.GONE
                selectCategory?.let {
                    binding?.txtSecondCategory?.text = it.name.replace("全部", "")
                }
            }
            2, 3 -> {
                firstCategory?.let {
                    binding?.txtFirstCategory?.visibility = View.VISIBLE
                    binding?.txtFirstCategory?.text = it.name.replace("全部", "")
                }
                selectCategory?.let {
                    binding?.txtSecondCategory?.text = it.name.replace("全部", "")
                }
            }
            else -> {
                binding?.root?.visibility = View.GONE
            }
        }
    }

    /**
     * Hidden independently of the selection; the next updateCategoryText may show it again.
     */
    fun hideFirstCategory(){
        binding?.titleLayout?.txtFirstCategory?.visibility = View.GONE
    }

    fun show(){
        showAsDropDown(parent)
    }

    fun showFirstCategory(){
        binding?.titleLayout?.txtFirstCategory?.visibility = View.VISIBLE
    }

    public fun setOnSpCateforyClick(listener: CategoryClickListener){
        clickListener = listener
    }
}
