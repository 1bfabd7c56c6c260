package com.CalleTo.CalleTo.ProtocalProcess.Model.local;

import com.CalleTo.CalleTo.ProtocalProcess.Model.shoppingguide.ShoppingGuideItem;
import java.io.Serializable;
import java.util.ArrayList;

/**
 * A titled list of shop-visit reports; total is the server's count of all reports, data the first page.
 */
public class ReportList implements Serializable {
    public String title;
    public int total;
    public ArrayList<ShoppingGuideItem> data;
}
