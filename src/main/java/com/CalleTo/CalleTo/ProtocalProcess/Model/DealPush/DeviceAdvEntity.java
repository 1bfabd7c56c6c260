/*
 * Carries seven attribution strings as a plain bean with one getter and setter per field; nothing
 * is checked or derived, every field starts null and stays null until its setter runs, and setters
 * simply overwrite.
 */
package com.CalleTo.CalleTo.ProtocalProcess.Model.DealPush;

/**
 * The install attribution of this device (the Adjust attribution fields) that
 * APIDealPush.registerAdv sends to the server as JSON, and AdjustEventHandler keeps until sent.
 */
public class DeviceAdvEntity {
    /**
     * Each value is stored as given, empty strings included, so any check for a missing value has
     * to happen in the code that fills or sends this object.
     */
    private String adid;
    private String network;
    private String campaign;
    private String adGroup;
    private String creative;
    private String trackerName;
    private String trackerToken;

    public String getAdid() {
        return adid;
    }

    public void setAdid(String adid) {
        this.adid = adid;
    }

    public String getNetwork() {
        return network;
    }

    public void setNetwork(String network) {
        this.network = network;
    }

    public String getCampaign() {
        return campaign;
    }

    public void setCampaign(String campaign) {
        this.campaign = campaign;
    }

    public String getAdGroup() {
        return adGroup;
    }

    public void setAdGroup(String adGroup) {
        this.adGroup = adGroup;
    }

    public String getCreative() {
        return creative;
    }

    public void setCreative(String creative) {
        this.creative = creative;
    }

    public String getTrackerName() {
        return trackerName;
    }

    public void setTrackerName(String trackerName) {
        this.trackerName = trackerName;
    }

    public String getTrackerToken() {
        return trackerToken;
    }

    public void setTrackerToken(String trackerToken) {
        this.trackerToken = trackerToken;
    }
}
