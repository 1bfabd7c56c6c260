package com.mb.library.ui.core.internal;

public interface AdapterGroupImpl {
    /**
     * List data rows are 0 and the other row kinds are negative, so they never clash with each
     * other.
     */
    public static final int LISTDATA_UI = 0;
    public static final int HEADER_UI = -1;
    public static final int FOOTER_UI = -2;
    public static final int GROUP_HEADER_UI = -3;

    /**
     * Get group and index
     *
     * @return group and index
     */
    public int[] getGroupsIndex(int gi);
}
