package ugc;

import com.CalleTo.CalleTo.ProtocalProcess.Api.ApiResponse;

/**
 * The city the server locates an IP address in.
 */
public class CityResponse extends ApiResponse<CityInfo> {
}
