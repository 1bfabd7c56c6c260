/*
 * Serializable holder with three private fields (type, source link and category id), each reached
 * through a plain getter and setter.
 */
package app.disclosure;

import java.io.Serializable;

public class Disclosure2 implements Serializable {
    public Disclosure2() {
    }

    private String type = "";
    private String originalUrl = "";
    /**
     * Unlike type and originalUrl, which start as empty strings, categoryId has no initializer, so
     * getCategoryId returns null until a value is set.
     */
    private String categoryId;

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
}
