package app.model;

import java.io.Serializable;

/**
 * A name/value attribute of a user's profile, e.g. name "head_pendant" with the pendant image URL as value.
 */
public class BizAttribute implements Serializable {
    private static final long serialVersionUID = 1L;

    private String name;
    private String value;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
