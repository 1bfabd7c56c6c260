/*
 * Chooses Chinese or English text from AppSettings.isNewsChannelEnabled: true selects the Chinese
 * argument, false the English one. The fixed OK, Cancel and language-name helpers all go through
 * the Context overload.
 */
package app.text;

import android.content.Context;

import com.draleren.expressnews.more.set.AppSettings;

/**
 * 根据应用语言选择中文或英文文本。
 */
public class LocalizedText {

    /**
     * 返回当前语言对应的确定按钮文案。
     */
    @Deprecated
    public static String getOkText(final Context ctx) {
        return pickByLanguage(ctx, "确定", "OK");
    }

    /**
     * 返回当前语言对应的取消按钮文案。
     */
    @Deprecated
    public static String getCancelText(final Context ctx) {
        return pickByLanguage(ctx, "取消", "Cancel");
    }

    /**
     * 返回当前语言的展示名称。
     */
    @Deprecated
    public static String getLanguageName(Context ctx) {
        return pickByLanguage(ctx, "中文", "English");
    }

    /**
     * 根据应用语言选择文本。
     */
    @Deprecated
    public static String pickByLanguage(final Context ctx, final String cnText, final String enText) {
        // Nothing is translated here; the caller supplies both strings.
        return AppSettings.isNewsChannelEnabled(ctx) ? cnText : enText;
    }

    /**
     * 根据应用语言直接选择中文或英文文本。
     */
    public static String pickLocalized(final String cnText, final String enText) {
        // Same choice without a Context, through the no-argument setting check.
        return AppSettings.isNewsChannelEnabled() ? cnText : enText;
    }

    /**
     * 从 string resource 中读取当前语言对应的文案。
     */
    @Deprecated
    public static String getStringByLanguage(final Context ctx, final int cnResId, final int enResId) {
        // Only the chosen resource is looked up.
        return AppSettings.isNewsChannelEnabled(ctx) ? ctx.getString(cnResId) : ctx.getString(enResId);
    }
}
