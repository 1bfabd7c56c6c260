// Stand-in for Matisse internals (com.zhihu.matisse.internal, in the form the app forked it), not the real library.
package com.zhihu.matisse.internal.entity;

/** The one selection configuration of the picker: how many items (of each kind) may be selected. */
public final class SelectionSpec {
    private static final SelectionSpec INSTANCE = new SelectionSpec();

    public int maxSelectable = 1;
    public int maxImageSelectable = 0;
    public int maxVideoSelectable = 0;
    public boolean mediaTypeExclusive = true;

    private SelectionSpec() {
    }

    public static SelectionSpec getInstance() {
        return INSTANCE;
    }
}
