/*
 * Wraps a Retrofit service interface, UserApi2, in a single shared client that returns RxJava
 * Observables for user profiles, follows and fans, collections, likes, publications, albums,
 * invites, rewards and privacy switches. Many methods forward their arguments unchanged to the
 * matching service call. The others first build a JSON body. Most of these use a Gson JsonObject,
 * serialized with HTML escaping off and sent as UTF-8 "application/json", while two use an
 * org.json JSONObject passed to BaseApiClient.buildJsonRequestBody. Several collection queries
 * treat Integer.MAX_VALUE in their type argument as a marker that becomes type 2 plus an
 * "excludeExpireDeal" flag.
 */
package api.user;

import com.google.gson.reflect.TypeToken;
import io.reactivex.rxjava3.core.Observable;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import app.net.BaseApiClient;
import app.net.model.AtUsersResponse;
import com.CalleTo.CalleTo.ProtocalProcess.Api.ApiResponse;
import com.CalleTo.CalleTo.ProtocalProcess.Api.User.UserPageResult;
import com.CalleTo.CalleTo.ProtocalProcess.Api.User.UserProfileResult;
import com.CalleTo.CalleTo.ProtocalProcess.Model.shoppingguide.ShoppingGuideItem;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.draleren.expressnews.dataengine.user.model.InviteLink;
import com.draleren.expressnews.dataengine.user.model.AlbumContentAdd;
import com.draleren.expressnews.dataengine.user.model.AlbumManageList;
import com.draleren.expressnews.dataengine.user.model.AvatarPendant;
import com.draleren.expressnews.dataengine.user.model.BackgroundImageList;
import com.draleren.expressnews.dataengine.user.model.BlackUserPage;
import com.draleren.expressnews.dataengine.user.model.CollectionCancelRequest;
import com.draleren.expressnews.dataengine.user.model.CollectionCancelResult;
import com.draleren.expressnews.dataengine.user.model.ContentMoveRequest;
import com.draleren.expressnews.dataengine.user.model.ContentPage;
import com.draleren.expressnews.dataengine.user.model.CreateAlbumRequest;
import com.draleren.expressnews.dataengine.user.model.InvitedInfo;
import com.draleren.expressnews.dataengine.user.model.InvitedReward;
import com.draleren.expressnews.dataengine.user.model.InvitedUsers;
import com.draleren.expressnews.dataengine.user.model.InviteInfo;
import com.draleren.expressnews.dataengine.user.model.PublishFeed;
import com.draleren.expressnews.dataengine.user.model.PersonalFeed;
import com.draleren.expressnews.dataengine.user.model.Album2;
import com.draleren.expressnews.dataengine.user.model.TagFavoriteList;
import com.draleren.expressnews.dataengine.user.model.ClickRank;
import com.draleren.expressnews.dataengine.user.model.UserPrivacyAllStatus;
import okhttp3.MediaType;
import okhttp3.RequestBody;
import org.json.JSONException;
import org.json.JSONObject;
import reward.RewardStatistics;
import reward.RewardSubmitResult;

import java.util.ArrayList;
import java.util.List;

public class UserApi extends BaseApiClient {
    /**
     * The service proxy is built once, while the object is being constructed, from the Retrofit
     * instance the base class returns at that moment. Because getInstance hands out a single
     * object, every call goes through this one proxy.
     */
    private final UserApi2 api = getRetrofit().create(UserApi2.class);

    /**
     * Passes the literal path "all" to getClickRank, so it is the same call with a fixed path.
     */
    public Observable<ClickRank> getAllClickRank() {
        return getClickRank("all");
    }

    public Observable<ClickRank> getClickRank(String path) {
        return api.getClickRank(path);
    }

    /**
     * resId and resType name a resource the same way addGold does in its body, so the two can
     * refer to the same item.
     */
    public Observable<RewardStatistics> getRewardStatistics(String resId, String resType) {
        return api.getRewardStatistics(resId, resType);
    }

    public Observable<BackgroundImageList> getBackgroundImages(String type, int pageIndex, int pageSize) {
        return api.getBackgroundImages(type, pageIndex, pageSize);
    }

    /**
     * The caller's types list is rewritten in place when it holds Integer.MAX_VALUE. A list reused
     * across calls keeps the rewritten types afterwards.
     */
    public Observable<ContentPage> getAlbumFavCollection(String userId, ArrayList<Integer> types,
                                            String keywords, String albumId, long cursor, int page, int pageSize) {
        // The body always carries "userId" and "albumId". "keywords" is added only when it is
        // non-empty, so both null and "" leave it out.
        JsonObject jSon = new JsonObject();
        jSon.addProperty("userId", userId);
        jSon.addProperty("albumId", albumId);
        // A null types list leaves "types" out of the body entirely.
        if (types != null) {
            // Integer.MAX_VALUE 表示类型 2 且排除过期优惠
            if (types.contains(Integer.MAX_VALUE)) {
                // The cast makes Java pick List.remove(Object) instead of remove(int index).
                // Without it, Integer.MAX_VALUE would be read as an index and throw
                // IndexOutOfBoundsException. Only the first occurrence is removed, and 2 is
                // appended at the end, so [1, MAX_VALUE, 3] becomes [1, 3, 2]. If 2 was already
                // present, it then appears twice.
                types.remove((Integer) Integer.MAX_VALUE);
                types.add(2);
                jSon.addProperty("excludeExpireDeal", true);
            }
            Gson g = new Gson();
            // The TypeToken gives Gson the element type, so the list becomes a JSON array of
            // numbers. An empty list is sent as "types": [].
            jSon.add("types", g.toJsonTree(types, new TypeToken<ArrayList<Integer>>() {
            }.getType()).getAsJsonArray());
        }
        if (!TextUtils.isEmpty(keywords)) {
            jSon.addProperty("keywords", keywords);
        }
        jSon.addProperty("time", cursor);
        jSon.addProperty("page", page);
        jSon.addProperty("size", pageSize);
        String data = new GsonBuilder().disableHtmlEscaping().create().toJson(jSon);
        // The charset in the media type makes OkHttp encode the JSON string as UTF-8.
        return api.getAlbumFavCollection(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), data));
    }

    /**
     * Single-type variant. It sends "type" as a plain number, while getMyCollectionFeed sends a
     * "types" list through the same service call.
     */
    public Observable<ContentPage> getMyCollectionFeedByType(String userId,
                                           int type, long cursor, int page, int pageSize) {
        JsonObject jSon = new JsonObject();
        jSon.addProperty("userId", userId);
        // Integer.MAX_VALUE 表示类型 2 且排除过期优惠
        if (type == Integer.MAX_VALUE) {
            type = 2;
            jSon.addProperty("excludeExpireDeal", true);
        }
        jSon.addProperty("type", type);
        jSon.addProperty("time", cursor);
        jSon.addProperty("page", page);
        jSon.addProperty("size", pageSize);
        String data = new GsonBuilder().disableHtmlEscaping().create().toJson(jSon);
        return api.getMyCollectionFeed(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), data));
    }

    /**
     * Same MAX_VALUE rewrite as getAlbumFavCollection, so the caller's list is changed in place here
     * too.
     */
    public Observable<ContentPage> getMyCollectionFeed(String userId, ArrayList<Integer> types, long cursor, int page, int pageSize) {
        // Differs from getAlbumFavCollection only in having no "albumId" and no "keywords" fields.
        JsonObject jSon = new JsonObject();
        jSon.addProperty("userId", userId);
        if (types != null) {
            // Integer.MAX_VALUE 表示类型 2 且排除过期优惠
            if (types.contains(Integer.MAX_VALUE)) {
                types.remove((Integer) Integer.MAX_VALUE);
                types.add(2);
                jSon.addProperty("excludeExpireDeal", true);
            }
            Gson g = new Gson();
            jSon.add("types", g.toJsonTree(types, new TypeToken<ArrayList<Integer>>() {
            }.getType()).getAsJsonArray());
        }

        jSon.addProperty("time", cursor);
        jSon.addProperty("page", page);
        jSon.addProperty("size", pageSize);
        String data = new GsonBuilder().disableHtmlEscaping().create().toJson(jSon);
        return api.getMyCollectionFeed(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), data));
    }

    /**
     * The second argument is sent under "type". The body has no "page" field,
     * only "time" and "size".
     */
    public Observable<PersonalFeed> getPersonalPageFeed(String userId,
                                             int type, long cursor, int pageSize) {
        JsonObject jSon = new JsonObject();
        jSon.addProperty("userId", userId);
        jSon.addProperty("type", type);
        jSon.addProperty("time", cursor);
        jSon.addProperty("size", pageSize);

        String data = new GsonBuilder().disableHtmlEscaping().create().toJson(jSon);
        return api.getPersonalPageFeed(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), data));
    }

    /**
     * The parameter order here is page, pageSize, userId, but the service call takes userId first.
     * Callers must pass the user id last even though it is sent first.
     */
    public Observable<BlackUserPage> getFollowUserList(int page, int pageSize, int userId) {
        return api.getFollowUserList(userId, page, pageSize);
    }

    public Observable<TagFavoriteList> getTagFavoriteList(int userId, int page, int pageSize) {
        return api.getTagFavoriteList(userId, page, pageSize);
    }

    public Observable<BlackUserPage> getFansList(int userId, int page, int pageSize) {
        return api.getFansList(userId, page, pageSize);
    }

    /**
     * Looks the profile up by id, passed as a call argument. getUserByName instead finds it by
     * name, sent in a JSON body.
     */
    public Observable<UserProfileResult> getUserProfile(String userId) {
        return api.getUserProfileById(userId);
    }

    public Observable<UserProfileResult> getUserByName(String userName) {
        // The body is just {"name": userName}.
        JsonObject jSon = new JsonObject();
        jSon.addProperty("name", userName);
        String data = new GsonBuilder().disableHtmlEscaping().create().toJson(jSon);
        return api.getUserProfileByName(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), data));
    }

    /**
     * The three invite queries take no arguments, so which user they refer to is settled outside
     * this class.
     */
    public Observable<ApiResponse<InviteInfo>> getInviteInfo() {
        return api.getInviteInfo();
    }

    public Observable<ApiResponse<InvitedReward>> getInvitedReward() {
        return api.getInvitedReward();
    }

    public Observable<ApiResponse<InvitedInfo>> getInvitedInfo() {
        return api.getInvitedInfo();
    }

    /**
     * Unlike getMyCollectionFeed, the types list is not rewritten here. Integer.MAX_VALUE would be
     * sent as the number 2147483647, and the caller's list is left unchanged.
     */
    public Observable<ContentPage> getMyLikeFeed(String userId,
                                           ArrayList<Integer> types, long cursor, int page, int pageSize) {
        JsonObject jSon = new JsonObject();
        jSon.addProperty("userId", userId);
        if (types != null) {
            Gson g = new Gson();
            jSon.add("types", g.toJsonTree(types, new TypeToken<ArrayList<Integer>>() {
            }.getType()).getAsJsonArray());
        }

        jSon.addProperty("time", cursor);
        jSon.addProperty("page", page);
        jSon.addProperty("size", pageSize);
        String data = new GsonBuilder().disableHtmlEscaping().create().toJson(jSon);
        return api.getMyLikeFeed(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), data));
    }

    /**
     * All five values, including the refresh flag, go straight to the service call. No JSON body
     * is built.
     */
    public Observable<ApiResponse<List<ShoppingGuideItem>>> getHomeContentList(String userId, int page, int pageSize, String type, boolean refresh) {
        return api.getHomeContentList(userId, page, pageSize, type, refresh);
    }

    public Observable<PublishFeed> getMyPublishFeed(String userId,
                                                 int type, String state, long cursor, int page, int pageSize) {
        // All six fields are always written. Unlike the types-based feeds, this one takes a single
        // "type" number and a "state" string.
        JsonObject jSon = new JsonObject();
        jSon.addProperty("userId", userId);
        jSon.addProperty("type", type);
        jSon.addProperty("state", state);
        jSon.addProperty("time", cursor);
        jSon.addProperty("page", page);
        jSon.addProperty("size", pageSize);
        String data = new GsonBuilder().disableHtmlEscaping().create().toJson(jSon);

        return api.getMyPublishFeed(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), data));
    }

    /**
     * Same body shape as getMyLikeFeed, and types are likewise not rewritten.
     */
    public Observable<PublishFeed> getMyPublishNoStateFeed(String userId,
                                                        ArrayList<Integer> types, long cursor, int page, int pageSize) {
        JsonObject jSon = new JsonObject();
        jSon.addProperty("userId", userId);
        if (types != null) {
            Gson g = new Gson();
            jSon.add("types", g.toJsonTree(types, new TypeToken<ArrayList<Integer>>() {
            }.getType()).getAsJsonArray());
        }
        jSon.addProperty("time", cursor);
        jSon.addProperty("page", page);
        jSon.addProperty("size", pageSize);
        String data = new GsonBuilder().disableHtmlEscaping().create().toJson(jSon);
        return api.getMyPublishNoStateFeed(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), data));
    }

    /**
     * 搜索记录
     */
    public Observable<PersonalFeed> searchPersonalPage(String userId,
                                           int type, long cursor, int pageSize, String keywords) {
        // As in getPersonalPageFeed, no "page" field is sent.
        JsonObject jSon = new JsonObject();
        jSon.addProperty("userId", userId);
        jSon.addProperty("type", type);
        jSon.addProperty("time", cursor);
        jSon.addProperty("size", pageSize);
        // Keywords are sent on every call, with no emptiness check.
        jSon.addProperty("keywords", keywords);
        String data = new GsonBuilder().disableHtmlEscaping().create().toJson(jSon);
        return api.searchPersonalPage(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), data));
    }

    public Observable<AlbumManageList> getManageContentList(String contentId, String contentType, String contentOptType, int page, int pageSize) {
        return api.getManageContentList(contentId, contentType, contentOptType, page, pageSize);
    }

    public Observable<ApiResponse<Object>> readInvitedReward() {
        return api.readInvitedReward();
    }

    /**
     * 上报广告安装
     */
    public Observable<ApiResponse<InvitedUsers>> reportAdInstall(String adGroup,
                                                          String adId, String adNetwork, String campaign, long installTime) {
        // The JSON keys differ from the parameter names: adGroup goes out as "adgroup", adId as
        // "adid" and adNetwork as "network". installTime is sent as the raw long it was given.
        JsonObject json = new JsonObject();
        json.addProperty("adgroup", adGroup);
        json.addProperty("adid", adId);
        json.addProperty("network", adNetwork);
        json.addProperty("campaign", campaign);
        json.addProperty("installTime", installTime);
        String data = new GsonBuilder().disableHtmlEscaping().create().toJson(json);

        return api.getInvitedUsers(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), data));
    }

    /**
     * Items go out with whatever orderNum they already carry. sortAlbumContent is the
     * variant that renumbers them.
     */
    public Observable<ApiResponse> removeAlbumContent(String id, List<AlbumContentAdd> saveList) {
        // Builds the same ContentMoveRequest type that sortAlbumContent and batchMoveAlbumContent
        // use, but sets only the album id and the item list.
        ContentMoveRequest requestObj = new ContentMoveRequest();
        requestObj.setId(id);
        requestObj.setContentList(saveList);
        return api.removeAlbumContent(requestObj);
    }

    /**
     * The pendant id goes straight to the service call.
     */
    public Observable<ApiResponse> wearAvatarPendant(String pendantId) {
        return api.wearAvatarPendant(pendantId);
    }

    public Observable<ApiResponse<Album2>> checkContentInAlbum(String contentId, String contentType) {
        return api.checkContentInAlbum(contentId, contentType);
    }

    /**
     * isInterFollow is passed through with the keyword and page values, as it is in getAtUserList.
     */
    public Observable<UserPageResult> searchUserFollows(String keyword, int page, int size, boolean isInterFollow) {
        return api.searchUserFollows(keyword, page, size, isInterFollow);
    }

    /**
     * 设置私有状态
     */
    public Observable<ApiResponse> setPrivacySwitch(@NonNull String type, boolean on) {
        // type is marked @NonNull, so callers must always name which switch to change. The boolean
        // is passed through as given.
        return api.setPrivacySwitch(type, on);
    }

    /**
     * 保存有序内容列表
     */
    public Observable<ApiResponse> sortAlbumContent(String id, List<AlbumContentAdd> contentList) {
        ContentMoveRequest requestObj = new ContentMoveRequest();
        requestObj.setId(id);
        requestObj.setContentList(contentList);
        // Order numbers start at 1 and follow the list's iteration order, so a three-item list
        // gets 1, 2 and 3. They are written onto the caller's own items before the request is
        // sent. A null contentList throws NullPointerException in this loop.
        int index = 1;
        for (AlbumContentAdd item : contentList) {
            item.setOrderNum(index++);
        }
        return api.sortAlbumContent(requestObj);
    }

    /**
     * 添加 Gold
     */
    public Observable<RewardSubmitResult> addGold(String id, String type, int num) {
        // The body has three fields: "resId", "resType" and "goldNum", the last taken from num.
        JsonObject json = new JsonObject();
        json.addProperty("resId", id);
        json.addProperty("resType", type);
        json.addProperty("goldNum", num);

        String data = new GsonBuilder().disableHtmlEscaping().create().toJson(json);

        return api.submitUserReward(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), data));
    }

    public Observable<ApiResponse<Album2>> createAlbum(Album2 album) {
        return api.createAlbum(album);
    }

    /**
     * 拉黑用户
     */
    public Observable<ApiResponse> blockUser(String userId) {
        // The user to block is sent as "blackUserId" in a JSON body, while removeBlackUser passes
        // the same kind of id directly as a call argument.
        JsonObject jSon = new JsonObject();
        jSon.addProperty("blackUserId", userId);
        String data = new GsonBuilder().disableHtmlEscaping().create().toJson(jSon);
        return api.addBlackUser(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), data));
    }

    /**
     * 设置隐私标志
     */
    public Observable<ApiResponse> updateAlbumShowStatus(String albumId, boolean isPrivate) {
        // Uses org.json instead of Gson. JSONObject.put declares JSONException, so it has to be
        // caught here. The resulting body is {"isPrivate":true} or {"isPrivate":false}.
        JSONObject json = new JSONObject();
        try {
            json.put("isPrivate", isPrivate);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String data = json.toString();
        // albumId is passed to the service call separately, not inside the body.
        return api.updateAlbumShowStatus(albumId, BaseApiClient.buildJsonRequestBody(data));
    }

    /**
     * The id and the item go straight to the service call, with no ContentMoveRequest wrapper and
     * no renumbering.
     */
    public Observable<ApiResponse> addContentToAlbum(String id, AlbumContentAdd item) {
        return api.addContentToAlbum(id, item);
    }

    /**
     * Same MAX_VALUE rewrite as getAlbumFavCollection, including the in-place change to the caller's
     * list.
     */
    public Observable<ContentPage> searchMyCollection(
            String userId, ArrayList<Integer> types, String keywords,
            long cursor, int page, int size) {
        JsonObject jSon = new JsonObject();
        jSon.addProperty("userId", userId);
        if (types != null) {
            // Integer.MAX_VALUE 表示类型 2 且排除过期优惠
            if (types.contains(Integer.MAX_VALUE)) {
                types.remove((Integer) Integer.MAX_VALUE);
                types.add(2);
                jSon.addProperty("excludeExpireDeal", true);
            }
            Gson g = new Gson();
            jSon.add("types", g.toJsonTree(types, new TypeToken<ArrayList<Integer>>() {
            }.getType()).getAsJsonArray());
        }
        // Keywords are always added here, unlike getAlbumFavCollection, which drops empty ones.
        jSon.addProperty("keywords", keywords);
        jSon.addProperty("time", cursor);
        // A page of 0 or below leaves "page" out of the body. Paging then rests on "time" and
        // "size" alone, as in getPersonalPageFeed.
        if (page > 0) {
            jSon.addProperty("page", page);
        }
        jSon.addProperty("size", size);
        String data = new GsonBuilder().disableHtmlEscaping().create().toJson(jSon);
        return api.searchMyCollection(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), data));
    }

    public Observable<ApiResponse> batchMoveAlbumContent(String id, List<AlbumContentAdd> tempList, List<String> targetAlbumIds) {
        // The only ContentMoveRequest that also sets target album ids. It carries the album id,
        // the items and the list of destinations in one request.
        ContentMoveRequest moveRequest = new ContentMoveRequest();
        moveRequest.setId(id);
        moveRequest.setContentList(tempList);
        moveRequest.setTargetAlbumIds(targetAlbumIds);
        return api.batchMoveAlbumContent(moveRequest);
    }

    /**
     * 获取等级信息
     */
    public Observable<com.CalleTo.CalleTo.ProtocalProcess.Api.ObjectApi> markLevelUpNoticed(int level) {
        // As in updateAlbumShowStatus, org.json builds the body, here {"level": n}. A
        // JSONException from put is swallowed, and the body is still sent.
        JSONObject json = new JSONObject();
        try {
            json.put("level", level);
        } catch (JSONException e) {
            // ignore
        }
        String data = json.toString();
        return api.markLevelUpNoticed(BaseApiClient.buildJsonRequestBody(data));
    }

    public Observable<ApiResponse> removeFollowAlbum(String id) {
        // Unfollowing sends the id in a JSON body, while followAlbum passes the album id directly
        // as a call argument.
        JsonObject json = new JsonObject();
        json.addProperty("id", id);
        String data = new GsonBuilder().disableHtmlEscaping().create().toJson(json);
        return api.removeFollowAlbum(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), data));
    }

    /**
     * 搜索状态记录
     */
    public Observable<PublishFeed> searchMyPublish(
            String userId, ArrayList<Integer> types, String keywords,
            final String state, long cursor, int page, int size) {
        // As in getMyLikeFeed, types are sent exactly as given, without the MAX_VALUE rewrite, and
        // the caller's list is not changed.
        JsonObject jSon = new JsonObject();
        jSon.addProperty("userId", userId);
        if (types != null) {
            Gson g = new Gson();
            jSon.add("types", g.toJsonTree(types, new TypeToken<ArrayList<Integer>>() {
            }.getType()).getAsJsonArray());
        }

        // Keywords and state are written on every call. With this Gson setup, which does not turn
        // on null serialization, a null value is left out of the output rather than written as
        // null.
        jSon.addProperty("keywords", keywords);
        jSon.addProperty("state", state);
        jSon.addProperty("time", cursor);
        // As in searchMyCollection, a page of 0 or below omits the field.
        if (page > 0) {
            jSon.addProperty("page", page);
        }
        jSon.addProperty("size", size);
        String data = new GsonBuilder().disableHtmlEscaping().create().toJson(jSon);
        return api.searchMyPublish(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), data));
    }

    public Observable<CollectionCancelResult> batchCancelMyCollection(List<AlbumContentAdd> saveList) {
        // The items are wrapped under the request's collection list. No album id is involved,
        // unlike the ContentMoveRequest calls.
        CollectionCancelRequest requestObj = new CollectionCancelRequest();
        requestObj.setCollectionList(saveList);
        return api.batchCancelMyCollection(requestObj);
    }

    public Observable<ApiResponse> removeBlackUser(String blackUserId) {
        return api.removeBlackUser(blackUserId);
    }

    public Observable<ApiResponse<Album2>> updateAlbum(Album2 album) {
        return api.updateAlbum(album);
    }

    /**
     * The holder class is initialized only when getInstance first reads it. JVM class
     * initialization then guarantees that one UserApi is built, even if several threads call
     * getInstance at the same time for the first time.
     */
    private static class ApiHolder {
        public static final UserApi instance = new UserApi();
    }

    /**
     * Always returns the holder's single instance. The private constructor stops any other code
     * from creating another one.
     */
    public static UserApi getInstance() {
        return ApiHolder.instance;
    }

    /**
     * The whole CreateAlbumRequest is passed to the service call as given. createAlbum instead
     * takes an Album2.
     */
    public Observable<ApiResponse<Album2>> createAlbumAndAddContent(CreateAlbumRequest params) {
        return api.createAlbumAndAddContent(params);
    }

    /**
     * The body matches removeFollowAlbum's, {"id": id}, but it is sent through the deleteAlbum
     * call.
     */
    public Observable<ApiResponse> deleteAlbum(String id) {
        JsonObject json = new JsonObject();
        // Same body shape as removeFollowAlbum, sent through a different service call.
        json.addProperty("id", id);
        String data = new GsonBuilder().disableHtmlEscaping().create().toJson(json);
        return api.deleteAlbum(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), data));
    }

    public Observable<ApiResponse> followAlbum(String albumId) {
        return api.followAlbum(albumId);
    }

    public Observable<ApiResponse<InviteLink>> generateInviteLink() {
        return api.generateInviteLink();
    }

    /**
     * The sort string goes straight to the service. getEditAlbumContentList, below, takes no sort
     * argument.
     */
    public Observable<ContentPage> getAlbumContentList(String albumId, int page, int size, String sort) {
        return api.getAlbumContentList(albumId, page, size, sort);
    }

    public Observable<ApiResponse<Album2>> getAlbumInfo(String albumId) {
        return api.getAlbumInfo(albumId);
    }

    public Observable<ContentPage> getEditAlbumContentList(String albumId, int page, int size) {
        return api.getEditAlbumContentList(albumId, page, size);
    }

    public Observable<AlbumManageList> getMyConsoleAlbumList(String type, int page, int size) {
        return api.getMyConsoleAlbumList(type, page, size);
    }

    /**
     * One call returns the state of every privacy switch together, which is what the per-switch
     * setPrivacySwitch updates.
     */
    public Observable<ApiResponse<UserPrivacyAllStatus>> getPrivacyStatus() {
        return api.getPrivacySwitchAllStatus();
    }

    /**
     * Only a page number and the mutual-follow flag are sent. The page size is not set here.
     */
    public Observable<AtUsersResponse> getAtUserList(int page, boolean isInterFollow) {
        return api.getAtUserList(page, isInterFollow);
    }

    public Observable<ApiResponse<AvatarPendant>> getAvatarPendantInfo() {
        return api.getAvatarPendantInfo();
    }

    public Observable<BlackUserPage> getBlackUserPage(String userId, int page, int size) {
        return api.getBlackUserPage(userId, page, size);
    }

    /**
     * The fully qualified return type is the same UserPageResult class imported above, which
     * searchUserFollows also returns.
     */
    public Observable<com.CalleTo.CalleTo.ProtocalProcess.Api.User.UserPageResult> getKolTopList(int page, int size) {
        return api.getKolTopList(page, size);
    }

    /**
     * Empty, but construction still runs the field initializer that creates the service proxy.
     * Only ApiHolder calls this constructor.
     */
    private UserApi() {
    }
}
