package com.CalleTo.CalleTo.ProtocalProcess.Model.Others;

import java.io.Serializable;

/**
 * A home banner as the older banner API sends it. schemeType says what schemeUrl holds: "1" a
 * deal id, "2" a web page, "3" a link for an outside app; scheme is the app link when there is one.
 * Width and height are the image's size as text.
 */
public class Banner implements Serializable {
    private static final long serialVersionUID = 1L;

    public String id;
    public String title;
    public String image;
    public String category;
    public String scheme;
    public String schemeType;
    public String schemeUrl;
    public String width;
    public String height;
}
