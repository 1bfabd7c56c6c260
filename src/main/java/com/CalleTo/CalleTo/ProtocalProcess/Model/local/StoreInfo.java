/*
 * Store details: address, customer-service contacts, coordinates, a start and end time with a
 * timezone, refund rules, goods and services. All fields except author are private and go through
 * plain getters and setters.
 */
package com.CalleTo.CalleTo.ProtocalProcess.Model.local;

import java.io.Serializable;
import java.util.ArrayList;

import com.CalleTo.CalleTo.ProtocalProcess.Model.Product.Goods;
import common.ServiceItem;
import app.model.UserProfile;

public class StoreInfo implements Serializable {
    private String address;
    private String csEmail;
    private String csPhone;
    private String csTime;
    /**
     * startTime and endTime default to 0 when absent; the separate timezone string is not applied
     * by anything here.
     */
    private long endTime;
    /**
     * A boxed Boolean starting as null gives three states: true, false and not given. The getter
     * returns it boxed, so unboxing it in a condition throws NullPointerException while it is
     * unset.
     */
    private Boolean feesInPrice = null;
    /**
     * goods and service stay null until set, and their getters return the stored lists themselves.
     */
    private ArrayList<Goods> goods;
    /**
     * lat and lon default to 0.0, so missing coordinates read the same as a real point at 0,0.
     */
    private double lat;
    private double lon;
    private String note;
    private String refundNote;
    /**
     * A primitive that defaults to false when absent, unlike feesInPrice.
     */
    private boolean refundable;
    private ArrayList<ServiceItem> service;
    private int soldCount;
    private long startTime;
    private String state;
    private String timezone;
    private String wechat;
    /**
     * Public, so it is read and written directly, bypassing accessors unlike every other field.
     */
    public UserProfile author;

    public String getAddress() {
        return address;
    }

    public String getCsEmail() {
        return csEmail;
    }

    public String getCsPhone() {
        return csPhone;
    }

    public String getCsTime() {
        return csTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public Boolean getFeesInPrice() {
        return feesInPrice;
    }

    public ArrayList<Goods> getGoods() {
        return goods;
    }

    public double getLat() {
        return lat;
    }

    public double getLon() {
        return lon;
    }

    public String getNote() {
        return note;
    }

    public String getRefundNote() {
        return refundNote;
    }

    /**
     * Named get rather than is, but bean-style tools still map it to a refundable property.
     */
    public boolean getRefundable() {
        return refundable;
    }

    public ArrayList<ServiceItem> getService() {
        return service;
    }

    public int getSoldCount() {
        return soldCount;
    }

    public long getStartTime() {
        return startTime;
    }

    public String getState() {
        return state;
    }

    public String getTimezone() {
        return timezone;
    }

    public String getWechat() {
        return wechat;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setCsEmail(String csEmail) {
        this.csEmail = csEmail;
    }

    public void setCsPhone(String csPhone) {
        this.csPhone = csPhone;
    }

    public void setCsTime(String csTime) {
        this.csTime = csTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    /**
     * Accepts null, which returns the flag to its "not given" state.
     */
    public void setFeesInPrice(Boolean feesInPrice) {
        this.feesInPrice = feesInPrice;
    }

    public void setGoods(ArrayList<Goods> goods) {
        this.goods = goods;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public void setLon(double lon) {
        this.lon = lon;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public void setRefundNote(String refundNote) {
        this.refundNote = refundNote;
    }

    public void setRefundable(boolean refundable) {
        this.refundable = refundable;
    }

    public void setService(ArrayList<ServiceItem> service) {
        this.service = service;
    }

    public void setSoldCount(int soldCount) {
        this.soldCount = soldCount;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setTimezone(String timezone) {
        this.timezone = timezone;
    }

    public void setWechat(String wechat) {
        this.wechat = wechat;
    }
}
