package com.CalleTo.CalleTo.ProtocalProcess.Model.shoppingguide;

import java.io.Serializable;

/**
 * A public product test (users apply to test a product): its id and title, how many applied, how
 * many testers it takes and the coins an application costs.
 */
public class PublicTest implements Serializable {

    private static final long serialVersionUID = 1L;

    public String id;
    public String title;
    public int applicantsCount;
    public int userCountLimit;
    public int gold;
}
