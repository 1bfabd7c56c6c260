package com.CalleTo.CalleTo.ProtocalUtil;

import android.content.Context;

import settings.SettingsStore;

/**
 * What the server told this installation before: its client id (stored by BaseApi under "clientId") and the
 * resource/activation times.
 */
public class ServiceInfo {
    public String resourceUpdateTime = "";
    public String activeTime = "";
    public String clientId = "";

    public void ReloadServiceInfo(Context context) {
        android.content.SharedPreferences prefs = SettingsStore.getPreferences(context);
        clientId = prefs.getString("clientId", "");
        resourceUpdateTime = prefs.getString("resourceUpdateTime", "");
        activeTime = prefs.getString("activeTime", "");
    }
}
