/*
 * Hosts SPCategoryListFragment for the categoryId passed in the launching intent. A title-bar
 * button logs an analytics event and opens SPCategorySelectResultActivity through an
 * activity-result launcher. When that activity returns RESULT_OK, the hosted fragment is asked to
 * refresh its data. The launcher is registered when the activity is created, and the fragment
 * reference is set in initData; handleResult reads that reference.
 */
package com.draleren.expressnews.singleproduct

import android.app.Activity
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.os.Bundle
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.databinding.DataBindingUtil
import ca.com.belvonor.android.R
import com.belvonor.android.databinding.ActivitySpCategoryListBinding
import com.draleren.expressnews.analytics.AnalyticsTracker
import com.draleren.expressnews.kotlin.business.base.BaseKtActivity
import com.draleren.expressnews.kotlin.utils.setThrottledClickListener

class SPCategoryListActivity : BaseKtActivity() {
    private val binding: ActivitySpCategoryListBinding by lazy {
        DataBindingUtil.inflate(
            layoutInflater,
            R.layout.activity_sp_category_list,
            findViewById(android.R.id.content),
            false
        )
    }
    /**
     * Registered as a field initializer so that registration happens before the activity reaches
     * STARTED, which the activity-result API requires.
     */
    private val resultLauncher: ActivityResultLauncher<Intent> = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        handleResult(it)
    }

    /**
     * Set in initData; handleResult reads it, so it must be assigned before any result comes back.
     */
    private lateinit var fragment: SPCategoryListFragment

    private fun handleResult(result: ActivityResult) {
        if (result.resultCode == Activity.RESULT_OK) {
            fragment.refreshData()
        }
    }

    override fun initData(bundle: Bundle?) {
        val transaction = supportFragmentManager.beginTransaction()

        binding.titleBar.tvRight3.setThrottledClickListener {
            AnalyticsTracker.trackEvent(
                "dm-sp-click",
                "click-dm-spcategorysearch-spall",
                "spcategorysearch"
            )
            val intent = Intent(activityContext, SPCategorySelectResultActivity::class.java)
            resultLauncher.launch(intent)
        }

        // A missing extra passes null through to newInstance unchanged.
        val categoryId = intent.extras?.getString("categoryId")
        val fragment = SPCategoryListFragment.newInstance(categoryId)
        transaction.replace(binding.fragmentContainer.id, fragment)
        this.fragment = fragment
        // Commits even when instance state has already been saved, at the cost of the transaction
        // possibly being lost if the state is restored later.
        transaction.commitAllowingStateLoss()
    }

    override fun createContentView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return binding.root
    }

    /**
     * Nothing is loaded here.
     */
    override fun loadData() {

    }
}
