package category;

import com.CalleTo.CalleTo.ProtocalProcess.Api.ApiResponse;
import com.CalleTo.CalleTo.ProtocalProcess.Model.shoppingguide.ChannelCategory;

/**
 * A destination tag with the tags of the destination tree under it.
 */
public class DestinationAggregation extends ApiResponse<ChannelCategory> {
}
