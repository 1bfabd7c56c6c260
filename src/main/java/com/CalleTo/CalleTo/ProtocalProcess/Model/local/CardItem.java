/*
 * Public-field card record whose string fields start as "", so an omitted value reads as empty
 * text; state and scheme stay null.
 */
package com.CalleTo.CalleTo.ProtocalProcess.Model.local;

import java.io.Serializable;

import scheme.Scheme;

public class CardItem implements Serializable {
    public int couponInfo;
    public int id;
    public String logo = "";
    public String name = "";
    public String nameEn = "";
    public String state;
    public Scheme scheme;
    public int shareNum;
    public String cityName = "";
    public int packageInfo;
    public int voucherInfo;
}
