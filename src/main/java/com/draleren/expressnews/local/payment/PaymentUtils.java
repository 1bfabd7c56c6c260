/*
 * Reads a JSON string stored under a key in a Bundle and parses it with fastjson into one object,
 * or a list, of the given class. Both helpers return null when the key holds no string and also
 * when parsing throws, so a caller cannot tell the two cases apart.
 */
package com.draleren.expressnews.local.payment;

import android.os.Bundle;

import com.alibaba.fastjson.JSON;

import java.util.List;

public class PaymentUtils {

    public static  <T> T getObjectFromBundleString(String tag, Bundle args, Class<T> clazz){
        T returnObj = null;
        // args itself must be non-null; only the value under the key may be absent.
        String tagString = args.getString(tag);
        if (tagString !=null){
            try {
                returnObj = JSON.parseObject(tagString,clazz);
            }catch (Exception e){
                returnObj = null;
            }

        }
        return returnObj;
    }
    public static  <T> List<T> getObjectArrayFromBundleString(String tag, Bundle args, Class<T> clazz){
        List<T> returnObj = null;
        String tagString = args.getString(tag);
        if (tagString !=null){
            try {
                returnObj = JSON.parseArray(tagString,clazz);
            }catch (Exception e){
                returnObj = null;
            }
        }
        return returnObj;
    }

}
