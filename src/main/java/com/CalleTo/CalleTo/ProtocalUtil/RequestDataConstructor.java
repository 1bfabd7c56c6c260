/*
 * Turns one legacy command into JSON text. The constructor records the command name through the
 * base class and keeps the caller's two objects. getProtocolStr then asks the base class for each
 * section, merges any extra mobile keys and writes the sections into one root object in a fixed
 * order before serialising it.
 */
package com.CalleTo.CalleTo.ProtocalUtil;

import org.json.JSONObject;

import java.util.Iterator;

/**
 * Body of a legacy command: {head, mobileInfo, clientInfo, serviceInfo, properties, commandInfo}. mobileExtInfo, when
 * given, adds its keys to mobileInfo.
 */
public class RequestDataConstructor extends JsonContructorBase {
    private final JSONObject commandInfo;
    private final JSONObject mobileExtInfo;

    public RequestDataConstructor(DataCollection dataCollection, String command, JSONObject commandInfo) {
        this(dataCollection, command, commandInfo, null);
    }

    public RequestDataConstructor(DataCollection dataCollection, String command, JSONObject commandInfo, JSONObject mobileExtInfo) {
        super(dataCollection);
        setCommandValue(command);
        this.commandInfo = commandInfo;
        this.mobileExtInfo = mobileExtInfo;
    }

    @Override
    public String getProtocolStr() throws Exception {
        JSONObject root = new JSONObject();
        root.put("head", getHead(new JSONObject()));
        JSONObject mobile = getMobileJson();
        // An extension key that already exists in the mobile section replaces the device's value,
        // because JSONObject.put overwrites an existing key.
        if (mobileExtInfo != null) {
            for (Iterator<String> keys = mobileExtInfo.keys(); keys.hasNext(); ) {
                String key = keys.next();
                mobile.put(key, mobileExtInfo.get(key));
            }
        }
        root.put(TAG_MOBILEINFO, mobile);
        root.put(TAG_CLIENTINFO, getClientJson());
        root.put(TAG_SERVICEINFO, getServiceJson());
        root.put(TAG_PROPERTIES, getPropertiesJson());
        // A null commandInfo still produces an empty object, so the commandInfo key is always
        // present in the body.
        root.put(TAG_COMMAND_INFO, commandInfo != null ? commandInfo : new JSONObject());
        return root.toString();
    }
}
