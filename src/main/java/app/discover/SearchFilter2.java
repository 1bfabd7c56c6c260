/*
 * Records the user's current search choices: keyword, price bounds as strings, a deal filter, and
 * selected categories, stores, brands and id lists.
 */
package app.discover;

import java.io.Serializable;
import java.util.ArrayList;

public class SearchFilter2 implements Serializable {


    private static final long serialVersionUID = 1L;

    public String keyword = "";
    public String minPrice = "";
    public String maxPrice = "";
    /**
     * Created non-null, like every list below, so callers can read and add without a null check.
     */
    public DealFilter spFilterDeal = new DealFilter();

    /**
     * 已选分类
     */
    public ArrayList<CategoryItem> selectedCategories = new ArrayList<CategoryItem>();

    /**
     * 已选商场
     */

    public ArrayList<Object> selectedStores = new ArrayList<Object>();

    /**
     * 已选品牌
     */

    public ArrayList<Object> selectedBrands = new ArrayList<Object>();

    /**
     * String ids kept apart from the object lists above; nothing here keeps the two in step.
     */
    public ArrayList<String> mSelectedSPCIds = new ArrayList<String>();
    public ArrayList<String> mSelectedSpSIds = new ArrayList<String>();
    public ArrayList<String> mSelectedSpBIds = new ArrayList<String>();

}
