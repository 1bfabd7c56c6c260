package com.CalleTo.CalleTo.ProtocalUtil;

import android.content.Context;

import java.util.Locale;

/**
 * The app build that sends a legacy request: version, channel (flavor), language, platform and package.
 */
public class ClientInfo {
    private final String editionId;
    private final String subCoopId;
    private final String softLanguage;
    private final String productId;

    public ClientInfo(Context context) {
        editionId = com.belvonor.android.BuildConfig.VERSION_NAME;
        subCoopId = com.belvonor.android.BuildConfig.FLAVOR;
        softLanguage = Locale.getDefault().getLanguage();
        productId = context != null ? context.getPackageName() : com.belvonor.android.BuildConfig.APPLICATION_ID;
    }

    public String getEditionID() {
        return editionId;
    }

    public String getSubCoopID() {
        return subCoopId;
    }

    public String getSoftLanguage() {
        return softLanguage;
    }

    public String getPlatformID() {
        return "android";
    }

    public String getProductId() {
        return productId;
    }

    /** Whether the app is installed in the system image: "1" or "0". */
    public String getRomIns() {
        return "0";
    }
}
