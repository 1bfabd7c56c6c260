package com.CalleTo.CalleTo.ProtocalProcess.Model.local;

import java.io.Serializable;

/**
 * Where a local deal is: its city and the distance from the user, as the server formats it.
 */
public class LocalInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    public String distance;
    public LocalCity city;
}
