/*
 * Gathers device facts once, when built with a Context: access point, IMEI, IMSI, model, language,
 * screen size, CPU ABI, Android ID, serial, Wi-Fi MAC and an advertising ID saved in preferences.
 * Each fact is cached in a field that the getters and setters expose. Cell ID, SMS center and
 * country are fixed values rather than read from the device. The no-argument constructor skips
 * collection entirely and leaves every field at its default. JsonContructorBase reads a subset of
 * these fields to build the mobile JSON section.
 */
package com.CalleTo.CalleTo.ProtocalUtil;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.util.DisplayMetrics;

import com.mb.library.utils.device.DeviceInfo;

import java.lang.reflect.Method;

/**
 * Monitor of mobile.
 */
public class MobileInfo {

    /**
     * Set only by the one-argument constructor, and initData runs only from there, so this is null
     * after the no-argument constructor.
     */
    private Context context;

    private String deviceId = "";// android id

    private String serial = "";// 序列号

    private String cpuInfo = "";// CPU抽象机

    private String wifiInfo = "";// wifi 的mac

    private String model = "";

    /**
     * Language, Country, CellID, SMSCenter, APN and idfa default to null, unlike the empty-string
     * fields above.
     */
    private String Language;

    private String Country;

    private String IMEI = null;

    private String IMSI = null;

    private String CellID;

    private String SMSCenter;

    private String APN;
    private String idfa;

    private int width = 0;

    private int height = 0;
    /**
     * Public, and never assigned inside this class.
     */
    public String rooted = "";

    // Constructed
    public MobileInfo() {

    }

    // Constructed
    public MobileInfo(Context context) {
        // Must be set before initData, because every lookup there reads context.
        this.context = context;
        initData();
    }

    public String getDeviceId() {
        // The string getters for these fields map null to an empty string, because the setters
        // accept null.
        return deviceId == null ? "" : deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getSerial() {
        return serial == null ? "" : serial;
    }

    public void setSerial(String serial) {
        this.serial = serial;
    }

    public String getCpuInfo() {
        return cpuInfo == null ? "" : cpuInfo;
    }

    public void setCpuInfo(String cpuInfo) {
        this.cpuInfo = cpuInfo;
    }

    public String getWifiInfo() {
        return wifiInfo == null ? "" : wifiInfo;
    }

    public void setWifiInfo(String wifiInfo) {
        this.wifiInfo = wifiInfo;
    }

    /**
     * Width of screen
     */
    public int getWidth() {
        return width;
    }

    /**
     * Width of screen
     */
    public void setWidth(int width) {
        this.width = width;
    }

    /**
     * Height of screen
     */
    public int getHeight() {
        return height;
    }

    /**
     * Height of screen
     */
    public void setHeight(int height) {
        this.height = height;
    }

    /**
     * Get Model of mobile
     */
    public String getModel() {
        return model;
    }

    /**
     * Data input
     */
    private void initData() {
        // All steps share one try block, so the first step that throws skips the rest. For
        // example, if getImsi throws, model stays an empty string and width and height stay 0.
        try {
            setAPN(DeviceInfo.getAccessPoint(context));
            setIMEI(DeviceInfo.getImei(context));
            setIMSI(DeviceInfo.getImsi(context));
            setModel(Build.MODEL);
            // These three are constant values written for every device, not read from it.
            setCellID("0");
            setSMSCenter("0");
            setCountry("86");
            setLanguage(DeviceInfo.getMobileLanguage());
            // Swallows its own errors, so a failure here never stops the steps after it.
            getDisplayMetrics(context);
            setCpuInfo(getCpu(context));
            setDeviceId(getDeviceId(context));
            setSerial(getSerial(context));
            setWifiInfo(getWifiMac(context));
            setIdfa(getAdidFromPref(context));

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * set Model of Mobile
     */
    public void setModel(String model) {
        this.model = model;
    }

    /**
     * Get Language of Mobile
     */
    public String getLanguage() {
        return Language;
    }

    /**
     * Set Language of mobile
     */
    public void setLanguage(String language) {
        Language = language;
    }

    /**
     * get Country of Mobile
     */
    public String getCountry() {
        return Country;
    }

    /**
     * Set Country of Mobile
     */
    public void setCountry(String country) {
        Country = country;
    }

    public String getIMEI() {
        // The fallback is stored in the field, so later calls return the same string. A later
        // setIMEI(null) brings back null until the next call.
        if (IMEI == null) {
            IMEI = "000000000000000";
        }
        return IMEI;
    }

    public void setIMEI(String iMEI) {
        IMEI = iMEI;
    }

    public String getIMSI() {
        if (IMSI == null) {
            IMSI = "000000000000000";
        }
        return IMSI;
    }

    public void setIMSI(String iMSI) {
        IMSI = iMSI;
    }

    /**
     * Get CellID
     */
    public String getCellID() {
        return CellID;
    }

    /**
     * Set CellID
     */
    public void setCellID(String cellID) {
        CellID = cellID;
    }

    /**
     * Get SMS Center
     */
    public String getSMSCenter() {
        return SMSCenter;
    }

    /**
     * Set SMS Center
     */
    public void setSMSCenter(String sMSCenter) {
        SMSCenter = sMSCenter;
    }

    /**
     * get Apn
     */
    public String getAPN() {
        return APN;
    }

    /**
     * set APN
     */
    public void setAPN(String aPN) {
        APN = aPN;
    }

    /**
     * getDisplayMetrics
     */
    public void getDisplayMetrics(Context context) {
        try {
            DisplayMetrics dm = new DisplayMetrics();
            // Uses the application context's resources. The pixel sizes are copied once, so they
            // are not refreshed if the screen size or orientation changes later.
            dm = context.getApplicationContext().getResources().getDisplayMetrics();
            this.width = dm.widthPixels;
            this.height = dm.heightPixels;
        } catch (Exception e) {

        }
    }

    public static String getDeviceId(Context context) {
        // Reads "android_id" through Settings.System and turns a missing value into an empty
        // string.
        String androidId = Settings.System.getString(context.getContentResolver(),
                "android_id");

        if (androidId == null) {
            androidId = "";
        }
        return androidId;
    }

    public static String getSerial(Context context) {

        String serialNo = null;

        try {
            // Reaches the hidden SystemProperties.get by reflection. Any failure in that lookup is
            // ignored, and the method returns an empty string.
            Class<?> c = Class.forName("android.os.SystemProperties");
            Method get = c.getMethod("get", String.class);
            serialNo = (String) get.invoke(c, "ro.serialno");

        } catch (Exception ignored) {

        }

        if (serialNo == null) {
            serialNo = "";
        }

        return serialNo;
    }

    public static String getCpu(Context context) {

        // The context argument is not used, and the value comes from the static Build field.
        final String cpuName = Build.CPU_ABI;

        return cpuName;
    }

    public static String getWifiMac(Context context) {

        String wifiMac = "";
        try {
            WifiManager wifiManager = (WifiManager) context
                    .getSystemService(Context.WIFI_SERVICE);

            // Throws if the Wi-Fi service is unavailable, which the catch below turns into an
            // empty string.
            WifiInfo wifiInfo = wifiManager.getConnectionInfo();

            // getMacAddress can itself return null. That null is stored by setWifiInfo, and
            // getWifiInfo then maps it to an empty string.
            wifiMac = wifiInfo == null ? "" : wifiInfo.getMacAddress();

            return wifiMac;
        } catch (Exception e) {
            return wifiMac;
        }

    }

    public String getIdfa() {
        return idfa;
    }

    public void setIdfa(String idfa) {
        this.idfa = idfa;
    }


    protected static String getAdidFromPref(Context context) {
        // Reads a private preferences file and gives an empty string when no advertising ID has
        // been saved.
        return context.getSharedPreferences("pref_adid", Context.MODE_PRIVATE).getString("pref_key_adid", "");
    }
}
