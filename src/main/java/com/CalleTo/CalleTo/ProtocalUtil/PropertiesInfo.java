package com.CalleTo.CalleTo.ProtocalUtil;

import android.content.Context;

import com.mb.library.utils.device.DeviceInfo;

/**
 * The "properties" section of a legacy request: the device's uuid. The account travels as the head token, so
 * username and password stay empty.
 */
public class PropertiesInfo {
    public String username = "";
    public String password = "";
    public String uuid = "";

    public void ReloadPropertiesInfo(Context context) {
        uuid = DeviceInfo.getDeviceId(context);
    }
}
