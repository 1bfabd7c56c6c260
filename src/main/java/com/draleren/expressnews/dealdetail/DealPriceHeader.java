/*
 * Builds the price area shown on a deal detail page: a tag cloud of product and brand tags, a row
 * for all deals from the deal's store, a row for the deal's first category, and a history-price
 * row for the first product tag. The constructor starts a keyword-suggestion request that fills
 * the subscribe dialog, then inflates the views with the optional rows hidden. Callers then pass
 * data through setDeal or setTags, and both rebuild everything through refreshView. Taps on tags,
 * rows and the history item open a search, a deal list, the subscribe dialog or the store's deals
 * through SearchLauncher.
 */
package com.draleren.expressnews.dealdetail;

import android.content.Intent;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import ca.com.belvonor.android.R;

import com.CalleTo.CalleTo.ProtocalProcess.Api.Subscription.ApiSubscripeDataManager;
import com.CalleTo.CalleTo.ProtocalProcess.Model.Category.CategoryNode;
import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.DealDetail2;
import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.DealInfo3;
import com.CalleTo.CalleTo.ProtocalProcess.Model.Others.Suggest;
import com.mb.library.app.App;
import com.draleren.expressnews.analytics.AnalyticsEvent;
import com.draleren.expressnews.analytics.AnalyticsTracker;
import com.draleren.expressnews.home.DealListAct;
import com.draleren.expressnews.kotlin.repository.net.callback.RequestCallbackWrapperForJava;
import com.draleren.expressnews.kotlin.repository.net.utils.ViewModelExKt;
import com.draleren.expressnews.more.set.AppSettings;
import com.draleren.expressnews.widget.SubscribeKeywordDialog;
import com.ns.developer.tagview.widget.TagCloudLinkView;

import com.ns.developer.tagview.entity.TagItem;

import http.DmHttpCallback;

import app.store.StoreInfo;

import app.disclosure.DisclosureInfo;

import search.launch.SearchLauncher;

import callback.RequestCallback;

import java.util.ArrayList;
import java.util.List;

public class DealPriceHeader implements TagCloudLinkView.OnTagSelectListener, View.OnClickListener, DmHttpCallback {

    TextView itemName;
    View subscribeKeywordLayout;
    private View line1;
    private View allDealLayout;
    private TextView allDealText;
    private View allTypeDealLayout;
    private TextView allDealTypeText;
    private LinearLayout historyPriceLayout;
    /**
     * Holds the freshly inflated tag cloud; refreshView clears and refills this container on each
     * call.
     */
    private RelativeLayout cloudTipsLayout = null;
    private TagCloudLinkView tagCloudView = null;
    /**
     * Tag texts in display order; onTagSelected reads a tapped tag's text from here by index, so
     * it must be the list the cloud was last drawn from.
     */
    private List<String> tags = null;

    public View rootView;
    private FragmentActivity activity;
    private LayoutInflater inflater;

    /**
     * May be null; refreshView then hides the store and category rows and the history-price row.
     */
    private DealInfo3 deal;

    private String dealId;

    /**
     * Obtained through ownerViewModel with the activity, so the request below is observed on the
     * activity's lifecycle.
     */
    private final ApiSubscripeDataManager subscribeDataManager;
    private final SubscribeKeywordDialog subscribeDialog;

    /**
     * The dialog must exist before subscribeKeywords, because the suggestion callback writes into
     * it. refreshView is not called here, so the header shows only its static parts until setDeal
     * or setTags runs.
     */
    public DealPriceHeader(FragmentActivity activity,DealInfo3 deal,String dealId) {
        this.activity = activity;
        inflater = LayoutInflater.from(activity);
        this.deal = deal;
        this.dealId = dealId;

        subscribeDataManager = ViewModelExKt.ownerViewModel(this.activity,ApiSubscripeDataManager.class);
        subscribeDialog = new SubscribeKeywordDialog(this.activity,"dealDetail",this.activity);
        subscribeKeywords();

        initViews();
    }

    /**
     * Builds one history-price row, with a resId above zero replacing the layout's icon and a tap
     * searching itemTitle. refreshView passes 0, so the layout's own icon is kept.
     */
    private View createHistoryPriceItem(int resId, String itemTitle) {
        View itemView = View.inflate(activity, R.layout.deal_detail_history_price_layout, null);
        RelativeLayout mRsv = (RelativeLayout) itemView.findViewById(R.id.item_history_price_layout);
        ImageView imageView = (ImageView) itemView.findViewById(R.id.item_icon_history_price);
        TextView textView = (TextView) itemView.findViewById(R.id.item_history_price_text);
        if (resId > 0) {
            imageView.setImageResource(resId);
        }
        // Only the item title part of the label is colored: black in the news channel, red
        // otherwise.
        if (AppSettings.isNewsChannelEnabled(activity)) {
            String lookPriceTitle = "查看 " + itemTitle + " 的历史价格";
            SpannableString spannableString = new SpannableString(lookPriceTitle);
            ForegroundColorSpan colorSpan = new ForegroundColorSpan(activity.getResources().getColor(R.color.black));
            int preSize = 3;// 查看 的长度
            int size = !TextUtils.isEmpty(itemTitle) ? itemTitle.length() : 0;
            // The span runs from just after the prefix to the end of the title; an empty title
            // gives a zero-length span at the prefix end.
            spannableString.setSpan(colorSpan, preSize, preSize + size, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            textView.setText(spannableString);
        } else {
            String lookPriceTitle = "History price from " + itemTitle;
            SpannableString spannableString = new SpannableString(lookPriceTitle);
            ForegroundColorSpan colorSpan = new ForegroundColorSpan(activity.getResources().getColor(R.color.color_post_title_red));
            // The English prefix is 19 characters, so for title "Nike" the label "History price
            // from Nike" has the span covering characters 19 to 23.
            int preSize = "History price from ".length();
            int size = !TextUtils.isEmpty(itemTitle) ? itemTitle.length() : 0;
            spannableString.setSpan(colorSpan, preSize, preSize + size, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            textView.setText(spannableString);
        }

        // The title is captured per row, so each row searches its own keyword.
        mRsv.setOnClickListener(view -> onHistoryPriceClick(itemTitle,view));

        return itemView;
    }

    /**
     * Opens the deal list for the first subcategory of the deal's first category; with no deal or
     * an empty category list nothing happens.
     */
    private void openCategoryDeals() {
        if (deal != null) {
            if (deal.categories.isEmpty()) return;
            Intent intent = new Intent(activity, DealListAct.class);
            String title = deal.categories.get(0).getFirstSubCategoryDisplayName(activity);
            intent.putExtra("title", title);
            intent.putExtra("id", deal.categories.get(0).getFirstSubCategoryId());
            activity.startActivity(intent);
        }
    }
    /**
     * Searches by the store name and store id, both of which fall back to "" when the deal has no
     * store.
     */
    private void openStoreDeals() {
        String storeName = getStoreName();
        String storeId = getStoreId();
        SearchLauncher.openSearchResultOrIndex(activity, storeName, storeId, 0);
    }

    /**
     * Reads the id straight off a DealDetail2, or off the attached StoreInfo for a DisclosureInfo.
     * Any other deal type, a null deal or a missing store yields "".
     */
    private String getStoreId() {
        String storeId = "";
        if (deal != null) {
            if (deal instanceof DealDetail2) {
                storeId = deal.storeId;
            } else if (deal instanceof DisclosureInfo) {
                StoreInfo store = ((DisclosureInfo)deal).getStore();
                if (store != null) {
                    storeId = store.getId();
                }
            }
        }
        return storeId;
    }

    /**
     * Same type dispatch as getStoreId, but returns the store's display name.
     */
    private String getStoreName() {
        String storeName = "";
        if (deal != null) {
            if (deal instanceof DealDetail2) {
                storeName = ((DealDetail2) deal).getStore();
            } else if (deal instanceof DisclosureInfo) {
                StoreInfo store = ((DisclosureInfo)deal).getStore();
                if (store != null) {
                    storeName = store.getName();
                }
            }
        }
        return storeName;
    }

    /**
     * Inflates the layout without a parent; the caller attaches rootView. The divider, store row
     * and category row start hidden, and only refreshView makes them visible.
     */
    private void initViews() {
        rootView = inflater.inflate(R.layout.news_detail_price_area, null);
        itemName = (TextView) rootView.findViewById(R.id.item_name);
        subscribeKeywordLayout = rootView.findViewById(R.id.subscribe_keyword_layout);
        subscribeKeywordLayout.setOnClickListener(this);
        line1 = rootView.findViewById(R.id.line_1);
        line1.setVisibility(View.GONE);
        allDealLayout = rootView.findViewById(R.id.all_deal_layout);
        allDealLayout.setOnClickListener(this);
        allDealLayout.setVisibility(View.GONE);
        allDealText = rootView.findViewById(R.id.all_deal_text);
        allTypeDealLayout = rootView.findViewById(R.id.all_type_deal_layout);
        allTypeDealLayout.setOnClickListener(this);
        allTypeDealLayout.setVisibility(View.GONE);
        allDealTypeText = rootView.findViewById(R.id.all_deal_type_text);
        historyPriceLayout = (LinearLayout) rootView.findViewById(R.id.all_history_price_layout);

        cloudTipsLayout = (RelativeLayout) rootView.findViewById(R.id.layout_cloud_tips);
    }
    /**
     * An empty or null title returns without searching; otherwise the title is searched with no
     * store id.
     */
    private void onHistoryPriceClick(String itemTitle,View view) {
        String keyword = null;
        if (!TextUtils.isEmpty(itemTitle)) {
            keyword = itemTitle;
        }
        if (TextUtils.isEmpty(keyword)) return;
        SearchLauncher.openSearchResultOrIndex(activity, keyword, "", 0);
    }

    /**
     * Fetches recommended subscription keywords for this deal id. A non-null result replaces the
     * dialog's suggestions, and a null one leaves them as they were.
     */
    private void subscribeKeywords() {
        subscribeDataManager.getSubscribeRecommendTag("deal",dealId)
                .observe(activity,new RequestCallbackWrapperForJava<>(null, null, new RequestCallback<List<Suggest>>() {
                    @Override
                    public void onSuccess(@Nullable List<Suggest> list) {
                        if (list != null) {
                            subscribeDialog.setSuggestions(list);
                        }
                    }

                    @Override
                    public boolean onError(int code, @NonNull String message) {
                        // Errors are ignored apart from returning true.
                        return true;
                    }
                }));
    }

    /**
     * Rebuilds every data-driven part from the current tags and deal, and may be called any number
     * of times. Each call discards the old tag cloud and inflates a new one.
     */
    private void refreshView() {
        cloudTipsLayout.removeAllViews();

        tagCloudView = (TagCloudLinkView) View.inflate(activity, R.layout.tagcloundlinkview_ui, null);
        tagCloudView.setShowFirstPadding(false);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(-1, -2);
        // Top margin is 10dp in pixels, e.g. 30px at density 3.0.
        layoutParams.topMargin = (int) (activity.getResources().getDisplayMetrics().density * 10.0F);
        cloudTipsLayout.addView(tagCloudView, layoutParams);

        tagCloudView.setOnTagSelectListener(this);
        if ((null == tagCloudView) || (null == tags)) {

            if ((null != cloudTipsLayout)) {
                cloudTipsLayout.setVisibility(View.GONE);
            }
        } else {
            // The cloud container is shown only for a non-empty tag list; a null or empty list
            // hides it.
            if (tags.size() > 0) {
                if ((null != cloudTipsLayout)) {
                    cloudTipsLayout.setVisibility(View.VISIBLE);
                }

                // at most 10 tags are shown
                ArrayList<TagItem> filterTags = new ArrayList<TagItem>();
                // Tags beyond the tenth are dropped; 14 tags show the first 10. Every TagItem
                // gets id "0", so K maps a selection back through its index.
                for (String val : tags) {
                    if (filterTags.size() < 10) {
                        filterTags.add(new TagItem("0", val));
                    }
                }

                tagCloudView.setTags(filterTags);
                tagCloudView.drawTags();


            } else {
                if ((null != cloudTipsLayout)) {
                    cloudTipsLayout.setVisibility(View.GONE);
                }
            }
        }

        // The store row shows whenever a deal is present, even if its store name resolves to "".
        if (deal != null) {
            allDealText.setText("来自 " + getStoreName() + " 的全部折扣");
            allDealLayout.setVisibility(View.VISIBLE);
            line1.setVisibility(View.VISIBLE);
        } else {
            allDealLayout.setVisibility(View.GONE);
            line1.setVisibility(View.GONE);
        }
        ArrayList<CategoryNode> categories;
        if (deal != null) {
            categories = deal.categories;
        } else {
            categories = null;
        }
        // Only the first category drives the row text, which names buying-guide posts for a
        // buying-guide category and deals otherwise.
        if (categories != null && !categories.isEmpty()) {
            CategoryNode typeCategory = categories.get(0);
            allTypeDealLayout.setVisibility(View.VISIBLE);
            if (typeCategory.isBuyingGuide()) {
                allDealTypeText.setText(typeCategory.getFirstSubCategoryNameCh() + "类的全部晒单经验");
            } else {
                allDealTypeText.setText(typeCategory.getFirstSubCategoryNameCh() + "类的全部折扣");
            }
            allTypeDealLayout.setVisibility(View.VISIBLE);
        } else {
            allTypeDealLayout.setVisibility(View.GONE);
        }

        List<String> productTags = null;
        if (deal != null) {
            productTags = deal.productTags;
        }
        // Only the first product tag gets a history-price row, followed by a 2px gray divider with
        // 10dp side margins.
        if (productTags != null && productTags.size() > 0) {
            List<String> historyTags = productTags;
            historyPriceLayout.setVisibility(View.VISIBLE);

            // Clearing first keeps repeated refreshes from stacking duplicate rows.
            historyPriceLayout.removeAllViews();
            String itemTitle = historyTags.get(0);
            LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            View itemView = createHistoryPriceItem(0, itemTitle);
            historyPriceLayout.addView(itemView, layoutParams1);
            LinearLayout.LayoutParams lineLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            TextView lineView = new TextView(activity);
            lineLayoutParams.height = 2;
            lineLayoutParams.setMargins((int) (App.density * 10.0F), 0, (int) (App.density * 10.0F), 0);
            lineView.setBackgroundColor(activity.getResources().getColor(R.color.color_dadada));
            historyPriceLayout.addView(lineView, lineLayoutParams);

        } else {
            historyPriceLayout.setVisibility(View.GONE);
        }
    }

    /**
     * The cloud holds at most the first 10 tags, in the order of tags, so index maps straight back
     * into tags. The tag text is searched without a store id.
     */
    @Override
    public void onTagSelected(TagCloudLinkView tagCloudView, TagItem tag, int index) {
        String keyword =  tags.get(index);
        String storeId = "";
        SearchLauncher.openSearchResultOrIndex(activity, keyword, storeId, 0);
    }

    public View getRootView() {
        return rootView;
    }

    /**
     * The DmHttpCallback methods have empty bodies and react to nothing.
     */
    @Override
    public void onResult(Object method, Object object) {

    }

    @Override
    public void onStart(Object object) {

    }

    @Override
    public void onFailure(Object method, Object object) {

    }

    @Override
    public void onCancel(Object method, Object object) {

    }

    /**
     * Dispatches by view id. The store row also logs the store name once the search has been
     * opened, and only when a deal is set.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.subscribe_keyword_layout:
                subscribeDialog.show();
                break;
            case R.id.all_deal_layout: {
                openStoreDeals();
                if (deal != null) {
                    AnalyticsEvent event = new AnalyticsEvent();
                    event.storeName = getStoreName();
                    AnalyticsTracker.trackEvent("DealDetailsView", "StoreName", null, event);
                }
            }
            break;
            case R.id.all_type_deal_layout:
                openCategoryDeals();
                break;
            case R.id.all_history_price_layout:{
                if (deal != null) {
                    String keyword = getStoreName();
                    String storeId = "";
                    SearchLauncher.openSearchResultOrIndex(activity, keyword, storeId, 0);
                }
            }
            break;
            default:
        }
    }
    public RelativeLayout getCloudTipsLayout() {
        return cloudTipsLayout;
    }

    /**
     * Builds the tag list from the deal's product tags followed by its brand tags, skipping either
     * list when null. For a null deal the old tags stay, and only the final refresh runs.
     */
    public void setDeal(DealInfo3 deal) {
        this.deal = deal;
        if (deal != null) {
            List<String> newTags = new ArrayList<>();
            if (this.deal.productTags != null) {
                newTags.addAll(this.deal.productTags);
            }
            if (this.deal.brandTags != null) {
                newTags.addAll(this.deal.brandTags);
            }
            setTags(newTags);
        }
        refreshView();
    }
    /**
     * Replaces the tag list by reference and redraws the whole header.
     */
    public void setTags(List<String> tags) {
        this.tags = tags;
        refreshView();
    }
}
