/*
 * Serializable reward record tied to a disclosure and a user by id, with stage, time, state and
 * gold, score and card amounts.
 */
package app.disclosure;

import java.io.Serializable;

public class DisclosureReward implements Serializable {
    public String id;
    public String disclosureId;
    public String userId;
    public String stage;
    public long createTime;
    public boolean state;
    public int gold;
    public int score;
    public int card;
}
