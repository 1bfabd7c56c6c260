/*
 * Response with a ShoppingGuideDetail payload, shared by five single-product endpoints.
 */
package com.CalleTo.CalleTo.ProtocalProcess.Api.singleproduct;

import com.CalleTo.CalleTo.ProtocalProcess.Api.ApiResponse;

import app.discover.ShoppingGuideDetail;

public class SingleProductResponse extends ApiResponse<ShoppingGuideDetail> {
}
