package category;

import com.CalleTo.CalleTo.ProtocalProcess.Model.shoppingguide.ChannelCategory;

import response.ListResponse;

/**
 * One page of the destination tags under a destination category.
 */
public class DestinationIndex extends ListResponse<ChannelCategory.DestinationItem> {
}
