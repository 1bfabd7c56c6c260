package medal;

import java.io.Serializable;

/**
 * A medal a user holds. medalType 1 = achievement, 2 = activity; approvalStatus 3 = shown on the profile
 * (UserProfileBase filters by both). Passed whole to MedalShareActivity, so it is Serializable.
 */
public class Medal implements Serializable {
    private static final long serialVersionUID = 1L;

    public String medalName;
    public String medalDesc;
    public String miniIconUrl3x;
    public long createTime;
    public int medalType;
    public int approvalStatus;

    public int getMedalType() {
        return medalType;
    }

    public void setMedalType(int medalType) {
        this.medalType = medalType;
    }

    public int getApprovalStatus() {
        return approvalStatus;
    }

    public void setApprovalStatus(int approvalStatus) {
        this.approvalStatus = approvalStatus;
    }
}
