/*
 * Holds a category_id and id with an English and a Chinese name. All four start as "", so getters
 * return non-null unless a setter is given null.
 */
package com.CalleTo.CalleTo.ProtocalProcess.Model.Category;

import java.io.Serializable;

public class LocalizedCategory implements Serializable {

    /**
     * A fixed serialVersionUID lets older serialized copies still load after compatible field
     * changes.
     */
    private static final long serialVersionUID = 1L;
    private String category_id = "";
    private String id = "";
    private String en = "";
    private String cn = "";

    public String getCategory_id() {
        return category_id;
    }

    public void setCategory_id(String category_id) {
        this.category_id = category_id;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getEn() {
        return en;
    }

    public void setEn(String en) {
        this.en = en;
    }

    public String getCn() {
        return cn;
    }

    public void setCn(String cn) {
        this.cn = cn;
    }

}
