package com.CalleTo.CalleTo.ProtocalProcess.Model.local.recommendation;

import java.io.Serializable;
import java.util.ArrayList;
import scheme.Scheme;

/**
 * The rules for recommending dishes: the rule texts, the rule page and the rewards.
 */
public class RuleInfo implements Serializable {
    public ArrayList<String> ruleList;
    public Scheme ruleScheme;
    public RewardRules rewardRules;

    public static class RewardRules implements Serializable {
        public boolean hasReward;
        public String desc;
        public int score;
        public int gold;
        /** Value of the gift card won per new dish (0 = none) and the card's label. */
        public int cardValue;
        public String cardDesc;
        
        public boolean isHasReward() {
            return hasReward;
        }
    }
}
