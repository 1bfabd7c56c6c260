package ugc;

import com.CalleTo.CalleTo.ProtocalProcess.Api.ApiResponse;

import java.util.List;

/**
 * The place categories of the nearby screen.
 */
public class CategoryListResponse extends ApiResponse<List<DealCategory2>> {
}
