package com.draleren.expressnews.dataengine.comment.model;

import androidx.annotation.Keep;

import com.CalleTo.CalleTo.ProtocalProcess.Api.ApiResponse;

import java.util.List;

/**
 * The kinds of error a user can report on a deal.
 */
@Keep
public class CommentReportErrorResponse extends ApiResponse<List<CommentReportErrorInfoBean>> {
}
