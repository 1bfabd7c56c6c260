/*
 * Shows the comments of a local business, with a paged list of store-visit reports above them
 * unless the business is a lawyer. onCreate reads the business details from the nested extras
 * bundle and starts the first report request; handleResponse appends each page under the tag
 * "api_report_list", updates the header total and the title, and shows or hides the load-more
 * footer. setupRecycler stacks the report header, reports, footer and a divider ahead of the
 * comment adapter, and getCommentListOffset counts the rows placed before the comments. The other
 * overrides hide the original deal and share views, fill the venue banner and send tracking events
 * when the comment type is the local business type.
 */
package com.draleren.expressnews.comment.fragment;

import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import ca.com.belvonor.android.R;

import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.DealVenue;
import com.CalleTo.CalleTo.ProtocalProcess.Model.shoppingguide.ShoppingGuideItem;
import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.bumptech.glide.request.RequestOptions;
import com.mb.library.app.App;
import com.mb.library.ui.adapter.BaseSubAdapter;
import com.mb.library.ui.adapter.DmDelegateAdapter;
import com.mb.library.utils.ScreenUtils;
import com.draleren.expressnews.comment.CommentsBaseFragment;
import com.draleren.expressnews.local.venue.BizDealReportAdapter;
import com.draleren.expressnews.local.venue.BusinessDetailActivity;

import com.mb.library.utils.NetworkUtils2;

import java.util.ArrayList;
import java.util.LinkedList;

import app.response.AlbumRequest;
import app.response.VenuePageResponse;

import app.image.GlideImageLoader;
import app.image.ImageUrls;

import display.DensityUtils;

import deal.venue.widget.LoadMoreAdapter;
import deal.venue.widget.ReportHeaderAdapter;
import deal.venue.widget.TrackingUtils;

public class LocalBusinessCommentsFragment extends CommentsBaseFragment<DealVenue> {
   /**
    * Next report page to request; reset to 1 and advanced only after a full page arrives.
    */
   private int pageNum = 1;
   private BizDealReportAdapter reportAdapter;
   private ReportHeaderAdapter reportHeaderAdapter;
   private ArrayList<ShoppingGuideItem> reports;
   private LoadMoreAdapter loadMoreAdapter;
   /**
    * Total report count from the first page; added to the comment count in the title.
    */
   private int reportTotal;
   private String bizName;
   private String bizNameEn;
   private String bizCityName;
   private String bizDst;
   private boolean isLawyer;
   private RequestOptions imageOptions;

   public LocalBusinessCommentsFragment() {
      this.reports = new ArrayList();
      this.reportTotal = 0;
      this.isLawyer = false;
   }

   /**
    * The comment id is stored only when non-empty, and the extras bundle only when non-null.
    */
   public static LocalBusinessCommentsFragment newInstance(@NonNull String resId, @Nullable String commentId, int eventId, @Nullable Bundle extras) {
      LocalBusinessCommentsFragment fragment = new LocalBusinessCommentsFragment();
      Bundle args = new Bundle();
      args.putString("extra_res_id", resId);
      args.putInt("extra_event_id", eventId);
      args.putString("extra_type", "local_business");
      args.putString("extra_res_type", "local_business");
      args.putInt("extra_complaint_res_type", 305);
      if (extras != null) {
         args.putBundle("extra_bundle", extras);
      }

      if (!TextUtils.isEmpty(commentId)) {
         args.putString("extra_comment_id", commentId);
      }

      fragment.setArguments(args);
      return fragment;
   }

   @Override
   protected int getCommentListOffset() {
      int offset = this.reports.size();
      if (this.reportHeaderAdapter != null && this.reportHeaderAdapter.isVisible()) {
         ++offset;
      }

      if (this.loadMoreAdapter != null && this.loadMoreAdapter.isVisible()) {
         ++offset;
      }

      return offset < 0 ? 0 : offset;
   }

   @Override
   public void handleResponse(Object result, Object tag) {
      // The base class handles its own tags first; only the report-list tag is handled below.
      super.handleResponse(result, tag);
      if ("api_report_list".equals(tag)) {
         VenuePageResponse response = (VenuePageResponse) result;
         if (response != null && response.getResponseData() != null) {
            // Page 1 clears previous reports and records the total, so a reload never duplicates
            // rows.
            if (this.pageNum == 1) {
               this.reports.clear();
               this.reportTotal = response.getResponseData().getTotal();
               this.reportHeaderAdapter.setTotal(this.reportTotal);
               this.updateTitleCount(this.currentTotalCount());
            }

            ArrayList data = response.getResponseData().getData();
            boolean hasMore;
            if (data.isEmpty()) {
               hasMore = false;
            } else {
               this.reports.addAll(data);
               // A page holding at least the server's page size implies more may follow; for
               // example, 10 items with size 10 shows the footer and advances pageNum to 2, while
               // 4 items hides it.
               if (data.size() >= response.getResponseData().getSize()) {
                  hasMore = true;
               } else {
                  hasMore = false;
               }
            }

            if (this.pageNum == 1) {
               this.onCommentHidden();
            }

            this.updateLoadMore(hasMore);
            this.reportAdapter.notifyDataSetChanged();
         } else {
            this.showReportError();
         }
      }

   }

   private void loadReports(boolean reset) {
      // Nothing is requested on the detail screen, for lawyers, or without a network connection;
      // in those cases pageNum stays unchanged.
      if (!this.isDetail && !this.isLawyer) {
         if (!NetworkUtils2.isNetworkAvailable(this.getContext())) {
            return;
         }

         if (reset) {
            this.pageNum = 1;
         }

         (new AlbumRequest(this.getContext())).requestBizReportList(this.resId, 1, this.pageNum, this, "api_report_list");
      }

   }

   /**
    * pageNum moves forward only here, after a successful full page, so a failed page is requested
    * again on retry.
    */
   private void updateLoadMore(boolean hasMore) {
      if (hasMore) {
         ++this.pageNum;
         this.loadMoreAdapter.setVisible(true);
         this.loadMoreAdapter.setState(1);
      } else {
         this.loadMoreAdapter.setVisible(false);
      }

   }

   @Override
   public void onRequestFailure(Object result, Object tag) {
      super.onRequestFailure(result, tag);
      if ("api_report_list".equals(tag)) {
         this.showReportError();
      }

   }

   @Override
   protected void onCommentHidden() {
      super.onCommentHidden();
   }

   @Override
   protected void resetListPage() {
   }

   @Override
   protected void loadOnlyPostData() {
   }

   @Override
   protected void onBackPressedAction() {
      if (TextUtils.equals(this.commentType, TrackingUtils.LOCAL_BUSINESS)) {
         TrackingUtils.trackBusinessClick(this.getContext(), "click-biz-comment-writer", this.resId, this.bizName, this.bizNameEn, this.bizCityName, null, "Local Biz Comment List");
      }

   }

   @Override
   protected void onPageResume() {
      if (TextUtils.equals(this.commentType, TrackingUtils.LOCAL_BUSINESS)) {
         TrackingUtils.trackPageView(this.getContext(), "local-biz-comment-list" + TrackingUtils.formatSegment(this.bizCityName, true) + TrackingUtils.formatSegment(this.resId, true) + TrackingUtils.formatSegment(this.bizName, true), this.bizCityName, "", this.bizDst);
      }

   }

   @Override
   protected void initListeners() {
      super.initListeners();
      View originalDealLayout = this.rootView.findViewById(R.id.layout_original_deal);
      originalDealLayout.setVisibility(View.GONE);
      if (this.shareView != null) {
         this.shareView.setVisibility(View.GONE);
      }

   }

   @Override
   protected void onReplyEnded() {
      if (TextUtils.equals(this.commentType, TrackingUtils.LOCAL_BUSINESS)) {
         TrackingUtils.trackBusinessClick(this.getContext(), "click-biz-comment-write", this.resId, this.bizName, this.bizNameEn, this.bizCityName, null, "Local Biz Comment List");
      }

   }

   @Override
   protected void onLoadMoreAction(boolean refresh) {
      // Every load-more action restarts the reports at page 1 after the base class handles its
      // part.
      super.onLoadMoreAction(refresh);
      this.loadReports(true);
   }

   @Override
   protected boolean isCommentListEmpty() {
      // Reports count as content, so the list is not empty while any report is shown.
      if (!this.reports.isEmpty()) {
         return false;
      } else {
         return super.isCommentListEmpty();
      }
   }

   @Override
   protected void shareByEmail() {
   }

   @Override
   protected void shareToFacebook() {
   }

   @Override
   protected void shareToWechat(boolean timeline) {
   }

   @Override
   protected void shareToWeibo() {
   }

   @Override
   protected void shareBySms() {
   }

   @Override
   protected void shareToQzone() {
   }

   @Override
   protected void shareToQq() {
   }

   @Override
   protected void copyLink() {
   }

   @Override
   protected void showMoreShare() {
   }

   @Override
   public void onAttach(@NonNull Context context) {
      super.onAttach(context);
      // Built in onAttach because the corner radius needs a context to convert 4 dp to pixels; the
      // same placeholder serves for loading, error and null URLs.
      this.imageOptions = (new RequestOptions())
              .placeholder(R.drawable.deal_placeholder)
              .error(R.drawable.deal_placeholder)
              .fallback(R.drawable.deal_placeholder)
              .transform(new RoundedCorners(ScreenUtils.dpToPx(context, 4.0F)));
   }

   @Override
   public void onCreate(@Nullable Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      Bundle arguments = this.getArguments();
      if (arguments != null) {
         Bundle extras = arguments.getBundle("extra_bundle");
         if (extras != null) {
            this.bizName = extras.getString("bizName");
            this.bizNameEn = extras.getString("bizNameEn");
            this.bizCityName = extras.getString("bizCityName");
            this.bizDst = extras.getString("bizDst");
            // isLawyer must be set before loadReports runs below, because that method skips
            // lawyers.
            this.isLawyer = extras.getBoolean("bizIsLawyer");
         }
      }

      this.loadReports(false);
   }

   @Override
   protected void updateTitleCount(int count) {
      if (this.isLawyer) {
         super.updateTitleCount(count);
      } else {
         // Detail mode shows a fixed title; otherwise comments and reports are summed, for example
         // 12 comments and 3 reports give 15.
         String title = this.isDetail ? "评论详情" : "探店和评论 " + (count + this.reportTotal);
         this.titleHintText.setText(title);
      }
   }

   @Override
   protected void updateEmptyState() {
      DealVenue venue = this.getDeal();
      if (venue != null) {
         this.advDealLayout.setVisibility(View.VISIBLE);
         String logoUrl = ImageUrls.getScaledUrl(venue.getLogo(), 320, 320, 1);
         GlideImageLoader.loadFragmentWithOptions(this, this.advImage, logoUrl, this.imageOptions);
         SpannableStringBuilder builder = new SpannableStringBuilder();
         // The name falls back to the English name, and feature tags are appended in full-width
         // parentheses.
         if (!TextUtils.isEmpty(venue.getName())) {
            builder.append(venue.getName());
         } else if (!TextUtils.isEmpty(venue.getNameEn())) {
            builder.append(venue.getNameEn());
         }

         if (!TextUtils.isEmpty(venue.getFeatureTags())) {
            builder.append(" （").append(venue.getFeatureTags());
            builder.append("）");
         }

         this.advContent.setText(builder);
         this.advBuyButton.setText("详情");
         this.advDealLayout.setOnClickListener((view) -> {
            this.onVenueClick(venue, view);
         });
      } else {
         this.advDealLayout.setVisibility(View.GONE);
      }
   }

   private void onVenueClick(DealVenue venue, View view) {
      // Outside detail mode the base class click handler runs; in detail mode the business page
      // opens with the venue id as a string.
      if (!this.isDetail) {
         this.onAdvDealClick();
      } else {
         Intent intent = new Intent(this.getContext(), BusinessDetailActivity.class);
         intent.putExtra("businessId", String.valueOf(venue.getId()));
         this.startActivity(intent);
      }

   }

   @Override
   protected void setupRecycler(boolean refresh, RecyclerView recyclerView, BaseSubAdapter commentAdapter) {
      VirtualLayoutManager layoutManager = new VirtualLayoutManager(this.getContext());
      recyclerView.setLayoutManager(layoutManager);
      LinkedList adapters = new LinkedList();
      // Lawyers get only the comment adapter. Otherwise the rows go header, reports, footer,
      // divider and then comments, the order getCommentListOffset relies on.
      if (!this.isLawyer) {
         // Adapters are created once and reused, so calling this again keeps the loaded reports
         // and footer state.
         if (this.reportHeaderAdapter == null) {
            this.reportHeaderAdapter = new ReportHeaderAdapter(this.getContext());
         }

         DelegateAdapter.Adapter headerAdapter = this.reportHeaderAdapter.getAdapter();
         adapters.add(headerAdapter);
         if (this.reportAdapter == null) {
            this.reportAdapter = new BizDealReportAdapter(this.getActivity(), this.reports);
         }

         adapters.add(this.reportAdapter);
         if (this.loadMoreAdapter == null) {
            this.loadMoreAdapter = new LoadMoreAdapter(this.getContext());
            this.loadMoreAdapter.setOnRetryListener(this::onRetryLoad);
         }

         DelegateAdapter.Adapter footerAdapter = this.loadMoreAdapter.getAdapter();
         adapters.add(footerAdapter);
         TextView dividerView = new TextView(this.getContext());
         dividerView.setWidth(App.screenWidth);
         dividerView.setHeight(DensityUtils.dp2px(10.0F));
         dividerView.setBackgroundColor(this.getResources().getColor(R.color.dm_bg));
         TrackingUtils.addDivider(this.getContext(), adapters, dividerView);
      }

      adapters.add(commentAdapter);
      DmDelegateAdapter delegateAdapter = new DmDelegateAdapter(layoutManager, false, this.getClass().getSimpleName());
      delegateAdapter.setAdapters(adapters);
      recyclerView.setAdapter(delegateAdapter);
   }

   /**
    * Shows state 2 on the footer and requests the same page again, since pageNum only moves after
    * success.
    */
   private void onRetryLoad() {
      this.loadMoreAdapter.setState(2);
      this.loadReports(false);
   }

   private void showReportError() {
      // A failure on the first page hides the whole report section; a later page puts the footer
      // back to state 1.
      if (this.pageNum == 1) {
         this.reportHeaderAdapter.setVisible(false);
         this.loadMoreAdapter.setVisible(false);
      } else {
         this.loadMoreAdapter.setState(1);
      }

   }
}
