/*
 * Holds everything needed to send one request: target URL, method, body bytes and content type,
 * connect timeout, certificate file names, cache, proxy and encryption settings, plus an opaque
 * extra object. The command constructors turn a command name and its JSON parameters into protocol
 * bytes aimed at the default URL. The no-arg constructor leaves the body empty for callers that
 * post their own data. Settings are plain mutable fields, so a package is built, adjusted through
 * setters and then handed to BaseAPI.request.
 */
package com.CalleTo.HttpUtil;

import android.content.Context;

import com.CalleTo.Common.UrlDef;
import http.UploadFile;
import com.CalleTo.CalleTo.ProtocalUtil.DataCollection;
import com.CalleTo.CalleTo.ProtocalUtil.RequestDataConstructor;
import com.mb.library.app.App;

import java.net.Proxy;
import java.util.List;

import org.json.JSONObject;

/**
 * One outgoing request. Defaults are a POST to UrlDef.getBelvonorUrl() with an octet-stream body
 * and a 30 * 1000 connect timeout. Caching, encryption and proxy are off until set.
 */
public class RequestPkg {


    /**
     * Body bytes; these stay null after the no-arg constructor until setSendData is called.
     */
    private byte[] sendData = null;
    private String url = UrlDef.getBelvonorUrl();
    private boolean isWifi;

    /**
     * command and commandInfo are filled only by the command constructors and have no setters, so
     * they stay null on a bare request.
     */
    private String command = null;
    private JSONObject commandInfo = null;
    private String method = "POST";
    private int mConnectTimeOut = 30*1000;
    private int schema;

    /**
     * Body encodings the sender can be told about; createEphemeralKey in APIMall switches to Json
     * for a raw JSON body.
     */
    public enum ContentType {OctetStream, FormData, Json}

    public ContentType getContentType() {
        return contentType;
    }

    public void setContentType(ContentType mContentType) {
        this.contentType = mContentType;
    }

    private ContentType contentType = ContentType.OctetStream;

    private List<UploadFile> requestFileList = null;

    private Object extra = null;

    private boolean isNeedCache = false;
    private String cacheId = "";

    /***
     * 将assets下要检验的证书列表放这
     */
    private String[] assetsCerFileName = new String[]{"belvonor_com_base64.cer"};

    //for proxy
    private boolean isProxy = false;
    private Proxy proxy = null;

    /**
     * 是否需要对数据进行加密
     */
    private boolean encrypt = false;

    /**
     * Bare request for callers that set the URL, body, content type and extra themselves.
     */
    public RequestPkg() {

    }

    /**
     * Packs the command name and its parameters, together with what DataCollection gathers from
     * the context, into the protocol body via RequestDataConstructor. The debug print sits in its
     * own try, so a failure there does not stop the package from being built.
     */
    public RequestPkg(Context context, String cmd, JSONObject cmdinfo, Object aExtra) {
        DataCollection dc = new DataCollection(context);
        RequestDataConstructor rdc = new RequestDataConstructor(dc, cmd, cmdinfo);
        try {
            if (App.printfSysoutLogEnable) {
                System.out.println("reqPKG-1---STR");
                System.out.println(rdc.getProtocolStr());
                System.out.println("reqPKG-1---END");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        command = cmd;
        commandInfo = cmdinfo;
        sendData = rdc.getProtocolByte();

        extra = aExtra;
    }

    /**
     * Same as the four-argument constructor, but also passes mobileExtInfo to
     * RequestDataConstructor.
     */
    public RequestPkg(Context context, String cmd, JSONObject cmdinfo, JSONObject mobileExtInfo, Object aExtra) {
        DataCollection dc = new DataCollection(context);
        RequestDataConstructor rdc = new RequestDataConstructor(dc, cmd, cmdinfo, mobileExtInfo);
        try {
            if (App.printfSysoutLogEnable) {
                System.out.println("reqPKG-2---STR");
                System.out.println(rdc.getProtocolStr());
                System.out.println("reqPKG-2---END");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        command = cmd;
        commandInfo = cmdinfo;
        sendData = rdc.getProtocolByte();

        extra = aExtra;
    }

    /**
     * Returns true once a proxy has been set and this method is called. The flag is never reset,
     * so after setProxy(p), isProxy() and then setProxy(null), it still returns true.
     */
    public boolean isProxy() {
        if (proxy != null) isProxy = true;
        return isProxy;
    }

    public Proxy getProxy() {
        return proxy;
    }

    public void setProxy(Proxy proxy) {
        this.proxy = proxy;
    }

    public boolean isWifi() {
        return isWifi;
    }

    public void setWifi(boolean isWifi) {
        this.isWifi = isWifi;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getCommand() {
        return command;
    }

    public JSONObject getCommandInfo() {
        return commandInfo;
    }

    /**
     * Returns the stored array itself, not a copy.
     */
    public byte[] getSendDatas() {
        return sendData;
    }

    public void setSendData(byte[] sendData) {
        this.sendData = sendData;
    }

    public String getMethod() {
        return method;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    public int getSchema() {
        return schema;
    }

    public void setSchema(int schema) {
        this.schema = schema;
    }


    public List<UploadFile> getRequestFileList() {
        return requestFileList;
    }


    public void setRequestFileList(List<UploadFile> requestFileList) {
        this.requestFileList = requestFileList;
    }

    public boolean isEncrypt() {
        return encrypt;
    }

    public void setEncrypt(boolean aCrrypt) {
        encrypt = aCrrypt;
    }

    public boolean isNeedCache() {
        return isNeedCache;
    }

    public void setNeedCache(boolean isNeedCache) {
        this.isNeedCache = isNeedCache;
    }

    public String getCacheId() {
        return cacheId;
    }

    public void setCacheId(String mCacheId) {
        this.cacheId = mCacheId;
    }

    public Object getExtra() {
        return extra;
    }

    public void setExtra(Object mExtra) {
        this.extra = mExtra;
    }

    public int getConnectTimeOut() {
        return mConnectTimeOut;
    }

    public void setConnectTimeOut(int aConnectTimeOut) {
        this.mConnectTimeOut = aConnectTimeOut;
    }

    /**
     * Names of certificate files under assets; the default list holds one entry.
     */
    public void setAssetsCerFileName(String[] assetsCerFileName) {
        this.assetsCerFileName = assetsCerFileName;
    }

    public String[] getAssetsCerFileName() {
        return assetsCerFileName;
    }
}
