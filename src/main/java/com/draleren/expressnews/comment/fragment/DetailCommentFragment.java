/*
 * Shows a short preview of a deal's comments inside a detail page and routes every request for the
 * full list or the comment input through EventBus events. onDataReceived stores the hot and new
 * comment groups plus the counters and flags from the server, refreshes the bottom toolbar, and
 * rebuilds the preview once the deal is known and not loading. setDataAndRefresh handles the other
 * arrival order, rebuilding when the response came first. notifyListChanged flattens the chosen
 * groups into the shared flatItems list through buildCommentItems. initListeners must run
 * setupEmptyCommentView first, because later calls to updateLineVisibility and notifyListChanged
 * use the empty-state view and adapter it creates.
 */
package com.draleren.expressnews.comment.fragment;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import ca.com.belvonor.android.R;

import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.mb.library.ui.widget.BottomToolbar;
import com.draleren.expressnews.local.detail.SingleViewSubAdapter;

import events.CommentInputEvent;
import commentevent.CommentPostEvent;

import com.CalleTo.CalleTo.ProtocalProcess.Model.Comment.CommentListResponse;
import com.CalleTo.CalleTo.ProtocalProcess.Model.Comment.CommentModel;

import com.alibaba.android.vlayout.layout.SingleLayoutHelper;
import bus.EventBus;

import crash.CrashReporter;

import comment.CommentAdapterHelper;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import com.CalleTo.CalleTo.ProtocalProcess.Model.Comment.CommentNode;
import comment.Comment2;
import com.CalleTo.CalleTo.ProtocalProcess.Model.Comment.CommentGroup;

public abstract class DetailCommentFragment<T> extends BaseCommentFragment<T> {
   /**
    * Maximum number of comment groups in the preview; recomputed from getPreviewCount before each
    * rebuild triggered by data or deal arrival.
    */
   protected int previewCount;
   protected int totalCommentNum;
   /**
    * Set once the first comment response has been handled; gates rebuilds in setDataAndRefresh and
    * refreshToolbarIfLoaded.
    */
   private boolean dataLoaded;
   /**
    * Set from setDataAndRefresh; while true, no preview is built and no input or list events are
    * posted.
    */
   protected boolean isLoadingData;
   protected BottomToolbar commentToolbar;
   protected SingleViewSubAdapter emptyCommentAdapter;
   protected View emptyCommentView;
   /**
    * Server flag passed to isHotComment to choose the hot toolbar icon.
    */
   private boolean hotCommentShown;
   private NativeAdView adNativeView;
   private SingleViewSubAdapter adAdapter;
   protected boolean forbidComment = false;

   protected abstract int getPreviewCount(T deal);

   protected abstract boolean isHotComment(T deal, boolean hotCommentShown);

   @Override
   protected void reloadCommentList() {
      // Reloading means fetching page 1 of the normal comments again.
      this.loadNormalComments();
   }

   /**
    * Paging is not used in the preview: the method does nothing, and being final, subclasses
    * cannot change that.
    */
   @Override
   protected final void initPageAndLoad(int page) {
   }

   public boolean isLoading2() {
      return this.isLoadingData;
   }

   /**
    * Appends a type 6 node after the preview whenever the deal has any comments; onItemClick opens
    * the full list for it.
    */
   private void addViewAllItem() {
      if (this.hasReplies()) {
         CommentNode viewAllItem = new CommentNode();
         viewAllItem.setPid(0);
         viewAllItem.setType(6);
         this.flatItems.add(viewAllItem);
      }

   }

   protected void openCommentList() {
      this.openCommentById(null);
   }

   protected void openCommentById(String focusedCommentId) {
      this.postCommentRequest(focusedCommentId, true);
   }

   /**
    * Posts a CommentInputEvent only when a deal is set, commenting is allowed and no load is in
    * progress; otherwise the call is silently dropped.
    */
   protected void postCommentRequest(String focusedCommentId, boolean reply) {
      if (this.getDeal() != null && !this.forbidComment && !this.isLoadingData) {
         EventBus.getInstance().post(new CommentInputEvent(this.eventId, focusedCommentId, reply));
      }

   }

   /**
    * Turns each non-null group into a type 1 parent node, its top related replies, and, if
    * relatedTotal is positive, the other related replies plus a type 5 node that opens the group;
    * null groups and a null list add nothing.
    */
   protected ArrayList<CommentNode> buildCommentItems(int pid, List<CommentGroup> groups) {
      ArrayList result = new ArrayList();
      if (groups != null) {
         int size = groups.size();

         for (int i = 0; i < size; i++) {
            CommentGroup group = groups.get(i);
            if (group != null) {
               CommentNode parentComment = new CommentNode();
               parentComment.setId(this.parseIntSafe(group.id));
               parentComment.setPid(pid);
               parentComment.setParent(group);
               parentComment.setChild(null);
               parentComment.setType(1);
               result.add(parentComment);
               this.addRelatedItems(pid, group, group.topRelatedComments, result);
               if (group.relatedTotal > 0) {
                  this.addRelatedItems(pid, group, group.related, result);
                  result.add(new CommentNode(0, pid, group, null, 5));
               }
            }
         }
      }

      return result;
   }

   // Shows at most previewCount comments: hot ones first, then new ones not already shown.
   @Override
   protected void notifyListChanged() {
      // The view-all node is added only after the loop below, because the loop reads getParent()
      // of every node and the view-all node is built without setParent.
      if (!this.forbidComment && this.canShowComments(this.getDeal())) {
         this.flatItems.clear();
         ArrayList preview = new ArrayList();
         if (!this.hotComments.isEmpty()) {
            // Example with previewCount 3, hot A and B, and new B, C, D: A and B are taken here, B
            // is skipped below as a duplicate id, C fills the third slot and the size check stops
            // before D.
            int count = Math.min(this.previewCount, this.hotComments.size());

            for (int i = 0; i < count; ++i) {
               preview.add(this.hotComments.get(i));
            }
         }

         if (!this.topComments.isEmpty()) {
            Iterator groupIterator = this.topComments.iterator();

            while (groupIterator.hasNext()) {
               CommentGroup group = (CommentGroup) groupIterator.next();
               if (preview.size() >= this.previewCount) {
                  break;
               }

               if (!this.containsComment(preview, group)) {
                  preview.add(group);
               }
            }
         }

         this.flatItems.addAll(this.buildCommentItems(0, preview));
         Iterator itemIterator = this.flatItems.iterator();

         while (itemIterator.hasNext()) {
            // Records each previewed group's top comment in commentList once, skipping comments
            // already there.
            Comment2 topComment = ((CommentNode) itemIterator.next()).getParent().topComment;
            if (!this.commentList.contains(topComment)) {
               this.commentList.add(topComment);
            }
         }

         this.addViewAllItem();
         this.adapter.putTitle(0, "评论");
         this.adapter.putSubtitle(0, String.valueOf(this.totalCommentNum));
         // The first argument is true exactly when the deal has no comments at all.
         this.emptyCommentAdapter.setHidden(this.totalCommentNum == 0, true);
         this.adapter.setHidden(true, true);
      } else {
         this.emptyCommentAdapter.setHidden(false, true);
         this.adapter.setHidden(false, true);
      }

   }

   /**
    * Matches groups by id string; groups with a null id never match. If reading a group's id
    * throws, for example on a null element, the search stops and reports no match.
    */
   private boolean containsComment(ArrayList<CommentGroup> list, CommentGroup target) {
      if (list != null && target != null) {
         Iterator<CommentGroup> iterator = list.iterator();

         String id;
         do {
            if (!iterator.hasNext()) {
               return false;
            }

            CommentGroup group = iterator.next();

            try {
               id = group.id;
            } catch (Exception e) {
               e.printStackTrace();
               return false;
            }
         } while (id == null || !id.equals(target.id));

         return true;
      } else {
         return false;
      }
   }

   /**
    * Builds the empty-state row with view type 211 and the comment adapter; createCommentAdapter
    * returns null unless a subclass overrides it.
    */
   private void setupEmptyCommentView() {
      Context context = this.getContext();
      LayoutInflater inflater = LayoutInflater.from(context);
      View emptyView = inflater.inflate(R.layout.empty_comment_with_title, null);

      TextView commandText = emptyView.findViewById(R.id.belvonor_command_text);
      commandText.setText("评论");
      emptyView.findViewById(R.id.btn_write_comment).setOnClickListener(this::onWriteCommentClick);
      emptyView.findViewById(R.id.line_high).setVisibility(View.VISIBLE);
      emptyView.findViewById(R.id.top_line).setVisibility(View.GONE);
      this.emptyCommentView = emptyView;

      VirtualLayoutManager.LayoutParams layoutParams = new VirtualLayoutManager.LayoutParams(
              ViewGroup.LayoutParams.MATCH_PARENT,
              ViewGroup.LayoutParams.WRAP_CONTENT
      );

      this.emptyCommentAdapter = new SingleViewSubAdapter(context, new SingleLayoutHelper(), layoutParams, 211);
      this.emptyCommentAdapter.setView(emptyView);
      this.emptyCommentAdapter.notifyChanged();

      this.adapter = this.createAdapter(this.flatItems, this.createCommentAdapter());
      this.adapter.setDividerFlags(true, false);
      this.adapter.notifyDataSetChanged();
   }

   private void onWriteCommentClick(View view) {
      this.clearReplyState();
   }

   /**
    * Safe to call only after setupEmptyCommentView, since the adapter check also implies that
    * emptyCommentView exists.
    */
   protected void updateLineVisibility(boolean show) {
      if (this.adapter != null) {
         this.adapter.setDividerFlags(show, false);
         View emptyView = this.emptyCommentView;
         int lineId = R.id.line_high;
         emptyView.findViewById(lineId).setVisibility(show ? View.VISIBLE : View.GONE);
      }

   }

   // 16 is the comment item of the bottom toolbar.
   protected void updateToolbar() {
      if (this.commentToolbar != null) {
         // Shows the total count, or the plain label when there are no comments.
         this.commentToolbar.setItemText(16, this.totalCommentNum > 0 ? String.valueOf(this.totalCommentNum) : "评论");
         this.commentToolbar.setItemVisibility(16, this.hasVisibleComments() ? View.VISIBLE : View.GONE);
         if (this.forbidComment) {
            this.commentToolbar.setItemIcon(16, R.drawable.toolbar_comment_disable);
            this.commentToolbar.setItemTextColor(16, this.getResources().getColor(R.color.color_c0c0c0));
            this.commentToolbar.setCommentTipVisibility(16, View.GONE);
         } else {
            this.commentToolbar.setItemIcon(16, this.isHotComment(this.getDeal(), this.hotCommentShown) ? R.drawable.toolbar_comment_hot : R.drawable.toolbar_comment);
            // listLoaded is taken from the response's lottery-comment flag, so the tip shows only
            // when that flag was set.
            if (this.listLoaded) {
               this.commentToolbar.setCommentTipVisibility(16, View.VISIBLE);
            } else {
               this.commentToolbar.setCommentTipVisibility(16, View.GONE);
            }
         }

         // This post is a no-op when comments are forbidden, because postCommentListEvent checks
         // the same flag.
         this.postCommentListEvent(this.forbidComment);
      }

   }

   /**
    * Comments can be shown only once a deal exists and no load is running.
    */
   protected boolean canShowComments(T deal) {
      return deal != null && !this.isLoadingData;
   }

   protected boolean hasVisibleComments() {
      return this.canShowComments(this.getDeal());
   }

   protected boolean hasReplies() {
      return this.totalCommentNum > 0;
   }

   /**
    * Before the first response nothing is posted, since forbidComment would still hold its
    * default.
    */
   protected void refreshToolbarIfLoaded() {
      if (this.dataLoaded) {
         this.postCommentListEvent(this.forbidComment);
      }

   }

   @Override
   public void refreshAd() {
      // adNativeView exists only after getAdAdapter has inflated the ad row, so this does nothing
      // before that.
      if (this.adNativeView != null) {
         this.bindNativeAd(this.adNativeView);
         this.adAdapter.setHidden(true, true);
      }

   }

   private void bindNativeAd(NativeAdView view) {
      // Both the ad and the view must exist; the asset views are registered before setNativeAd so
      // the ad SDK can track them.
      if (this.topAdMobAd != null && view != null) {
         MediaView mediaView = view.findViewById(R.id.ad_media);
         mediaView.setImageScaleType(ImageView.ScaleType.FIT_CENTER);
         view.setMediaView(view.findViewById(R.id.ad_media));
         if (this.topAdMobAd.getMediaContent() != null) {
            mediaView.setMediaContent(this.topAdMobAd.getMediaContent());
         }

         TextView headlineView = view.findViewById(R.id.ad_headline);
         TextView bodyView = view.findViewById(R.id.ad_body);
         view.setHeadlineView(headlineView);
         view.setBodyView(bodyView);
         headlineView.setText(this.topAdMobAd.getHeadline());
         if (this.topAdMobAd.getBody() == null) {
            // INVISIBLE rather than GONE keeps the body's space in the layout when the ad has no
            // body text.
            bodyView.setVisibility(View.INVISIBLE);
         } else {
            bodyView.setVisibility(View.VISIBLE);
            bodyView.setText(this.topAdMobAd.getBody());
         }

         view.setNativeAd(this.topAdMobAd);
      }

   }

   /**
    * Inflates the ad row once and caches it; later calls return the same adapter whatever viewType
    * they pass.
    */
   protected SingleViewSubAdapter getAdAdapter(int viewType) {
      if (this.adAdapter != null) {
         return this.adAdapter;
      } else {
         long startTime = System.currentTimeMillis();
         View adView = this.getLayoutInflater().inflate(R.layout.item_guide_detail_google_ad, this.recyclerView, false);
         long timer = System.currentTimeMillis() - startTime;
         // Inflation taking 2000 ms or more is reported as a non-fatal throwable with the class
         // name and the time.
         if (timer >= 2000L) {
            String msg = this.getClass().getSimpleName() + " - Google Ad NativeAdView inflate time: " + timer;
            CrashReporter.report(new Throwable(msg));
         }

         this.adNativeView = adView.findViewById(R.id.unified_native_ad);
         adView.findViewById(R.id.bottom_line).setVisibility(View.GONE);
         // A view type of 0 or less is raised to 1.
         this.adAdapter = new SingleViewSubAdapter(this.getContext(), new SingleLayoutHelper(), Math.max(1, viewType));
         this.adAdapter.setView(adView);
         this.adAdapter.notifyChanged();
         return this.adAdapter;
      }
   }

   protected CommentAdapterHelper createCommentAdapter() {
      return null;
   }

   @Override
   protected void onDataReceived(CommentListResponse response, Object tag) {
      // The response replaces both lists completely, and a null list leaves them empty.
      this.dataLoaded = true;
      List hotList = this.toCommentItems(response.getHotCommentList());
      List newList = this.toCommentItems(response.getNewCommentList());
      this.hotComments.clear();
      if (hotList != null) {
         this.hotComments.addAll(hotList);
      }

      this.topComments.clear();
      if (newList != null) {
         this.topComments.addAll(newList);
      }

      this.forbidComment = response.isForbidComment();
      this.totalCommentNum = response.getCommentTotalNum();
      this.hotCommentShown = response.isHotCommentPribeNex();
      this.listLoaded = response.isHasLotteryComment();
      this.updateToolbar();
      this.postCommentListEvent(this.forbidComment);
      // If the deal is not set yet, or a load is running, the rebuild waits for setDataAndRefresh.
      if (this.getDeal() != null && !this.isLoadingData) {
         this.previewCount = this.getPreviewCount(this.getDeal());
         this.notifyListChanged();
      }

   }

   protected void postCommentListEvent(boolean forbid) {
      // Announces the loaded list only when commenting is allowed and comments can be shown.
      if (!forbid && this.canShowComments(this.getDeal())) {
         EventBus.getInstance().post(new CommentPostEvent(this.eventId, this.getArguments()));
      }

   }

   @Override
   public void onFirstPageLoaded(T deal) {
      this.setDataAndRefresh(deal, false);
   }

   /**
    * Passes the deal to the base class first. The preview is rebuilt here only if the response has
    * already arrived and loading is false.
    */
   public void setDataAndRefresh(T deal, boolean loading) {
      super.onFirstPageLoaded(deal);
      this.isLoadingData = loading;
      if (this.dataLoaded && !loading) {
         this.previewCount = this.getPreviewCount(deal);
         this.notifyListChanged();
      }

   }

   @Override
   protected void loadNormalComments() {
      this.requestComments(1, "loading.normal.comments", null);
   }

   public abstract int getCommentType2();

   @Override
   public void onItemClick(int position, CommentNode item) {
      // Type 4 and the view-all type 6 open the full list; type 5, the more-replies node, opens it
      // focused on that group's top comment.
      if (item.getType() != 4 && item.getType() != 6) {
         if (item.getType() == 5) {
            this.openCommentById(item.getParent().topComment.id);
         } else {
            super.onItemClick(position, item);
         }
      } else {
         this.openCommentList();
      }

   }

   /**
    * Sharing actions do nothing in this preview.
    */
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
   protected void shareToPlatform(String platform) {
   }

   @Override
   protected List<CommentGroup> toCommentItems(List<CommentModel> models) {
      List groups = super.toCommentItems(models);
      if (groups != null) {
         Iterator iterator = groups.iterator();

         while (iterator.hasNext()) {
            CommentGroup group = (CommentGroup) iterator.next();
            List related = group.topRelatedComments;
            boolean hasRelated = related != null && !related.isEmpty();
            // When every reply is already in topRelatedComments, for example 2 shown with
            // relatedTotal 2, relatedTotal becomes 0, so buildCommentItems adds no further replies
            // and no type 5 node.
            if (hasRelated && group.relatedTotal <= group.topRelatedComments.size()) {
               group.currentPageNum = 1;
               group.relatedTotal = 0;
            }

            if (hasRelated) {
               group.inreplyComment = null;
            }
         }
      }

      return groups;
   }

   @Override
   protected void notifyCommentPosted(String commentId) {
      this.notifyListChanged();
      this.updateToolbar();
      this.loadNormalComments();
      this.postCommentRequest(commentId, false);
   }

   @Override
   protected String getNewCommentId(Comment2 topComment) {
      if (topComment != null) {
         ++this.totalCommentNum;
         CommentGroup group = new CommentGroup();
         group.topComment = topComment;
         if (this.replyTarget == null) {
            this.topComments.add(0, group);
            return topComment.id;
         }

         if (this.replyTarget.parent != null) {
            this.replyTarget.parent.relatedTotal = this.replyTarget.parent.relatedTotal + 1;
            return this.replyTarget.parent.id;
         }
      }

      return null;
   }

   @Override
   protected void refreshLikeView() {
      this.notifyListChanged();
   }

   /**
    * Final so the empty view and adapter are always created before the base class sets up its
    * listeners.
    */
   @Override
   protected final void initListeners() {
      this.setupEmptyCommentView();
      super.initListeners();
   }
}
