// Stand-in for Matisse internals (com.zhihu.matisse.internal, in the form the app forked it), not the real library.
package com.zhihu.matisse.internal.entity;

/** Why an item can't be selected, and how to tell the user (toast, dialog or not at all). */
public class IncapableCause {
    public static final int TOAST = 0x00;
    public static final int DIALOG = 0x01;
    public static final int NONE = 0x02;

    private int form = TOAST;
    private String title;
    private final String message;

    public IncapableCause(String message) {
        this.message = message;
    }

    public IncapableCause(String title, String message) {
        this.title = title;
        this.message = message;
    }

    public IncapableCause(int form, String message) {
        this.form = form;
        this.message = message;
    }

    public String getTitle() {
        return title;
    }

    public String getMessage() {
        return message;
    }
}
