/*
 * Shared constants for the JSON request protocol: key names for the head, mobile, client,
 * properties and service sections, plus a few fixed values. It also declares the two methods every
 * request builder must provide. Interface fields are implicitly public, static and final, so
 * implementers such as JsonContructorBase use them unqualified.
 */
package com.CalleTo.CalleTo.ProtocalUtil;

public interface ProtocolBase {

    /**
     * Sent under the "protocol" key in every request head built by getHead.
     */
    public String JSON_PROTOCOL_VERSION = "1.0.7";
    public String LABEL_PROTOCOL = "protocol";
    public String LABEL_COMMAND = "command";
    public String LABEL_PROTOCOLTYPE = "protocolType";
    public String LABEL_PROTOCOLTYPE_REQUEST = "request";

    public String LABEL_MOBILE_MODEL = "model";
    public String LABEL_MOBILE_APN = "apn";
    public String LABEL_MOBILE_IMEI = "imei";
    public String LABEL_MOBILE_SMSCENTER = "smsCenter";
    public String LABEL_MOBILE_CELLID = "cellId";
    public String LABEL_MOBILE_IMSI = "imsi";
    public String LABEL_MOBILE_HEIGHT = "height";
    public String LABEL_MOBILE_LANGUAGE = "language";
    public String LABEL_MOBILE_WIDTH = "width";
    public String LABEL_MOBILE_CPU = "cpu";
    public String LABEL_MOBILE_COUNTRY = "country";
    public String LABEL_MOBILE_ACCESSTOKEN = "accessToken";
    /**
     * Fixed value written under accessToken by getMobileJson, the same for every device and
     * request.
     */
    public String VALUE_MOBILE_ACCESSTOKEN = "YOUR_ACCESS_TOKEN";

    public String LABEL_CLIENT_EDITIONID = "editionId";
    public String LABEL_CLIENT_SUBCOOPID = "subCoopId";
    public String LABEL_CLIENT_SOFTLANGUAGE = "softLanguage";
    public String LABEL_CLIENT_PLATFORMID = "platformId";
    public String LABEL_CLIENT_ROMINS = "romIns";
    public String LABEL_CLIENT_VERSIONCODE = "versionCode";
    public String LABEL_CLIENT_PRODUCTID = "productId";

    public String LABEL_PROPERTIES_UUID = "uuid";
    public String LABEL_PROPERTIES_USERNAME = "username";
    public String LABEL_PROPERTIES_PASSWORD = "password";

    public String LABEL_SERVICE_RESOURCEUPDATETIME = "resourceUpdateTime";
    public String LABEL_SERVICE_ACTIVETIME = "activeTime";
    public String LABEL_SERVICE_CLIENTID = "clientId";


    /**
     * Key names for top-level request entries. TAG_COMMAND_TOKEN is the key getHead uses for the
     * login token.
     */
    public String TAG_MOBILEINFO = "mobileInfo";
    public String TAG_CLIENTINFO = "clientInfo";
    public String TAG_PROPERTIES = "properties";
    public String TAG_SERVICEINFO = "serviceInfo";
    public String TAG_COMMAND_INFO = "commandInfo";
    public String TAG_COMMAND_TOKEN = "token";


    /**
     * Returns the full request text and may throw. JsonContructorBase's getProtocolByte encodes it
     * as UTF-8.
     */
    abstract String getProtocolStr() throws Exception;


    /**
     * Expected to return the encoded request. JsonContructorBase returns null instead of throwing
     * when building fails.
     */
    abstract byte[] getProtocolByte();

}
