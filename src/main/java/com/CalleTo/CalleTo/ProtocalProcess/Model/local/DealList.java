package com.CalleTo.CalleTo.ProtocalProcess.Model.local;

import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.DealVenue;
import java.io.Serializable;
import java.util.ArrayList;

/**
 * A titled list of businesses with discounts, shown as one section of a local channel home.
 */
public class DealList implements Serializable {
    public String title;
    public ArrayList<DealVenue> data;
}
