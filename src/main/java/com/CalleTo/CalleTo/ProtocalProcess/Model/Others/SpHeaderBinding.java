package com.CalleTo.CalleTo.ProtocalProcess.Model.Others;

import java.io.Serializable;

/**
 * A user-content tag shown on a feed slot: its id, its title (shown as "#title") and the link a
 * tap opens.
 */
public class SpHeaderBinding implements Serializable {
    private static final long serialVersionUID = 1L;

    public String id;
    public String title;
    public String scheme;
}
