/*
 * Builds the heading row of search-correction results, choosing its wording by a code carried in
 * the item. The item's second value is a pair of that code and a keyword. Codes 101 and 102 show
 * plain text, while 103 and 104 go through bindTitle, which wraps the keyword in a bold clickable
 * span. A click calls whatever listener is set on the provider at that moment, so the listener can
 * be set before or after rows bind.
 */
package app.dalsatia

import android.annotation.SuppressLint
import android.graphics.Color
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import app.dalsatia.listener.TitleClickListener
import ca.com.belvonor.android.R
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.provider.BaseItemProvider
import com.belvonor.android.databinding.ItemSearchErrorCorrectionTitleViewBinding
import com.draleren.expressnews.kotlin.business.databinding.DataBindingViewHolder
import com.draleren.expressnews.kotlin.utils.viewDpToPx

class SearchErrorTitleProvider : BaseItemProvider<Any, BaseViewHolder>() {
    /**
     * Read when the keyword is clicked, not when the row binds; if it is null, clicks do nothing.
     */
    private var highLightListener : TitleClickListener? = null

    @SuppressLint("SetTextI18n")
    fun convert(helper: DataBindingViewHolder, item: Pair<Int, Pair<Int,String>>, position: Int) {
        (helper.binding as? ItemSearchErrorCorrectionTitleViewBinding)?.let {
            // Any code other than 101 to 104 sets nothing, so the title keeps its earlier text and
            // padding.
            when(item.second.first) {
                101 -> {
                    it.tvTitle.setPadding(it.root.viewDpToPx(15f),it.root.viewDpToPx(13f),it.root.viewDpToPx(15f),it.root.viewDpToPx(13f))
                    it.tvTitle.text = "没搜到结果，是不是想搜："
                }
                102 -> {
                    it.tvTitle.setPadding(it.root.viewDpToPx(15f),it.root.viewDpToPx(13f),it.root.viewDpToPx(15f),it.root.viewDpToPx(13f))
                    it.tvTitle.text = "结果较少，是不是想搜："
                }
                103 -> {
                    bindTitle(it, item,this,"没搜到结果，以下是 "," 的结果，也可以试试其他词：")
                }
                104 -> {
                    bindTitle(it, item,this,"没搜到结果，以下是 "," 的结果")
                }
            }
        }
    }

    // Shows the corrected keyword as a clickable, bold span between prefix and suffix
    private fun bindTitle(b: ItemSearchErrorCorrectionTitleViewBinding,item: Pair<Int, Pair<Int,String>>,provider: SearchErrorTitleProvider,prefix : String,suffix: String) {
        b.tvTitle.setPadding(b.root.viewDpToPx(15f),b.root.viewDpToPx(13f),b.root.viewDpToPx(15f),b.root.viewDpToPx(13f))
        // Without LinkMovementMethod, taps would not reach the span's onClick. The transparent
        // highlight hides the press colour.
        b.tvTitle.movementMethod = LinkMovementMethod.getInstance()
        b.tvTitle.highlightColor = Color.TRANSPARENT
        val key = SpannableString(item.second.second)
        key.setSpan(object :ClickableSpan(){
            override fun onClick(widget: View) {
                provider.getHighLightListener()?.onTitleClick(item.second.second)
            }

            // Not calling super skips ClickableSpan's default link colour and underline, so the
            // keyword shows dark grey and bold instead.
            override fun updateDrawState(ds: TextPaint) {
                ds.color = Color.parseColor("#333333")
                ds.isFakeBoldText = true
            }

        },0,item.second.second.length,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        val res =  SpannableStringBuilder()
            .append(prefix)
            .append(key)
            .append(suffix)
        b.tvTitle.text = res
    }

    override fun convert(helper: BaseViewHolder, item: Any?, position: Int) {
        convert(helper as DataBindingViewHolder, item as Pair<Int,Pair<Int,String>>, position)
    }

    fun setMOnTitleHighLightClickListener(listener : TitleClickListener?) {
        highLightListener = listener
    }

    fun getHighLightListener() = highLightListener


    override fun layout(): Int = R.layout.item_search_error_correction_title_view

    override fun viewType(): Int = 10105

}
