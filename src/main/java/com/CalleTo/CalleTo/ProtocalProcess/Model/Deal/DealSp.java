package com.CalleTo.CalleTo.ProtocalProcess.Model.Deal;

import app.discover.SpItem;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One single-product group of a deal (GET /api/deal-sp/v2/deal-sps): its name, its products and,
 * for a vote group, the vote id and whether the user has voted.
 */
public class DealSp implements Serializable, Cloneable {
    private static final long serialVersionUID = 1L;

    public String id;
    public String name;
    public String voteId;
    public boolean isVote;
    public ArrayList<SpItem> sps;

    public String getId() {
        return id;
    }

    /** A copy whose product list can be changed without touching this group's list. */
    @Override
    public DealSp clone() {
        try {
            DealSp copy = (DealSp) super.clone();
            copy.sps = sps == null ? null : new ArrayList<>(sps);
            return copy;
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }
}
