/*
 * Serializable, editable snapshot of a disclosure being composed: text fields, an image list,
 * state and block text, category data and flags. Every field is private behind a getter and setter
 * pair except referUrl, which is public. String fields start empty, so their getters return ""
 * rather than null unless a setter is given null; categoryId, both category objects and
 * itemChecked start null.
 */
package app.disclosure;

import com.CalleTo.CalleTo.ProtocalProcess.Model.Category.DealCategory;
import com.CalleTo.CalleTo.ProtocalProcess.Model.Category.DisCategoryInfo;

import java.io.Serializable;
import java.util.ArrayList;

public class DisclosureDraft implements Serializable {
    /**
     * A fixed version id keeps drafts serialized earlier readable after compatible changes to this
     * class; changing the value makes older streams fail to deserialize with
     * InvalidClassException.
     */
    private static final long serialVersionUID = 1L;
    public DisclosureDraft() {
    }

    private String type = "";
    private String originalUrl = "";
    /**
     * A single string, kept apart from the images list; neither setter updates the other.
     */
    private String originalimages = "";
    /**
     * Starts as an empty list, so getImages is non-null until setImages(null). setImages keeps the
     * caller's list object itself and getImages hands back this live list, so changes on either
     * side show in the draft.
     */
    private ArrayList<String> images = new ArrayList<String>();
    private String title = "";
    private String titleEx = "";
    private String desc = "";
    private String storeName = "";
    private String disclosureState = "";
    private String blockDesc = "";
    private String categoryId;
    private DisCategoryInfo disCategory;
    /**
     * Boxed Boolean, so it has three states: null, true and false. Assigning getItemChecked() to a
     * plain boolean throws NullPointerException while it is null.
     */
    private Boolean itemChecked;
    /**
     * Primitive, so it is false by default; its accessors are named getIsBugPrice and
     * setIsBugPrice, not isBugPrice.
     */
    private boolean isBugPrice;
    private boolean reSubmit;
    /**
     * A second category field of a different type from disCategory; setting one never updates the
     * other or categoryId, so callers keep them in step.
     */
    private DealCategory discloseCategory;
    /*
     * 转帖原链接
     */
    public String referUrl = "";

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getOriginalUrl() {
        return originalUrl;
    }

    public void setOriginalUrl(String originalUrl) {
        this.originalUrl = originalUrl;
    }

    public String getOriginalimages() {
        return originalimages;
    }

    public void setOriginalimages(String originalimages) {
        this.originalimages = originalimages;
    }

    public ArrayList<String> getImages() {
        return images;
    }

    public void setImages(ArrayList<String> images) {
        this.images = images;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitleEx() {
        return titleEx;
    }

    public void setTitleEx(String titleEx) {
        this.titleEx = titleEx;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getStoreName() {
        return storeName;
    }

    public void setStoreName(String storeName) {
        this.storeName = storeName;
    }

    public String getDisclosureState() {
        return disclosureState;
    }

    public void setDisclosureState(String disclosureState) {
        this.disclosureState = disclosureState;
    }

    public String getBlockDesc() {
        return blockDesc;
    }

    public void setBlockDesc(String blockDesc) {
        this.blockDesc = blockDesc;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public DisCategoryInfo getDisCategory() {
        return disCategory;
    }

    public void setDisCategory(DisCategoryInfo disCategory) {
        this.disCategory = disCategory;
    }

    public Boolean getItemChecked() {
        return itemChecked;
    }

    public void setItemChecked(Boolean itemChecked) {
        this.itemChecked = itemChecked;
    }

    public boolean getIsBugPrice() {
        return isBugPrice;
    }

    public void setIsBugPrice(boolean bugPrice) {
        isBugPrice = bugPrice;
    }

    public boolean getReSubmit() {
        return reSubmit;
    }

    public void setReSubmit(boolean reSubmit) {
        this.reSubmit = reSubmit;
    }

    public DealCategory getDiscloseCategory() {
        return discloseCategory;
    }

    public void setDiscloseCategory(DealCategory discloseCategory) {
        this.discloseCategory = discloseCategory;
    }
}
