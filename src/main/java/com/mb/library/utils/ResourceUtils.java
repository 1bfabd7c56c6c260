package com.mb.library.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.content.res.TypedArray;

import androidx.annotation.ArrayRes;
import androidx.annotation.DrawableRes;

/**
 * Reads resources in the forms the lists and image loaders take.
 */
public final class ResourceUtils {

    private ResourceUtils() {
    }

    /** The resource ids of an array of references (e.g. a list of icons); 0 where an item is no reference. */
    public static int[] getIntArray(Context context, @ArrayRes int arrayRes) {
        TypedArray typedArray = context.getResources().obtainTypedArray(arrayRes);
        try {
            int[] ids = new int[typedArray.length()];
            for (int i = 0; i < ids.length; i++) {
                ids[i] = typedArray.getResourceId(i, 0);
            }
            return ids;
        } finally {
            typedArray.recycle();
        }
    }

    /** android.resource://package/type/name of a drawable, for loaders that take a URL. */
    public static String getDrawableUri(Context context, @DrawableRes int drawableRes) {
        return ContentResolver.SCHEME_ANDROID_RESOURCE + "://" + context.getResources().getResourcePackageName(drawableRes)
                + "/" + context.getResources().getResourceTypeName(drawableRes)
                + "/" + context.getResources().getResourceEntryName(drawableRes);
    }
}
