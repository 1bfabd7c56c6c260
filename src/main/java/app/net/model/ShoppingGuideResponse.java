/*
 * Response whose data is a single ShoppingGuideItem; it adds nothing to ApiResponse.
 */
package app.net.model;

import com.CalleTo.CalleTo.ProtocalProcess.Api.ApiResponse;
import com.CalleTo.CalleTo.ProtocalProcess.Model.shoppingguide.ShoppingGuideItem;

public class ShoppingGuideResponse extends ApiResponse<ShoppingGuideItem> {
}
