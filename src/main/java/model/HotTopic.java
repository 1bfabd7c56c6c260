package model;

import java.io.Serializable;

/** A hot topic heading a list of tags: its id and the name shown in the title row. */
public class HotTopic implements Serializable {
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
