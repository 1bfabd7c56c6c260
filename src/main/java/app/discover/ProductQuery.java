/*
 * Gathers the parameters of a product list request: list type, price bounds, paging, and id
 * strings for brands, stores, subjects and tags. Only listType has a default; every other field
 * stays null until set.
 */
package app.discover;

import java.io.Serializable;

public class ProductQuery implements Serializable {
    private String brandIds;
    /**
     * Defaults to "new", the same text as CategoryItem.VALUE_CATEGORY_ID_NEW, so a query whose
     * list type is never set carries that id.
     */
    private String listType = "new";
    /**
     * Boxed Integer, so null marks an unset bound apart from 0. Unboxing a null into an int throws
     * NullPointerException, so callers must check before arithmetic; the same holds for minPrice,
     * pageNum and pageSize.
     */
    private Integer maxPrice;
    private Integer minPrice;
    private Integer pageNum;
    private Integer pageSize;
    private String spSubjectIds;
    private String spTagIds;
    private String storeIds;
    private String type;

    public String getBrandIds() {
        return this.brandIds;
    }

    public String getListType() {
        return this.listType;
    }

    public Integer getMaxPrice() {
        return this.maxPrice;
    }

    public Integer getMinPrice() {
        return this.minPrice;
    }

    public Integer getPageNum() {
        return this.pageNum;
    }

    public Integer getPageSize() {
        return this.pageSize;
    }

    public String getSpSubjectIds() {
        return this.spSubjectIds;
    }

    public String getSpTagIds() {
        return this.spTagIds;
    }

    public String getStoreIds() {
        return this.storeIds;
    }

    public String getType() {
        return this.type;
    }

    public void setBrandIds(String brandIds) {
        this.brandIds = brandIds;
    }

    public void setListType(String listType) {
        this.listType = listType;
    }

    public void setMaxPrice(Integer maxPrice) {
        this.maxPrice = maxPrice;
    }

    public void setMinPrice(Integer minPrice) {
        this.minPrice = minPrice;
    }

    public void setPageNum(Integer pageNum) {
        this.pageNum = pageNum;
    }

    public void setPageSize(Integer pageSize) {
        this.pageSize = pageSize;
    }

    public void setSpSubjectIds(String spSubjectIds) {
        this.spSubjectIds = spSubjectIds;
    }

    public void setSpTagIds(String spTagIds) {
        this.spTagIds = spTagIds;
    }

    public void setStoreIds(String storeIds) {
        this.storeIds = storeIds;
    }

    public void setType(String type) {
        this.type = type;
    }
}
