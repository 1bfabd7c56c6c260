package com.CalleTo.CalleTo.ProtocalProcess.Api.Deal;

import android.content.Context;

import com.CalleTo.Common.ProtocalObserver;
import com.CalleTo.HttpUtil.RequestPkg;
import com.CalleTo.CalleTo.ProtocalProcess.Api.BaseAPI;
import com.CalleTo.CalleTo.ProtocalProcess.Api.BaseBean;
import com.CalleTo.CalleTo.ProtocalProcess.Api.User.BeanUser;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Deal commands of the older screens: favorites, likes, buy records, a deal's detail, a category's deal list,
 * deal search and the unread counts. The favorite commands are the ones FavoriteDealApi sends; the other command
 * names are guesses (no caller names them) in the same "deal/…" form.
 */
public class APIDeal extends BaseAPI {

    public APIDeal(Context context) {
        super(context);
    }

    private static JSONObject params(Object... keyValues) {
        JSONObject cmd = new JSONObject();
        try {
            for (int i = 0; i + 1 < keyValues.length; i += 2) {
                if (keyValues[i + 1] != null) {
                    cmd.put((String) keyValues[i], keyValues[i + 1]);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return cmd;
    }

    /** Adds the deal (type "deal" or "local") to the user's favorites. */
    public void addFav(String dealId, String type, ProtocalObserver ob, Object extra) {
        request(ob, new RequestPkg(mContext, "deal/deal/addFavDeal", params("dealId", dealId, "type", type), extra), BaseBean.class);
    }

    /** Removes the deal (type "deal" or "local") from the user's favorites. */
    public void deleteFav(String dealId, String type, ProtocalObserver ob, Object extra) {
        request(ob, new RequestPkg(mContext, "deal/deal/delFavDeal", params("dealId", dealId, "type", type), extra), BaseBean.class);
    }

    public void requestDealLike(String dealId, ProtocalObserver ob, Object extra) {
        // guessed command name
        request(ob, new RequestPkg(mContext, "deal/deal/like", params("dealId", dealId), extra), BaseBean.class);
    }

    public void requestDealUnLike(String dealId, ProtocalObserver ob, Object extra) {
        // guessed command name
        request(ob, new RequestPkg(mContext, "deal/deal/unlike", params("dealId", dealId), extra), BaseBean.class);
    }

    /** Records that the user bought the deal (type "deal" or "local"). */
    public void addBuyrecord(String type, String dealId, ProtocalObserver ob, Object extra) {
        // guessed command name
        request(ob, new RequestPkg(mContext, "deal/deal/addBuyRecord", params("type", type, "dealId", dealId), extra), BaseBean.class);
    }

    public void delbuyrecord(String type, String dealId, ProtocalObserver ob, Object extra) {
        // guessed command name
        request(ob, new RequestPkg(mContext, "deal/deal/delBuyRecord", params("type", type, "dealId", dealId), extra), BaseBean.class);
    }

    /** The deal with its comments; from names where the user came from ("subscription" for a push), may be null. */
    public void getDealDetail(String dealId, String type, String from, ProtocalObserver ob, Object extra) {
        // guessed command name
        request(ob, new RequestPkg(mContext, "deal/deal/detail", params("dealId", dealId, "type", type, "from", from), extra),
                BeanDeal.BeanDealDetail.class);
    }

    /**
     * One page of deals found for keyword (narrowed by category and store when not empty); showExpired also returns
     * expired deals.
     */
    public void searchDeal(String keyword, String category, String store, String page, boolean showExpired,
                           ProtocalObserver ob, Object extra) {
        // guessed command name
        JSONObject cmd = params("keyword", keyword, "category", category, "store", store, "page", page,
                "showExpired", showExpired);
        request(ob, new RequestPkg(mContext, "deal/search/deal", cmd, extra), BeanUser.BeanUserDealList.class);
    }

    /**
     * One page of a category's deals older than end (empty for the newest); isNew asks for the "New" list. A
     * cached first page is asked for with needCache.
     */
    public void getDealListOfCategory(String category, String end, String page, boolean isNew, boolean needCache,
                                      ProtocalObserver ob, Object extra) {
        // guessed command name
        JSONObject cmd = params("category", category, "end", end, "page", page, "isNew", isNew, "needCache", needCache);
        request(ob, new RequestPkg(mContext, "deal/deal/listOfCategory", cmd, extra), BeanDeal.BeanDealList.class);
    }

    /** New deals, messages, alerts and activities since timeLine. */
    public void getUnReadDealCount(String timeLine, ProtocalObserver ob, Object extra) {
        // guessed command name
        request(ob, new RequestPkg(mContext, "deal/deal/unreadCount", params("timeLine", timeLine), extra),
                BeanDeal.BeanDealUnReadCount.class);
    }
}
