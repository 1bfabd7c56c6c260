/*
 * API response type whose payload is a list of QuickCommentInfoBean entries, kept by @Keep.
 */
package com.draleren.expressnews.dataengine.comment.model;

import androidx.annotation.Keep;

import com.CalleTo.CalleTo.ProtocalProcess.Api.ApiResponse;

import java.util.List;

@Keep
public class QuickCommentResponse extends ApiResponse<List<QuickCommentInfoBean>> {
}
