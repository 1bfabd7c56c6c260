package com.CalleTo.CalleTo.ProtocalProcess.Model.local;

import java.util.ArrayList;
import java.util.List;

import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.DealInfo2;
import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.WechatInfo;

import scheme.Scheme;

/**
 * Local-only fields on top of DealInfo2. List fields start empty so a missing array reads as
 * empty, but wechatInfos and local have no default and stay null.
 */
public class LocalDeal extends DealInfo2 {
    private static final long serialVersionUID = 1L;
    /**
     * scheme is private behind accessors, while the other added fields are public.
     */
    private Scheme scheme;

    public Activity2 getActivity() {
        return activity;
    }

    public Scheme getScheme() {
        return scheme;
    }

    public void setActivity(Activity2 activity) {
        this.activity = activity;
    }

    public void setScheme(Scheme scheme) {
        this.scheme = scheme;
    }

    public List<String> images =  new ArrayList<>();
    public String desc = "";

    // 短描述
    public String shortDesc = "";
    public String hotCommentNum = "";
    public String viewNums = "";
    public List<Object> hotComments = new ArrayList<>();
    public List<Object> comments = new ArrayList<>();
    /**
     * activity is public and also has accessors, and both paths reach this same field.
     */
    public Activity2 activity;
    public String adSlotType; // 广告槽
    public ArrayList<String> storeTags = new ArrayList<>();

    public ArrayList<String> productTags = new ArrayList<>();

    public ArrayList<WechatInfo> wechatInfos;

    /** How many users shared the deal. */
    public int shareUserCount;
    /** Where the deal is bought (a web or app link). */
    public String buyUrl;
    /** "true" while the user has the deal among their favourites. */
    public String isFav;
    /** The vote attached to the deal (null = none). */
    public com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.VoteInfo vote;
    public ArrayList<String> contentImages = new ArrayList<>();

}
