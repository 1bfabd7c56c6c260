package com.draleren.expressnews.local.payment.model;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;

import java.io.Serializable;

/**
 * A saved credit card of the user as the server keeps it (the number itself stays with Stripe): id, brand,
 * last four digits, holder name, expiry, the billing address copied from one of the user's addresses, and
 * whether it is the default card. toString() is its JSON, which fromJson reads back (screens pass cards as
 * that string in intents).
 */
public class CardInfo implements Serializable {
    private String id;
    private String brand;
    private String lastFour;
    private String name;
    private Integer expMonth;
    private Integer expYear;
    private Integer addressId;
    private String addressLine1;
    private String addressLine2;
    private String addressCity;
    private String addressState;
    private String addressZip;
    private String addressCountry;
    private boolean isDefault;

    /** The card of a JSON object, or null when the text is empty or not a card. */
    public static CardInfo fromJson(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            return JSON.parseObject(json, CardInfo.class);
        } catch (Exception e) {
            return null;
        }
    }

    /** The billing address on one line, "" when the card has none. */
    public String getBillingAddress() {
        if (TextUtils.isEmpty(addressLine1)) {
            return "";
        }
        StringBuilder text = new StringBuilder(addressLine1);
        for (String part : new String[]{addressLine2, addressCity, addressState, addressZip, addressCountry}) {
            if (!TextUtils.isEmpty(part)) {
                text.append(", ").append(part);
            }
        }
        return text.toString();
    }

    /**
     * Drops the billing address copied onto this card (its source address changed), so the card shows as
     * lacking one until it is loaded again.
     */
    public void resetAddress() {
        addressLine1 = null;
        addressLine2 = null;
        addressCity = null;
        addressState = null;
        addressZip = null;
        addressCountry = null;
    }

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getBrand() { return brand; }
    public void setBrand(String brand) { this.brand = brand; }
    public String getLastFour() { return lastFour; }
    public void setLastFour(String lastFour) { this.lastFour = lastFour; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public Integer getExpMonth() { return expMonth; }
    public void setExpMonth(Integer expMonth) { this.expMonth = expMonth; }
    public Integer getExpYear() { return expYear; }
    public void setExpYear(Integer expYear) { this.expYear = expYear; }
    public Integer getAddressId() { return addressId; }
    public void setAddressId(Integer addressId) { this.addressId = addressId; }
    public String getAddressLine1() { return addressLine1; }
    public void setAddressLine1(String addressLine1) { this.addressLine1 = addressLine1; }
    public String getAddressLine2() { return addressLine2; }
    public void setAddressLine2(String addressLine2) { this.addressLine2 = addressLine2; }
    public String getAddressCity() { return addressCity; }
    public void setAddressCity(String addressCity) { this.addressCity = addressCity; }
    public String getAddressState() { return addressState; }
    public void setAddressState(String addressState) { this.addressState = addressState; }
    public String getAddressZip() { return addressZip; }
    public void setAddressZip(String addressZip) { this.addressZip = addressZip; }
    public String getAddressCountry() { return addressCountry; }
    public void setAddressCountry(String addressCountry) { this.addressCountry = addressCountry; }
    public boolean getIsDefault() { return isDefault; }
    public void setIsDefault(boolean isDefault) { this.isDefault = isDefault; }

    @Override
    public String toString() {
        return JSON.toJSONString(this);
    }
}
