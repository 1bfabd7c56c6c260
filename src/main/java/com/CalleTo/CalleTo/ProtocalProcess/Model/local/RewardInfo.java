package com.CalleTo.CalleTo.ProtocalProcess.Model.local;

import java.io.Serializable;

/**
 * The rewards a user gets for recommending dishes: score, gold and a card text.
 */
public class RewardInfo implements Serializable {
    public int score;
    public int gold;
    public String card;
}
