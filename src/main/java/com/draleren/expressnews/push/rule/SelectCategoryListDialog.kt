/*
 * Shows the push-rule category picker as a full-screen dialog and reports the picked categories
 * when it closes. showWithSelection seeds the adapter's selected ids, rebuilds the list from the
 * app's category manager and shows the dialog. setFilterEnabled and setMaxSelectCount therefore
 * only take effect if called before it. Every way of closing ends in dismiss, whose listener maps
 * the selected ids back to listed categories and hands both to mOnDismissDataListener.
 */
package com.draleren.expressnews.push.rule

import android.content.Context
import android.content.DialogInterface
import android.view.LayoutInflater
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import ca.com.belvonor.android.R
import com.CalleTo.CalleTo.ProtocalProcess.Model.Category.LocalizedCategory
import com.belvonor.android.databinding.DialogSelectCategoryBinding
import com.mb.library.app.App
import com.mb.library.ui.widget.dmdialog.FullScreenDialog
import com.draleren.expressnews.kotlin.utils.invisible
import com.draleren.expressnews.kotlin.utils.isNotEmptyString
import com.draleren.expressnews.kotlin.utils.setThrottledClickListener
import com.draleren.expressnews.kotlin.utils.show

class SelectCategoryListDialog(
    context: Context
) : FullScreenDialog(context) {

    private val binding by lazy { DialogSelectCategoryBinding.inflate(LayoutInflater.from(context)) }
    /**
     * Read unconditionally on dismiss, so it must be assigned before the dialog can close, or the
     * lateinit access throws.
     */
    lateinit var mOnDismissDataListener: OnDismissDataListener
    private val adapter by lazy { RuleCategoryAdapter() }

    private var filterEnabled = false

    init {
        setContentView(binding.root)
        setCanceledOnTouchOutside(false)
        setOnDismissListener {
            notifyDismissListener(it)
        }

        window?.run {
            // Gives the bottom-sheet container a transparent background when the window contains
            // one.
            findViewById<View?>(R.id.design_bottom_sheet)?.run {
                setBackgroundResource(android.R.color.transparent)
            }
        }

        binding.topGap.setThrottledClickListener { dismiss() }
        binding.imgClose.setThrottledClickListener { dismiss() }

        binding.recyclerView.run {
            layoutManager = LinearLayoutManager(context)
            adapter = this@SelectCategoryListDialog.adapter
        }
    }

    /**
     * Keeps listed categories whose id is selected, in list order. A selected id that is no longer
     * listed is still passed in selectedIds but has no matching category. The id list passed is
     * the adapter's own selectedIds object.
     */
    private fun notifyDismissListener(di: DialogInterface) {
        val selectedId = adapter.selectedIds
        val selectData = arrayListOf<LocalizedCategory>()
        adapter.data.forEach {
            it?.run {
                if (selectedId.contains(id)) {
                    selectData.add(this)
                }
            }
        }
        mOnDismissDataListener.onDismissData(selectedId, selectData)
    }

    /**
     * @param filterEnabled 是否需要过滤空 id
     */
    fun setFilterEnabled(filterEnabled: Boolean) {
        this.filterEnabled = filterEnabled
    }

    fun setMaxSelectCount(count: Int) {
        adapter.selectLimit = count
    }

    fun showWithSelection(categoryIds: MutableList<String>) {
        // A positive limit shows the prompt with that count, e.g. 3 gives 最多选3个; zero or negative
        // blanks and hides it.
        if (adapter.selectLimit > 0) {
            binding.tvLimitPrompt.text = "分类可多选，最多选" + adapter.selectLimit + "个。"
            binding.tvLimitPrompt.show()
        } else {
            binding.tvLimitPrompt.text = ""
            binding.tvLimitPrompt.invisible()
        }
        // Replaces any earlier selection so each opening starts from the caller's ids.
        adapter.selectedIds.run {
            clear()
            addAll(categoryIds)
        }
        adapter.replaceData(buildCategoryList())

        show()
    }

    /**
     * Skips categories that shouldShowSubscribe rejects. The category whose category_id is New
     * becomes an entry labelled 全部 with no id or category_id copied. With filtering on, the
     * emptiness check uses the source category's id, so the New entry survives only if its source
     * id is non-empty.
     */
    private fun buildCategoryList(): ArrayList<LocalizedCategory> {
        val items = arrayListOf<LocalizedCategory>()

        App.getInstance().dealCategoryManager.categories.forEach {
            if (!it.shouldShowSubscribe()) {
                return@forEach
            }
            val localizedCategory = LocalizedCategory()
            if ("New" == it.category_id) {
                localizedCategory.cn = "全部"
            } else {
                localizedCategory.cn = it.name_ch
                localizedCategory.id = it.id
                localizedCategory.category_id = it.category_id
            }

            if (filterEnabled && !it.id.isNotEmptyString()) {
                return@forEach
            }
            items.add(localizedCategory)
        }
        return items
    }

    interface OnDismissDataListener {
        fun onDismissData(selectedIds: ArrayList<String>, selectedCategories: ArrayList<LocalizedCategory>)
    }
}
