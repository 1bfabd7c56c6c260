package com.CalleTo.CalleTo.ProtocalProcess.Model.Others;

import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.Deal;

import java.io.Serializable;
import java.util.List;

/**
 * One category of the older rankings page: its name, its path (as used in analytics and for the
 * category's full ranking) and its top deals.
 */
public class RankHomeItem implements Serializable {
    private static final long serialVersionUID = 1L;

    public String categoryName;
    public String categoryPath;
    public List<Deal> deals;
}
