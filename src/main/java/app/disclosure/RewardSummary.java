/*
 * Serializable reward totals: two int counts and a string display value, each behind a getter and
 * setter.
 */
package app.disclosure;

import androidx.annotation.Keep;

import java.io.Serializable;

@Keep
public class RewardSummary implements Serializable {
    //累计获得奖励
    private int rewardCount;
    //累计获得超级卡
    private int cardCount;
    //参与数字
    private String rewardView;

    public int getRewardCount() {
        return rewardCount;
    }

    public int getCardCount() {
        return cardCount;
    }

    public String getRewardView() {
        return rewardView;
    }

    public void setRewardCount(int rewardCount) {
        this.rewardCount = rewardCount;
    }

    public void setCardCount(int cardCount) {
        this.cardCount = cardCount;
    }

    public void setRewardView(String rewardView) {
        this.rewardView = rewardView;
    }
}
