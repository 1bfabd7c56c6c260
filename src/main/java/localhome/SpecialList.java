package localhome;

import java.io.Serializable;
import java.util.ArrayList;
import model.SpecialLawyerInfo;

/**
 * The special column section: its lawyers and the apply contact.
 */
public class SpecialList implements Serializable {
    public String title;
    public ArrayList<SpecialLawyerInfo> data;
    public ApplyInfo specialApplyInfo;

    public static class ApplyInfo implements Serializable {
        public String email;
        public String title;
    }
}
