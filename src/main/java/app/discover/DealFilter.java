/*
 * Carries a deal condition for a search: an int type, a text form, and minimum and maximum bounds
 * kept as strings.
 */
package app.discover;

import java.io.Serializable;

public class DealFilter implements Serializable {

    /**
     * The public fields and the accessors touch the same state; type starts at 0, both bounds
     * start empty, and dealStr starts null.
     */
    public int dealType = 0;
    public String dealStr;
    public String maxDeal = "";

    public String minDeal = "";

    public String getDealStr() {
        return this.dealStr;
    }

    public int getDealType() {
        return this.dealType;
    }

    public String getMaxDeal() {
        return this.maxDeal;
    }

    public String getMinDeal() {
        return this.minDeal;
    }

    public void setDealStr(String dealStr) {
        this.dealStr = dealStr;
    }

    public void setDealType(int dealType) {
        this.dealType = dealType;
    }

    public void setMaxDeal(String maxDeal) {
        this.maxDeal = maxDeal;
    }

    public void setMinDeal(String minDeal) {
        this.minDeal = minDeal;
    }
}
