/*
 * Response type that createPost passes to sendRequest. Its responseData carries the created post
 * as a ShoppingGuideItem, plus gold, score and a LevelUpReward. Unlike in RewardInfo, reward here
 * has no default object.
 */
package app.net.model;

import com.CalleTo.CalleTo.ProtocalProcess.Api.BaseBean;
import com.CalleTo.CalleTo.ProtocalProcess.Model.shoppingguide.ShoppingGuideItem;

import java.io.Serializable;

import app.model.reward.LevelUpReward;

public class PostRewardResponse extends BaseBean {
    private static final long serialVersionUID = 1L;
    private PostRewardData responseData;

    public PostRewardData getResponseData() {
        return responseData;
    }

    public void setResponseData(PostRewardData responseData) {
        this.responseData = responseData;
    }

    public static class PostRewardData implements Serializable {
        /**
         * Until set, gold and score read 0 and post and reward read null, so a response missing
         * them shows no gain rather than failing.
         */
        private static final long serialVersionUID = 1L;
        private ShoppingGuideItem post;
        private int gold;
        private LevelUpReward reward;
        private int score;

        public int getGold() {
            return gold;
        }

        public ShoppingGuideItem getPost() {
            return post;
        }

        public LevelUpReward getReward() {
            return reward;
        }

        public int getScore() {
            return score;
        }

        public void setGold(int gold) {
            this.gold = gold;
        }

        public void setPost(ShoppingGuideItem post) {
            this.post = post;
        }

        public void setReward(LevelUpReward reward) {
            this.reward = reward;
        }

        public void setScore(int score) {
            this.score = score;
        }
    }
}
