package usermodel;

import java.io.Serializable;

/**
 * One category a KOL (featured creator) writes in; the profile shows its name.
 */
public class KolCategory implements Serializable {
    private static final long serialVersionUID = 1L;

    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
