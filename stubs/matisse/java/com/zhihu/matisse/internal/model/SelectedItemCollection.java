// Stand-in for Matisse internals (com.zhihu.matisse.internal, in the form the app forked it), not the real library.
package com.zhihu.matisse.internal.model;

import android.content.Context;
import android.os.Bundle;

import com.zhihu.matisse.internal.entity.IncapableCause;
import com.zhihu.matisse.internal.entity.Item;
import com.zhihu.matisse.internal.entity.SelectionSpec;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * The items the user has selected, in selection order, with the kind of the selection (images, videos
 * or both) and the limits of SelectionSpec. Saved to and restored from a Bundle.
 */
public class SelectedItemCollection {
    public static final String STATE_SELECTION = "state_selection";
    public static final String STATE_COLLECTION_TYPE = "state_collection_type";
    public static final int COLLECTION_UNDEFINED = 0x00;
    public static final int COLLECTION_IMAGE = 0x01;
    public static final int COLLECTION_VIDEO = 0x01 << 1;
    public static final int COLLECTION_MIXED = COLLECTION_IMAGE | COLLECTION_VIDEO;

    private final Context mContext;
    private Set<Item> mItems;
    private int mCollectionType = COLLECTION_UNDEFINED;

    public SelectedItemCollection(Context context) {
        mContext = context;
    }

    public void onCreate(Bundle bundle) {
        if (bundle == null) {
            mItems = new LinkedHashSet<>();
        } else {
            List<Item> saved = bundle.getParcelableArrayList(STATE_SELECTION);
            // A missing saved list gives an empty selection here, whereas Matisse builds the set
            // straight from the list, and new LinkedHashSet<>(null) throws NullPointerException.
            mItems = saved == null ? new LinkedHashSet<>() : new LinkedHashSet<>(saved);
            mCollectionType = bundle.getInt(STATE_COLLECTION_TYPE, COLLECTION_UNDEFINED);
        }
    }

    public void onSaveInstanceState(Bundle outState) {
        outState.putParcelableArrayList(STATE_SELECTION, new ArrayList<>(items()));
        outState.putInt(STATE_COLLECTION_TYPE, mCollectionType);
    }

    private Set<Item> items() {
        if (mItems == null) mItems = new LinkedHashSet<>();
        return mItems;
    }

    public boolean add(Item item) {
        if (typeConflict(item)) throw new IllegalArgumentException("Can't select images and videos at the same time.");
        boolean added = items().add(item);
        if (added) {
            if (mCollectionType == COLLECTION_UNDEFINED) {
                mCollectionType = item.isImage() ? COLLECTION_IMAGE : item.isVideo() ? COLLECTION_VIDEO : COLLECTION_UNDEFINED;
            } else if ((mCollectionType == COLLECTION_IMAGE && item.isVideo())
                    || (mCollectionType == COLLECTION_VIDEO && item.isImage())) {
                mCollectionType = COLLECTION_MIXED;
            }
        }
        return added;
    }

    public boolean remove(Item item) {
        boolean removed = items().remove(item);
        if (removed) {
            if (mItems.isEmpty()) {
                mCollectionType = COLLECTION_UNDEFINED;
            } else if (mCollectionType == COLLECTION_MIXED) {
                boolean images = false, videos = false;
                for (Item i : mItems) {
                    images |= i.isImage();
                    videos |= i.isVideo();
                }
                mCollectionType = images && videos ? COLLECTION_MIXED : images ? COLLECTION_IMAGE : COLLECTION_VIDEO;
            }
        }
        return removed;
    }

    public List<Item> asList() {
        return new ArrayList<>(items());
    }

    public boolean isSelected(Item item) {
        return items().contains(item);
    }

    public int count() {
        return items().size();
    }

    public int getCollectionType() {
        return mCollectionType;
    }

    /** Null when the item may be added, otherwise the reason it may not. */
    public IncapableCause isAcceptable(Item item) {
        if (maxSelectableReached()) {
            // These are fixed English strings, while Matisse takes its messages from string
            // resources.
            return new IncapableCause("You can select up to " + currentMaxSelectable() + " items");
        }
        if (typeConflict(item)) {
            return new IncapableCause("Images and videos can't be selected together");
        }
        // Every item within the count and type limits is accepted here, and mContext goes unused;
        // Matisse's version ends by running the spec's filters through
        // PhotoMetadataUtils.isAcceptable, which can still return a cause.
        return null;
    }

    public boolean maxSelectableReached() {
        // Matisse tests size == limit; this stub uses >=, so a selection that is already over the
        // limit also counts as full.
        return items().size() >= currentMaxSelectable();
    }

    private int currentMaxSelectable() {
        SelectionSpec spec = SelectionSpec.getInstance();
        if (spec.maxSelectable > 0) return spec.maxSelectable;
        if (mCollectionType == COLLECTION_IMAGE) return spec.maxImageSelectable;
        if (mCollectionType == COLLECTION_VIDEO) return spec.maxVideoSelectable;
        return spec.maxSelectable;
    }

    /** Under a media-type-exclusive spec, an image can't join videos nor a video join images. */
    public boolean typeConflict(Item item) {
        return SelectionSpec.getInstance().mediaTypeExclusive
                && ((item.isImage() && (mCollectionType == COLLECTION_VIDEO || mCollectionType == COLLECTION_MIXED))
                || (item.isVideo() && (mCollectionType == COLLECTION_IMAGE || mCollectionType == COLLECTION_MIXED)));
    }
}
