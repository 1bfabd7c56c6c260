/*
 * Carries the options a filter query returns: two category lists and a store list, each a list of
 * FilterItem, plus a total count.
 */
package app.filter;

import com.CalleTo.CalleTo.ProtocalProcess.Api.BaseBean;

import java.util.ArrayList;

public class FilterResult extends BaseBean {

    /**
     * The three lists start null, so an absent list must be checked before use; totalNum starts at
     * 0, which reads the same as a real zero count.
     */
    public ArrayList<FilterItem> category1;
    public ArrayList<FilterItem> category2;
    public ArrayList<FilterItem> stores;
    public int totalNum;

    public ArrayList<FilterItem> getCategory1() {
        return category1;
    }

    public ArrayList<FilterItem> getCategory2() {
        return category2;
    }

    public ArrayList<FilterItem> getStores() {
        return stores;
    }

    public int getTotalNum() {
        return totalNum;
    }

    public void setCategory1(ArrayList<FilterItem> category1) {
        this.category1 = category1;
    }

    public void setCategory2(ArrayList<FilterItem> category2) {
        this.category2 = category2;
    }

    public void setStores(ArrayList<FilterItem> stores) {
        this.stores = stores;
    }

    public void setTotalNum(int totalNum) {
        this.totalNum = totalNum;
    }
}
