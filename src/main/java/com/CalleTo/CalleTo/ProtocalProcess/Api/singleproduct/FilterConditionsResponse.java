/*
 * Typed response for the filter-conditions request, carrying a HotSearchData payload.
 */
package com.CalleTo.CalleTo.ProtocalProcess.Api.singleproduct;

import com.CalleTo.CalleTo.ProtocalProcess.Api.ApiResponse;

import app.discover.HotSearchData;

public class FilterConditionsResponse extends ApiResponse<HotSearchData> {
}
