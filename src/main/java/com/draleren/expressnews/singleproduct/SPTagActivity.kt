/*
 * Shows a titled list of promotional single products for one category passed in the launching
 * Intent, and hosts a SingleProductListFragment that does the loading. initData reads the extras,
 * derives the tracking source and flow values from the category, and wires the title bar, sort
 * control and preference button. It also subscribes to the event bus for the list count. loadData
 * then builds the fragment with those values and keeps it in mFragment. Sorting choices and a
 * successful return from PreferenceActivity both push settings into mFragment and ask it to
 * refresh, so they rely on loadData having run.
 */
package com.draleren.expressnews.singleproduct

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.activity.result.contract.ActivityResultContracts
import androidx.databinding.DataBindingUtil
import ca.com.belvonor.android.R
import com.belvonor.android.databinding.ActivitySpTagBinding
import com.draleren.expressnews.analytics.AnalyticsTracker
import com.draleren.expressnews.kotlin.business.base.BaseKtActivity
import com.draleren.expressnews.kotlin.utils.setThrottledClickListener
import com.draleren.expressnews.more.set.AppSettings
import com.draleren.expressnews.singleproduct.adapter.ObjectCallback
import com.draleren.expressnews.singleproduct.dialog.SingleProductSortPopup
import app.model.area.ListFilter
import event.ListCountEvent
import io.reactivex.rxjava3.disposables.Disposable
import bus.EventBus
class SPTagActivity : BaseKtActivity() {
    /**
     * Lazily inflated with the content frame as parent for layout params but not attached;
     * createContentView hands the root to the base class.
     */
    private val binding: ActivitySpTagBinding by lazy {
        DataBindingUtil.inflate(layoutInflater, R.layout.activity_sp_tag, findViewById<ViewGroup>(android.R.id.content), false)
    }

    /**
     * Set only in loadData; the sort callback and refreshFragment read it, so they must not run
     * before the fragment is created.
     */
    private lateinit var mFragment: SingleProductListFragment
    /**
     * Event-bus subscription opened in initData and disposed in onDestroy.
     */
    private var disposable: Disposable? = null
    private lateinit var rightText: TextView

    /**
     * Filled from the mCategoryId extra; its value picks the source and flow values, title-bar
     * controls, sort visibility and page-view tracking.
     */
    private var categoryId = ""

    private var name = ""

    private var ids = ""

    private var spId = ""

    //ripName
    private var sourceType = "spcategory"

    //ripValue
    private var flowType = "list"

    /**
     * Sort key passed to the fragment: "price" for the two price orders, otherwise the chosen
     * filter's id.
     */
    private var sortField = "hot"

    /**
     * Direction for price sorting; stays empty until a price order is picked.
     */
    private var sortDirection = ""

    /**
     * Created on first use; its dismiss listener unchecks txtSort however the popup closes.
     */
    private val sortPopup: SingleProductSortPopup by lazy {
        SingleProductSortPopup(activityContext, binding.rlFilterSort, object : ObjectCallback {
            override fun onCallback(obj: Any) {
                obj as ListFilter
                // Both price ids set the field to "price" and keep the id as the direction; any
                // other id, e.g. "hot", becomes the sort field itself and sortDirection is not
                // touched.
                if ("asc" == obj.id) {
                    sortField = "price"
                    sortDirection = obj.id
                } else if ("dasc" == obj.id) {
                    sortField = "price"
                    sortDirection = obj.id
                } else {
                    sortField = obj.id
                }
                // Pushes both values into the fragment before refreshing, so the reload uses the
                // new order; the chosen filter's name then becomes the sort label.
                mFragment.setSortType(sortField)
                mFragment.setSortBy(sortDirection)
                refreshFragment()
                dismissSortPopup()
                binding.txtSort.text = obj.name
            }
        }).also { it.setOnDismissListener { binding.txtSort.isChecked = false } }
    }

    private fun dismissSortPopup() {
        sortPopup.dismiss()
    }

    private fun refreshFragment() {
        mFragment.resetRefresh()
    }

    @SuppressLint("SetTextI18n")
    override fun initData(bundle: Bundle?) {
        // Each extra is read only if its key is present, so a missing key keeps the empty default;
        // the !! expects a present key to hold a string.
        if (intent.hasExtra("mCategoryId")) {
            categoryId = intent.getStringExtra("mCategoryId")!!
        }
        if (intent.hasExtra("ids")) {
            ids = intent.getStringExtra("ids")!!
        }
        if (intent.hasExtra("name")) {
            name = intent.getStringExtra("name")!!
        }
        if (intent.hasExtra("spId")) {
            spId = intent.getStringExtra("spId")!!
        }
        // Maps the category to tracking values for the fragment. For example, "Seen" gives
        // sourceType "spviewedsp" and flowType "spflow". A category not listed here keeps
        // "spcategory" and "list".
        when (categoryId) {
            "new" -> {
                sourceType = "newsp"
                flowType = "spflow"
            }
            "Same" -> {
                sourceType = "spsimilarsp"
                flowType = "spflow"
            }
            "Seen" -> {
                sourceType = "spviewedsp"
                flowType = "spflow"
            }
            "GuessLike" -> {
                sourceType = "personalizedsp"
                flowType = "spflow"
            }
            "Recommend", "Good" -> {
                sourceType = "allhotsp"
                flowType = "spflow"
            }
        }
        // Delivers on the main thread because the handler writes to views. Only ListCountEvent is
        // handled: a count of 250 shows "(共250个促销单品)", and any count above 10000 shows a fixed
        // over-ten-thousand message. An error is printed, and it also ends the subscription.
        disposable = EventBus.getInstance().toObservable().observeOn(AndroidSchedulers.mainThread()).subscribe({
            if (it is ListCountEvent) {
                if (it.count > 10000) {
                    binding.allText.text = "超过一万个促销单品"
                } else {
                    binding.allText.text = "(共" + it.count + "个促销单品)"
                }
            }
        }, {
            it.printStackTrace()
        })
        //重写标题栏
        binding.titleCustomerLayout.txtTitle.text = name
        binding.titleCustomerLayout.btnBack.setImageResource(R.drawable.title_icon_back_black)
        binding.titleCustomerLayout.btnBack.setThrottledClickListener {
            finish()
        }
        binding.titleCustomerLayout.btnShare.visibility = View.GONE

        // Opens PreferenceActivity through launcher and is shown only for GuessLike; rightText
        // must be assigned before updateRightText runs.
        rightText = binding.titleCustomerLayout.txtRight
        rightText.setThrottledClickListener {
            launcher.launch(Intent(activityContext, PreferenceActivity::class.java))
        }
        rightText.visibility = if ("GuessLike" == categoryId) View.VISIBLE else View.GONE
        updateRightText()

        // The sort bar is hidden for GuessLike and Seen and shown for every other category.
        binding.rlFilterSort.visibility = View.VISIBLE
        if ("GuessLike" == categoryId || "Seen" == categoryId) {
            binding.rlFilterSort.visibility = View.GONE
        }
        // Toggles the popup. A tap while it shows closes it. Otherwise the tap logs a click for
        // the new and Same categories, opens the popup and checks the label.
        binding.txtSort.setThrottledClickListener {
            if (sortPopup.isShowing) {
                dismissSortPopup()
            } else {
                if ("new" == categoryId) {
                    AnalyticsTracker.trackEvent("dm-sp-click", "click-dm-newsp-sort", "spnew")
                } else if ("Same" == categoryId) {
                    AnalyticsTracker.trackEvent("dm-sp-click", "click-dm-similarsp-sort", "spsimilar")
                }
                sortPopup.show()
                binding.txtSort.isChecked = true
            }
        }
    }

    override fun createContentView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return binding.root
    }

    override fun onDestroy() {
        // Disposing stops bus events from reaching the handler after the activity is destroyed.
        disposable?.dispose()
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()
        // Logs one page view per resume for four of the categories; other categories log nothing.
        if ("new" == categoryId) {
            AnalyticsTracker.trackPageView("dm-sp-new")
        } else if ("Same" == categoryId) {
            AnalyticsTracker.trackPageView("dm-sp-spdetail-similarsp-all")
        } else if ("Seen" == categoryId) {
            AnalyticsTracker.trackPageView("dm-sp-spdetail-similarsp-viewed")
        } else if ("GuessLike" == categoryId) {
            AnalyticsTracker.trackPageView("dm-sp-personalizedsp")
        }
    }

    override fun loadData() {
        val fm = supportFragmentManager
        val ft = fm.beginTransaction()
        // The last argument is true only for GuessLike; the tracking values from initData are set
        // on the fragment before it is attached.
        val fragment: SingleProductListFragment = SingleProductListFragment.newInstance(categoryId,
                name, 4, spId, ids, "GuessLike" == categoryId)
        fragment.setRipName(sourceType)
        fragment.setRipValue(flowType)
        ft.replace(binding.frameLayout.id, fragment)
        mFragment = fragment
        // Lets the replace go through even after state has been saved, at the cost of the
        // transaction not being kept if that state is restored.
        ft.commitAllowingStateLoss()
    }

    /**
     * Both paths set the same text; only the icon changes, to the filled variant when at least one
     * saved like-label is selected. A null list or null items count as nothing selected. Returns
     * the same view.
     */
    private fun updateRightText(): TextView {
        rightText.text = "修改偏好"
        rightText.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.ic_filtrate, 0, 0, 0)
        val preferenceItems = AppSettings.getLikeLabels()
        if (preferenceItems != null) {
            var result = false
            for (item in preferenceItems) {
                if (item != null && item.selected) {
                    result = true
                    break
                }
            }
            if (result == true) {
                rightText.text = "修改偏好"
                rightText.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.ic_filtrate_ed, 0, 0, 0)
            }
        }
        return rightText
    }

    /**
     * Registered as a property initializer, so it exists before the activity starts, as the result
     * API requires; only RESULT_OK updates the icon and reloads the list.
     */
    private val launcher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        if (it.resultCode == RESULT_OK) {
            updateRightText()
            refreshFragment()
        }
    }
}
