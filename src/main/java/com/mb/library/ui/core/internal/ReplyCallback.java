package com.mb.library.ui.core.internal;

/**
 * A tap on the item at index of a list whose host answers it (e.g. picks or replies to it).
 */
public interface ReplyCallback {
    void onClick(int index);
}
