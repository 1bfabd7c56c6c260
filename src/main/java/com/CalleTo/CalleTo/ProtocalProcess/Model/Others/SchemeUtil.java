package com.CalleTo.CalleTo.ProtocalProcess.Model.Others;

import java.io.Serializable;

/**
 * A scheme link of a banner or entry: the scheme url, its type, and the request-source key passed along.
 */
public class SchemeUtil implements Serializable {
    public String scheme;
    public String schemeType;
    public String schemeUrl;
    public String bcReqSrcKey;
}
