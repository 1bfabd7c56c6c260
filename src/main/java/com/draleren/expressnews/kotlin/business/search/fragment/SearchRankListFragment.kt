/*
 * Shows one search ranking list (deals, guides, posts or single products), picked by the
 * fragment's "type" argument. initData stores that type, sets up the RecyclerView and its click
 * dispatch, then calls loadRankData. loadRankData starts the matching view-model request, and each
 * request's onSuccess replaces the adapter's rows. The status view built around the adapter reruns
 * loadRankData when its retry action fires. Clicking the list's last row opens the full chart for
 * the same type and logs a click event, so mType must be set before any of these paths run.
 */
package com.draleren.expressnews.kotlin.business.search.fragment

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import ca.com.belvonor.android.R
import callback.CallbackGroup
import callback.StatusCallback
import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.DealInfo2
import com.CalleTo.CalleTo.ProtocalProcess.Model.PribeNex.PribeNex
import com.CalleTo.CalleTo.ProtocalProcess.Model.shoppingguide.ShoppingGuideItem
import com.belvonor.android.databinding.FragmentCommonNormalListLayoutBinding
import com.draleren.expressnews.analytics.AnalyticsEvent
import com.draleren.expressnews.analytics.AnalyticsParams
import com.draleren.expressnews.analytics.AnalyticsTracker
import com.draleren.expressnews.kotlin.business.base.BaseKtFragment
import com.draleren.expressnews.kotlin.business.commonui.statusview.StatusBRVAdapterView
import com.draleren.expressnews.kotlin.business.search.adapter.SearchRankAdapter
import com.draleren.expressnews.kotlin.business.search.vm.SearchViewModel
import com.draleren.expressnews.kotlin.repository.net.callback.RequestCallbackWrapperForJava
import com.draleren.expressnews.kotlin.utils.fragmentDpToPx
import app.deeplink.DeepLinkRouter
import app.discover.SpItem
import scheme.Scheme
import callback.RequestCallback
import app.statusview.StatusViewFactory

class SearchRankListFragment : BaseKtFragment(){
    /**
     * Inflated lazily with the activity's content view as parent, so layout params resolve, but
     * with attachToParent false; createContentView returns this root, which makes that the first
     * access.
     */
    private val mDataBinding by lazy {
        DataBindingUtil.inflate<FragmentCommonNormalListLayoutBinding>(
            layoutInflater, R.layout.fragment_common_normal_list_layout, activity?.findViewById(android.R.id.content), false
        )
    }

    override fun createContentView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View = mDataBinding.root

    /**
     * Scoped to this fragment, so the ranking requests live only as long as this fragment.
     */
    private val viewModel by viewModels<SearchViewModel>()
    private val rankAdapter by lazy { SearchRankAdapter() }
    /**
     * Wraps rankAdapter so status views show inside the list; the final lambda is the retry
     * action, which repeats the request chosen by mType. The top padding is 10 dp, converted to
     * pixels for this fragment.
     */
    private val statusView by lazy {
        StatusBRVAdapterView.Builder(
            hostContext,
            rankAdapter,
            StatusViewFactory(
                topPadding = fragmentDpToPx(10,),
                gravity = Gravity.CENTER_HORIZONTAL,
            ),
            { loadRankData() }
        ).build()
    }

    /**
     * Assigned only in initData; loadRankData, openRankScheme and trackClick all read it, so
     * calling them earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var mType :String
    override fun initData(savedInstanceState: Bundle?) {
        // A missing bundle or key gives an empty string, which matches no branch in loadRankData,
        // so no request starts.
        mType = arguments?.getString("type","")?:""
        mDataBinding.dataContentView.run {
            layoutManager = LinearLayoutManager(requireActivity())
            adapter = rankAdapter.apply{
                // Each row is expected to be a Pair whose second element is the payload; rows that
                // are not Pairs give null, and the type checks below then do nothing.
                setOnItemClickListener{ adapter, _, position ->
                    val item = rankAdapter.getItem(position)
                    val data = (item as? Pair<*, *>)?.second
                    // view types: 10108 deal, 10109 single product, 10110 shopping guide, 10111 "more" footer
                    when(adapter.getItemViewType(position)){
                        10108->{
                            if(data is DealInfo2){
                                DeepLinkRouter.openDealDetailWithBundle(requireActivity(),data,null)
                            }
                        }
                        10110->{
                            if(data is ShoppingGuideItem){
                                DeepLinkRouter.openPribeNex(requireActivity(),data as PribeNex,null)
                            }
                        }
                        10109->{
                            if(data is SpItem){
                                DeepLinkRouter.openSpDetailWithBundle(activity, data.spId, null)
                            }
                        }
                        // The footer row carries no payload; it opens the full chart for the
                        // current type, then records the click.
                        10111->{
                            openRankScheme()
                            trackClick(mType)
                        }
                    }
                }
            }
        }
        // Runs after the adapter is attached, so the first results land in a list that is already
        // on screen.
        loadRankData()
    }
    /**
     * Maps the list type to an event action name; any other type leaves eventAction as
     * initialised, and the event is still sent. Site and page are always "dm" and "search".
     */
    private fun trackClick(type:String){
        var eventAction = ""
        when(type){
            "rank_deal"->{
                eventAction = "click-dm-search-chart-deal-more"
            }
            "rank_guide"->{
                eventAction = "click-dm-search-ugc-chart-guide-more"
            }
            "rank_ugc"->{
                eventAction = "click-dm-search-ugc-chart-post-more"
            }
            "rank_sp"->{
                eventAction = "click-dm-search-sp-chart-sp-more"
            }
        }
        val event = AnalyticsEvent().apply {
            site = "dm"
            page = "search"
        }
        AnalyticsTracker.trackEvent("dm-search-click", eventAction,AnalyticsParams.of("search"),event)
    }
    /**
     * Picks the chart link for mType and hands it to the router; unmatched types fall to the else
     * branch.
     */
    private fun openRankScheme() {
        val schemeLink = Scheme()
        when(mType){
            "rank_deal"->{
                schemeLink.scheme = "sampleapp://charts/main"
            }
            "rank_guide"->{
                schemeLink.scheme = "sampleapp://charts/guide"
            }
            "rank_ugc"->{
                schemeLink.scheme = "sampleapp://charts/post"
            }
            "rank_sp"->{
                schemeLink.scheme = "sampleapp://product/hot"
            }
            else->{
                schemeLink.scheme = ""
            }
        }
        DeepLinkRouter.openSchemeLink(requireActivity(), schemeLink)
    }
    /**
     * Exactly one request per call; guide and post rankings share one view-model method and differ
     * only in its argument.
     */
    private fun loadRankData(){
        when(mType){
            "rank_deal"->{
                observeDealList()
            }
            "rank_guide"->{
                observeGuideList()
            }
            "rank_ugc"->{
                observePostList()
            }
            "rank_sp"->{
                observeSpList()
            }
        }
    }
    /**
     * Observed with this fragment as lifecycle owner; statusView goes in through StatusCallback,
     * so its lazy builder runs here at the latest.
     */
    private fun observeDealList(){
        viewModel.getDealRandList().observe(
            this,
            RequestCallbackWrapperForJava(
                CallbackGroup(StatusCallback(statusView)),
                null,
                object : RequestCallback<List<Pair<Int, Any>>> {
                    override fun onSuccess(data: List<Pair<Int, Any>>?) {
                        // A null result leaves the rows currently shown unchanged.
                        if(data!=null){
                            rankAdapter.setNewData(data)
                        }
                    }
                }
            )
        )
    }
    private fun observeGuideList(){
        // "guide" picks the guide ranking from the shared method.
        viewModel.getUgcOrGuideRankList("guide").observe(
            this,
            RequestCallbackWrapperForJava(
                CallbackGroup(StatusCallback(statusView)),
                null,
                object : RequestCallback<List<Pair<Int, Any>>> {
                    override fun onSuccess(data: List<Pair<Int, Any>>?) {
                        if(data!=null){
                            rankAdapter.setNewData(data)
                        }
                    }
                }
            )
        )
    }
    private fun observePostList(){
        // "post" picks the post ranking from the same method used for guides.
        viewModel.getUgcOrGuideRankList("post").observe(
            this,
            RequestCallbackWrapperForJava(
                CallbackGroup(StatusCallback(statusView)),
                null,
                object : RequestCallback<List<Pair<Int, Any>>> {
                    override fun onSuccess(data: List<Pair<Int, Any>>?) {
                        if(data!=null){
                            rankAdapter.setNewData(data)
                        }
                    }
                }
            )
        )
    }
    private fun observeSpList(){
        // Single-product ranking; its rows reach the adapter the same way as the other three
        // lists.
        viewModel.getSpRankList().observe(
            this,
            RequestCallbackWrapperForJava(
                CallbackGroup(StatusCallback(statusView)),
                null,
                object : RequestCallback<List<Pair<Int, Any>>> {
                    override fun onSuccess(data: List<Pair<Int, Any>>?) {
                        if(data!=null){
                            rankAdapter.setNewData(data)
                        }
                    }
                }
            )
        )
    }
    /**
     * Left empty; loading starts from initData and from the status view's retry action instead.
     */
    override fun loadData() {

    }

    companion object

}
