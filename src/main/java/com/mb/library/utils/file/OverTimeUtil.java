package com.mb.library.utils.file;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.CalleTo.CalleTo.ProtocalProcess.Model.Others.DmOvertimeItem;
import com.alibaba.fastjson.JSON;
import com.mb.library.utils.AppContextProvider;

import java.util.ArrayList;
import java.util.List;

/** The requests that timed out, kept (as JSON in private preferences) until the debug screen uploads them. */
public final class OverTimeUtil {
    private static final String PREFS = "overtime_log";
    private static final String KEY = "items";

    private OverTimeUtil() {
    }

    private static SharedPreferences prefs() {
        return AppContextProvider.getContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static synchronized void addOverTimeData(DmOvertimeItem item) {
        if (item == null) return;
        ArrayList<DmOvertimeItem> all = getOverTimeDatas();
        all.add(item);
        prefs().edit().putString(KEY, JSON.toJSONString(all)).apply();
    }

    public static synchronized ArrayList<DmOvertimeItem> getOverTimeDatas() {
        String json = prefs().getString(KEY, null);
        ArrayList<DmOvertimeItem> out = new ArrayList<>();
        if (!TextUtils.isEmpty(json)) {
            try {
                List<DmOvertimeItem> list = JSON.parseArray(json, DmOvertimeItem.class);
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
