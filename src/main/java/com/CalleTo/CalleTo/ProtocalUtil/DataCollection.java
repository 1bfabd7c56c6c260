package com.CalleTo.CalleTo.ProtocalUtil;

import android.content.Context;

/**
 * The device, client, service and user data that every legacy request carries, gathered from the context.
 */
public class DataCollection {
    private final Context context;
    private MobileInfo mobileInfo;
    private final ClientInfo clientInfo;
    private final ServiceInfo serviceInfo = new ServiceInfo();
    private final PropertiesInfo propertiesInfo = new PropertiesInfo();

    public DataCollection(Context context) {
        this.context = context;
        this.clientInfo = new ClientInfo(context);
    }

    public Context Context() {
        return context;
    }

    /** Read from the device on first use. */
    public MobileInfo getMobileInfo() {
        if (mobileInfo == null) {
            mobileInfo = new MobileInfo(context);
        }
        return mobileInfo;
    }

    public ClientInfo getClientInfo() {
        return clientInfo;
    }

    public ServiceInfo getServiceInfo() {
        return serviceInfo;
    }

    public PropertiesInfo getPropertiesInfo() {
        return propertiesInfo;
    }
}
