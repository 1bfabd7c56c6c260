package com.CalleTo.CalleTo.ProtocalProcess.Model.shoppingguide;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A public product test (users apply to test a product): its id and title, how many applied, how
 * many testers it takes and the coins an application costs. A message card about it shows its
 * customTitle and first customImages entry when set, else the title and image.
 */
public class PublicTest implements Serializable {

    private static final long serialVersionUID = 1L;

    public String id;
    public String title;
    public String image;
    public String customTitle;
    public ArrayList<String> customImages;
    public int applicantsCount;
    public int userCountLimit;
    public int gold;
}
