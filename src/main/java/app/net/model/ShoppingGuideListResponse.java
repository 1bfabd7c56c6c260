package app.net.model;

import com.CalleTo.CalleTo.ProtocalProcess.Api.ApiResponse;
import com.CalleTo.CalleTo.ProtocalProcess.Model.shoppingguide.ShoppingGuideItem;

import java.util.List;

/**
 * List response of shopping guide items with no added fields.
 */
public class ShoppingGuideListResponse extends ApiResponse<List<ShoppingGuideItem>> {
}
