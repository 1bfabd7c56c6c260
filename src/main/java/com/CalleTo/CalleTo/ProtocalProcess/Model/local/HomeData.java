/*
 * Serializable bundle of home-screen sections, each in a public field that stays null when the
 * source omits it, so readers check every field before use. dealList holds a single DealList,
 * while recommendList holds several. greenCardScheduleList and businessNewsList share the
 * SectionList type.
 */
package com.CalleTo.CalleTo.ProtocalProcess.Model.local;

import java.io.Serializable;
import java.util.ArrayList;

import localhome.BizRegion;
import localhome.LocalEventList;
import localhome.MemberBizRecommend;
import localhome.SectionList;
import localhome.SpecialList;
import share.ShareInfo;

public class HomeData implements Serializable {
    public Channel channel;
    public LocalCity city;
    public DealList dealList;
    public ArrayList<BizRegion> bizRegionList;
    public FreeReportList freeReportList;
    public SectionList greenCardScheduleList;
    public ArrayList<DealList> recommendList;
    public SectionList businessNewsList;
    public ReportList reportList;
    public LocalEventList localEventList;
    public ShareInfo shareInfo;
    public SpecialList specialList;
    public MemberBizRecommend memberBizRecommend;
}
