package com.CalleTo.CalleTo.ProtocalProcess.Model.local;

import java.io.Serializable;

/**
 * A service a business offers, shown as icon and name.
 */
public class ServiceTag implements Serializable {
    public String tagName;
    public String tagImageUrl;
}
