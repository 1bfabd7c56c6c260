/*
 * Wraps UgcApi's article and user-generated-content endpoints in RxJava Observables for the rest
 * of the app. Most methods forward their arguments unchanged, and the rest build a request body or
 * query first. The four article list methods all go through buildQueryJson, which always writes
 * page and size and adds each optional filter only when it is non-empty. buildCategoryArray turns
 * category lists into JSON objects, and toSingleList wraps one source id. The channel selection
 * and ordering calls wrap their id lists in a categoryIds object, and the batch article lookup
 * joins its ids with commas.
 */
package com.draleren.expressnews.dataengine.ugc;

import io.reactivex.rxjava3.core.Observable;
import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.CalleTo.CalleTo.ProtocalProcess.Api.ApiResponse;
import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.VoteInfo;
import com.CalleTo.CalleTo.ProtocalProcess.Model.shoppingguide.ArticleDraft;
import com.CalleTo.CalleTo.ProtocalProcess.Model.shoppingguide.RequestCategory;
import com.CalleTo.CalleTo.ProtocalProcess.Model.shoppingguide.ShoppingGuideGroup;
import com.CalleTo.CalleTo.ProtocalProcess.Model.shoppingguide.ShoppingGuideItem;
import com.draleren.expressnews.dataengine.ugc.model.DynamicInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.net.model.ShoppingGuideListResponse;
import app.net.BaseApiClient;

import okhttp3.RequestBody;


import com.CalleTo.CalleTo.ProtocalProcess.Model.shoppingguide.ChannelCategory;
import category.DestinationAggregation;
import category.DestinationIndex;
import category.HotDestinations;
import response.ChannelListResponse;
import response.ListResponse;

import corona.CoronaVirusInfoResponse;

public class UgcEngine extends BaseApiClient {

    /**
     * Set once in the constructor from the inherited Retrofit instance and used by every request
     * method; the engine holds no other state, so its methods can be called in any order.
     */
    private UgcApi api;

    public UgcEngine(Context context) {
        api = getRetrofit()
                .create(UgcApi.class);
    }

    /**
     * 获取精选内容列表
     * @param page 页码
     * @param size 每页数量
     * @param sort 排序方式
     * @param collectionType 集合类型
     * @param channelCategoryList 频道分类列表
     * @param destinationCategoryList 目的地分类列表
     * @param articleSourceIdList 文章来源ID列表
     * @return 精选内容列表响应
     */
    public Observable<ShoppingGuideListResponse> getArticleList(int page,
                                                         int size,
                                                         String sort,
                                                         String collectionType,
                                                         List<RequestCategory> channelCategoryList,
                                                         List<RequestCategory> destinationCategoryList,
                                                         List<String> articleSourceIdList) {

        // Only page and size are required. Null or empty sort, collectionType and lists are left
        // out of the JSON rather than sent as null, so the server receives only the filters that
        // were given.
        String jsonString = buildQueryJson(page, size, sort, collectionType, channelCategoryList, destinationCategoryList, articleSourceIdList);
        // The finished string becomes the POST body through BaseApiClient's helper.
        RequestBody bodyJson = BaseApiClient.buildJsonRequestBody(jsonString);
        return api.fetchContentList(bodyJson);
    }

    /**
     * 获取热门推荐文章
     * @param page 页码
     * @param size 每页数量
     * @param channelCategoryList 频道分类列表
     * @param destinationCategoryList 目的地分类列表
     * @param articleSourceId 文章来源ID
     * @return 热门推荐文章列表响应
     */
    public Observable<ShoppingGuideListResponse> getRecommendArticles(int page, int size, List<RequestCategory> channelCategoryList, List<RequestCategory> destinationCategoryList, String articleSourceId) {
        // sort and collectionType are passed as null, so the hot-recommendation body never carries
        // them. A null or empty articleSourceId becomes a null list, and the sourceIds key is
        // dropped.
        String jsonString = buildQueryJson(page, size, null, null, channelCategoryList, destinationCategoryList, toSingleList(articleSourceId));
        RequestBody bodyJson = BaseApiClient.buildJsonRequestBody(jsonString);
        return api.fetchHotRecommend(bodyJson);
    }

    /**
     * 获取筛选后的文章列表
     * @param page 页码
     * @param size 每页数量
     * @param sort 排序方式
     * @param channelCategoryList 频道分类列表
     * @param articleSourceId 文章来源ID
     * @return 筛选后的文章列表响应
     */
    public Observable<ShoppingGuideListResponse> getFilteredArticleList(int page, int size, String sort, List<RequestCategory> channelCategoryList, String articleSourceId) {
        // No destination categories and no collectionType are sent, so only the channel filters,
        // sort and the optional source id narrow the list.
        return getArticleList(page, size, sort, null, channelCategoryList, null, toSingleList(articleSourceId));
    }

    /**
     * 按频道和目的地分类获取文章列表，集合类型为 "and"
     * @param page 页码
     * @param size 每页数量
     * @param sort 排序方式
     * @param channelCategoryList 频道分类列表
     * @param destinationCategoryList 目的地分类列表
     * @param articleSourceId 文章来源ID
     * @return 文章列表响应
     */
    public Observable<ShoppingGuideListResponse> searchArticles(int page, int size, String sort, List<RequestCategory> channelCategoryList, List<RequestCategory> destinationCategoryList, String articleSourceId) {
        // Builds the same body as getArticleList with collectionType fixed to and. For example,
        // page 1, size 20, sort hot, one channel category with only firstId 3, no destinations and
        // an empty source id produce
        // {"page":1,"size":20,"sort":"hot","collectionType":"and","channelCategories":[{"firstId":3}]}.
        return getArticleList(page, size, sort, "and", channelCategoryList, destinationCategoryList, toSingleList(articleSourceId));
    }

    /**
     * 获取文章信息
     * @param articleId 文章ID
     * @return 文章详细信息响应
     */
    public Observable<ApiResponse<ShoppingGuideItem>> getArticleInfo(String articleId) {
        return api.fetchArticleInfo(articleId);
    }

    /**
     * 批量获取文章信息
     * @param idArray 文章ID数组
     * @return 批量文章信息响应
     */
    public Observable<ApiResponse<Map<String, ShoppingGuideItem>>> getArticleInfoMaps(String[] idArray) {

        // A null array is treated as empty so that TextUtils.join never receives null; the request
        // is still sent, just with no ids in it.
        if (idArray == null) {
            idArray = new String[0];
        }

        // Joins the ids with commas and no spaces, so {"12","34"} becomes 12,34 for the ids query
        // parameter.
        String ids = TextUtils.join(",", idArray);
        return api.fetchArticleInfoMaps(ids);
    }

    /**
     * 删除文章
     * @param articleId 文章ID
     * @return 删除操作响应
     */
    public Observable<ApiResponse> deleteArticle(@NonNull String articleId) {
        return api.deleteArticle(articleId);
    }

    /**
     * 获取文章投票信息
     * @param articleId 文章ID
     * @param voteId 投票ID
     * @return 投票信息响应
     */
    public Observable<ApiResponse<VoteInfo>> getVoteInfo(@NonNull String articleId, int voteId) {
        return api.fetchVoteInfo(articleId, voteId);
    }

    /**
     * 保存文章草稿
     * @param articleDraft 文章草稿内容
     * @return 草稿保存响应
     */
    public Observable<ApiResponse<ShoppingGuideItem>> saveDraftArticle(ArticleDraft articleDraft){
        return api.saveDraftArticle(articleDraft);
    }

    /**
     * 提交文章
     * @param articleDraft 要提交的文章草稿
     * @return 文章提交响应
     */
    public Observable<ApiResponse<ShoppingGuideItem>> submitArticle(ArticleDraft articleDraft){
        return api.submitArticle(articleDraft);
    }

    /**
     * 获取草稿列表
     * @param size 每页数量
     * @param page 页码
     * @return 草稿列表响应
     */
    public Observable<ShoppingGuideListResponse> getDraftList(int size, int page){
        return api.fetchDraftList(size, page);
    }

    /**
     * 获取编辑器文章内容
     * @param articleId 文章ID
     * @return 编辑器文章响应
     */
    public Observable<ApiResponse<ArticleDraft>> getEditorArticle(String articleId){
        return api.fetchEditorArticle(articleId);
    }

    /**
     * 获取热门目的地信息
     * @param size 热门目的地数量
     * @return 热门目的地响应
     */
    public Observable<HotDestinations> getHotDestinations(int size) {
        return api.fetchHotDestinations(size);
    }

    /**
     * 获取目的地分类索引
     * @param categoryId 分类ID
     * @param size 每页数量
     * @param page 页码
     * @param articleSize 文章数量
     * @return 目的地索引响应
     */
    public Observable<DestinationIndex> getDestinationIndex(long categoryId, int size, int page, int articleSize) {
        return api.fetchDestinationIndex(categoryId, size, page, articleSize);
    }

    /**
     * 获取目的地聚合信息
     * @param tagId 标签ID
     * @return 目的地聚合响应
     */
    public Observable<DestinationAggregation> getDestinationAggregation(long tagId) {
        return api.fetchDestinationAggregation(tagId);
    }

    /**
     * 获取动态数据
     * @param id 动态数据ID
     * @return 动态数据响应
     */
    public Observable<ApiResponse<DynamicInfo>> getDynamicData(String id) {
        return api.fetchDynamicData(id);
    }

    /**
     * 获取用户已选频道列表
     * @return 已选频道列表响应
     */
    public Observable<ChannelListResponse> getSelectedChannels() {
        return api.fetchSelectedChannels();
    }

    /**
     * 获取用户排序后的频道列表
     * @return 排序后频道列表响应
     */
    public Observable<ChannelListResponse> getSortedChannels() {
        return api.fetchSortedChannels();
    }

    /**
     * 保存用户已选频道列表
     * @param idArray 频道ID数组
     * @return 保存操作响应
     */
    public Observable<ApiResponse> addSelectedChannels(@NonNull List<Long> idArray) {

        JSONObject bodyJsonObject = new JSONObject();
        // JSONArray wraps each Long in list order, so for ids 5 and 9 the body is
        // {"categoryIds":[5,9]}.
        JSONArray array = new JSONArray(idArray);
        try {
            // Any JSONException is ignored, and the body is sent as it stands.
            bodyJsonObject.put("categoryIds", array);
        }
        catch (JSONException e) {}
        String bodyJsonStr = bodyJsonObject.toString();

        RequestBody bodyJson = BaseApiClient.buildJsonRequestBody(bodyJsonStr);
        // Posts to the selected-channels endpoint; updateSortedChannels builds the same body but
        // sends it with PUT to the sorted-channels endpoint.
        return api.saveSelectedChannels(bodyJson);
    }

    /**
     * 更新用户排序后的频道列表
     * @param idArray 频道ID数组
     * @return 更新操作响应
     */
    public Observable<ApiResponse> updateSortedChannels(@NonNull List<Long> idArray) {

        JSONObject bodyJsonObject = new JSONObject();
        // The JSON array keeps the list order, so the ids reach the sorted-channels endpoint in
        // exactly the order the caller gives.
        JSONArray array = new JSONArray(idArray);
        try {
            bodyJsonObject.put("categoryIds", array);
        }
        catch (JSONException e) {}
        String bodyJsonStr = bodyJsonObject.toString();

        RequestBody bodyJson = BaseApiClient.buildJsonRequestBody(bodyJsonStr);
        return api.saveSortedChannels(bodyJson);
    }

    /**
     * 获取目的地树形结构
     * @return 目的地树形结构响应
     */
    public Observable<ListResponse<ShoppingGuideGroup>> getDestinationTree() {
        return api.fetchDestinationTree();
    }

    /**
     * 获取频道分类信息
     * @param channelId 频道ID
     * @return 频道分类信息响应
     */
    public Observable<channel.CategoryResponse> getChannelCategory(long channelId) {
        return api.fetchChannelCategory(channelId);
    }

    /**
     * 获取相关文章列表
     * @param articleId 文章ID
     * @return 相关文章列表响应
     */
    public Observable<ApiResponse<java.util.List<com.CalleTo.CalleTo.ProtocalProcess.Model.shoppingguide.ShoppingGuideItem>>> getRelatedArticles(@NonNull String articleId) {
        return api.fetchRelatedArticles(articleId);
    }

    /**
     * 获取新冠疫情分享信息
     * @param articleId 文章ID
     * @param shortCode 州名缩写
     * @return 新冠疫情分享响应
     */
    public Observable<CoronaVirusInfoResponse> getCoronavirusShare(String articleId, String shortCode) {
        return api.fetchCoronavirusShare(articleId, shortCode);
    }

    /**
     * 获取新冠疫情地区信息
     * @param shortCode 州名缩写
     * @return 新冠疫情地区响应
     */
    public Observable<CoronaVirusInfoResponse> getCoronavirusRegion(String shortCode) {
        return api.fetchCoronavirusRegion(shortCode);
    }

    /**
     * 获取海外购物文章列表
     * @param source 来源ID
     * @param categoryId 分类ID
     * @param page 页码
     * @param size 每页数量
     * @return 海外购物文章列表响应
     */
    public Observable<ApiResponse<java.util.List<com.CalleTo.CalleTo.ProtocalProcess.Model.shoppingguide.ShoppingGuideItem>>> getOverseaShoppingArticles(Integer source, Integer categoryId, int page, int size) {
        // The boxed source and categoryId are forwarded as they are, so null values leave those
        // filters out of the query.
        return api.fetchOverseaShoppingArticles(source, categoryId, page, size);
    }

    /**
     * Converts each RequestCategory into an object that holds only its ids above zero; for
     * example, firstId 3, secondId 0 and thirdId 7 give {"firstId":3,"thirdId":7}. A category with
     * no positive id still adds an empty object, so the result has one entry per input element. If
     * an exception stops the loop, the entries built so far are returned.
     */
    private JSONArray buildCategoryArray(List<RequestCategory> list) {
        JSONArray array = new JSONArray();
        try {
            for (RequestCategory categoryModel : list) {

                JSONObject jsonObject = new JSONObject();
                if (categoryModel.getFirstId() > 0) {
                    jsonObject.put("firstId", categoryModel.getFirstId());
                }

                if (categoryModel.getSecondId() > 0) {
                    jsonObject.put("secondId", categoryModel.getSecondId());
                }

                if (categoryModel.getThirdId() > 0) {
                    jsonObject.put("thirdId", categoryModel.getThirdId());
                }

                array.put(jsonObject);
            }
        }
        catch (Exception e) {}
        return array;
    }

    /**
     * Turns one source id into a one-element list, or returns null for a null or empty string so
     * that buildQueryJson omits sourceIds.
     */
    private List<String> toSingleList(String value) {
        if (TextUtils.isEmpty(value)) {
            return null;
        }
        List<String> list = new ArrayList<>();
        list.add(value);
        return list;
    }

    /**
     * Produces the JSON text shared by the content-list and hot-recommend bodies. page and size
     * are written unconditionally, even when zero or negative. sort and collectionType are written
     * only when non-empty. sourceIds, channelCategories and destinationCategories are written only
     * when their list is non-null and non-empty.
     */
    private String buildQueryJson(int page,
                                  int size,
                                  String sort,
                                  String collectionType,
                                  List<RequestCategory> channelCategoryList,
                                  List<RequestCategory> destinationCategoryList,
                                  List<String> articleSourceIdList) {
        JSONObject bodyJson = new JSONObject();
        try {
            bodyJson.put("page", page);
            bodyJson.put("size", size);

            if (!TextUtils.isEmpty(sort)) {
                bodyJson.put("sort", sort);
            }

            if (!TextUtils.isEmpty(collectionType)) {
                bodyJson.put("collectionType", collectionType);
            }

            if (articleSourceIdList != null && !articleSourceIdList.isEmpty()) {
                bodyJson.put("sourceIds", new JSONArray(articleSourceIdList));
            }

            if (channelCategoryList != null && !channelCategoryList.isEmpty()) {
                bodyJson.put("channelCategories", buildCategoryArray(channelCategoryList));
            }

            if (destinationCategoryList != null && !destinationCategoryList.isEmpty()) {
                bodyJson.put("destinationCategories", buildCategoryArray(destinationCategoryList));
            }
        }
        catch (JSONException e) {}
        // If a put throws, the keys written before the failure are still returned, because the
        // exception is caught and ignored.
        return bodyJson.toString();
    }
}
