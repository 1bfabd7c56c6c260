package com.CalleTo.CalleTo.ProtocalProcess.Model.Store;

import java.io.Serializable;

/** A shop as hot-store lists show it: id, name and logo image url. */
public class Store implements Serializable {
    private static final long serialVersionUID = 1L;

    public String id;
    public String name;
    public String logo;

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

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }
}
