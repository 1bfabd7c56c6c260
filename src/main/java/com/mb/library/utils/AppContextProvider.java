package com.mb.library.utils;

import android.content.Context;

/**
 * Hands the application context to code that has no Context of its own (settings, database,
 * dialogs). The Application sets it first thing in onCreate.
 */
public final class AppContextProvider {

    private static Context context;

    private AppContextProvider() {
    }

    public static void init(Context appContext) {
        context = appContext.getApplicationContext() != null ? appContext.getApplicationContext() : appContext;
    }

    public static Context getContext() {
        if (context == null) {
            throw new IllegalStateException("AppContextProvider used before the Application was created");
        }
        return context;
    }
}
