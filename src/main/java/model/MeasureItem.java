package model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One tab of a measure (test report) collection: the products or reports it lists, shown as a card (image, name,
 * brand) that opens schemeUrl; a collection's page filters its list with filterIds.
 */
public class MeasureItem implements Serializable {

    private String id;
    private String name;
    private String imageUrl;
    private String brandName;
    private String schemeUrl;
    private ArrayList<Integer> filterIds;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getBrandName() {
        return brandName;
    }

    public void setBrandName(String brandName) {
        this.brandName = brandName;
    }

    public String getSchemeUrl() {
        return schemeUrl;
    }

    public void setSchemeUrl(String schemeUrl) {
        this.schemeUrl = schemeUrl;
    }

    public ArrayList<Integer> getFilterIds() {
        return filterIds;
    }

    public void setFilterIds(ArrayList<Integer> filterIds) {
        this.filterIds = filterIds;
    }
}
