package com.CalleTo.CalleTo.ProtocalProcess.Model.Category;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A category (or county) of the local list with the number of items in it.
 */
public class CategoryCount implements Serializable {
    public String id;
    public String name;
    public int count;
    public ArrayList<CategoryCount> subCategories;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getCount() {
        return count;
    }

    public ArrayList<CategoryCount> getSubCategories() {
        return subCategories;
    }
    
    public void setId(String id) {
        this.id = id;
    }
}
