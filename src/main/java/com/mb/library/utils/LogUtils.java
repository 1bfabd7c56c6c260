/*
 * Offers a static log call whose body is empty, so messages are dropped.
 */
package com.mb.library.utils;

public final class LogUtils {

    public static void log(String message) {
    }
}
