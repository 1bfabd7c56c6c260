package corona;

import com.CalleTo.CalleTo.ProtocalProcess.Api.ApiResponse;

/**
 * The coronavirus figures of a guide's share card.
 */
public class CoronaVirusInfoResponse extends ApiResponse<CoronaVirusInfo> {
}
