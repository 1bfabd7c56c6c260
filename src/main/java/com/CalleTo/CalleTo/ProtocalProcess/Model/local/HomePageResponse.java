/*
 * Binds ApiResponse's payload type to HomePage.
 */
package com.CalleTo.CalleTo.ProtocalProcess.Model.local;

import com.CalleTo.CalleTo.ProtocalProcess.Api.ApiResponse;

public class HomePageResponse extends ApiResponse<HomePage> {

}
