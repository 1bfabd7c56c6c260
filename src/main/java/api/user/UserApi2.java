/*
 * Declares the HTTP endpoints for user profiles, follows, blocks, privacy switches, albums,
 * collections, personal-page feeds, invitations and rewards as a Retrofit service. Retrofit builds
 * the implementation. Each annotation gives the verb and path, @Path values fill the braces,
 * @Query values become URL parameters and @Body values become the request body. Every method
 * returns an RxJava Observable that sends its request only when subscribed and emits the parsed
 * response. The paths fall under two roots, /api/ and /dmsdk/api/.
 */
package api.user;

import okhttp3.RequestBody;
import io.reactivex.rxjava3.core.Observable;
import androidx.annotation.NonNull;

import com.CalleTo.CalleTo.ProtocalProcess.Api.ApiResponse;
import com.CalleTo.CalleTo.ProtocalProcess.Api.ObjectApi;
import com.CalleTo.CalleTo.ProtocalProcess.Api.User.UserPageResult;
import com.CalleTo.CalleTo.ProtocalProcess.Api.User.UserProfileResult;
import com.CalleTo.CalleTo.ProtocalProcess.Model.shoppingguide.ShoppingGuideItem;
import com.draleren.expressnews.dataengine.user.model.AlbumContentAdd;
import com.draleren.expressnews.dataengine.user.model.AlbumManageList;
import com.draleren.expressnews.dataengine.user.model.Album2;
import com.draleren.expressnews.dataengine.user.model.AvatarPendant;
import com.draleren.expressnews.dataengine.user.model.BackgroundImageList;
import com.draleren.expressnews.dataengine.user.model.BlackUserPage;
import com.draleren.expressnews.dataengine.user.model.ClickRank;
import com.draleren.expressnews.dataengine.user.model.CollectionCancelRequest;
import com.draleren.expressnews.dataengine.user.model.CollectionCancelResult;
import com.draleren.expressnews.dataengine.user.model.ContentMoveRequest;
import com.draleren.expressnews.dataengine.user.model.ContentPage;
import com.draleren.expressnews.dataengine.user.model.CreateAlbumRequest;
import com.draleren.expressnews.dataengine.user.model.InvitedInfo;
import com.draleren.expressnews.dataengine.user.model.InvitedReward;
import com.draleren.expressnews.dataengine.user.model.InvitedUsers;
import com.draleren.expressnews.dataengine.user.model.InviteInfo;
import com.draleren.expressnews.dataengine.user.model.InviteLink;
import com.draleren.expressnews.dataengine.user.model.PersonalFeed;
import com.draleren.expressnews.dataengine.user.model.PublishFeed;
import com.draleren.expressnews.dataengine.user.model.TagFavoriteList;
import com.draleren.expressnews.dataengine.user.model.UserPrivacyAllStatus;

import app.net.model.AtUsersResponse;

import reward.RewardStatistics;
import reward.RewardSubmitResult;

import java.util.List;


import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;


/**
 * Each path starts with "/", so Retrofit resolves it against the host of the base URL and drops
 * any path segment the base URL carries.
 */
public interface UserApi2 {
    /**
     * Although the verb is POST, the pendant id travels in the query string, not a body.
     */
    @POST("/api/ucenter/v3/avatar-pendant/ware")
    Observable<ApiResponse> wearAvatarPendant(@Query("avatarPendantId") String pendantId);

    @GET("/api/ucenter/v3/avatar-pendant/info")
    Observable<ApiResponse<AvatarPendant>> getAvatarPendantInfo();


    /**
     * The album id replaces {id} in the path, and no body is sent.
     */
    @PUT("/dmsdk/api/album/v1/{id}/follow")
    Observable<ApiResponse> followAlbum(@Path("id") String id);


    /**
     * A prebuilt RequestBody is sent unchanged, so the caller sets its media type and fields.
     */
    @POST("/dmsdk/api/album/v1/remove/follow")
    Observable<ApiResponse> removeFollowAlbum(@Body RequestBody params);

    @POST("/api/ucenter/v3/user/invited")
    Observable<ApiResponse<InvitedUsers>> getInvitedUsers(@Body RequestBody params);

    /**
     * Looks up by id in the path, while getUserProfileByName sends the name in a body; both parse
     * into UserProfileResult.
     */
    @GET("/api/ucenter/v3/user/profile/id/{id}")
    Observable<UserProfileResult> getUserProfileById(@Path("id") String id);

    @POST("/api/ucenter/v3/user/profile/userName")
    Observable<UserProfileResult> getUserProfileByName(@Body RequestBody params);

    /**
     * page and size go in the query string. userId is an int here but a String in
     * getBlackUserPage.
     */
    @GET("/api/ugc/v1/follow/user/list")
    Observable<BlackUserPage> getFollowUserList(@Query("userId") int userId, @Query("page") int page, @Query("size") int size);

    @GET("/api/ugc/v1/fans/user/list")
    Observable<BlackUserPage> getFansList(@Query("userId") int userId, @Query("page") int page, @Query("size") int size);

    /**
     * isInterFollow is written into the URL as true or false.
     */
    @GET("/api/ugc/v1/follow/index/user/search")
    Observable<UserPageResult> searchUserFollows(@Query("keyword") String keyword,
                                                @Query("page") int page,
                                                @Query("size") int size,
                                                @Query("isInterFollow") boolean isInterFollow);

    @GET("/api/ugc/v1/tag/favorite/list")
    Observable<TagFavoriteList> getTagFavoriteList(@Query("userId") int userID, @Query("page") int page, @Query("size") int size);

    @POST("/api/ucenter/v1/black/user")
    Observable<ApiResponse> addBlackUser(@Body RequestBody params);

    /**
     * Removing a block uses DELETE with the id in the query, while addBlackUser posts a body.
     */
    @DELETE("/api/ucenter/v1/black/user")
    Observable<ApiResponse> removeBlackUser(@Query("blackUserId") String blackUserId);

    @GET("/api/ucenter/v1/black/user/page/list")
    Observable<BlackUserPage> getBlackUserPage(@Query("userId") String userId, @Query("page") int page, @Query("size") int size);

    @GET("/api/ucenter/v1/privacy/switch/all-status")
    Observable<ApiResponse<UserPrivacyAllStatus>> getPrivacySwitchAllStatus();

    @POST("/api/ucenter/v1/privacy/switch")
    Observable<ApiResponse> setPrivacySwitch(@Query("type") @NonNull String type, @Query("on") boolean on);


    /**
     * All five values go in the query string, and any null String among them is left out of the
     * URL.
     */
    @GET("/dmsdk/api/album/v1/manage/list")
    Observable<AlbumManageList> getManageContentList(
            @Query("contentId") String contentId, @Query("contentType") String contentType,
            @Query("contentOptType") String contentOptType, @Query("page") int page,
            @Query("size") int size);


    @GET("/api/ucenter/v1/at/user/list")
    Observable<AtUsersResponse> getAtUserList(@Query("page") int page, @Query("isInterFollow") boolean isInterFollow);

    /**
     * Creates the album and adds content in one request. The request object is turned into the
     * body by the converter set on the Retrofit instance.
     */
    @POST("/dmsdk/api/album/v1/create/then/add/content")
    Observable<ApiResponse<Album2>> createAlbumAndAddContent(@Body CreateAlbumRequest req);
    /**
     * The Album2 model itself is the body, as it is in updateAlbum.
     */
    @POST("/dmsdk/api/album/v1/create")
    Observable<ApiResponse<Album2>> createAlbum(@Body Album2 album);
    @GET("/dmsdk/api/album/v1/my/console/list")
    Observable<AlbumManageList> getMyConsoleAlbumList(@Query("type") String type,@Query("page") int page, @Query("size") int size);

    @POST("/dmsdk/api/album/v1/update")
    Observable<ApiResponse<Album2>> updateAlbum(@Body Album2 album);

    /**
     * The album id goes in the path and the content to add goes in the body.
     */
    @POST("/dmsdk/api/album/v1/{id}/add/content")
    Observable<ApiResponse> addContentToAlbum(@Path("id") String id, @Body AlbumContentAdd add);

    /**
     * sort is an optional query value; passing null drops it from the URL.
     */
    @GET("/dmsdk/api/album/v1/{id}/content/list")
    Observable<ContentPage> getAlbumContentList(@Path("id") String id, @Query("page") int page, @Query("size") int size, @Query("sort") String sort);

    @GET("/dmsdk/api/album/v1/info/{id}")
    Observable<ApiResponse<Album2>> getAlbumInfo(@Path("id") String id);

    @POST("/dmsdk/api/album/v1/delete")
    Observable<ApiResponse> deleteAlbum(@Body RequestBody requestBody);

    /**
     * ContentMoveRequest is the body shape shared by sorting, batch moving and removing album
     * content.
     */
    @POST("/dmsdk/api/album/v1/content/list/sort")
    Observable<ApiResponse> sortAlbumContent(@Body ContentMoveRequest req);

    @POST("/dmsdk/api/album/v1/update/{id}/show/status")
    Observable<ApiResponse> updateAlbumShowStatus(@Path("id") String id, @Body RequestBody requestBody);

    @GET("/dmsdk/api/album/v1/edit/{id}/content/list")
    Observable<ContentPage> getEditAlbumContentList(@Path("id") String id, @Query("page") int page, @Query("size") int size);

    /**
     * The collection, publish, personal-page and like feeds below take prebuilt bodies, so paging
     * and filters live inside the caller's body.
     */
    @POST("/dmsdk/api/album/v1/fav/content/my-collection")
    Observable<ContentPage> getAlbumFavCollection(@Body RequestBody requestBody);

    @POST("/dmsdk/api/person-search/v1/my-collection")
    Observable<ContentPage> searchMyCollection(@Body RequestBody requestBody);

    @POST("/dmsdk/api/my-collection/v1/feed")
    Observable<ContentPage> getMyCollectionFeed(@Body RequestBody requestBody);

    /**
     * Unlike the other collection calls, this one uses its own typed request and result classes
     * rather than a raw body.
     */
    @POST("/dmsdk/api/my-collection/v1/batch-cancel")
    Observable<CollectionCancelResult> batchCancelMyCollection(@Body CollectionCancelRequest requestBody);

    @POST("/dmsdk/api/album/v1/batch/move/content")
    Observable<ApiResponse> batchMoveAlbumContent(@Body ContentMoveRequest req);

    @POST("/dmsdk/api/album/v1/remove/content")
    Observable<ApiResponse> removeAlbumContent(@Body ContentMoveRequest req);

    /**
     * Answers through an Album2 payload in the ApiResponse wrapper.
     */
    @GET("/dmsdk/api/album/v1/content/in")
    Observable<ApiResponse<Album2>> checkContentInAlbum(@Query("contentId") String contentId, @Query("contentType") String contentType);

    @GET("/dmsdk/api/persnoal-page/v1/background-imgs")
    Observable<BackgroundImageList> getBackgroundImages(@Query("type") String type,@Query("page") int page, @Query("size") int size);

    @POST("/dmsdk/api/persnoal-page/v1/feed")
    Observable<PersonalFeed> getPersonalPageFeed(@Body RequestBody requestBody);

    @POST("/dmsdk/api/person-search/v1/personal-page")
    Observable<PersonalFeed> searchPersonalPage(@Body RequestBody requestBody);

    @POST("/dmsdk/api/my-publish/v1/feed")
    Observable<PublishFeed> getMyPublishFeed(@Body RequestBody requestBody);

    @POST("/dmsdk/api/person-search/v1/my-publish")
    Observable<PublishFeed> searchMyPublish(@Body RequestBody requestBody);

    /**
     * path is sent as a query parameter named "path", not substituted into the URL.
     */
    @GET("/dmsdk/api/personal-page/v1/click-rank")
    Observable<ClickRank> getClickRank(@Query("path") String path);

    @POST("/dmsdk/api/my-like/v1/feed")
    Observable<ContentPage> getMyLikeFeed(@Body RequestBody requestBody);

    @POST("/dmsdk/api/my-publish/v1/noState/feed")
    Observable<PublishFeed> getMyPublishNoStateFeed(@Body RequestBody requestBody);

    /**
     * POST with no body or parameters.
     */
    @POST("/api/ucenter/v3/user/invite/link/generate")
    Observable<ApiResponse<InviteLink>> generateInviteLink();

    @GET("/api/ucenter/v3/user/invite/info")
    Observable<ApiResponse<InviteInfo>> getInviteInfo();

    @GET("/api/ucenter/v3/user/invited/info")
    Observable<ApiResponse<InvitedInfo>> getInvitedInfo();

    @GET("/api/ucenter/v3/user/invited/reward")
    Observable<ApiResponse<InvitedReward>> getInvitedReward();

    /**
     * The payload is parsed as a plain Object, not into a model.
     */
    @POST("/api/ucenter/v3/user/invited/reward/read")
    Observable<ApiResponse<Object>> readInvitedReward();

    /**
     * The only call here whose payload is a list. userId fills the path, and contentType,
     * recommend and paging go in the query.
     */
    @GET("/dmsdk/api/ugc/v1/{userId}/home/content/list")
    Observable<ApiResponse<List<ShoppingGuideItem>>> getHomeContentList(@Path("userId") String userId, @Query("page") int page, @Query("size") int size, @Query("contentType") String contentType, @Query("recommend") boolean recommend);

    @GET("/api/kol/v1/kol/top/list")
    Observable<UserPageResult> getKolTopList(@Query("page") int page, @Query("size") int size);

    @POST("/api/user-reward/v1/submit")
    Observable<RewardSubmitResult> submitUserReward(@Body RequestBody params);

    /**
     * Both identifiers are query values; a null one is omitted.
     */
    @GET("/api/user-reward/v1/statistics")
    Observable<RewardStatistics> getRewardStatistics(@Query("resId") String resId, @Query("resType") String resType);

    /**
     * Parsed into ObjectApi rather than the ApiResponse wrapper.
     */
    @POST("/api/ucenter/v3/level-up/noticed")
    Observable<ObjectApi> markLevelUpNoticed(@Body RequestBody params);
}
