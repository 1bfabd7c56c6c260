/*
 * Tests for a substring without regard to case by lowercasing both sides; a null text or key gives
 * false, and an empty key matches any non-null text.
 */
package app.text;

/**
 * 工具类：字符串匹配逻辑
 */
public class TextMatchUtils {

    /**
     * 字符串包含（忽略大小写）
     */
    public static boolean containsIgnoreCase(String text, String key) {
        return text != null
                && key != null
                && text.toLowerCase().indexOf(key.toLowerCase()) > -1;
    }
}
