package response;

import com.CalleTo.CalleTo.ProtocalProcess.Model.shoppingguide.ChannelCategory;

/**
 * The guide channels (the user's chosen ones, or all of them in the user's order).
 */
public class ChannelListResponse extends ListResponse<ChannelCategory> {
}
