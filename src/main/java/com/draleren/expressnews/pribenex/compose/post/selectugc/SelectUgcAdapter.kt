/*
 * Shows collected posts and articles as rows the user can select, and tracks which ones are
 * picked, with at most ten at a time. Selection is stored in a map keyed by content type and id,
 * so it does not depend on row positions. Binding reads the map to set each row's check mark. A
 * row tap adds or removes the item and then notifies the registered SelectStateListener. The host
 * reads the result through getSelectedItems or getSelectedCount and wipes it with clearSelection.
 */
package com.draleren.expressnews.pribenex.compose.post.selectugc

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import ca.com.belvonor.android.R
import com.CalleTo.CalleTo.ProtocalProcess.Model.shoppingguide.ShoppingGuideItem
import com.alibaba.android.vlayout.LayoutHelper
import com.belvonor.android.databinding.ItemSelectUgcBinding
import com.mb.library.ui.adapter.BaseSubAdapter
import com.draleren.expressnews.kotlin.utils.loadImage
import com.draleren.expressnews.search.adapter.ViewBindingViewHolder
import com.draleren.expressnews.user.collection.adapter.UserCollectionBaseAdapter
import com.draleren.expressnews.utils.ToastUtils
import com.mb.library.utils.time.DateTimeUtil
import app.image.ImageUrls

class SelectUgcAdapter(
    context: Context?,
    layoutHelper: LayoutHelper?,
    private val showUser: Boolean
) : BaseSubAdapter<ShoppingGuideItem>(context, layoutHelper) {

    /**
     * Keys come from buildKey, so selecting an item again overwrites its entry instead of adding a
     * second one; getSelectedItems reads rows from data rather than from these values.
     */
    private val selectedMap = HashMap<String, ShoppingGuideItem>()

    private var selectStateListener: UserCollectionBaseAdapter.SelectStateListener? = null

    private fun unselect(info: ShoppingGuideItem) {
        // The listener fires only if the key was actually present, so unselecting an item that was
        // never picked stays silent; the listener always gets null.
        val removed = selectedMap.remove(buildKey(info))
        if (removed != null) {
            selectStateListener?.onUnselected(null)
        }
    }

    private fun buildKey(info: ShoppingGuideItem): String {
        // Putting the content type in the key keeps a post and an article with the same id apart;
        // for example, type post with id 12 gives post_12.
        return "${info.contentType}_${info.id}"
    }

    private fun isSelected(info: ShoppingGuideItem): Boolean {
        return selectedMap.containsKey(buildKey(info))
    }

    /**
     * Every row is redrawn so all check marks clear at once.
     */
    fun clearSelection() {
        selectedMap.clear()
        notifyDataSetChanged()
    }

    fun getSelectedItems(): List<ShoppingGuideItem>? {
        // Returns null, not an empty list, when nothing is picked.
        if (selectedMap.isEmpty()) {
            return null
        }
        // Walks the current data in display order, so results follow list order rather than tap
        // order, and selected items no longer in data are left out.
        return data.filterNotNull().filterTo(mutableListOf(), { isSelected(it) })
    }

    fun getSelectedCount(): Int {
        return selectedMap.size
    }

    private fun select(info: ShoppingGuideItem) {
        selectedMap[buildKey(info)] = info
        // Notifies on every call, even when the key was already in the map.
        selectStateListener?.onSelected(null)
    }

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int
    ) {
        val holder = (holder as ViewBindingViewHolder<ItemSelectUgcBinding>)
        val data = data[position]
        // A null slot keeps its position but is hidden.
        if (data == null) {
            holder.itemView.visibility = View.GONE
            return
        }
        holder.itemView.visibility = View.VISIBLE
        val binding: ItemSelectUgcBinding = holder.binding
        binding.itemType.text = if (data.isPost) "晒货" else "文章"
        // The single image's url is used first, and the first entry of images fills in when that
        // url is empty; the count badge shows only when images has entries.
        var url: String? = data.image?.url
        if (data.images != null && data.images.isNotEmpty()) {
            binding.itemImageCount.visibility = View.VISIBLE
            binding.itemImageCount.text = "${data.images.size}"
            if (TextUtils.isEmpty(url) && data.images.elementAt(0) != null) {
                url = data.images.elementAt(0).url
            }
        } else {
            binding.itemImageCount.visibility = View.GONE
        }
        val thumbnailUrl = ImageUrls.getThumbnailUrl(url, 480, 3)
        val imageView = binding.itemImage
        imageView.loadImage(thumbnailUrl, R.drawable.image_placeholder_f6f5f4)
        var title: CharSequence? = data.title
        // Only posts fall back to the description when the title is empty.
        if (TextUtils.isEmpty(title) && data.isPost) {
            title = data.description
        }
        // Trimming by <= ' ' strips leading and trailing spaces and control characters.
        binding.itemTitle.text = title?.trim { it <= ' ' }?.toString()
        val visibility = if (showUser) View.VISIBLE else View.GONE
        binding.itemAuthorName.visibility = visibility
        binding.itemAuthorName.text = data.author?.name
        binding.itemAvatar.visibility = visibility
        if (showUser) {
            binding.itemAvatar.setUser(data.author)
        }
        binding.itemTime.text = DateTimeUtil.getInterval(data.publishedTime, true)
        binding.itemSelect.isSelected = isSelected(data)

        // Each bind installs a new listener, so a tap always acts on the item the row currently
        // shows.
        holder.itemView.setOnClickListener {
            // The new state is the opposite of the view's flag, which was set from the map at bind
            // time.
            val selected = !binding.itemSelect.isSelected
            if (selected) {
                // With ten items already picked, an eleventh tap only shows a toast and the row
                // stays unchecked; unchecking is never blocked.
                if (getSelectedCount() >= 10) {
                    ToastUtils.showToast("最多仅能选择10篇")
                    return@setOnClickListener
                }
                select(data)
            } else {
                unselect(data)
            }
            binding.itemSelect.isSelected = selected
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        val binding: ItemSelectUgcBinding = ItemSelectUgcBinding.inflate(LayoutInflater.from(context), parent, false)
        return ViewBindingViewHolder(binding)
    }

    fun setOnDataSelectStateChangeListener(listener: UserCollectionBaseAdapter.SelectStateListener?) {
        selectStateListener = listener
    }

}
