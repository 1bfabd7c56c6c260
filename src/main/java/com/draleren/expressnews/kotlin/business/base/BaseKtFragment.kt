/*
 * Base fragment that builds its view once and reuses it, runs initData once after the first view
 * creation and runs loadData on the first resume. onAttach records the host, which must be a
 * BaseActivity. onViewCreated then creates the loading dialog that the show and dismiss helpers
 * use. The resumed flag follows onResume and onPause.
 */
package com.draleren.expressnews.kotlin.business.base

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment

import com.mb.library.ui.activity.BaseActivity
import com.mb.library.ui.widget.LoadingDialog
import com.draleren.expressnews.kotlin.utils.logDebug

abstract class BaseKtFragment : Fragment(), BaseKtPageCallbacks {

    protected lateinit var hostContext: Context
    protected lateinit var hostActivity: BaseActivity

    /**
     * Kept across view recreation, so onCreateView returns the same view instead of calling
     * createContentView again.
     */
    private var rootView : View? = null
    private var loadingDialog: LoadingDialog? = null
    /**
     * Stays true until the first onUserVisibilityChanged(true). Because onResume passes this flag,
     * only the first resume triggers loadData.
     */
    private var needsLazyLoad = true

    private var _isViewCreated = false
    private var _isFragmentResumed = false

    val isViewInitialized: Boolean
        get() = _isViewCreated

    protected val isFragmentResumed: Boolean
        get() = _isFragmentResumed

    fun getRootView(): View? {
        return rootView
    }

    fun dismissLoadingDialog() {
        if (null != loadingDialog) {
            loadingDialog!!.dismiss()
        }
    }

    fun initLoadingDialog() {
        loadingDialog = LoadingDialog.create(hostActivity)
    }

    /**
     * The first resume passes true and loads data, while later resumes pass false and do nothing.
     * A call with true from elsewhere loads again.
     */
    open fun onUserVisibilityChanged(isVisibleToUser: Boolean) {
        if (isVisibleToUser) {
            needsLazyLoad = false
            loadData()
        }
    }

    /**
     * Does nothing before onViewCreated has created the dialog, because loadingDialog is still
     * null.
     */
    fun showLoadingDialog(msg: String? = null) {
        loadingDialog?.run {
            setCancelable(true)
            setMessage(msg)
            show()
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        logDebug("BaseKtFragment.onActivityCreated:")
        super.onActivityCreated(savedInstanceState)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        logDebug("BaseFragment.onActivityResult: requestCode = $requestCode, resultCode = $resultCode")
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        hostContext = context
        // Throws ClassCastException if the host is not a BaseActivity.
        hostActivity = context as BaseActivity
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        logDebug("BaseKtFragment.onCreateView:")
        if (rootView == null)
            rootView = createContentView(inflater, container, savedInstanceState)
        return rootView
    }

    override fun onPause() {
        super.onPause()
        _isFragmentResumed = false
    }

    override fun onResume() {
        logDebug("BaseKtFragment.onResume:")
        super.onResume()
        _isFragmentResumed = true
        onUserVisibilityChanged(needsLazyLoad)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        logDebug("BaseKtFragment.onViewCreated:")
        // Stops initData from running again when the cached root view is attached again.
        if (_isViewCreated) {
            return
        }
        _isViewCreated = true

        initLoadingDialog()
        initData(savedInstanceState)
    }
}
