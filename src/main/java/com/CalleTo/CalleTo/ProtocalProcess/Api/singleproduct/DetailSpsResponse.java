/*
 * Typed response for the details-sps request, carrying a RecommendLists payload.
 */
package com.CalleTo.CalleTo.ProtocalProcess.Api.singleproduct;

import com.CalleTo.CalleTo.ProtocalProcess.Api.ApiResponse;

import app.discover.RecommendLists;

public class DetailSpsResponse extends ApiResponse<RecommendLists> {
}
