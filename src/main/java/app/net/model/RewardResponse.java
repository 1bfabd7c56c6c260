/*
 * Response type for sharePost. Its responseData carries a LevelUpReward and an integer total.
 */
package app.net.model;

import com.CalleTo.CalleTo.ProtocalProcess.Api.BaseBean;

import java.io.Serializable;

import app.model.reward.LevelUpReward;

public class RewardResponse extends BaseBean {
    private RewardData responseData;

    public RewardData getResponseData() {
        return responseData;
    }

    public void setResponseData(RewardData responseData) {
        this.responseData = responseData;
    }

    public static class RewardData implements Serializable {
        private LevelUpReward reward;
        /**
         * total defaults to 0 and reward to null, so a response without them reports zero and no
         * reward.
         */
        private int total = 0;

        public LevelUpReward getReward() {
            return reward;
        }

        public int getTotal() {
            return total;
        }

        public void setReward(LevelUpReward reward) {
            this.reward = reward;
        }

        public void setTotal(int total) {
            this.total = total;
        }
    }
}
