package com.CalleTo.CalleTo.ProtocalProcess.Model.local;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The discount share sheet's data: business names, the discount texts and contact.
 */
public class DataStore implements Serializable {
    public String businessName;
    public String businessNameEn;
    public String title;
    public ArrayList<String> offersList;
    public String validTime;
    public String desc;
    public String address;
    public String phone;
}
