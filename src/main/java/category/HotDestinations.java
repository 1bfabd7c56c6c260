package category;

import com.CalleTo.CalleTo.ProtocalProcess.Model.shoppingguide.ChannelCategory;

import response.ListResponse;

/**
 * The hot destination tags of the guide channel.
 */
public class HotDestinations extends ListResponse<ChannelCategory.DestinationItem> {
}
