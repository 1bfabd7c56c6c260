package com.CalleTo.CalleTo.ProtocalProcess.Model.Others;

import java.io.Serializable;

/**
 * A banner with its link as a scheme object and its display size: width and height as text (as
 * Banner has them) and the pixel size it is shown at.
 */
public class BannerExt implements Serializable {
    private static final long serialVersionUID = 1L;

    public String id;
    public String title;
    public String image;
    public String category;
    public SchemeUtil scheme;
    public String width;
    public String height;
    public int imageWidth;
    public int imageHeight;
}
