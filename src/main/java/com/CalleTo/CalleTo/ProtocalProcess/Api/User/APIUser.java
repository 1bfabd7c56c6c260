package com.CalleTo.CalleTo.ProtocalProcess.Api.User;

import android.content.Context;

import com.CalleTo.CalleTo.ProtocalProcess.Api.BaseAPI;
import com.CalleTo.Common.ProtocalObserver;
import com.CalleTo.HttpUtil.RequestPkg;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The legacy command API of the user's deal lists (favourite deals, purchase records), answered
 * with BeanUser.BeanUserDealList.
 */
public class APIUser extends BaseAPI {

    public APIUser(Context context) {
        super(context);
    }

    /** The deals the user saved, one page. The command name is a guess from the caller. */
    public void getUserFavoritelist(String page, String size, ProtocalObserver ob, Object extra) {
        request(ob, new RequestPkg(mContext, "user/favorite/list", pageCommand(page, size), extra), BeanUser.BeanUserDealList.class);
    }

    /** The deals the user bought through the app, one page. The command name is a guess from the caller. */
    public void getUserBuyRecord(String page, String size, ProtocalObserver ob, Object extra) {
        request(ob, new RequestPkg(mContext, "user/buyrecord/list", pageCommand(page, size), extra), BeanUser.BeanUserDealList.class);
    }

    private static JSONObject pageCommand(String page, String size) {
        JSONObject cmd = new JSONObject();
        try {
            cmd.put("page", page);
            cmd.put("size", size);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return cmd;
    }
}
