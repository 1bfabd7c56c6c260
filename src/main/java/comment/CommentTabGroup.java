package comment;

import java.io.Serializable;
import java.util.ArrayList;

import model.MeasureItem;

/**
 * A group of measure tabs shown above a deal's comments (the reports of the deal's store): its name and total,
 * the store and collection type the tabs belong to, and the tabs.
 */
public class CommentTabGroup implements Serializable {

    private String name;
    private int totalNum;
    private String storeId;
    private String storeName;
    private String collectionType;
    private ArrayList<MeasureItem> tabs;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getTotalNum() {
        return totalNum;
    }

    public void setTotalNum(int totalNum) {
        this.totalNum = totalNum;
    }

    public String getStoreId() {
        return storeId;
    }

    public void setStoreId(String storeId) {
        this.storeId = storeId;
    }

    public String getStoreName() {
        return storeName;
    }

    public void setStoreName(String storeName) {
        this.storeName = storeName;
    }

    public String getCollectionType() {
        return collectionType;
    }

    public void setCollectionType(String collectionType) {
        this.collectionType = collectionType;
    }

    public ArrayList<MeasureItem> getTabs() {
        return tabs;
    }

    public void setTabs(ArrayList<MeasureItem> tabs) {
        this.tabs = tabs;
    }
}
