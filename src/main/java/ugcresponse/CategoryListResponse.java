package ugcresponse;

import com.CalleTo.CalleTo.ProtocalProcess.Api.ApiResponse;
import com.CalleTo.CalleTo.ProtocalProcess.Model.Category.ChannelCategory;

import java.util.List;

/**
 * The UGC categories of the discover screens (category screen, explore chips).
 */
public class CategoryListResponse extends ApiResponse<List<ChannelCategory>> {
}
