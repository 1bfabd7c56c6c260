package reward;

import com.CalleTo.CalleTo.ProtocalProcess.Api.ApiResponse;


/**
 * Reply of the reward statistics of one post or guide: who rewarded it and how much gold in all.
 */
public class RewardStatistics extends ApiResponse<RewardResponse> {
    private static final long serialVersionUID = 1L;
}
