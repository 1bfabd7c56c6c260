package com.CalleTo.CalleTo.ProtocalProcess.Model.local;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A titled list of deals shown as one section of a local channel home.
 */
public class DealList implements Serializable {
    public String title;
    public ArrayList<LocalDeal> data;
}
