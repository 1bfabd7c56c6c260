package com.CalleTo.CalleTo.ProtocalProcess.Model.local;

import java.io.Serializable;

/**
 * A recommended combo picture of a business.
 */
public class ComboRecommendItem implements Serializable {
    public String url;
}
