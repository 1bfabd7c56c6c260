/*
 * Extends DealInfo3 with disclosure data: state text, view count, grade, images, store and a
 * pre-notice flag, most fields tagged @SerializedField. String constants name the disclosure state
 * values. hotDis, resId and type carry no tag.
 */
package app.disclosure;

import app.store.StoreInfo;
import serialization.SerializedField;
import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.DealInfo3;

import java.util.ArrayList;

/**
 * 发公示
 */
public class DisclosureInfo extends DealInfo3 {
    private static final long serialVersionUID = 1L;
    /**
     * These are plain strings, so compare them with equals, not ==, against disclosureState.
     */
    public static final String DISCLOSURE_STATE_USER = "user";
    public static final String DISCLOSURE_STATE_INDEX = "index";
    public static final String DISCLOSURE_STATE_PASS = "pass";
    public static final String DISCLOSURE_STATE_BLOCK = "block";
    public static final String DISCLOSURE_STATE_NON_REVIEWED = "nonreviewed";
    public static final String DISCLOSURE_STATE_REVIEWED = "reviewed";
    /**
     * A list of the same type, so one disclosure can carry others; it is null until assigned.
     */
    public ArrayList<DisclosureInfo> hotDis;
    public String resId;
    /** Kind of the disclosed content: "post" for a post (opened by resId), else a deal. */
    public String type;

    @SerializedField
    private StoreInfo store;

    public StoreInfo getStore() {
        return store;
    }

    public void setStore(StoreInfo store) {
        this.store = store;
    }

    @SerializedField
    public String id="";
    @SerializedField
    public String disclosureState = "";//公示状态
    @SerializedField
    public String enState = "";
    @SerializedField
    public String cnState = "";
    @SerializedField
    public int totalView = 0;
    @SerializedField
    public String grade="";
    @SerializedField
    public ArrayList<String> images = new ArrayList<>();

    /**
     * The field is public and also has accessors, so direct writes and setPreNotice change the
     * same value.
     */
    @SerializedField
    public boolean preNotice;

    public boolean isPreNotice() {
        return preNotice;
    }

    public void setPreNotice(boolean preNotice) {
        this.preNotice = preNotice;
    }
}
