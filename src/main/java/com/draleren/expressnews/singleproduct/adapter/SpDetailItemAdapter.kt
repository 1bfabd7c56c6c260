/*
 * Shows one titled section as a single vlayout item hosting a nested list, with the section kind
 * given by the type string. onCreateViewHolder builds a SpDetailItemViewHolderKt, which creates
 * the inner adapter for that type. onBindViewHolder feeds that inner adapter from the field
 * matching the type: subjectList for subjects, headerInfo for fans, spSection for new items and
 * spList for hot, similar and seen. Callers set these fields before the item is bound. Title
 * clicks and inner "more" clicks go to openTypeList, which sends a tracking event and starts the
 * matching list screen; product taps only send tracking events.
 */
package com.draleren.expressnews.singleproduct.adapter

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.vlayout.LayoutHelper
import com.belvonor.android.databinding.ItemSpDetailProductEachBinding
import com.mb.library.ui.adapter.BaseSubAdapter
import com.draleren.expressnews.analytics.AnalyticsTracker
import com.draleren.expressnews.kotlin.utils.setThrottledClickListener
import com.draleren.expressnews.main.MainActivity
import com.draleren.expressnews.singleproduct.SPHotListActivity
import com.draleren.expressnews.singleproduct.SPTagActivity
import app.discover.SearchAggregate
import app.discover.ShoppingGuideGroup
import app.discover.SpItem
import app.discover.SubjectInfo

class SpDetailItemAdapter(context: Context, layoutHelper: LayoutHelper, val type: String) :
    BaseSubAdapter<SubjectInfo>(context, layoutHelper) {

    /**
     * Source for type_fans, providing title, subtitle and product list; it must be non-null before
     * a type_fans bind, because those reads use !!.
     */
    var headerInfo:SearchAggregate? = null
    /**
     * Source for type_new; a null section leaves the title empty and skips setProducts.
     */
    var spSection: ShoppingGuideGroup? = null
    /**
     * Sent as the spId extra only when the similar-items list is opened; it may be null.
     */
    var spId: String? = null
    /**
     * Chooses between the category and hashtag variants of the fans rip value and of the fans and
     * new tracking event names.
     */
    var isFromCategory = false
    /**
     * Products for the hot, same and seen sections; for type_same its size also decides whether
     * "view all" is shown.
     */
    var spList: ArrayList<SpItem> = arrayListOf()
    var subjectList: ArrayList<SubjectInfo> = arrayListOf()
    /**
     * Read only for type_new, where it switches the gap view between visible and gone.
     */
    var showGap: Boolean = true

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // type is passed on so the holder can choose the inner adapter, orientation and title once
        // at creation.
        return SpDetailItemViewHolderKt(ItemSpDetailProductEachBinding.inflate(LayoutInflater.from(context), parent, false),context, type)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        holder.let {
            val viewHolder = it as SpDetailItemViewHolderKt
            // Similar lists under 20 items hide "view all" and disable the header. Longer lists
            // enable the header and show "view all" again on each bind.
            if ("type_same" == type) {
                // Short similar lists get no "view all" entry
                if (spList.size < 20) {
                    viewHolder.binding.layoutTitle.root.isEnabled = false
                    viewHolder.binding.layoutTitle.viewAllRelatePost.visibility = View.GONE
                } else {
                    viewHolder.binding.layoutTitle.root.isEnabled = true
                    viewHolder.binding.layoutTitle.viewAllRelatePost.visibility = View.VISIBLE
                }
            }
            // Set on every bind and for every type; openTypeList does nothing for types it has no
            // case for, such as type_fans or type_like.
            viewHolder.binding.layoutTitle.root.setThrottledClickListener {
                openTypeList(type)
            }

            // The holder created this adapter from the same type, so each branch needs both the
            // type and the adapter class to match. Example: "type_hot" with a HorizontalSPsAdapter
            // reaches the last branch. A combination matching no branch binds nothing.
            val adapter = viewHolder.binding.recyclerView.adapter
            if ("type_subject" == type && adapter is SpDetailItemSubjectAdapter) {
                adapter.replaceData(subjectList)
            } else if ("type_fans" == type && adapter is PribeNexSpItemAdapter) {
                viewHolder.binding.layoutTitle.txtTitle.text = headerInfo!!.title
                viewHolder.binding.layoutTitle.txtSubTitle.text = headerInfo!!.subTitle
                // The first value is "spcategory" when isFromCategory is set and "sphashtagdetail"
                // otherwise; the second is always "ugcpicsp".
                adapter.setRipAndValue((if (isFromCategory) "spcategory" else "sphashtagdetail"), "ugcpicsp")
                adapter.replaceData(headerInfo!!.spList)
                // The lambda reads isFromCategory when it runs, so the event name follows the
                // value at click time, not at bind time.
                adapter.trackerListener = listener.OnItemClickListener {
                    sendTrackEvent(if (isFromCategory) "click-dm-sphome-category-ugcpicsp-spdetail" else "click-dm-hashtagdetail-ugcpicsp-spdetail")
                }
            } else {
                if ("type_new" == type && adapter is HorizontalSPsAdapter) {
                    if (showGap) viewHolder.binding.viewGap.visibility = View.VISIBLE
                    else viewHolder.binding.viewGap.visibility = View.GONE
                    viewHolder.binding.layoutTitle.txtTitle.text = spSection?.title ?: ""
                    adapter.setRipParams("spDetail", "newSp")
                    adapter.type = type
                    // toList gives the inner adapter a copy of the list; a null section or list
                    // skips setProducts, so the previous products stay.
                    spSection?.spList?.toList()?.let { list ->
                        adapter.setProducts(list)
                    }
                    // Inner "more" clicks reach the same openTypeList as the title; a product tap
                    // sends the new-section event only when the reported type is type_new.
                    adapter.setOnItemMoreListener(object : HorizontalSPsAdapter.ItemMoreListener {
                        override fun onMoreClick(type: String?) {
                            this@SpDetailItemAdapter.openTypeList(type)
                        }

                        override fun onProductClick(type: String?, id: String?, position: Int) {
                            if ("type_new" == type) {
                                this@SpDetailItemAdapter.sendTrackEvent(if (isFromCategory) "click-dm-sphome-category-new-spdetail" else "click-dm-hashtagdetail-new-spdetail")
                            }
                        }
                    })
                } else if (adapter is HorizontalSPsAdapter) {
                    // Types other than hot, same and seen (for example type_like or type_third)
                    // reach this branch without a setRipParams call.
                    when(type) {
                        "type_hot" -> adapter.setRipParams("spDetail", "hotSp")
                        "type_same" -> adapter.setRipParams("spDetail", "similarSp")
                        "type_seen" -> adapter.setRipParams("spDetail", "viewedSp")
                    }
                    adapter.type = type
                    // spList is handed over as is, whereas type_new passes a copy.
                    adapter.setProducts(spList)
                    adapter.setOnItemMoreListener(object : HorizontalSPsAdapter.ItemMoreListener {
                        override fun onMoreClick(type: String?) {
                            openTypeList(type)
                        }

                        override fun onProductClick(type: String?, id: String?, position: Int) {
                            // The event is chosen from the type the inner adapter reports; null or
                            // any other type sends nothing.
                            type?.let {
                                when (it) {
                                    "type_hot" -> this@SpDetailItemAdapter.sendTrackEvent("click-dm-spdetail-hot-spdetail")
                                    "type_seen" -> this@SpDetailItemAdapter.sendTrackEvent("click-dm-spdetail-viewed-spdetail")
                                    "type_same" -> this@SpDetailItemAdapter.sendTrackEvent("click-dm-spdetail-similarsp-spdetail")
                                }
                            }
                        }
                    })
                }
            }
        }
    }

    /**
     * The whole section is one item; the products live in the nested RecyclerView.
     */
    override fun getItemCount(): Int {
        return 1
    }

    /**
     * null and unmatched types do nothing. Each case sends its "-all" event before starting the
     * activity; only type_same adds spId, and type_subject opens MainActivity with index 1 instead
     * of a list screen.
     */
    private fun openTypeList(type: String?) {
        if (null !== type) {
            when(type) {
                "type_hot" -> {
                    sendTrackEvent("click-dm-spdetail-hot-all")
                    val intent = Intent(context, SPHotListActivity::class.java)
                    intent.putExtra("categoryId", "hot")
                    intent.putExtra("name", "Top榜")
                    context.startActivity(intent)
                }
                "type_new" -> {
                    sendTrackEvent("click-dm-spdetail-new-all")
                    val intent = Intent(context, SPTagActivity::class.java)
                    intent.putExtra("mCategoryId", "new")
                    intent.putExtra("name", "最新好货")
                    context.startActivity(intent)
                }
                "type_same" -> {
                    sendTrackEvent("click-dm-spdetail-similarsp-all")
                    val intent = Intent(context, SPTagActivity::class.java)
                    intent.putExtra("mCategoryId", "Same")
                    intent.putExtra("name", "相似同款")
                    intent.putExtra("spId", spId)
                    context.startActivity(intent)
                }
                "type_seen" -> {
                    sendTrackEvent("click-dm-spdetail-viewed-all")
                    val intent = Intent(context, SPTagActivity::class.java)
                    intent.putExtra("mCategoryId", "Seen")
                    intent.putExtra("name", "我看过的")
                    context.startActivity(intent)
                }
                "type_subject" -> {
                    sendTrackEvent("click-dm-spdetail-topic-all")
                    val intent = Intent(context, MainActivity::class.java)
                    intent.putExtra("index", 1)
                    context.startActivity(intent)
                }
            }
        }
    }

    /**
     * Every event here uses the same first and third arguments; only the second, the event name,
     * varies.
     */
    private fun sendTrackEvent(event: String) {
        AnalyticsTracker.trackEvent("dm-sp-click", event, "spdetail")
    }

}
