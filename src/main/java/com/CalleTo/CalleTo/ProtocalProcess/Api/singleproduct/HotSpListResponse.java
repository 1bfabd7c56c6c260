/*
 * Response shared by the hot-spList and surges requests: a list of SpItem.
 */
package com.CalleTo.CalleTo.ProtocalProcess.Api.singleproduct;

import com.CalleTo.CalleTo.ProtocalProcess.Api.ApiResponse;

import java.util.List;

import app.discover.SpItem;

public class HotSpListResponse extends ApiResponse<List<SpItem>> {
}
