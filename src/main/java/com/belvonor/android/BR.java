package com.belvonor.android;

/**
 * What the data-binding compiler generates for an app: the ids of the bindable variables and
 * properties of its layouts (the same ids as DataBinderMapperImpl.InnerBrLookup).
 */
public class BR {
    public static final int _all = 0;
    public static final int suggestionModel = 1;
    public static final int textStr = 2;
    public static final int titleOne = 3;
    public static final int titleOneColor = 4;
    public static final int titleTwo = 5;
    public static final int viewModel = 6;
}
