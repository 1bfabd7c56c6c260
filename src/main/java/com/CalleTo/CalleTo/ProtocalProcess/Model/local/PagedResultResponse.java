package com.CalleTo.CalleTo.ProtocalProcess.Model.local;

import com.CalleTo.CalleTo.ProtocalProcess.Api.ApiResponse;

/**
 * A typed response that wraps a single PagedResult page.
 */
public class PagedResultResponse extends ApiResponse<PagedResult> {

}
