/*
 * Extends DealDetail2 with the submitting user and reward-related strings. All added fields are
 * public; the strings start empty and user starts null.
 */
package app.disclosure;

import app.model.UserProfile;
import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.DealDetail2;

public class DisclosureResult extends DealDetail2 {
    private static final long serialVersionUID = 1L;

    public DisclosureResult() {
        super();
    }

    public UserProfile user = null;
    public String disclosure = "";
    public String index = "";
    public String gold = "";
    public String score = "";
    public String card = "";
    public String type = "";
}
