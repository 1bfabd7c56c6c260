package com.CalleTo.CalleTo.ProtocalUtil;

import android.content.Context;

import settings.SettingsStore;

/**
 * The signed-in user's token that legacy requests carry in their head (empty when signed out).
 */
public class ServiceInfoCfgEngine {
    public static String getLoginToken(Context context) {
        String token = SettingsStore.getToken(context);
        return token == null ? "" : token;
    }
}
