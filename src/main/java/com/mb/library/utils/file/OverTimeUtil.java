package com.mb.library.utils.file;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.alibaba.fastjson.parser.Feature;
import com.mb.library.utils.AppContextProvider;

import java.util.ArrayList;
import java.util.List;

import model.CommandInfo;

/** The requests that timed out, kept (as JSON in private preferences) until the debug screen uploads them. */
public final class OverTimeUtil {
    private static final String PREFS = "overtime_log";
    private static final String KEY = "items";

    private OverTimeUtil() {
    }

    private static SharedPreferences prefs() {
        return AppContextProvider.getContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static synchronized void addOverTimeData(CommandInfo item) {
        if (item == null) return;
        ArrayList<CommandInfo> all = getOverTimeDatas();
        all.add(item);
        prefs().edit().putString(KEY, JSON.toJSONString(all)).apply();
    }

    public static synchronized ArrayList<CommandInfo> getOverTimeDatas() {
        String json = prefs().getString(KEY, null);
        ArrayList<CommandInfo> out = new ArrayList<>();
        if (!TextUtils.isEmpty(json)) {
            try {
                // CommandInfo keeps its fields private (no setters), so they are read directly.
                List<CommandInfo> list = JSON.parseObject(json, new TypeReference<List<CommandInfo>>() {}, Feature.SupportNonPublicField);
                if (list != null) out.addAll(list);
            } catch (RuntimeException e) {
                prefs().edit().remove(KEY).apply();
            }
        }
        return out;
    }

    public static synchronized void clearOverTimeDatas() {
        prefs().edit().remove(KEY).apply();
    }
}
