/*
 * Lazily creates one process-wide SQLite helper for the library's database file at schema version
 * 1 and hands out its writable database, logging the file path when debug is on.
 */
package com.mb.library.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

/** The library's small local database ("afinal.db"); with debug on, its opening is logged. */
public class FinalDb {
    private static final String NAME = "afinal.db";
    private static FinalDb instance;
    private final SQLiteOpenHelper helper;
    private final boolean debug;

    private FinalDb(Context context, boolean debug) {
        this.debug = debug;
        // The helper holds the application context; its onCreate and onUpgrade do nothing, so no
        // tables are created here.
        helper = new SQLiteOpenHelper(context.getApplicationContext(), NAME, null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    public static synchronized FinalDb create(Context context, boolean debug) {
        // Only the first call's context and debug flag take effect; later calls return that same
        // instance whatever they pass.
        if (instance == null) instance = new FinalDb(context, debug);
        return instance;
    }

    public SQLiteDatabase getDb() {
        SQLiteDatabase db = helper.getWritableDatabase();
        if (debug) Log.d("FinalDb", "open " + db.getPath());
        return db;
    }
}
