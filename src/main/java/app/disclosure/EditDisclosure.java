package app.disclosure;

import com.CalleTo.CalleTo.ProtocalProcess.Model.Category.DisCategoryInfo;

import java.io.Serializable;

/**
 * The deal disclosure as the post editor keeps it: what is disclosed (type, e.g. "post"), the original link,
 * the chosen category (id and the category itself) and whether the user ticked "publish as a deal".
 */
public class EditDisclosure implements Serializable {
    private static final long serialVersionUID = 1L;

    private String type = "";
    private String originalUrl = "";
    private String categoryId;
    private DisCategoryInfo disCategory;
    private Boolean itemChecked;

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
}
