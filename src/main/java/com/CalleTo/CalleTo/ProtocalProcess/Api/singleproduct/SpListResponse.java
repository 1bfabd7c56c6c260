/*
 * Response with a SearchResult payload for condition and guess-like lists.
 */
package com.CalleTo.CalleTo.ProtocalProcess.Api.singleproduct;

import com.CalleTo.CalleTo.ProtocalProcess.Api.ApiResponse;

import app.discover.SearchResult;

public class SpListResponse extends ApiResponse<SearchResult> {
}
