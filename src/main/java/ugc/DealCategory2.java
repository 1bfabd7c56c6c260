package ugc;

import java.io.Serializable;

/** A place category of the nearby screen (restaurants, shops …): its id (-1 for the local "all" entry) and name. */
public class DealCategory2 implements Serializable {
    private static final long serialVersionUID = 1L;

    public int id;
    public String name;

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
