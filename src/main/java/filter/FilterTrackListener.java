package filter;

import com.CalleTo.CalleTo.ProtocalProcess.Model.shoppingguide.ChannelCategory;

/**
 * What the user does in a guide channel's category filter (drawer or drop-down), reported for
 * tracking and for applying the filter: clear, choose or cancel a whole category, confirm, and a
 * tap on a third-level tag.
 */
public interface FilterTrackListener {
    void onClear();

    void onChooseAll(ChannelCategory.DestinationItem category);

    void onCancelAll(ChannelCategory.DestinationItem category);

    void onConfirm();

    void onThirdLevelClick(ChannelCategory.DestinationItem parent, ChannelCategory.DestinationItem child, int type);
}
