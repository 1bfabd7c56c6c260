package com.draleren.expressnews.pribenex.main.explore

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.deeplink.DeepLinkRouter
import app.image.GlideImageLoader
import app.image.ImageUrls
import ca.com.belvonor.android.R
import com.CalleTo.CalleTo.ProtocalProcess.Model.shoppingguide.ShoppingGuideItem
import com.draleren.expressnews.pribenex.main.PribeNexLikeClickListener
import com.mb.library.utils.formatDescription

/**
 * Two-column feed of posts and articles as cards (cover, text, author, like count). A tap goes to the item
 * click listener when one is set, else opens the item.
 *
 * @param source page the feed is on, passed on to the detail page and the like tracking
 * @param markArticles whether article cards carry an "article" mark
 * @param imageQuality quality step of the cover thumbnails (see ImageUrls)
 * @param trackPage page name for the detail page's tracking, when it differs from source
 */
class PribeNexStaggeredGridAdapter @JvmOverloads constructor(
    private val source: String? = null,
    private val markArticles: Boolean = false,
    private val imageQuality: Int = 3,
    private val trackPage: String? = null
) : ListAdapter<ShoppingGuideItem, NormalItemViewHolder>(DIFF) {

    /** Told the position and item of a tapped card. */
    fun interface OnItemClickListener {
        fun onItemClick(position: Int, item: Any)
    }

    private var onItemClickListener: OnItemClickListener? = null

    fun setOnItemClickListener(listener: OnItemClickListener?) {
        onItemClickListener = listener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): NormalItemViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.pribenex_recycler_item, parent, false)
        return NormalItemViewHolder(view)
    }

    override fun onBindViewHolder(holder: NormalItemViewHolder, position: Int) {
        val item = getItem(position) ?: return
        val context = holder.itemView.context
        val cover = item.images?.firstOrNull { it != null && !TextUtils.isEmpty(it.url) }?.url
        holder.imageView?.let {
            GlideImageLoader.loadIntoContext(context, R.drawable.dealmoonshow_d, it, ImageUrls.getThumbnailUrl(cover, 480, imageQuality))
        }
        holder.titleText?.let {
            val text = formatDescription(item.title, item.description)
            it.text = text
            it.visibility = if (text.isEmpty()) View.GONE else View.VISIBLE
        }
        holder.nameText?.text = item.author?.name ?: ""
        holder.avatarView?.let {
            GlideImageLoader.loadIntoContext(context, R.drawable.account_avatar, it, item.author?.avatar)
        }
        holder.likeView?.let {
            it.isChecked = item.isLike
            it.text = if (item.likeNum > 0) item.likeNum.toString() else ""
            it.setOnClickListener(PribeNexLikeClickListener(context, item, holder, source ?: ""))
        }
        holder.commentText?.visibility = View.GONE
        holder.markView?.visibility = View.GONE
        holder.itemView.findViewById<android.widget.TextView>(R.id.item_tag_info)?.let {
            val isArticle = markArticles && item.isGuide
            it.visibility = if (isArticle) View.VISIBLE else View.GONE
            if (isArticle) it.text = context.getString(R.string.ugc_type_article)
        }
        holder.itemView.setOnClickListener {
            val pos = holder.bindingAdapterPosition
            if (pos == RecyclerView.NO_POSITION) return@setOnClickListener
            val clicked = getItem(pos) ?: return@setOnClickListener
            // The screens' listeners only record the click; the card opens its detail either way.
            onItemClickListener?.onItemClick(pos, clicked)
            DeepLinkRouter.openPribeNexDetail(context, clicked, trackPage ?: source, null)
        }
    }

    companion object {
        private val DIFF = object : DiffUtil.ItemCallback<ShoppingGuideItem>() {
            override fun areItemsTheSame(oldItem: ShoppingGuideItem, newItem: ShoppingGuideItem): Boolean =
                oldItem == newItem

            override fun areContentsTheSame(oldItem: ShoppingGuideItem, newItem: ShoppingGuideItem): Boolean =
                oldItem.isLike == newItem.isLike && oldItem.likeNum == newItem.likeNum &&
                    oldItem.title == newItem.title && oldItem.description == newItem.description
        }
    }
}
