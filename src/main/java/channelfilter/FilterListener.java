package channelfilter;

import com.CalleTo.CalleTo.ProtocalProcess.Model.shoppingguide.ChannelCategory;

/**
 * Changes in a channel filter list: a category checked or unchecked, or a tag under a category
 * changed (pos is the tag's position).
 */
public interface FilterListener {
    void onItemSelected(ChannelCategory.DestinationItem subCategory);

    void onItemDeselected(ChannelCategory.DestinationItem subCategory);

    void onSubItemChanged(ChannelCategory.DestinationItem category, ChannelCategory.DestinationItem subCategory, int pos);
}
