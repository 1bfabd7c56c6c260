/*
 * Maps this module's Android layout resources to the ViewDataBinding classes that bind them, so a
 * binding can be built for an inflated view. Each of the 130 layouts has a local number from 1 to
 * 130. INTERNAL_LAYOUT_ID_LOOKUP turns an R.layout id into that number. getDataBinder uses the
 * number's block of 50 to pick one of three switch methods, and that method checks the root view's
 * tag string before it constructs the binding. getLayoutId works the other way, from a tag string
 * back to an R.layout id, and convertBrIdToString turns a binding variable number into its name.
 * All tables are filled once in static initializers and are only read after that.
 */
package com.belvonor.android;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import ca.com.belvonor.android.R;

import com.belvonor.android.databinding.ActivityBrandStoreCategoryListBindingImpl;
import com.belvonor.android.databinding.ActivityBscDetailBindingImpl;
import com.belvonor.android.databinding.ActivityCdnEdgeServerBindingImpl;
import com.belvonor.android.databinding.ActivityEditRuleBindingImpl;
import com.belvonor.android.databinding.ActivityEvaluationGoodsLayoutBindingImpl;
import com.belvonor.android.databinding.ActivityEvaluationLocalLayoutBindingImpl;
import com.belvonor.android.databinding.ActivityEvaluationReportLayoutBindingImpl;
import com.belvonor.android.databinding.ActivityHotHushSetBindingImpl;
import com.belvonor.android.databinding.ActivityMessageDetailListBindingImpl;
import com.belvonor.android.databinding.ActivityPreferenceBindingImpl;
import com.belvonor.android.databinding.ActivityPushSetBindingImpl;
import com.belvonor.android.databinding.ActivityRuleListBindingImpl;
import com.belvonor.android.databinding.ActivitySearchBindingImpl;
import com.belvonor.android.databinding.ActivitySearchCommonContainerLayoutBindingImpl;
import com.belvonor.android.databinding.ActivityShareHotCommentWallBindingImpl;
import com.belvonor.android.databinding.ActivitySpCategoryListBindingImpl;
import com.belvonor.android.databinding.ActivitySpCategraySelectResultBindingImpl;
import com.belvonor.android.databinding.ActivitySpCombineListBindingImpl;
import com.belvonor.android.databinding.ActivitySpContentListBindingImpl;
import com.belvonor.android.databinding.ActivitySpHotListBindingImpl;
import com.belvonor.android.databinding.ActivitySpSelectBrandStoreBindingImpl;
import com.belvonor.android.databinding.ActivitySpTagBindingImpl;
import com.belvonor.android.databinding.ActivitySubjectAdDetailBindingImpl;
import com.belvonor.android.databinding.BuyGoodsRecyclerItemBindingImpl;
import com.belvonor.android.databinding.DialogCommentLongClickMenuLayoutBindingImpl;
import com.belvonor.android.databinding.DialogImageCaptchForSmsBindingImpl;
import com.belvonor.android.databinding.DialogSelectCategoryBindingImpl;
import com.belvonor.android.databinding.DialogSelectStoreBindingImpl;
import com.belvonor.android.databinding.DialogSubscribeKeywordLayoutBindingImpl;
import com.belvonor.android.databinding.FragmentCommonNormalListLayoutBindingImpl;
import com.belvonor.android.databinding.FragmentLocalHomeBindingImpl;
import com.belvonor.android.databinding.FragmentSearchIndexDealLayoutBindingImpl;
import com.belvonor.android.databinding.FragmentSearchIndexDealV2LayoutBindingImpl;
import com.belvonor.android.databinding.FragmentSearchIndexGuideLayoutBindingImpl;
import com.belvonor.android.databinding.FragmentSearchIndexSkuLayoutBindingImpl;
import com.belvonor.android.databinding.FragmentSearchIndexUgcLayoutBindingImpl;
import com.belvonor.android.databinding.FragmentSearchOnlyUserLayoutBindingImpl;
import com.belvonor.android.databinding.FragmentSearchSingleProBindingImpl;
import com.belvonor.android.databinding.FragmentSingleProductHomeBindingImpl;
import com.belvonor.android.databinding.FragmentSpCategoryListBindingImpl;
import com.belvonor.android.databinding.ItemBrandStoreBindingImpl;
import com.belvonor.android.databinding.ItemHotBrandStoreCategoryBindingImpl;
import com.belvonor.android.databinding.ItemLocalBizBindingImpl;
import com.belvonor.android.databinding.ItemMessageTopicNomalBindingImpl;
import com.belvonor.android.databinding.ItemPushMessageBindingImpl;
import com.belvonor.android.databinding.ItemPushMessageHeaderBindingImpl;
import com.belvonor.android.databinding.ItemPushMessageSpBindingImpl;
import com.belvonor.android.databinding.ItemPushMessageSpSubjectBindingImpl;
import com.belvonor.android.databinding.ItemQuickEntranceBindingImpl;
import com.belvonor.android.databinding.ItemRuleCategoryBindingImpl;
import com.belvonor.android.databinding.ItemRuleListBindingImpl;
import com.belvonor.android.databinding.ItemRuleSuggestBindingImpl;
import com.belvonor.android.databinding.ItemSearchErrorCorrectionAmazonHOneViewBindingImpl;
import com.belvonor.android.databinding.ItemSearchErrorCorrectionAmazonHTwoViewBindingImpl;
import com.belvonor.android.databinding.ItemSearchErrorCorrectionAmazonViewBindingImpl;
import com.belvonor.android.databinding.ItemSearchErrorCorrectionEntryViewBindingImpl;
import com.belvonor.android.databinding.ItemSearchErrorCorrectionTitleViewBindingImpl;
import com.belvonor.android.databinding.ItemSearchEveryoneSearchEntryViewBindingImpl;
import com.belvonor.android.databinding.ItemSearchEveryoneSearchLayoutBindingImpl;
import com.belvonor.android.databinding.ItemSearchOnekeySubscribeLayoutBindingImpl;
import com.belvonor.android.databinding.ItemSearchSpSingleItemLayoutBindingImpl;
import com.belvonor.android.databinding.ItemSearchUgcSingleItemLayoutBindingImpl;
import com.belvonor.android.databinding.ItemSearchUserV2ResultBindingImpl;
import com.belvonor.android.databinding.ItemSearchUserV2TalentOrOfficialBindingImpl;
import com.belvonor.android.databinding.ItemSingleProductRecommendSubjectBindingImpl;
import com.belvonor.android.databinding.ItemSingleProductSubjectNewBindingImpl;
import com.belvonor.android.databinding.ItemSpBrandStoreBindingImpl;
import com.belvonor.android.databinding.ItemSpCategoryBindingImpl;
import com.belvonor.android.databinding.ItemSpCategoryListFirstBindingImpl;
import com.belvonor.android.databinding.ItemSpCategoryListSecondBindingImpl;
import com.belvonor.android.databinding.ItemSpCategoryListThirdBindingImpl;
import com.belvonor.android.databinding.ItemSpDetailProductEachBindingImpl;
import com.belvonor.android.databinding.ItemSpRecycleAndMoreBindingImpl;
import com.belvonor.android.databinding.ItemSpSortBindingImpl;
import com.belvonor.android.databinding.ItemSubjectPribenexSpBindingImpl;
import com.belvonor.android.databinding.ItemTrendGiftBindingImpl;
import com.belvonor.android.databinding.ItemViewTopicV2ActivityLayoutBindingImpl;
import com.belvonor.android.databinding.ItemViewTopicV2HotSpLayoutBindingImpl;
import com.belvonor.android.databinding.ItemViewTopicV2LocalBizLayoutBindingImpl;
import com.belvonor.android.databinding.ItemViewTopicV2PostAndGuideLayoutBindingImpl;
import com.belvonor.android.databinding.ItemViewTopicV2PublicTestLayoutBindingImpl;
import com.belvonor.android.databinding.ItemViewTopicV2RewardProductLayoutBindingImpl;
import com.belvonor.android.databinding.ItemViewTopicV2SpSubjectDetailLayoutBindingImpl;
import com.belvonor.android.databinding.LayoutCaptureDealCommentBindingImpl;
import com.belvonor.android.databinding.LayoutRuleListNoDataBindingImpl;
import com.belvonor.android.databinding.LayoutRulePopBindingImpl;
import com.belvonor.android.databinding.LayoutSearchFilterAllBindingImpl;
import com.belvonor.android.databinding.LayoutSearchFilterSpPriceBindingImpl;
import com.belvonor.android.databinding.LayoutSearchTitleBindingImpl;
import com.belvonor.android.databinding.LayoutSearchTitleForResultBindingImpl;
import com.belvonor.android.databinding.ListItemHotCommentsWallItemLayoutBindingImpl;
import com.belvonor.android.databinding.LocalHomeTitleLayoutBindingImpl;
import com.belvonor.android.databinding.NewsMsgListLayoutBindingImpl;
import com.belvonor.android.databinding.NewsPushMsgMainLayoutBindingImpl;
import com.belvonor.android.databinding.NewsPushRuleSourceLayoutBindingImpl;
import com.belvonor.android.databinding.PopTitleMenuBindingImpl;
import com.belvonor.android.databinding.PtrToRefreshRecycler5BindingImpl;
import com.belvonor.android.databinding.SearchDealRankItemBindingImpl;
import com.belvonor.android.databinding.SearchRankListMoreBindingImpl;
import com.belvonor.android.databinding.SearchSpRankItemBindingImpl;
import com.belvonor.android.databinding.SearchUgcRankItemBindingImpl;
import com.belvonor.android.databinding.SingleproductRecyclerItemBindingImpl;
import com.belvonor.android.databinding.SmartRefreshLayoutBindingImpl;
import com.belvonor.android.databinding.TagTagItemBindingImpl;
import com.belvonor.android.databinding.UserProfileHeaderViewBindingImpl;
import com.belvonor.android.databinding.ViewCommentReportErrorTextItemBindingImpl;
import com.belvonor.android.databinding.ViewCommonArticleHItemBindingImpl;
import com.belvonor.android.databinding.ViewCommonArticleStaggeredItemBindingImpl;
import com.belvonor.android.databinding.ViewCommonSimpleTextItemBindingImpl;
import com.belvonor.android.databinding.ViewDrawableCenterTextViewLayoutBindingImpl;
import com.belvonor.android.databinding.ViewEvaluationCategoryChildItemBindingImpl;
import com.belvonor.android.databinding.ViewEvaluationChildListNormalItemBindingImpl;
import com.belvonor.android.databinding.ViewEvaluationChildListRadiusItemBindingImpl;
import com.belvonor.android.databinding.ViewEvaluationCityChildItemBindingImpl;
import com.belvonor.android.databinding.ViewEvaluationLocalCategoryFilterLayoutBindingImpl;
import com.belvonor.android.databinding.ViewEvaluationLocalCityFilterLayoutBindingImpl;
import com.belvonor.android.databinding.ViewEvaluationLocalFilterFlexItemBindingImpl;
import com.belvonor.android.databinding.ViewEvaluationLocalFilterItemBindingImpl;
import com.belvonor.android.databinding.ViewEvaluationLocalStoreFilterLayoutBindingImpl;
import com.belvonor.android.databinding.ViewEvaluationStoreChildItemBindingImpl;
import com.belvonor.android.databinding.ViewEvaluationTitleItemBindingImpl;
import com.belvonor.android.databinding.ViewLayoutEvaluationFilterGoodsBindingImpl;
import com.belvonor.android.databinding.ViewLoadingEmptyUiBindingImpl;
import com.belvonor.android.databinding.ViewLoadingErrUiBindingImpl;
import com.belvonor.android.databinding.ViewPostMentionDealItemBindingImpl;
import com.belvonor.android.databinding.ViewPushExcludedCategoryAddItemLayoutBindingImpl;
import com.belvonor.android.databinding.ViewPushExcludedCategoryFlexItemLayoutBindingImpl;
import com.belvonor.android.databinding.ViewQuickCommentTextItemBindingImpl;
import com.belvonor.android.databinding.ViewSubscribeRecommendTagFlexItemBindingImpl;
import com.belvonor.android.databinding.ViewTitleBarSimpleBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Lookups answer null or 0 for a layout id or tag that is not in this class's tables, rather than
 * throwing. An exception comes only when a listed layout's root view has no tag, or has a tag that
 * differs from the one expected for that layout. Adding a layout takes five matching pieces: a
 * constant, a put in the static block, a case in the right group method, the exact tag literal in
 * that case, and an entry in InnerLayoutIdLookup.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local numbers start at 1, not 0, because SparseIntArray.get returns 0 for a missing key, and
   * getDataBinder reads 0 as "not one of this module's layouts". The numbers run from 1 to 130
   * with no gaps, in the same order as the static block. A number's group is (number - 1) / 50, so
   * this one, with (1 - 1) / 50 = 0, is handled by bindFirstGroup.
   */
  private static final int LAYOUT_ACTIVITYBRANDSTORECATEGORYLIST = 1;

  private static final int LAYOUT_ACTIVITYBSCDETAIL = 2;

  private static final int LAYOUT_ACTIVITYCDNEDGESERVER = 3;

  private static final int LAYOUT_ACTIVITYEDITRULE = 4;

  private static final int LAYOUT_ACTIVITYEVALUATIONGOODSLAYOUT = 5;

  private static final int LAYOUT_ACTIVITYEVALUATIONLOCALLAYOUT = 6;

  private static final int LAYOUT_ACTIVITYEVALUATIONREPORTLAYOUT = 7;

  private static final int LAYOUT_ACTIVITYHOTHUSHSET = 8;

  private static final int LAYOUT_ACTIVITYMESSAGEDETAILLIST = 9;

  private static final int LAYOUT_ACTIVITYPREFERENCE = 10;

  private static final int LAYOUT_ACTIVITYPUSHSET = 11;

  private static final int LAYOUT_ACTIVITYRULELIST = 12;

  /**
   * Example of routing: (13 - 1) / 50 = 0, so a view inflated from activity_search is bound by the
   * case for this constant in bindFirstGroup.
   */
  private static final int LAYOUT_ACTIVITYSEARCH = 13;

  private static final int LAYOUT_ACTIVITYSEARCHCOMMONCONTAINERLAYOUT = 14;

  private static final int LAYOUT_ACTIVITYSHAREHOTCOMMENTWALL = 15;

  private static final int LAYOUT_ACTIVITYSPCATEGORYLIST = 16;

  private static final int LAYOUT_ACTIVITYSPCATEGRAYSELECTRESULT = 17;

  private static final int LAYOUT_ACTIVITYSPCOMBINELIST = 18;

  private static final int LAYOUT_ACTIVITYSPCONTENTLIST = 19;

  private static final int LAYOUT_ACTIVITYSPHOTLIST = 20;

  private static final int LAYOUT_ACTIVITYSPSELECTBRANDSTORE = 21;

  private static final int LAYOUT_ACTIVITYSPTAG = 22;

  private static final int LAYOUT_ACTIVITYSUBJECTADDETAIL = 23;

  /**
   * The first number outside the activity layouts. The constants follow the alphabetical order of
   * the layout names, not any split by kind of screen, so the group boundaries at 50 and 100 fall
   * wherever the count lands.
   */
  private static final int LAYOUT_BUYGOODSRECYCLERITEM = 24;

  private static final int LAYOUT_DIALOGCOMMENTLONGCLICKMENULAYOUT = 25;

  private static final int LAYOUT_DIALOGIMAGECAPTCHFORSMS = 26;

  private static final int LAYOUT_DIALOGSELECTCATEGORY = 27;

  private static final int LAYOUT_DIALOGSELECTSTORE = 28;

  private static final int LAYOUT_DIALOGSUBSCRIBEKEYWORDLAYOUT = 29;

  private static final int LAYOUT_FRAGMENTCOMMONNORMALLISTLAYOUT = 30;

  private static final int LAYOUT_FRAGMENTLOCALHOME = 31;

  private static final int LAYOUT_FRAGMENTSEARCHINDEXDEALLAYOUT = 32;

  private static final int LAYOUT_FRAGMENTSEARCHINDEXDEALV2LAYOUT = 33;

  private static final int LAYOUT_FRAGMENTSEARCHINDEXGUIDELAYOUT = 34;

  private static final int LAYOUT_FRAGMENTSEARCHINDEXSKULAYOUT = 35;

  private static final int LAYOUT_FRAGMENTSEARCHINDEXUGCLAYOUT = 36;

  private static final int LAYOUT_FRAGMENTSEARCHONLYUSERLAYOUT = 37;

  /**
   * (38 - 1) / 50 = 0, so this constant stays in group 0. Renumbering any constant below 50 past
   * 50 would also require moving its case from bindFirstGroup to bindSecondGroup.
   */
  private static final int LAYOUT_FRAGMENTSEARCHSINGLEPRO = 38;

  private static final int LAYOUT_FRAGMENTSINGLEPRODUCTHOME = 39;

  private static final int LAYOUT_FRAGMENTSPCATEGORYLIST = 40;

  private static final int LAYOUT_ITEMBRANDSTORE = 41;

  private static final int LAYOUT_ITEMHOTBRANDSTORECATEGORY = 42;

  private static final int LAYOUT_ITEMLOCALBIZ = 43;

  private static final int LAYOUT_ITEMMESSAGETOPICNOMAL = 44;

  private static final int LAYOUT_ITEMPUSHMESSAGE = 45;

  private static final int LAYOUT_ITEMPUSHMESSAGEHEADER = 46;

  private static final int LAYOUT_ITEMPUSHMESSAGESP = 47;

  private static final int LAYOUT_ITEMPUSHMESSAGESPSUBJECT = 48;

  private static final int LAYOUT_ITEMQUICKENTRANCE = 49;

  /**
   * This is the last number in group 0, because (50 - 1) / 50 = 0. Its case is the final one in
   * bindFirstGroup, and the next constant, 51, starts group 1.
   */
  private static final int LAYOUT_ITEMRULECATEGORY = 50;

  /**
   * This is the first number in group 1, because (51 - 1) / 50 = 1. getDataBinder therefore sends
   * it to bindSecondGroup, which must hold a case for it.
   */
  private static final int LAYOUT_ITEMRULELIST = 51;

  private static final int LAYOUT_ITEMRULESUGGEST = 52;

  private static final int LAYOUT_ITEMSEARCHERRORCORRECTIONAMAZONHONEVIEW = 53;

  private static final int LAYOUT_ITEMSEARCHERRORCORRECTIONAMAZONHTWOVIEW = 54;

  private static final int LAYOUT_ITEMSEARCHERRORCORRECTIONAMAZONVIEW = 55;

  private static final int LAYOUT_ITEMSEARCHERRORCORRECTIONENTRYVIEW = 56;

  private static final int LAYOUT_ITEMSEARCHERRORCORRECTIONTITLEVIEW = 57;

  private static final int LAYOUT_ITEMSEARCHEVERYONESEARCHENTRYVIEW = 58;

  private static final int LAYOUT_ITEMSEARCHEVERYONESEARCHLAYOUT = 59;

  private static final int LAYOUT_ITEMSEARCHONEKEYSUBSCRIBELAYOUT = 60;

  private static final int LAYOUT_ITEMSEARCHSPSINGLEITEMLAYOUT = 61;

  private static final int LAYOUT_ITEMSEARCHUGCSINGLEITEMLAYOUT = 62;

  private static final int LAYOUT_ITEMSEARCHUSERV2RESULT = 63;

  private static final int LAYOUT_ITEMSEARCHUSERV2TALENTOROFFICIAL = 64;

  private static final int LAYOUT_ITEMSINGLEPRODUCTRECOMMENDSUBJECT = 65;

  private static final int LAYOUT_ITEMSINGLEPRODUCTSUBJECTNEW = 66;

  private static final int LAYOUT_ITEMSPBRANDSTORE = 67;

  private static final int LAYOUT_ITEMSPCATEGORY = 68;

  private static final int LAYOUT_ITEMSPCATEGORYLISTFIRST = 69;

  private static final int LAYOUT_ITEMSPCATEGORYLISTSECOND = 70;

  private static final int LAYOUT_ITEMSPCATEGORYLISTTHIRD = 71;

  private static final int LAYOUT_ITEMSPDETAILPRODUCTEACH = 72;

  private static final int LAYOUT_ITEMSPRECYCLEANDMORE = 73;

  private static final int LAYOUT_ITEMSPSORT = 74;

  /**
   * This name does not follow the layout name the way the other constants do. It is still the
   * number that the static block gives to R.layout.item_subject_pribenex_sp, and the number that
   * bindSecondGroup uses to build ItemSubjectPribenexSpBindingImpl. It sits in group 1, since (75
   * - 1) / 50 = 1. Leave it as it is, or rename it everywhere at once.
   */
  private static final int LAYOUT_ITEMSUBJECTMOONSHOWSP = 75;

  private static final int LAYOUT_ITEMTRENDGIFT = 76;

  private static final int LAYOUT_ITEMVIEWTOPICV2ACTIVITYLAYOUT = 77;

  private static final int LAYOUT_ITEMVIEWTOPICV2HOTSPLAYOUT = 78;

  private static final int LAYOUT_ITEMVIEWTOPICV2LOCALBIZLAYOUT = 79;

  private static final int LAYOUT_ITEMVIEWTOPICV2POSTANDGUIDELAYOUT = 80;

  private static final int LAYOUT_ITEMVIEWTOPICV2PUBLICTESTLAYOUT = 81;

  private static final int LAYOUT_ITEMVIEWTOPICV2REWARDPRODUCTLAYOUT = 82;

  private static final int LAYOUT_ITEMVIEWTOPICV2SPSUBJECTDETAILLAYOUT = 83;

  private static final int LAYOUT_LAYOUTCAPTUREDEALCOMMENT = 84;

  private static final int LAYOUT_LAYOUTRULELISTNODATA = 85;

  private static final int LAYOUT_LAYOUTRULEPOP = 86;

  private static final int LAYOUT_LAYOUTSEARCHFILTERALL = 87;

  private static final int LAYOUT_LAYOUTSEARCHFILTERSPPRICE = 88;

  private static final int LAYOUT_LAYOUTSEARCHTITLE = 89;

  private static final int LAYOUT_LAYOUTSEARCHTITLEFORRESULT = 90;

  private static final int LAYOUT_LISTITEMHOTCOMMENTSWALLITEMLAYOUT = 91;

  private static final int LAYOUT_LOCALHOMETITLELAYOUT = 92;

  private static final int LAYOUT_NEWSMSGLISTLAYOUT = 93;

  private static final int LAYOUT_NEWSPUSHMSGMAINLAYOUT = 94;

  private static final int LAYOUT_NEWSPUSHRULESOURCELAYOUT = 95;

  private static final int LAYOUT_POPTITLEMENU = 96;

  private static final int LAYOUT_PTRTOREFRESHRECYCLER5 = 97;

  private static final int LAYOUT_SEARCHDEALRANKITEM = 98;

  private static final int LAYOUT_SEARCHRANKLISTMORE = 99;

  /**
   * This is the last number in group 1, because (100 - 1) / 50 = 1. The case for it closes
   * bindSecondGroup.
   */
  private static final int LAYOUT_SEARCHSPRANKITEM = 100;

  /**
   * This is the first number in group 2, because (101 - 1) / 50 = 2. From here up to 130, numbers
   * reach bindThirdGroup.
   */
  private static final int LAYOUT_SEARCHUGCRANKITEM = 101;

  private static final int LAYOUT_SINGLEPRODUCTRECYCLERITEM = 102;

  private static final int LAYOUT_SMARTREFRESHLAYOUT = 103;

  private static final int LAYOUT_TAGTAGITEM = 104;

  private static final int LAYOUT_USERPROFILEHEADERVIEW = 105;

  private static final int LAYOUT_VIEWCOMMENTREPORTERRORTEXTITEM = 106;

  private static final int LAYOUT_VIEWCOMMONARTICLEHITEM = 107;

  private static final int LAYOUT_VIEWCOMMONARTICLESTAGGEREDITEM = 108;

  private static final int LAYOUT_VIEWCOMMONSIMPLETEXTITEM = 109;

  private static final int LAYOUT_VIEWDRAWABLECENTERTEXTVIEWLAYOUT = 110;

  private static final int LAYOUT_VIEWEVALUATIONCATEGORYCHILDITEM = 111;

  private static final int LAYOUT_VIEWEVALUATIONCHILDLISTNORMALITEM = 112;

  private static final int LAYOUT_VIEWEVALUATIONCHILDLISTRADIUSITEM = 113;

  private static final int LAYOUT_VIEWEVALUATIONCITYCHILDITEM = 114;

  private static final int LAYOUT_VIEWEVALUATIONLOCALCATEGORYFILTERLAYOUT = 115;

  private static final int LAYOUT_VIEWEVALUATIONLOCALCITYFILTERLAYOUT = 116;

  private static final int LAYOUT_VIEWEVALUATIONLOCALFILTERFLEXITEM = 117;

  private static final int LAYOUT_VIEWEVALUATIONLOCALFILTERITEM = 118;

  private static final int LAYOUT_VIEWEVALUATIONLOCALSTOREFILTERLAYOUT = 119;

  private static final int LAYOUT_VIEWEVALUATIONSTORECHILDITEM = 120;

  private static final int LAYOUT_VIEWEVALUATIONTITLEITEM = 121;

  private static final int LAYOUT_VIEWLAYOUTEVALUATIONFILTERGOODS = 122;

  private static final int LAYOUT_VIEWLOADINGEMPTYUI = 123;

  private static final int LAYOUT_VIEWLOADINGERRUI = 124;

  private static final int LAYOUT_VIEWPOSTMENTIONDEALITEM = 125;

  private static final int LAYOUT_VIEWPUSHEXCLUDEDCATEGORYADDITEMLAYOUT = 126;

  private static final int LAYOUT_VIEWPUSHEXCLUDEDCATEGORYFLEXITEMLAYOUT = 127;

  private static final int LAYOUT_VIEWQUICKCOMMENTTEXTITEM = 128;

  private static final int LAYOUT_VIEWSUBSCRIBERECOMMENDTAGFLEXITEM = 129;

  /**
   * This is the highest local number, and it equals the capacity given to
   * INTERNAL_LAYOUT_ID_LOOKUP. It is also the only layout with a View[] constructor, so it is the
   * one case that both getDataBinder overloads handle. A new number from 131 to 150 would still
   * compute group 2. A number of 151 would compute (151 - 1) / 50 = 3, which has no switch case,
   * so getDataBinder would return null for it.
   */
  private static final int LAYOUT_VIEWTITLEBARSIMPLE = 130;

  /**
   * Maps an R.layout id, the key, to its local number, the value. The capacity of 130 gives one
   * slot per put in the static block, so filling it does not grow the arrays. get returns 0 for
   * any id that is not here, and that includes layouts from dependency modules. After class
   * initialization the table is only read.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(130);

  static {
    // Each put pairs a resource id with its local number. SparseIntArray.put replaces the value of
    // an existing key, so listing the same R.layout id twice would silently keep only the later
    // number. A layout left out of this block can never reach its case in a group method, even if
    // that case exists.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_brand_store_category_list, LAYOUT_ACTIVITYBRANDSTORECATEGORYLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_bsc_detail, LAYOUT_ACTIVITYBSCDETAIL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_cdn_edge_server, LAYOUT_ACTIVITYCDNEDGESERVER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_edit_rule, LAYOUT_ACTIVITYEDITRULE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_evaluation_goods_layout, LAYOUT_ACTIVITYEVALUATIONGOODSLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_evaluation_local_layout, LAYOUT_ACTIVITYEVALUATIONLOCALLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_evaluation_report_layout, LAYOUT_ACTIVITYEVALUATIONREPORTLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_hot_hush_set, LAYOUT_ACTIVITYHOTHUSHSET);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_message_detail_list, LAYOUT_ACTIVITYMESSAGEDETAILLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_preference, LAYOUT_ACTIVITYPREFERENCE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_push_set, LAYOUT_ACTIVITYPUSHSET);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_rule_list, LAYOUT_ACTIVITYRULELIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_search, LAYOUT_ACTIVITYSEARCH);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_search_common_container_layout, LAYOUT_ACTIVITYSEARCHCOMMONCONTAINERLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_share_hot_comment_wall, LAYOUT_ACTIVITYSHAREHOTCOMMENTWALL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_sp_category_list, LAYOUT_ACTIVITYSPCATEGORYLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_sp_categray_select_result, LAYOUT_ACTIVITYSPCATEGRAYSELECTRESULT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_sp_combine_list, LAYOUT_ACTIVITYSPCOMBINELIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_sp_content_list, LAYOUT_ACTIVITYSPCONTENTLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_sp_hot_list, LAYOUT_ACTIVITYSPHOTLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_sp_select_brand_store, LAYOUT_ACTIVITYSPSELECTBRANDSTORE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_sp_tag, LAYOUT_ACTIVITYSPTAG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_subject_ad_detail, LAYOUT_ACTIVITYSUBJECTADDETAIL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.buy_goods_recycler_item, LAYOUT_BUYGOODSRECYCLERITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_comment_long_click_menu_layout, LAYOUT_DIALOGCOMMENTLONGCLICKMENULAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_image_captch_for_sms, LAYOUT_DIALOGIMAGECAPTCHFORSMS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_select_category, LAYOUT_DIALOGSELECTCATEGORY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_select_store, LAYOUT_DIALOGSELECTSTORE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_subscribe_keyword_layout, LAYOUT_DIALOGSUBSCRIBEKEYWORDLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_common_normal_list_layout, LAYOUT_FRAGMENTCOMMONNORMALLISTLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_local_home, LAYOUT_FRAGMENTLOCALHOME);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_search_index_deal_layout, LAYOUT_FRAGMENTSEARCHINDEXDEALLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_search_index_deal_v2_layout, LAYOUT_FRAGMENTSEARCHINDEXDEALV2LAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_search_index_guide_layout, LAYOUT_FRAGMENTSEARCHINDEXGUIDELAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_search_index_sku_layout, LAYOUT_FRAGMENTSEARCHINDEXSKULAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_search_index_ugc_layout, LAYOUT_FRAGMENTSEARCHINDEXUGCLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_search_only_user_layout, LAYOUT_FRAGMENTSEARCHONLYUSERLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_search_single_pro, LAYOUT_FRAGMENTSEARCHSINGLEPRO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_single_product_home, LAYOUT_FRAGMENTSINGLEPRODUCTHOME);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_sp_category_list, LAYOUT_FRAGMENTSPCATEGORYLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_brand_store, LAYOUT_ITEMBRANDSTORE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_hot_brand_store_category, LAYOUT_ITEMHOTBRANDSTORECATEGORY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_local_biz, LAYOUT_ITEMLOCALBIZ);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_message_topic_nomal, LAYOUT_ITEMMESSAGETOPICNOMAL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_push_message, LAYOUT_ITEMPUSHMESSAGE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_push_message_header, LAYOUT_ITEMPUSHMESSAGEHEADER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_push_message_sp, LAYOUT_ITEMPUSHMESSAGESP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_push_message_sp_subject, LAYOUT_ITEMPUSHMESSAGESPSUBJECT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_quick_entrance, LAYOUT_ITEMQUICKENTRANCE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_rule_category, LAYOUT_ITEMRULECATEGORY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_rule_list, LAYOUT_ITEMRULELIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_rule_suggest, LAYOUT_ITEMRULESUGGEST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_search_error_correction_amazon_h_one_view, LAYOUT_ITEMSEARCHERRORCORRECTIONAMAZONHONEVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_search_error_correction_amazon_h_two_view, LAYOUT_ITEMSEARCHERRORCORRECTIONAMAZONHTWOVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_search_error_correction_amazon_view, LAYOUT_ITEMSEARCHERRORCORRECTIONAMAZONVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_search_error_correction_entry_view, LAYOUT_ITEMSEARCHERRORCORRECTIONENTRYVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_search_error_correction_title_view, LAYOUT_ITEMSEARCHERRORCORRECTIONTITLEVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_search_everyone_search_entry_view, LAYOUT_ITEMSEARCHEVERYONESEARCHENTRYVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_search_everyone_search_layout, LAYOUT_ITEMSEARCHEVERYONESEARCHLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_search_onekey_subscribe_layout, LAYOUT_ITEMSEARCHONEKEYSUBSCRIBELAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_search_sp_single_item_layout, LAYOUT_ITEMSEARCHSPSINGLEITEMLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_search_ugc_single_item_layout, LAYOUT_ITEMSEARCHUGCSINGLEITEMLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_search_user_v2_result, LAYOUT_ITEMSEARCHUSERV2RESULT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_search_user_v2_talent_or_official, LAYOUT_ITEMSEARCHUSERV2TALENTOROFFICIAL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_single_product_recommend_subject, LAYOUT_ITEMSINGLEPRODUCTRECOMMENDSUBJECT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_single_product_subject_new, LAYOUT_ITEMSINGLEPRODUCTSUBJECTNEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_sp_brand_store, LAYOUT_ITEMSPBRANDSTORE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_sp_category, LAYOUT_ITEMSPCATEGORY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_sp_category_list_first, LAYOUT_ITEMSPCATEGORYLISTFIRST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_sp_category_list_second, LAYOUT_ITEMSPCATEGORYLISTSECOND);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_sp_category_list_third, LAYOUT_ITEMSPCATEGORYLISTTHIRD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_sp_detail_product_each, LAYOUT_ITEMSPDETAILPRODUCTEACH);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_sp_recycle_and_more, LAYOUT_ITEMSPRECYCLEANDMORE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_sp_sort, LAYOUT_ITEMSPSORT);
    // This put links R.layout.item_subject_pribenex_sp to LAYOUT_ITEMSUBJECTMOONSHOWSP, which is
    // 75. That is the one pairing where the constant's name and the resource name differ, so
    // search by the value rather than the name when tracing this layout.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_subject_pribenex_sp, LAYOUT_ITEMSUBJECTMOONSHOWSP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_trend_gift, LAYOUT_ITEMTRENDGIFT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_view_topic_v2_activity_layout, LAYOUT_ITEMVIEWTOPICV2ACTIVITYLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_view_topic_v2_hot_sp_layout, LAYOUT_ITEMVIEWTOPICV2HOTSPLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_view_topic_v2_local_biz_layout, LAYOUT_ITEMVIEWTOPICV2LOCALBIZLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_view_topic_v2_post_and_guide_layout, LAYOUT_ITEMVIEWTOPICV2POSTANDGUIDELAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_view_topic_v2_public_test_layout, LAYOUT_ITEMVIEWTOPICV2PUBLICTESTLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_view_topic_v2_reward_product_layout, LAYOUT_ITEMVIEWTOPICV2REWARDPRODUCTLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_view_topic_v2_sp_subject_detail_layout, LAYOUT_ITEMVIEWTOPICV2SPSUBJECTDETAILLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_capture_deal_comment, LAYOUT_LAYOUTCAPTUREDEALCOMMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_rule_list_no_data, LAYOUT_LAYOUTRULELISTNODATA);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_rule_pop, LAYOUT_LAYOUTRULEPOP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_search_filter_all, LAYOUT_LAYOUTSEARCHFILTERALL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_search_filter_sp_price, LAYOUT_LAYOUTSEARCHFILTERSPPRICE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_search_title, LAYOUT_LAYOUTSEARCHTITLE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_search_title_for_result, LAYOUT_LAYOUTSEARCHTITLEFORRESULT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.list_item_hot_comments_wall_item_layout, LAYOUT_LISTITEMHOTCOMMENTSWALLITEMLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.local_home_title_layout, LAYOUT_LOCALHOMETITLELAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.news_msg_list_layout, LAYOUT_NEWSMSGLISTLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.news_push_msg_main_layout, LAYOUT_NEWSPUSHMSGMAINLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.news_push_rule_source_layout, LAYOUT_NEWSPUSHRULESOURCELAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.pop_title_menu, LAYOUT_POPTITLEMENU);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.ptr_to_refresh_recycler5, LAYOUT_PTRTOREFRESHRECYCLER5);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.search_deal_rank_item, LAYOUT_SEARCHDEALRANKITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.search_rank_list_more, LAYOUT_SEARCHRANKLISTMORE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.search_sp_rank_item, LAYOUT_SEARCHSPRANKITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.search_ugc_rank_item, LAYOUT_SEARCHUGCRANKITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.singleproduct_recycler_item, LAYOUT_SINGLEPRODUCTRECYCLERITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.smart_refresh_layout, LAYOUT_SMARTREFRESHLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.tag_tag_item, LAYOUT_TAGTAGITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.user_profile_header_view, LAYOUT_USERPROFILEHEADERVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.view_comment_report_error_text_item, LAYOUT_VIEWCOMMENTREPORTERRORTEXTITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.view_common_article_h_item, LAYOUT_VIEWCOMMONARTICLEHITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.view_common_article_staggered_item, LAYOUT_VIEWCOMMONARTICLESTAGGEREDITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.view_common_simple_text_item, LAYOUT_VIEWCOMMONSIMPLETEXTITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.view_drawable_center_text_view_layout, LAYOUT_VIEWDRAWABLECENTERTEXTVIEWLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.view_evaluation_category_child_item, LAYOUT_VIEWEVALUATIONCATEGORYCHILDITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.view_evaluation_child_list_normal_item, LAYOUT_VIEWEVALUATIONCHILDLISTNORMALITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.view_evaluation_child_list_radius_item, LAYOUT_VIEWEVALUATIONCHILDLISTRADIUSITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.view_evaluation_city_child_item, LAYOUT_VIEWEVALUATIONCITYCHILDITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.view_evaluation_local_category_filter_layout, LAYOUT_VIEWEVALUATIONLOCALCATEGORYFILTERLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.view_evaluation_local_city_filter_layout, LAYOUT_VIEWEVALUATIONLOCALCITYFILTERLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.view_evaluation_local_filter_flex_item, LAYOUT_VIEWEVALUATIONLOCALFILTERFLEXITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.view_evaluation_local_filter_item, LAYOUT_VIEWEVALUATIONLOCALFILTERITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.view_evaluation_local_store_filter_layout, LAYOUT_VIEWEVALUATIONLOCALSTOREFILTERLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.view_evaluation_store_child_item, LAYOUT_VIEWEVALUATIONSTORECHILDITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.view_evaluation_title_item, LAYOUT_VIEWEVALUATIONTITLEITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.view_layout_evaluation_filter_goods, LAYOUT_VIEWLAYOUTEVALUATIONFILTERGOODS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.view_loading_empty_ui, LAYOUT_VIEWLOADINGEMPTYUI);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.view_loading_err_ui, LAYOUT_VIEWLOADINGERRUI);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.view_post_mention_deal_item, LAYOUT_VIEWPOSTMENTIONDEALITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.view_push_excluded_category_add_item_layout, LAYOUT_VIEWPUSHEXCLUDEDCATEGORYADDITEMLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.view_push_excluded_category_flex_item_layout, LAYOUT_VIEWPUSHEXCLUDEDCATEGORYFLEXITEMLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.view_quick_comment_text_item, LAYOUT_VIEWQUICKCOMMENTTEXTITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.view_subscribe_recommend_tag_flex_item, LAYOUT_VIEWSUBSCRIBERECOMMENDTAGFLEXITEM);
    // This is the 130th and final put, which fills the table to the capacity given above.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.view_title_bar_simple, LAYOUT_VIEWTITLEBARSIMPLE);
  }

  /**
   * Builds the binding for local numbers 1 through 50. Whatever its name, the third parameter
   * holds the local layout number passed in by getDataBinder, not a count of fields. For each
   * number, the tag must equal the exact string "layout/<layout name>_0". A match returns a new
   * binding over the single root view; a mismatch throws IllegalArgumentException. A number with
   * no case falls through to return null.
   */
  private final ViewDataBinding bindFirstGroup(DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount, Object tag) {
    // Every case block ends in either a return or a throw, so one case can never fall through into
    // the next.
    switch (_localFieldCount) {
      case  LAYOUT_ACTIVITYBRANDSTORECATEGORYLIST: {
        // equals is called on the string literal, so a tag that is not a String, or has different
        // text, simply fails the comparison and does not raise a ClassCastException. For example,
        // if a view with tag "layout/activity_bsc_detail_0" reached this case, the code would skip
        // the return and throw, and the message would show the tag it received.
        if ("layout/activity_brand_store_category_list_0".equals(tag)) {
          // The constructor gets the root view that getDataBinder received. The binding class's
          // own construction code is not in this class.
          return new ActivityBrandStoreCategoryListBindingImpl(_bindingComponent, _root);
        }
        // This is thrown only when the layout id is known here but the root's tag is wrong. The
        // text after "Received: " is the tag's string form, which makes a view inflated from a
        // different layout file easy to spot.
        throw new IllegalArgumentException("The tag for activity_brand_store_category_list is invalid. Received: " + tag);
      }
      // (2 - 1) / 50 = 0. Moving this case to another group method without changing the number
      // would make getDataBinder return null for activity_bsc_detail.
      case  LAYOUT_ACTIVITYBSCDETAIL: {
        if ("layout/activity_bsc_detail_0".equals(tag)) {
          return new ActivityBscDetailBindingImpl(_bindingComponent, _root);
        }
        throw new IllegalArgumentException("The tag for activity_bsc_detail is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYCDNEDGESERVER: {
        if ("layout/activity_cdn_edge_server_0".equals(tag)) {
          return new ActivityCdnEdgeServerBindingImpl(_bindingComponent, _root);
        }
        throw new IllegalArgumentException("The tag for activity_cdn_edge_server is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYEDITRULE: {
        if ("layout/activity_edit_rule_0".equals(tag)) {
          return new ActivityEditRuleBindingImpl(_bindingComponent, _root);
        }
        throw new IllegalArgumentException("The tag for activity_edit_rule is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYEVALUATIONGOODSLAYOUT: {
        if ("layout/activity_evaluation_goods_layout_0".equals(tag)) {
          return new ActivityEvaluationGoodsLayoutBindingImpl(_bindingComponent, _root);
        }
        throw new IllegalArgumentException("The tag for activity_evaluation_goods_layout is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYEVALUATIONLOCALLAYOUT: {
        if ("layout/activity_evaluation_local_layout_0".equals(tag)) {
          return new ActivityEvaluationLocalLayoutBindingImpl(_bindingComponent, _root);
        }
        throw new IllegalArgumentException("The tag for activity_evaluation_local_layout is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYEVALUATIONREPORTLAYOUT: {
        if ("layout/activity_evaluation_report_layout_0".equals(tag)) {
          return new ActivityEvaluationReportLayoutBindingImpl(_bindingComponent, _root);
        }
        throw new IllegalArgumentException("The tag for activity_evaluation_report_layout is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYHOTHUSHSET: {
        if ("layout/activity_hot_hush_set_0".equals(tag)) {
          return new ActivityHotHushSetBindingImpl(_bindingComponent, _root);
        }
        throw new IllegalArgumentException("The tag for activity_hot_hush_set is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYMESSAGEDETAILLIST: {
        if ("layout/activity_message_detail_list_0".equals(tag)) {
          return new ActivityMessageDetailListBindingImpl(_bindingComponent, _root);
        }
        throw new IllegalArgumentException("The tag for activity_message_detail_list is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYPREFERENCE: {
        if ("layout/activity_preference_0".equals(tag)) {
          return new ActivityPreferenceBindingImpl(_bindingComponent, _root);
        }
        throw new IllegalArgumentException("The tag for activity_preference is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYPUSHSET: {
        if ("layout/activity_push_set_0".equals(tag)) {
          return new ActivityPushSetBindingImpl(_bindingComponent, _root);
        }
        throw new IllegalArgumentException("The tag for activity_push_set is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYRULELIST: {
        if ("layout/activity_rule_list_0".equals(tag)) {
          return new ActivityRuleListBindingImpl(_bindingComponent, _root);
        }
        throw new IllegalArgumentException("The tag for activity_rule_list is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYSEARCH: {
        if ("layout/activity_search_0".equals(tag)) {
          return new ActivitySearchBindingImpl(_bindingComponent, _root);
        }
        throw new IllegalArgumentException("The tag for activity_search is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYSEARCHCOMMONCONTAINERLAYOUT: {
        if ("layout/activity_search_common_container_layout_0".equals(tag)) {
          return new ActivitySearchCommonContainerLayoutBindingImpl(_bindingComponent, _root);
        }
        throw new IllegalArgumentException("The tag for activity_search_common_container_layout is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYSHAREHOTCOMMENTWALL: {
        if ("layout/activity_share_hot_comment_wall_0".equals(tag)) {
          return new ActivityShareHotCommentWallBindingImpl(_bindingComponent, _root);
        }
        throw new IllegalArgumentException("The tag for activity_share_hot_comment_wall is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYSPCATEGORYLIST: {
        if ("layout/activity_sp_category_list_0".equals(tag)) {
          return new ActivitySpCategoryListBindingImpl(_bindingComponent, _root);
        }
        throw new IllegalArgumentException("The tag for activity_sp_category_list is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYSPCATEGRAYSELECTRESULT: {
        if ("layout/activity_sp_categray_select_result_0".equals(tag)) {
          return new ActivitySpCategraySelectResultBindingImpl(_bindingComponent, _root);
        }
        throw new IllegalArgumentException("The tag for activity_sp_categray_select_result is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYSPCOMBINELIST: {
        if ("layout/activity_sp_combine_list_0".equals(tag)) {
          return new ActivitySpCombineListBindingImpl(_bindingComponent, _root);
        }
        throw new IllegalArgumentException("The tag for activity_sp_combine_list is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYSPCONTENTLIST: {
        if ("layout/activity_sp_content_list_0".equals(tag)) {
          return new ActivitySpContentListBindingImpl(_bindingComponent, _root);
        }
        throw new IllegalArgumentException("The tag for activity_sp_content_list is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYSPHOTLIST: {
        if ("layout/activity_sp_hot_list_0".equals(tag)) {
          return new ActivitySpHotListBindingImpl(_bindingComponent, _root);
        }
        throw new IllegalArgumentException("The tag for activity_sp_hot_list is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYSPSELECTBRANDSTORE: {
        if ("layout/activity_sp_select_brand_store_0".equals(tag)) {
          return new ActivitySpSelectBrandStoreBindingImpl(_bindingComponent, _root);
        }
        throw new IllegalArgumentException("The tag for activity_sp_select_brand_store is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYSPTAG: {
        if ("layout/activity_sp_tag_0".equals(tag)) {
          return new ActivitySpTagBindingImpl(_bindingComponent, _root);
        }
        throw new IllegalArgumentException("The tag for activity_sp_tag is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYSUBJECTADDETAIL: {
        if ("layout/activity_subject_ad_detail_0".equals(tag)) {
          return new ActivitySubjectAdDetailBindingImpl(_bindingComponent, _root);
        }
        throw new IllegalArgumentException("The tag for activity_subject_ad_detail is invalid. Received: " + tag);
      }
      // This is the first non-activity layout in group 0. Like every case here, it compares
      // against the layout name with "_0" appended, which is the same key InnerLayoutIdLookup
      // stores for getLayoutId.
      case  LAYOUT_BUYGOODSRECYCLERITEM: {
        if ("layout/buy_goods_recycler_item_0".equals(tag)) {
          return new BuyGoodsRecyclerItemBindingImpl(_bindingComponent, _root);
        }
        throw new IllegalArgumentException("The tag for buy_goods_recycler_item is invalid. Received: " + tag);
      }
      case  LAYOUT_DIALOGCOMMENTLONGCLICKMENULAYOUT: {
        if ("layout/dialog_comment_long_click_menu_layout_0".equals(tag)) {
          return new DialogCommentLongClickMenuLayoutBindingImpl(_bindingComponent, _root);
        }
        throw new IllegalArgumentException("The tag for dialog_comment_long_click_menu_layout is invalid. Received: " + tag);
      }
      // The tag text has to match the resource name letter for letter, including its spelling,
      // because the comparison is exact and case-sensitive.
      case  LAYOUT_DIALOGIMAGECAPTCHFORSMS: {
        if ("layout/dialog_image_captch_for_sms_0".equals(tag)) {
          return new DialogImageCaptchForSmsBindingImpl(_bindingComponent, _root);
        }
        throw new IllegalArgumentException("The tag for dialog_image_captch_for_sms is invalid. Received: " + tag);
      }
      case  LAYOUT_DIALOGSELECTCATEGORY: {
        if ("layout/dialog_select_category_0".equals(tag)) {
          return new DialogSelectCategoryBindingImpl(_bindingComponent, _root);
        }
        throw new IllegalArgumentException("The tag for dialog_select_category is invalid. Received: " + tag);
      }
      case  LAYOUT_DIALOGSELECTSTORE: {
        if ("layout/dialog_select_store_0".equals(tag)) {
          return new DialogSelectStoreBindingImpl(_bindingComponent, _root);
        }
        throw new IllegalArgumentException("The tag for dialog_select_store is invalid. Received: " + tag);
      }
      case  LAYOUT_DIALOGSUBSCRIBEKEYWORDLAYOUT: {
        if ("layout/dialog_subscribe_keyword_layout_0".equals(tag)) {
          return new DialogSubscribeKeywordLayoutBindingImpl(_bindingComponent, _root);
        }
        throw new IllegalArgumentException("The tag for dialog_subscribe_keyword_layout is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTCOMMONNORMALLISTLAYOUT: {
        if ("layout/fragment_common_normal_list_layout_0".equals(tag)) {
          return new FragmentCommonNormalListLayoutBindingImpl(_bindingComponent, _root);
        }
        throw new IllegalArgumentException("The tag for fragment_common_normal_list_layout is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTLOCALHOME: {
        if ("layout/fragment_local_home_0".equals(tag)) {
          return new FragmentLocalHomeBindingImpl(_bindingComponent, _root);
        }
        throw new IllegalArgumentException("The tag for fragment_local_home is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTSEARCHINDEXDEALLAYOUT: {
        if ("layout/fragment_search_index_deal_layout_0".equals(tag)) {
          return new FragmentSearchIndexDealLayoutBindingImpl(_bindingComponent, _root);
        }
        throw new IllegalArgumentException("The tag for fragment_search_index_deal_layout is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTSEARCHINDEXDEALV2LAYOUT: {
        if ("layout/fragment_search_index_deal_v2_layout_0".equals(tag)) {
          return new FragmentSearchIndexDealV2LayoutBindingImpl(_bindingComponent, _root);
        }
        throw new IllegalArgumentException("The tag for fragment_search_index_deal_v2_layout is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTSEARCHINDEXGUIDELAYOUT: {
        if ("layout/fragment_search_index_guide_layout_0".equals(tag)) {
          return new FragmentSearchIndexGuideLayoutBindingImpl(_bindingComponent, _root);
        }
        throw new IllegalArgumentException("The tag for fragment_search_index_guide_layout is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTSEARCHINDEXSKULAYOUT: {
        if ("layout/fragment_search_index_sku_layout_0".equals(tag)) {
          return new FragmentSearchIndexSkuLayoutBindingImpl(_bindingComponent, _root);
        }
        throw new IllegalArgumentException("The tag for fragment_search_index_sku_layout is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTSEARCHINDEXUGCLAYOUT: {
        if ("layout/fragment_search_index_ugc_layout_0".equals(tag)) {
          return new FragmentSearchIndexUgcLayoutBindingImpl(_bindingComponent, _root);
        }
        throw new IllegalArgumentException("The tag for fragment_search_index_ugc_layout is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTSEARCHONLYUSERLAYOUT: {
        if ("layout/fragment_search_only_user_layout_0".equals(tag)) {
          return new FragmentSearchOnlyUserLayoutBindingImpl(_bindingComponent, _root);
        }
        throw new IllegalArgumentException("The tag for fragment_search_only_user_layout is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTSEARCHSINGLEPRO: {
        if ("layout/fragment_search_single_pro_0".equals(tag)) {
          return new FragmentSearchSingleProBindingImpl(_bindingComponent, _root);
        }
        throw new IllegalArgumentException("The tag for fragment_search_single_pro is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTSINGLEPRODUCTHOME: {
        if ("layout/fragment_single_product_home_0".equals(tag)) {
          return new FragmentSingleProductHomeBindingImpl(_bindingComponent, _root);
        }
        throw new IllegalArgumentException("The tag for fragment_single_product_home is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTSPCATEGORYLIST: {
        if ("layout/fragment_sp_category_list_0".equals(tag)) {
          return new FragmentSpCategoryListBindingImpl(_bindingComponent, _root);
        }
        throw new IllegalArgumentException("The tag for fragment_sp_category_list is invalid. Received: " + tag);
      }
      // (41 - 1) / 50 = 0. The item layouts numbered up to 50 are bound here, and the rest of the
      // item layouts continue in bindSecondGroup.
      case  LAYOUT_ITEMBRANDSTORE: {
        if ("layout/item_brand_store_0".equals(tag)) {
          return new ItemBrandStoreBindingImpl(_bindingComponent, _root);
        }
        throw new IllegalArgumentException("The tag for item_brand_store is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMHOTBRANDSTORECATEGORY: {
        if ("layout/item_hot_brand_store_category_0".equals(tag)) {
          return new ItemHotBrandStoreCategoryBindingImpl(_bindingComponent, _root);
        }
        throw new IllegalArgumentException("The tag for item_hot_brand_store_category is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMLOCALBIZ: {
        if ("layout/item_local_biz_0".equals(tag)) {
          return new ItemLocalBizBindingImpl(_bindingComponent, _root);
        }
        throw new IllegalArgumentException("The tag for item_local_biz is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMMESSAGETOPICNOMAL: {
        if ("layout/item_message_topic_nomal_0".equals(tag)) {
          return new ItemMessageTopicNomalBindingImpl(_bindingComponent, _root);
        }
        throw new IllegalArgumentException("The tag for item_message_topic_nomal is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMPUSHMESSAGE: {
        if ("layout/item_push_message_0".equals(tag)) {
          return new ItemPushMessageBindingImpl(_bindingComponent, _root);
        }
        throw new IllegalArgumentException("The tag for item_push_message is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMPUSHMESSAGEHEADER: {
        if ("layout/item_push_message_header_0".equals(tag)) {
          return new ItemPushMessageHeaderBindingImpl(_bindingComponent, _root);
        }
        throw new IllegalArgumentException("The tag for item_push_message_header is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMPUSHMESSAGESP: {
        if ("layout/item_push_message_sp_0".equals(tag)) {
          return new ItemPushMessageSpBindingImpl(_bindingComponent, _root);
        }
        throw new IllegalArgumentException("The tag for item_push_message_sp is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMPUSHMESSAGESPSUBJECT: {
        if ("layout/item_push_message_sp_subject_0".equals(tag)) {
          return new ItemPushMessageSpSubjectBindingImpl(_bindingComponent, _root);
        }
        throw new IllegalArgumentException("The tag for item_push_message_sp_subject is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMQUICKENTRANCE: {
        if ("layout/item_quick_entrance_0".equals(tag)) {
          return new ItemQuickEntranceBindingImpl(_bindingComponent, _root);
        }
        throw new IllegalArgumentException("The tag for item_quick_entrance is invalid. Received: " + tag);
      }
      // This is the final case of group 0, matching constant 50. A case added after it here would
      // never be reached through getDataBinder, because that method sends only numbers 1 through
      // 50 to this method.
      case  LAYOUT_ITEMRULECATEGORY: {
        if ("layout/item_rule_category_0".equals(tag)) {
          return new ItemRuleCategoryBindingImpl(_bindingComponent, _root);
        }
        throw new IllegalArgumentException("The tag for item_rule_category is invalid. Received: " + tag);
      }
    }
    // This line runs only for a number with no case in this method. getDataBinder sends only
    // numbers 1 through 50 here, and all 50 of them have cases, so through that path this line is
    // not reached.
    return null;
  }

  /**
   * Works the same way as bindFirstGroup, for local numbers 51 through 100. getDataBinder calls it
   * when (number - 1) / 50 equals 1. The third parameter again holds the local layout number.
   */
  private final ViewDataBinding bindSecondGroup(DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount, Object tag) {
    switch (_localFieldCount) {
      // This case is for number 51, the first of this group. (51 - 1) / 50 = 1, which is why it is
      // here and not in bindFirstGroup.
      case  LAYOUT_ITEMRULELIST: {
        if ("layout/item_rule_list_0".equals(tag)) {
          return new ItemRuleListBindingImpl(_bindingComponent, _root);
        }
        throw new IllegalArgumentException("The tag for item_rule_list is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMRULESUGGEST: {
        if ("layout/item_rule_suggest_0".equals(tag)) {
          return new ItemRuleSuggestBindingImpl(_bindingComponent, _root);
        }
        throw new IllegalArgumentException("The tag for item_rule_suggest is invalid. Received: " + tag);
      }
      // The layout name, the tag literal and the binding class name all have to describe the same
      // resource. Only the tag literal is checked at run time; the class name is fixed once the
      // code is built.
      case  LAYOUT_ITEMSEARCHERRORCORRECTIONAMAZONHONEVIEW: {
        if ("layout/item_search_error_correction_amazon_h_one_view_0".equals(tag)) {
          return new ItemSearchErrorCorrectionAmazonHOneViewBindingImpl(_bindingComponent, _root);
        }
        throw new IllegalArgumentException("The tag for item_search_error_correction_amazon_h_one_view is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMSEARCHERRORCORRECTIONAMAZONHTWOVIEW: {
        if ("layout/item_search_error_correction_amazon_h_two_view_0".equals(tag)) {
          return new ItemSearchErrorCorrectionAmazonHTwoViewBindingImpl(_bindingComponent, _root);
        }
        throw new IllegalArgumentException("The tag for item_search_error_correction_amazon_h_two_view is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMSEARCHERRORCORRECTIONAMAZONVIEW: {
        if ("layout/item_search_error_correction_amazon_view_0".equals(tag)) {
          return new ItemSearchErrorCorrectionAmazonViewBindingImpl(_bindingComponent, _root);
        }
        throw new IllegalArgumentException("The tag for item_search_error_correction_amazon_view is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMSEARCHERRORCORRECTIONENTRYVIEW: {
        if ("layout/item_search_error_correction_entry_view_0".equals(tag)) {
          return new ItemSearchErrorCorrectionEntryViewBindingImpl(_bindingComponent, _root);
        }
        throw new IllegalArgumentException("The tag for item_search_error_correction_entry_view is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMSEARCHERRORCORRECTIONTITLEVIEW: {
        if ("layout/item_search_error_correction_title_view_0".equals(tag)) {
          return new ItemSearchErrorCorrectionTitleViewBindingImpl(_bindingComponent, _root);
        }
        throw new IllegalArgumentException("The tag for item_search_error_correction_title_view is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMSEARCHEVERYONESEARCHENTRYVIEW: {
        if ("layout/item_search_everyone_search_entry_view_0".equals(tag)) {
          return new ItemSearchEveryoneSearchEntryViewBindingImpl(_bindingComponent, _root);
        }
        throw new IllegalArgumentException("The tag for item_search_everyone_search_entry_view is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMSEARCHEVERYONESEARCHLAYOUT: {
        if ("layout/item_search_everyone_search_layout_0".equals(tag)) {
          return new ItemSearchEveryoneSearchLayoutBindingImpl(_bindingComponent, _root);
        }
        throw new IllegalArgumentException("The tag for item_search_everyone_search_layout is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMSEARCHONEKEYSUBSCRIBELAYOUT: {
        if ("layout/item_search_onekey_subscribe_layout_0".equals(tag)) {
          return new ItemSearchOnekeySubscribeLayoutBindingImpl(_bindingComponent, _root);
        }
        throw new IllegalArgumentException("The tag for item_search_onekey_subscribe_layout is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMSEARCHSPSINGLEITEMLAYOUT: {
        if ("layout/item_search_sp_single_item_layout_0".equals(tag)) {
          return new ItemSearchSpSingleItemLayoutBindingImpl(_bindingComponent, _root);
        }
        throw new IllegalArgumentException("The tag for item_search_sp_single_item_layout is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMSEARCHUGCSINGLEITEMLAYOUT: {
        if ("layout/item_search_ugc_single_item_layout_0".equals(tag)) {
          return new ItemSearchUgcSingleItemLayoutBindingImpl(_bindingComponent, _root);
        }
        throw new IllegalArgumentException("The tag for item_search_ugc_single_item_layout is invalid. Received: " + tag);
      }
      // (63 - 1) / 50 = 1. The tag literal keeps the "v2" of the resource name, because the tag
      // key is the resource name followed by "_0".
      case  LAYOUT_ITEMSEARCHUSERV2RESULT: {
        if ("layout/item_search_user_v2_result_0".equals(tag)) {
          return new ItemSearchUserV2ResultBindingImpl(_bindingComponent, _root);
        }
        throw new IllegalArgumentException("The tag for item_search_user_v2_result is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMSEARCHUSERV2TALENTOROFFICIAL: {
        if ("layout/item_search_user_v2_talent_or_official_0".equals(tag)) {
          return new ItemSearchUserV2TalentOrOfficialBindingImpl(_bindingComponent, _root);
        }
        throw new IllegalArgumentException("The tag for item_search_user_v2_talent_or_official is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMSINGLEPRODUCTRECOMMENDSUBJECT: {
        if ("layout/item_single_product_recommend_subject_0".equals(tag)) {
          return new ItemSingleProductRecommendSubjectBindingImpl(_bindingComponent, _root);
        }
        throw new IllegalArgumentException("The tag for item_single_product_recommend_subject is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMSINGLEPRODUCTSUBJECTNEW: {
        if ("layout/item_single_product_subject_new_0".equals(tag)) {
          return new ItemSingleProductSubjectNewBindingImpl(_bindingComponent, _root);
        }
        throw new IllegalArgumentException("The tag for item_single_product_subject_new is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMSPBRANDSTORE: {
        if ("layout/item_sp_brand_store_0".equals(tag)) {
          return new ItemSpBrandStoreBindingImpl(_bindingComponent, _root);
        }
        throw new IllegalArgumentException("The tag for item_sp_brand_store is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMSPCATEGORY: {
        if ("layout/item_sp_category_0".equals(tag)) {
          return new ItemSpCategoryBindingImpl(_bindingComponent, _root);
        }
        throw new IllegalArgumentException("The tag for item_sp_category is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMSPCATEGORYLISTFIRST: {
        if ("layout/item_sp_category_list_first_0".equals(tag)) {
          return new ItemSpCategoryListFirstBindingImpl(_bindingComponent, _root);
        }
        throw new IllegalArgumentException("The tag for item_sp_category_list_first is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMSPCATEGORYLISTSECOND: {
        if ("layout/item_sp_category_list_second_0".equals(tag)) {
          return new ItemSpCategoryListSecondBindingImpl(_bindingComponent, _root);
        }
        throw new IllegalArgumentException("The tag for item_sp_category_list_second is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMSPCATEGORYLISTTHIRD: {
        if ("layout/item_sp_category_list_third_0".equals(tag)) {
          return new ItemSpCategoryListThirdBindingImpl(_bindingComponent, _root);
        }
        throw new IllegalArgumentException("The tag for item_sp_category_list_third is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMSPDETAILPRODUCTEACH: {
        if ("layout/item_sp_detail_product_each_0".equals(tag)) {
          return new ItemSpDetailProductEachBindingImpl(_bindingComponent, _root);
        }
        throw new IllegalArgumentException("The tag for item_sp_detail_product_each is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMSPRECYCLEANDMORE: {
        if ("layout/item_sp_recycle_and_more_0".equals(tag)) {
          return new ItemSpRecycleAndMoreBindingImpl(_bindingComponent, _root);
        }
        throw new IllegalArgumentException("The tag for item_sp_recycle_and_more is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMSPSORT: {
        if ("layout/item_sp_sort_0".equals(tag)) {
          return new ItemSpSortBindingImpl(_bindingComponent, _root);
        }
        throw new IllegalArgumentException("The tag for item_sp_sort is invalid. Received: " + tag);
      }
      // The case label is the oddly named constant, but the tag and the binding class are both for
      // item_subject_pribenex_sp. All three agree through the value 75 that the static block
      // assigned.
      case  LAYOUT_ITEMSUBJECTMOONSHOWSP: {
        if ("layout/item_subject_pribenex_sp_0".equals(tag)) {
          return new ItemSubjectPribenexSpBindingImpl(_bindingComponent, _root);
        }
        // Like every other case, this one throws instead of returning null when the tag differs. A
        // view whose tag belongs to another layout fails loudly here instead of getting an unbound
        // result.
        throw new IllegalArgumentException("The tag for item_subject_pribenex_sp is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMTRENDGIFT: {
        if ("layout/item_trend_gift_0".equals(tag)) {
          return new ItemTrendGiftBindingImpl(_bindingComponent, _root);
        }
        throw new IllegalArgumentException("The tag for item_trend_gift is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMVIEWTOPICV2ACTIVITYLAYOUT: {
        if ("layout/item_view_topic_v2_activity_layout_0".equals(tag)) {
          return new ItemViewTopicV2ActivityLayoutBindingImpl(_bindingComponent, _root);
        }
        throw new IllegalArgumentException("The tag for item_view_topic_v2_activity_layout is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMVIEWTOPICV2HOTSPLAYOUT: {
        if ("layout/item_view_topic_v2_hot_sp_layout_0".equals(tag)) {
          return new ItemViewTopicV2HotSpLayoutBindingImpl(_bindingComponent, _root);
        }
        throw new IllegalArgumentException("The tag for item_view_topic_v2_hot_sp_layout is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMVIEWTOPICV2LOCALBIZLAYOUT: {
        if ("layout/item_view_topic_v2_local_biz_layout_0".equals(tag)) {
          return new ItemViewTopicV2LocalBizLayoutBindingImpl(_bindingComponent, _root);
        }
        throw new IllegalArgumentException("The tag for item_view_topic_v2_local_biz_layout is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMVIEWTOPICV2POSTANDGUIDELAYOUT: {
        if ("layout/item_view_topic_v2_post_and_guide_layout_0".equals(tag)) {
          return new ItemViewTopicV2PostAndGuideLayoutBindingImpl(_bindingComponent, _root);
        }
        throw new IllegalArgumentException("The tag for item_view_topic_v2_post_and_guide_layout is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMVIEWTOPICV2PUBLICTESTLAYOUT: {
        if ("layout/item_view_topic_v2_public_test_layout_0".equals(tag)) {
          return new ItemViewTopicV2PublicTestLayoutBindingImpl(_bindingComponent, _root);
        }
        throw new IllegalArgumentException("The tag for item_view_topic_v2_public_test_layout is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMVIEWTOPICV2REWARDPRODUCTLAYOUT: {
        if ("layout/item_view_topic_v2_reward_product_layout_0".equals(tag)) {
          return new ItemViewTopicV2RewardProductLayoutBindingImpl(_bindingComponent, _root);
        }
        throw new IllegalArgumentException("The tag for item_view_topic_v2_reward_product_layout is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMVIEWTOPICV2SPSUBJECTDETAILLAYOUT: {
        if ("layout/item_view_topic_v2_sp_subject_detail_layout_0".equals(tag)) {
          return new ItemViewTopicV2SpSubjectDetailLayoutBindingImpl(_bindingComponent, _root);
        }
        throw new IllegalArgumentException("The tag for item_view_topic_v2_sp_subject_detail_layout is invalid. Received: " + tag);
      }
      // (84 - 1) / 50 = 1. The layout names that start with "layout_" still get the "layout/"
      // prefix in their tag, which is why the tag reads "layout/layout_capture_deal_comment_0".
      case  LAYOUT_LAYOUTCAPTUREDEALCOMMENT: {
        if ("layout/layout_capture_deal_comment_0".equals(tag)) {
          return new LayoutCaptureDealCommentBindingImpl(_bindingComponent, _root);
        }
        throw new IllegalArgumentException("The tag for layout_capture_deal_comment is invalid. Received: " + tag);
      }
      case  LAYOUT_LAYOUTRULELISTNODATA: {
        if ("layout/layout_rule_list_no_data_0".equals(tag)) {
          return new LayoutRuleListNoDataBindingImpl(_bindingComponent, _root);
        }
        throw new IllegalArgumentException("The tag for layout_rule_list_no_data is invalid. Received: " + tag);
      }
      case  LAYOUT_LAYOUTRULEPOP: {
        if ("layout/layout_rule_pop_0".equals(tag)) {
          return new LayoutRulePopBindingImpl(_bindingComponent, _root);
        }
        throw new IllegalArgumentException("The tag for layout_rule_pop is invalid. Received: " + tag);
      }
      case  LAYOUT_LAYOUTSEARCHFILTERALL: {
        if ("layout/layout_search_filter_all_0".equals(tag)) {
          return new LayoutSearchFilterAllBindingImpl(_bindingComponent, _root);
        }
        throw new IllegalArgumentException("The tag for layout_search_filter_all is invalid. Received: " + tag);
      }
      case  LAYOUT_LAYOUTSEARCHFILTERSPPRICE: {
        if ("layout/layout_search_filter_sp_price_0".equals(tag)) {
          return new LayoutSearchFilterSpPriceBindingImpl(_bindingComponent, _root);
        }
        throw new IllegalArgumentException("The tag for layout_search_filter_sp_price is invalid. Received: " + tag);
      }
      case  LAYOUT_LAYOUTSEARCHTITLE: {
        if ("layout/layout_search_title_0".equals(tag)) {
          return new LayoutSearchTitleBindingImpl(_bindingComponent, _root);
        }
        throw new IllegalArgumentException("The tag for layout_search_title is invalid. Received: " + tag);
      }
      case  LAYOUT_LAYOUTSEARCHTITLEFORRESULT: {
        if ("layout/layout_search_title_for_result_0".equals(tag)) {
          return new LayoutSearchTitleForResultBindingImpl(_bindingComponent, _root);
        }
        throw new IllegalArgumentException("The tag for layout_search_title_for_result is invalid. Received: " + tag);
      }
      case  LAYOUT_LISTITEMHOTCOMMENTSWALLITEMLAYOUT: {
        if ("layout/list_item_hot_comments_wall_item_layout_0".equals(tag)) {
          return new ListItemHotCommentsWallItemLayoutBindingImpl(_bindingComponent, _root);
        }
        throw new IllegalArgumentException("The tag for list_item_hot_comments_wall_item_layout is invalid. Received: " + tag);
      }
      case  LAYOUT_LOCALHOMETITLELAYOUT: {
        if ("layout/local_home_title_layout_0".equals(tag)) {
          return new LocalHomeTitleLayoutBindingImpl(_bindingComponent, _root);
        }
        throw new IllegalArgumentException("The tag for local_home_title_layout is invalid. Received: " + tag);
      }
      case  LAYOUT_NEWSMSGLISTLAYOUT: {
        if ("layout/news_msg_list_layout_0".equals(tag)) {
          return new NewsMsgListLayoutBindingImpl(_bindingComponent, _root);
        }
        throw new IllegalArgumentException("The tag for news_msg_list_layout is invalid. Received: " + tag);
      }
      case  LAYOUT_NEWSPUSHMSGMAINLAYOUT: {
        if ("layout/news_push_msg_main_layout_0".equals(tag)) {
          return new NewsPushMsgMainLayoutBindingImpl(_bindingComponent, _root);
        }
        throw new IllegalArgumentException("The tag for news_push_msg_main_layout is invalid. Received: " + tag);
      }
      case  LAYOUT_NEWSPUSHRULESOURCELAYOUT: {
        if ("layout/news_push_rule_source_layout_0".equals(tag)) {
          return new NewsPushRuleSourceLayoutBindingImpl(_bindingComponent, _root);
        }
        throw new IllegalArgumentException("The tag for news_push_rule_source_layout is invalid. Received: " + tag);
      }
      case  LAYOUT_POPTITLEMENU: {
        if ("layout/pop_title_menu_0".equals(tag)) {
          return new PopTitleMenuBindingImpl(_bindingComponent, _root);
        }
        throw new IllegalArgumentException("The tag for pop_title_menu is invalid. Received: " + tag);
      }
      // The tag keeps the trailing digit of the resource name, so it reads "recycler5_0". The "_0"
      // suffix is the part that every key in this class shares.
      case  LAYOUT_PTRTOREFRESHRECYCLER5: {
        if ("layout/ptr_to_refresh_recycler5_0".equals(tag)) {
          return new PtrToRefreshRecycler5BindingImpl(_bindingComponent, _root);
        }
        throw new IllegalArgumentException("The tag for ptr_to_refresh_recycler5 is invalid. Received: " + tag);
      }
      case  LAYOUT_SEARCHDEALRANKITEM: {
        if ("layout/search_deal_rank_item_0".equals(tag)) {
          return new SearchDealRankItemBindingImpl(_bindingComponent, _root);
        }
        throw new IllegalArgumentException("The tag for search_deal_rank_item is invalid. Received: " + tag);
      }
      case  LAYOUT_SEARCHRANKLISTMORE: {
        if ("layout/search_rank_list_more_0".equals(tag)) {
          return new SearchRankListMoreBindingImpl(_bindingComponent, _root);
        }
        throw new IllegalArgumentException("The tag for search_rank_list_more is invalid. Received: " + tag);
      }
      // This is the last case of group 1, number 100, since (100 - 1) / 50 = 1. Number 101 moves
      // to bindThirdGroup.
      case  LAYOUT_SEARCHSPRANKITEM: {
        if ("layout/search_sp_rank_item_0".equals(tag)) {
          return new SearchSpRankItemBindingImpl(_bindingComponent, _root);
        }
        throw new IllegalArgumentException("The tag for search_sp_rank_item is invalid. Received: " + tag);
      }
    }
    // This line runs only for a number with no case in this method. Through getDataBinder, only
    // numbers 51 through 100 arrive here, and each of them has a case.
    return null;
  }

  /**
   * Handles local numbers 101 through 130, the last and only partly filled group. getDataBinder
   * calls it when (number - 1) / 50 equals 2, so new numbers up to 150 would belong here as well.
   */
  private final ViewDataBinding bindThirdGroup(DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount, Object tag) {
    switch (_localFieldCount) {
      // This case is for number 101, the first of group 2, since (101 - 1) / 50 = 2.
      case  LAYOUT_SEARCHUGCRANKITEM: {
        if ("layout/search_ugc_rank_item_0".equals(tag)) {
          return new SearchUgcRankItemBindingImpl(_bindingComponent, _root);
        }
        throw new IllegalArgumentException("The tag for search_ugc_rank_item is invalid. Received: " + tag);
      }
      case  LAYOUT_SINGLEPRODUCTRECYCLERITEM: {
        if ("layout/singleproduct_recycler_item_0".equals(tag)) {
          return new SingleproductRecyclerItemBindingImpl(_bindingComponent, _root);
        }
        throw new IllegalArgumentException("The tag for singleproduct_recycler_item is invalid. Received: " + tag);
      }
      case  LAYOUT_SMARTREFRESHLAYOUT: {
        if ("layout/smart_refresh_layout_0".equals(tag)) {
          return new SmartRefreshLayoutBindingImpl(_bindingComponent, _root);
        }
        throw new IllegalArgumentException("The tag for smart_refresh_layout is invalid. Received: " + tag);
      }
      case  LAYOUT_TAGTAGITEM: {
        if ("layout/tag_tag_item_0".equals(tag)) {
          return new TagTagItemBindingImpl(_bindingComponent, _root);
        }
        throw new IllegalArgumentException("The tag for tag_tag_item is invalid. Received: " + tag);
      }
      // (105 - 1) / 50 = 2. Like every case, the match depends only on the tag of the root view
      // passed in, not on any child views.
      case  LAYOUT_USERPROFILEHEADERVIEW: {
        if ("layout/user_profile_header_view_0".equals(tag)) {
          return new UserProfileHeaderViewBindingImpl(_bindingComponent, _root);
        }
        throw new IllegalArgumentException("The tag for user_profile_header_view is invalid. Received: " + tag);
      }
      case  LAYOUT_VIEWCOMMENTREPORTERRORTEXTITEM: {
        if ("layout/view_comment_report_error_text_item_0".equals(tag)) {
          return new ViewCommentReportErrorTextItemBindingImpl(_bindingComponent, _root);
        }
        throw new IllegalArgumentException("The tag for view_comment_report_error_text_item is invalid. Received: " + tag);
      }
      case  LAYOUT_VIEWCOMMONARTICLEHITEM: {
        if ("layout/view_common_article_h_item_0".equals(tag)) {
          return new ViewCommonArticleHItemBindingImpl(_bindingComponent, _root);
        }
        throw new IllegalArgumentException("The tag for view_common_article_h_item is invalid. Received: " + tag);
      }
      case  LAYOUT_VIEWCOMMONARTICLESTAGGEREDITEM: {
        if ("layout/view_common_article_staggered_item_0".equals(tag)) {
          return new ViewCommonArticleStaggeredItemBindingImpl(_bindingComponent, _root);
        }
        throw new IllegalArgumentException("The tag for view_common_article_staggered_item is invalid. Received: " + tag);
      }
      case  LAYOUT_VIEWCOMMONSIMPLETEXTITEM: {
        if ("layout/view_common_simple_text_item_0".equals(tag)) {
          return new ViewCommonSimpleTextItemBindingImpl(_bindingComponent, _root);
        }
        throw new IllegalArgumentException("The tag for view_common_simple_text_item is invalid. Received: " + tag);
      }
      case  LAYOUT_VIEWDRAWABLECENTERTEXTVIEWLAYOUT: {
        if ("layout/view_drawable_center_text_view_layout_0".equals(tag)) {
          return new ViewDrawableCenterTextViewLayoutBindingImpl(_bindingComponent, _root);
        }
        throw new IllegalArgumentException("The tag for view_drawable_center_text_view_layout is invalid. Received: " + tag);
      }
      case  LAYOUT_VIEWEVALUATIONCATEGORYCHILDITEM: {
        if ("layout/view_evaluation_category_child_item_0".equals(tag)) {
          return new ViewEvaluationCategoryChildItemBindingImpl(_bindingComponent, _root);
        }
        throw new IllegalArgumentException("The tag for view_evaluation_category_child_item is invalid. Received: " + tag);
      }
      case  LAYOUT_VIEWEVALUATIONCHILDLISTNORMALITEM: {
        if ("layout/view_evaluation_child_list_normal_item_0".equals(tag)) {
          return new ViewEvaluationChildListNormalItemBindingImpl(_bindingComponent, _root);
        }
        throw new IllegalArgumentException("The tag for view_evaluation_child_list_normal_item is invalid. Received: " + tag);
      }
      case  LAYOUT_VIEWEVALUATIONCHILDLISTRADIUSITEM: {
        if ("layout/view_evaluation_child_list_radius_item_0".equals(tag)) {
          return new ViewEvaluationChildListRadiusItemBindingImpl(_bindingComponent, _root);
        }
        throw new IllegalArgumentException("The tag for view_evaluation_child_list_radius_item is invalid. Received: " + tag);
      }
      case  LAYOUT_VIEWEVALUATIONCITYCHILDITEM: {
        if ("layout/view_evaluation_city_child_item_0".equals(tag)) {
          return new ViewEvaluationCityChildItemBindingImpl(_bindingComponent, _root);
        }
        throw new IllegalArgumentException("The tag for view_evaluation_city_child_item is invalid. Received: " + tag);
      }
      case  LAYOUT_VIEWEVALUATIONLOCALCATEGORYFILTERLAYOUT: {
        if ("layout/view_evaluation_local_category_filter_layout_0".equals(tag)) {
          return new ViewEvaluationLocalCategoryFilterLayoutBindingImpl(_bindingComponent, _root);
        }
        throw new IllegalArgumentException("The tag for view_evaluation_local_category_filter_layout is invalid. Received: " + tag);
      }
      case  LAYOUT_VIEWEVALUATIONLOCALCITYFILTERLAYOUT: {
        if ("layout/view_evaluation_local_city_filter_layout_0".equals(tag)) {
          return new ViewEvaluationLocalCityFilterLayoutBindingImpl(_bindingComponent, _root);
        }
        throw new IllegalArgumentException("The tag for view_evaluation_local_city_filter_layout is invalid. Received: " + tag);
      }
      case  LAYOUT_VIEWEVALUATIONLOCALFILTERFLEXITEM: {
        if ("layout/view_evaluation_local_filter_flex_item_0".equals(tag)) {
          return new ViewEvaluationLocalFilterFlexItemBindingImpl(_bindingComponent, _root);
        }
        throw new IllegalArgumentException("The tag for view_evaluation_local_filter_flex_item is invalid. Received: " + tag);
      }
      case  LAYOUT_VIEWEVALUATIONLOCALFILTERITEM: {
        if ("layout/view_evaluation_local_filter_item_0".equals(tag)) {
          return new ViewEvaluationLocalFilterItemBindingImpl(_bindingComponent, _root);
        }
        throw new IllegalArgumentException("The tag for view_evaluation_local_filter_item is invalid. Received: " + tag);
      }
      case  LAYOUT_VIEWEVALUATIONLOCALSTOREFILTERLAYOUT: {
        if ("layout/view_evaluation_local_store_filter_layout_0".equals(tag)) {
          return new ViewEvaluationLocalStoreFilterLayoutBindingImpl(_bindingComponent, _root);
        }
        throw new IllegalArgumentException("The tag for view_evaluation_local_store_filter_layout is invalid. Received: " + tag);
      }
      case  LAYOUT_VIEWEVALUATIONSTORECHILDITEM: {
        if ("layout/view_evaluation_store_child_item_0".equals(tag)) {
          return new ViewEvaluationStoreChildItemBindingImpl(_bindingComponent, _root);
        }
        throw new IllegalArgumentException("The tag for view_evaluation_store_child_item is invalid. Received: " + tag);
      }
      case  LAYOUT_VIEWEVALUATIONTITLEITEM: {
        if ("layout/view_evaluation_title_item_0".equals(tag)) {
          return new ViewEvaluationTitleItemBindingImpl(_bindingComponent, _root);
        }
        throw new IllegalArgumentException("The tag for view_evaluation_title_item is invalid. Received: " + tag);
      }
      case  LAYOUT_VIEWLAYOUTEVALUATIONFILTERGOODS: {
        if ("layout/view_layout_evaluation_filter_goods_0".equals(tag)) {
          return new ViewLayoutEvaluationFilterGoodsBindingImpl(_bindingComponent, _root);
        }
        throw new IllegalArgumentException("The tag for view_layout_evaluation_filter_goods is invalid. Received: " + tag);
      }
      // The layouts for empty and error states bind like any other layout. Their root views need
      // the "_0" tag as well, or this case throws.
      case  LAYOUT_VIEWLOADINGEMPTYUI: {
        if ("layout/view_loading_empty_ui_0".equals(tag)) {
          return new ViewLoadingEmptyUiBindingImpl(_bindingComponent, _root);
        }
        throw new IllegalArgumentException("The tag for view_loading_empty_ui is invalid. Received: " + tag);
      }
      case  LAYOUT_VIEWLOADINGERRUI: {
        if ("layout/view_loading_err_ui_0".equals(tag)) {
          return new ViewLoadingErrUiBindingImpl(_bindingComponent, _root);
        }
        throw new IllegalArgumentException("The tag for view_loading_err_ui is invalid. Received: " + tag);
      }
      case  LAYOUT_VIEWPOSTMENTIONDEALITEM: {
        if ("layout/view_post_mention_deal_item_0".equals(tag)) {
          return new ViewPostMentionDealItemBindingImpl(_bindingComponent, _root);
        }
        throw new IllegalArgumentException("The tag for view_post_mention_deal_item is invalid. Received: " + tag);
      }
      case  LAYOUT_VIEWPUSHEXCLUDEDCATEGORYADDITEMLAYOUT: {
        if ("layout/view_push_excluded_category_add_item_layout_0".equals(tag)) {
          return new ViewPushExcludedCategoryAddItemLayoutBindingImpl(_bindingComponent, _root);
        }
        throw new IllegalArgumentException("The tag for view_push_excluded_category_add_item_layout is invalid. Received: " + tag);
      }
      case  LAYOUT_VIEWPUSHEXCLUDEDCATEGORYFLEXITEMLAYOUT: {
        if ("layout/view_push_excluded_category_flex_item_layout_0".equals(tag)) {
          return new ViewPushExcludedCategoryFlexItemLayoutBindingImpl(_bindingComponent, _root);
        }
        throw new IllegalArgumentException("The tag for view_push_excluded_category_flex_item_layout is invalid. Received: " + tag);
      }
      case  LAYOUT_VIEWQUICKCOMMENTTEXTITEM: {
        if ("layout/view_quick_comment_text_item_0".equals(tag)) {
          return new ViewQuickCommentTextItemBindingImpl(_bindingComponent, _root);
        }
        throw new IllegalArgumentException("The tag for view_quick_comment_text_item is invalid. Received: " + tag);
      }
      case  LAYOUT_VIEWSUBSCRIBERECOMMENDTAGFLEXITEM: {
        if ("layout/view_subscribe_recommend_tag_flex_item_0".equals(tag)) {
          return new ViewSubscribeRecommendTagFlexItemBindingImpl(_bindingComponent, _root);
        }
        throw new IllegalArgumentException("The tag for view_subscribe_recommend_tag_flex_item is invalid. Received: " + tag);
      }
      // This is number 130 and the only layout whose binding constructor takes a View array. The
      // second getDataBinder overload has a matching case for it.
      case  LAYOUT_VIEWTITLEBARSIMPLE: {
        if ("layout/view_title_bar_simple_0".equals(tag)) {
          // The single root is wrapped in a one-element array to fit the View[] constructor. The
          // result is the same binding class that the View[] overload builds from the array it
          // receives.
          return new ViewTitleBarSimpleBindingImpl(_bindingComponent, new View[]{_root});
        }
        throw new IllegalArgumentException("The tag for view_title_bar_simple is invalid. Received: " + tag);
      }
    }
    // This line runs only for a number with no case in this method. getDataBinder sends numbers
    // 101 through 130 here, and all of them have cases.
    return null;
  }

  /**
   * Lists the mappers of the modules this one builds on: the library's base adapters and
   * com.belvonor.base. Layouts and variables declared there are not in this class's tables. A new
   * list is built on every call.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    // The list capacity of 2 matches the two mappers added below.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(2);
    // A new mapper instance is created on every call. Nothing in this class caches or reuses the
    // instances.
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.belvonor.base.DataBinderMapperImpl());
    return result;
  }

  /**
   * Turns a binding variable number into its name using InnerBrLookup. SparseArray.get returns
   * null for a key that is not present. For example, 6 gives "viewModel", while 7 or any negative
   * number gives null. Variables declared in dependency modules are not in this table.
   */
  @Override
  public String convertBrIdToString(int localId) {
    return InnerBrLookup.sKeys.get(localId);
  }

  /**
   * Binds a layout whose root is a single view. layoutId is the R.layout id of the inflated
   * resource. The method returns null for layouts that are not this module's. It throws if a known
   * layout's root has no tag, or has a tag other than that layout's own.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view,
      int layoutId) {
    // A layout id missing from the table yields 0. That includes ids from dependency modules and
    // any arbitrary int.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    // Because local numbers start at 1, this test separates this module's layouts from every other
    // layout before anything reads the view.
    if(localizedLayoutId > 0) {
      // The tag is read only after the layout is known to belong here. A view from another
      // module's layout with no tag therefore gets null here instead of an exception.
      final Object tag = view.getTag();
      if(tag == null) {
        // This check runs before any group method, so those methods never see a null tag through
        // this path.
        throw new RuntimeException("view must have a tag");
      }
      // bindings are split into groups of 50 layouts
      switch((localizedLayoutId - 1) / 50) {
        // Worked example: local number 75 gives (75 - 1) / 50 = 74 / 50 = 1, so it goes to
        // bindSecondGroup. Number 50 gives 49 / 50 = 0 and goes to bindFirstGroup. Number 130
        // gives 129 / 50 = 2 and goes to bindThirdGroup.
        case 0: {
          return bindFirstGroup(bindingComponent, view, localizedLayoutId, tag);
        }
        case 1: {
          return bindSecondGroup(bindingComponent, view, localizedLayoutId, tag);
        }
        case 2: {
          return bindThirdGroup(bindingComponent, view, localizedLayoutId, tag);
        }
      }
    }
    // This is reached for unknown layout ids, and also for any local number whose group index has
    // no case in the switch above.
    return null;
  }

  /**
   * Converts a tag string such as "layout/item_sp_sort_0" to the R.layout id stored for it in
   * InnerLayoutIdLookup. It returns 0 when the tag is null or is not a key there.
   */
  @Override
  public int getLayoutId(String tag) {
    // A null tag is answered with 0 right away, without touching the map.
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    // Unboxing a null Integer would throw, so a missing key is turned into 0 first. Example:
    // "layout/item_sp_sort_0" returns R.layout.item_sp_sort, but "layout/item_sp_sort_1" returns
    // 0, because only keys ending in "_0" are stored.
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Binds a layout inflated into several root views. Only layouts that have a View[] binding
   * constructor are listed in the switch below.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views,
      int layoutId) {
    // A null or empty array returns null before views[0] is read, so neither case can cause a
    // NullPointerException or ArrayIndexOutOfBoundsException.
    if(views == null || views.length == 0) {
      return null;
    }
    // This uses the same table and the same 0 rule as the single-view overload. There is no split
    // into groups here, because only one layout is handled.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first view's tag is read and checked. The tags on the remaining views in the
      // array are not examined here.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Only view_title_bar_simple has a case. Any other layout of this module returns null
      // through this overload, even though the single-view overload binds it.
      switch(localizedLayoutId) {
        case  LAYOUT_VIEWTITLEBARSIMPLE: {
          if ("layout/view_title_bar_simple_0".equals(tag)) {
            // The whole array is passed to the constructor unchanged. The single-view overload
            // calls the same constructor with a one-element array.
            return new ViewTitleBarSimpleBindingImpl(bindingComponent, views);
          }
          throw new IllegalArgumentException("The tag for view_title_bar_simple is invalid. Received: " + tag);
        }
      }
    }
    // This is reached when the layout is not this module's, or is one of its layouts without a
    // View[] case.
    return null;
  }

  /**
   * Holds the variable-name table that convertBrIdToString reads. Being a nested class, it is
   * initialized the first time sKeys is accessed, not when the outer class loads.
   */
  private static class InnerBrLookup {
    /**
     * The capacity of 7 matches the seven puts below, which use keys 0 through 6 with no gaps.
     */
    static final SparseArray<String> sKeys = new SparseArray<String>(7);

    static {
      // Key 0 maps to "_all" and the named variables take keys 1 through 6. These numbers are the
      // ones convertBrIdToString receives.
      sKeys.put(0, "_all");
      sKeys.put(1, "suggestionModel");
      sKeys.put(2, "textStr");
      sKeys.put(3, "titleOne");
      sKeys.put(4, "titleOneColor");
      sKeys.put(5, "titleTwo");
      sKeys.put(6, "viewModel");
    }
  }

  /**
   * Holds the tag-to-resource table read by getLayoutId. It is the inverse of the tag checks in
   * the group methods: each key is a tag literal from one of those methods, and its value is that
   * layout's R.layout id. Like InnerBrLookup, it is initialized on first access.
   */
  private static class InnerLayoutIdLookup {
    /**
     * HashMap rounds a requested capacity of 130 up to 256 buckets, with a resize threshold of 192
     * at the default load factor, so the 130 entries below are added without a resize.
     */
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(130);

    static {
      // Each key is "layout/" plus the resource name plus "_0", exactly the text the group methods
      // compare against. An entry missing here makes getLayoutId return 0 for that tag, even
      // though the layout still binds through getDataBinder.
      sKeys.put("layout/activity_brand_store_category_list_0", R.layout.activity_brand_store_category_list);
      sKeys.put("layout/activity_bsc_detail_0", R.layout.activity_bsc_detail);
      sKeys.put("layout/activity_cdn_edge_server_0", R.layout.activity_cdn_edge_server);
      sKeys.put("layout/activity_edit_rule_0", R.layout.activity_edit_rule);
      sKeys.put("layout/activity_evaluation_goods_layout_0", R.layout.activity_evaluation_goods_layout);
      sKeys.put("layout/activity_evaluation_local_layout_0", R.layout.activity_evaluation_local_layout);
      sKeys.put("layout/activity_evaluation_report_layout_0", R.layout.activity_evaluation_report_layout);
      sKeys.put("layout/activity_hot_hush_set_0", R.layout.activity_hot_hush_set);
      sKeys.put("layout/activity_message_detail_list_0", R.layout.activity_message_detail_list);
      sKeys.put("layout/activity_preference_0", R.layout.activity_preference);
      sKeys.put("layout/activity_push_set_0", R.layout.activity_push_set);
      sKeys.put("layout/activity_rule_list_0", R.layout.activity_rule_list);
      sKeys.put("layout/activity_search_0", R.layout.activity_search);
      sKeys.put("layout/activity_search_common_container_layout_0", R.layout.activity_search_common_container_layout);
      sKeys.put("layout/activity_share_hot_comment_wall_0", R.layout.activity_share_hot_comment_wall);
      sKeys.put("layout/activity_sp_category_list_0", R.layout.activity_sp_category_list);
      sKeys.put("layout/activity_sp_categray_select_result_0", R.layout.activity_sp_categray_select_result);
      sKeys.put("layout/activity_sp_combine_list_0", R.layout.activity_sp_combine_list);
      sKeys.put("layout/activity_sp_content_list_0", R.layout.activity_sp_content_list);
      sKeys.put("layout/activity_sp_hot_list_0", R.layout.activity_sp_hot_list);
      sKeys.put("layout/activity_sp_select_brand_store_0", R.layout.activity_sp_select_brand_store);
      sKeys.put("layout/activity_sp_tag_0", R.layout.activity_sp_tag);
      sKeys.put("layout/activity_subject_ad_detail_0", R.layout.activity_subject_ad_detail);
      sKeys.put("layout/buy_goods_recycler_item_0", R.layout.buy_goods_recycler_item);
      sKeys.put("layout/dialog_comment_long_click_menu_layout_0", R.layout.dialog_comment_long_click_menu_layout);
      sKeys.put("layout/dialog_image_captch_for_sms_0", R.layout.dialog_image_captch_for_sms);
      sKeys.put("layout/dialog_select_category_0", R.layout.dialog_select_category);
      sKeys.put("layout/dialog_select_store_0", R.layout.dialog_select_store);
      sKeys.put("layout/dialog_subscribe_keyword_layout_0", R.layout.dialog_subscribe_keyword_layout);
      sKeys.put("layout/fragment_common_normal_list_layout_0", R.layout.fragment_common_normal_list_layout);
      sKeys.put("layout/fragment_local_home_0", R.layout.fragment_local_home);
      sKeys.put("layout/fragment_search_index_deal_layout_0", R.layout.fragment_search_index_deal_layout);
      sKeys.put("layout/fragment_search_index_deal_v2_layout_0", R.layout.fragment_search_index_deal_v2_layout);
      sKeys.put("layout/fragment_search_index_guide_layout_0", R.layout.fragment_search_index_guide_layout);
      sKeys.put("layout/fragment_search_index_sku_layout_0", R.layout.fragment_search_index_sku_layout);
      sKeys.put("layout/fragment_search_index_ugc_layout_0", R.layout.fragment_search_index_ugc_layout);
      sKeys.put("layout/fragment_search_only_user_layout_0", R.layout.fragment_search_only_user_layout);
      sKeys.put("layout/fragment_search_single_pro_0", R.layout.fragment_search_single_pro);
      sKeys.put("layout/fragment_single_product_home_0", R.layout.fragment_single_product_home);
      sKeys.put("layout/fragment_sp_category_list_0", R.layout.fragment_sp_category_list);
      sKeys.put("layout/item_brand_store_0", R.layout.item_brand_store);
      sKeys.put("layout/item_hot_brand_store_category_0", R.layout.item_hot_brand_store_category);
      sKeys.put("layout/item_local_biz_0", R.layout.item_local_biz);
      sKeys.put("layout/item_message_topic_nomal_0", R.layout.item_message_topic_nomal);
      sKeys.put("layout/item_push_message_0", R.layout.item_push_message);
      sKeys.put("layout/item_push_message_header_0", R.layout.item_push_message_header);
      sKeys.put("layout/item_push_message_sp_0", R.layout.item_push_message_sp);
      sKeys.put("layout/item_push_message_sp_subject_0", R.layout.item_push_message_sp_subject);
      sKeys.put("layout/item_quick_entrance_0", R.layout.item_quick_entrance);
      sKeys.put("layout/item_rule_category_0", R.layout.item_rule_category);
      sKeys.put("layout/item_rule_list_0", R.layout.item_rule_list);
      sKeys.put("layout/item_rule_suggest_0", R.layout.item_rule_suggest);
      sKeys.put("layout/item_search_error_correction_amazon_h_one_view_0", R.layout.item_search_error_correction_amazon_h_one_view);
      sKeys.put("layout/item_search_error_correction_amazon_h_two_view_0", R.layout.item_search_error_correction_amazon_h_two_view);
      sKeys.put("layout/item_search_error_correction_amazon_view_0", R.layout.item_search_error_correction_amazon_view);
      sKeys.put("layout/item_search_error_correction_entry_view_0", R.layout.item_search_error_correction_entry_view);
      sKeys.put("layout/item_search_error_correction_title_view_0", R.layout.item_search_error_correction_title_view);
      sKeys.put("layout/item_search_everyone_search_entry_view_0", R.layout.item_search_everyone_search_entry_view);
      sKeys.put("layout/item_search_everyone_search_layout_0", R.layout.item_search_everyone_search_layout);
      sKeys.put("layout/item_search_onekey_subscribe_layout_0", R.layout.item_search_onekey_subscribe_layout);
      sKeys.put("layout/item_search_sp_single_item_layout_0", R.layout.item_search_sp_single_item_layout);
      sKeys.put("layout/item_search_ugc_single_item_layout_0", R.layout.item_search_ugc_single_item_layout);
      sKeys.put("layout/item_search_user_v2_result_0", R.layout.item_search_user_v2_result);
      sKeys.put("layout/item_search_user_v2_talent_or_official_0", R.layout.item_search_user_v2_talent_or_official);
      sKeys.put("layout/item_single_product_recommend_subject_0", R.layout.item_single_product_recommend_subject);
      sKeys.put("layout/item_single_product_subject_new_0", R.layout.item_single_product_subject_new);
      sKeys.put("layout/item_sp_brand_store_0", R.layout.item_sp_brand_store);
      sKeys.put("layout/item_sp_category_0", R.layout.item_sp_category);
      sKeys.put("layout/item_sp_category_list_first_0", R.layout.item_sp_category_list_first);
      sKeys.put("layout/item_sp_category_list_second_0", R.layout.item_sp_category_list_second);
      sKeys.put("layout/item_sp_category_list_third_0", R.layout.item_sp_category_list_third);
      sKeys.put("layout/item_sp_detail_product_each_0", R.layout.item_sp_detail_product_each);
      sKeys.put("layout/item_sp_recycle_and_more_0", R.layout.item_sp_recycle_and_more);
      sKeys.put("layout/item_sp_sort_0", R.layout.item_sp_sort);
      // This key and its R.layout id belong to the layout whose constant is
      // LAYOUT_ITEMSUBJECTMOONSHOWSP. This map does not use the local numbers, so only the
      // resource name matters here.
      sKeys.put("layout/item_subject_pribenex_sp_0", R.layout.item_subject_pribenex_sp);
      sKeys.put("layout/item_trend_gift_0", R.layout.item_trend_gift);
      sKeys.put("layout/item_view_topic_v2_activity_layout_0", R.layout.item_view_topic_v2_activity_layout);
      sKeys.put("layout/item_view_topic_v2_hot_sp_layout_0", R.layout.item_view_topic_v2_hot_sp_layout);
      sKeys.put("layout/item_view_topic_v2_local_biz_layout_0", R.layout.item_view_topic_v2_local_biz_layout);
      sKeys.put("layout/item_view_topic_v2_post_and_guide_layout_0", R.layout.item_view_topic_v2_post_and_guide_layout);
      sKeys.put("layout/item_view_topic_v2_public_test_layout_0", R.layout.item_view_topic_v2_public_test_layout);
      sKeys.put("layout/item_view_topic_v2_reward_product_layout_0", R.layout.item_view_topic_v2_reward_product_layout);
      sKeys.put("layout/item_view_topic_v2_sp_subject_detail_layout_0", R.layout.item_view_topic_v2_sp_subject_detail_layout);
      sKeys.put("layout/layout_capture_deal_comment_0", R.layout.layout_capture_deal_comment);
      sKeys.put("layout/layout_rule_list_no_data_0", R.layout.layout_rule_list_no_data);
      sKeys.put("layout/layout_rule_pop_0", R.layout.layout_rule_pop);
      sKeys.put("layout/layout_search_filter_all_0", R.layout.layout_search_filter_all);
      sKeys.put("layout/layout_search_filter_sp_price_0", R.layout.layout_search_filter_sp_price);
      sKeys.put("layout/layout_search_title_0", R.layout.layout_search_title);
      sKeys.put("layout/layout_search_title_for_result_0", R.layout.layout_search_title_for_result);
      sKeys.put("layout/list_item_hot_comments_wall_item_layout_0", R.layout.list_item_hot_comments_wall_item_layout);
      sKeys.put("layout/local_home_title_layout_0", R.layout.local_home_title_layout);
      sKeys.put("layout/news_msg_list_layout_0", R.layout.news_msg_list_layout);
      sKeys.put("layout/news_push_msg_main_layout_0", R.layout.news_push_msg_main_layout);
      sKeys.put("layout/news_push_rule_source_layout_0", R.layout.news_push_rule_source_layout);
      sKeys.put("layout/pop_title_menu_0", R.layout.pop_title_menu);
      sKeys.put("layout/ptr_to_refresh_recycler5_0", R.layout.ptr_to_refresh_recycler5);
      sKeys.put("layout/search_deal_rank_item_0", R.layout.search_deal_rank_item);
      sKeys.put("layout/search_rank_list_more_0", R.layout.search_rank_list_more);
      sKeys.put("layout/search_sp_rank_item_0", R.layout.search_sp_rank_item);
      sKeys.put("layout/search_ugc_rank_item_0", R.layout.search_ugc_rank_item);
      sKeys.put("layout/singleproduct_recycler_item_0", R.layout.singleproduct_recycler_item);
      sKeys.put("layout/smart_refresh_layout_0", R.layout.smart_refresh_layout);
      sKeys.put("layout/tag_tag_item_0", R.layout.tag_tag_item);
      sKeys.put("layout/user_profile_header_view_0", R.layout.user_profile_header_view);
      sKeys.put("layout/view_comment_report_error_text_item_0", R.layout.view_comment_report_error_text_item);
      sKeys.put("layout/view_common_article_h_item_0", R.layout.view_common_article_h_item);
      sKeys.put("layout/view_common_article_staggered_item_0", R.layout.view_common_article_staggered_item);
      sKeys.put("layout/view_common_simple_text_item_0", R.layout.view_common_simple_text_item);
      sKeys.put("layout/view_drawable_center_text_view_layout_0", R.layout.view_drawable_center_text_view_layout);
      sKeys.put("layout/view_evaluation_category_child_item_0", R.layout.view_evaluation_category_child_item);
      sKeys.put("layout/view_evaluation_child_list_normal_item_0", R.layout.view_evaluation_child_list_normal_item);
      sKeys.put("layout/view_evaluation_child_list_radius_item_0", R.layout.view_evaluation_child_list_radius_item);
      sKeys.put("layout/view_evaluation_city_child_item_0", R.layout.view_evaluation_city_child_item);
      sKeys.put("layout/view_evaluation_local_category_filter_layout_0", R.layout.view_evaluation_local_category_filter_layout);
      sKeys.put("layout/view_evaluation_local_city_filter_layout_0", R.layout.view_evaluation_local_city_filter_layout);
      sKeys.put("layout/view_evaluation_local_filter_flex_item_0", R.layout.view_evaluation_local_filter_flex_item);
      sKeys.put("layout/view_evaluation_local_filter_item_0", R.layout.view_evaluation_local_filter_item);
      sKeys.put("layout/view_evaluation_local_store_filter_layout_0", R.layout.view_evaluation_local_store_filter_layout);
      sKeys.put("layout/view_evaluation_store_child_item_0", R.layout.view_evaluation_store_child_item);
      sKeys.put("layout/view_evaluation_title_item_0", R.layout.view_evaluation_title_item);
      sKeys.put("layout/view_layout_evaluation_filter_goods_0", R.layout.view_layout_evaluation_filter_goods);
      sKeys.put("layout/view_loading_empty_ui_0", R.layout.view_loading_empty_ui);
      sKeys.put("layout/view_loading_err_ui_0", R.layout.view_loading_err_ui);
      sKeys.put("layout/view_post_mention_deal_item_0", R.layout.view_post_mention_deal_item);
      sKeys.put("layout/view_push_excluded_category_add_item_layout_0", R.layout.view_push_excluded_category_add_item_layout);
      sKeys.put("layout/view_push_excluded_category_flex_item_layout_0", R.layout.view_push_excluded_category_flex_item_layout);
      sKeys.put("layout/view_quick_comment_text_item_0", R.layout.view_quick_comment_text_item);
      sKeys.put("layout/view_subscribe_recommend_tag_flex_item_0", R.layout.view_subscribe_recommend_tag_flex_item);
      // This is the 130th entry, which matches the number of puts in INTERNAL_LAYOUT_ID_LOOKUP. A
      // put with a key already present would replace that key's value, leaving fewer entries than
      // layouts.
      sKeys.put("layout/view_title_bar_simple_0", R.layout.view_title_bar_simple);
    }
  }
}
