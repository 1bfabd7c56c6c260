/*
 * Implements a bottom comment composer that collects text, @-mentions, custom emotions, up to four
 * images, a quick-comment phrase and an error-report choice, and can switch between a comment tab
 * and a second tab that each keep their own draft in one DealEditData. The host shows it with
 * showInput, reads drafts back with getCommentEditState, and must pass its onActivityResult calls
 * to handleActivityResult so picker, preview, login and @-search results come back here. Sending
 * compresses local images on a background runner and then calls the host's click listener on the
 * UI thread. Keyboard height comes from window insets on API 30 and above, or from a transparent
 * popup on older systems. It is posted on the event bus and used to size the emotion,
 * quick-comment and report panels. setFragment must run before show, showInput, clearInput or
 * getReportErrorId, because those paths dereference the fragment with !!.
 */
package com.draleren.expressnews.comment

import android.app.Activity
import android.content.ContentUris
import android.content.Context
import android.content.Intent
import android.database.DataSetObserver
import android.graphics.Rect
import android.graphics.Typeface
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.os.Bundle
import android.provider.MediaStore
import android.text.Editable
import android.text.InputFilter
import android.text.InputType
import android.text.TextUtils
import android.text.TextWatcher
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.WindowInsets
import android.view.WindowManager
import android.view.animation.Animation
import android.view.animation.DecelerateInterpolator
import android.view.animation.Transformation
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import storage.FileUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.belvonor.android.databinding.CommentInputLayoutV2Binding
import com.mb.library.app.App
import com.mb.library.ui.widget.CheckableImageButton
import com.mb.library.ui.widget.GuidePopup
import com.mb.library.ui.widget.draglist.DragGridView
import com.mb.library.utils.ScreenUtils
import com.draleren.expressnews.album.PhotoWallScanBigPreViewActivity
import com.draleren.expressnews.analytics.AnalyticsTracker
import com.draleren.expressnews.analytics.AnalyticsEvent
import com.draleren.expressnews.analytics.AnalyticsParams
import com.draleren.expressnews.comment.emotion.EmotionLayout
import com.draleren.expressnews.comment.fragment.BaseCommentFragment
import com.draleren.expressnews.dataengine.comment.model.CommentReportErrorInfoBean
import com.draleren.expressnews.dataengine.comment.model.CommentReportErrorResponse
import com.draleren.expressnews.dataengine.comment.model.QuickCommentInfoBean
import com.draleren.expressnews.dataengine.comment.model.QuickCommentResponse
import com.draleren.expressnews.dealdetail.DealEditData
import com.draleren.expressnews.dealdetail.DealCommentsFragment
import com.draleren.expressnews.dealdetail.DealDetailActivity
import com.draleren.expressnews.dealdetail.fragment.DealDetailBaseFragment
import com.draleren.expressnews.kotlin.utils.getBooleanPref
import com.draleren.expressnews.kotlin.utils.logDebug
import com.draleren.expressnews.kotlin.utils.showSoftInput2
import com.draleren.expressnews.kotlin.utils.putBooleanPref
import com.draleren.expressnews.pribenex.compose.post.atuser.ActivitySearchAtUser
import com.draleren.expressnews.pribenex.view.UgcEditText
import com.draleren.expressnews.more.set.AppSettings
import com.draleren.expressnews.user.LoginActivity
import com.draleren.expressnews.user.UserSession
import com.draleren.expressnews.utils.ToastUtils
import com.zhihu.matisse.internal.entity.Item
import http.DmHttpCallback
import commentapi.CommentApi
import commenttype.CommentTypes
import display.DensityUtils
import storage.RecentEmotionStore
import emotionkeyboard.EmotionKeyboard
import executor.AsyncTaskRunner
import featureflags.FeatureFlags
import guideevent.FeedbackGuideShownEvent
import net.bither.util.NativeUtil
import app.deeplink.DeepLinkRouter
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.Disposable
import keyboardevent.InputViewHiddenEvent
import keyboardevent.InputViewShownEvent
import keyboardevent.KeyboardStateEvent
import image.MediaSaver
import app.net.model.LinkItem
import app.net.model.UserLink
import bus.EventBus
import app.model.UserInfo
import app.model.UserProfile
import java.io.File
import java.util.ArrayList
import java.util.HashMap
import java.util.Timer
import java.util.TimerTask
import kotlin.math.abs
import kotlin.math.min

/**
 * The view is its own image-grid listener, so the adapter's add, delete and preview taps land in
 * onAddClick, onDeleteClick and onImageClick.
 */
class CommentInputView : LinearLayout, CommentImageAdapter.OnImageClickListener {

    private val mContext: Context

    private val mCommentApi: CommentApi

    private val mBinding: CommentInputLayoutV2Binding
    private val mInputMethodManager: InputMethodManager
    /**
     * Only created below API 30. On newer systems the window-insets listener reports the keyboard,
     * and this stays null.
     */
    private var mKeyboardHeightPopup: KeyboardHeightPopup? = null

    /**
     * The constructor assigns this only when the context is an Activity. Otherwise the host must
     * call initEmotionKeyboard before isPanelShown, resetPanels or showInput run, or the lateinit
     * access throws.
     */
    private lateinit var mEmotionKeyboard: EmotionKeyboard

    /**
     * Read by show() to decide whether the forward or bought checkbox becomes visible.
     */
    private var mShowOptions = false // 是否显示转发/已购选项
    private val mReplyTipsView: TextView

    private val mTopEmptyView: View
    private lateinit var mInputView: UgcEditText
    /**
     * The same list object is handed to the image adapter, so any change here becomes visible to
     * the grid after notifyDataSetChanged. It holds local file paths, or compressed paths after
     * compressAndSend.
     */
    private val mImageList = ArrayList<String>()
    private val mImageAdapter: CommentImageAdapter
    private val mImageGrid: DragGridView
    private var mTextWatcher: TextWatcher? = null
    private var mEditorActionListener: TextView.OnEditorActionListener? = null
    private var mViewClickListener: View.OnClickListener? = null
    private val mAtUserView: View
    private val mForwardCheckBox: CheckBox    //“转发”的单选框
    private val mBoughtCheckBox: CheckBox    //“已购”的单选框
    private var mIsLogin = false
    private val mResizeButton: CheckableImageButton
    private val mEmotionLayout: EmotionLayout
    private val mQuickCommentAdapter: BaseQuickAdapter<QuickCommentInfoBean, BaseViewHolder>
    private val mQuickCommentList: RecyclerView
    private val mReportErrorAdapter: BaseQuickAdapter<CommentReportErrorInfoBean, BaseViewHolder>
    private val mReportErrorList: RecyclerView
    private val mQuickCommentButton: ImageView
    private val mReportErrorButton: TextView
    /**
     * Remembers the chosen error type for each comment target. A null value marks an explicit
     * deselection, and getReportErrorId removes the entry when it is read.
     */
    private val mReportErrorMap = HashMap<String, CommentReportErrorInfoBean?>() //<评论对象id, 错误类型>
    private var mAtUserEnabled = true // 是否允许 @好友
    private var mFragment: BaseCommentFragment<*>? = null

    /**
     * Timer that repeats single-character deletion while a delete button is held. A new one is
     * created for each long press.
     */
    private var mDeleteTimer: Timer? = null
    private var mType = "deal"

    private var mIsLongPressing = false
    private var mPressStartTime: Long = 0
    private val mQuickCommentGuide: GuidePopup

    /**
     * Posted from the Timer thread so that every deletion runs on the UI thread.
     */
    private val mDeleteRunnable = Runnable { doLongClickDelete() }
    /**
     * Draft store with one slot per tab in mEditStateList: index 0 is the comment tab and index 1
     * is the second tab. mCurrentStateIndex selects the live slot, and the code reads slots 0 and
     * 1 directly.
     */
    private val mEditState = DealEditData() //用于保存和更新编辑状态信息

    /**
     * Both tab-area heights start at 0, which means not measured yet. getEditRelatedHeight fills
     * each one once and then keeps it.
     */
    private var mFeedbackExtraHeight = 0 // 第二个 Tab 附加输入区域高度
    private var mCommentToolsHeight = 0 // 评论 Tab 工具区域高度
    private var mFeedbackTabEnabled = false
    private var mIsExpanded = false
    private var mFeedbackGuideShown = false // 是否展示过第二个 Tab 的引导

    /**
     * Last measured image-grid height, reused to resize the expanded input when the grid appears
     * or disappears.
     */
    private var mImageGridHeight = 0

    private var mBusDisposable: Disposable? = null
    /**
     * When true, showInput only raises the keyboard and leaves the current layout and draft
     * untouched.
     */
    var mPaused = false // 是否有暂停操作的标识
    private var mKeyboardShown = false // 软键盘是否显示
    private var mShowQuickComment = false // 是否展示快捷评论按钮
    private var mKeyboardHeight = 0

    constructor(context: Context) : this(context, null, 0)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    /**
     * Builds the whole composer once: it inflates the binding into this view, wires the image
     * grid, send and add buttons, @ button, emotion, quick-comment and report lists, delete
     * buttons and tabs, and then starts keyboard tracking.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        mContext = context
        mCommentApi = CommentApi()
        orientation = VERTICAL
        val inflate = CommentInputLayoutV2Binding.inflate(LayoutInflater.from(context), this, true)
        mBinding = inflate
        mInputMethodManager = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        mReplyTipsView = mBinding.textReplyTips
        // In a full-screen window the content area is sized to screen height minus status bar
        // height, so it fills the visible area.
        if (isFullScreen()) { // 底部输入布局内容高度适配
            mBinding.layoutContent.layoutParams.height = ScreenUtils.getScreenHeight(getContext()) - ScreenUtils.getStatusBarHeight(getContext())
        }
        mTopEmptyView = mBinding.inputTopEmpty //键盘开启状态下输入区上部的空白View
        mTopEmptyView.setOnClickListener { v ->
            mViewClickListener?.onClick(v)
        }
        val gridView = mBinding.gridImages
        mImageAdapter = CommentImageAdapter(context, 0, 4, mImageList).apply {
            registerDataSetObserver(object : DataSetObserver() {
                override fun onChanged() {
                    super.onChanged()
                    // Any change to the image data re-evaluates the send button, because images
                    // alone are enough to send.
                    updateSendButton(mInputView.text)
                }
            })
            setOnImageClickListener(this@CommentInputView)
            setImages(mImageList)
        }
        gridView.adapter = mImageAdapter
        gridView.selector = ColorDrawable(0)
        // Integer division of the usable width by a 60dp cell. For example, a 1080px screen at
        // density 3 gives (1080 − 222) / 180 = 4 columns.
        val columns = (App.screenWidth - DensityUtils.dp2px(74f)) / DensityUtils.dp2px(60f)//按屏幕宽度计算列数
        gridView.numColumns = columns
        gridView.visibility = View.GONE
        mImageGrid = gridView
        mBinding.btnSend.setOnClickListener { v -> //发送
            compressAndSend(mImageList, v)
        }
        mBinding.btnAddImage.setOnClickListener {//选择图片的点击事件
            onAddClick()
        }
        initInputView()
        val atUser: View = mBinding.atUser
        atUser.setOnClickListener { //@好友
            // The five-mention limit is checked before login, so a logged-out user at the limit
            // only sees the toast.
            if (mInputView.matchAtUserCount >= 5) {
                ToastUtils.showToast("最多仅允许@5个好友哦~")
            } else if (!mIsLogin) {
                startLogin(false)
            } else {
                startSearchAtUser(false)
            }
        }
        mAtUserView = atUser
        mForwardCheckBox = mBinding.commentForward
        mBoughtCheckBox = mBinding.commentBought
        mIsLogin = UserSession.isLoggedIn()
        val resizeButton = mBinding.resizeEdit
        resizeButton.setOnClickListener {
            toggleExpand()
        }
        resizeButton.visibility = View.VISIBLE
        mResizeButton = resizeButton
        // 仅拦截点击
        mBinding.layoutInput.setOnClickListener { }
        mBinding.layoutChecks.setOnClickListener { }
        mBinding.layoutCommentTools.setOnClickListener { }
        val emotionLayout = mBinding.emotionLayout
        // A String item is a custom emotion, capped at 20 in the text and recorded as recently
        // used. Position −1 is the panel's delete key.
        emotionLayout.setOnItemClickListener { position, item ->
            if (item is String) {  //自定义表情
                if (mInputView.emotionCount >= 20) {
                    ToastUtils.showToast("最多仅允许添加20个自定义表情哦~")
                    return@setOnItemClickListener
                }
                mInputView.insertEmotionText(item)
                RecentEmotionStore.getInstance(context).add(item)
            } else if (position == -1) { // -1 是删除按钮
                deleteOneChar()
            }
        }
        mEmotionLayout = emotionLayout
        // 快捷评论 Recyclerview
        val quickRecyclerView = mBinding.rvQuickComment
        quickRecyclerView.layoutManager = LinearLayoutManager(context)
        val quickAdapter = object : BaseQuickAdapter<QuickCommentInfoBean, BaseViewHolder>(ca.com.belvonor.android.R.layout.item_quick_comment) {
            override fun convert(helper: BaseViewHolder, item: QuickCommentInfoBean?) {
                helper.setText(ca.com.belvonor.android.R.id.tv_content, item?.message)
            }
        }
        quickAdapter.setOnItemClickListener { _, _, i ->
            val quickCommentInfoBean = quickAdapter.data[i]
            mInputView.insertMatchText(quickCommentInfoBean.message, null)
            if (context is DealDetailActivity) {
                val info = AnalyticsEvent().apply {
                    objType = "dm"
                    contentType = "deal"
                    contentId = context.getDealId()
                }
                val srfrom = when (mFragment) {
                    is DealDetailBaseFragment -> "dealdetail"
                    is DealCommentsFragment -> "dealcomment"
                    else -> ""
                }
                AnalyticsTracker.trackEvent("dm-search-click", "click-dm-dealcomment-comment-quickask-questionlist", AnalyticsParams.of(srfrom), info)
            } else if (context is CommentsActivity) {
            }
        }
        mQuickCommentAdapter = quickAdapter
        quickRecyclerView.adapter = mQuickCommentAdapter
        mQuickCommentList = quickRecyclerView
        // 错误信息 Recyclerview
        val errorRecyclerview = mBinding.rvReportError
        errorRecyclerview.layoutManager = LinearLayoutManager(context)
        val errorAdapter = object : BaseQuickAdapter<CommentReportErrorInfoBean, BaseViewHolder>(ca.com.belvonor.android.R.layout.item_report_error) {
            override fun convert(helper: BaseViewHolder, item: CommentReportErrorInfoBean?) {
                helper.setText(ca.com.belvonor.android.R.id.tv_content, item?.detail)
                helper.itemView.isSelected = item?.isChecked == true
            }
        }
        // Keeps at most one error type checked. Tapping the checked item clears it and records
        // null for the current target. Tapping another item stores it, inserts its text, saves the
        // caret in the comment slot, and rechecks the list. For example, if item 2 was checked and
        // item 5 is tapped, clickIndex becomes 2, only 5 stays checked, and rows 5 and 2 are
        // refreshed.
        errorAdapter.setOnItemClickListener { _, _, i ->
            val list = errorAdapter.data
            val report = list[i]
            val checked = report.isChecked
            if (checked) {
                mReportErrorMap.put(mFragment!!.getCommentTargetId(), null)
                report.isChecked = false
                errorAdapter.notifyItemChanged(i)
            } else {
                mReportErrorMap.put(mFragment!!.getCommentTargetId(), report)
                mInputView.insertMatchText(report.detail, null)
                mEditState.mEditStateList[0].selection = mInputView.selectionStart
                var clickIndex = -1
                for (j in 0 until list.size) {
                    val info = list[j]
                    if (info.isChecked) {
                        clickIndex = j
                    }
                    info.isChecked = i == j
                }
                errorAdapter.notifyItemChanged(i)
                if (clickIndex != -1) {
                    errorAdapter.notifyItemChanged(clickIndex)
                }
            }
        }
        mReportErrorAdapter = errorAdapter
        errorRecyclerview.adapter = mReportErrorAdapter
        mReportErrorList = errorRecyclerview
        mQuickCommentButton = mBinding.quickComment
        mReportErrorButton = mBinding.tvReportError
        mBinding.btnDeleteQuick.setOnClickListener {
            deleteOneChar()
        }
        mBinding.btnDeleteReport.setOnClickListener {
            deleteOneChar()
        }
        // Shared by both delete buttons and the emotion panel's delete key. Returning false on
        // down and up lets the normal click still delete one character on a short tap. Once a move
        // event arrives 500ms or more after the press, deletion repeats every 100ms until up or
        // cancel.
        val touchListener = View.OnTouchListener { _, event ->
            var handled = false
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    //记录开始按下的时间
                    mPressStartTime = System.currentTimeMillis()
                    handled = false
                }
                MotionEvent.ACTION_MOVE -> {
                    //按下超过500ms视为长按快速删除
                    if (System.currentTimeMillis() - mPressStartTime >= 500 && !mIsLongPressing) {
                        mIsLongPressing = true
                        startLongClickDelete(100)
                    }
                    handled = true
                }
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                    if (mIsLongPressing) {
                        mIsLongPressing = false
                        stopLongClickDelete()
                    }
                    mPressStartTime = 0
                    handled = false
                }
                else -> handled = false
            }
            handled
        }
        mBinding.btnDeleteQuick.setOnTouchListener(touchListener)
        mBinding.btnDeleteReport.setOnTouchListener(touchListener)
        mEmotionLayout.setDelOnTouchListener(touchListener)
        mQuickCommentGuide = GuidePopup(context)
        // The emotion keyboard needs an Activity. Other hosts have to call initEmotionKeyboard
        // themselves.
        if (context is Activity) {
            initEmotionKeyboard(context)
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            // On API 30 and above the IME inset tells whether the keyboard is visible and how tall
            // it is. A hidden keyboard is reported as height 0.
            setOnApplyWindowInsetsListener { v, insets ->
                // 键盘弹出或收起
                if (insets.isVisible(WindowInsets.Type.ime())) {
                    onKeyboardChanged(false, insets.getInsets(WindowInsets.Type.ime()).bottom)
                } else {
                    onKeyboardChanged(true, 0)
                }
                v.onApplyWindowInsets(insets)
            }
        } else {
            // Before API 30 a zero-width popup measures how far the visible frame shrinks. A
            // positive height means shown and 0 means hidden.
            val popup = KeyboardHeightPopup(context, object : OnKeyboardHeightListener {
                override fun onHeightChanged(height: Int) {
                    if (height > 0) {
                        onKeyboardChanged(false, height)
                    } else {
                        onKeyboardChanged(true, 0)
                    }
                }
            })
            popup.showPopup()
            mKeyboardHeightPopup = popup
        }
        // The current tab's draft is saved before switching so that setEditText can reload it
        // later. The height is adjusted afterwards because the tabs' extra areas differ in size.
        mBinding.textReplyTips.setOnClickListener { //评论Tab
            saveEditStatus()
            onInputTabClicked(false)
            adjustHeightForTab()
        }
        mBinding.layoutFeedbackTab.setOnClickListener { //第二个Tab
            saveEditStatus()
            // The first tap confirms the guide in settings and posts an event, so other composers
            // listening on the bus hide their guide dot too.
            if (!mFeedbackGuideShown) {
                mFeedbackGuideShown = true
                AppSettings.confirmFeedbackTips()
                mBinding.ivFeedbackGuide.visibility = View.GONE
                EventBus.getInstance().post(FeedbackGuideShownEvent(mContext.hashCode()))
            }
            onInputTabClicked(true)
            adjustHeightForTab()
        }
        mBinding.layoutFeedbackContent.setOnClickListener { }
        mBinding.layoutFeedbackName.setOnClickListener { }
        // Focus in the second tab's fields disables the emotion button. Focus returning to the
        // main input enables it again.
        val focusChangeListener = View.OnFocusChangeListener { _, hasFocus ->
            if (hasFocus) {
                mBinding.btnEmotion.isEnabled = false
            }
        }
        mBinding.edtFeedbackName.onFocusChangeListener = focusChangeListener
        mBinding.edtFeedbackContent.onFocusChangeListener = focusChangeListener
        mFeedbackGuideShown = AppSettings.isFeedbackTipsConfirmed()
        mBinding.ivFeedbackGuide.visibility = if (mFeedbackGuideShown) View.GONE else View.VISIBLE
    }

    /**
     * Connects the main edit text to the send button, the editor action, mention triggers and IME
     * settings, and then stores it in mInputView.
     */
    private fun initInputView() {
        val input = mBinding.edtInput
        input.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
                updateSendButton(s)
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                // Only onTextChanged is forwarded to the single watcher set through
                // addTextWatcher.
                mTextWatcher?.onTextChanged(s, start, before, count)
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }
        })
        // A listener set by the host handles every action on its own. Otherwise IME send goes
        // through compression when images exist, or straight to the host click listener when there
        // is only text. Any other case returns false.
        input.setOnEditorActionListener { v, actionId, event ->
            val listener = mEditorActionListener
            if (listener != null) {
                return@setOnEditorActionListener listener.onEditorAction(v, actionId, event)
            }
            if (actionId == EditorInfo.IME_ACTION_SEND) {
                if (mImageList.isNotEmpty()) {
                    compressAndSend(mImageList, mBinding.btnSend)
                    return@setOnEditorActionListener true
                }
                if (!TextUtils.isEmpty(mInputView.editableText.toString())) {
                    mViewClickListener?.onClick(mBinding.btnSend)
                    return@setOnEditorActionListener true
                }
            }
            false
        }
        input.setContentChangeListener(object : UgcEditText.ContentChangeListener {
            // Typing either trigger while logged out opens login with the from-input code. Only
            // '@' with fewer than five mentions opens the user search. Its result later removes
            // the typed '@', because insertMatch writes its own.
            override fun onHashOrAtTyped(c: Char) {
                if (mAtUserEnabled) {
                    if (!mIsLogin) {
                        startLogin(true)
                        return
                    }
                    if (c == '@') {
                        if (mInputView.matchAtUserCount >= 5) {
                            return
                        }
                        startSearchAtUser(true)
                    }
                }
            }

            override fun onAtCountChanged(count: Int) {
                // Ignores the passed count and reads the live mention count, keeping the @ button
                // enabled below five.
                mAtUserView.isEnabled = mInputView.matchAtUserCount < 5
            }

            override fun onContentChanged(content: CharSequence) {
            }
        })
        input.setImeActionLabel("发送", EditorInfo.IME_ACTION_SEND)
        input.imeOptions = EditorInfo.IME_ACTION_SEND
        // Multi-line text with a send action, labelled through setImeActionLabel.
        input.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_MULTI_LINE
        input.setOnFocusChangeListener { _, hasFocus ->
            if (hasFocus) {
                mBinding.btnEmotion.isEnabled = true
            }
        }
        mInputView = input
    }

    // 文件已存在时在文件名后追加序号
    private fun compressImage(url: String?, imgName: String, maxWidth: Int): String? {
        var s = imgName
        var imgPath: String? = url
        try {
            var i = 0
            while (File(FileUtils.IMAGE_DIR + s).exists()) {
                i++
                s = s.substring(0, s.indexOf(".")) + i + s.substring(s.indexOf("."))
            }
            imgPath = NativeUtil.compressBitmap(url, s, FileUtils.IMAGE_DIR, maxWidth)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return imgPath
    }

    /**
     * Hides the grid when the list is empty and enables the add controls below four images. While
     * the input is expanded, hiding is deferred to the end of the animation, and the input height
     * is traded against the grid height.
     */
    private fun updateImageGridVisibility() { // 图片列表展示
        val visibility = mImageGrid.visibility
        val targetVisibility = if (mImageList.size <= 0) View.GONE else View.VISIBLE
        // The height is captured while the grid is still visible, because it reads 0 after it
        // becomes GONE.
        if (visibility == View.VISIBLE && mImageGridHeight <= 0) {
            mImageGridHeight = mImageGrid.height
        }
        if (targetVisibility == View.VISIBLE || !mIsExpanded) {
            mImageGrid.visibility = targetVisibility
        }
        val enabled = mImageList.size < 4
        mBinding.btnAddImage.isEnabled = enabled
        mBinding.ivAddImage.isEnabled = enabled
        mBinding.layoutAddImage.isEnabled = enabled
        mBinding.btnAddImage.visibility = View.VISIBLE
        // Expanded-mode resize runs in a posted block so the grid is measured after its visibility
        // change. If it still reads 0, a 72dp fallback is used once and then discarded.
        if (visibility != targetVisibility && mIsExpanded) {
            // 展开状态下图片列表显隐变化时，同步调整输入框高度
            mInputView.postDelayed({
                if (mImageGridHeight <= 0) {
                    mImageGridHeight = mImageGrid.height
                }
                val resetHeight = mImageGridHeight <= 0
                if (resetHeight) {
                    mImageGridHeight = DensityUtils.dp2px(72f)
                }
                val gridHeight = mImageGridHeight
                // Showing the grid shrinks the input at once by the grid height, for example 900px
                // to 684px for a 216px grid. Hiding animates the input back up while the grid
                // collapses to 0 over 240ms. At the end the grid becomes GONE and WRAP_CONTENT is
                // restored.
                val delta = if (targetVisibility == View.VISIBLE) -gridHeight else gridHeight
                val params = mInputView.layoutParams
                val height = mInputView.height
                if (targetVisibility == View.VISIBLE) {
                    params.height = height + delta
                    mInputView.requestLayout()
                    if (resetHeight) {
                        mImageGridHeight = 0
                    }
                } else {
                    clearAnimation()
                    val gridParams = mImageGrid.layoutParams
                    val animation: Animation = object : Animation() {
                        override fun applyTransformation(interpolatedTime: Float, t: Transformation?) {
                            params.height = height + (delta * interpolatedTime).toInt()
                            gridParams.height = (gridHeight * (1 - interpolatedTime)).toInt()
                            mInputView.requestLayout()
                            if (interpolatedTime >= 1f) {
                                mImageGrid.visibility = targetVisibility
                                gridParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
                                if (resetHeight) {
                                    mImageGridHeight = 0
                                }
                            }
                        }
                    }
                    animation.interpolator = DecelerateInterpolator()
                    animation.duration = 240
                    startAnimation(animation)
                }
            }, if (mImageGridHeight >= 0) 0L else 50L)
        }
    }

    /**
     * Visibility is updated before the adapter is notified, so the grid height is captured while
     * it is still visible.
     */
    private fun refreshImages() {
        updateImageGridVisibility()
        mImageAdapter.notifyDataSetChanged()
    }

    /**
     * Send is enabled when there is any text or the adapter holds at least one image.
     */
    private fun updateSendButton(editable: Editable?) {
        val enabled = (editable != null && editable.isNotEmpty()) ||
                (mImageAdapter.getImages() != null && mImageAdapter.getImages().size > 0)
        mBinding.btnSend.isEnabled = enabled
    }

    /**
     * Requests only the remaining slots, for example 3 when one image is attached. Going through
     * the fragment makes the result arrive in that fragment's onActivityResult.
     */
    override fun onAddClick() { // 最多可选4张图片
        if (mImageList.size == 4) {
            ToastUtils.showToast("一次最多添加4张图片")
            return
        }
        var selectMaxCount = 4
        if (mImageList.size > 0) {
            selectMaxCount = 4 - mImageList.size
        }
        val fragment = mFragment
        if (fragment == null) {
            DeepLinkRouter.openPhotoWallWithAction(mContext, selectMaxCount, "replyComment", REQUEST_CODE_PICK_IMAGE)
        } else {
            DeepLinkRouter.openPhotoWallFromFragment(fragment, selectMaxCount, "replyComment", REQUEST_CODE_PICK_IMAGE)
        }
    }

    override fun onDeleteClick(position: Int, obj: Any) {
        // Out-of-range positions are ignored.
        if (position < mImageList.size) {
            mImageList.removeAt(position)
            refreshImages()
        }
    }

    /**
     * Opens the preview with the current images resolved to media items. The result comes back as
     * REQUEST_CODE_PREVIEW.
     */
    override fun onImageClick(position: Int, obj: Any) { //图片详情
        val intent = Intent(mContext, PhotoWallScanBigPreViewActivity::class.java)
        val bundle = Bundle()
        bundle.putParcelableArrayList("state_selection", getImageItemList())
        bundle.putInt("state_collection_type", 1)
        intent.putExtra("extra_default_bundle", bundle)
        intent.putExtra("action_from", "replyComment")
        intent.putExtra("extra_result_original_enable", true)
        intent.putExtra("position", position)
        val fragment = mFragment
        if (fragment != null) {
            fragment.startActivityForResult(intent, REQUEST_CODE_PREVIEW)
        } else {
            (mContext as? Activity)?.startActivityForResult(intent, REQUEST_CODE_PREVIEW)
        }
    }

    /**
     * Looks up each path by its DATA column in external storage. A path with no row, such as a
     * fresh camera photo, is first added to the gallery and its new id is used. Every matching row
     * is added, and each cursor is closed before the next path.
     */
    private fun getImageItemList(): ArrayList<Item> {
        val selectedItems = ArrayList<Item>(mImageList.size)
        val cr = mContext.contentResolver
        for (i in mImageList.indices) {
            val path = mImageList[i]
            val selectionArgs = arrayOf(path)
            val selection = "(" + MediaStore.Files.FileColumns.DATA + "=?)"
            val query = cr.query(FILES_URI, FILE_PROJECTION, selection, selectionArgs, null)
            if (query == null || query.count == 0) { //拍照的图片
                val picUri = MediaSaver.addToGallery(path, mContext)
                if (picUri != null) {
                    val id = ContentUris.parseId(picUri)
                    selectedItems.add(Item(id))
                }
            } else {
                while (query.moveToNext()) {
                    val item = Item.valueOf(query)
                    selectedItems.add(item)
                }
            }
            query?.close()
        }
        return selectedItems
    }

    /**
     * Dispatches only a key-down DEL event, which removes the character before the cursor.
     */
    private fun deleteOneChar() { // 删除一个字符
        mInputView.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL))
    }

    /**
     * 处理从其他页面返回的结果
     */
    fun handleActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (REQUEST_CODE_AT_USER != requestCode && REQUEST_CODE_AT_USER_FROM_INPUT != requestCode) {
            if (resultCode == Activity.RESULT_OK) {
                when (requestCode) {
                    REQUEST_CODE_PREVIEW -> {//图片预览
                        if (data != null && data.hasExtra("datas")) {
                            val images = data.getStringArrayListExtra("datas")
                            if (images != null) {
                                this.mImageList.addAll(images.filterNotNull())
                            }
                            refreshImages()
                            restoreInput()
                        }
                    }
                    REQUEST_CODE_PICK_IMAGE -> {//选择的图片
                        val selectImages = data?.getStringArrayListExtra("imagepath")
                        if (selectImages != null && selectImages.size > 0) {
                            for (image in selectImages) {
                                if (this.mImageList.size < 4) {
                                    this.mImageList.add(image)
                                }
                            }
                        } else {
                            val image = data?.getStringExtra("imagepath")
                            if (!image.isNullOrEmpty() && this.mImageList.size < 4) {
                                this.mImageList.add(image!!)
                            }
                        }
                        refreshImages()
                        restoreInput()
                    }
                    REQUEST_CODE_LOGIN, REQUEST_CODE_LOGIN_FROM_INPUT -> {
                        mIsLogin = UserSession.isLoggedIn()
                        if (mIsLogin) {
                            startSearchAtUser(REQUEST_CODE_LOGIN_FROM_INPUT == requestCode)
                        }
                    }
                    REQUEST_CODE_REFRESH_LOGIN -> {
                        mIsLogin = UserSession.isLoggedIn()
                    }
                }
            }
            return
        }
        // The code is only removed for searches opened by typing. The @ button path never inserted
        // one.
        if (resultCode == Activity.RESULT_OK) {
            // When the search was opened by typing '@', that typed character is removed first,
            // because insertMatch writes its own '@'.
            if (REQUEST_CODE_AT_USER_FROM_INPUT == requestCode) {
                removeAtChar()
            }
            d1Select(data)
        }
        restoreInput()
    }

    /**
     * A missing intent or extra gives null, which insertAtUser ignores.
     */
    private fun d1Select(data: Intent?) {
        insertAtUser(data?.getSerializableExtra("extra_select_user") as UserProfile?)
    }

    private fun removeAtChar() { // 删除输入的 @
        deleteOneChar()
    }

    /*
     * 设置@好友
     */
    private fun insertAtUser(user: UserProfile?) {
        if (user != null) {
            val userInfo: LinkItem = UserLink()
            userInfo.linkId = user.id
            userInfo.name = user.name
            userInfo.type = "user"
            mInputView.insertMatch("@", userInfo)
            mAtUserView.isEnabled = mInputView.matchAtUserCount < 5
        }
    }

    /**
     * Registers a reply target as a mention without inserting any text. A user whose name matches
     * an existing UserLink is skipped.
     */
    fun addMention(user: UserInfo?) {
        if (user == null) {
            return
        }
        val matchDataList = mInputView.matchDataList
        for (matchData in matchDataList) {
            if (matchData is UserLink && TextUtils.equals(matchData.name, user.name)) {
                return
            }
        }
        val atUser = UserLink.fromUser(user)
        atUser.setReply(true)
        matchDataList.add(atUser)
    }

    /**
     * Replaces any earlier watcher. Only one is held, and it receives onTextChanged only.
     */
    fun addTextWatcher(watcher: TextWatcher?) {
        mTextWatcher = watcher
    }

    fun isPanelHidden(): Boolean {
        return !isPanelShown()
    }

    /**
     * True while any of the emotion, quick-comment or report panels is open. Requires
     * mEmotionKeyboard to be initialized.
     */
    private fun isPanelShown(): Boolean {
        return mEmotionKeyboard.isEmotionPanelShown() ||
                mEmotionKeyboard.isQuickCommentPanelShown() ||
                mEmotionKeyboard.isReportErrorPanelShown()
    }

    private fun isDealType(): Boolean {
        return "deal" == mFragment?.getCommentType()
    }

    /**
     * Replaces the list contents without refreshing the grid or the adapter.
     */
    fun setImageList(imageList: ArrayList<String>) {
        this.mImageList.clear()
        this.mImageList.addAll(imageList)
    }

    /**
     * Show-image type relabels the add button. Both the @ button and the options follow the same
     * feature flag.
     */
    fun setType(type: String) {
        mType = type
        if (CommentTypes.SHOW_IMAGE == type) {
            mBinding.tvAddImage.text = "晒图"
        }
        setAtUserEnabled(FeatureFlags.AT_USER_ENABLED)
        setOptionVisible(FeatureFlags.AT_USER_ENABLED)
    }

    /**
     * Deal comments always fetch report-error types. Quick comments are fetched only when
     * mShowQuickComment is set.
     */
    fun setFragment(baseCommentFragment: BaseCommentFragment<*>?) {
        mFragment = baseCommentFragment
        if (isDealType()) {
            if (mShowQuickComment) {
                requestQuickComments()
            }
            requestReportErrors()
        }
    }

    fun setSuspended(pause: Boolean) {
        this.mPaused = pause
    }

    /**
     * 记录当前 Tab 下附加区域的高度
     */
    private fun getEditRelatedHeight() {
        if (mEditState.mCurrentStateIndex == 0) { // 评论tab
            if (mCommentToolsHeight <= 0) {
                mCommentToolsHeight = mBinding.layoutCommentTools.height
            }
        } else if (mFeedbackExtraHeight <= 0) {
            mFeedbackExtraHeight = mBinding.layoutFeedbackContent.height + mBinding.layoutFeedbackName.height
        }
    }

    /**
     * 切换 Tab 后，展开状态下按附加区域高度差调整输入框高度
     */
    private fun adjustHeightForTab() {
        getEditRelatedHeight()
        if (mIsExpanded) {
            runAfterLayout(mFeedbackExtraHeight == 0 || mCommentToolsHeight == 0) { measured ->
                if (measured) {
                    getEditRelatedHeight()
                }
                val params = mInputView.layoutParams as LinearLayout.LayoutParams
                val diff = mFeedbackExtraHeight - mCommentToolsHeight
                params.height += if (mEditState.mCurrentStateIndex == 1) -diff else diff
                mInputView.requestLayout()
                refreshImages()
            }
        } else {
            refreshImages()
        }
    }

    // The window of the activity hosting this view hides the status bar.
    private fun isFullScreen(): Boolean {
        val window = (mContext as? Activity)?.window ?: return false
        return window.attributes.flags and WindowManager.LayoutParams.FLAG_FULLSCREEN != 0
    }

    /**
     * The block receives whether it was deferred, so it knows a re-measure is needed.
     */
    private fun runAfterLayout(post: Boolean, block: (Boolean) -> Unit) {
        if (post) {
            post { block(post) }
        } else {
            block(post)
        }
    }

    /** Selects the input tab at position (0: comment, 1: the second tab), keeping each tab's draft. */
    fun selectPage(position: Int) {
        saveEditStatus()
        onInputTabClicked(position == 1)
        adjustHeightForTab()
    }

    fun setFeedbackTabEnabled(show: Boolean) {
        mFeedbackTabEnabled = show
    }

    /**
     * Checked boxes count only while they are visible.
     */
    private val bought: Boolean
        get() { return mBoughtCheckBox.visibility == View.VISIBLE && mBoughtCheckBox.isChecked }

    private val transpond: Boolean
        get() { return mForwardCheckBox.visibility == View.VISIBLE && mForwardCheckBox.isChecked }

    private val atUsers: List<UserLink> get() {
        return mInputView.matchUserList
    }

    /**
     * 获取输入框内容
     */
    fun getEditText(): String? {
        return mInputView.text?.toString()
    }

    fun getImageList(): ArrayList<String> {
        return mImageList
    }

    fun setViewOnClickListener(listener: View.OnClickListener?) {
        mViewClickListener = listener
    }

    fun setOnEditorActionListener(listener: TextView.OnEditorActionListener?) {
        mEditorActionListener = listener
    }

    /**
     * The popup exists only below API 30. This closes it if it is showing.
     */
    fun dismissKeyboardPopup() {
        mKeyboardHeightPopup?.run {
            if (isShowing) {
                dismiss()
            }
        }
    }

    fun setAtUserEnabled(bNeedUse: Boolean) {
        mAtUserView.visibility = if (bNeedUse) View.VISIBLE else View.GONE
        mAtUserEnabled = bNeedUse
    }

    fun setOptionVisible(show: Boolean) {
    }

    /**
     * clearFocus here makes the input unfocusable. The hidden event is posted only on an actual
     * visibility change, while the guide popup is always dismissed.
     */
    fun hide() {
        if (this.visibility != View.GONE) {
            clearFocus()
            this.visibility = View.GONE
            EventBus.getInstance().post(InputViewHiddenEvent(mContext.hashCode()))
        }
        mQuickCommentGuide.dismiss()
    }

    fun refreshLoginState() {
        mIsLogin = UserSession.isLoggedIn()
    }

    /**
     * 设置 Comment 编辑状态，即"写评论"
     * @param replyName 回复对象名字
     * @param editStatus 已保存的编辑状态
     * @param isFromH5 是否来自 H5
     */
    fun showInput(replyName: String?, editStatus: DealEditData?, isFromH5: Boolean) {
        var replyName0 = replyName
        if (!mPaused) {
            resetInputLayout()
            restoreEditState(editStatus)
            if (TextUtils.isEmpty(replyName0)) {
                if (isDealType() && mFeedbackTabEnabled) {
                    mBinding.textReplyTips.isEnabled = true
                    mBinding.layoutFeedbackTab.visibility = View.VISIBLE
                    // Passing true forces the tab to be applied even when it is already visible,
                    // which also reloads its text from the restored draft.
                    onInputTabClicked(editStatus != null && editStatus.mCurrentStateIndex == 1, true)
                } else {
                    val replyTips = mBinding.textReplyTips
                    replyTips.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13f)
                    replyTips.isEnabled = false
                    replyTips.setTypeface(Typeface.DEFAULT)
                    mInputView.hint = "听说爱评论的人会省更多"
                    mBinding.layoutFeedbackTab.visibility = View.GONE
                    setEditText(editStatus)
                }
                replyName0 = "写评论"
            } else {
                // 回复 编辑框
                val replyTips = mBinding.textReplyTips
                replyTips.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13f)
                replyTips.isEnabled = false
                replyTips.setTypeface(Typeface.DEFAULT)
                mInputView.hint = ""
                mBinding.layoutFeedbackTab.visibility = View.GONE
                setEditText(editStatus)
            }
            mReplyTipsView.text = replyName0
            // The H5 hint applies only in the comment tab and only when image adding is shown.
            if (isFromH5 && mBinding.layoutAddImage.visibility == View.VISIBLE && mEditState.mCurrentStateIndex == 0) {
                mInputView.hint = mContext.getString(ca.com.belvonor.android.R.string.hint_comment_show)
            }
            if (editStatus != null) {
                mForwardCheckBox.isChecked = editStatus.mTranspond
                mBoughtCheckBox.isChecked = editStatus.mBought
            } else {
                mForwardCheckBox.isChecked = false
                mBoughtCheckBox.isChecked = false
            }
            refreshImages()
            if (isPanelHidden()) {
                showKeyboard(!mKeyboardShown)
            }
        } else {
            showKeyboard(!mKeyboardShown)
        }
        if (TextUtils.equals(mType, "deal")) {
            AnalyticsTracker.trackPageView("CommentComposeView", AnalyticsEvent().apply {
                objType = "dm"
                contentType = "deal"
            })
        }
    }

    /**
     *  编辑评论输入框初始化
     */
    private fun setEditText(editStatus: DealEditData?) {
        mImageList.clear()
        if (editStatus != null) {
            val editStateInfo = editStatus.mEditStateList[editStatus.mCurrentStateIndex]
            mInputView.setText(editStateInfo.title)
            if (mInputView.text != null) {
                mInputView.post {
                    mInputView.setSelection(min(mInputView.length(), editStateInfo.selection))
                }
            }
            mInputView.setMatchUserList(editStateInfo.items)
            if (mBinding.layoutFeedbackTab.visibility == View.VISIBLE) {
                mBinding.edtFeedbackContent.setText(editStatus.mEditStateList[1].schemeType)
                mBinding.edtFeedbackName.setText(editStatus.mEditStateList[1].schemeValue)
            }
            editStateInfo.imageUrls?.let {
                this.mImageList.addAll(it.filterNotNull())
            }
        } else { // 无编辑状态，字段清空
            mInputView.setText(null as CharSequence?)
            mInputView.setMatchUserList(null)
            if (mBinding.layoutFeedbackTab.visibility == View.VISIBLE) {
                mBinding.edtFeedbackContent.setText(null as CharSequence?)
                mBinding.edtFeedbackName.setText(UserSession.getCachedNickname())
            }
        }
        mImageAdapter.notifyDataSetChanged()
    }

    /**
     * Writes the live input into the current slot: text, caret, mentions and a copy of the images.
     * Checkboxes are saved only from the comment tab. The second tab also saves its content field
     * as schemeType and its name field as schemeValue.
     */
    private fun saveEditStatus() {
        if (mEditState.mCurrentStateIndex == 0) {
            mEditState.mTranspond = transpond
            mEditState.mBought = bought
        }
        val editStateInfo = mEditState.mEditStateList[mEditState.mCurrentStateIndex]
        editStateInfo.items = atUsers.toMutableList()
        editStateInfo.title = getEditText()
        editStateInfo.selection = mInputView.selectionStart
        editStateInfo.imageUrls = ArrayList(mImageList)
        if (mEditState.mCurrentStateIndex == 1) {
            editStateInfo.schemeType = mBinding.edtFeedbackContent.text?.toString()
            editStateInfo.schemeValue = mBinding.edtFeedbackName.text?.toString()
        }
    }

    /**
     * A null argument resets both slots and pre-fills the name. Otherwise the fields are copied by
     * reference, so lists stay shared with the given state until getCommentEditState copies them.
     */
    private fun restoreEditState(editStatus: DealEditData?) {
        if (editStatus == null) {
            mEditState.mTranspond = false
            mEditState.mBought = false
            mEditState.mCurrentStateIndex = 0
            for (info in mEditState.mEditStateList) {
                info.title = null
                info.imageUrls = null
                info.items = null
            }
            mEditState.mEditStateList[1].schemeValue = UserSession.getCachedNickname()
        } else {
            mEditState.mTranspond = editStatus.mTranspond
            mEditState.mBought = editStatus.mBought
            mEditState.mCurrentStateIndex = editStatus.mCurrentStateIndex
            for (i in mEditState.mEditStateList.indices) {
                val info = mEditState.mEditStateList[i]
                val saved = editStatus.mEditStateList[i]
                info.title = saved.title
                info.imageUrls = saved.imageUrls
                info.items = saved.items
                info.schemeValue = saved.schemeValue
                info.schemeType = saved.schemeType
                info.selection = saved.selection
            }
        }
    }

    /**
     * Saves the live input first, then builds a new state whose lists are copied, so the host's
     * snapshot does not alias this view's lists. Slots are matched by index.
     */
    fun getCommentEditState(): DealEditData {
        val state = DealEditData()
        saveEditStatus()
        state.mTranspond = mEditState.mTranspond
        state.mBought = mEditState.mBought
        state.mCurrentStateIndex = mEditState.mCurrentStateIndex
        for (i in state.mEditStateList.indices) {
            val currentStatus = state.mEditStateList[i]
            val saveStatus = mEditState.mEditStateList[i]
            currentStatus.selection = saveStatus.selection
            currentStatus.imageUrls = saveStatus.imageUrls?.run {
                ArrayList(this)
            }
            currentStatus.title = saveStatus.title
            currentStatus.items = saveStatus.items?.run {
                ArrayList(this)
            }
            currentStatus.schemeType = saveStatus.schemeType
            currentStatus.schemeValue = saveStatus.schemeValue
        }
        return state
    }

    /**
     * Also resets layout, tabs and panels through resetInputLayout.
     */
    fun clearInput() {
        mImageList.clear()
        refreshImages()
        mInputView.text?.clear()
        mInputView.clearFocus()
        resetInputLayout()
    }

    fun getFragment(): Fragment? {
        return mFragment
    }

    /**
     * Launched through the fragment when there is one, so the result returns to it. The from-input
     * code tells handleActivityResult to open the search for a typed '@'.
     */
    private fun startLogin(fromInput: Boolean) {
        val intent = Intent(mContext, LoginActivity::class.java)
        val requestCode = if (fromInput) REQUEST_CODE_LOGIN_FROM_INPUT else REQUEST_CODE_LOGIN
        val fragment = mFragment
        if (fragment != null) {
            fragment.startActivityForResult(intent, requestCode)
        } else {
            (mContext as? Activity)?.startActivityForResult(intent, requestCode)
        }
    }

    private fun startSearchAtUser(fromInput: Boolean) {
        val intent = Intent(mContext, ActivitySearchAtUser::class.java)
        val requestCode = if (fromInput) REQUEST_CODE_AT_USER_FROM_INPUT else REQUEST_CODE_AT_USER
        val fragment = mFragment
        if (fragment != null) {
            fragment.startActivityForResult(intent, requestCode)
        } else {
            (mContext as? Activity)?.startActivityForResult(intent, requestCode)
        }
    }

    /**
     * The response is used only when its tag matches. Failure sets the button INVISIBLE rather
     * than GONE, so it keeps its place in the layout.
     */
    private fun requestQuickComments() {
        mCommentApi.requestQuickComments("Request_Code_Quick_Comments", object : DmHttpCallback {
            override fun onResult(obj: Any?, extra: Any?) {
                logDebug("deal details: get quick comment data is success. data = $obj")
                if ("Request_Code_Quick_Comments" == extra && obj is QuickCommentResponse) {
                    if (obj.isSuccess && obj.data != null) {
                        mQuickCommentAdapter.setNewData(obj.data)
                        mQuickCommentButton.visibility = View.VISIBLE
                    } else {
                        mQuickCommentButton.visibility = View.INVISIBLE
                    }
                }
            }

            override fun onFailure(errorCode: Any?, extra: Any?) {
                mQuickCommentButton.visibility = View.INVISIBLE
            }
        })
    }

    /**
     * Same flow as quick comments, for the report button and list.
     */
    private fun requestReportErrors() {
        mCommentApi.requestReportErrors("Request_Code_Report_Error", object : DmHttpCallback {
            override fun onResult(obj: Any?, extra: Any?) {
                logDebug("deal details: get quick comment data is success. data = $obj")
                if ("Request_Code_Report_Error" == extra && obj is CommentReportErrorResponse) {
                    if (obj.isSuccess && obj.data != null) {
                        mReportErrorAdapter.setNewData(obj.data)
                        mReportErrorButton.visibility = View.VISIBLE
                    } else {
                        mReportErrorButton.visibility = View.INVISIBLE
                    }
                }
            }

            override fun onFailure(errorCode: Any?, extra: Any?) {
                mReportErrorButton.visibility = View.INVISIBLE
            }
        })
    }

    /**
     * One-shot read: removes the entry for the current target, so a second call returns null. It
     * is also null when nothing was chosen or the choice was cleared.
     */
    fun getReportErrorId(): Int? {
        return mReportErrorMap.remove(mFragment!!.getCommentTargetId())?.id
    }

    fun showAddImageLayout() {
        mBinding.layoutAddImage.visibility = View.VISIBLE
    }

    fun setFilters(filters: Array<InputFilter>) {
        mInputView.filters = filters
    }

    /**
     * With a reply target, only the forward box can appear. Without one, deal comments can show
     * the bought box. Both depend on mShowOptions.
     */
    fun show() {
        if (this.visibility != View.VISIBLE) {
            this.visibility = View.VISIBLE
            EventBus.getInstance().post(InputViewShownEvent(mContext.hashCode()))
        }
        if (!mFragment!!.hasNoReplyTarget()) {
            mForwardCheckBox.visibility = if (mShowOptions) View.VISIBLE else View.GONE
            mBoughtCheckBox.visibility = View.GONE
            return
        }
        if (mFragment!!.isDealType()) {
            mForwardCheckBox.visibility = View.GONE
            mBoughtCheckBox.visibility = if (mShowOptions) View.VISIBLE else View.GONE
        } else {
            mForwardCheckBox.visibility = View.GONE
            mBoughtCheckBox.visibility = View.GONE
        }
    }

    // 从其他页面返回后重新展示输入框并弹出键盘
    private fun restoreInput() {
        if (CommentTypes.SHOW_IMAGE == mType) {
            show()
            if (!isPanelShown()) {
                showKeyboard()
                forceShowKeyboard()
            }
        } else if (visibility != View.VISIBLE) {
            show()
            if (!isPanelShown()) {
                showKeyboard()
            }
        }
    }

    private fun forceShowKeyboard() {
        mInputView.showSoftInput2(0)
    }

    /**
     * 切换输入 Tab，设置输入框提示文案及各区域显示
     *
     * @param state true：第二个 Tab，false：评论 Tab
     */
    private fun onInputTabClicked(state: Boolean, isFromRelease: Boolean = false) {
        if (state == (mBinding.layoutFeedbackContent.visibility == View.VISIBLE) && !isFromRelease) { // 无状态改变
            return
        }
        val replyTips = mBinding.textReplyTips
        replyTips.isSelected = !state
        replyTips.setTypeface(if (state) Typeface.DEFAULT else Typeface.DEFAULT_BOLD)
        replyTips.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15f)
        replyTips.isEnabled = true
        val o1 = mBinding.textFeedbackTab
        o1.setTypeface(if (state) Typeface.DEFAULT_BOLD else Typeface.DEFAULT)
        o1.isSelected = state
        val feedbackVisibility: Int
        var commentVisibility = View.GONE
        if (state) {
            mInputView.hint = "如您的订单遇到问题，联系商家客服没有得到满意的解决，请在此描述您遇到的问题，小禾将在1个工作日内与您联系，全力为您提供帮助。"
            mInputView.setHintTextColor(ResourcesCompat.getColor(resources, ca.com.belvonor.android.R.color.text_color_bf, null))
            feedbackVisibility = View.VISIBLE
        } else {
            mInputView.hint = "听说爱评论的人会省更多"
            mInputView.setHintTextColor(ResourcesCompat.getColor(resources, ca.com.belvonor.android.R.color.text_color_99, null))
            commentVisibility = View.VISIBLE
            feedbackVisibility = View.GONE
        }
        // Must come before setEditText, which reads mCurrentStateIndex to choose the slot.
        mEditState.mCurrentStateIndex = if (state) 1 else 0
        if (!state && !isFromRelease && !mInputView.isFocused) {
            mInputView.requestFocus()
        }
        setEditText(mEditState)
        mBinding.layoutCommentTools.visibility = commentVisibility
        mBinding.atUser.visibility = commentVisibility // 好友图标
        // The quick button appears only on the comment tab with loaded items and the flag on. The
        // report button appears only on the comment tab when errors are loaded.
        mQuickCommentButton.visibility = if (!state && mQuickCommentAdapter.itemCount != 0 && mShowQuickComment) View.VISIBLE else View.INVISIBLE
        mReportErrorButton.visibility = if (state || mReportErrorAdapter.itemCount == 0) View.INVISIBLE else View.VISIBLE
        mBinding.layoutFeedbackContent.visibility = feedbackVisibility
        mBinding.layoutFeedbackName.visibility = feedbackVisibility
    }

    /**
     * The event carries the context hash, this view's hash, the hidden flag and a non-negative
     * height, which is 0 when hidden.
     */
    private fun onKeyboardChanged(hidden: Boolean, height: Int) {
        EventBus.getInstance().post(KeyboardStateEvent(mContext.hashCode(), hashCode(), hidden, if (hidden) 0 else abs(height)))
        mKeyboardShown = !hidden
        if (!hidden) {
            onKeyboardShown(height)
        }
    }

    /**
     * 键盘弹出后同步光标位置及各面板高度
     */
    fun onKeyboardShown(height: Int) {
        val editStateInfo = mEditState.mEditStateList[mEditState.mCurrentStateIndex]
        mInputView.setSelection(min(mInputView.length(), editStateInfo.selection))
        if (height != mKeyboardHeight) {
            mKeyboardHeight = height
        }
        if (mEmotionLayout.height > 0 && mEmotionLayout.height != height) {
            mEmotionLayout.setViewPagerHeight(height)
        }
        if (mQuickCommentList.height > 0 && mQuickCommentList.height != height) {
            mQuickCommentList.layoutParams.height = height
            mQuickCommentList.requestLayout()
        }
        if (mReportErrorList.height > 0 && mReportErrorList.height != height) {
            mReportErrorList.layoutParams.height = height
            mReportErrorList.requestLayout()
        }
        mEmotionLayout.refresh()
        mEmotionKeyboard.setSoftInputShown(true)
        postDelayed({
            // 快捷评论引导只展示一次
            val shown = getBooleanPref("store_key_quick_comment_prompt_is_show", false)
            if ((mContext as? Activity)?.isFinishing == true) {
                return@postDelayed
            }
            if (visibility == View.VISIBLE && mQuickCommentButton.visibility == View.VISIBLE && !shown && mEditState.mCurrentStateIndex == 0) {
                mQuickCommentGuide.show(mQuickCommentButton)
                putBooleanPref("store_key_quick_comment_prompt_is_show", true)
                postDelayed({
                    if ((mContext as? Activity)?.isFinishing == true) {
                        return@postDelayed
                    }
                    mQuickCommentGuide.dismiss()
                }, 3000)
            }
        }, 1200)
    }

    /**
     * 展开/收起输入框
     */
    private fun toggleExpand() {
        clearAnimation()
        getEditRelatedHeight()
        mIsExpanded = !mIsExpanded
        val from = if (mIsExpanded) COLLAPSED_HEIGHT else mInputView.height
        val to = if (mIsExpanded) mTopEmptyView.height else COLLAPSED_HEIGHT - from
        if (isFullScreen()) {
            mBinding.layoutContent.setBackgroundColor(context.getColor(ca.com.belvonor.android.R.color.bg_comment_input_translucent))
        }
        val params = mInputView.layoutParams as LinearLayout.LayoutParams
        val animation: Animation = object : Animation() {
            override fun applyTransformation(interpolatedTime: Float, t: Transformation?) {
                params.height = from + (to * interpolatedTime).toInt()
                mInputView.requestLayout()
            }
        }
        animation.interpolator = DecelerateInterpolator()
        animation.duration = 240
        this.startAnimation(animation)
    }

    /**
     * 输入区恢复初始布局及状态
     */
    private fun resetInputLayout() {
        clearAnimation()
        mIsExpanded = false
        val params = mInputView.layoutParams as LinearLayout.LayoutParams
        val params2 = mTopEmptyView.layoutParams as LinearLayout.LayoutParams
        params.weight = 0f
        params.height = COLLAPSED_HEIGHT
        params2.weight = 1F
        mInputView.requestLayout()
        mTopEmptyView.requestLayout()
        mResizeButton.setChecked(false)
        mInputView.setMatchUserList(null)
        mAtUserView.isEnabled = true
        resetPanels()
        mBinding.layoutFeedbackTab.visibility = View.GONE
        mBinding.layoutFeedbackContent.visibility = View.GONE
        mBinding.layoutFeedbackName.visibility = View.GONE
        mBinding.textReplyTips.isEnabled = false
        mBinding.edtFeedbackContent.setText(null as CharSequence?)
        mBinding.edtFeedbackName.setText(null as CharSequence?)
    }

    /**
     * Resets icons, scroll positions and report selection, and closes every panel. It needs
     * mFragment set and mEmotionKeyboard initialized.
     */
    private fun resetPanels() {
        mBinding.btnEmotion.setImageResource(ca.com.belvonor.android.R.drawable.comment_im_emoji)
        mEmotionLayout.scrollToTop()
        mQuickCommentButton.setImageResource(ca.com.belvonor.android.R.drawable.comment_im_ask)
        mQuickCommentList.smoothScrollToPosition(0)
        mReportErrorButton.text = "报错"
        mReportErrorList.smoothScrollToPosition(0)
        refreshReportErrorChecked()
        mEmotionKeyboard.hideAllPanels()
    }

    // 按已保存的选择恢复报错选项选中状态
    private fun refreshReportErrorChecked() {
        val data = mReportErrorAdapter.data
        val selected = mReportErrorMap[mFragment!!.getCommentTargetId()]
        for (item in data) {
            if (selected != null && item.id == selected.id) {
                item.isChecked = true
                continue
            }
            item.isChecked = false
        }
        mReportErrorAdapter.setNewData(data)
        mReportErrorAdapter.notifyDataSetChanged()
    }

    /**
     * Connects the three toggle buttons, the blank area above the input, the edit text and the
     * three panels. The buttons and the panels are passed in the same order.
     */
    fun initEmotionKeyboard(activity: Activity) {
        mEmotionKeyboard = EmotionKeyboard.with(activity, this)
            .bindButtons(mBinding.btnEmotion, mQuickCommentButton, mReportErrorButton)
            .bindContentView(mTopEmptyView)
            .bindEditText(mInputView)
            .bindPanels(mEmotionLayout, mBinding.flQuickComment, mBinding.flReportError)
    }

    /**
     * Does not call the superclass. It makes the input unfocusable, which hides the caret, and
     * showKeyboard restores focusability.
     */
    override fun clearFocus() {
        mInputView.isFocusable = false
        mInputView.isFocusableInTouchMode = false
    }

    /**
     * Any guide-shown event on the bus hides this view's guide dot as well.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        mBusDisposable = EventBus.getInstance()
            .toObservable()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { event ->
                    if (event is FeedbackGuideShownEvent && !mFeedbackGuideShown) {
                        mFeedbackGuideShown = true
                        mBinding.ivFeedbackGuide.visibility = View.GONE
                    }
                },
                { it.printStackTrace() }
            )
    }

    /**
     * Stops repeating deletion, cancels pending requests and ends the bus subscription before
     * detaching.
     */
    override fun onDetachedFromWindow() {
        mEmotionLayout.release()
        if (mQuickCommentGuide.isShowing) {
            mQuickCommentGuide.dismiss()
        }
        mDeleteTimer?.cancel()
        mCommentApi.cancel()
        mBusDisposable?.dispose()
        super.onDetachedFromWindow()
    }

    /**
     * A zero initial delay deletes right away, then repeats every interval milliseconds. Runs on
     * the Timer thread, so each deletion is posted back to the view.
     */
    private fun startLongClickDelete(interval: Int) {
        logDebug("startLongClickDelete...")
        val timer = Timer()
        timer.schedule(object : TimerTask() {
            override fun run() {
                post(mDeleteRunnable)
            }
        }, 0, interval.toLong())
        mDeleteTimer = timer
    }

    private fun stopLongClickDelete() {
        logDebug("stopLongClickDelete...")
        mDeleteTimer?.cancel()
    }

    private fun doLongClickDelete() {
        deleteOneChar()
        logDebug("startLongClickDelete...do delete")
    }

    /**
     * Undoes clearFocus, takes focus, and requests the soft keyboard after 200ms so the focus
     * change settles first.
     */
    fun showKeyboard(isNotice: Boolean = true) {
        mInputView.isFocusable = true
        mInputView.isFocusableInTouchMode = true
        mInputView.requestFocus()
        mInputView.postDelayed({
            mInputMethodManager.showSoftInput(mInputView, 0)
        }, 200)
    }

    // 通过全屏透明弹窗监听可见区域变化得到键盘高度
    private inner class KeyboardHeightPopup(context: Context, heightChangeListener: OnKeyboardHeightListener?) :
        PopupWindow(context), ViewTreeObserver.OnGlobalLayoutListener {
        private val mContentView: View
        private var mLastBottom = 0
        private val mListener: OnKeyboardHeightListener?

        fun showPopup() {
            // Posted so the anchor view has a window. It is shown only for an Activity that is
            // neither finishing nor destroyed.
            if (!isShowing) {
                post {
                    val viewContext = this@CommentInputView.context
                    if (viewContext is Activity) {
                        if (!viewContext.isFinishing && !viewContext.isDestroyed) {
                            showAtLocation(this@CommentInputView, Gravity.NO_GRAVITY, 0, 0)
                        }
                    }
                }
            }
        }

        override fun onGlobalLayout() {
            val r = Rect()
            mContentView.getWindowVisibleDisplayFrame(r)
            if (mLastBottom == 0) {
                mLastBottom = r.bottom
                return
            }
            mListener?.run {
                if (r.bottom != mLastBottom) {
                    onHeightChanged(if (r.bottom < mLastBottom) mLastBottom - r.bottom else 0)
                }
            }
            mLastBottom = r.bottom
        }

        init {
            mContentView = View(context)
            setContentView(mContentView)
            mContentView.getViewTreeObserver().addOnGlobalLayoutListener(this)
            setBackgroundDrawable(ColorDrawable(0))
            width = 0
            height = WindowManager.LayoutParams.MATCH_PARENT
            mListener = heightChangeListener
            softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
            inputMethodMode = PopupWindow.INPUT_METHOD_NEEDED
        }
    }

    // 压缩本地图片后回调发送
    private fun compressAndSend(paths: List<String>, v: View) {
        val tmp = ArrayList(paths)
        AsyncTaskRunner.execute {
            val urlList = ArrayList<String>()
            for (s in tmp) {
                if (!TextUtils.isEmpty(s) && !s.startsWith("http")) {
                    val name = s.substring(s.lastIndexOf("/") + 1)
                    val path = compressImage(s, name, 800)
                    if (path != null) {
                        urlList.add(path)
                    }
                }
            }
            post {
                if (urlList.size > 0) {
                    mImageList.clear()
                    mImageList.addAll(urlList)
                }
                mViewClickListener?.onClick(v)
            }
        }
    }

    /**
     *  键盘高度监听接口
     */
    fun interface OnKeyboardHeightListener {
        fun onHeightChanged(height: Int)
    }

    companion object {

        /**
         * Distinct codes let handleActivityResult route each result. The FROM_INPUT variants mark
         * requests started by typing '@'.
         */
        private const val REQUEST_CODE_PREVIEW = 10000
        private const val REQUEST_CODE_PICK_IMAGE = 10001
        private const val REQUEST_CODE_AT_USER = 10002
        private const val REQUEST_CODE_LOGIN = 10003
        private const val REQUEST_CODE_REFRESH_LOGIN = 10004
        private const val REQUEST_CODE_AT_USER_FROM_INPUT = 10005
        private const val REQUEST_CODE_LOGIN_FROM_INPUT = 10006

        /**
         * Used by getImageItemList to find each image's media row. Item.valueOf reads the
         * projected columns.
         */
        private val FILES_URI = MediaStore.Files.getContentUri("external")

        private val FILE_PROJECTION = arrayOf(
            MediaStore.Files.FileColumns._ID,
            MediaStore.Files.FileColumns.DISPLAY_NAME,
            MediaStore.Files.FileColumns.MIME_TYPE,
            MediaStore.Files.FileColumns.SIZE,
            MediaStore.MediaColumns.DURATION
        )
        /**
         * Collapsed input height in pixels, computed once and used by resetInputLayout and
         * toggleExpand.
         */
        private val COLLAPSED_HEIGHT = DensityUtils.dp2px(82f)
    }
}
