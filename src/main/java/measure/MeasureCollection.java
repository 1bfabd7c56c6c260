package measure;

import java.io.Serializable;
import java.util.ArrayList;

import model.MeasureItem;

/**
 * A measure (review) collection: its header data and the tabs its detail page shows.
 */
public class MeasureCollection implements Serializable {
    private String collectionName;
    private String imageUrl;
    private String storeName;
    private int contentNum;
    private int viewNum;
    private int likeNum;
    private ArrayList<MeasureItem> tabs;

    public String getCollectionName() {
        return collectionName;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getStoreName() {
        return storeName;
    }

    public int getContentNum() {
        return contentNum;
    }

    public int getViewNum() {
        return viewNum;
    }

    public int getLikeNum() {
        return likeNum;
    }

    /** Never null: a collection without tabs gives an empty list. */
    public ArrayList<MeasureItem> getTabs() {
        return tabs != null ? tabs : new ArrayList<>();
    }
}
