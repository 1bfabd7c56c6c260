package reward;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import app.model.UserProfileBase;

/**
 * The reward (gold tip) statistics of a post or guide: the gold amounts offered to give, the
 * viewer's gold balance, whether the viewer already gave, how many gave and how much, and the
 * givers.
 */
public class RewardResponse implements Serializable {
    private static final long serialVersionUID = 1L;

    private List<Integer> nums = new ArrayList<>();
    private int gold;
    private boolean rewarded;
    private RewardCount count;
    private List<RewardItem> list = new ArrayList<>();

    public List<Integer> getNums() {
        return nums;
    }

    public void setNums(List<Integer> nums) {
        this.nums = nums;
    }

    public int getGold() {
        return gold;
    }

    public void setGold(int gold) {
        this.gold = gold;
    }

    public boolean isRewarded() {
        return rewarded;
    }

    public void setRewarded(boolean rewarded) {
        this.rewarded = rewarded;
    }

    public RewardCount getCount() {
        return count;
    }

    public void setCount(RewardCount count) {
        this.count = count;
    }

    public List<RewardItem> getList() {
        return list;
    }

    public void setList(List<RewardItem> list) {
        this.list = list;
    }

    /** How many people gave (man) and how much gold in all. */
    public static class RewardCount implements Serializable {
        private static final long serialVersionUID = 1L;

        private int man;
        private int gold;

        public int getMan() {
            return man;
        }

        public void setMan(int man) {
            this.man = man;
        }

        public int getGold() {
            return gold;
        }

        public void setGold(int gold) {
            this.gold = gold;
        }
    }

    /** One giver and the gold given. */
    public static class RewardItem implements Serializable {
        private static final long serialVersionUID = 1L;

        private UserProfileBase user;
        private int goldNum;

        public UserProfileBase getUser() {
            return user;
        }

        public void setUser(UserProfileBase user) {
            this.user = user;
        }

        public int getGoldNum() {
            return goldNum;
        }

        public void setGoldNum(int goldNum) {
            this.goldNum = goldNum;
        }
    }
}
