package com.CalleTo.CalleTo.ProtocalProcess.Model.local.recommendation;

import java.io.Serializable;

/**
 * One tab of the business album: name and count text.
 */
public class SortTabItem implements Serializable {
    public String name;
    public String num;
}
