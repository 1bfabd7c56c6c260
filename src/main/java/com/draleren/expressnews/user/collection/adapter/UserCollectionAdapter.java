/*
 * Extends the base entry list with section titles, a per-row delete button and drag to reorder. A
 * section title appears where an entry's data type differs from the one before it, so entries must
 * arrive grouped by type for each title to appear once. Stable ids come from each entry's content
 * key, letting RecyclerView keep the right views through reorders and reloads. Dragging is allowed
 * only in edit mode; a move edits items directly, the list is redrawn when the drag ends, and
 * confirmCallback hears of the start and the end.
 */
package com.draleren.expressnews.user.collection.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.draleren.expressnews.dataengine.user.model.CollectionEntry;
import com.h6ah4i.android.widget.advrecyclerview.draggable.DraggableItemAdapter;
import com.h6ah4i.android.widget.advrecyclerview.draggable.ItemDraggableRange;


import app.collection.ui.ConfirmCallback;

/**
 * The list of all kinds of collected entries: grouped under a section title per kind (when showSectionHeader),
 * with a delete button per entry (when deletable and not editing), and, on the edit page of an album, drag to
 * reorder (the page is told when a drag starts and ends so it pauses refreshing meanwhile).
 */
public class UserCollectionAdapter extends UserCollectionBaseAdapter implements DraggableItemAdapter<RecyclerView.ViewHolder> {
    private final boolean showSectionHeader;
    private final int pageType;
    private final boolean deletable;
    private boolean headerVisible;
    private ConfirmCallback confirmCallback;

    public UserCollectionAdapter(Context context, boolean showSectionHeader, int pageType, boolean deletable,
                                 LongClickListener longClickListener, SelectStateListener selectStateListener) {
        super(context, longClickListener, selectStateListener);
        this.showSectionHeader = showSectionHeader;
        this.pageType = pageType;
        this.deletable = deletable;
        // Works with getItemId below: RecyclerView then matches holders to entries by id rather
        // than by position.
        setHasStableIds(true);
    }

    /** Shows the section title above the first entry as well (the album edit page's own header). */
    public void setHeaderVisible(boolean headerVisible) {
        this.headerVisible = headerVisible;
        notifyDataSetChanged();
    }

    public void setConfirmCallback(ConfirmCallback confirmCallback) {
        this.confirmCallback = confirmCallback;
    }

    public int getPageType() {
        return pageType;
    }

    /** The section (kind of content) of the entry at position, or null outside the list. */
    public String getSectionKey(int position) {
        // Out-of-range positions and null entries give null, which bindEntry treats as no section.
        if (position < 0 || position >= items.size() || items.get(position) == null) {
            return null;
        }
        return items.get(position).getDataType();
    }

    @Override
    public long getItemId(int position) {
        CollectionEntry entry = items.get(position);
        // Fallback key from type, title and time for entries whose content has no id; a null entry
        // keeps the key null, so its position becomes the id.
        String key = entry == null ? null : entry.getDataType() + "_" + titleOf(entry) + "_" + entry.getTime();
        com.draleren.expressnews.dataengine.user.model.AlbumContentAdd content = toContent(entry);
        if (content != null) {
            // Whenever toContent finds an id, the content key replaces the fallback, so the same
            // content keeps the same id across reloads.
            key = content.getKey();
        }
        // The key's String hashCode becomes the id.
        return key == null ? position : key.hashCode();
    }

    @Override
    protected void bindEntry(EntryHolder holder, int position) {
        super.bindEntry(holder, position);
        String section = getSectionKey(position);
        // Row 0 shows a title when headerVisible or showSectionHeader is set; later rows only when
        // showSectionHeader is set and the type changes, e.g. types deal, deal, post show titles
        // on rows 0 and 2.
        boolean newSection = position == 0 ? headerVisible || showSectionHeader
                : showSectionHeader && !TextUtils.equals(section, getSectionKey(position - 1));
        holder.section.setVisibility(newSection && section != null ? View.VISIBLE : View.GONE);
        holder.section.setText(section);
        boolean showDelete = deletable && !editMode && onItemDelListener != null;
        holder.delete.setVisibility(showDelete ? View.VISIBLE : View.GONE);
        holder.delete.setOnClickListener(v -> {
            // The position is read when the tap happens, so an entry moved by a drag or shifted by
            // an insert is still the one reported; -1 or a stale value past the end stops here.
            int pos = holder.getBindingAdapterPosition();
            if (pos < 0 || pos >= items.size() || onItemDelListener == null) {
                return;
            }
            com.draleren.expressnews.dataengine.user.model.AlbumContentAdd content = toContent(items.get(pos));
            // Entries without a content id give no delete callback.
            if (content != null) {
                onItemDelListener.onItemDel(pos, content.getDataType(), content.getCollectionId());
            }
        });
    }

    @Override
    public boolean onCheckCanStartDrag(@NonNull RecyclerView.ViewHolder holder, int position, int x, int y) {
        // A drag can start only in edit mode, from any point of the row.
        return editMode;
    }

    @Override
    public ItemDraggableRange onGetItemDraggableRange(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Null sets no range, so an item can be dropped anywhere in the list.
        return null;
    }

    @Override
    public void onMoveItem(int fromPosition, int toPosition) {
        if (fromPosition == toPosition) {
            return;
        }
        // Remove then insert, e.g. from 1 to 3 on [a, b, c, d] gives [a, c, d, b]; nothing is
        // notified here, the redraw comes in onItemDragFinished.
        CollectionEntry moved = items.remove(fromPosition);
        items.add(toPosition, moved);
    }

    @Override
    public boolean onCheckCanDrop(int draggingPosition, int dropPosition) {
        return true;
    }

    @Override
    public void onItemDragStarted(int position) {
        if (confirmCallback != null) {
            confirmCallback.onRefreshBlocked();
        }
    }

    @Override
    public void onItemDragFinished(int fromPosition, int toPosition, boolean result) {
        // Redrawn after every drag, whether or not the drop took, so section titles, which depend
        // on neighbouring rows, match the new order.
        notifyDataSetChanged();
        if (confirmCallback != null) {
            // Pairs with onRefreshBlocked in onItemDragStarted.
            confirmCallback.onRefreshAllowed();
        }
    }
}
