/*
 * Base activity that runs a fixed page lifecycle and adds swipe-to-go-back. In onCreate it builds
 * the slide layout around the window content, then runs createContentView, initData and loadData
 * in that order. The listener callbacks below fade the dim background while swiping and finish on
 * completion. Swiping starts disabled, and the two enable setters work only after onCreate has
 * created the layout.
 */
package com.draleren.expressnews.kotlin.business.base

import android.annotation.TargetApi
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.res.TypedArray
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.ViewGroup

import com.mb.library.ui.activity.BaseActivity
import com.mb.library.ui.slideback.SlideBackLayout
import com.draleren.expressnews.kotlin.utils.KotlinActivityUtils
import com.draleren.expressnews.kotlin.utils.logDebug
import com.draleren.expressnews.kotlin.utils.logInfo
import com.draleren.expressnews.utils.ToastUtils

import java.lang.reflect.Field

/**
 * Activity 基类 (kotlin)
 */
abstract class BaseKtActivity : BaseActivity(), BaseKtPageCallbacks, SlideBackLayout.SlideBackListener {

    private val activityRef by lazy { this }
    private lateinit var contentView: View
    private lateinit var slideBackLayout: SlideBackLayout

    /**
     * Makes the status bar transparent and sets its font colour only when isSwipeBackEnabled is
     * true, which it is unless a subclass overrides it.
     */
    override fun updateStatusBar() {
        if (isSwipeBackEnabled()) {
            KotlinActivityUtils.setTransparentStatusBar(this)
            KotlinActivityUtils.setStatusBarFontColor(this)
        }
    }

    /**
     * Uses reflection on Activity's private mActivityInfo to set the stored screen orientation to
     * -1, which is unspecified. If any step throws, it logs the error and returns false.
     */
    @TargetApi(Build.VERSION_CODES.O)
    private fun clearFixedOrientation(): Boolean {
        var isSuccess = false
        try {
            val activity = Activity::class.java
            val mActivityInfo: Field = activity.getDeclaredField("mActivityInfo")
            mActivityInfo.isAccessible = true
            val o: ActivityInfo = mActivityInfo.get(this) as ActivityInfo
            o.screenOrientation = -1
            mActivityInfo.isAccessible = false

            isSuccess = true
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return isSuccess
    }

    /**
     * Uses reflection to read the theme's Window attributes and pass them to
     * ActivityInfo.isTranslucentOrFloating. Any failure yields false, and the TypedArray is
     * recycled in every case.
     */
    private fun isWindowTranslucent(): Boolean {
        var result = false
        var typedArray: TypedArray? = null
        try {
            val windowStyle = Class.forName("com.android.internal.R\$styleable").getField("Window").get(null) as IntArray
            typedArray = obtainStyledAttributes(windowStyle)
            val getMethod = ActivityInfo::class.java.getMethod("isTranslucentOrFloating", TypedArray::class.java)
            getMethod.isAccessible = true
            result = getMethod.invoke(null, typedArray) as Boolean
            getMethod.isAccessible = false
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            typedArray?.recycle()
        }
        return result
    }

    /**
     * Moves the decor view's first child into a new SlideBackLayout, puts that layout in its place
     * and dims the decor background to alpha 160.
     */
    private fun setupSlideBack() {

        slideBackLayout = SlideBackLayout(this)
        slideBackLayout.setOnSlideBackCompleteListener(this)

        val decorView = this.window.decorView as ViewGroup
        val childView = decorView.getChildAt(0)

        decorView.removeView(childView)
        slideBackLayout.addView(childView)
        decorView.addView(slideBackLayout)
        decorView.setBackgroundColor(Color.argb(160, 0, 0, 0))
        this.setSlideBackEnabled(false)
    }

    open fun setSlideBackEnabled(isEnable: Boolean) {
        slideBackLayout.setSwipeEnabled(isEnable)
    }

    open fun setSlideBackEdgeEnabled(isEnable: Boolean) {
        slideBackLayout.setEdgeEnabled(isEnable)
    }

    val activityContext: Context get() = activityRef

    open fun isSwipeBackEnabled() : Boolean = true

    override fun onSlideBackIdle() {

    }

    override fun onSlideBackComplete() {
        finish()
        overridePendingTransition(0, 0)
    }

    /**
     * Fades the dim background as the swipe advances: progress 0.25 gives (1 - 0.25) * 160 = 120,
     * and progress 1 gives 0.
     */
    override fun onSlideBackProgress(progress: Float) {
        (window.decorView as ViewGroup).background.alpha = ((1 - progress) * 160).toInt()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        logDebug("BaseActivity.onActivityResult: requestCode = $requestCode, resultCode = $resultCode")
    }

    override fun onCreate(savedInstanceState: Bundle?) {

        // On API 26 the platform rejects a fixed orientation request from a translucent or
        // floating activity, so the orientation is cleared before super.onCreate.
        if (Build.VERSION.SDK_INT == 26 && isWindowTranslucent()) {
            clearFixedOrientation()
        }

        super.onCreate(savedInstanceState)

        setupSlideBack()

        // createContentView receives the window's android.R.id.content view as its parent
        // container.
        contentView = createContentView(
            layoutInflater,
            findViewById(android.R.id.content),
            savedInstanceState
        )
        setContentView(contentView)
        // If initData or loadData throws, the error is logged, the activity finishes and a toast
        // reports the load failure.
        try {
            initData(savedInstanceState)
            loadData()
        } catch (e : Exception) {
            e.printStackTrace()
            logInfo(e.message)
            finish()
            ToastUtils.showToast("页面加载异常")
        }

    }

    override fun onDestroy() {
        super.onDestroy()
        // A null token matches everything, so every pending callback and message on mainHandler is
        // dropped and none runs after destroy.
        mainHandler.removeCallbacksAndMessages(null)
    }

    override fun onPause() {
        super.onPause()

    }

    override fun onResume() {
        super.onResume()
    }

    override fun onStart() {
        super.onStart()
    }

    override fun onStop() {
        super.onStop()
    }
}
