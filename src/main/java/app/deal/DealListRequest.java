/*
 * An ApiResponse typed with a SpVoteResponse payload, adding no members.
 */
package app.deal;

import com.CalleTo.CalleTo.ProtocalProcess.Api.ApiResponse;
import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.SpVoteResponse;

public class DealListRequest extends ApiResponse<SpVoteResponse> {
}
