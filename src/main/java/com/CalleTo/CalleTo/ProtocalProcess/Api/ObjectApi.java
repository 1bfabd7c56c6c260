/*
 * ApiResponse specialised to Object, adding nothing of its own.
 */
package com.CalleTo.CalleTo.ProtocalProcess.Api;

public class ObjectApi extends ApiResponse<Object> {
}
