/*
 * Shows a topic tag's activity panel: title, expandable description, date range, a state badge
 * and, once prizes are awarded, a horizontal list of winners. The constructor inflates the layout,
 * puts a TopicPrizeSubAdapter into a horizontal RecyclerView with spacing at both ends, and leaves
 * the panel hidden. bind then shows or hides the whole panel depending on whether the
 * TagHeaderView carries an activity. bind can run again on the same view, so it resets the
 * description state and the winners section before filling them in.
 */
package com.draleren.expressnews.pribenex.compose.post.topicTag

import android.content.Context
import android.content.Intent
import android.graphics.Rect
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import ca.com.belvonor.android.R
import com.belvonor.android.databinding.LayoutTopicActivityDetailBinding
import topic.TagHeaderView
import com.alibaba.android.vlayout.layout.LinearLayoutHelper
import com.mb.library.utils.time.DateTimeUtil
import display.DensityUtils
import java.util.Calendar

class TopicTagActivityView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0
) : LinearLayout(context, attrs, defStyleAttr, defStyleRes) {

    private val binding: LayoutTopicActivityDetailBinding
    private val adapter: TopicPrizeSubAdapter

    init {
        orientation = VERTICAL
        binding = LayoutTopicActivityDetailBinding.inflate(
            LayoutInflater.from(context), this, true
        )

        val layoutManager = LinearLayoutManager(context)
        layoutManager.orientation = LinearLayoutManager.HORIZONTAL
        binding.rvPrizeUsers.layoutManager = layoutManager

        adapter = TopicPrizeSubAdapter(context, LinearLayoutHelper())
        binding.rvPrizeUsers.adapter = adapter

        // Adds 9dp only at the outer ends of the row: position 0 gets left padding and the last
        // position gets right padding. With a single item the first branch matches, so that item
        // gets left padding only.
        binding.rvPrizeUsers.addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                val pos = parent.getChildAdapterPosition(view)
                when {
                    pos == 0 -> outRect.left = DensityUtils.dpToPx(9f)
                    pos >= adapter.itemCount - 1 -> outRect.right = DensityUtils.dpToPx(9f)
                }
            }
        })

        // The panel stays hidden until bind finds an activity.
        binding.root.visibility = View.GONE
    }

    /**
     * Both ends show only month/day when they fall in the current calendar year. If either end is
     * in another year, both ends carry the full year, so the range never mixes the two formats.
     */
    private fun formatDateRange(beginTime: Long, endTime: Long): String {
        val calendar = Calendar.getInstance()
        calendar.timeInMillis = System.currentTimeMillis()
        val currentYear = calendar.get(Calendar.YEAR)
        calendar.timeInMillis = beginTime
        val beginYear = calendar.get(Calendar.YEAR)
        calendar.timeInMillis = endTime
        val endYear = calendar.get(Calendar.YEAR)

        return if (currentYear == beginYear && currentYear == endYear) {
            String.format("%s - %s", DateTimeUtil.fromatTime(beginTime, "MM/dd"), DateTimeUtil.fromatTime(endTime, "MM/dd"))
        } else {
            String.format("%s - %s", DateTimeUtil.fromatTime(beginTime, "yyyy/MM/dd"), DateTimeUtil.fromatTime(endTime, "yyyy/MM/dd"))
        }
    }

    fun bind(tagId: Int, topicTag: TagHeaderView) {
        binding.root.visibility = if (topicTag.activity != null) View.VISIBLE else View.GONE
        // Everything below runs only when there is an activity. resetState clears the expanded
        // state left by an earlier bind before the new text is set.
        topicTag.activity?.let { activity ->
            binding.tvDescription.resetState()
            binding.tvDescription.text = activity.description
            binding.tvDescription.setOnExpandedClickListener { isExpanded ->
                binding.ivExpandArrow.setImageResource(
                    if (isExpanded) R.drawable.svg_ic_arrow_drop_down
                    else R.drawable.svg_ic_arrow_drop_up
                )
                // The arrow's visibility is checked again on every expand toggle. It shows only
                // while the description's lineEndIndex is not -1.
                binding.ivExpandArrow.visibility = if (-1 != binding.tvDescription.lineEndIndex) View.VISIBLE else View.GONE
            }
            binding.tvActivityTime.text = String.format("活动时间：%s", formatDateRange(activity.beginTime, activity.endTime))
            binding.tvTitle.text = activity.title

            // This is reset on every bind, so the winners section can appear only through the
            // "prize" branch below.
            binding.layoutPrizeUsers.visibility = View.GONE
            binding.prizeTag.visibility = if (topicTag.isHasPrize) View.VISIBLE else View.GONE

            // A null or unmatched state leaves the badge with whatever text and background it had
            // before.
            activity.state?.let { state ->
                when (state) {
                    "running" -> {
                        binding.tvState.text = "进行中"
                        binding.tvState.setBackgroundResource(R.drawable.bg_radius_50e3c2)
                    }
                    "to_be_running" -> {
                        binding.tvState.text = "即将开始"
                        binding.tvState.setBackgroundResource(R.drawable.bg_radius_50e3c2)
                    }
                    "prize" -> {
                        binding.tvState.text = "已颁奖"
                        binding.tvState.setBackgroundResource(R.drawable.bg_radius_c0c0c0)
                        // Winners are shown only when the list is non-empty; otherwise the section
                        // stays hidden from the reset above.
                        if (!topicTag.prizeUsers.isNullOrEmpty()) {
                            binding.layoutPrizeUsers.visibility = View.VISIBLE
                            adapter.setData(topicTag.prizeUsers)
                            binding.tvMorePrizeUsers.setOnClickListener {
                                val intent = Intent(context, PrizeListActivity::class.java)
                                intent.putExtra("tagid", tagId)
                                context.startActivity(intent)
                            }
                            // The "more" link shows only when the total count exceeds the listed
                            // winners. For example, a count of 12 with 5 listed shows it, while 5
                            // of 5 hides it.
                            binding.tvMorePrizeUsers.visibility = if (topicTag.prizeUserCount > topicTag.prizeUsers.size) {
                                View.VISIBLE
                            } else {
                                View.GONE
                            }
                        }
                    }
                    "over" -> {
                        binding.tvState.text = "已结束"
                        binding.tvState.setBackgroundResource(R.drawable.bg_radius_c0c0c0)
                    }
                }
            }
        }
    }
}
