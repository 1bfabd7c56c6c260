package com.CalleTo.CalleTo.ProtocalProcess.Api.Other;

import android.content.Context;

import com.CalleTo.CalleTo.ProtocalProcess.Api.BaseAPI;
import com.CalleTo.Common.ProtocalObserver;
import com.CalleTo.HttpUtil.RequestPkg;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/** The legacy command API of ad slots and search keyword suggestions. */
public class APIOther extends BaseAPI {

    public APIOther(Context context) {
        super(context);
    }

    /**
     * The entrances and ads of a category page (position: where the page is, e.g. "local"). The
     * command name is a guess from the callers.
     */
    public void requestDmAdList(String position, String categoryId, ProtocalObserver ob, Object extra) {
        JSONObject cmd = new JSONObject();
        try {
            cmd.put("position", position);
            cmd.put("categoryId", categoryId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        request(ob, new RequestPkg(mContext, "ads/list", cmd, extra), BeanOther.BeanOtherGetDmAdList.class);
    }

    /**
     * Keyword suggestions for a typed word; the observer receives them as an ArrayList of strings
     * (an empty one when there are none). The command name is a guess from the callers.
     */
    public void searchWithAmazon(String keyword, ProtocalObserver ob, Object extra) {
        JSONObject cmd = new JSONObject();
        try {
            cmd.put("keyword", keyword);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        request(new ProtocalObserver() {
            @Override
            public void onProtocalProcess(Object e) {
                ob.onProtocalProcess(e);
            }

            @Override
            public void onProtocalSuccess(Object result, Object e) {
                ob.onProtocalSuccess(keywords(result), e);
            }

            @Override
            public void onProtocalSuccessUI(Object result, Object e) {
                ob.onProtocalSuccessUI(keywords(result), e);
            }

            @Override
            public void onProtocalError(Object errorCode, Object e) {
                ob.onProtocalError(errorCode, e);
            }
        }, new RequestPkg(mContext, "search/keyword/suggest", cmd, extra), BeanOther.BeanKeywordList.class);
    }

    /** The topics to share to Weibo. The command name is a guess from the callers. */
    public void getTopics(ProtocalObserver ob, Object extra) {
        request(ob, new RequestPkg(mContext, "weibo/topics", new JSONObject(), extra), BeanOther.BeanOtherTopicList.class);
    }

    private static ArrayList<String> keywords(Object result) {
        if (result instanceof BeanOther.BeanKeywordList) {
            BeanOther.BeanKeywordList list = (BeanOther.BeanKeywordList) result;
            if (list.getResponseData() != null && list.getResponseData().getKeywords() != null) {
                return list.getResponseData().getKeywords();
            }
        }
        return new ArrayList<>();
    }
}
