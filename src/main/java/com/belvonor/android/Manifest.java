/*
 * Holds custom permission name strings as constants in a nested class, each prefixed with the
 * application ID from BuildConfig.
 */
package com.belvonor.android;

public final class Manifest {

    public static final class permission {
        public static final String MAPS_RECEIVE="ca.com.belvonor.android.permission.MAPS_RECEIVE";
        public static final String PRIVATE_PERMISSION="ca.com.belvonor.android.permission.PRIVATE_PERMISSION";
        public static final String C2D_MESSAGE="ca.com.belvonor.android.permission.C2D_MESSAGE";
    }
}
