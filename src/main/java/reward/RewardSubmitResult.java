package reward;

import com.CalleTo.CalleTo.ProtocalProcess.Api.ApiResponse;

/**
 * Reply of rewarding gold to a post or guide; only its code and error text are read.
 */
public class RewardSubmitResult extends ApiResponse<Object> {
    private static final long serialVersionUID = 1L;
}
