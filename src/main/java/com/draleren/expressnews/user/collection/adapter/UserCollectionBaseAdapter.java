/*
 * Holds a list of CollectionEntry and shows each as image, title and subtitle, taken from
 * whichever deal, disclosure, guide or post the entry carries. toContent turns an entry into an
 * AlbumContentAdd of id and data type, and its key indexes selectedMap, so the selection follows
 * the content rather than its row. editMode decides what a tap does: open the entry through
 * DeepLinkRouter, or toggle it in selectedMap and tell selectStateListener. Leaving edit mode
 * clears the selection; subclasses extend bindEntry to add row parts.
 */
package com.draleren.expressnews.user.collection.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.h6ah4i.android.widget.advrecyclerview.utils.AbstractDraggableItemViewHolder;

import ca.com.belvonor.android.R;

import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.DealDetail2;
import com.CalleTo.CalleTo.ProtocalProcess.Model.PribeNex.PribeNex;
import com.draleren.expressnews.dataengine.user.model.AlbumContentAdd;
import com.draleren.expressnews.dataengine.user.model.CollectionEntry;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

import app.deeplink.DeepLinkRouter;
import app.disclosure.DisclosureInfo;
import app.image.GlideImageLoader;

/**
 * The base of the collected-entries lists (all kinds, deals, posts, disclosures): holds the entries, shows each
 * one (image, title, subtitle), opens it on a tap and, in edit mode, selects it instead. The selection is kept by
 * content key (type + id) so it survives reloads; a long press reports the entry outside edit mode.
 */
public abstract class UserCollectionBaseAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /** A long press on an entry outside edit mode. */
    public interface LongClickListener {
        void onLongClick(AlbumContentAdd data);
    }

    /** An entry was selected or unselected in edit mode. */
    public interface SelectStateListener {
        void onSelected(AlbumContentAdd content);

        void onUnselected(AlbumContentAdd content);
    }

    /** The delete button of an entry was tapped. */
    public interface OnItemDelListener {
        void onItemDel(int position, String dataType, String collectionId);
    }

    protected final Context context;
    /**
     * Filled by copying in setData and addData; getItems hands out this same list, so changes made
     * through it show after the next notify.
     */
    protected final List<CollectionEntry> items = new ArrayList<>();
    /**
     * Insertion order is kept, so getSelectedItems lists contents in the order they were selected;
     * putting an existing key replaces its value instead of adding a second one.
     */
    protected final LinkedHashMap<String, AlbumContentAdd> selectedMap = new LinkedHashMap<>();
    /**
     * Read at bind time and on each tap, so a change needs a redraw; setEditMode does that.
     */
    protected boolean editMode;
    protected LongClickListener longClickListener;
    protected SelectStateListener selectStateListener;
    protected OnItemDelListener onItemDelListener;

    protected UserCollectionBaseAdapter(Context context, LongClickListener longClickListener,
                                        SelectStateListener selectStateListener) {
        this.context = context;
        this.longClickListener = longClickListener;
        this.selectStateListener = selectStateListener;
    }

    /** The content (id and type) an entry stands for, or null for an entry without its object. */
    public static AlbumContentAdd toContent(CollectionEntry entry) {
        if (entry == null) {
            return null;
        }
        // Checked in the order deal, post, guide, disclosure: the first object present supplies
        // the id even when that id is null, e.g. an entry whose deal has a null dealId gives null
        // even if it also holds a post.
        String id = null;
        DealDetail2 deal = entry.getDeal();
        if (deal != null) {
            id = deal.dealId;
        } else if (entry.getPost() != null) {
            id = entry.getPost().getId();
        } else if (entry.getGuide() != null) {
            id = entry.getGuide().getId();
        } else if (entry.getDisclosures() != null) {
            id = entry.getDisclosures().id;
        }
        // Without an id there is no content, and such an entry can never be selected, deleted or
        // long-pressed.
        if (id == null) {
            return null;
        }
        AlbumContentAdd content = new AlbumContentAdd();
        content.setCollectionId(id);
        // The data type comes from the entry itself, not from which object supplied the id.
        content.setDataType(entry.getDataType());
        return content;
    }

    public void setData(List<CollectionEntry> data) {
        // Passing getItems() back in skips the clear, which would otherwise empty the very list
        // being copied; the adapter is redrawn either way.
        if (data != items) {
            items.clear();
            if (data != null) {
                items.addAll(data);
            }
        }
        // The selection is not touched, so selected keys survive a reload; keys whose entries are
        // gone stay in selectedMap.
        notifyDataSetChanged();
    }

    public void addData(List<CollectionEntry> data) {
        if (data == null || data.isEmpty()) {
            return;
        }
        int start = items.size();
        items.addAll(data);
        // Only the new positions are notified; rows already bound are not rebound and the
        // selection is unchanged.
        notifyItemRangeInserted(start, data.size());
    }

    public List<CollectionEntry> getItems() {
        return items;
    }

    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
        if (!editMode) {
            // Entering edit mode keeps any earlier selection; only leaving it clears.
            selectedMap.clear();
        }
        notifyDataSetChanged();
    }

    public boolean isEditMode() {
        return editMode;
    }

    public void setOnItemDelListener(OnItemDelListener listener) {
        this.onItemDelListener = listener;
    }

    /**
     * Returns the live map (a LinkedHashMap is a HashMap), so a caller's changes alter the
     * adapter's selection and show only after a notify.
     */
    public HashMap<String, AlbumContentAdd> getSelectedMap() {
        return selectedMap;
    }

    public List<AlbumContentAdd> getSelectedItems() {
        // A copy in selection order; changing it does not affect the adapter.
        return new ArrayList<>(selectedMap.values());
    }

    /** True when there are entries and every one of them is selected. */
    public boolean isAllSelected() {
        // Only entries with content count: with three entries, one without an id and the other two
        // selected, the result is true; a list with no such entries, empty or not, is never all
        // selected.
        int selectable = 0;
        for (CollectionEntry entry : items) {
            AlbumContentAdd content = toContent(entry);
            if (content != null) {
                selectable++;
                if (!selectedMap.containsKey(content.getKey())) {
                    return false;
                }
            }
        }
        return selectable > 0;
    }

    public void setSelectAll(boolean selectAll) {
        if (selectAll) {
            for (CollectionEntry entry : items) {
                AlbumContentAdd content = toContent(entry);
                if (content != null) {
                    // Adds to the existing selection; keys already present are replaced, not
                    // duplicated.
                    selectedMap.put(content.getKey(), content);
                }
            }
        } else {
            // Clears everything, including keys whose entries are no longer in the list.
            selectedMap.clear();
        }
        notifyDataSetChanged();
    }

    /**
     * Keys for contents not in the list are kept too, so they appear in getSelectedItems without
     * affecting isAllSelected; selectStateListener is not told.
     */
    public void selectItems(List<AlbumContentAdd> contents) {
        if (contents != null) {
            for (AlbumContentAdd content : contents) {
                if (content != null) {
                    selectedMap.put(content.getKey(), content);
                }
            }
        }
        notifyDataSetChanged();
    }

    /**
     * selectStateListener is not told of these removals either.
     */
    public void deselectItems(List<AlbumContentAdd> contents) {
        if (contents != null) {
            for (AlbumContentAdd content : contents) {
                if (content != null) {
                    selectedMap.remove(content.getKey());
                }
            }
        }
        notifyDataSetChanged();
    }

    /** Drops the listeners so a destroyed page is not kept by the adapter. */
    public void release() {
        // Afterwards taps still toggle selection and open entries, but nothing is reported, and a
        // long press is not consumed.
        longClickListener = null;
        selectStateListener = null;
        onItemDelListener = null;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_user_collection_entry, parent, false);
        // Every row uses the same layout and EntryHolder; subclasses fill the extra views of that
        // holder in bindEntry.
        return new EntryHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Only EntryHolder rows are bound; a subclass returning another holder type must bind it
        // itself.
        if (holder instanceof EntryHolder) {
            bindEntry((EntryHolder) holder, position);
        }
    }

    protected void bindEntry(EntryHolder holder, int position) {
        CollectionEntry entry = items.get(position);
        // Computed once per bind and captured by the click lambdas, so a tap acts on the entry
        // bound here.
        AlbumContentAdd content = toContent(entry);
        holder.title.setText(titleOf(entry));
        holder.subtitle.setText(subtitleOf(entry));
        String image = imageOf(entry);
        // Only deals and disclosures give an image; otherwise the view is hidden, so a recycled
        // row never keeps another entry's picture.
        if (!TextUtils.isEmpty(image)) {
            holder.image.setVisibility(View.VISIBLE);
            GlideImageLoader.loadIntoContextSimple(context, holder.image, image);
        } else {
            holder.image.setVisibility(View.GONE);
        }
        // Entries without content never show a check box, even in edit mode.
        holder.check.setVisibility(editMode && content != null ? View.VISIBLE : View.GONE);
        // Set on every bind, outside edit mode too, so a recycled check box never carries another
        // entry's state.
        holder.check.setChecked(content != null && selectedMap.containsKey(content.getKey()));
        holder.itemView.setOnClickListener(v -> onEntryClick(holder, entry, content));
        holder.itemView.setOnLongClickListener(v -> {
            if (!editMode && content != null && longClickListener != null) {
                longClickListener.onLongClick(content);
                return true;
            }
            // Not consuming the press leaves it to the platform's default handling.
            return false;
        });
    }

    private void onEntryClick(EntryHolder holder, CollectionEntry entry, AlbumContentAdd content) {
        if (editMode) {
            if (content == null) {
                return;
            }
            // The map and the check box are changed together, without a notify, so the row is not
            // rebound and both stay in agreement.
            if (selectedMap.containsKey(content.getKey())) {
                selectedMap.remove(content.getKey());
                holder.check.setChecked(false);
                if (selectStateListener != null) {
                    selectStateListener.onUnselected(content);
                }
            } else {
                selectedMap.put(content.getKey(), content);
                holder.check.setChecked(true);
                if (selectStateListener != null) {
                    selectStateListener.onSelected(content);
                }
            }
        } else {
            openEntry(entry);
        }
    }

    /** Opens the page of the entry's content. */
    protected void openEntry(CollectionEntry entry) {
        // Checked in the order deal, disclosure, guide, post; the first object present picks the
        // page, and an entry with none opens nothing. Disclosures open by their dealId field.
        if (entry.getDeal() != null) {
            DeepLinkRouter.openDealDetail(context, entry.getDeal().dealId);
        } else if (entry.getDisclosures() != null) {
            DeepLinkRouter.openDisclosureDetail(context, entry.getDisclosures().dealId);
        } else if (entry.getGuide() != null) {
            DeepLinkRouter.openGuideDetail(context, entry.getGuide().getId());
        } else if (entry.getPost() != null) {
            DeepLinkRouter.openPribeNex(context, entry.getPost(), entry.getDataType());
        }
    }

    protected static String titleOf(CollectionEntry entry) {
        if (entry.getDeal() != null) {
            return entry.getDeal().title;
        }
        if (entry.getDisclosures() != null) {
            return entry.getDisclosures().title;
        }
        // A guide wins over a post when both are set, as in the other lookups; an empty title
        // falls back to the description.
        PribeNex post = entry.getGuide() != null ? entry.getGuide() : entry.getPost();
        if (post != null) {
            return !TextUtils.isEmpty(post.getTitle()) ? post.getTitle() : post.getDescription();
        }
        return "";
    }

    protected static String subtitleOf(CollectionEntry entry) {
        DealDetail2 deal = entry.getDeal();
        if (deal != null) {
            // A deal's subtitle is titleEx, or the store when titleEx is empty, or "" when both
            // are missing.
            return TextUtils.isEmpty(deal.titleEx) ? nonNull(deal.getStore()) : deal.titleEx;
        }
        DisclosureInfo disclosure = entry.getDisclosures();
        if (disclosure != null) {
            return nonNull(disclosure.titleEx);
        }
        PribeNex post = entry.getGuide() != null ? entry.getGuide() : entry.getPost();
        if (post != null && post.getAuthor() != null) {
            return nonNull(post.getAuthor().getName());
        }
        return "";
    }

    protected static String imageOf(CollectionEntry entry) {
        if (entry.getDeal() != null) {
            return entry.getDeal().imgUrl;
        }
        if (entry.getDisclosures() != null) {
            return entry.getDisclosures().imgUrl;
        }
        // Posts and guides give no image, so their rows always hide the image view.
        return null;
    }

    private static String nonNull(String s) {
        return s == null ? "" : s;
    }

    /**
     * Extends the drag library's holder so UserCollectionAdapter can drag these same rows.
     */
    public static class EntryHolder extends AbstractDraggableItemViewHolder {
        /**
         * section and delete are not set by bindEntry in this class; unless a subclass sets them
         * they stay as the layout has them.
         */
        public final TextView section;
        public final CheckBox check;
        public final ImageView image;
        public final TextView title;
        public final TextView subtitle;
        public final TextView delete;

        public EntryHolder(@NonNull View itemView) {
            super(itemView);
            section = itemView.findViewById(R.id.entry_section);
            check = itemView.findViewById(R.id.entry_check);
            image = itemView.findViewById(R.id.entry_image);
            title = itemView.findViewById(R.id.entry_title);
            subtitle = itemView.findViewById(R.id.entry_subtitle);
            delete = itemView.findViewById(R.id.entry_delete);
        }
    }
}
