package com.CalleTo.CalleTo.ProtocalProcess.Model.User;

import android.text.TextUtils;

import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.Deal;
import com.CalleTo.CalleTo.ProtocalProcess.Model.local.Local;
import com.CalleTo.CalleTo.ProtocalProcess.Model.local.LocalDeal;

/**
 * A deal in one of the user's lists (favourites, history, search results of the legacy list
 * commands). A local deal carries its local part; toDeal / toLocalDeal give the forms the detail
 * pages open.
 */
public class UserDeal extends Deal {
    private static final long serialVersionUID = 1L;

    public String subTitle;
    public String isExpired;
    public String expirationTime;
    public String favNums;
    public String isExclusive;
    public String hot;
    /** Set only for a local deal (event, voucher...). */
    public Local local;

    /** Whether the deal has a price to show; otherwise its subtitle is shown in the price's place. */
    public boolean isHavePriceInfo() {
        return !TextUtils.isEmpty(price);
    }

    public Deal toDeal() {
        Deal deal = new Deal();
        deal.dealId = dealId;
        deal.title = title;
        deal.titleEx = titleEx;
        deal.fullTitle = fullTitle;
        deal.price = price;
        deal.listPrice = listPrice;
        deal.store = store;
        deal.imgUrl = imgUrl;
        deal.time = time;
        deal.nComment = nComment;
        deal.isFav = isFav;
        deal.isLike = isLike;
        deal.commentDisabled = commentDisabled;
        return deal;
    }

    public LocalDeal toLocalDeal() {
        LocalDeal deal = new LocalDeal();
        deal.dealId = dealId;
        deal.title = title;
        deal.titleEx = titleEx;
        deal.fullTitle = fullTitle;
        deal.subTitle = subTitle;
        deal.price = price;
        deal.listPrice = listPrice;
        deal.store = store;
        deal.imgUrl = imgUrl;
        deal.time = time;
        deal.expirationTime = expirationTime;
        deal.isExpired = isExpired;
        deal.nComment = nComment;
        deal.favNums = favNums;
        deal.local = local;
        return deal;
    }
}
