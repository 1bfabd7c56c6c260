package com.CalleTo.CalleTo.ProtocalProcess.Model.Others;

import java.io.Serializable;

/**
 * The row of the search results' expired-deals switch: the result text shown beside the switch and
 * whether expired deals are shown.
 */
public class SourceModel implements Serializable {
    private static final long serialVersionUID = 1L;

    public String text;
    public boolean isChecked;
}
