/*
 * Response for the spList count request; its payload is an Integer.
 */
package com.CalleTo.CalleTo.ProtocalProcess.Api.singleproduct;

import com.CalleTo.CalleTo.ProtocalProcess.Api.ApiResponse;

public class SpCountResponse extends ApiResponse<Integer> {
}
