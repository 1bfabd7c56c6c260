/*
 * Serializable holder that pairs an id with its idName through plain getters and setters, with no
 * checks.
 */
package com.draleren.expressnews.user;

import java.io.Serializable;

public class IdNamePair implements Serializable {
    private String id;
    private String idName;
    
    public String getId() {
        return id;
    }
    public String getIdName() {
        return idName;
    }
    public void setId(String id) {
        this.id = id;
    }
    public void setIdName(String idName) {
        this.idName = idName;
    }
    
}
