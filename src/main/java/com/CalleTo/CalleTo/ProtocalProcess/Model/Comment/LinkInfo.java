package com.CalleTo.CalleTo.ProtocalProcess.Model.Comment;

import java.io.Serializable;

/**
 * A user mentioned ("@") in a comment being posted, as the add-comment call sends it: the user's
 * id and name.
 */
public class LinkInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    private String id;
    private String name;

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
}
