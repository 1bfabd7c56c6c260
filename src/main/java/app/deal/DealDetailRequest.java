/*
 * An ApiResponse typed with a VoteResult payload, adding no members.
 */
package app.deal;

import com.CalleTo.CalleTo.ProtocalProcess.Api.ApiResponse;
import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.VoteResult;

public class DealDetailRequest extends ApiResponse<VoteResult>{
}
