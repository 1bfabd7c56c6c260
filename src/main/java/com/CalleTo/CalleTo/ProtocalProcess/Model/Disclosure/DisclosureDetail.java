package com.CalleTo.CalleTo.ProtocalProcess.Model.Disclosure;

import app.store.StoreInfo;

import com.CalleTo.CalleTo.ProtocalProcess.Model.Comment.CommentGroup;
import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.DealDetail;
import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.DealHaitao;
import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.DealSp;
import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.VoteInfo;
import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.DealVenue;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A user disclosure's detail in the older detail screen's form: like a deal detail, plus its
 * review state (disclosureState, enState, cnState), grade and the store it names.
 */
public class DisclosureDetail implements Serializable {
    private static final long serialVersionUID = 1L;

    public String id;
    public String dealId;
    public String title;
    public String titleEx;
    public String fullTitle;
    public String subTitle;
    public String price;
    public String listPrice;
    public String percDropped;
    public StoreInfo store;
    public String storeId;
    public String imgUrl;
    public String referUrl;
    public String buyUrl;
    public String coupon;
    public String desc;
    public String time;
    public String expirationTime;
    public String hot;
    public String isTop;
    public String isExclusive;
    public String isExpired;
    public String isFav;
    public String isLike;
    public String favNums;
    public String likeNums;
    public String nComment;
    public String commentDisabled;
    public String disclosureState;
    public String enState;
    public String cnState;
    public String grade;
    public int shareUserCount;
    public int displayCommentCount = -1;
    public int hotCommentNum;
    public int hotGroupNum;
    public int groupNum;
    public List<String> brandTags;
    public List<String> productTags;
    public ArrayList<CommentGroup> commentGroups;
    public ArrayList<CommentGroup> hotCommentGroups;
    public ArrayList<CommentGroup> hotComments;
    public List<DealDetail> relatedDeals;
    public ArrayList<DealSp> spGroups;
    public DealHaitao deal_haitao;
    public DealVenue venue;
    public VoteInfo vote;
}
