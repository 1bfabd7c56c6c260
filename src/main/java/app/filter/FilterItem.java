package app.filter;

import java.io.Serializable;

/** One filter choice of a search (a category or a store): its id, label and result count. */
public class FilterItem implements Serializable {

    public String id;
    public String name;
    public int num;
    public boolean selected;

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

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
