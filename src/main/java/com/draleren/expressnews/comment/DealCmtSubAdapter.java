/*
 * Renders a list of CommentNode items as one mixed section of a RecyclerView: top comments,
 * replies, "more" and collapse rows, group headers, native ads and quoted parent comments.
 * getItemViewType maps each node's numeric type, and any change of pid, to a view type.
 * onCreateViewHolder builds the matching holder, and onBindViewHolder works out divider visibility
 * from the next row before handing off to a bind method. Taps are sent back to listeners the owner
 * registers (CommentItemListener, the expand ReplyListener, the order, feedback and header
 * listeners, and the buy helper); no code here adds or removes items. State such as titles,
 * subtitles, loadingParentId, currentUserId and detailMode is set by the owner and read only at
 * bind time, so a change appears only after the affected rows are rebound.
 */
package com.draleren.expressnews.comment;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatCheckedTextView;
import androidx.collection.SparseArrayCompat;
import androidx.recyclerview.widget.RecyclerView;

import ca.com.belvonor.android.R;

import com.alibaba.android.vlayout.LayoutHelper;
import com.google.android.gms.ads.MediaContent;
import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.mb.library.ui.adapter.BaseSubAdapter;
import com.mb.library.utils.UgcUtils;
import com.mb.library.utils.ResourceUtils;
import com.draleren.expressnews.kotlin.business.commonui.widget.CommonDialog;
import com.draleren.expressnews.pribenex.view.UgcEditText;
import com.draleren.expressnews.more.set.AppSettings;
import com.draleren.expressnews.viewholder.BaseSubViewHolder;
import com.draleren.expressnews.viewholder.comment.CmtDetailGroupAllViewHolder;
import com.draleren.expressnews.viewholder.comment.CmtDetailRelatedAllViewHolder;
import com.draleren.expressnews.viewholder.comment.CmtGroupMoreViewHolder;
import com.draleren.expressnews.viewholder.comment.CmtRelatedMoreViewHolder;
import com.draleren.expressnews.viewholder.comment.CmtRelatedViewHolder;
import com.draleren.expressnews.viewholder.comment.CmtViewHolder;

import java.util.ArrayList;
import java.util.List;

import app.model.UserInfo;
import app.model.UserProfile;

import app.discover.SpItem;

import app.net.model.UserLink;

import app.image.GlideImageLoader;
import app.image.ImageUrls;

import medal.Medal;

import comment.CommentAdapterHelper;

import com.CalleTo.CalleTo.ProtocalProcess.Model.Comment.CommentNode;
import commentdata.AdComment;
import com.CalleTo.CalleTo.ProtocalProcess.Model.Comment.CommentGroup;
import comment.Comment2;

import commentlist.CommentItemListener;
import com.draleren.expressnews.comment.CommentActionListener;
import commentlisteners.HeaderClickListener;

import config.AppFlags;
import com.mb.library.utils.NetworkUtils2;
import com.mb.library.utils.time.DateTimeUtil;
import display.DensityUtils;
import executor.AsyncTaskRunner;

public class DealCmtSubAdapter extends BaseSubAdapter<CommentNode> {
    /**
     * View-type ids handed to RecyclerView. getItemViewType maps node types 1 to 10 onto them, but
     * onCreateViewHolder has no case for COMMENT_BLANK_TYPE, so that id and any unmatched id get
     * the default zero-height view.
     */
    private static final int COMMENT_TYPE = 200;
    private static final int COMMENT_GROUP_MORE_TYPE = 201;
    private static final int COMMENT_DETAIL_GROUP_MORE_TYPE = 202;
    private static final int COMMENT_RELATED_TYPE = 203;
    private static final int COMMENT_RELATED_MORE_TYPE = 204;
    private static final int COMMENT_DETAIL_RELATED_MORE_TYPE = 205;
    private static final int COMMENT_BLANK_TYPE = 206;
    private static final int COMMENT_HEADER_TYPE = 207;
    private static final int COMMENT_AD_TYPE = 208;
    private static final int COMMENT_ORG_TYPE = 209;
    private static final int COMMENT_HEADER_TYPE2 = 210;
    private boolean dirty = false;
    /**
     * Header titles keyed by pid, filled through putTitle and read in bindCmtHeader. The subtitles
     * map below works the same way through putSubtitle and getSubtitleText.
     */
    private final SparseArrayCompat<String> titles = new SparseArrayCompat<>();
    private final SparseArrayCompat<String> subtitles = new SparseArrayCompat<>();
    public boolean customFlag = false;
    private boolean showLike = true;
    /**
     * Gates getItemPid. While this is false every pid is -1, so no type 1 node becomes a
     * COMMENT_HEADER_TYPE row and the divider logic never sees a change of group.
     */
    private boolean pidEnabled = false;
    /**
     * Read together with showFirstDivider by bindHeader and bindCmtHeader. The thick top line
     * appears only when this is true and either the row is past position 0 or showFirstDivider is
     * false.
     */
    private boolean showTopDivider = false;
    private boolean showFirstDivider = true;
    /**
     * List shared with the owner and read on every bind and every tap. The owner must call a
     * RecyclerView notify method after changing it, or positions captured in listeners will point
     * at the wrong nodes.
     */
    private ArrayList<CommentNode> items;
    /**
     * Cap on the number of type 1 and type 3 rows counted by getItemCount. Zero or a negative
     * value, such as the -1 the short constructor passes, means no cap.
     */
    private final int maxItemCount;
    private CommentItemListener itemClickListener;
    private HeaderClickListener headerClickListener;
    private final Context context2;
    private CommentActionListener commentActionListener;
    private BaseSubAdapter.OnSubItemClick2Listener feedbackClickListener;
    private BaseSubAdapter.OnSubItemClick2Listener orderClickListener;
    private ReplyListener expandListener;
    private final int screenWidth;
    /**
     * Group id whose related-more row shows the loading label instead of its count.
     * bindRelatedMore compares it with TextUtils.equals, so null matches no group that has an id.
     */
    private String loadingParentId;

    /**
     * Handed to holders only when they are created, so changing it after holders exist changes the
     * binding logic but not the layouts already chosen inside CmtViewHolder or
     * CmtHeaderViewHolder.
     */
    private boolean detailMode;

    /**
     * Compared with each author id to mark the viewer's own comments with the author tag and to
     * leave off the main-comment tag.
     */
    private String currentUserId;
    /**
     * Written by the background task started in the constructor and read on the UI thread in
     * buildContentText. volatile makes the written value visible to that thread, but the field is
     * still null for rows bound before the load finishes.
     */
    private volatile Bitmap indicatorBitmap;

    private CommentAdapterHelper spBuyListener;

    /**
     * Convenience form that passes -1 as maxItemCount, so every item is shown.
     */
    public DealCmtSubAdapter(Context context, LayoutHelper layoutHelper, ArrayList<CommentNode> items, CommentItemListener clickListener) {
        this(context, layoutHelper, items, -1, clickListener);
    }

    public DealCmtSubAdapter(Context context, LayoutHelper layoutHelper, ArrayList<CommentNode> items, int maxItemCount, CommentItemListener clickListener) {
        super(context, layoutHelper);
        this.context2 = context;
        // Width is read once into a final field and used for every image-size calculation in
        // bindRelated and bindComment.
        this.screenWidth = context2.getResources().getDisplayMetrics().widthPixels;
        this.items = items;
        this.maxItemCount = maxItemCount;
        this.itemClickListener = clickListener;
        // Loads the image-count indicator bitmap off the UI thread so that buildContentText can
        // draw it in its image tag.
        AsyncTaskRunner.execute(() -> loadIndicatorBitmap(context));
    }

    public void setCurrentUserId(String currentUserId) {
        this.currentUserId = currentUserId;
    }

    public void setExpandListener(ReplyListener expandListener) {
        this.expandListener = expandListener;
    }

    public void putSubtitle(int pid, String subtitle) {
        subtitles.put(pid, subtitle);
    }

    @Override
    public int getItemCount() {
        // The base class's hidden flag empties the whole section regardless of the items.
        if (this.hidden) {
            return 0;
        }
        if (items != null) {
            // With no cap, or with no more items than the cap, every item is shown.
            if (maxItemCount <= 0 || items.size() <= maxItemCount) return items.size();
            // Stop after maxItemCount comment/related items, keeping one trailing non-comment item
            int count = 0;
            int commentCount = 0;
            while (count < items.size()) {
                CommentNode comment = items.get(count);
                if (comment != null && (comment.getType() == 1
                        || comment.getType() == 3)) {
                    commentCount++;
                }
                // Example with maxItemCount 2 and types [1, 3, 2, 1]. Index 0 makes commentCount 1
                // and index 1 makes it 2. Index 2 is type 2, so the method returns 3 and keeps
                // that trailing row. Had index 2 been type 1, it would return 2.
                if (commentCount >= maxItemCount) {
                    if (count + 1 < items.size() && items.get(count + 1) != null) {
                        final CommentNode nextItem = items.get(count + 1);
                        if (nextItem.getType() != 1
                                && nextItem.getType() != 3) {
                            return count + 2;
                        }
                    }
                    return count + 1;
                }
                count++;
            }
            // Reached only when the list is longer than the cap but holds fewer than maxItemCount
            // type 1 or type 3 entries, so every item is shown.
            return count;
        } else {
            return 0;
        }
    }

    /**
     * A type 1 node becomes a header row when it has a pid and that pid differs from the previous
     * row's. At position 0, getItemPid(-1) returns -1, so the first comment carrying a pid always
     * gets a header. Null nodes and types not listed here fall through to the blank type.
     */
    @Override
    public int getItemViewType(int position) {
        CommentNode item = items.get(position);
        if (item != null) {
            if (item.getType() == 1) {
                int pid = getItemPid(position);
                boolean hasHeader = pid >= 0 && pid != getItemPid(position - 1);
                return hasHeader ? COMMENT_HEADER_TYPE : COMMENT_TYPE;
            } else if (item.getType() == 2) {
                return COMMENT_GROUP_MORE_TYPE;
            } else if (item.getType() == 6) {
                return COMMENT_DETAIL_GROUP_MORE_TYPE;
            } else if (item.getType() == 3) {
                return COMMENT_RELATED_TYPE;
            } else if (item.getType() == 4) {
                return COMMENT_RELATED_MORE_TYPE;
            } else if (item.getType() == 5) {
                return COMMENT_DETAIL_RELATED_MORE_TYPE;
            } else if (item.getType() == 8) {
                return COMMENT_AD_TYPE;
            } else if (item.getType() == 9) {
                return COMMENT_ORG_TYPE;
            } else if (item.getType() == 10) {
                return COMMENT_HEADER_TYPE2;
            }
        }
        return COMMENT_BLANK_TYPE;
    }

    public void setExpandListenerCommentAction(CommentActionListener listener) {
        this.commentActionListener = listener;
    }

    public void setShowLike(boolean show) {
        showLike = show;
    }

    public void putTitle(int pid, String title) {
        titles.put(pid, title);
    }

    public void setDetailMode(boolean detailMode) {
        this.detailMode = detailMode;
    }

    public void setLoadingParentId(String parentId) {
        this.loadingParentId = parentId;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        final int viewType = this.getItemViewType(position);
        final int nextPosition = position + 1;
        final int pid = getItemPid(position);
        boolean nextIsDiffOfHeader;
        final int nextPid = getItemPid(nextPosition);
        nextIsDiffOfHeader = (nextPid >= 0 && pid != nextPid);
        // Divider visibility depends on how this item relates to the next one
        int lineVisible = View.VISIBLE;
        int lineVisible2 = View.GONE;
        if (nextPosition >= 0 && nextPosition < this.items.size()) {
            // When the next row starts a different pid group, this row's main line is hidden. A
            // related or related-more row followed by a new header sets bottomLine1 to INVISIBLE
            // so it still takes up space.
            if (nextIsDiffOfHeader) {
                lineVisible = View.GONE;
                if (viewType == COMMENT_RELATED_TYPE
                        || viewType == COMMENT_RELATED_MORE_TYPE) {
                    int nextViewType = getItemViewType(nextPosition);
                    if (nextViewType == COMMENT_HEADER_TYPE) {
                        lineVisible2 = View.INVISIBLE;
                    }
                }
            } else {
                final int nextViewType = getItemViewType(nextPosition);
                // Inside one group, a change of row type decides the line. Header to comment and
                // comment to header keep it. A comment or header followed by a related,
                // related-more, detail-related-more or quoted-parent row hides it. A related row
                // followed by a comment, header, ad or section header switches to bottomLine1.
                // Anything else shows the main line.
                if (nextViewType != viewType) {
                    boolean needHigh = viewType == COMMENT_HEADER_TYPE && nextViewType == COMMENT_TYPE
                            || viewType == COMMENT_TYPE && nextViewType == COMMENT_HEADER_TYPE;
                    if (!needHigh) {
                        if ((viewType == COMMENT_TYPE
                                || viewType == COMMENT_HEADER_TYPE) && (nextViewType == COMMENT_RELATED_MORE_TYPE
                                || nextViewType == COMMENT_DETAIL_RELATED_MORE_TYPE
                                || nextViewType == COMMENT_RELATED_TYPE
                                || nextViewType == COMMENT_ORG_TYPE)) {
                            lineVisible = View.GONE;
                        } else if ((nextViewType == COMMENT_TYPE || nextViewType == COMMENT_HEADER_TYPE
                                || nextViewType == COMMENT_AD_TYPE
                                || nextViewType == COMMENT_HEADER_TYPE2) && viewType == COMMENT_RELATED_TYPE) {
                            lineVisible = View.GONE;
                            lineVisible2 = View.VISIBLE;
                        } else {
                            lineVisible = View.VISIBLE;
                            lineVisible2 = View.GONE;
                        }
                    } else {
                        lineVisible = View.VISIBLE;
                    }
                    // A following detail "view all" row always hides this row's main line,
                    // overriding the choices above.
                    if (nextViewType == COMMENT_DETAIL_GROUP_MORE_TYPE) {
                        lineVisible = View.GONE;
                    }
                } else {
                    lineVisible = View.VISIBLE;
                }
            }
        } else if (viewType == COMMENT_RELATED_TYPE) {
            lineVisible = View.GONE;
            lineVisible2 = View.VISIBLE;
        }
        switch (viewType) {
            case COMMENT_TYPE:
                final CmtViewHolder comment_holder = (CmtViewHolder) holder;
                comment_holder.mainLayout1.setOnClickListener(v -> notifyCommentClick(position, v));
                comment_holder.imagesGroup.setOnClickListener(v -> onDetailCommentClick(position, v));
                comment_holder.goodButton.setOnClickListener(v -> onDetailReplyClick(position, v));
                // Name and icon click handlers are attached only while AppFlags.userProfileEnabled is set.
                if (AppFlags.userProfileEnabled) {
                    comment_holder.itemName.setOnClickListener(v -> onCommentLikeClick(position, v));
                    comment_holder.iconArea.setOnClickListener(v -> onDetailLikeClick(position, v));
                }
                // bindComment fills the text, tags, images and sort toggle. The product strip
                // below reads singleProductVo from the node's parent group, so every type 1 node
                // must carry a non-null parent.
                bindComment(position, comment_holder, items.get(position));
                comment_holder.bottomLine.setVisibility(lineVisible);
                // When the group carries a single product, the buy strip shows the store name plus
                // the display title, or the title alone if there is no store. The price is a
                // currency followed by an amount, preferring the discount pair: a discount
                // currency of "$" with a discount price of "9.99" shows "$9.99".
                SpItem spItem = items.get(position).getParent().singleProductVo;
                if (spItem != null) {
                    comment_holder.toBuyArea.setVisibility(View.VISIBLE);
                    comment_holder.toBuyArea.setOnClickListener(v -> onSpBuyClick(position, spItem, v));
                    if (!TextUtils.isEmpty(spItem.storeName)) {
                        String shopName = spItem.storeName + " " + spItem.getDisplayTitle();
                        comment_holder.spName.setText(shopName);
                    } else {
                        comment_holder.spName.setText(spItem.getDisplayTitle());
                    }
                    if (TextUtils.isEmpty(spItem.discountPrice)) {
                        String price = spItem.originalCurrencyType + spItem.originalPrice;
                        comment_holder.spPrice.setText(price);
                    } else {
                        String price = spItem.discountCurrencyType + spItem.discountPrice;
                        comment_holder.spPrice.setText(price);
                    }
                } else {
                    comment_holder.toBuyArea.setVisibility(View.GONE);
                }

                break;
            case COMMENT_HEADER_TYPE:
                // CmtHeaderViewHolder extends CmtViewHolder, so the same holder object is bound
                // twice. bindCmtHeader fills the header part. The holder is then bound as a normal
                // comment, with the same tap wiring and product strip as COMMENT_TYPE.
                CmtHeaderViewHolder header_holder = (CmtHeaderViewHolder) holder;
                bindCmtHeader(header_holder, position, pid);
                final CmtViewHolder comment_holder2 = (CmtViewHolder) holder;
                comment_holder2.mainLayout1.setOnClickListener(v -> notifyCommentClick(position, v));
                comment_holder2.imagesGroup.setOnClickListener(v -> onDetailCommentClick(position, v));
                comment_holder2.goodButton.setOnClickListener(v -> onDetailReplyClick(position, v));
                if (AppFlags.userProfileEnabled) {
                    comment_holder2.itemName.setOnClickListener(v -> onCommentLikeClick(position, v));
                    comment_holder2.iconArea.setOnClickListener(v -> onDetailLikeClick(position, v));
                }
                bindComment(position, comment_holder2, items.get(position));
                comment_holder2.bottomLine.setVisibility(lineVisible);
                SpItem spItem2 = items.get(position).getParent().singleProductVo;
                if (spItem2 != null) {
                    comment_holder2.toBuyArea.setVisibility(View.VISIBLE);
                    comment_holder2.toBuyArea.setOnClickListener(v -> onSpBuyClick(position, spItem2, v));
                    if (!TextUtils.isEmpty(spItem2.storeName)) {
                        String shopName = spItem2.storeName + " " + spItem2.getDisplayTitle();
                        comment_holder2.spName.setText(shopName);
                    } else {
                        comment_holder2.spName.setText(spItem2.getDisplayTitle());
                    }
                    if (TextUtils.isEmpty(spItem2.discountPrice)) {
                        String price = spItem2.originalCurrencyType + spItem2.originalPrice;
                        comment_holder2.spPrice.setText(price);
                    } else {
                        String price = spItem2.discountCurrencyType + spItem2.discountPrice;
                        comment_holder2.spPrice.setText(price);
                    }
                } else {
                    comment_holder2.toBuyArea.setVisibility(View.GONE);
                }

                break;
            case COMMENT_HEADER_TYPE2: {
                HeaderViewHolder header_holder2 = (HeaderViewHolder) holder;
                // Section-header rows take their data from the node's parent group and its name.
                bindHeader(position, header_holder2, items.get(position));
            }
            break;
            case COMMENT_GROUP_MORE_TYPE:
                CmtGroupMoreViewHolder cmtHolder = (CmtGroupMoreViewHolder) holder;
                bindGroupMore(cmtHolder);
                break;
            case COMMENT_DETAIL_GROUP_MORE_TYPE:
                final CmtDetailGroupAllViewHolder detailGroupAllViewHolder = (CmtDetailGroupAllViewHolder) holder;
                // Only a tap handler is bound for this row type.
                detailGroupAllViewHolder.mainLayout.setOnClickListener(v -> onGroupAllClick(position, v));
                break;

            case COMMENT_RELATED_TYPE:
                CmtRelatedViewHolder cmtRelatedHolder = (CmtRelatedViewHolder) holder;
                cmtRelatedHolder.mainLayout1.setOnClickListener(v -> onRelatedClick(position, v));
                cmtRelatedHolder.imagesGroup.setOnClickListener(v -> onRelatedCommentClick(position, v));
                cmtRelatedHolder.goodButton.setOnClickListener(v -> onReplyClick(position, v));
                if (AppFlags.userProfileEnabled) {
                    cmtRelatedHolder.itemName.setOnClickListener(v -> onLikeClick(position, v));
                    cmtRelatedHolder.avatar.setOnClickListener(v -> onRelatedLikeClick(position, v));
                }
                // Related rows are the only type that applies both divider values, the main one
                // and the secondary one.
                bindRelated(position, cmtRelatedHolder, items.get(position));
                cmtRelatedHolder.bottomLine.setVisibility(lineVisible);
                cmtRelatedHolder.bottomLine1.setVisibility(lineVisible2);
                break;
            case COMMENT_RELATED_MORE_TYPE:
                CmtRelatedMoreViewHolder cmtRelatedMoreHolder = (CmtRelatedMoreViewHolder) holder;
                bindRelatedMore(position, cmtRelatedMoreHolder, items.get(position));
                cmtRelatedMoreHolder.bottomLine.setVisibility(lineVisible);
                break;
            case COMMENT_DETAIL_RELATED_MORE_TYPE:
                CmtDetailRelatedAllViewHolder cmtDetailRelatedAllViewHolder = (CmtDetailRelatedAllViewHolder) holder;
                bindDetailRelatedAll(position, cmtDetailRelatedAllViewHolder, items.get(position));
                cmtDetailRelatedAllViewHolder.bottomLine.setVisibility(lineVisible);
                break;
            case COMMENT_AD_TYPE:
                final AdViewHolder adViewHolder = (AdViewHolder) holder;
                // bindAdView returns early unless the node is an AdComment holding a NativeAd,
                // which leaves a recycled ad view as it was.
                bindAdView(adViewHolder, items.get(position));
                break;
            case COMMENT_ORG_TYPE:
                final OrgCommentViewHolder orgHolder = (OrgCommentViewHolder) holder;
                bindOrgComment(position, orgHolder, items.get(position));
                break;
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        switch (viewType) {
            case COMMENT_TYPE:
                viewHolder = new CmtViewHolder(this.context2, parent, this.detailMode);
                break;
            case COMMENT_HEADER_TYPE:
                viewHolder = new CmtHeaderViewHolder(this.context2, parent, this.detailMode);
                break;
            case COMMENT_HEADER_TYPE2:
                viewHolder = new HeaderViewHolder(this.context2, parent);
                break;
            case COMMENT_RELATED_TYPE:
                viewHolder = new CmtRelatedViewHolder(this.context2, parent);
                break;
            case COMMENT_GROUP_MORE_TYPE:
                viewHolder = new CmtGroupMoreViewHolder(this.context2, parent);
                break;
            case COMMENT_DETAIL_GROUP_MORE_TYPE:
                viewHolder = new CmtDetailGroupAllViewHolder(this.context2, parent);
                break;
            case COMMENT_RELATED_MORE_TYPE:
                viewHolder = new CmtRelatedMoreViewHolder(this.context2, parent);
                break;
            case COMMENT_DETAIL_RELATED_MORE_TYPE:
                viewHolder = new CmtDetailRelatedAllViewHolder(this.context2, parent);
                break;
            default:
                // Blank rows use a bare view with zero minimum height, so null or unsupported
                // nodes take up no space.
                View blankView = new View(this.context2);
                blankView.setMinimumHeight(0);
                viewHolder = new BaseSubViewHolder(blankView);
                break;
            case COMMENT_AD_TYPE:
                viewHolder = new AdViewHolder(this.context2, parent);
                break;
            case COMMENT_ORG_TYPE:
                viewHolder = new OrgCommentViewHolder(this.context2, parent);
                break;
        }
        return viewHolder;
    }

    private void notifyCommentClick(final int position, View v) {
        if (itemClickListener != null) {
            itemClickListener.onItemClick(position, items.get(position));
        }
    }


    /**
     * When the group has no more related pages and more than one page is already open, the row
     * acts as a collapse control. Otherwise it forwards an item click and at once shows the
     * loading text without its icon; that text stays until the row is rebound.
     */
    private void onRelatedMoreClick(CommentGroup commentGroup, final int position, CommentNode item, CmtRelatedMoreViewHolder holder, View v) {
        if (itemClickListener != null) {
            if (!commentGroup.hasMoreRelated && commentGroup.currentPageNum > 1) {
                itemClickListener.onCollapseClick(position, item);
            } else {
                itemClickListener.onItemClick(position, item);
                holder.contentText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                holder.contentText.setText(context2.getString(R.string.dm_loading));
            }
        }
    }

    /**
     * Returns true, consuming the long press, only for non-empty text. For an empty message it
     * returns false, so the view's default long-click handling runs.
     */
    private boolean onReplyLongClick(String msg, final int position, CommentNode item, View v) {
        if (!TextUtils.isEmpty(msg)) {
            if (itemClickListener != null) {
                itemClickListener.onItemLongClick(position, v, item);
            }
            return true;
        }
        return false;
    }

    /**
     * Shows a fixed informational dialog with a title, a message and a single dismiss button.
     * onPraiseInfoClick builds the same dialog.
     */
    private void showPraiseDialog(View v) {
        String message = "Pricebird鼓励积极、真实、优质的评论内容，为鼓励优质内容特推出【官方打赏】功能。符合以下条件的评论将会获得官方随机的金币、积分奖励。\n\n1.内容真实，具有参考度，为大家带来宝贵经验，如产品使用心得。\n\n2.内容有信息有价值，如折扣使用、问题解答、有效报错等。\n\n3.内容或风趣幽默，或带有积极正能量，能引起共鸣。";
        new CommonDialog.Builder(context2)
                .setTitle("评论官方打赏")
                .setMessage(message)
                .setPositiveButton("我知道了")
                .show();
    }

    /**
     * The reply button on related rows is reported through the listener's onLikeClick, as
     * onDetailReplyClick does for top comments.
     */
    private void onReplyClick(final int position, View v) {
        if (itemClickListener != null) {
            itemClickListener.onLikeClick(position, items.get(position));
        }
    }

    /**
     * Taps on a related row's name and avatar both go to onAuthorClick with the node at that
     * position.
     */
    private void onLikeClick(final int position, View v) {
        if (itemClickListener != null) {
            itemClickListener.onAuthorClick(position, items.get(position));
        }
    }

    private void onRelatedLikeClick(final int position, View v) {
        if (itemClickListener != null) {
            itemClickListener.onAuthorClick(position, items.get(position));
        }
    }

    /**
     * Taps on the image group and on the row body of related and detail rows all report
     * onItemClick with the node read from items at that position.
     */
    private void onRelatedCommentClick(final int position, View v) {
        if (itemClickListener != null) {
            itemClickListener.onItemClick(position, items.get(position));
        }
    }


    private void onRelatedClick(final int position, View v) {
        if (itemClickListener != null) {
            itemClickListener.onItemClick(position, items.get(position));
        }
    }

    private void onDetailCommentClick(final int position, View v) {
        if (itemClickListener != null) {
            itemClickListener.onItemClick(position, items.get(position));
        }
    }

    private void onDetailReplyClick(final int position, View v) {
        if (itemClickListener != null) {
            itemClickListener.onLikeClick(position, items.get(position));
        }
    }

    /**
     * Taps on a comment row's name and icon area go to onAuthorClick. They are attached only while
     * the user-profile flag is set.
     */
    private void onCommentLikeClick(final int position, View v) {
        if (itemClickListener != null) {
            itemClickListener.onAuthorClick(position, items.get(position));
        }
    }

    private void onDetailLikeClick(final int position, View v) {
        if (itemClickListener != null) {
            itemClickListener.onAuthorClick(position, items.get(position));
        }
    }

    /**
     * Image taps on reply rows open the reply view through expandListener, passing the top
     * comment's id and the tapped comment. expandListener is called directly, so setExpandListener
     * must be called before any image can be tapped.
     */
    private void onReplyImageClick(Comment2 parent, Comment2 child, View v) {
        expandListener.onReply(parent.id, child, 0);
    }

    /**
     * The index passed is the image's position in the comment's image list, not the slot it is
     * shown in, as worked out in the binders.
     */
    private void onChildImageClick(Comment2 parent, Comment2 child, final int position, View v) {
        expandListener.onReply(parent.id, child, position);
    }

    /**
     * For a top comment's single image, the top comment is both the group key and the comment
     * opened, at index 0.
     */
    private void onTopImageClick(Comment2 parent, View v) {
        expandListener.onReply(parent.id, parent, 0);
    }

    private void onTopChildImageClick(Comment2 parent, final int position, View v) {
        expandListener.onReply(parent.id, parent, position);
    }

    /**
     * Buy taps go to the CommentAdapterHelper set through setItemSpBuyListener, with the row
     * position and the product.
     */
    private void onSpBuyClick(final int position, final SpItem spItem, View v) {
        if (spBuyListener != null) {
            spBuyListener.onBuyClick(position, spItem);
        }
    }

    /**
     * The group "more" row always reports header index 0.
     */
    private void onHeaderCommandClick(View v) {
        if (headerClickListener != null) {
            headerClickListener.onHeaderClick(0);
        }
    }

    public void setItemSpBuyListener(CommentAdapterHelper listener) {
        this.spBuyListener = listener;
    }

    /**
     * Turns a tap on a quoted parent row into a click on the parent. The parent group's id is
     * parsed as an int pid, falling back to 0 for an id such as "abc". A new node wrapping that
     * group, with no child, is passed to onItemClick.
     */
    private void onParentClick(CommentNode item, final int position, View v) {
        if (itemClickListener != null) {
            int pid;
            try {
                pid = Integer.parseInt(item.parent.id);
            } catch (NumberFormatException numberFormatException) {
                pid = 0;
            }
            CommentNode parentItem = new CommentNode(pid, 0, item.parent, null, 1);
            itemClickListener.onItemClick(position, parentItem);
        }
    }

    /**
     * Both the sort toggle on top comments and the order toggle on section headers go to
     * orderClickListener, along with the node and the tapped view.
     */
    private void onSortClick(final int position, CommentNode item, View v) {
        if (orderClickListener != null) {
            orderClickListener.onSubItemViewClick(position, item, v);
        }
    }

    /**
     * Complaint-label taps pass a null item, so the listener receives only the position and the
     * view.
     */
    private void onComplainClick(final int position, View v) {
        if (feedbackClickListener != null) {
            feedbackClickListener.onSubItemViewClick(position, null, v);
        }
    }

    private void onPraiseInfoClick(View v) {
        new CommonDialog.Builder(context2)
                .setTitle("评论官方打赏")
                .setMessage("Pricebird鼓励积极、真实、优质的评论内容，为鼓励优质内容特推出【官方打赏】功能。符合以下条件的评论将会获得官方随机的金币、积分奖励。\n\n1.内容真实，具有参考度，为大家带来宝贵经验，如产品使用心得。\n\n2.内容有信息有价值，如折扣使用、问题解答、有效报错等。\n\n3.内容或风趣幽默，或带有积极正能量，能引起共鸣。")
                .setPositiveButton("我知道了")
                .show();
    }

    private void onOrderClick(final int position, CommentNode item, View v) {
        if (orderClickListener != null) {
            orderClickListener.onSubItemViewClick(position, item, v);
        }
    }

    /**
     * The detail "view all related" row passes the node it was bound with instead of reading items
     * again.
     */
    private void onDetailRelatedClick(final int position, CommentNode item, View v) {
        if (itemClickListener != null) {
            itemClickListener.onItemClick(position, item);
        }
    }

    private void onGroupAllClick(final int position, View v) {
        if (itemClickListener != null) {
            itemClickListener.onItemClick(position, items.get(position));
        }
    }

    /**
     * Each asset view is registered on the NativeAdView before setNativeAd is called last; the
     * Google Mobile Ads SDK expects this order so that impressions and clicks are tracked on those
     * views. The avatar shows the ad's first image, and the advertiser line is hidden when empty.
     */
    private void bindAdView(AdViewHolder holder, CommentNode item) {

        NativeAdView adView = holder.nativeAdView;
        NativeAd nativeAd = null;
        if (item instanceof AdComment) {
            nativeAd = ((AdComment) item).getNativeAd();
        }
        if (nativeAd == null) return;

        ImageView iconView = adView.findViewById(R.id.avatar);
        if (nativeAd.getImages().size() > 0) {
            iconView.setImageDrawable(nativeAd.getImages().get(0).getDrawable());
        }

        MediaView mediaView = adView.findViewById(R.id.ad_media);
        mediaView.setImageScaleType(ImageView.ScaleType.CENTER_CROP);
        adView.setMediaView(mediaView);
        MediaContent mediaContent = nativeAd.getMediaContent();
        if (mediaContent != null) {
            mediaView.setMediaContent(mediaContent);
        }

        TextView advertisetv = adView.findViewById(R.id.ad_advertiser);
        adView.setAdvertiserView(advertisetv);
        if (!TextUtils.isEmpty(nativeAd.getAdvertiser())) {
            advertisetv.setVisibility(View.VISIBLE);
            advertisetv.setText(nativeAd.getAdvertiser());
        } else {
            advertisetv.setVisibility(View.GONE);
        }

        TextView headerlinetv = adView.findViewById(R.id.ad_headline);
        adView.setHeadlineView(headerlinetv);
        headerlinetv.setText(nativeAd.getHeadline());

        TextView bodytextTv = adView.findViewById(R.id.ad_body);
        adView.setBodyView(bodytextTv);
        // A missing body is made INVISIBLE rather than GONE, so it keeps its space in the ad
        // layout.
        if (nativeAd.getBody() == null) {
            bodytextTv.setVisibility(View.INVISIBLE);
        } else {
            bodytextTv.setVisibility(View.VISIBLE);
            ((TextView) adView.getBodyView()).setText(nativeAd.getBody());
        }

        adView.setNativeAd(nativeAd);
    }

    /**
     * The count prefers the top comment's relatedNum and falls back to the group's relatedTotal
     * when there is no top comment; a relatedNum of 12 shows " 12". The order toggle appears only
     * above 10, so 11 shows it and 10 hides it. Its checked state is true when sortOrder equals
     * "desc", and its label switches to match.
     */
    private void bindHeader(final int position, final HeaderViewHolder holder, CommentNode item) {
        CommentGroup commentGroup = item.parent;
        if (commentGroup == null) {
            return;
        }
        Comment2 topComment = commentGroup.topComment;
        int commentNum = topComment == null ? commentGroup.relatedTotal : topComment.relatedNum;
        holder.titleView.setText(item.name);
        holder.countView.setText(" " + commentNum);

        int topLineVisible = showTopDivider && (position > 0 || !showFirstDivider) ? View.VISIBLE : View.GONE;
        holder.lineHighView.setVisibility(topLineVisible);

        boolean showOrder = commentNum > 10;
        holder.orderCheckView.setVisibility(showOrder ? View.VISIBLE : View.GONE);

        boolean desc = "desc".equals(commentGroup.sortOrder);
        holder.orderCheckView.setText(desc ? "时间倒序" : "时间正序");
        holder.orderCheckView.setChecked(desc);
        holder.orderCheckView.setOnClickListener(dv -> onOrderClick(position, item, dv));
    }

    private void bindDetailRelatedAll(final int position, final CmtDetailRelatedAllViewHolder holder, CommentNode item) {
        CommentGroup commentGroup = item.getParent();
        int textColorRes = R.color.color_message_name;
        // On the first page the text depends on the group's order-show state. Announced shows the
        // winner count with a right arrow. Not yet announced shows the participant count in grey
        // with no arrow. Ordinary groups show the related count with an arrow. Later pages show a
        // plain "more" label.
        if (commentGroup.currentPageNum == 1) {
            String detailRelatedTxt;
            if (commentGroup.getOrderShow() != null) {
                if (commentGroup.getOrderShow().isHasAnnounced()) {
                    detailRelatedTxt = String.format(context2.getString(R.string.dm_comment_count_of_winning_the_prize), commentGroup.relatedTotal);
                    holder.contentText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_comment_arraw_right, 0);
                } else {
                    detailRelatedTxt = String.format(context2.getString(R.string.dm_comment_count_of_order_show_participant), commentGroup.relatedTotal);
                    holder.contentText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    textColorRes = R.color.text_color_99;
                }
            } else {
                detailRelatedTxt = String.format(context2.getString(R.string.dm_comment_count_of_relative_comment), commentGroup.relatedTotal);
                holder.contentText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_comment_arraw_right, 0);
            }
            holder.contentText.setEnabled(true);
            holder.contentText.setText(detailRelatedTxt);
        } else if (commentGroup.currentPageNum > 1) {
            holder.contentText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_comment_arraw_right, 0);
            holder.contentText.setText(context2.getString(R.string.more));
        }
        // The colour is set on every bind because holders are recycled. Only the unannounced
        // order-show branch changes it from the default name colour.
        holder.contentText.setTextColor(context2.getResources().getColor(textColorRes));
        holder.mainLayout.setOnClickListener(v -> onDetailRelatedClick(position, item, v));

        // Groups that already show related comments get a tinted background and 10dp/12dp padding.
        // Otherwise both are reset to transparent and zero, so a recycled holder does not keep the
        // tint.
        boolean hasRelated = (commentGroup.related != null && !commentGroup.related.isEmpty())
                || (commentGroup.topRelatedComments != null && !commentGroup.topRelatedComments.isEmpty());
        if (hasRelated) {
            holder.mainLayout.setBackgroundColor(context2.getResources().getColor(R.color.color_bg_related_comment));
            holder.contentText.setPadding(DensityUtils.dipToPx(10.0F), DensityUtils.dipToPx(12.0F), 0, DensityUtils.dipToPx(12.0F));
        } else {
            holder.mainLayout.setBackgroundColor(0x00000000);
            holder.contentText.setPadding(0, 0, 0, 0);
        }
    }

    private void bindGroupMore(CmtGroupMoreViewHolder holder) {
        holder.contentText.setText("查看全部热评");
        // Taps on the fixed-label "more" row go to the header listener, not the item listener.
        holder.mainLayout.setOnClickListener(dv -> onHeaderCommandClick(dv));
    }

    private void bindOrgComment(final int position, OrgCommentViewHolder holder, CommentNode item) {
        Comment2 topComment = item.getChild();
        List<UserLink> at = new ArrayList<>();
        if (topComment.getAtUsers() != null) {
            at.addAll(topComment.getAtUsers());
        }
        final boolean isDeleteUser = "user_trash".equals(topComment.state);

        SpannableStringBuilder ssb = new SpannableStringBuilder();
        if (topComment.author != null && !TextUtils.isEmpty(topComment.author.name)
                && TextUtils.equals(item.getParent().topComment.replyTo, topComment.id)) {
            String replyName = context2.getString(R.string.dm_at) + topComment.author.name;
            addAtUser(at, topComment.author);
            ssb.append(replyName).append(context2.getString(R.string.dm_colon)).append(context2.getString(R.string.dm_blank_place));
        }
        ssb.append(buildContentText(item.parent.topComment.id, topComment, false));
        holder.orgCommentView.setMatchUserList(at);
        holder.orgCommentView.setFormatText(ssb);
        holder.itemView.setOnClickListener(v -> onParentClick(item, position, v));
    }

    /**
     * Keeps the mention list free of duplicate names. A null author is ignored, and an author
     * whose name already matches an entry is not added again, so passing the same name twice
     * yields one link.
     */
    private void addAtUser(List<UserLink> at, UserInfo author) {
        if (author == null) {
            return;
        }
        for (UserLink link : at) {
            if (TextUtils.equals(link.getName(), author.getName())) {
                return;
            }
        }
        at.add(UserLink.fromUser(author));
    }

    private void bindRelatedMore(final int position, CmtRelatedMoreViewHolder holder, CommentNode item) {
        try {
            CommentGroup commentGroup = item.getParent();

            // The enabled state is reset first because the unannounced order-show branch disables
            // the row; without this reset a recycled holder would stay disabled.
            holder.contentText.setEnabled(true);
            holder.mainLayout.setEnabled(true);
            int textColorRes = R.color.color_message_name;
            if (commentGroup.currentPageNum == 1) {
                String defaultContent = String.format(context2.getString(R.string.dm_comment_count_of_relative_comment), commentGroup.relatedTotal);
                holder.contentText.setText(defaultContent);

                String relatedText;
                // On the first page the label shows the loading text when loadingParentId matches
                // this group. Otherwise it shows a count text chosen the same way as in
                // bindDetailRelatedAll, but with the unfold icon.
                if (TextUtils.equals(loadingParentId, commentGroup.id)) {
                    relatedText = context2.getString(R.string.dm_loading);
                    holder.contentText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                } else if (commentGroup.getOrderShow() != null) {
                    if (commentGroup.getOrderShow().isHasAnnounced()) {
                        relatedText = String.format(context2.getString(R.string.dm_comment_count_of_winning_the_prize), commentGroup.relatedTotal);
                        holder.contentText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_comment_unfold, 0);
                    } else {
                        relatedText = String.format(context2.getString(R.string.dm_comment_count_of_order_show_participant), commentGroup.relatedTotal);
                        holder.contentText.setTextColor(context2.getResources().getColor(R.color.text_color_99));
                        holder.contentText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                        holder.contentText.setEnabled(false);
                        holder.mainLayout.setEnabled(false);
                        textColorRes = R.color.text_color_99;

                    }
                } else {
                    relatedText = String.format(context2.getString(R.string.dm_comment_count_of_relative_comment), commentGroup.relatedTotal);
                    holder.contentText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_comment_unfold, 0);
                }
                holder.contentText.setText(relatedText);

            } else if (commentGroup.currentPageNum > 1) {
                if (commentGroup.hasMoreRelated) {
                    holder.contentText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_comment_unfold, 0);

                    // Example: relatedTotal 25, with 20 related loaded and a non-root top comment,
                    // gives 25 - 20 + 1 = 6. With 20 of 20 loaded under a root top comment, the
                    // result 0 is raised to 1.
                    int leftCount = commentGroup.relatedTotal - commentGroup.related.size();
                    if (!commentGroup.topComment.isRootComment()) {
                        leftCount = leftCount + 1;
                    }
                    leftCount = Math.max(1, leftCount);
                    holder.contentText.setText(context2.getString(R.string.view_more_relate_comment, leftCount));
                } else {
                    // When nothing more is left, the row becomes a collapse control with an up
                    // arrow, which matches the collapse branch in onRelatedMoreClick.
                    holder.contentText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_comment_arraw_up, 0);
                    holder.contentText.setText(context2.getString(R.string.dm_collapse));
                }
            }
            holder.contentText.setTextColor(context2.getResources().getColor(textColorRes));
            holder.mainLayout.setOnClickListener(dv -> onRelatedMoreClick(commentGroup, position, item, holder, dv));
            boolean hasRelated = (commentGroup.related != null && !commentGroup.related.isEmpty())
                    || (commentGroup.topRelatedComments != null && !commentGroup.topRelatedComments.isEmpty());
            if (hasRelated) {
                holder.mainLayout.setBackgroundColor(context2.getResources().getColor(R.color.color_bg_related_comment));
                holder.contentText.setPadding(DensityUtils.dipToPx(10.0F), DensityUtils.dipToPx(12.0F), 0, DensityUtils.dipToPx(12.0F));
            } else {
                holder.mainLayout.setBackgroundColor(0x00000000);
                holder.contentText.setPadding(0, 0, 0, 0);
            }
        } catch (Exception e) {
            // Any exception while binding is printed and then dropped, so the row keeps whatever
            // had already been set on it.
            e.printStackTrace();
        }
    }

    private void bindRelated(final int position, CmtRelatedViewHolder holder, CommentNode item) {
        Comment2 child = item.getChild();
        CommentGroup parent = item.getParent();
        // A row missing its comment, its group or the group's top comment is hidden instead of
        // bound.
        if (child == null || parent == null || parent.topComment == null) {
            holder.itemView.setVisibility(View.GONE);
            return;
        }

        Comment2 topComment = parent.topComment;
        String uid = child.author != null ? child.author.id : null;
        boolean org = !TextUtils.isEmpty(uid) && uid.equals(this.currentUserId);
        holder.itemView.setVisibility(View.VISIBLE);
        final boolean isDeleteUser = "user_trash".equals(child.state);
        SpannableStringBuilder ssb = new SpannableStringBuilder();

        List<UserLink> at = new ArrayList<>();
        if (child.getAtUsers() != null) {
            at.addAll(child.getAtUsers());
        }
        // User info row is shown unless the author name is already inlined in the text
        boolean childUserInfo = true;
        if (parent.currentPageNum <= 1 && child.author != null && !TextUtils.isEmpty(child.author.name)) {
            String replyName = context2.getString(R.string.dm_at) + child.author.name;
            addAtUser(at, child.author);
            ssb.append(replyName);
            if (org) {
                ssb.append(buildAuthorTag());
            }

            Comment2 replyComment = child.getReplyComment();

            // The reply target is named only when it is not the top comment itself. A direct reply
            // to the top comment gets just ": ".
            if (replyComment != null && replyComment.author != null
                    && !TextUtils.equals(topComment.id, child.replyTo)) {
                ssb.append(context2.getString(R.string.dm_blank_place)).append(context2.getString(R.string.dm_reply))
                        .append(context2.getString(R.string.dm_blank_place));
                replyName = context2.getString(R.string.dm_at) + replyComment.author.name;
                addAtUser(at, replyComment.author);

                ssb.append(replyName).append(context2.getString(R.string.dm_colon)).append(context2.getString(R.string.dm_blank_place));
            } else {
                ssb.append(context2.getString(R.string.dm_colon)).append(context2.getString(R.string.dm_blank_place));
            }
            childUserInfo = false;
        } else if (child.replyComment != null && parent.currentPageNum > 1) {
            boolean replyToRealComment;
            if (topComment.isRootComment()) {
                replyToRealComment = !TextUtils.equals(child.replyComment.id, topComment.id);
            } else {
                replyToRealComment = true;
            }
            if (replyToRealComment && child.replyComment.author != null) {
                String replyName = context2.getString(R.string.dm_reply_with_at) + child.replyComment.author.name;
                addAtUser(at, child.replyComment.author);
                ssb.append(replyName).append(context2.getString(R.string.dm_colon)).append(context2.getString(R.string.dm_blank_place));
            }
        }
        // hasImage is true only in compact mode, while the image grid below needs a page above 1,
        // so the inline image tag and the grid are never shown together.
        ssb.append(buildContentText(parent.id, child, parent.currentPageNum <= 1));
        holder.content.setMatchUserList(at);
        holder.content.setFormatText(ssb);
        holder.content.setEnabled(!isDeleteUser);
        final String msg = child.msg;
        // The long press is tied to the raw, untrimmed message, so any non-empty message, even one
        // of only spaces, consumes the press.
        holder.content.setOnLongClickListener(v -> onReplyLongClick(msg, position, item, v));

        if (childUserInfo) {
            holder.userInfoArea.setVisibility(View.VISIBLE);

            if (TextUtils.isEmpty(child.getTip())) {
                holder.feedbackFixed.setVisibility(View.GONE);
            } else {
                holder.feedbackFixed.setVisibility(View.VISIBLE);
                holder.feedbackFixed.setText(child.getTip());
                holder.feedbackFixed.setOnClickListener(dv -> showPraiseDialog(dv));
            }

            holder.rewardLabel.setVisibility(child.isComplainFix() ? View.VISIBLE : View.GONE);
            holder.rewardLabel.setOnClickListener(v -> onComplainClick(position, v));

            UserProfile author = child.author;
            holder.itemName.setText(author != null ? author.name : null);
            holder.avatar.bindUser(author, child.isWinner);

            holder.orgAuthorTag.setVisibility(org ? View.VISIBLE : View.GONE);
            // The main-comment tag is shown for a root comment not written by the viewer, in a
            // group with no order show, once the group is expanded or already holds related
            // replies.
            boolean isMainComment = child.isRootComment()
                    && !org
                    && parent.getOrderShow() == null
                    && (parent.currentPageNum > 1 || (parent.related != null && !parent.related.isEmpty()));
            holder.mainCommentTag.setVisibility(isMainComment ? View.VISIBLE : View.GONE);
            // The info text is the source followed by two spaces and then the relative time. A
            // time that fails to parse is skipped, which leaves just the source.
            String infoStr = "";
            if (!TextUtils.isEmpty(child.source)) {
                infoStr = child.source + "  ";
            }
            if (!TextUtils.isEmpty(child.time)) {
                try {
                    infoStr += DateTimeUtil.getInterval(Long.parseLong(child.time), AppSettings.isNewsChannelEnabled(context2));
                } catch (Exception ignore) {
                }
            }
            holder.time.setText(infoStr);

            if (showLike) {
                holder.goodButton.setVisibility(View.VISIBLE);
                holder.goodButton.setSelected(child.getIsLike());
                holder.goodText.setSelected(child.getIsLike());
                if (child.likeNum > 0) {
                    holder.goodText.setText(String.valueOf(child.likeNum));
                } else {
                    holder.goodText.setText("");
                }
            } else {
                holder.goodButton.setVisibility(View.GONE);
            }

        } else {
            holder.userInfoArea.setVisibility(View.GONE);
            holder.feedbackFixed.setVisibility(View.GONE);
            holder.goodButton.setVisibility(View.GONE);
            holder.rewardLabel.setVisibility(View.GONE);
        }

        if (child.images != null && child.images.size() > 0 && parent.currentPageNum > 1) {
            holder.imagesGroup.setVisibility(View.VISIBLE);

            for (int i = 0; i < holder.images.length; i++) {
                holder.images[i].setVisibility(View.GONE);
            }
            if (child.images.size() == 1) {
                holder.images[0].setVisibility(View.VISIBLE);
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) (holder.images[0].getLayoutParams());

                // Single-image example: on a 1080px screen with a 48px left margin and 41dp =
                // 123px at density 3, the side is (1080 - 48 - 123) * 1.8 / 3 = 545.4, truncated
                // to 545px. The requested image height is 300 on Wi-Fi and 600 otherwise.
                double imageSize = (screenWidth - context2.getResources().getDimensionPixelSize(R.dimen.comment_list_line_left_margin)
                        - DensityUtils.dipToPx(41.0F)) * 1.8 / 3;
                params.width = params.height = (int) (imageSize);
                holder.images[0].setLayoutParams(params);
                int imgHeight = NetworkUtils2.isWifiNetwork(context2) ? 300 : 600;
                String imgUrl = ImageUrls.getScaledUrl(child.images.get(0), imgHeight, 0, 3);
                GlideImageLoader.loadIntoContext(context2, R.drawable.deal_placeholder, holder.images[0], imgUrl);
                holder.images[0].setOnClickListener(v -> onReplyImageClick(topComment, child, v));
            } else if (child.images.size() >= 1) {
                int imageSize = 0;
                if (child.images.size() == 3) {
                    imageSize = (screenWidth - context2.getResources().getDimensionPixelSize(R.dimen.comment_list_line_left_margin)
                            - DensityUtils.dipToPx(41.0F)) / 3;
                } else {
                    imageSize = (int) ((screenWidth - context2.getResources().getDimensionPixelSize(R.dimen.comment_list_line_left_margin)
                            - DensityUtils.dipToPx(41.0F)) * 1.25 / 3);
                }

                // With four or more images, every slot is walked. Slot 2 stays hidden, and each
                // slot i above 2 shows image i - 1, so slot 3 shows image 2. The tap handler
                // receives that image index, not the slot.
                int maxImage = child.images.size() < 4 ? child.images.size() : holder.images.length;
                for (int i = 0; i < maxImage; i++) {
                    int index = i;
                    if (child.images.size() >= 4) {
                        if (i == 2) {
                            continue;
                        }
                        if (i > 2) {
                            index = i - 1;
                        }
                    }
                    holder.images[i].setVisibility(View.VISIBLE);
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) (holder.images[i].getLayoutParams());
                    params.width = imageSize;
                    params.height = imageSize;
                    holder.images[i].setLayoutParams(params);
                    int imgHeight = NetworkUtils2.isWifiNetwork(context2) ? 200 : 400;
                    String imgUrl = ImageUrls.getScaledUrl(child.images.get(index), imgHeight, 0, 3);
                    GlideImageLoader.loadIntoContext(context2, R.drawable.deal_placeholder, holder.images[i], imgUrl);

                    final int imageIndex = index;
                    holder.images[i].setOnClickListener(v -> onChildImageClick(topComment, child, imageIndex, v));
                }
            }
        } else {
            holder.imagesGroup.setVisibility(View.GONE);
        }
    }

    /**
     * With exactly one stored title and detailMode off, the title stored under key 0 is used;
     * otherwise the title stored for this pid. A missing title becomes empty, which hides the
     * whole header view.
     */
    private void bindCmtHeader(CmtHeaderViewHolder holder, final int position, int pid) {
        String title = null;
        if (titles.size() == 1 && !detailMode) {
            title = titles.get(0);
        } else if (titles.indexOfKey(pid) > -1) {
            title = titles.get(pid);
        }
        if (title == null) {
            title = "";
        }
        holder.mainView.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
        holder.titleView.setText(title);
        // getSubtitleText always adds a leading space, so the trim check is what hides a blank
        // subtitle. With no subtitles stored the result is " 0", which stays visible.
        String subtitle = getSubtitleText(pid);
        holder.countView.setText(subtitle);
        holder.countView.setVisibility(TextUtils.isEmpty(subtitle) || subtitle.trim().length() == 0 ? View.GONE : View.VISIBLE);

        int topLineVisible = showTopDivider && (position > 0 || !showFirstDivider) ? View.VISIBLE : View.GONE;
        holder.lineHighView.setVisibility(topLineVisible);
    }

    /**
     * Binds the top comment of the node's parent group, so both the group and its topComment must
     * be non-null. A trashed comment loses the bought label, the quote prefix and the like button,
     * and its content view is disabled.
     */
    private void bindComment(final int position, final CmtViewHolder holder, CommentNode item) {
        CommentGroup parent = item.getParent();
        holder.mainLayout.setVisibility(View.VISIBLE);
        Comment2 topComment = parent.topComment;
        List<UserLink> at = new ArrayList<>();
        if (topComment.getAtUsers() != null) {
            at.addAll(topComment.getAtUsers());
        }
        final boolean isDeleteUser = "user_trash".equals(topComment.state);

        SpannableStringBuilder ssb = new SpannableStringBuilder();

        if (!isDeleteUser && topComment.isBought()) {
            holder.boughtLabel.setVisibility(View.VISIBLE);
        } else {
            holder.boughtLabel.setVisibility(View.GONE);
        }

        holder.feedbackFixed.setVisibility(topComment.isComplainFix() ? View.VISIBLE : View.GONE);
        holder.feedbackFixed.setOnClickListener(v -> onComplainClick(position, v));


        // The quote prefix "reply @name: " is shown when the comment replies to another comment
        // and the group allows quotes for it, except in detail mode when the quoted comment is the
        // root. It is never shown for trashed comments.
        boolean hasQuote = topComment.replyComment != null
                && !(detailMode && topComment.replyComment.isRootComment())
                && topComment.replyCommentEnableForRoot;
        if (hasQuote && !isDeleteUser) {
            addAtUser(at, topComment.replyComment.author);
            String userName = topComment.replyComment.author != null ? topComment.replyComment.author.name : null;
            if (!TextUtils.isEmpty(userName)) {
                String replyName = context2.getString(R.string.dm_reply_with_at) + userName;
                addAtUser(at, topComment.replyComment.author);
                ssb.append(replyName).append(context2.getString(R.string.dm_colon)).append(context2.getString(R.string.dm_blank_place));
            }
        }
        String content = topComment.msg;
        if (!TextUtils.isEmpty(content)) {
            content = content.trim();
            ssb.append(UgcUtils.linkifyWebLinks(context2, content));
        }

        if (TextUtils.isEmpty(topComment.getTip())) {
            holder.rewardLabel.setVisibility(View.GONE);
        } else {
            holder.rewardLabel.setVisibility(View.VISIBLE);
            holder.rewardLabel.setText(topComment.getTip());
            holder.rewardLabel.setOnClickListener(dv -> onPraiseInfoClick(dv));
        }

        holder.content.setMatchUserList(at);
        holder.content.setFormatText(ssb);
        holder.content.setEnabled(!isDeleteUser);
        // The long press uses the trimmed message, so a message made only of spaces trims to ""
        // and onMsgLongClick lets the press through.
        final String msg = content;
        holder.content.setOnLongClickListener(v -> onMsgLongClick(msg, position, item, v));
        if (topComment.author != null) {
            holder.itemName.setText(topComment.author.name);
        } else {
            holder.itemName.setText("");
        }
        if (topComment.best) {
            holder.hotTip.setVisibility(View.VISIBLE);
        } else {
            holder.hotTip.setVisibility(View.GONE);
        }
        // The medal label shows the first adorned medal, and only when the author has any medals
        // at all.
        Medal medal = null;
        if (topComment.author != null && topComment.author.getMedals() != null && topComment.author.getMedals().size() > 0) {
            ArrayList<Medal> medals = topComment.author.getAchievementMedalsAdornList();
            if (medals.size() > 0) {
                medal = medals.get(0);
            }
        }
        if (medal != null) {
            holder.medal.setVisibility(View.VISIBLE);
            holder.medal.setText(medal.medalName);
        } else {
            holder.medal.setVisibility(View.GONE);
            holder.medal.setText("");
        }

        String uid = topComment.author != null ? topComment.author.id : null;
        boolean org = !TextUtils.isEmpty(uid) && uid.equals(this.currentUserId);
        holder.orgAuthorTag.setVisibility(org ? View.VISIBLE : View.GONE);

        //详情页主评论标识
        boolean isMainComment = !org && detailMode && topComment.isRootComment();
        holder.mainCommentTag.setVisibility(isMainComment ? View.VISIBLE : View.GONE);
        String infoStr = "";
        if (!TextUtils.isEmpty(topComment.source)) {
            infoStr = topComment.source + "  ";
        }
        // The info row is shown only for nodes with a positive id; otherwise neither the source
        // nor the time is shown.
        if (item.id > 0) {
            if (!TextUtils.isEmpty(topComment.time)) {
                try {
                    infoStr += DateTimeUtil.getInterval(Long.parseLong(topComment.time), AppSettings.isNewsChannelEnabled(context2));
                } catch (Exception ignore) {
                }
            }
            holder.time.setVisibility(View.VISIBLE);
            holder.time.setText(infoStr);

        }else {
            holder.time.setVisibility(View.GONE);
        }

        holder.goodButton.setSelected(topComment.getIsLike());
        holder.goodText.setSelected(topComment.getIsLike());
        if (topComment.likeNum > 0) {
            holder.goodText.setText(String.valueOf(topComment.likeNum));
        } else {
            holder.goodText.setText("");
        }
        // The like button needs an id that parses to a positive number: "abc" or "0" leaves
        // commentId at 0 and hides it. showLike being false, an order show or a trashed comment
        // also hide it.
        int commentId = 0;
        try {
            commentId = Integer.parseInt(topComment.id);
        } catch (Exception ignore) {
        }
        if (showLike && parent.getOrderShow() == null && !isDeleteUser && commentId > 0) {
            holder.goodButton.setVisibility(View.VISIBLE);
        } else {
            holder.goodButton.setVisibility(View.GONE);
        }

        // The avatar's winner badge comes from the group's isWinner flag, not from the comment.
        holder.avatar.bindUser(topComment.author, item.getParent() != null && item.getParent().isWinner);

        if (topComment.images != null && topComment.images.size() > 0) {
            holder.imagesGroup.setVisibility(View.VISIBLE);

            for (int i = 0; i < holder.images.length; i++) {
                holder.images[i].setVisibility(View.GONE);
            }
            if (topComment.images.size() == 1) {
                holder.images[0].setVisibility(View.VISIBLE);
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) (holder.images[0].getLayoutParams());

                // Top comments use 21dp instead of 41dp. With a 1080px screen, a 48px margin and
                // density 3, the base is 1080 - 48 - 63 = 969. One image is 969 * 1.8 / 3 = 581.4,
                // so 581px. Three images are 323px each, and other counts 403px each.
                double imageSize = (screenWidth - context2.getResources().getDimensionPixelSize(R.dimen.comment_list_line_left_margin)
                        - DensityUtils.dipToPx(21.0F)) * 1.8 / 3;
                params.width = params.height = (int) (imageSize);
                holder.images[0].setLayoutParams(params);
                int imgHeight = NetworkUtils2.isWifiNetwork(context2) ? 300 : 600;
                String imgUrl = ImageUrls.getScaledUrl(topComment.images.get(0), imgHeight, 0, 3);
                GlideImageLoader.loadIntoContext(context2, R.drawable.deal_placeholder, holder.images[0], imgUrl);
                holder.images[0].setOnClickListener(v -> onTopImageClick(topComment, v));
            } else if (topComment.images.size() >= 1) {
                int imageSize = 0;
                if (topComment.images.size() == 3) {
                    imageSize = (screenWidth - context2.getResources().getDimensionPixelSize(R.dimen.comment_list_line_left_margin)
                            - DensityUtils.dipToPx(21.0F)) / 3;
                } else {
                    imageSize = (int) ((screenWidth - context2.getResources().getDimensionPixelSize(R.dimen.comment_list_line_left_margin)
                            - DensityUtils.dipToPx(21.0F)) * 1.25 / 3);
                }

                int maxImage = topComment.images.size() < 4 ? topComment.images.size() : holder.images.length;
                for (int i = 0; i < maxImage; i++) {
                    int index = i;
                    if (topComment.images.size() >= 4) {
                        if (i == 2) {
                            continue;
                        }
                        if (i > 2) {
                            index = i - 1;
                        }
                    }
                    holder.images[i].setVisibility(View.VISIBLE);
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) (holder.images[i].getLayoutParams());
                    params.width = imageSize;
                    params.height = imageSize;
                    holder.images[i].setLayoutParams(params);
                    int imgHeight = NetworkUtils2.isWifiNetwork(context2) ? 200 : 400;
                    String imgUrl = ImageUrls.getScaledUrl(topComment.images.get(index), imgHeight, 0, 3);
                    GlideImageLoader.loadIntoContext(context2, R.drawable.deal_placeholder, holder.images[i], imgUrl);

                    final int imageIndex = index;
                    holder.images[i].setOnClickListener(v -> onTopChildImageClick(topComment, imageIndex, v));
                }
            }
        } else {
            holder.imagesGroup.setVisibility(View.GONE);
        }


        // Outside detail mode the sort toggle shows only once the group is past page 1 and has
        // more than 10 related comments, and its listener is attached only then. In detail mode,
        // complaint comments show their email and order id instead.
        if (!detailMode) {
            boolean showOrder = parent.relatedTotal > 10 && parent.currentPageNum > 1;
            holder.orderCheck.setVisibility(showOrder ? View.VISIBLE : View.GONE);
            boolean desc = "desc".equals(parent.sortOrder);
            holder.orderCheck.setText(desc ? "时间倒序" : "时间正序");
            holder.orderCheck.setChecked(desc);
            if (showOrder) {
                holder.orderCheck.setOnClickListener(dv -> onSortClick(position, item, dv));
            }
        } else {
            if (!topComment.isComplain()) {
                holder.complaintInfo.setVisibility(View.GONE);
                holder.complaintGap.setVisibility(View.GONE);
            } else {
                holder.complaintInfo.setVisibility(View.VISIBLE);
                holder.complaintGap.setVisibility(View.VISIBLE);
                holder.email.setText(topComment.getEmail());
                holder.orderId.setText(topComment.getOrderId());
            }
        }

    }

    /**
     * Same contract as onReplyLongClick: the press is consumed only when the message is non-empty.
     */
    private boolean onMsgLongClick(String msg, final int position, CommentNode item, View v) {
        if (!TextUtils.isEmpty(msg)) {
            if (itemClickListener != null) {
                itemClickListener.onItemLongClick(position, v, item);
            }
            return true;
        }
        return false;
    }

    private CharSequence buildAuthorTag() {
        int color = context2.getResources().getColor(R.color.color_message_name);
        String content = " (作者)";
        SpannableString tag = new SpannableString(content);
        // The colour span runs from 0 to 5, the full length of the five-character tag string, so
        // the whole tag is coloured, including its leading space.
        tag.setSpan(new ForegroundColorSpan(color), 0, 5, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        return tag;
    }

    /**
     * Uses the same lookup order as bindCmtHeader uses for titles: a single stored entry is read
     * from key 0, otherwise the entry for this pid is used, with "0" as the default.
     */
    private String getSubtitleText(int pid) {
        String subtitle = "0";
        if (subtitles.size() == 1) {
            subtitle = subtitles.get(0);
        } else if (subtitles.indexOfKey(pid) > -1) {
            subtitle = subtitles.get(pid);
        }
        return " " + subtitle;
    }

    /**
     * Builds the trimmed, linkified message. When hasImage is set and the comment has images and
     * is not trashed, it appends a rounded tag made of a space, the image count and a fixed
     * suffix. Tapping the tag calls expandListener.onReply with the group id and image index 0,
     * and the tag's underline is turned off.
     */
    private CharSequence buildContentText(final String parentId, final Comment2 child, boolean hasImage) {
        String content;
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        if (child.msg != null) {
            content = child.msg.trim();
            ssb.append(UgcUtils.linkifyWebLinks(context2, content));
        }
        int imageCount = child.getImages() != null ? child.getImages().size() : 0;
        boolean isDeleteUser = "user_trash".equals(child.state);
        if (imageCount > 0 && !isDeleteUser && hasImage) {
            String imageStr = " " + imageCount + "张图片";
            RoundTagSpan roundTagSpan = new RoundTagSpan(context2, R.color.color_bg_org_comment_img, imageStr, indicatorBitmap);
            SpannableString imageSpan = new SpannableString(imageStr);
            imageSpan.setSpan(roundTagSpan, 0, imageStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            ClickableSpan clickableSpan = new ClickableSpan() {
                @Override
                public void onClick(@NonNull View widget) {
                    if (expandListener != null) {
                        expandListener.onReply(parentId, child, 0);
                    }
                }

                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    ds.setUnderlineText(false);
                }
            };
            imageSpan.setSpan(clickableSpan, 0, imageStr.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            ssb.append(imageSpan);
            // A zero-width space follows the tag, so the tag is never the final character of the
            // text.
            ssb.append("\u200B");
        }
        return ssb;
    }

    /**
     * Both flags are read by bindHeader and bindCmtHeader when they decide the thick top line.
     */
    public void setDividerFlags(boolean showTopDivider, boolean showFirstDivider) {
        this.showTopDivider = showTopDivider;
        this.showFirstDivider = showFirstDivider;
    }

    public void setPidEnabled(boolean pidEnabled) {
        this.pidEnabled = pidEnabled;
    }

    /**
     * Returns -1 when pid grouping is off, when the position is out of range and when the node is
     * null. Callers treat any negative pid as "no group".
     */
    private int getItemPid(int position) {
        if (items != null && pidEnabled && items.size() > position && position >= 0 && items.get(position) != null) {
            return items.get(position).getPid();
        }
        return -1;
    }

    public void setOnFeedbackClickListener(OnSubItemClick2Listener listener) {
        this.feedbackClickListener = listener;
    }

    public void setOnOrderClickListener(OnSubItemClick2Listener orderClickListener) {
        this.orderClickListener = orderClickListener;
    }

    public void setHeaderClickListener(HeaderClickListener headerClickListener) {
        this.headerClickListener = headerClickListener;
    }

    /**
     * Returns the first index at or after offset whose node's group id equals parent.id; with
     * offset 5 and matches at 2 and 7 it returns 7. A null group, a null list or an empty id
     * yields -1. Null entries still count toward positions.
     */
    public int findParentPosition(int offset, CommentGroup parent) {
        if (parent == null || items == null) {
            return -1;
        }
        int position = 0;
        for (CommentNode item : items) {
            if (item != null) {
                CommentGroup innerParent = item.getParent();
                if (innerParent != null) {
                    if (position >= offset && !TextUtils.isEmpty(parent.id) && parent.id.equals(innerParent.id)) {
                        return position;
                    }
                }
            }
            position++;
        }
        return -1;
    }

    /**
     * Resolves the drawable to a URI and gets the bitmap back directly from GlideImageLoader,
     * which is why the constructor runs this on a background task.
     */
    private void loadIndicatorBitmap(Context context) {
        indicatorBitmap = GlideImageLoader.loadBitmap(context,
                ResourceUtils.getDrawableUri(context, R.drawable.ic_comment_img_indicator));
    }

    /**
     * Section-header row inflated from detail_group_item_layout_2. The order toggle and top line
     * start hidden, and bindHeader decides whether to show the toggle from the comment count.
     */
    private static class HeaderViewHolder extends RecyclerView.ViewHolder {
        private TextView titleView;
        private TextView countView;
        private AppCompatCheckedTextView orderCheckView;
        private View topLineView;
        private View lineHighView;

        public HeaderViewHolder(@NonNull View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.belvonor_command_text);
            countView = itemView.findViewById(R.id.news_command_num);
            orderCheckView = itemView.findViewById(R.id.comment_order);
            orderCheckView.setVisibility(View.GONE);
            topLineView = itemView.findViewById(R.id.top_line);
            topLineView.setVisibility(View.GONE);
            lineHighView = itemView.findViewById(R.id.line_high);
        }

        public HeaderViewHolder(Context context, ViewGroup parent) {
            this(LayoutInflater.from(context).inflate(R.layout.detail_group_item_layout_2, parent, false));
        }
    }

    /**
     * Holds the UgcEditText that renders a quoted parent comment together with its mention links.
     */
    private static class OrgCommentViewHolder extends RecyclerView.ViewHolder {
        private UgcEditText orgCommentView;

        public OrgCommentViewHolder(@NonNull View itemView) {
            super(itemView);
            orgCommentView = itemView.findViewById(R.id.org_comment);
        }

        public OrgCommentViewHolder(Context context, ViewGroup parent) {
            this(LayoutInflater.from(context).inflate(R.layout.comment_detail_org_comment_layout, parent, false));
        }
    }

    /**
     * Wraps the NativeAdView from item_ad_in_comments; bindAdView finds each asset view inside it.
     */
    private static class AdViewHolder extends RecyclerView.ViewHolder {
        private NativeAdView nativeAdView;

        public AdViewHolder(@NonNull View itemView) {
            super(itemView);
            nativeAdView = itemView.findViewById(R.id.unified_native_ad);
        }

        public AdViewHolder(Context context, ViewGroup parent) {
            this(LayoutInflater.from(context).inflate(R.layout.item_ad_in_comments, parent, false));
        }
    }

    /**
     * A full comment row with a group header inflated into its ViewStub, used for the first
     * comment of each pid group.
     */
    private static class CmtHeaderViewHolder extends CmtViewHolder {
        private TextView titleView;
        private TextView countView;
        private View topLineView;
        private View lineHighView;
        private View mainView;

        CmtHeaderViewHolder(Context context, ViewGroup group, boolean detailMode) {
            this(LayoutInflater.from(context).inflate
                            (R.layout.comment_item, group, false),
                    detailMode);
        }

        CmtHeaderViewHolder(View itemView, boolean detailMode) {
            super(itemView, detailMode);
            // A ViewStub can be inflated only once, so the layout is chosen here at construction.
            // Detail mode swaps in detail_group_item_layout_2 and points the inherited orderCheck
            // at that layout's toggle, which stays hidden.
            ViewStub headerLayout = itemView.findViewById(R.id.header_layout);
            if (detailMode) {
                headerLayout.setLayoutResource(R.layout.detail_group_item_layout_2);
            }
            View headerView = headerLayout.inflate();
            titleView = headerView.findViewById(R.id.belvonor_command_text);
            countView = headerView.findViewById(R.id.news_command_num);

            if (detailMode) {
                orderCheck = headerView.findViewById(R.id.comment_order);
                orderCheck.setVisibility(View.GONE);
            }

            topLineView = headerView.findViewById(R.id.top_line);
            topLineView.setVisibility(View.GONE);
            lineHighView = headerView.findViewById(R.id.line_high);

            // The comment layout's own header gap is hidden in header rows.
            itemView.findViewById(R.id.header_gap).setVisibility(View.GONE);

            // mainView is the view bindCmtHeader hides when the title is empty.
            mainView = itemView.findViewById(R.id.comm_main_view);
        }
    }

}
