package com.CalleTo.CalleTo.ProtocalProcess.Model.BF;

import java.io.Serializable;

/** A store of the Black Friday pages: what its detail page shows. */
public class BFStore implements Serializable {
    private static final long serialVersionUID = 1L;

    public String id;
    public String name;
    public String logo;
    public String desc;
}
