/*
 * Serializable holder for one disclosure record: public fields carry its id, type, source link,
 * deal id, state text and attached reward, while the category alone sits behind a getter and
 * setter.
 */
package app.disclosure;

import com.CalleTo.CalleTo.ProtocalProcess.Model.Category.DisCategoryInfo;

import java.io.Serializable;

public class Disclosure implements Serializable {
    public Disclosure() {
    }

    public String id;
    public String type = "";
    public String originalUrl = "";
    public String dealId;
    private DisCategoryInfo disCategory;
    public String disclosureState;
    public String disclosureStateDesc;

    public DisclosureReward disReward;

    public DisCategoryInfo getDisCategory() {
        return disCategory;
    }

    public void setDisCategory(DisCategoryInfo disCategory) {
        this.disCategory = disCategory;
    }
}
