/*
 * Shows two three-column grids of named items from one report request, goods categories and local
 * cities, and opens a follow-up activity when one is tapped. initData wires the grids, click
 * handlers and a page-view event; loadData observes the view model's request and, on success, bind
 * pushes both lists into the adapters and hides a section, title included, when its list is empty.
 * The layout binding and both adapters are lazy, so whichever method touches them first creates
 * them.
 */
package com.draleren.expressnews.kotlin.business.multi_evaluation_channel.activity

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.viewModels
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.GridLayoutManager
import ca.com.belvonor.android.R
import callback.CallbackGroup
import callback.RequestCallback
import com.belvonor.android.databinding.ActivityEvaluationReportLayoutBinding
import com.belvonor.android.databinding.ViewEvaluationCategoryChildItemBinding
import com.belvonor.android.databinding.ViewEvaluationCityChildItemBinding
import com.chad.library.adapter.base.BaseQuickAdapter
import com.draleren.expressnews.analytics.AnalyticsEvent
import com.draleren.expressnews.analytics.AnalyticsTracker
import com.draleren.expressnews.kotlin.business.base.BaseKtActivity
import com.draleren.expressnews.kotlin.business.databinding.DataBindingViewHolder
import com.draleren.expressnews.kotlin.business.multi_evaluation_channel.vm.EvaluationReportViewModel
import com.draleren.expressnews.kotlin.repository.net.bean.common.SimpleItemMode
import com.draleren.expressnews.kotlin.repository.net.bean.evaluation.EvaluationModel
import com.draleren.expressnews.kotlin.repository.net.callback.RequestCallbackWrapperForJava
import com.draleren.expressnews.kotlin.utils.hide
import com.draleren.expressnews.kotlin.utils.show
import handler.ErrorHandler

/**
 * The evaluation report channel's start page: the goods categories and the local cities it has
 * reports for. A category opens the goods reports of that category, a city the local reports of
 * that city.
 */
class EvaluationReportIndexActivity : BaseKtActivity() {

    /**
     * Inflated against the content frame so the root gets layout params from it, but not attached;
     * createContentView hands the root over instead.
     */
    private val binding: ActivityEvaluationReportLayoutBinding by lazy {
        DataBindingUtil.inflate(
            layoutInflater,
            R.layout.activity_evaluation_report_layout,
            findViewById(android.R.id.content),
            false
        )
    }

    private val viewModel: EvaluationReportViewModel by viewModels()

    /**
     * Created on first use with the activity context and handed to the request callback in
     * loadData.
     */
    private val loadHelper by lazy { ErrorHandler(activityContext) }

    private val categoryAdapter by lazy {
        object : BaseQuickAdapter<SimpleItemMode, DataBindingViewHolder>(R.layout.view_evaluation_category_child_item) {
            /**
             * The row binding is cast to this layout's binding type; when the row has no binding,
             * the safe calls leave the row unchanged.
             */
            override fun convert(helper: DataBindingViewHolder, item: SimpleItemMode) {
                (helper.binding as ViewEvaluationCategoryChildItemBinding?)?.tvName?.text = item.name
            }
        }
    }

    private val cityAdapter by lazy {
        object : BaseQuickAdapter<SimpleItemMode, DataBindingViewHolder>(R.layout.view_evaluation_city_child_item) {
            override fun convert(helper: DataBindingViewHolder, item: SimpleItemMode) {
                (helper.binding as ViewEvaluationCityChildItemBinding?)?.tvName?.text = item.name
            }
        }
    }

    override fun createContentView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return binding.root
    }

    override fun initData(savedInstanceState: Bundle?) {
        // Three columns: e.g. seven categories fill rows of 3, 3 and 1.
        binding.rvGoodsCategory.layoutManager = GridLayoutManager(activityContext, 3)
        binding.rvGoodsCategory.adapter = categoryAdapter
        // A position with no item is ignored; otherwise only the category id is passed on, under
        // the key i_key_id.
        categoryAdapter.setOnItemClickListener { _, _, position ->
            val item = categoryAdapter.getItem(position) ?: return@setOnItemClickListener
            startActivity(Intent(activityContext, EvaluationGoodsActivity::class.java).putExtra("i_key_id", item.id))
        }
        binding.rvLocalCity.layoutManager = GridLayoutManager(activityContext, 3)
        binding.rvLocalCity.adapter = cityAdapter
        // Unlike categories, the whole city item is passed, under i_key_bean, so the target gets
        // its name as well as its id.
        cityAdapter.setOnItemClickListener { _, _, position ->
            val item = cityAdapter.getItem(position) ?: return@setOnItemClickListener
            startActivity(Intent(activityContext, EvaluationLocalActivity::class.java).putExtra("i_key_bean", item))
        }

        val event = AnalyticsEvent()
        event.channel = "zhongce"
        // Sent once each time initData runs, whether or not the report later loads.
        AnalyticsTracker.trackPageView("dm-zhongce-report-index", event)
    }

    override fun loadData() {
        viewModel.getReportMain().observe(this, RequestCallbackWrapperForJava(
            CallbackGroup(loadHelper),
            null,
            object : RequestCallback<EvaluationModel> {
                // A null result is dropped, so nothing is bound and both grids stay as they were.
                override fun onSuccess(result: EvaluationModel?) {
                    result?.let { bind(it) }
                }
            }
        ))
    }

    /** A section without entries is hidden with its title. */
    private fun bind(model: EvaluationModel) {
        // setNewData replaces each adapter's rows rather than appending, so binding again shows
        // only the newest report.
        categoryAdapter.setNewData(model.goodsCategoryList)
        cityAdapter.setNewData(model.localCityList)
        // Both branches are needed: a later report with entries must show again a section that an
        // earlier empty report hid.
        if (model.goodsCategoryList.isEmpty()) {
            binding.tvGoodsTitle.hide()
            binding.rvGoodsCategory.hide()
        } else {
            binding.tvGoodsTitle.show()
            binding.rvGoodsCategory.show()
        }
        if (model.localCityList.isEmpty()) {
            binding.tvLocalTitle.hide()
            binding.rvLocalCity.hide()
        } else {
            binding.tvLocalTitle.show()
            binding.rvLocalCity.show()
        }
    }
}
