package encourage;

import java.io.Serializable;

/**
 * The coin reward for posting a deal or product: whether its entry is shown, the coins per item and the most
 * items rewarded a day (0 = no daily limit).
 */
public class CoinPrizeInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    private boolean showEntry;
    private int coinPerItem;
    private int maxPerDay;

    public boolean isShowEntry() {
        return showEntry;
    }

    public void setShowEntry(boolean showEntry) {
        this.showEntry = showEntry;
    }

    public int getCoinPerItem() {
        return coinPerItem;
    }

    public void setCoinPerItem(int coinPerItem) {
        this.coinPerItem = coinPerItem;
    }

    public int getMaxPerDay() {
        return maxPerDay;
    }

    public void setMaxPerDay(int maxPerDay) {
        this.maxPerDay = maxPerDay;
    }
}
