package com.draleren.expressnews.dataengine.user.model;

import com.CalleTo.CalleTo.ProtocalProcess.Api.ApiResponse;

/**
 * The click ranking board of the "me" tab.
 */
public class ClickRank extends ApiResponse<RankingData> {
    private static final long serialVersionUID = 1L;
}
