/*
 * Serializable holder for a reward plus integer score and gold.
 */
package app.net.model;

import java.io.Serializable;

import app.model.reward.LevelUpReward;

public class RewardInfo implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * reward starts as a fresh LevelUpReward, so getReward is non-null unless setReward(null) is
     * called.
     */
    private LevelUpReward reward = new LevelUpReward();
    private int score;
    private int gold;

    public int getGold() {
        return gold;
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

    public void setReward(LevelUpReward reward) {
        this.reward = reward;
    }

    public void setScore(int score) {
        this.score = score;
    }
}
