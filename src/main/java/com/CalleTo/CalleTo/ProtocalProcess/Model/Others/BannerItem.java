package com.CalleTo.CalleTo.ProtocalProcess.Model.Others;

import scheme.Scheme;

/**
 * A home feed banner: its picture and size, its status ("open" is shown) and the target it opens,
 * which it carries as a scheme itself (scheme, schemeType/schemeValue/schemeResType, schemeUrl).
 */
public class BannerItem extends Scheme {
    private static final long serialVersionUID = 1L;

    public String id;
    public String title;
    public String image;
    public String category;
    public String status;
    public boolean isAdvertiser;
    public int width;
    public int height;
}
