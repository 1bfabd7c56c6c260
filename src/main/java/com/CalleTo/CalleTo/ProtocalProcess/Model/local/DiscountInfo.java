package com.CalleTo.CalleTo.ProtocalProcess.Model.local;

import java.io.Serializable;

/**
 * The discount line of a recommended business.
 */
public class DiscountInfo implements Serializable {
    public String title;
    /** Whether lists mark the business with the discount badge. */
    public boolean showIcon;
}
