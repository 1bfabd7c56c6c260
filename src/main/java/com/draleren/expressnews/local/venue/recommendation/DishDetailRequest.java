/*
 * Sends the dish-detail request. The dish id goes as "id" in a JSON body to local/dish/detail. The
 * reply is parsed as RecommendationResponse and handed to the caller's callback with the given
 * tag.
 */
package com.draleren.expressnews.local.venue.recommendation;

import android.content.Context;

import com.CalleTo.CalleTo.ProtocalProcess.Api.BaseApi;

import net.ApiCallback;

import org.json.JSONException;
import org.json.JSONObject;

import app.response.RecommendationResponse;

/**
 * The command of the dish page: one recommended dish with its business and photos (local/dish/detail →
 * RecommendationResponse).
 */
public class DishDetailRequest extends BaseApi {

    public DishDetailRequest(Context context) {
        super(context);
    }

    public void requestDishDetail(String dishId, ApiCallback callback, Object tag) {
        JSONObject params = new JSONObject();
        try {
            params.put("id", dishId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        sendRequest(callback, new request.ApiRequest(context, "local/dish/detail", params, tag), RecommendationResponse.class);
    }
}
