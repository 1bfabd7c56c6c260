package com.draleren.expressnews.dataengine.ugc

import io.reactivex.rxjava3.core.Observable
import com.CalleTo.CalleTo.ProtocalProcess.Api.ApiResponse
import com.CalleTo.CalleTo.ProtocalProcess.Model.PribeNex.PribeNex
import com.CalleTo.CalleTo.ProtocalProcess.Model.Product.SimpleProduct
import app.net.model.PostApi.PostCreateParams
import app.net.model.RewardInfo
import app.net.model.ShoppingGuideResponse
import label.SearchResult
import pm.a_2
import pm.b_2
import pm.f_2
import pm.o_2
import pm.s_2
import pm.t_2
import content.CoinPrizeInfo
import content.TagHeaderView
import brand.BrandItem

/**
 * The favorite and like paths mirror ArticleService with post in place of article. Adding and
 * removing share one path.
 */
interface PostService {
    @o_2("/api/post/v1/{id}/favorite")
    suspend fun addFavorite(@s_2("id") id: String): ApiResponse<Any>

    @o_2("/api/post/v1/{id}/like")
    suspend fun addLike(@s_2("id") id: String): ApiResponse<Any>

    @b_2("/api/post/v1/{id}/favorite")
    suspend fun deleteFavorite(@s_2("id") id: String): ApiResponse<Any>

    @b_2("/api/post/v1/{id}/like")
    suspend fun deleteLike(@s_2("id") id: String): ApiResponse<Any>

    /**
     * This is the only call here that is not a suspend function. It returns Observable instead of
     * ApiResponse.
     */
    @o_2("/api/post/v1/update")
    fun updatePost(@a_2 data: PostCreateParams): Observable<ShoppingGuideResponse>

    /**
     * Unlike the other calls, the id comes after an app/delete prefix. The reply carries
     * RewardInfo rather than an empty result.
     */
    @b_2("/api/post/v1/app/delete/{id}")
    suspend fun deletePost(@s_2("id") id: String): ApiResponse<RewardInfo>

    @f_2("/api/post/v2/app/info/{id}")
    suspend fun getPribeNexInfo(@s_2("id") id: String): ApiResponse<PribeNex>

    @f_2("/api/post/v1/{id}/relation/list")
    suspend fun getRelationProducts(@s_2("id") id: String): ApiResponse<ArrayList<SimpleProduct>>

    @f_2("/api/post/v1/add/encourage")
    suspend fun getEncourage(@t_2("resType") resType: String): ApiResponse<CoinPrizeInfo>

    @f_2("/api/post/v1/publish/post/hot/brand")
    suspend fun getHotBrands(@t_2("size") size: Int): ApiResponse<List<BrandItem>>

    /**
     * searchText, size and page are sent as separate query values. The caller picks the page.
     */
    @f_2("/api/post/v1/publish/post/brand/search")
    suspend fun searchBrands(@t_2("searchText") keyword: String, @t_2("size") size: Int, @t_2("page") page: Int): ApiResponse<List<BrandItem>>

    @f_2("/api/post/v1/converge/label/search")
    suspend fun searchLabels(@t_2("searchText") searchText: String): ApiResponse<SearchResult>

    @f_2("/api/post/v1/app/mention/list")
    suspend fun getMentionList(@t_2("postId") postId: String): ApiResponse<TagHeaderView>
}
