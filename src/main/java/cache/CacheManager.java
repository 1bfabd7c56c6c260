package cache;

import android.content.Context;

import java.io.File;

/** The app's cached data on disk (the internal and external cache directories). */
public final class CacheManager {
    private CacheManager() {
    }

    /** Deletes everything under the cache directories; the directories themselves stay. */
    public static void clear(Context context) {
        deleteChildren(context.getCacheDir());
        deleteChildren(context.getExternalCacheDir());
    }

    private static void deleteChildren(File dir) {
        File[] children = dir != null ? dir.listFiles() : null;
        if (children == null) {
            return;
        }
        for (File child : children) {
            if (child.isDirectory()) {
                deleteChildren(child);
            }
            child.delete();
        }
    }
}
