package com.CalleTo.CalleTo.ProtocalProcess.Model.Others;

import java.io.Serializable;

import scheme.Scheme;

/**
 * One shortcut of the home quick-entrance grid: icon, title, the highlight text shown until it is
 * tapped, its status ("open" is shown) and the scheme it opens.
 */
public class QuickEntranceItem implements Serializable {
    private static final long serialVersionUID = 1L;

    public String id;
    public String title;
    public String image;
    public String highlight;
    public String status;
    public Scheme scheme;
}
