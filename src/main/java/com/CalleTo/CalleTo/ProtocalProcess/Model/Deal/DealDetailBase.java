package com.CalleTo.CalleTo.ProtocalProcess.Model.Deal;

import com.CalleTo.CalleTo.ProtocalProcess.Model.Comment.CommentGroup;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * What a deal's detail and a disclosure's detail share in the older detail screen's form: texts and counts as the
 * server sends them (counts and flags as strings), the review state, comment groups, related deals and
 * single-product groups. The store each names is of its own kind (see DealDetail, DisclosureDetail).
 */
public class DealDetailBase implements Serializable {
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
