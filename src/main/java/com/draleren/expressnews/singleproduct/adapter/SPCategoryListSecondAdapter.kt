/*
 * Feeds a vlayout section that lists second-level categories, each row holding a three-column grid
 * of its third-level categories, or, in near-scan mode, a flat list of tag tiles. In normal mode
 * the rows come from the base adapter's data plus one trailing footer row. In near-scan mode they
 * come from nearScanData alone and there is no footer. Each second-level row owns a
 * SPCategoryListThirdAdapter, which it refills on every bind with an extra leading 全部 entry for
 * the parent, so the grid can report either one subcategory or the whole parent. Clicks in both
 * modes reach the caller through the same SubjectActionListener.
 */
package com.draleren.expressnews.singleproduct.adapter

import com.alibaba.android.vlayout.layout.LinearLayoutHelper
import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.model.area.SpTag
import ca.com.belvonor.android.R
import com.belvonor.android.databinding.ItemBottomBinding
import com.belvonor.android.databinding.ItemNearScanCategoryBinding
import com.belvonor.android.databinding.ItemSpCategoryListSecondBinding
import com.mb.library.ui.adapter.BaseSubAdapter
import com.mb.library.ui.widget.GridSpacingItemDecoration
import com.draleren.expressnews.kotlin.utils.dpToPx
import com.draleren.expressnews.kotlin.utils.setThrottledClickListener
import app.discover.CategoryItem
import app.image.GlideImageLoader
import app.image.ImageUrls

class SPCategoryListSecondAdapter(
    mContext: Context,
) : BaseSubAdapter<CategoryItem>(mContext, LinearLayoutHelper()) {

    /**
     * Read only when mode is MODE_NEAR_SCAN; normal mode ignores it.
     */
    private var nearScanData: ArrayList<SpTag>? = null
    private val context = mContext

    var itemClickListener: SubjectActionListener? = null
        private set

    /**
     * Decides both the row count and the view type; setMode and setNearScanData only store values
     * and call no notify method, so the caller has to refresh the adapter after changing them.
     */
    private var mode: Int = MODE_NORMAL

    fun setMode(mode: Int) {
        this.mode = mode
    }

    fun setNearScanData(nearScanData: ArrayList<SpTag>?) {
        this.nearScanData = nearScanData
    }


    /**
     * Call this before the second-level holders are created, because each holder copies the
     * listener into its grid adapter once, in its init block.
     */
    fun setOnSecondItemClickListener(listener: SubjectActionListener?) {
        this.itemClickListener = listener
    }

    // ================= 基础数量 =================

    override fun getItemCount(): Int {
        if (mode == MODE_NEAR_SCAN) {
            // A null list and an empty list both give zero rows.
            return nearScanData?.takeIf { it.isNotEmpty() }?.size ?: 0
        }
        var count = super.getItemCount()
        // The footer is added only when there is data, e.g. 4 categories give 5 rows and 0
        // categories give 0 rows.
        count += if (count > 0) 1 else 0
        return count
    }

    override fun getItemViewType(position: Int): Int {
        return when {
            mode == MODE_NEAR_SCAN -> MODE_NEAR_SCAN
            // Positions inside the data use the mode value itself as their view type; the first
            // position past the data, e.g. 4 with 4 categories, becomes MODE_BOTTOM.
            position < super.getItemCount() -> mode
            else -> MODE_BOTTOM
        }
    }

    // ================= ViewHolder =================

    inner class SecondCategoryViewHolder(
        val binding: ItemSpCategoryListSecondBinding
    ) : RecyclerView.ViewHolder(binding.root) {

        init {
            val rv = binding.recyclerThird

            // Three columns with 9dp gaps; the grid is built once per holder, so binding only
            // swaps its data.
            rv.layoutManager = GridLayoutManager(context, 3)

            rv.addItemDecoration(
                GridSpacingItemDecoration(
                    3,
                    context.dpToPx(9),
                    false
                )
            )

            val adapter = SPCategoryListThirdAdapter()
            adapter.setOnThirdItemClickListener(itemClickListener)
            rv.adapter = adapter
        }
    }


    class BottomViewHolder(
        private val binding: ItemBottomBinding
    ) : RecyclerView.ViewHolder(binding.root)

    inner class NearScanCategoryViewHolder(
        val binding: ItemNearScanCategoryBinding
    ) : RecyclerView.ViewHolder(binding.root)

    // ================= 创建 =================

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder =
        when (viewType) {
            MODE_NEAR_SCAN -> {
                NearScanCategoryViewHolder(
                    ItemNearScanCategoryBinding.inflate(
                        LayoutInflater.from(context),
                        parent,
                        false
                    )
                )
            }
            MODE_BOTTOM -> {
                BottomViewHolder(
                    ItemBottomBinding.inflate(
                        LayoutInflater.from(context),
                        parent,
                        false
                    )
                )
            }
            else -> {
                SecondCategoryViewHolder(
                    ItemSpCategoryListSecondBinding.inflate(
                        LayoutInflater.from(context),
                        parent,
                        false
                    )
                )
            }
        }

    // ================= 绑定 =================

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The view type repeats the choice made in getItemViewType, so each cast matches the
        // holder that onCreateViewHolder built for that type.
        when (getItemViewType(position)) {
            MODE_NEAR_SCAN -> bindNearScan((holder as NearScanCategoryViewHolder).binding, position)
            // The footer has no data to bind.
            MODE_BOTTOM -> return
            else -> bindSecondCategory((holder as SecondCategoryViewHolder).binding, position)
        }
    }

    // ================= 具体绑定 =================

    @SuppressLint("NotifyDataSetChanged")
    private fun bindSecondCategory(
        binding: ItemSpCategoryListSecondBinding,
        position: Int
    ) {
        val item = data[position] ?: return

        binding.nameText.text = item.name

        val rv = binding.recyclerThird
        // The cast holds because every SecondCategoryViewHolder installs a
        // SPCategoryListThirdAdapter in its init block.
        val adapter = rv.adapter as SPCategoryListThirdAdapter

        // For a parent named Shoes with two subcategories, the grid gets three cells: 全部Shoes
        // carrying the parent's id, then the two subcategories in their order.
        val thirdList = ArrayList<CategoryItem>().apply {
            add(CategoryItem().apply {
                id = item.id
                name = "全部${item.name}"
            })
            addAll(item.subCategories)
        }

        // The parent is stored before the data is replaced, so taps on the refilled cells report
        // this row's category.
        adapter.setParentCategory(item)
        adapter.replaceData(thirdList)
    }

    private fun bindNearScan(
        binding: ItemNearScanCategoryBinding,
        position: Int
    ) {
        val item = nearScanData?.get(position) ?: return

        // A tag without images passes an empty string as the source URL.
        val thumb = ImageUrls.getThumbnailUrl(item.imageUrl?.firstOrNull() ?: "", 200, 2)

        GlideImageLoader.loadIntoContext(
            context,
            R.drawable.deal_placeholder,
            binding.categoryImage,
            thumb
        )

        // Keys that split on | into more than two parts, such as a|b|c, show the bare name; a|b,
        // or a key without |, gets the 全部 prefix.
        val tagName = if (item.tagKey?.contains("|") == true &&
            item.tagKey!!.split("|").size > 2
        ) {
            item.name
        } else {
            "全部${item.name}"
        }

        binding.categoryName.text = tagName

        // Reports the tag key and name rather than a CategoryItem, through onCategoryClick instead
        // of onSubCategoryClick.
        binding.root.setThrottledClickListener {
            itemClickListener?.onCategoryClick(
                item.tagKey!!,
                item.name!!
            )
        }
    }



    // ================= 常量 =================

    companion object {
        /**
         * These values serve both as modes and as view types, so they must stay distinct.
         */
        private const val MODE_NORMAL = 513
        private const val MODE_BOTTOM = 515
        private const val MODE_NEAR_SCAN = 514
    }
}
