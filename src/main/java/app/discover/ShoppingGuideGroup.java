/*
 * Describes one titled group of items with an id, a subtitle and a reported item count.
 */
package app.discover;

import java.io.Serializable;
import java.util.ArrayList;

public class ShoppingGuideGroup implements Serializable {
    private String id;
    /**
     * Set on its own and never computed from spList, so it can differ from spList.size(), for
     * example 40 here with 10 items in the list.
     */
    private int spCount;
    private ArrayList<SpItem> spList;
    private String subTitle;
    private String title;

    /**
     * Starts spList empty, so getSpList stays non-null until setSpList passes null.
     */
    public ShoppingGuideGroup() {
        this.spList = new ArrayList();
    }

    public String getId() {
        return this.id;
    }

    public int getSpCount() {
        return this.spCount;
    }

    public ArrayList<SpItem> getSpList() {
        return this.spList;
    }

    public String getSubTitle() {
        return this.subTitle;
    }

    public String getTitle() {
        return this.title;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setSpCount(int spCount) {
        this.spCount = spCount;
    }

    public void setSpList(ArrayList<SpItem> spList) {
        this.spList = spList;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
