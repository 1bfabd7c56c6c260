/*
 * Turns a list of SearchKeyword entries into RecyclerView rows for a search screen, in one of two
 * modes chosen from the first entry. In history mode a leading "历史搜索" or "最近搜索" entry is drawn as
 * a header, and the list is either collapsed behind a "show more" row, shown in full with a
 * trailing clear row, or capped at historyLimit. In plain mode each entry is a keyword row, or a
 * local-shop row with logo, tags and address. getItemCount and bindItemViewHolder both read
 * historyMode, expanded, limited and maxVisibleCount, so they must agree on how many rows exist
 * and what the last one is. historyMode starts false and only refreshState sets it, so refresh or
 * refreshState must run before the history layout takes effect. Row taps go to the
 * OnItemClickListener, while delete and clear actions go to SearchKeywordStore for sourceType 1 to
 * 5 or to the KeywordSelectListener for 6 and 7, and then change items in place and redraw.
 */
package com.draleren.expressnews.search.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AndroidRuntimeException;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import ca.com.belvonor.android.R;

import com.google.android.flexbox.FlexboxLayout;
import com.makeramen.roundedimageview.RoundedImageView;
import com.mb.library.app.App;
import com.mb.library.ui.adapter.BaseRecyclerAdapter;
import com.draleren.expressnews.more.set.AppSettings;
import com.draleren.expressnews.search.SearchKeywordStore;

import model.SearchKeyword;

import dialog.ConfirmDialog;

import app.image.GlideImageLoader;
import app.image.ImageUrls;

import display.DensityUtils;

import java.util.ArrayList;

import listener.OnItemClickListener;

/**
 * One item layout serves every row kind, and the bind code switches parts of it on and off, so
 * each branch must set every view it relies on.
 */
public class SearchKeyRecyclerAdapter extends BaseRecyclerAdapter<SearchKeyword> {
    private Activity activity;
    /**
     * Number of rows shown while history mode is collapsed; when items exceed it, getItemCount
     * adds one more row for the "show more" button. The "历史搜索" header raises it to 4, and prepare
     * and setShowHeader set it to items.size().
     */
    private int maxVisibleCount = 3;
    /**
     * When true, history mode shows every entry plus a trailing clear row, instead of the
     * maxVisibleCount cut-off.
     */
    private boolean expanded = false;
    /**
     * Cap on history rows, used only while limited is true; expandHistory sets limited back to
     * false.
     */
    private int historyLimit = 6;
    private boolean limited = false;
    /**
     * Mirrors getHistorylist() of the first entry; it is set only in refreshState and picks the
     * history branch or the plain branch when binding and counting.
     */
    private boolean historyMode = false;
    /**
     * Picks the SearchKeywordStore bucket (1 to 5) that delete and clear act on, while 6 and 7
     * hand the work to keywordListener; with any other value, entries are only removed from the
     * list.
     */
    private int sourceType = 0;
    /**
     * Set to 0 when the first entry is the "最近搜索" header; this switches rows to the recent-search
     * styling and turns the delete button at position 0 into delete-all.
     */
    private int recentIndex=-1;

    private KeywordSelectListener keywordListener;

    private OnItemClickListener dmItemListener;
    /**
     * Display density read in the constructor and used for the 16dp tag chip size; the paddings
     * use App.density instead.
     */
    private float density=1;
    /**
     * Gates the header divider itemMainLine on row 0; setShowHeader also expands the list.
     */
    private boolean showHeader=true;
    /**
     * Receives deletions this adapter cannot do itself: one entry's id for sourceType 6 or 7, or
     * an empty string meaning all entries.
     */
    public interface KeywordSelectListener {
        void onHistoryDeleted(String id);
    }

    /**
     * Needs an Activity because tag inflation and ConfirmDialog use it; any other context throws
     * at once. It reads the first entry to preset maxVisibleCount and the recent-header state, but
     * it leaves historyMode false.
     */
    public SearchKeyRecyclerAdapter(Context context, ArrayList<SearchKeyword> items, int sourceType) {
        super(context, items);
        if (context instanceof Activity) {
            activity = (Activity) context;
            density=context.getResources().getDisplayMetrics().density;

        } else {
            throw new AndroidRuntimeException(SearchKeyRecyclerAdapter.class.getSimpleName() + " unsupport non Activity context");
        }
        int size = items != null ? items.size() : 0;
        // Example: a "历史搜索" history header followed by k1 to k5 gives maxVisibleCount 4, so the
        // collapsed list later counts 4 rows plus one "show more" row.
        if (size > 0 && "历史搜索".equals(items.get(0).getStr()) && this.items.get(0).getHistorylist()) {
            maxVisibleCount = 4;

        }
        // A "最近搜索" header starts expanded, so all entries and the clear row show without a "show
        // more" step.
        if (size > 0 && "最近搜索".equals(items.get(0).getStr()) && this.items.get(0).getHistorylist()) {
            recentIndex = 0;
            expanded = true;
        }
        this.sourceType = sourceType;


    }

    public void refresh() {
        refreshState();
    }
    /**
     * Sizes maxVisibleCount to the entries present now; entries added later are not counted until
     * this runs again.
     */
    public void prepare() {
        expanded = true;
        maxVisibleCount = items != null ? items.size() : 0;
    }

    public void setShowHeader(boolean show) {
        this.showHeader = show;
        expanded = true;
        if (items != null) {
            maxVisibleCount = items.size();
        }else{
            maxVisibleCount = 0;
        }
    }

    /**
     * Fills only the name, the tag chips and the delete-icon visibility from one entry; callers
     * set margins, styling and click listeners around it.
     */
    protected void bindItem(Object holder, Object item) {
        ItemViewHolder vh = (ItemViewHolder) holder;
        SearchKeyword bean = (SearchKeyword) item;
        vh.itemName.setText(bean.getStr());
        if (null!=bean.getTags()&&bean.getTags().size()>0) {
            vh.itemTagsLayout.setVisibility(View.VISIBLE);
            // Holders are recycled, so old chips are removed first; without this, chips from the
            // previous entry would pile up.
            vh.itemTagsLayout.removeAllViews();
            for(String tag:bean.getTags()){
                // Inflated with no parent so that the FlexboxLayout params passed to addView
                // decide the size; a root view that is not a TextView is skipped.
                View  view = LayoutInflater.from(activity).inflate(R.layout.local_search_list_tag_item,null);
                if(view instanceof TextView){
                    TextView tvTag = (TextView) view;
                    tvTag.setText(tag);
                    // Example: density 2.0 gives 32 px, a square 16dp chip.
                    int w=(int) (16*density);
                    FlexboxLayout.LayoutParams params = new FlexboxLayout.LayoutParams(w, w);
                    vh.itemTagsLayout.addView(tvTag, params);
                }

            }
        }else{
            vh.itemTagsLayout.setVisibility(View.GONE);
        }
        // Only history entries show the per-row delete icon.
        if(bean.getHistorylist()){
            vh.historyDel.setVisibility(View.VISIBLE);
        }else{
            vh.historyDel.setVisibility(View.GONE);
        }
    }

    public void setKeywordListener(KeywordSelectListener listener) {
        this.keywordListener = listener;
    }

    /**
     * Recomputes historyMode from the first entry and redraws. It only raises maxVisibleCount to 4
     * and sets recentIndex to 0; neither is reset here when later entries lack that header.
     */
    public void refreshState() {
        // 根據 items 第一筆判斷是否歷史模式
        if (items != null && items.size() > 0) {

            if (items.get(0).getHistorylist()) {
                historyMode = true;
            } else {
                historyMode = false;
            }
            if (items.size() > 0 && "历史搜索".equals(items.get(0).getStr()) && historyMode) {
                maxVisibleCount = 4;

            }
            if (items.size() > 0 && "最近搜索".equals(items.get(0).getStr()) && historyMode) {
                recentIndex = 0;
            }
        }

        // Any exception from the redraw is printed and swallowed, so callers never see it.
        try {
            notifyDataSetChanged();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Holders move between header, entry and footer roles, so the shared text size, colour, weight
     * and paddings are reset first, and each branch then overrides what it needs.
     */
    @Override
    protected void bindItemViewHolder(RecyclerView.ViewHolder oVH, int position) {
        ItemViewHolder vh = (ItemViewHolder) oVH;
        vh.itemLine.setVisibility(View.VISIBLE);
        vh.itemName.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        vh.itemName.setTextColor(context.getResources().getColor(R.color.dm_black));
        vh.itemName.getPaint().setFakeBoldText(false);
        vh.historyDel.setPadding((int)(12*App.density),(int)(12*App.density),(int)(12*App.density),(int)(12*App.density));
        vh.itemName.setPadding((int)(2*App.density),0,0,0);
        // History branch. The local-shop block is hidden so that a holder last used for a shop row
        // does not leak into a history row.
        if (historyMode) {
            //历史搜索需要把本地搜索item也隐藏,防止复用
            vh.itemLayoutLocal.setVisibility(View.GONE);
            vh.historyTime.setVisibility(View.VISIBLE);
            vh.itemMore.setVisibility(View.GONE);
            if(showHeader&&position==0&& "历史搜索".equals(items.get(0).getStr())) {
                vh.itemMainLine.setVisibility(View.VISIBLE);

            }else{
                vh.itemMainLine.setVisibility(View.GONE);
            }
            // The divider above the list appears only on row 0 when that entry is one of the two
            // header labels and showHeader is on.
            if(showHeader&&position==0&& ("最近搜索".equals(items.get(0).getStr()) || "历史搜索".equals(items.get(0).getStr()))) {
                vh.itemMainLine.setVisibility(View.VISIBLE);

            }else{
                vh.itemMainLine.setVisibility(View.GONE);
            }


            // Expanded history: row 0 may be a header, the row at getItemCount() - 1 - offset is
            // the clear footer, and every other row is an entry at the same index in items.
            if (expanded) {
                int offset = headerView != null ? 1 : 0;
                vh.expandMore.setVisibility(View.GONE);

                // The "历史搜索" header is a small gray 13sp label with its own margins and no delete
                // or time icon.
                if (position == 0 && "历史搜索".equals(items.get(0).getStr())) {
                    vh.itemLine.setVisibility(View.GONE);
                    vh.itemLayout.setVisibility(View.VISIBLE);
                    vh.tipsLayout.setVisibility(View.GONE);
                    ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) vh.itemLayout.getLayoutParams();
                    if(params!=null){
                        params.topMargin = (int) DensityUtils.dpToPx(10);
                        vh.itemLayout.setLayoutParams(params);
                    }

                    ViewGroup.MarginLayoutParams params1 = (ViewGroup.MarginLayoutParams) vh.itemName.getLayoutParams();
                    if(params1!=null){
                        params1.topMargin  = (int) DensityUtils.dpToPx(4);
                        params1.bottomMargin  = (int) DensityUtils.dpToPx(4);
                        params1.leftMargin  = (int) DensityUtils.dpToPx(6);
                        vh.itemName.setLayoutParams(params1);
                    }

                    vh.itemName.setText(items.get(position).getStr());
                    vh.itemName.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
                    vh.itemName.setTextColor(context.getResources().getColor(R.color.dm_gray));
                    vh.historyDel.setVisibility(View.GONE);
                    vh.historyTime.setVisibility(View.GONE);

                } else if (position == 0 && "最近搜索".equals(items.get(0).getStr())) {
                    // The "最近搜索" header is bold 15sp with a history icon. Its delete icon is the
                    // delete-all button, because ItemClickListener treats position 0 as delete-all
                    // when recentIndex is 0.
                    vh.itemLine.setVisibility(View.GONE);
                    vh.itemLayout.setVisibility(View.VISIBLE);
                    vh.tipsLayout.setVisibility(View.GONE);
                    ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) vh.itemLayout.getLayoutParams();
                    if(params!=null){
                        params.topMargin = (int) DensityUtils.dpToPx(10);
                        vh.itemLayout.setLayoutParams(params);
                    }

                    ViewGroup.MarginLayoutParams params1 = (ViewGroup.MarginLayoutParams) vh.itemName.getLayoutParams();
                    if(params1!=null){
                        params1.topMargin  = (int) DensityUtils.dpToPx(4);
                        params1.bottomMargin  = (int) DensityUtils.dpToPx(4);
                        params1.leftMargin  = (int) DensityUtils.dpToPx(6);
                        vh.itemName.setLayoutParams(params1);
                    }
                    vh.itemName.setText(items.get(position).getStr());
                    vh.itemName.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
                    vh.itemName.setTextColor(context.getResources().getColor(R.color.dm_black_more));
                    vh.itemName.getPaint().setFakeBoldText(true);
                    vh.itemName.setPadding(0,0,0,0);
                    vh.historyDel.setImageResource(R.drawable.search_history_del);
                    vh.historyDel.setPadding((int)(10*App.density),(int)(10*App.density),(int)(10*App.density),(int)(10*App.density));
                    vh.historyTime.setImageResource(R.drawable.icon_search_title_history);
                    vh.historyTime.setVisibility(View.VISIBLE);

                    // Example: with limited set, historyLimit 6 and 8 entries, the delete-all icon
                    // is swapped for the expand link; with 6 or fewer entries, delete-all shows.
                    if (limited) {
                        if (historyLimit >= items.size()) {
                            vh.historyDel.setVisibility(View.VISIBLE);
                            vh.expandMore.setVisibility(View.GONE);
                        } else {
                            vh.historyDel.setVisibility(View.GONE);
                            vh.expandMore.setVisibility(View.VISIBLE);
                        }
                    } else {
                        vh.historyDel.setVisibility(View.VISIBLE);
                        vh.expandMore.setVisibility(View.GONE);
                    }

                    // expandHistory lifts the cap and redraws, so this header is bound again with
                    // the full count.
                    vh.expandMore.setOnClickListener(v -> expandHistory(vh, v));
                } else if (position == getItemCount() - 1- offset) {
                    // With the recent header, itemMark is hidden here, so the footer's clear text
                    // does not show, and clearing all goes through the header's delete-all button
                    // instead.
                    if(recentIndex==0) {
                        vh.historyDel.setImageResource(R.drawable.history_searchitem_delete);
                        vh.historyDel.setPadding((int)(12*App.density),(int)(12*App.density),(int)(12*App.density),(int)(12*App.density));
                        vh.historyTime.setVisibility(View.GONE);
                        vh.itemMark.setVisibility(View.GONE);
                        vh.itemLine.setVisibility(View.GONE);
                        vh.itemName.setPadding((int)(16*App.density),0,0,0);
                    }
                    vh.itemLayout.setVisibility(View.GONE);
                    vh.tipsLayout.setVisibility(View.VISIBLE);
                    // The label language follows AppSettings.isNewsChannelEnabled.
                    vh.itemMark.setText(AppSettings.isNewsChannelEnabled(context) ? "清除历史记录":"Clear");
                    vh.itemMark.setTextColor(context.getResources().getColor(R.color.pribenex_search_add_text));
                    vh.itemMark.setOnClickListener(v -> onClearHistoryClick(v));
                    //清除历史记录
                } else {

                    // Ordinary history entry: the row index equals its index in items.
                    vh.itemLayout.setVisibility(View.VISIBLE);
                    vh.tipsLayout.setVisibility(View.GONE);

                    ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) vh.itemLayout.getLayoutParams();
                    if(params!=null){
                        params.topMargin = (int) 0;
                        vh.itemLayout.setLayoutParams(params);
                    }
                    ViewGroup.MarginLayoutParams params2 = (ViewGroup.MarginLayoutParams) vh.itemName.getLayoutParams();
                    if(params2!=null){
                        params2.topMargin = (int) DensityUtils.dpToPx(10);
                        params2.bottomMargin = (int) DensityUtils.dpToPx(10);
                        params2.leftMargin = (int) DensityUtils.dpToPx(8);
                        vh.itemName.setLayoutParams(params2);
                    }


                    // If binding throws, the error is printed and the row keeps whatever was set
                    // before the failure.
                    try {
                        bindItem(vh, items.get(position));
                        if(recentIndex==0) {
                            vh.historyDel.setImageResource(R.drawable.history_searchitem_delete);
                            vh.historyDel.setPadding((int)(12*App.density),(int)(12*App.density),(int)(12*App.density),(int)(12*App.density));
                            vh.historyTime.setVisibility(View.GONE);
                            vh.itemMark.setVisibility(View.GONE);
                            vh.itemLine.setVisibility(View.GONE);
                            vh.itemName.setPadding((int)(12*App.density),0,0,0);
                        }
                        // The listener receives the adapter position, which counts any header
                        // entry in items.
                        vh.itemLayout.setOnClickListener(v -> onHistoryItemClick(position, v));
                        if(position < items.size())
                        {
                            vh.historyDel.setOnClickListener(new ItemClickListener(position));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else {

                if (position == 0 && getItemCount() > 1 && "历史搜索".equals(items.get(position).getStr())) {
                    vh.itemLine.setVisibility(View.GONE);
                    vh.itemName.setText(items.get(position).getStr());
                    vh.itemName.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
                    vh.itemName.setTextColor(context.getResources().getColor(R.color.dm_gray));
                    vh.historyDel.setVisibility(View.GONE);
                    vh.historyTime.setVisibility(View.GONE);
                } else if (getItemCount() <= maxVisibleCount) {
                    vh.itemLayout.setVisibility(View.VISIBLE);
                    vh.tipsLayout.setVisibility(View.GONE);
                    // 未展開：顯示可見數內的 item
                    try {
                        bindItem(vh, items.get(position));
                        vh.itemLayout.setOnClickListener(v -> onListItemClick(position, v));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    // 未展開且 items > maxVisibleCount
                     int offset = headerView != null ? 1 : 0;
                    // The "show more" row needs both the last row and more than four entries.
                    // Example: maxVisibleCount 4 with 6 entries gives a count of 5, so row 4
                    // becomes "show more". With the default 3 and exactly 4 entries, row 3 still
                    // shows entry 3.
                    if (("历史搜索".equals(items.get(0).getStr()) && position == getItemCount() - 1- offset && items.size() > 4) || (position == getItemCount() - 1- offset && items.size() > 4)) {
                        vh.itemLayout.setVisibility(View.GONE);
                        vh.tipsLayout.setVisibility(View.VISIBLE);
                        vh.itemMark.setText(AppSettings.isNewsChannelEnabled(context) ? "查看更多历史":"All Data");
                        vh.itemMark.setTextColor(context.getResources().getColor(R.color.color_c7c7cd));
                        // onShowAllClick sets expanded, so the count becomes items.size() + 1 and
                        // the last row turns into the clear footer.
                        vh.itemMark.setOnClickListener(v -> onShowAllClick(v));
                        // 顯示「全部資料」按鈕
                    } else {
                        vh.itemLayout.setVisibility(View.VISIBLE);
                        vh.tipsLayout.setVisibility(View.GONE);
                        try {
                            bindItem(vh, items.get(position));
                            vh.itemLayout.setOnClickListener(v -> onMoreItemClick(position, v));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
            // Runs for every history row, headers included, so the "最近搜索" header's icon gets
            // position 0 (delete-all). In expanded unlimited mode the footer position equals
            // items.size(), so it is skipped.
            if (position < items.size()) {
                vh.historyDel.setOnClickListener(new ItemClickListener(position));
            }

        } else {
            // Plain mode: no footer or header divider, and each row maps one-to-one onto items.
            vh.tipsLayout.setVisibility(View.GONE);
            vh.itemMainLine.setVisibility(View.GONE);
            vh.itemLine.setVisibility(View.VISIBLE);
            SearchKeyword bean = items.get(position);
            // A non-null getObject marks a local-shop row, which uses the second block of the
            // layout.
            if (bean.getObject() != null) {//本地店铺
                vh.itemLayoutLocal.setVisibility(View.VISIBLE);
                vh.itemLayout.setVisibility(View.GONE);
                String imgUrl = null;
                if (!TextUtils.isEmpty(bean.getObject().getLogo())) {
                    // The logo is cropped to 120 through ImageUrls; an empty logo leaves imgUrl
                    // null, which is passed to the loader along with the placeholder drawable.
                    imgUrl = ImageUrls.getCroppedUrl(bean.getObject().getLogo(), 120, 1);
                }
                GlideImageLoader.loadIntoContext(context, R.drawable.deal_placeholder, vh.imageLogoLocal, imgUrl);
                vh.userName.setText(bean.getStr());
                if (null!=bean.getTags()&&bean.getTags().size()>0) {
                    vh.localTagsLayout.setVisibility(View.VISIBLE);
                    vh.localTagsLayout.removeAllViews();
                    for(String tag:bean.getTags()){
                        View  view = LayoutInflater.from(activity).inflate(R.layout.local_search_list_tag_item,null);
                        if(view instanceof TextView){
                            TextView tvTag = (TextView) view;
                            tvTag.setText(tag);
                            int w=(int) (16*density);
                            FlexboxLayout.LayoutParams params = new FlexboxLayout.LayoutParams(w, w);
                            vh.localTagsLayout.addView(tvTag, params);
                        }

                    }
                }else{
                    vh.localTagsLayout.setVisibility(View.GONE);
                }
                if (!TextUtils.isEmpty(bean.getObject().getAddress())) {
                    vh.addressLocal.setVisibility(View.VISIBLE);
                    vh.addressLocal.setText(bean.getObject().getAddress());
                } else {
                    vh.addressLocal.setVisibility(View.GONE);
                }
                vh.itemLayoutLocal.setOnClickListener(v -> onObjectItemClick(position, v));
            } else {
                // A keyword row hides the history-only icons that a recycled holder may still
                // show.
                vh.itemLayoutLocal.setVisibility(View.GONE);
                vh.historyTime.setVisibility(View.GONE);
                vh.historyDel.setVisibility(View.GONE);
                vh.itemMore.setVisibility(View.GONE);
                vh.itemLayout.setVisibility(View.VISIBLE);
                try {
                    bindItem(vh, items.get(position));
                    vh.itemLayout.setOnClickListener(v -> onPlainItemClick(position, v));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Clears the cap and redraws; the full rebind recomputes every row, so the direct visibility
     * changes here are only for the moment before that.
     */
    private void expandHistory(ItemViewHolder vh, View v) {
        limited = false;
        vh.historyDel.setVisibility(View.VISIBLE);
        vh.expandMore.setVisibility(View.GONE);
        notifyDataSetChanged();
    }

    /**
     * Holds the position from bind time. Each removal triggers a full redraw, so every row is
     * bound again with fresh positions.
     */
    class ItemClickListener implements View.OnClickListener {

        int position;

        ItemClickListener(int position) {
            this.position = position;

        }

        @Override
        public void onClick(View view) {
            // Position 0 with recentIndex 0 is the "最近搜索" header's delete-all button.
            if (recentIndex == 0 && position == 0) {
                // 点击删除按钮
                if (keywordListener != null) {
                    ConfirmDialog confirmDialog = new ConfirmDialog(activity);
                    confirmDialog.reset();
                    if (AppSettings.isNewsChannelEnabled(activity)){
                        confirmDialog.setMessageText("确定全部删除吗？");
                        confirmDialog.setNegativeText("取消");
                        confirmDialog.setPositiveText("删除");
                    }else{
                        confirmDialog.setMessageText("Are you sure to delete all of them?");
                        confirmDialog.setNegativeText("Cancel");
                        confirmDialog.setPositiveText("Delete");
                    }
                    // The listeners are attached after show and take effect when a button is
                    // tapped.
                    confirmDialog.show();
                    confirmDialog.setNegativeListener(v->dismissDialog(confirmDialog,v));
                    confirmDialog.setPositiveListener(v->confirmDeleteAll(confirmDialog,v));



                }

            } else {
                // Buckets 1 to 5 remove the stored keyword by its text; 6 and 7 report the entry's
                // id to the listener.
                if (sourceType == 1) {
                    SearchKeywordStore.removeKeyword(items.get(position).getStr(), context, 1);
                } else if (sourceType == 2) {
                    SearchKeywordStore.removeKeyword(items.get(position).getStr(), context, 2);
                } else if (sourceType == 3) {
                    SearchKeywordStore.removeKeyword(items.get(position).getStr(), context, 3);
                } else if (sourceType == 4) {
                    SearchKeywordStore.removeKeyword(items.get(position).getStr(), context, 4);
                } else if (sourceType == 5) {
                    SearchKeywordStore.removeKeyword(items.get(position).getStr(), context, 5);
                } else if (sourceType == 6) {
                    if (keywordListener != null) {
                        keywordListener.onHistoryDeleted(items.get(position).getId());
                    }
                } else if (sourceType == 7) {
                    if (keywordListener != null) {
                        keywordListener.onHistoryDeleted(items.get(position).getId());
                    }
                }
                // The entry leaves the list whatever sourceType is, so the list updates even when
                // nothing persisted is removed.
                items.remove(position);
                //同时也需要删除“历史搜索”这一项
                if (items.size() == 1 && "历史搜索".equals(items.get(0).getStr())) {
                    items.clear();
                }
                if (items.size() == 1 && "最近搜索".equals(items.get(0).getStr())) {
                    items.clear();
                }
                notifyDataSetChanged();
            }

        }
    }

    /**
     * Holds both the keyword-row views and the local-shop views from the same layout; the bind
     * code picks which block is visible.
     */
    static class ItemViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout itemLayout;
        TextView itemName, itemMark, expandMore;
        ImageView itemMore, historyDel, historyTime;
        RelativeLayout tipsLayout;
        View itemLine,itemMainLine;
        FlexboxLayout itemTagsLayout;
        RoundedImageView imageLogoLocal;
        TextView addressLocal, userName;
        View itemLayoutLocal;
        FlexboxLayout localTagsLayout;

        public ItemViewHolder(View itemView) {
            super(itemView);
            itemLayout = itemView.findViewById(R.id.item_layout);
            tipsLayout = itemView.findViewById(R.id.tips_layout);
            itemName = itemView.findViewById(R.id.item_name);
            itemMark = itemView.findViewById(R.id.item_mark);
            historyDel = itemView.findViewById(R.id.history_del);
            itemMore = itemView.findViewById(R.id.item_more);
            itemLine = itemView.findViewById(R.id.item_line);
            itemMainLine = itemView.findViewById(R.id.item_main_line);
            historyTime = itemView.findViewById(R.id.history_time);
            itemTagsLayout = itemView.findViewById(R.id.item_tags_layout);
            itemLayoutLocal = itemView.findViewById(R.id.item_layout_local);
            userName = itemView.findViewById(R.id.user_name);
            localTagsLayout = itemView.findViewById(R.id.item_local_tags_layout);
            addressLocal = itemView.findViewById(R.id.text_address_local);
            imageLogoLocal = itemView.findViewById(R.id.image_logo_local);
            expandMore = itemView.findViewById(R.id.tv_expand_more);
        }
    }

    @Override
    protected RecyclerView.ViewHolder createItemViewHolder(View itemView) {
        return new ItemViewHolder(itemView);
    }

    @Override
    protected int getItemLayoutId() {
        return R.layout.belvonor_search_key_adpter_layout;
    }

    /**
     * Examples with no header view: collapsed history with maxVisibleCount 4 and 10 entries gives
     * 5; expanded and unlimited gives 11 (the clear footer); limited with historyLimit 6 gives 7;
     * plain mode gives 10.
     */
    @Override
    public int getItemCount() {
        int offset = headerView != null ? 1 : 0;
        if (items == null || items.size() == 0) {
            return offset;
        }
        if (historyMode) {
            if (!expanded) {
                if (items.size() > maxVisibleCount) {
                    return maxVisibleCount + 1 + offset;
                } else {
                    // items < 可見數，顯示全部
                    return items.size() + offset;
                }
            } else {
                if (!limited) {
                    return items.size() + 1 + offset;

                } else {
                    if (items.size() > historyLimit) {
                        return historyLimit + 1 + offset;
                    } else {
                        return items.size() + 1 + offset;
                    }
                }
            }
        } else {
            return items.size() + offset;
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Type 0 is the header view and type 1 is a normal row; type 3 is returned for non-header
        // rows when items is empty.
        if (position == 0 && headerView != null) {
            return 0;
        } else {
            return items.size() > 0 ? 1 : 3;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Only type 1 is bound, through the base adapter, with exceptions printed and ignored;
        // type 3 rows stay blank.
        int n = getItemViewType(position);
        switch (n) {
            case 3:

                break;
            case 1:
                try {
                    super.onBindViewHolder(holder,position);
                }catch (Exception e){
                    e.printStackTrace();
                }


                break;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            // If the base adapter throws, the error is printed and control falls through: type 0
            // tries the base call once more under case 1, then reaches default, which returns an
            // empty zero-height view instead of crashing.
            case 0:
                try {
                    return super.onCreateViewHolder(parent, viewType);
                } catch (Exception e) {
                   e.printStackTrace();
                }

            case 1:
                try {
                    return super.onCreateViewHolder(parent, viewType);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            default:
                View v = new View(context);
                v.setMinimumHeight(0);
                return new DefViewHolder(v);
        }
    }

    private void onListItemClick(int position, View v) {
        if (dmItemListener != null) dmItemListener.onItemClick(position);
    }

    /**
     * Only the flag changes; the redraw makes getItemCount and the bind code switch to the
     * expanded layout together.
     */
    private void onShowAllClick(View v) {
        // 点“全部资料”后展开
        expanded = true;
        notifyDataSetChanged();
    }

    private void onMoreItemClick(int position, View v) {
        if (dmItemListener != null) dmItemListener.onItemClick(position);
    }

    private void onObjectItemClick(int position, View v) {
        // 对象类型点击
        if (dmItemListener != null) dmItemListener.onItemClick(position);
    }

    private void onPlainItemClick(int position, View v) {
        // 普通 item 点击
        if (dmItemListener != null) dmItemListener.onItemClick(position);
    }

    /**
     * Clears the whole bucket for sourceType 1 to 5, or sends an empty id, meaning all entries,
     * for 6 and 7; the in-memory list is cleared in every case.
     */
    private void onClearHistoryClick(View arg) {
        //清除历史记录
        if (sourceType == 1) {
            SearchKeywordStore.clearKeywords(context, 1);
        } else if (sourceType == 2) {
            SearchKeywordStore.clearKeywords(context, 2);
        } else if (sourceType == 3) {
            SearchKeywordStore.clearKeywords(context, 3);
        } else if (sourceType == 4) {
            SearchKeywordStore.clearKeywords(context, 4);
        } else if (sourceType == 5) {
            SearchKeywordStore.clearKeywords(context, 5);
        } else if (sourceType == 6) {
            if (keywordListener != null) {
                keywordListener.onHistoryDeleted("");
            }
        } else if (sourceType == 7) {
            if (keywordListener != null) {
                keywordListener.onHistoryDeleted("");
            }
        }
        items.clear();
        notifyDataSetChanged();
    }

    private void onHistoryItemClick(int position, View v) {
        if (dmItemListener != null) dmItemListener.onItemClick(position);
    }


    private static void dismissDialog(ConfirmDialog confirmDialog, View v) {
        confirmDialog.dismiss();
    }
    /**
     * Reached only from the dialog, which opens only when keywordListener is set, so the listener
     * is present here; the empty id asks it to delete every entry.
     */
    private void  confirmDeleteAll(ConfirmDialog confirmDialog, View v) {
        confirmDialog.dismiss();
        // 点击全部删除按钮
        keywordListener.onHistoryDeleted("");
        items.clear();
        notifyDataSetChanged();
    }

    /**
     * Receives the adapter positions passed by the row click handlers.
     */
    public void setOnDmItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.dmItemListener = mOnItemClickListener;
    }

}
