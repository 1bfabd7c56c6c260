/*
 * Client calls for creating, listing and sharing posts, each sending one ApiRequest through
 * sendRequest along with the response type for the callback. PostCreateParams collects the create
 * form: fastjson serializes its fields into the request payload, while upload files stay out of
 * the JSON and are attached to the request separately. createPost merges extra Bundle entries over
 * that payload and adds the stored location as query parameters. sharePost builds its body field
 * by field and sends nothing unless the checks documented on it hold. Failures while building JSON
 * are printed, and the request goes out with whatever was built.
 */
package app.net.model;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.CalleTo.CalleTo.ProtocalProcess.Api.BaseApi;
import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.Coordinates;
import com.CalleTo.CalleTo.ProtocalProcess.Model.PribeNex.GeoAddressInfo;
import com.CalleTo.CalleTo.ProtocalProcess.Model.PribeNex.LabelLink;
import com.CalleTo.CalleTo.ProtocalProcess.Model.PribeNex.PribeNexImage;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.annotation.JSONField;
import com.draleren.expressnews.more.set.AppSettings;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.disclosure.Disclosure2;
import request.ApiRequest;
import http.UploadFile;
import net.ApiCallback;
import config.BuildConfig;
import topic.TopicTag;

public class PostApi extends BaseApi {
    /**
     * Serializable form model for a new post. fastjson turns its getters into payload fields, so
     * any property added here is sent to post/create unless it is marked serialize = false, as
     * files is.
     */
    public static class PostCreateParams implements Serializable {
        public static final String TAG_IMAGES = "images[]";

        private static final long serialVersionUID = 1L;
        private String categoryId;
        @Deprecated
        private String description;
        private String title;
        @Deprecated
        private List<UserLink> atUsers;
        /**
         * tags, topicTags, images and files start as empty lists so the add methods work at once,
         * but their setters can still replace them with null.
         */
        private List<TopicTag> tags = new ArrayList<TopicTag>();
        private String id;
        private List<LabelLink> links;
        private Disclosure2 disclosure;
        private String newDescription;
        private List<TopicTag> topicTags = new ArrayList<TopicTag>();
        private GeoAddressInfo geoAddressInfo;
        private List<PribeNexImage> images = new ArrayList<PribeNexImage>();
        /**
         * Kept out of the JSON body; createPost hands this list to the request as uploads.
         */
        @JSONField(serialize = false)
        private List<UploadFile> files = new ArrayList<UploadFile>();
        private String storeId;
        private String uuid;
        private String publicTestId;
        private List<Integer> dealIds;
        private List<Integer> deletePhotoIds;

        /**
         * The image is always recorded but the file only when non-null, so images and files can
         * differ in length and their positions need not line up.
         */
        public void addImage(@NonNull PribeNexImage image, @Nullable UploadFile file) {
            this.images.add(image);
            if (file != null) {
                this.files.add(file);
            }
        }

        public void addTag(TopicTag tag) {
            this.tags.add(tag);
        }

        public List<UserLink> getAtUsers() {
            return atUsers;
        }

        public String getCategoryId() {
            return categoryId;
        }

        public List<Integer> getDealIds() {
            return dealIds;
        }

        public List<Integer> getDeletePhotoIds() {
            return deletePhotoIds;
        }

        public String getDescription() {
            return description;
        }

        public Disclosure2 getDisclosure() {
            return disclosure;
        }

        public List<UploadFile> getFiles() {
            return this.files;
        }

        public GeoAddressInfo getGeoAddressInfo() {
            return this.geoAddressInfo;
        }

        public String getId() {
            return this.id;
        }

        public List<PribeNexImage> getImages() {
            return images;
        }

        public List<LabelLink> getLinks() {
            return this.links;
        }

        public String getNewDescription() {
            return newDescription;
        }

        public String getPublicTestId() {
            return this.publicTestId;
        }

        public String getStoreId() {
            return storeId;
        }

        public List<TopicTag> getTags() {
            return tags;
        }

        public String getTitle() {
            return title;
        }

        public List<TopicTag> getTopicTags() {
            return topicTags;
        }

        public String getUuid() {
            return uuid;
        }

        public void setAtUsers(List<UserLink> atUsers) {
            this.atUsers = atUsers;
        }

        public void setCategoryId(String categoryId) {
            this.categoryId = categoryId;
        }

        public void setDealIds(List<Integer> dealIds) {
            this.dealIds = dealIds;
        }

        public void setDeletePhotoIds(List<Integer> deletePhotoIds) {
            this.deletePhotoIds = deletePhotoIds;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public void setDisclosure(Disclosure2 discloser) {
            this.disclosure = discloser;
        }

        public void setFiles(List<UploadFile> files) {
            this.files = files;
        }

        public void setGeoAddressInfo(GeoAddressInfo geoAddress) {
            this.geoAddressInfo = geoAddress;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setImages(List<PribeNexImage> images) {
            this.images = images;
        }

        public void setLinks(List<LabelLink> links) {
            this.links = links;
        }

        public void setNewDescription(String newDescription) {
            this.newDescription = newDescription;
        }

        public void setPublicTestId(String publicTestId) {
            this.publicTestId = publicTestId;
        }

        public void setStoreId(String storeId) {
            this.storeId = storeId;
        }

        public void setTags(List<TopicTag> tags) {
            this.tags = tags;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setTopicTags(List<TopicTag> topicTags) {
            this.topicTags = topicTags;
        }

        public void setUuid(String uuid) {
            this.uuid = uuid;
        }
    }

    public PostApi(Context context) {
        super(context);
    }

    public void createPost(PostCreateParams params, Bundle body, ApiCallback callback, Object tag) {
        // With null params the method returns without sending anything and without invoking
        // callback.
        if (params == null) {
            return;
        }
        // Starts as an empty object, so a failed serialization still sends a request, just without
        // the params fields.
        JSONObject payload = new JSONObject();
        try {
            // Round-trips through a string to turn fastjson output into an org.json object that
            // Bundle entries can be merged into.
            payload = new JSONObject(JSON.toJSONString(params));
        } catch (Exception e) {
            e.printStackTrace();
        }

        JSONObject query = new JSONObject();
        try {
            if (body != null) {
                // Bundle entries are written after the params, so a key already present, such as
                // title, takes the Bundle value. Empty keys are skipped, and a failing put drops
                // only that one entry.
                for (String key : body.keySet()) {
                    if (!TextUtils.isEmpty(key)) {
                        try {
                            payload.put(key, body.get(key));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
            // Location goes into the query rather than the body and is left out when no
            // coordinates are stored. An exception here skips lat and lon, but the request is
            // still sent.
            Coordinates coordinates = AppSettings.getLocationCoordinates(context);
            if (coordinates != null) {
                query.put("lat", coordinates.getLat());
                query.put("lon", coordinates.getLon());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        ApiRequest request = new ApiRequest(context, BuildConfig.getBaseUrl(), "post/create", payload, query, tag);
        request.setFiles(params.getFiles());
        // Form-data encoding carries the payload fields together with the attached files in one
        // body.
        request.setBodyType(ApiRequest.RequestBodyType.FormData);
        // The callback receives a PostRewardResponse holding the created post along with any gold,
        // score and reward.
        sendRequest(callback, request, PostRewardResponse.class);
    }

    public void createPostSimple(PostCreateParams params, ApiCallback callback, Object tag) {
        // Same as createPost with no extra body entries.
        createPost(params, null, callback, tag);
    }

    public void fetchPostsByTag(@NonNull List<String> tagIdList, int pageNo, int pageSize, ApiCallback callback, Object tag) {
        // Sends the tag ids as a JSON array with paging, and the page number goes out under the
        // key pageNum. Example: tags a and b, page 2 and size 20 give
        // {"tags":["a","b"],"pageNum":2,"pageSize":20}. Results are parsed as PostPageResponse.
        JSONObject jsonObject = new JSONObject();
        JSONArray jsonArray = new JSONArray();
        for (String tagId : tagIdList) {
            jsonArray.put(tagId);
        }
        try {
            jsonObject.put("tags", jsonArray);
            jsonObject.put("pageNum", pageNo);
            jsonObject.put("pageSize", pageSize);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        sendRequest(callback,
                new ApiRequest(context, "post/fromtag", jsonObject, tag),
                PostPageResponse.class);
    }

    /**
     * 仅当 platform 不为空，且至少带有一个分享对象（或 type 为 sp_tag/sp_hot，或 key/value 均不为空）时才提交
     *
     * @param type        类型，为 sp 时 dealId 以 spId 提交
     * @param key         选填 用于类型扩充
     * @param value       key 对应的值
     */
    public void sharePost(String type, String postId, String tagName,
                          String subjectId, String dealId, String guideId, String businessId,
                          String businessDishId, String businessDishImageId,
                          String localBusinessCommentId, String localBusinessPostId,
                          String id, String platform, boolean increased,
                          String key, String value,
                          ApiCallback callback, Object tag) {

        JSONObject jsonObject = new JSONObject();
        try {
            // validData becomes true once any identifier is present. tagName alone never sets it,
            // so a call carrying only a tag name is dropped unless type is sp_tag or sp_hot.
            boolean validData = false;
            jsonObject.put("type", type);
            if (!TextUtils.isEmpty(postId)) {
                jsonObject.put("postId", postId);
                validData = true;
            }
            if (!TextUtils.isEmpty(tagName)) {
                jsonObject.put("tagName", tagName);
            }
            if (!TextUtils.isEmpty(subjectId)) {
                jsonObject.put("subjectId", subjectId);
                validData = true;
            }
            if (!TextUtils.isEmpty(dealId)) {
                // Example: type sp with dealId 42 puts spId 42, while any other type puts dealId
                // 42.
                jsonObject.put("sp".equals(type) ? "spId" : "dealId", dealId);
                validData = true;
            }
            if (!TextUtils.isEmpty(guideId)) {
                jsonObject.put("guideId", guideId);
                validData = true;
            }
            if (!TextUtils.isEmpty(businessId)) {
                jsonObject.put("businessId", businessId);
                validData = true;
            }
            if (!TextUtils.isEmpty(businessDishId)) {
                jsonObject.put("businessDishId", businessDishId);
                validData = true;
            }

            if (!TextUtils.isEmpty(businessDishImageId)) {
                jsonObject.put("businessDishImageId", businessDishImageId);
                validData = true;
            }

            if (!TextUtils.isEmpty(localBusinessCommentId)) {
                jsonObject.put("localBusinessCommentId", localBusinessCommentId);
                validData = true;
            }

            if (!TextUtils.isEmpty(localBusinessPostId)) {
                jsonObject.put("localBusinessPostId", localBusinessPostId);
                validData = true;
            }

            if (!TextUtils.isEmpty(id)) {
                jsonObject.put("id", id);
                validData = true;
            }

            if ("sp_tag".equals(type)) {
                validData = true;
            }

            if ("sp_hot".equals(type)) {
                validData = true;
            }
            // The free-form pair is written after the fixed fields, so a key equal to one of them,
            // for example postId, replaces that value. A key of platform or increased is
            // overwritten just below when the request goes ahead.
            if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
                jsonObject.put(key, value);
                validData = true;
            }

            // A missing platform or no valid data returns before sendRequest, so callback is never
            // invoked in that case.
            if (!TextUtils.isEmpty(platform) && validData) {
                jsonObject.put("platform", platform);
                jsonObject.put("increased", increased);
            } else {
                return;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Sends to post/share and parses the result as RewardResponse, whose data carries a reward
        // and a total.
        sendRequest(callback, new ApiRequest(context, "post/share", jsonObject, tag), RewardResponse.class);
    }
}
