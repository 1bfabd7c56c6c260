/*
 * Maps a numeric error code, given as any object whose string form is an integer, to a fixed
 * user-facing message. Codes 1 to 4 each have their own text, and every other code gets a generic
 * one.
 */
package com.mb.library.utils;

public class ErrorMessageUtils {
    public static String getErrorMessage(Object object) {
        String message = "";
        // A null argument or a non-numeric string throws here instead of falling through to the
        // default message.
        int errorCode = Integer.parseInt(object.toString());
        switch (errorCode) {
            case 4:
                message = "文件解析失败";
                break;
            case 3:
                message = "网络不给力啊,服务器没有返回任何数据";
                break;
            case 2:
                message = "网络不给力啊";
                break;
            case 1:
                message = "请求数据失败,客户端出错了";
                break;
            default:
                message = "出错啦";
                break;

        }
        return message;
    }
}
