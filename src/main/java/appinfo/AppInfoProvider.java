/*
 * Each getter reads one fact anew on every call, from the application context, Build constants,
 * PackageUtils, DeviceInfo or the default Locale. Nothing is cached, so a changed default locale
 * shows in the next getLanguage call.
 */
package appinfo;

import android.content.Context;
import android.os.Build;

import com.mb.library.utils.device.DeviceInfo;

import java.util.Locale;

/** The facts about this install that web pages may ask for: app version, device and system. */
public class AppInfoProvider {
    private final Context context;

    public AppInfoProvider(Context context) {
        // Keeps the application context rather than the one passed in, so holding a provider does
        // not hold an activity.
        this.context = context.getApplicationContext();
    }

    public String getPackageName() {
        return context.getPackageName();
    }

    public String getVersionName() {
        return PackageUtils.getVersionName(context);
    }

    public int getVersionCode() {
        return PackageUtils.getVersionCode(context);
    }

    public String getDeviceId() {
        return DeviceInfo.getDeviceId(context);
    }

    public String getDeviceModel() {
        // Joins maker and model with one space: maker M and model X give "M X".
        return Build.MANUFACTURER + " " + Build.MODEL;
    }

    public String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    public String getLanguage() {
        // A BCP 47 tag with a hyphen, such as "en-US", not Locale.toString's underscore form.
        return Locale.getDefault().toLanguageTag();
    }
}
