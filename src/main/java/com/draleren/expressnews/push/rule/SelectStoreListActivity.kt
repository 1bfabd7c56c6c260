/*
 * Runs a searchable store picker and returns the chosen store to the caller. initData wires the
 * views and builds a StoreListAdapter over filteredStores, using the store_id extra read just
 * before. loadData fetches the store subscription list, and applyStores fills allStores with a
 * leading 全部 entry and copies it into filteredStores. Each edit of the search box rebuilds
 * filteredStores from allStores. Tapping an item ends the activity with RESULT_OK and the store's
 * name and id, and every exit passes through finish, which hides the keyboard first.
 */
package com.draleren.expressnews.push.rule

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.inputmethod.EditorInfo
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import ca.com.belvonor.android.R
import com.CalleTo.CalleTo.ProtocalProcess.Api.Subscription.ApiSubscripeDataManager
import com.CalleTo.CalleTo.ProtocalProcess.Model.Store.RuleStore
import com.belvonor.android.databinding.DialogSelectStoreBinding
import com.mb.library.ui.widget.CustomLoadingBar
import com.mb.library.utils.KeyboardUtils
import com.draleren.expressnews.kotlin.business.base.BaseKtActivity
import com.draleren.expressnews.kotlin.repository.net.callback.RequestCallbackWrapperForJava
import com.draleren.expressnews.kotlin.repository.net.utils.activityViewModel
import com.draleren.expressnews.kotlin.utils.setThrottledClickListener
import com.mb.library.utils.NetworkUtils2
import callback.RequestCallback
import listener.ItemClickListener

class SelectStoreListActivity : BaseKtActivity() {
    /**
     * Inflated against the content view for layout parameters but not attached; createContentView
     * hands its root to the base class.
     */
    private val bindingLazy by lazy {
        DataBindingUtil.inflate<ViewDataBinding>(
            layoutInflater,
            R.layout.dialog_select_store,
            findViewById(android.R.id.content),
            false
        )
    }
    private val binding get() = bindingLazy as DialogSelectStoreBinding

    private lateinit var aStoreListAdapter: StoreListAdapter
    private lateinit var mLoadingBar: CustomLoadingBar

    /**
     * allStores holds everything loaded plus the 全部 entry; filteredStores is the list the adapter
     * was built with and is refilled in place.
     */
    private val allStores = arrayListOf<RuleStore>()
    private val filteredStores = arrayListOf<RuleStore>()

    override fun updateStatusBar() {
        // 不需要
    }

    override fun createContentView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = binding.root

    override fun initData(savedInstanceState: Bundle?) {
        // Requests the keyboard on entry and pans the window rather than resizing it.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE or WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)
        // Must run before the adapter is built below, which receives storeId only at construction;
        // a missing extra leaves it null.
        intent.getStringExtra("store_id")?.run {
            storeId = this
        }
        binding.run {
            topGap.setThrottledClickListener { finish() }
            imgClose.setThrottledClickListener { finish() }
            customLoadingBar.apply {
                setEmptyButtonVisibility(View.GONE)
                setEmptyImageViewResource(R.drawable.icon_no_data_default)
                setEmptyTextViewText("无数据")
                setRetryButtonListener { loadData() }
            }.also { mLoadingBar = it }
            StoreListAdapter(storeId, filteredStores).apply {
                // The synthetic 全部 entry returns an empty id.
                mOnItemClickListener = ItemClickListener { _, item ->
                    val intent = Intent()
                    (item as RuleStore).run {
                        intent.putExtra("name", name)
                        intent.putExtra("id", id)
                    }
                    setResult(Activity.RESULT_OK, intent)
                    finish()
                }
            }.also {
                aStoreListAdapter = it
                recyclerView.run {
                    layoutManager = LinearLayoutManager(this@SelectStoreListActivity)
                    adapter = aStoreListAdapter
                }
            }
            recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    super.onScrolled(recyclerView, dx, dy)
                    // Any vertical scroll hides the keyboard; events with dy of 0 are ignored.
                    if (dy != 0) {
                        setKeyboardVisible(0)
                    }
                }
            })
            searchClose.setThrottledClickListener {
                // Clearing the text fires afterTextChanged, which hides this button and restores
                // the full list; the keyboard is then reopened.
                etSearch.setText("")
                setKeyboardVisible(1)
            }
            etSearch.run {
                requestFocus()
                isCursorVisible = true
                addTextChangedListener(object : TextWatcher {
                    override fun beforeTextChanged(
                        s: CharSequence?,
                        start: Int,
                        count: Int,
                        after: Int
                    ) {
                        // NO-OP
                    }

                    override fun onTextChanged(
                        s: CharSequence?,
                        start: Int,
                        before: Int,
                        count: Int
                    ) {
                        // NO-OP
                    }

                    override fun afterTextChanged(s: Editable?) {
                        // Runs after every edit, so the clear button shows only while there is
                        // text and the list filters live.
                        if (s.isNullOrEmpty()) {
                            searchClose.visibility = View.GONE
                        } else {
                            searchClose.visibility = View.VISIBLE
                        }
                        filterStores(s.toString())
                    }
                })

                setOnEditorActionListener { _, actionId, event ->
                    if (actionId == EditorInfo.IME_ACTION_DONE || (event != null && KeyEvent.KEYCODE_ENTER == event.keyCode && KeyEvent.ACTION_DOWN == event.action)) {
                        setKeyboardVisible(0)
                        true
                    } else {
                        false
                    }
                }
            }
        }
        setKeyboardVisible(1)
        setSlideBackEdgeEnabled(false)
    }

    private var storeId: String? = null
    override fun loadData() {
        // Also the loading bar's retry action, so each retry resets it to loading before
        // refetching.
        mLoadingBar.resetToLoading()
        loadStores()
    }

    private fun loadStores() {
        activityViewModel(ApiSubscripeDataManager::class.java)
            .getStoreSubscription()
            .observe(this, RequestCallbackWrapperForJava(
                callback = object : RequestCallback<ArrayList<RuleStore>> {
                    override fun onError(code: Int, message: String): Boolean {
                        mLoadingBar.hide()
                        // Shows state 2 when the network is reachable, else 3; a null or empty
                        // success below is shown the same way.
                        mLoadingBar.setLoadingState(if (NetworkUtils2.isNetworkAvailable(activityContext)) 2 else 3)
                        return true
                    }

                    override fun onSuccess(data: ArrayList<RuleStore>?) {
                        mLoadingBar.hide()
                        if (data.isNullOrEmpty()) {
                            mLoadingBar.setLoadingState(if (NetworkUtils2.isNetworkAvailable(activityContext)) 2 else 3)
                        } else {
                            applyStores(data)
                        }
                    }
                }
            ))
    }

    private fun applyStores(dataStores: ArrayList<RuleStore>) {
        allStores.clear()
        // dataStores is non-empty here because onSuccess checks it. A first store named all is
        // relabelled 全部 in place; otherwise a store with empty id and name 全部 is put in front.
        // E.g. [all, A] becomes [全部, A], while [A, B] becomes [全部, A, B].
        val allStore = dataStores[0]
        if (allStore.name == "all") {
            allStore.name = "全部"
        } else {
            val all = RuleStore("", "全部")
            allStores.add(all)
        }
        allStores.addAll(dataStores)

        // Resets the visible list to everything loaded, regardless of text already in the search
        // box.
        filteredStores.clear()
        filteredStores.addAll(allStores)
        aStoreListAdapter.replaceData(filteredStores)
    }

    private fun filterStores(query: String) {
        filteredStores.clear()
        // An empty query shows every store; with nothing loaded the method returns leaving the
        // list cleared.
        if (TextUtils.isEmpty(query)) {
            filteredStores.addAll(allStores)
        } else if (allStores.isEmpty()) {
            return
        } else {
            for (store in allStores) {
                // Case-insensitive substring match after trimming spaces and control characters
                // from both sides, e.g. query " mart " matches SuperMART.
                if (store.name.trim { it <= ' ' }.lowercase().contains(query.trim { it <= ' ' }.lowercase())) {
                    filteredStores.add(store)
                }
            }
        }
        aStoreListAdapter.replaceData(filteredStores)
    }

    private fun setKeyboardVisible(visible: Int) {
        // Any positive value shows the keyboard on the search box; zero or below hides it.
        if (visible > 0) {
            KeyboardUtils.showKeyboard(binding.etSearch)
        } else {
            KeyboardUtils.hideSoftInput(binding.etSearch, false)
        }
    }

    override fun finish() {
        // Close, top gap and item selection all end here, so the keyboard is hidden and
        // KeyboardUtils.fixInputMethodLeak runs before the activity closes.
        setKeyboardVisible(0)
        KeyboardUtils.fixInputMethodLeak(applicationContext)
        super.finish()
    }

    companion object
}
