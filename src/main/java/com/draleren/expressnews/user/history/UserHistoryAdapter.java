/*
 * Renders UserHistoryItem rows in the shared collection entry layout, with that layout's select
 * and delete controls hidden. setData replaces the rows and addData appends to them, and both fill
 * items, which binding and the click handler read by position. A day header shows only on a row
 * whose day differs from the row above, so rows must come already ordered by time to group
 * properly. Title, subtitle and image each fall back through the item's fields. A tap hands the
 * seen object to the listener, or routes by data type through DeepLinkRouter.
 */
package com.draleren.expressnews.user.history;

import android.content.Context;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import ca.com.belvonor.android.R;

import com.draleren.expressnews.dataengine.user.model.UserHistoryItem;
import com.draleren.expressnews.user.collection.adapter.UserCollectionBaseAdapter.EntryHolder;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import app.deeplink.DeepLinkRouter;
import app.image.GlideImageLoader;
import listener.ItemClickListener;

/**
 * The browsing history, newest first, grouped by the day it was seen ("今天", "昨天", or the date): each row shows
 * what was seen (title, the kind of content and subtitle). A tap goes to the click listener with the seen object
 * (deal, post, guide, product …) when one is set, else opens that content.
 */
public class UserHistoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Context context;
    /**
     * When false no header is shown, though its text is still set on every bind.
     */
    private final boolean showSectionTitle;
    /**
     * When true the subtitle is prefixed with the label from typeName.
     */
    private final boolean showDataType;
    /**
     * The adapter's own copy: setData and addData copy elements in, so later changes to a caller's
     * list do not show until it is passed again.
     */
    private final List<UserHistoryItem> items = new ArrayList<>();
    /**
     * Null means a tap opens the content directly through open().
     */
    private ItemClickListener onItemClickListener;

    public UserHistoryAdapter(Context context, boolean showSectionTitle, boolean showDataType) {
        this.context = context;
        this.showSectionTitle = showSectionTitle;
        this.showDataType = showDataType;
    }

    public void setOnItemClickListener(ItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    public void setData(List<UserHistoryItem> data) {
        // Skips the copy when data is this very list, since clearing items first would also empty
        // the source.
        if (data != items) {
            items.clear();
            if (data != null) {
                items.addAll(data);
            }
        }
        // Refreshes the whole list even when the copy was skipped.
        notifyDataSetChanged();
    }

    public void addData(List<UserHistoryItem> data) {
        // Nothing to insert, so no notification is sent.
        if (data == null || data.isEmpty()) {
            return;
        }
        // The new rows start at the old size, e.g. 20 rows plus 10 new ones are announced as
        // inserted at 20 to 29.
        int start = items.size();
        items.addAll(data);
        notifyItemRangeInserted(start, data.size());
    }

    /** The day the row at position belongs to, or "" outside the list. */
    public String getSectionTitle(int position) {
        // Returns "" for a position outside the list, so callers can pass an unchecked neighbour
        // position.
        if (position < 0 || position >= items.size()) {
            return "";
        }
        return dayTitle(items.get(position).getTime());
    }

    static String dayTitle(long time) {
        if (DateUtils.isToday(time)) {
            return "今天";
        }
        // Shifting the time forward one day makes a time from yesterday fall on today, e.g. 23:00
        // yesterday becomes 23:00 today and gives "昨天".
        if (DateUtils.isToday(time + DateUtils.DAY_IN_MILLIS)) {
            return "昨天";
        }
        // Older times are formatted as year-month-day in the default locale, with a new formatter
        // on each call.
        return new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date(time));
    }

    /**
     * Unknown or null codes give "", which onBindViewHolder treats as no prefix at all.
     */
    static String typeName(String dataType) {
        if (dataType == null) {
            return "";
        }
        switch (dataType) {
            case "deal":
                return "折扣";
            case "post":
                return "晒单";
            case "guide":
                return "攻略";
            case "sp":
                return "商品";
            case "localDeal":
                return "本地优惠";
            case "localBusiness":
                return "商家";
            case "disclosures":
                return "爆料";
            default:
                return "";
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Every view type inflates the same layout, and EntryHolder supplies its section, title,
        // subtitle, image, check and delete views.
        View view = LayoutInflater.from(context).inflate(R.layout.item_user_collection_entry, parent, false);
        return new EntryHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        EntryHolder holder = (EntryHolder) viewHolder;
        UserHistoryItem item = items.get(position);
        String day = getSectionTitle(position);
        // For rows seen today, today, yesterday, the header shows on rows 0 and 2 only.
        boolean newDay = position == 0 || !TextUtils.equals(day, getSectionTitle(position - 1));
        holder.section.setVisibility(showSectionTitle && newDay ? View.VISIBLE : View.GONE);
        holder.section.setText(day);
        // An empty title falls back to the English title, and both null gives "".
        String title = !TextUtils.isEmpty(item.getTitle()) ? item.getTitle() : item.getTitleEn();
        holder.title.setText(title == null ? "" : title);
        String subtitle = !TextUtils.isEmpty(item.getSubTitle()) ? item.getSubTitle()
                : (item.getDescription() == null ? "" : item.getDescription());
        String type = showDataType ? typeName(item.getDataType()) : "";
        // With type "deal" and subtitle "X" this shows "折扣 · X"; with no label the subtitle stands
        // alone.
        holder.subtitle.setText(TextUtils.isEmpty(type) ? subtitle : type + " · " + subtitle);
        String image = imageOf(item);
        if (!TextUtils.isEmpty(image)) {
            holder.image.setVisibility(View.VISIBLE);
            GlideImageLoader.loadIntoContextSimple(context, holder.image, image);
        } else {
            // Visibility is set on both branches because holders are reused for other rows.
            holder.image.setVisibility(View.GONE);
        }
        // The history list has no selection or delete mode, so both controls stay hidden.
        holder.check.setVisibility(View.GONE);
        holder.delete.setVisibility(View.GONE);
        holder.itemView.setOnClickListener(v -> {
            // Reads the position at tap time rather than the bound one, since rows may have moved;
            // an unbound holder gives a negative value and is ignored.
            int pos = holder.getBindingAdapterPosition();
            if (pos < 0 || pos >= items.size()) {
                return;
            }
            UserHistoryItem clicked = items.get(pos);
            if (onItemClickListener != null) {
                onItemClickListener.onItemClick(pos, contentOf(clicked));
            } else {
                open(clicked);
            }
        });
    }

    /**
     * Checks deal, sp, localDeal, disclosures, then the business logo; post and guide give no
     * image, so those rows hide it.
     */
    private static String imageOf(UserHistoryItem item) {
        if (item.getDeal() != null) {
            return item.getDeal().imgUrl;
        }
        if (item.getSp() != null) {
            return item.getSp().imgUrl;
        }
        if (item.getLocalDeal() != null) {
            return item.getLocalDeal().imgUrl;
        }
        if (item.getDisclosures() != null) {
            return item.getDisclosures().imgUrl;
        }
        if (item.getLocalBusiness() != null) {
            return item.getLocalBusiness().getLogo();
        }
        return null;
    }

    /** The seen object of a row (what the listener is given), or the row itself when it has none. */
    private static Object contentOf(UserHistoryItem item) {
        // The first non-null object in this order wins, so a row holding both a deal and a post
        // passes the deal.
        if (item.getDeal() != null) return item.getDeal();
        if (item.getPost() != null) return item.getPost();
        if (item.getGuide() != null) return item.getGuide();
        if (item.getSp() != null) return item.getSp();
        if (item.getLocalDeal() != null) return item.getLocalDeal();
        if (item.getLocalBusiness() != null) return item.getLocalBusiness();
        if (item.getDisclosures() != null) return item.getDisclosures();
        return item;
    }

    private void open(UserHistoryItem item) {
        String id = item.getDataId();
        // Without an id or a type there is nothing to route to, so the tap does nothing.
        if (TextUtils.isEmpty(id) || item.getDataType() == null) {
            return;
        }
        switch (item.getDataType()) {
            case "deal":
                DeepLinkRouter.openDealDetail(context, id);
                break;
            case "post":
                DeepLinkRouter.openPribeNexPost(context, id);
                break;
            case "guide":
                DeepLinkRouter.openGuideDetail(context, id);
                break;
            case "sp":
                DeepLinkRouter.openSpDetail(context, id);
                break;
            case "localDeal":
                DeepLinkRouter.openLocalDetail(context, id);
                break;
            case "disclosures":
                DeepLinkRouter.openDisclosureDetail(context, id);
                break;
            // Any other type, localBusiness included, opens nothing.
            default:
                break;
        }
    }
}
