package com.CalleTo.CalleTo.ProtocalProcess.Api.local;

import android.content.Context;

import com.CalleTo.Common.ProtocalObserver;
import com.CalleTo.HttpUtil.RequestPkg;
import com.CalleTo.CalleTo.ProtocalProcess.Api.BaseAPI;
import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.Coordinates;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Local commands of the old local list: the home header data of a city, a typed local list page and the list of
 * all cities. Each method builds its JSON payload and picks the bean class for the reply.
 */
public class APILocal extends BaseAPI {

    public APILocal(Context context) {
        super(context);
    }

    /** Header data of the local home (categories, entrances, scenes, "may you like"); coordinates may be null. */
    public void getLocalHomeDatas(String cityId, Coordinates coordinates, ProtocalObserver ob, Object extra) {
        JSONObject cmd = new JSONObject();
        try {
            cmd.put("cityId", cityId);
            if (coordinates != null) {
                cmd.put("lat", coordinates.getLat());
                cmd.put("lon", coordinates.getLon());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        request(ob, new RequestPkg(mContext, "local/home", cmd, extra), BeanLocal.BeanLocalMainList.class);
    }

    /**
     * One page of a local list of the given type ("home_nearby", "home_new", "like_list" …), narrowed by sort,
     * keyword, category, county and scene when they are not empty.
     */
    public void getLocalListByType(String sort, String keyword, String cityId, String type, String topCategoryId,
                                   String subCategoryId, String countyId, String sceneId, String tagId, String page,
                                   String size, String sourceId, ProtocalObserver ob, Object extra) {
        JSONObject cmd = new JSONObject();
        try {
            cmd.put("cityId", cityId);
            cmd.put("type", type);
            cmd.put("page", page);
            cmd.put("size", size);
            putIfNotEmpty(cmd, "sort", sort);
            putIfNotEmpty(cmd, "keyword", keyword);
            putIfNotEmpty(cmd, "topCategoryId", topCategoryId);
            putIfNotEmpty(cmd, "subCategoryId", subCategoryId);
            putIfNotEmpty(cmd, "countyId", countyId);
            putIfNotEmpty(cmd, "sceneId", sceneId);
            putIfNotEmpty(cmd, "tagId", tagId);
            putIfNotEmpty(cmd, "sourceId", sourceId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        request(ob, new RequestPkg(mContext, "local/list", cmd, extra), BeanLocal.BeanLocalAllList.class);
    }

    public void getAllCityList(ProtocalObserver ob, Object extra) {
        request(ob, new RequestPkg(mContext, "local/allcity", new JSONObject(), extra), BeanLocal.BeanAllCityList.class);
    }

    private static void putIfNotEmpty(JSONObject cmd, String key, String value) throws JSONException {
        if (value != null && !value.isEmpty()) {
            cmd.put(key, value);
        }
    }
}
