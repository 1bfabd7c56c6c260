package com.draleren.expressnews.dataengine.ugc;

import androidx.annotation.Nullable;

import com.CalleTo.CalleTo.ProtocalProcess.Api.ApiResponse;
import com.CalleTo.CalleTo.ProtocalProcess.Api.DisclosureCheckResult;
import com.CalleTo.CalleTo.ProtocalProcess.Model.PribeNex.GeoAddressInfo;
import com.CalleTo.CalleTo.ProtocalProcess.Model.PribeNex.PribeNex;
import com.CalleTo.CalleTo.ProtocalProcess.Model.Product.SimpleProduct;
import com.CalleTo.CalleTo.ProtocalProcess.Model.shoppingguide.ArticleInfo;
import com.CalleTo.CalleTo.ProtocalProcess.Model.shoppingguide.ShoppingGuideItem;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import adconfig.GoogleAdData;
import app.discover.SpItem;
import app.net.BaseApiClient;
import app.net.model.PribeNexListResponse;
import app.net.model.ShoppingGuideListResponse;
import banner.AdBanner;
import entrance.ExploreEntry;
import io.reactivex.rxjava3.core.Observable;
import response.ListResponse;
import searchfilter.FilterResultData;
import ugc.AdsResponse;
import ugc.CityResponse;
import ugcresponse.CategoryListResponse;

/**
 * The UGC feeds, geo, ad and search calls of the post (PribeNex) and guide screens, over the
 * Retrofit interface {@link UgcApi2}. One instance per process; every method returns the cold
 * Observable of the call, so nothing goes out until the caller subscribes.
 */
public class UgcDataEngine extends BaseApiClient {

    /** Page area of the Google native ad list; the sub area comes from the screen. */
    private static final String AD_PAGE_AREA = "pribenex";

    private static volatile UgcDataEngine instance;

    private final UgcApi2 api;

    private UgcDataEngine() {
        api = getRetrofit().create(UgcApi2.class);
    }

    public static UgcDataEngine getInstance() {
        if (instance == null) {
            synchronized (UgcDataEngine.class) {
                if (instance == null) {
                    instance = new UgcDataEngine();
                }
            }
        }
        return instance;
    }

    /** Same instance as {@link #getInstance()}, under the name the Kotlin screens use. */
    public static UgcDataEngine instance() {
        return getInstance();
    }

    /* ---------- feeds ---------- */

    /** Posts of the users the signed-in user follows. */
    public Observable<PribeNexListResponse> getFollowList(int page, int size) {
        return api.listFollowedContent(page, size);
    }

    /** The "find" feed of the explore tab, for the A/B scene the screen names. */
    public Observable<PribeNexListResponse> getFindFeed(String abScene, int page, int size) {
        return api.listFindContent(abScene, null, false, page, size);
    }

    /** Posts of one UGC category. */
    public Observable<PribeNexListResponse> getCategoryPostList(int categoryId, int page, int size) {
        return api.listFindContent(null, categoryId, false, page, size);
    }

    /** Hot recommendations over all categories (categoryId null) or of one level-1 category. */
    public Observable<PribeNexListResponse> getHotRecommendList(@Nullable Integer categoryId, int page, int size) {
        return api.listHotRecommendations(categoryId, page, size, null);
    }

    public Observable<PribeNexListResponse> getHotRecommendListByCategory(int categoryId, int page, int size, String sort) {
        return api.listHotRecommendations(categoryId, page, size, sort);
    }

    /** Recommended posts of the channel feed; a categoryId of 0 or less means all categories. */
    public Observable<ApiResponse<List<ArticleInfo>>> getRecommendList(int categoryId, int page, int size) {
        String categoryIds = categoryId > 0 ? String.valueOf(categoryId) : null;
        return api.listChannelRecommendContent(String.valueOf(page), String.valueOf(size), null, categoryIds,
                true, null, null);
    }

    /** Guides or posts (contentType) of the given UGC categories, in the channel's own order. */
    public Observable<ApiResponse<List<ArticleInfo>>> getGuidePostList(String page, String size, String contentType,
                                                                      String ugcCategoryIds) {
        return api.listChannelRecommendContent(page, size, contentType,
                ugcCategoryIds == null || ugcCategoryIds.isEmpty() ? null : ugcCategoryIds, false, null, null);
    }

    /** 24-hour hot list; a null contentType means every type. */
    public Observable<ApiResponse<List<ShoppingGuideItem>>> getHotList(@Nullable String contentType, int page, int size) {
        return api.listHot24HoursContent(contentType, page, size);
    }

    /** Newest original content; a null contentType means every type. */
    public Observable<ApiResponse<List<ShoppingGuideItem>>> getNewList(@Nullable String contentType, int page, int size) {
        return api.listNewestOriginalContent(contentType, page, size);
    }

    /** Newest content of cooperating businesses, paged after the publish time of the last item shown. */
    public Observable<ApiResponse<List<ShoppingGuideItem>>> getLocalList(int page, int size, @Nullable Long publishedTime,
                                                                        @Nullable String resourceType) {
        return api.listCooperativeNewestContent(page, size, publishedTime, resourceType);
    }

    /** Ranking chart of posts or guides (type "post" / "guide"). */
    public Observable<ApiResponse<List<ShoppingGuideItem>>> getRankList(String type, int page, int size) {
        return api.listRankFeed(type, page, size);
    }

    /** "Guess you like" content related to a resource (a post, a deal …) of the given type. */
    public Observable<ApiResponse<List<ShoppingGuideItem>>> getRelatedPosts(String id, String type, int page, int size) {
        return api.listGuessLikeRecommendations(id, type, page, size);
    }

    /** The UGC shown under a deal or other resource: the same related list as {@link #getRelatedPosts}. */
    public Observable<ApiResponse<List<ShoppingGuideItem>>> loadPosts(String id, String type, int page, int size) {
        return getRelatedPosts(id, type, page, size);
    }

    /** Products related to a post; a null type means every product type. */
    public Observable<ApiResponse<ArrayList<SimpleProduct>>> getRelatedProducts(int id, String resourceType,
                                                                               @Nullable String type, int page) {
        return api.listRelatedProducts(id, resourceType, type, page, 20, null);
    }

    /** Products the user (null: the signed-in user) mentioned lately. */
    public Observable<ListResponse<SpItem>> getSpList(@Nullable String userId, int page, int size) {
        return api.listRecentProducts(userId, page, size);
    }

    /** The user's own posts and guides matching a keyword. */
    public Observable<ApiResponse<List<ShoppingGuideItem>>> searchPosts(String keyword, int page, int size) {
        return api.searchOwnContent(keyword, page, size);
    }

    /* ---------- discover ---------- */

    /** The UGC categories of the category screen. */
    public Observable<CategoryListResponse> fetchCategories() {
        return api.listDiscoverCategories();
    }

    /** The UGC category chips of the explore tab. */
    public Observable<CategoryListResponse> categoryList() {
        return api.listDiscoverUgcCategories();
    }

    /** Hot activities of the explore entrance strip. */
    public Observable<ApiResponse<List<ExploreEntry>>> activityList() {
        return api.listHotActivities();
    }

    /** Banners of the content channel. */
    public Observable<ListResponse<AdBanner>> getBannerList() {
        return api.listContentBanners();
    }

    /* ---------- ads ---------- */

    /** Google native ads of one sub page ("feed", "find" …) of the post area. */
    public Observable<ApiResponse<GoogleAdData>> getGoogleAds(String subPageArea) {
        return api.listGoogleAds(AD_PAGE_AREA, subPageArea);
    }

    /** The ads of the explore "find" feed: the Google ad list of that sub page. */
    public Observable<ApiResponse<GoogleAdData>> getFindAds(String subPageArea) {
        return getGoogleAds(subPageArea);
    }

    /** Google and local ads around a place (no place: no coordinates sent). */
    public Observable<ApiResponse<AdsResponse>> getNearbyAds(@Nullable GeoAddressInfo geoAddress, String from) {
        Double lat = geoAddress == null ? null : geoAddress.getLat();
        Double lon = geoAddress == null ? null : geoAddress.getLon();
        return api.listPribeNexAds(lat, lon, from);
    }

    /* ---------- geo ---------- */

    /** A place by its relation id and type, names in the given language (null: the server's default). */
    public Observable<ApiResponse<GeoAddressInfo>> getGeoAddress(String id, int type, @Nullable String language) {
        return api.getGeoInfo(id, type, language);
    }

    /** The detail of a place shown on the nearby screen: the same lookup as {@link #getGeoAddress}. */
    public Observable<ApiResponse<GeoAddressInfo>> getGeoAddressDetail(String id, int type, @Nullable String language) {
        return getGeoAddress(id, type, language);
    }

    /** The place a user set (null: the signed-in user). */
    public Observable<ApiResponse<GeoAddressInfo>> getUserGeoAddress(@Nullable String userId) {
        return api.getGeoInfoByUser(userId);
    }

    /** Content gathered at one place. */
    public Observable<ApiResponse<List<ShoppingGuideItem>>> getGeoConvergeList(String contentType, boolean recommend,
                                                                              double lat, double lon, int relationType,
                                                                              String relationId, int page, int size) {
        return api.listConvergeContents(contentType, recommend, lat, lon, relationType, relationId, page, size);
    }

    /** Content near a point or place; null arguments are left out of the request. */
    public Observable<ShoppingGuideListResponse> getNearbyList(String contentType, @Nullable Double lat, @Nullable Double lon,
                                                               @Nullable Integer relationType, @Nullable String relationId,
                                                               @Nullable Integer geoCategoryId, @Nullable String sort,
                                                               int page, int size) {
        return api.listNearbyContents(contentType, lat, lon, relationType, relationId, geoCategoryId, sort, page, size);
    }

    /** Content of every type near a place, of one place category (null or below 1: all). */
    public Observable<ShoppingGuideListResponse> getNearbyContents(@Nullable GeoAddressInfo geoAddress,
                                                                   @Nullable Integer categoryId, @Nullable String sort,
                                                                   int page, int size) {
        Double lat = null;
        Double lon = null;
        Integer relationType = null;
        String relationId = null;
        if (geoAddress != null) {
            lat = geoAddress.getLat();
            lon = geoAddress.getLon();
            relationId = geoAddress.getRelationId();
            if (relationId != null && !relationId.isEmpty()) {
                relationType = geoAddress.getRelationType();
            }
        }
        Integer geoCategoryId = categoryId == null || categoryId < 1 ? null : categoryId;
        return api.listNearbyContents(null, lat, lon, relationType, relationId, geoCategoryId, sort, page, size);
    }

    /** The place categories of the nearby screen. */
    public Observable<ugc.CategoryListResponse> getNearbyCategories() {
        return api.listGeoCategories();
    }

    /** The city of an IP address (null: the caller's own address). */
    public Observable<CityResponse> getCityByIp(@Nullable String ip) {
        return api.getCityByIp(ip);
    }

    /* ---------- compose ---------- */

    /** A post as its editor loads it. */
    public Observable<ApiResponse<PribeNex>> getPost(String id) {
        return api.getEditorPost(id);
    }

    /** Whether a link may be attached as a disclosure. */
    public Observable<ApiResponse<DisclosureCheckResult>> checkDisclosureLink(String url) {
        return api.checkDisclosure(url);
    }

    /** Submits again the result of a locally saved post, by its uuid; data is the new state. */
    public Observable<ApiResponse<Integer>> publishLocalDraft(String uuid) {
        return api.resubmitResult(uuid);
    }

    /* ---------- search ---------- */

    /**
     * Searches UGC of one content type ("" or null: all) by keyword, sorted by sort ("" or null:
     * the general order), narrowed to the given category/keyword ids.
     */
    public Observable<ShoppingGuideListResponse> searchUgc(@Nullable String contentType, String keyword,
                                                           @Nullable String sort, @Nullable List<String> ids,
                                                           int page, int size) {
        JSONObject body = new JSONObject();
        try {
            putIfPresent(body, "contentType", contentType);
            body.put("keyword", keyword == null ? "" : keyword);
            putIfPresent(body, "sort", sort);
            if (ids != null && !ids.isEmpty()) {
                body.put("ugcCategoryIds", new JSONArray(ids));
            }
            body.put("page", page);
            body.put("size", size);
        } catch (JSONException e) {
            return Observable.error(e);
        }
        return api.searchOc(buildJsonRequestBody(body.toString()));
    }

    /** The search of the UGC picker: the same search as {@link #searchUgc}. */
    public Observable<ShoppingGuideListResponse> searchUgcList(@Nullable String contentType, String keyword,
                                                               @Nullable String sort, @Nullable List<String> ids,
                                                               int page, int size) {
        return searchUgc(contentType, keyword, sort, ids, page, size);
    }

    /** The filter choices (categories, sellers) for a keyword within one category ("": all). */
    public Observable<ApiResponse<FilterResultData>> requestSearchFilter(@Nullable String typeId, String keyword,
                                                                         @Nullable List<String> sellerIds) {
        JSONObject body = new JSONObject();
        try {
            if (typeId != null && !typeId.isEmpty()) {
                body.put("ugcCategoryIds", new JSONArray().put(typeId));
            }
            body.put("keyword", keyword == null ? "" : keyword);
            if (sellerIds != null && !sellerIds.isEmpty()) {
                body.put("sellerIds", new JSONArray(sellerIds));
            }
        } catch (JSONException e) {
            return Observable.error(e);
        }
        return api.searchOcFilter(buildJsonRequestBody(body.toString()));
    }

    private static void putIfPresent(JSONObject body, String key, @Nullable String value) throws JSONException {
        if (value != null && !value.isEmpty()) {
            body.put(key, value);
        }
    }
}
