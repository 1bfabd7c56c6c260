/*
 * Serializable pair of a TagItem list and a size. The size is stored as given and is never derived
 * from the list.
 */
package app.net.model;

import java.io.Serializable;
import java.util.ArrayList;

import tag.TagItem;

public final class TagList implements Serializable {
    private ArrayList<TagItem> list;
    private int size;

    public ArrayList<TagItem> getList() {
        return list;
    }

    public int getSize() {
        return size;
    }

    public void setList(ArrayList<TagItem> list) {
        this.list = list;
    }

    public void setSize(int size) {
        this.size = size;
    }
}
