package com.CalleTo.CalleTo.ProtocalProcess.Model.Disclosure;

import java.io.Serializable;

/** One author of the disclosure ranking shown on the disclosure home: who, their avatar and rank. */
public class DisclosureRank implements Serializable {
    private static final long serialVersionUID = 1L;

    public String userId;
    public String userName;
    public String avatar;
    public int rank;
    /** How many of the author's disclosures were published. */
    public int count;
}
