/*
 * Abstract base for request builders that turn app and device state into org.json sections. Each
 * helper pulls one kind of data from the shared DataCollection: the request head with command and
 * login token, mobile info, client info, service info, and properties. Subclasses supply
 * getProtocolStr, presumably by combining these sections. getProtocolByte encodes that text as
 * UTF-8. setCommandValue should be called before getHead so the head carries the command.
 */
package com.CalleTo.CalleTo.ProtocalUtil;

import android.os.Build;
import android.text.TextUtils;

import org.json.JSONObject;

public abstract class JsonContructorBase implements ProtocolBase {

    /**
     * Every helper dereferences this, so it must be non-null before any helper runs.
     */
    public DataCollection collection = null;

    public Object commandValue;

    public JsonContructorBase(DataCollection dataCollection) {
        collection = dataCollection;
    }


    /**
     * Fills the caller's head object in place and returns that same instance. The token key is
     * added only when a non-empty login token is stored for the context.
     */
    protected final JSONObject getHead(JSONObject head) throws Exception {
        head.put(LABEL_PROTOCOLTYPE, LABEL_PROTOCOLTYPE_REQUEST);
        head.put(LABEL_PROTOCOL, JSON_PROTOCOL_VERSION);
        // If no command value was set, org.json treats put with a null value as removing the key,
        // so the head has no command entry.
        head.put(LABEL_COMMAND, getCommandValue());
        String token = ServiceInfoCfgEngine.getLoginToken(collection.Context());
        if (!TextUtils.isEmpty(token))
            head.put(TAG_COMMAND_TOKEN, token);
        return head;
    }

    /**
     * Builds a new object on each call. getIMEI and getIMSI never return null, but null values
     * from the other getters make org.json leave those keys out.
     */
    protected final JSONObject getMobileJson() throws Exception {
        MobileInfo mobileInfo = collection.getMobileInfo();
        JSONObject json = new JSONObject();
        json.put(LABEL_MOBILE_MODEL, mobileInfo.getModel());//android get mobile info
        json.put(LABEL_MOBILE_APN, mobileInfo.getAPN());
        json.put(LABEL_MOBILE_IMEI, mobileInfo.getIMEI());
        json.put(LABEL_MOBILE_SMSCENTER, mobileInfo.getSMSCenter());
        json.put(LABEL_MOBILE_CELLID, mobileInfo.getCellID());
        json.put(LABEL_MOBILE_IMSI, mobileInfo.getIMSI());
        json.put(LABEL_MOBILE_HEIGHT, mobileInfo.getHeight());
        json.put(LABEL_MOBILE_LANGUAGE, mobileInfo.getLanguage());
        json.put(LABEL_MOBILE_WIDTH, mobileInfo.getWidth());
        json.put(LABEL_MOBILE_COUNTRY, mobileInfo.getCountry());
        // CPU, system version and device type come from Build or constants rather than from
        // mobileInfo.
        json.put(LABEL_MOBILE_CPU, Build.CPU_ABI);
        json.put(LABEL_MOBILE_ACCESSTOKEN, VALUE_MOBILE_ACCESSTOKEN);
        json.put("device", "Android");//机器类型 Android IOS
        // Read straight from the public field, which stays an empty string unless some other code
        // sets it.
        json.put("rooted", mobileInfo.rooted);
        json.put("systemVersion", Build.VERSION.RELEASE);
        json.put("idfa", mobileInfo.getIdfa());
        return json;
    }

    protected final JSONObject getClientJson() throws Exception {
        ClientInfo clientInfo = collection.getClientInfo();
        JSONObject json = new JSONObject();
        json.put(LABEL_CLIENT_EDITIONID, clientInfo.getEditionID());
        json.put(LABEL_CLIENT_SUBCOOPID, clientInfo.getSubCoopID());
        json.put(LABEL_CLIENT_SOFTLANGUAGE, clientInfo.getSoftLanguage());
        json.put(LABEL_CLIENT_PLATFORMID, clientInfo.getPlatformID());
        json.put(LABEL_CLIENT_PRODUCTID, clientInfo.getProductId());
        json.put(LABEL_CLIENT_ROMINS, clientInfo.getRomIns());
        return json;
    }

    protected final JSONObject getServiceJson() throws Exception {
        JSONObject json = new JSONObject();
        ServiceInfo service = collection.getServiceInfo();
        // Reloads from the context before reading, so each call sends the currently stored values,
        // not those from when the collection was made.
        service.ReloadServiceInfo(collection.Context());
        json.put(LABEL_SERVICE_RESOURCEUPDATETIME, service.resourceUpdateTime);
        json.put(LABEL_SERVICE_ACTIVETIME, service.activeTime);
        json.put(LABEL_SERVICE_CLIENTID, service.clientId);
        return json;
    }

    protected final JSONObject getPropertiesJson() throws Exception {

        JSONObject json = new JSONObject();
        PropertiesInfo properties = collection.getPropertiesInfo();
        // Reloaded the same way, so recently saved credentials are picked up on the next request.
        properties.ReloadPropertiesInfo(collection.Context());
        json.put(LABEL_PROPERTIES_USERNAME, properties.username);
        json.put(LABEL_PROPERTIES_PASSWORD, properties.password);
        json.put(LABEL_PROPERTIES_UUID, properties.uuid);
        return json;
    }

    public Object getCommandValue() {
        return commandValue;
    }

    public void setCommandValue(Object commandValue) {
        this.commandValue = commandValue;
    }

    @Override
    public byte[] getProtocolByte() {
        try {
            // UTF-8 is always supported, so in practice only an exception from getProtocolStr
            // reaches the catch, which logs it and returns null. Callers must handle a null array.
            return getProtocolStr().getBytes("UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
