package com.CalleTo.CalleTo.ProtocalProcess.Model.Category;

import java.io.Serializable;

/** A post (UGC) category an article is filed under: id and name. */
public class UgcCategory implements Serializable {
    private static final long serialVersionUID = 1L;

    private int id;
    private String name;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
