package com.CalleTo.CalleTo.ProtocalProcess.Api.Category;

import android.content.Context;

import com.CalleTo.CalleTo.ProtocalProcess.Api.BaseApi;

import org.json.JSONObject;

import net.ApiCallback;
import request.ApiRequest;

/** Category commands. */
public class APICategory extends BaseApi {

    public APICategory(Context context) {
        super(context);
    }

    /** The guide channels shown as tabs ("category/guide", command name guessed) → BeanShoppingGuideCategory. */
    public void requestShoppingGuideCategory(ApiCallback callback, Object tag) {
        sendRequest(callback, new ApiRequest(context, "category/guide", new JSONObject(), tag), BeanShoppingGuideCategory.class);
    }
}
