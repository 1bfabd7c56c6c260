/*
 * List response typed for ShoppingGuideItem entries, adding no fields of its own.
 */
package app.net.model;

import com.CalleTo.CalleTo.ProtocalProcess.Model.shoppingguide.ShoppingGuideItem;

import response.ListResponse;

public class ShoppingGuideListResponse extends ListResponse<ShoppingGuideItem> {
}
