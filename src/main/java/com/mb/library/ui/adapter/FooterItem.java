package com.mb.library.ui.adapter;

/** The "loading / retry" row at the end of a paged list: its text, background and mode (0 loading, 1 retry). */
public class FooterItem {
    public CharSequence footerInfo;
    public int backgroundRes;
    public int mode;
}
