package callback;

import java.io.Serializable;

/**
 * Where a detail page was opened from (extra "datastr"): the search keyword, the item's position in the results
 * (-1 when not from a list), the store and whether it was the first tap on the results. The detail pages send it
 * with their view and click logs.
 */
public class DealCallback implements Serializable {
    private String keyword;
    private int index = -1;
    private String storeId;
    private boolean firstClick;

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public String getStoreId() {
        return storeId;
    }

    public void setStoreId(String storeId) {
        this.storeId = storeId;
    }

    public boolean isFirstClick() {
        return firstClick;
    }

    public void setFirstClick(boolean firstClick) {
        this.firstClick = firstClick;
    }
}
