package searchfilter;

import java.io.Serializable;
import java.util.ArrayList;

import app.discover.CategoryItem;

/**
 * The filter choices of a UGC search: content types, tags and hot keywords (sellers) found for the
 * keyword, and how many items match.
 */
public class FilterResultData implements Serializable {

    private ArrayList<CategoryItem> types;
    private ArrayList<CategoryItem> tags;
    private ArrayList<CategoryItem> hotKeyWords;
    private int totalNum;

    public ArrayList<CategoryItem> getTypes() {
        return types;
    }

    public ArrayList<CategoryItem> getTags() {
        return tags;
    }

    public ArrayList<CategoryItem> getHotKeyWords() {
        return hotKeyWords;
    }

    public int getTotalNum() {
        return totalNum;
    }
}
