package com.CalleTo.CalleTo.ProtocalProcess.Model.Deal;

import java.io.Serializable;

/**
 * A reason a personalised deal was recommended, which the user can pick to say they don't want such deals.
 */
public class DislikeTag implements Serializable {
    private static final long serialVersionUID = 1L;

    public String name;
}
