/*
 * Top-level helpers, exposed to Java under the JvmName, for the app's user posts (PribeNex) and
 * shopping-guide articles. All draft flows share one path: showRecoveryDialog, openDealOrPost,
 * startEditDraft and startDraftForResult go through createEditIntent, which picks the editor from
 * the draft's content. Product-tag edits run from updateTipLink through updateTipLinkInTips into
 * copySingleProductFields, changing the post's objects in place. The rest formats text, spaces a
 * two-column staggered grid, decides edit and view rights from the author and stateCode, and keeps
 * adapter lists in step with event-bus messages. The only mutable shared state is the click
 * timestamp that isClickAllowed reads and writes.
 */
@file:JvmName("UgcUtils")

package com.mb.library.utils

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Rect
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.TextUtils
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.View
import androidx.annotation.ColorInt
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.mb.library.utils.device.DeviceInfo
import appinfo.PackageUtils
import ca.com.belvonor.android.R
import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.DealInfo2
import com.CalleTo.CalleTo.ProtocalProcess.Model.PribeNex.LabelLink
import com.CalleTo.CalleTo.ProtocalProcess.Model.PribeNex.PribeNex
import com.CalleTo.CalleTo.ProtocalProcess.Model.PribeNex.PribeNexLabel
import com.CalleTo.CalleTo.ProtocalProcess.Model.shoppingguide.GuideItem
import com.CalleTo.CalleTo.ProtocalProcess.Model.shoppingguide.ArticleDraft
import com.CalleTo.CalleTo.ProtocalProcess.Model.shoppingguide.ShoppingGuideItem
import com.mb.library.ui.widget.MultiButtonDialog
import com.draleren.expressnews.more.set.AppSettings
import com.draleren.expressnews.shoppingguide.editarticle.EditArticleActivity
import com.draleren.expressnews.user.UserSession
import display.DensityUtils
import entity.DraftEntity
import draftstore.DraftStorage
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.Disposable
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import postevent.MoonShowDeleteEvent
import postevent.MoonShowLikeEvent
import app.deeplink.DeepLinkRouter
import bus.EventBus
import settings.SettingsStore
import app.discover.SpItem
import textutil.TextFilter
import app.pribenex.PribeNexLike
import app.pribenex.PribeNexRequest
import java.util.regex.Pattern

/**
 * Epoch milliseconds of the last isClickAllowed call, shared by every caller in the process; it
 * starts at 0, so the first call passes.
 */
private var lastClickTime = 0L

// Matches inline tags such as #name[type:id]#
@JvmField
val TAG_PATTERN: Pattern = Pattern.compile("#([^#]+?)\\[(goods|movie|link|location|brand|user|sp|deal|topic|affiliate|post|article|coupon):([^\\]]+)\\]#")

// Matches http(s) URLs in text
private val URL_PATTERN = Pattern.compile("http(s?)://(?:[A-za-z0-9-]+\\.)+[A-za-z]{2,4}(:\\d+)?([?=&\\dA-Za-z.\\-/_%|+#!*:]+)")

fun startDraftForResult(
    fragment: Fragment,
    draftEntity: DraftEntity,
    requestCode: Int,
) {
    // Results return to the fragment rather than to its activity. A null fragment.context is still
    // passed on, and a draft that is neither a PribeNex nor a guide builds no intent, so nothing
    // starts.
    createEditIntent(fragment.context, draftEntity)?.let { fragment.startActivityForResult(it, requestCode) }
}

fun cleanText(text: String?): String {
    return if (text.isNullOrEmpty()) {
        ""
    } else {
        // Line breaks and '#' are stripped before the emoji filter runs, so the result cannot hold
        // the '#' delimiters that TAG_PATTERN looks for; for example, "a#b\nc" becomes "abc"
        // before filtering.
        TextFilter.filterEmoji(text.replace("[\r\n#]".toRegex(), ""))
    }
}

fun updateTipLink(context: Context, pribeNex: PribeNex?, tipLink: LabelLink?, updatePrice: Boolean): Boolean {
    var isUpdated = false
    // Only product tags of type "sp" are handled; any other type, or a null post or link, returns
    // false and changes nothing.
    if (pribeNex == null || tipLink == null || "sp" != tipLink.type) {
        return false
    }

    val links = pribeNex.links
    if (!links.isNullOrEmpty()) {
        // The lookup relies on LabelLink equality, so tipLink can be a separate object that only
        // compares equal to the stored entry. A miss skips the description update, but the image
        // tips are still checked below.
        val oldIndex = links.indexOf(tipLink)
        if (oldIndex >= 0) {
            val oldTip = links[oldIndex]
            if (updatePrice) {
                oldTip.extendInfo = tipLink.extendInfo
                oldTip.subType = tipLink.subType
            }

            // Update description tags
            val oldName = oldTip.name
            // The old inline tag has to be built from the name before that name is overwritten, or
            // the replace below would search for the new text and change nothing.
            val oldTag = context.getString(R.string.sp_tag_in_draft, oldName, oldTip.linkId)

            oldTip.name = tipLink.name
            // newName is read from contentTipName after name has taken the incoming value, so the
            // new tag reflects the edited link; the tag's id also switches to tipLink.linkId.
            val newName = oldTip.contentTipName
            val newTag = context.getString(R.string.sp_tag_in_draft, newName, tipLink.linkId)
            val newDescription = pribeNex.newDescription
            if (newDescription != null) {
                // Every occurrence of the old tag text in the description is replaced; a null
                // description stays null.
                pribeNex.newDescription = newDescription.replace(oldTag, newTag)
            }
            oldTip.name = oldTip.contentTipName

            // Copy fields
            val newData = tipLink.sourceData as SpItem
            // Both casts assume sourceData is an SpItem; any other type, or null, makes the cast
            // throw.
            val oldData = oldTip.sourceData as SpItem
            // The values are written into the existing SpItem, so anything else holding oldData
            // sees the update.
            copySingleProductFields(newData, oldData, updatePrice)

            isUpdated = true
        }
    }

    // Update images tips
    pribeNex.images?.forEach { image ->
        isUpdated = isUpdated or updateTipLinkInTips(image.tips, tipLink, updatePrice)
    }

    // True if the link list or any image tip changed. The images loop above uses the
    // non-short-circuit `or`, so every image's tips are visited even after an earlier match.
    return isUpdated
}

/**
 * Copies product display fields into oldData; the price number and code move only when updatePrice
 * is set, so titles and images can be refreshed while the stored price is left untouched.
 */
private fun copySingleProductFields(newData: SpItem, oldData: SpItem, updatePrice: Boolean) {
    oldData.imgUrl = newData.imgUrl
    oldData.imgUrls = newData.imgUrls
    oldData.isDmSp = newData.isDmSp
    oldData.storeName = newData.storeName
    oldData.titleCn = newData.titleCn
    oldData.titleEn = newData.titleEn
    oldData.convertedProductUrl = newData.convertedProductUrl
    oldData.spId = newData.spId
    if (updatePrice) {
        oldData.finalPriceNum = newData.finalPriceNum
        oldData.finalPriceCode = newData.finalPriceCode
    }
}

fun updateTipLinkInTips(pribeNexTips: List<PribeNexLabel>?, tipLink: LabelLink?, updatePrice: Boolean): Boolean {
    var isUpdated = false
    // Same "sp"-only rule as updateTipLink, but this touches only the image-tip list and never the
    // post description.
    if (pribeNexTips != null && tipLink != null && "sp" == tipLink.type) {
        pribeNexTips.forEach { tip ->
            if (tipLink == tip.labelLinkView) {
                // The loop does not stop at the first match, so every tip whose labelLinkView
                // equals tipLink gets the new name, link and product fields.
                val oldData = tip.labelLinkView
                oldData.name = tipLink.name
                oldData.link = tipLink.link
                if (updatePrice) {
                    oldData.subType = tipLink.subType
                    oldData.extendInfo = tipLink.extendInfo
                }

                val newData = tipLink.sourceData as SpItem
                copySingleProductFields(newData, oldData.sourceData as SpItem, updatePrice)
                isUpdated = true
            }
        }
    }
    return isUpdated
}

fun hasLoginInfo(context: Context?): Boolean {
    // Either a stored token or a device id counts. Because `||` short-circuits, the device id is
    // read only when the token is empty, and only that branch needs a non-null context; a null
    // context there throws.
    return !TextUtils.isEmpty(SettingsStore.getToken(context)) || !TextUtils.isEmpty(DeviceInfo.getDeviceId(context!!))
}

fun canEditPribeNex(pribeNex: PribeNex?): Boolean {
    if (pribeNex == null) return false

    val authorId = pribeNex.author?.id
    val myUserId = UserSession.getCachedId()
    val state = pribeNex.stateCode

    // For someone else's post, or one with no author id, editing needs stateCode 16 or more; the
    // author may edit in any state except 0 and 2. Example: the author's post in state 5 is
    // editable, while another user's post in state 5 is not.
    return if (TextUtils.isEmpty(authorId) || authorId != myUserId) {
        state >= 16
    } else {
        state != 2 && state != 0
    }
}

// Offers to resume the latest local draft; otherwise reports a negative click to the listener.
fun showRecoveryDialog(context: Context, contentType: String?, listener: DialogInterface.OnClickListener) {
    // A new scope on the main dispatcher is created per call and nothing here cancels it; the
    // drafts are read on the IO dispatcher, and the dialog is built back on the main thread.
    CoroutineScope(Dispatchers.Main).launch {
        val drafts = withContext(Dispatchers.IO) {
            DraftStorage.loadDrafts(context, contentType)
        }

        if (drafts?.isNotEmpty() == true) {
            object : MultiButtonDialog(context) {
                override fun onPrimaryAction() {
                    // Only the first stored draft is offered. Accepting opens it with request code
                    // -1 and does not call the listener.
                    startEditDraft(context, drafts[0], -1)
                }

                override fun onSecondaryAction() {
                    // Declining and having no drafts both report BUTTON_NEGATIVE with a null
                    // dialog, so callers handle the two cases the same way.
                    listener.onClick(null, DialogInterface.BUTTON_NEGATIVE)
                }
            }.apply {
                setMessageText("上次编辑的内容已保存至本地草稿，是否继续编辑?")
                setTitle("编辑器异常退出")
                setConfirmText("继续编辑")
                setCancelText("取消")
                show()
            }
        } else {
            listener.onClick(null, DialogInterface.BUTTON_NEGATIVE)
        }
    }
}

/**
 * Replaces each URL with a fixed six-character label that carries a click handler and a colour.
 * The default colour is read from the context; with a null context it would be 0, but that case
 * returns the content unchanged anyway. JvmOverloads gives Java a two-argument form that uses this
 * default.
 */
@JvmOverloads
fun linkifyWebLinks(context: Context?, content: CharSequence, @ColorInt linkColor: Int = context?.resources?.getColor(R.color.color_message_name) ?: 0): CharSequence {
    if (TextUtils.isEmpty(content) || context == null) return content

    val spannableStringBuilder = SpannableStringBuilder(content)
    val matcher = URL_PATTERN.matcher(spannableStringBuilder)
    val urlList = mutableListOf<String>()

    // All matches are collected first, because replacing text while the matcher runs would shift
    // its positions.
    while (matcher.find()) {
        urlList.add(matcher.group())
    }

    for (url in urlList) {
        val start = spannableStringBuilder.toString().indexOf(url)
        spannableStringBuilder.replace(start, start + url.length, "网页链接>>")
        // Searching from start lands the spans on the label just inserted, not on an earlier
        // label.
        val keyWordStart = spannableStringBuilder.toString().indexOf("网页链接>>", start)
        val span = object : ClickableSpan() {
            // Each span keeps its own URL. A deep-link route is tried first, and the web page
            // opens only when routing returns false.
            override fun onClick(widget: View) {
                if (!TextUtils.isEmpty(url)) {
                    if (!DeepLinkRouter.routeUrlWithTagFallback(context, url)) {
                        DeepLinkRouter.openWebPage("", url, context)
                    }
                }
            }

            // Keeps ClickableSpan's default drawing but turns off its underline.
            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.isUnderlineText = false
            }
        }
        // The end offset of 6 equals the label's length (four characters plus ">>"), so both spans
        // cover exactly the label.
        spannableStringBuilder.setSpan(span, keyWordStart, keyWordStart + 6, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        spannableStringBuilder.setSpan(ForegroundColorSpan(linkColor), keyWordStart, keyWordStart + 6, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    }
    return spannableStringBuilder
}

private fun createEditIntent(context: Context?, draftEntity: DraftEntity): Intent? {
    // The PribeNex check comes before dataType. Any other draft yields null, and startEditDraft
    // then does nothing.
    return if (draftEntity.dataObject is PribeNex) {
        // PribeNex drafts go to the post editor with the whole entity and its re-edit flag; guide
        // drafts open EditArticleActivity with articleFrom 1 and the entity under "article".
        val intent = DeepLinkRouter.buildPribeNexPostIntent(context)
        intent.putExtra("pribenex", draftEntity)
        intent.putExtra("isedit", draftEntity.isIsReedit)
        intent
    } else if ("guide" == draftEntity.dataType) {
        Intent(context, EditArticleActivity::class.java).apply {
            putExtra("articleFrom", 1)
            putExtra("article", draftEntity)
        }
    } else null
}

fun formatDescription(title: String?, desc: String?): String {
    val text: String?
    if (TextUtils.isEmpty(title)) {
        text = desc
    } else {
        text = title
    }
    // The title wins unless it is empty. Lines holding only whitespace are then removed along with
    // their line break: "a\n  \nb" becomes "a\nb", and a null title with a null desc gives "".
    return "%s".format(text?.replace("(?m)^\\s*\$(\\n|\\r\\n)".toRegex(), "") ?: "")
}

/**
 * Spacing for a two-column staggered grid. Odd span indexes (the right column) get 3dp left and
 * 6dp right, and even ones get 6dp left and 3dp right, so the gap between columns is 6dp. Header
 * and footer have no side insets, and bottomSpacing goes only under the last row.
 */
@JvmOverloads
fun createDefaultItemDecoration(hasHeader: Boolean = false, hasFooter: Boolean = false, bottomSpacing: Int = 0): RecyclerView.ItemDecoration {
    val firstRowCount = if (hasHeader) 3 else 2
    return object : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(rect: Rect, view: View, recyclerView: RecyclerView, state: RecyclerView.State) {
            // The cast requires a StaggeredGridLayoutManager; with any other layout manager it
            // throws.
            val layoutParams = view.layoutParams as StaggeredGridLayoutManager.LayoutParams
            if ((layoutParams.spanIndex and 1) != 0) {
                rect.left = DensityUtils.dpToPx(3f)
                rect.right = DensityUtils.dpToPx(6f)
            } else {
                rect.right = DensityUtils.dpToPx(3f)
                val left = 6
                rect.left = DensityUtils.dpToPx(left.toFloat())
            }

            val pos = recyclerView.getChildAdapterPosition(view)
            val adapter = recyclerView.adapter
            if (adapter != null) {
                val total = adapter.itemCount
                // Position 0 counts as the header only when hasHeader is set, and the last
                // position counts as the footer only when hasFooter is set. With no adapter, only
                // the side insets are applied.
                val isHeader = pos == 0 && hasHeader
                val lastIndex = total - 1
                val isFooter = pos == lastIndex && hasFooter

                if (!isHeader && !isFooter) {
                    if (pos >= firstRowCount) {
                        rect.top = DensityUtils.dpToPx(6f)
                    } else {
                        rect.top = DensityUtils.dpToPx(6f)
                    }
                } else {
                    // Header and footer span the full width
                    rect.left = 0
                    rect.right = 0
                }

                // With a footer, only the footer gets bottomSpacing. Without a header, pos/2 ==
                // lastIndex/2 picks the last row: 5 items match only position 4, and 6 items match
                // 4 and 5. With a header at 0, (pos+1)/2 == total/2 does the same: 7 items match
                // positions 5 and 6.
                if (isFooter || !hasFooter && (hasHeader && (pos + 1) / 2 == total / 2 || !hasHeader && pos / 2 == lastIndex / 2)) {
                    rect.bottom = bottomSpacing
                }
            }
        }
    }
}

fun toShoppingGuideModel(pribeNex: PribeNex): ShoppingGuideItem {
    // Fields are assigned from the post; image is carried over only when the post already is a
    // ShoppingGuideItem.
    return ShoppingGuideItem().apply {
        author = pribeNex.author
        title = pribeNex.title
        var desc = pribeNex.description
        // The description is cut to its first 300 characters; null or empty text passes through
        // unchanged.
        if (!TextUtils.isEmpty(desc) && desc!!.length > 300) {
            desc = desc.substring(0, 300)
        }
        description = desc
        contentType = pribeNex.contentType
        images = pribeNex.images
        share = pribeNex.share
        url = pribeNex.url
        (pribeNex as? ShoppingGuideItem)?.let { image = it.image }
    }
}

fun updateGuideContent(articleDraft: ArticleDraft?, content: String, type: Int, isInsert: Boolean, currentIndex: Int) {
    if (articleDraft == null) return

    val items = articleDraft.items
    // Types 0 to 2 choose the item type for an insert or an edit. Types 3 and 4 never insert; they
    // only overwrite the content at currentIndex - 1 and need non-null items. Any other type does
    // nothing.
    val typeString = when (type) {
        0 -> "text"
        1 -> "title"
        2 -> "blockquote"
        3, 4 -> {
            items!![currentIndex - 1].content = content
            return
        }
        else -> return
    }

    if (isInsert) {
        val articleItem = GuideItem().apply {
            this.type = typeString
            this.content = content
        }

        if (items == null) {
            articleDraft.items = arrayListOf(articleItem)
        } else {
            // Edits address currentIndex - 1, while inserts go at currentIndex, just after that
            // item. Larger values are clamped, so the item is appended; with size 3 and
            // currentIndex 5 it lands at index 3.
            items.add(minOf(items.size, currentIndex), articleItem)
        }
    } else {
        // Editing with empty content deletes the item instead. Both branches need an existing
        // items list.
        if (TextUtils.isEmpty(content)) {
            items!!.removeAt(currentIndex - 1)
        } else {
            items!![currentIndex - 1].content = content
        }
    }
}

fun isClickAllowed(): Boolean {
    val currentTime = System.currentTimeMillis()
    // Calls less than 1500 ms apart are rejected. The timestamp is updated on rejected calls too,
    // so taps that keep coming under 1500 ms apart stay rejected until a pause of at least that
    // length.
    if (currentTime - lastClickTime < 1500L) {
        lastClickTime = currentTime
        return false
    }
    lastClickTime = currentTime
    return true
}

fun openDealOrPost(context: Context, dealInfo: DealInfo2?) {
    when {
        dealInfo == null -> DeepLinkRouter.openNewPostCompose(context)
        else -> {
            // A saved post draft for this deal, looked up on the calling thread, takes priority
            // over a fresh composer and reopens with request code -1.
            val draft = DraftStorage.findDraft(context, dealInfo.dealId, 1, "post")
            if (draft != null) {
                startEditDraft(context, draft, -1)
            } else {
                val bundle = Bundle().apply {
                    // Without a draft, the deal travels serialized under "extra_deal".
                    putSerializable("extra_deal", dealInfo)
                }
                DeepLinkRouter.openNewPostComposeWithBundle(context, bundle)
            }
        }
    }
}

@JvmOverloads
fun observePribeNexEvents(
    observeEventId: Int,
    pribeNexList: List<PribeNex>,
    adapter: RecyclerView.Adapter<*>,
    pageType: String?,
    notifyAll: Boolean = false
): Disposable {
    // Bus events are delivered on the main thread, and other event types fall through the when
    // untouched. The subscription lasts until the returned Disposable is disposed; an exception in
    // the handler goes to the error callback, which prints it, and the subscription then ends.
    return EventBus.getInstance().toObservable().observeOn(AndroidSchedulers.mainThread()).subscribe(
        {
            var position: Int
            when (it) {
                is PribeNexLike, is MoonShowLikeEvent -> {
                    val pribeNex: PribeNex
                    val eventId: Int
                    if (it is PribeNexLike) {
                        eventId = it.eventId
                        pribeNex = it.toPribeNex()
                    } else {
                        val likeEvent = it as MoonShowLikeEvent
                        eventId = likeEvent.eventId
                        pribeNex = likeEvent.pribeNex
                    }
                    // Events tagged with observeEventId are ignored, so a screen that has already
                    // applied a change can use that id to skip the echo.
                    if (eventId == observeEventId) {
                        return@subscribe
                    }
                    // Matching uses PribeNex equality, so the event's object need not be the same
                    // instance as the one in the list.
                    val newPosition = pribeNexList.indexOf(pribeNex)
                    if (newPosition < 0) {
                        return@subscribe
                    }
                    // On the "mypostlikelist" page an unlike removes the item. Everywhere else,
                    // and for likes, only isLike and likeNum are copied onto the listed item.
                    if (!("mypostlikelist" != pageType || pribeNex.isLike)) {
                        // The list itself is changed only when it is mutable at runtime.
                        if (pribeNexList is MutableList<PribeNex>) {
                            pribeNexList.removeAt(newPosition)
                        } else if (pribeNexList is ArrayList<*>) {
                            pribeNexList.removeAt(newPosition)
                        }
                        if (notifyAll) {
                            adapter.notifyDataSetChanged()
                        } else {
                            adapter.notifyItemRemoved(newPosition)
                        }
                    } else {
                        val targetPribeNex = pribeNexList[newPosition]
                        targetPribeNex.isLike = pribeNex.isLike
                        targetPribeNex.likeNum = pribeNex.likeNum
                        if (notifyAll) {
                            adapter.notifyDataSetChanged()
                        } else {
                            adapter.notifyItemChanged(newPosition)
                        }
                    }
                }
                is PribeNexRequest, is MoonShowDeleteEvent -> {
                    val pribeNex = if (it is PribeNexRequest) {
                        it.pribeNex
                    } else {
                        (it as MoonShowDeleteEvent).pribeNex
                    }
                    // Delete events remove the matching post whatever the pageType or event id.
                    position = pribeNexList.indexOf(pribeNex)
                    if (position < 0) {
                        return@subscribe
                    }
                    if (pribeNexList is MutableList<PribeNex>) {
                        pribeNexList.removeAt(position)
                    } else if (pribeNexList is ArrayList<*>) {
                        pribeNexList.removeAt(position)
                    }
                    if (notifyAll) {
                        adapter.notifyDataSetChanged()
                    } else {
                        adapter.notifyItemRemoved(position)
                    }
                }
            }
        }
    ) { it.printStackTrace() }
}

// A search entry is always enabled in the main app package; otherwise the user setting decides.
@JvmOverloads
fun isPostPositionEnabled(context: Context?, isSearch: Boolean = false): Boolean {
    val appPackageName = PackageUtils.getPackageName(context)
    return if (isSearch && "com.belvonor.android" == appPackageName) {
        true
    } else {
        AppSettings.isPostShowPostYourPosition(context)
    }
}

fun startEditDraft(context: Context, draftEntity: DraftEntity, requestCode: Int) {
    // A negative requestCode, as the callers here pass, means no activity result is delivered.
    // Starting from a context that is not an Activity needs FLAG_ACTIVITY_NEW_TASK.
    createEditIntent(context, draftEntity)?.also { intent ->
        if (context is Activity) {
            context.startActivityForResult(intent, requestCode)
        } else {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }
}

/**
 * Whether the viewer may see the content: always its author's own (unless null); anyone else's
 * only once published (stateCode 16 and up).
 */
fun isAvailable(pribeNex: PribeNex?): Boolean {
    if (pribeNex == null) return false
    val authorId = pribeNex.author?.id
    // An empty author id never counts as the viewer's own content, even if the cached id is empty
    // too.
    if (!TextUtils.isEmpty(authorId) && authorId == UserSession.getCachedId()) {
        return true
    }
    return pribeNex.stateCode >= 16
}
