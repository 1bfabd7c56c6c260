package channel;

import com.CalleTo.CalleTo.ProtocalProcess.Api.ApiResponse;
import com.CalleTo.CalleTo.ProtocalProcess.Model.shoppingguide.ChannelCategory;

/** Reply of GET /api/article/v1/channel/category/{id}: the guide channel with its settings. */
public class CategoryResponse extends ApiResponse<ChannelCategory> {
}
