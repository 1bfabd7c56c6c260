package com.CalleTo.CalleTo.ProtocalProcess.Model.Deal;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Why a deal is in the personalised feed: its recommendation tags.
 */
public class DealRecInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    public ArrayList<DislikeTag> tags;
}
