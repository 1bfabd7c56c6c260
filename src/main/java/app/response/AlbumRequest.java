package app.response;

import android.content.Context;

import com.CalleTo.CalleTo.ProtocalProcess.Api.BaseApi;
import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.Coordinates;

import net.ApiCallback;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Legacy commands of the local (city) services. Each call posts its command and hands the parsed
 * reply, with the caller's tag, to the callback.
 */
public class AlbumRequest extends BaseApi {

    public AlbumRequest(Context context) {
        super(context);
    }

    /**
     * Which city the coordinates lie in (none without a fix: null coordinates), and the opened and upcoming cities
     * (local/checkLocationCity → CityStatusResponse).
     */
    public void checkLocationCity(ApiCallback callback, Coordinates coordinates, Object tag) {
        JSONObject params = new JSONObject();
        try {
            if (coordinates != null) {
                params.put("lat", coordinates.getLat());
                params.put("lon", coordinates.getLon());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        sendRequest(callback, new request.ApiRequest(context, "local/checkLocationCity", params, tag), CityStatusResponse.class);
    }

    /** The number of items in the signed-in user's cart (cart/count → CountResponse). */
    public void getCartCount(ApiCallback callback, Object tag) {
        sendRequest(callback, new request.ApiRequest(context, "cart/count", new JSONObject(), tag), CountResponse.class);
    }
    /** All recommended dishes of a business with the reward rules (local/dish/all → RecommendationResponse; guessed command name). */
    public void requestDishList(String businessId, ApiCallback callback, Object tag) {
        JSONObject params = new JSONObject();
        try {
            params.put("businessId", businessId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        sendRequest(callback, new request.ApiRequest(context, "local/dish/all", params, tag), RecommendationResponse.class);
    }

    /** Submits the dishes a user recommends for a business (local/dish/commit → CommitResponse; guessed command name). */
    public void requestCommit(JSONObject commitData, ApiCallback callback, Object tag) {
        sendRequest(callback, new request.ApiRequest(context, "local/dish/commit", commitData, tag), CommitResponse.class);
    }

    /** A page of a business's recommended dishes (local/dish/list → DishListResponse; guessed command name). */
    public void requestRecommendationList(String businessId, int page, ApiCallback callback, Object tag) {
        JSONObject params = new JSONObject();
        try {
            params.put("businessId", businessId);
            params.put("page", page);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        sendRequest(callback, new request.ApiRequest(context, "local/dish/list", params, tag), DishListResponse.class);
    }

    /** Likes a recommended dish (local/dish/like → BaseBean; guessed command name). */
    public void likeRecommendation(String dishId, ApiCallback callback, Object tag) {
        sendDishAction("local/dish/like", dishId, callback, tag);
    }

    /** Takes back the like of a recommended dish (local/dish/unlike → BaseBean; guessed command name). */
    public void unlikeRecommendation(String dishId, ApiCallback callback, Object tag) {
        sendDishAction("local/dish/unlike", dishId, callback, tag);
    }

    /** The album (dishes and photos by sort tab) of a business (local/business/album → RecommendationDetailResponse; guessed command name). */
    public void requestAlbum(String businessId, ApiCallback callback, Object tag) {
        JSONObject params = new JSONObject();
        try {
            params.put("businessId", businessId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        sendRequest(callback, new request.ApiRequest(context, "local/business/album", params, tag), RecommendationDetailResponse.class);
    }

    private void sendDishAction(String command, String dishId, ApiCallback callback, Object tag) {
        JSONObject params = new JSONObject();
        try {
            params.put("id", dishId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        sendRequest(callback, new request.ApiRequest(context, command, params, tag), com.CalleTo.CalleTo.ProtocalProcess.Api.BaseBean.class);
    }

    /** The vouchers (or packages, type 4) of a business (local/voucher/detail → VoucherDetailResponse; guessed command name). */
    public void getVoucherDetail(String businessId, String type, String voucherId, ApiCallback callback, Object tag) {
        JSONObject params = new JSONObject();
        try {
            params.put("businessId", businessId);
            params.put("type", type);
            params.put("voucherId", voucherId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        sendRequest(callback, new request.ApiRequest(context, "local/voucher/detail", params, tag), VoucherDetailResponse.class);
    }

    /** Puts a quantity of a voucher into the user's cart (cart/add → LocalDetailResponse with the cart; guessed command name). */
    public void addToCart(String voucherId, int quantity, ApiCallback callback, Object tag) {
        JSONObject params = new JSONObject();
        try {
            params.put("id", voucherId);
            params.put("quantity", quantity);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        sendRequest(callback, new request.ApiRequest(context, "cart/add", params, tag), LocalDetailResponse.class);
    }

    /** The user's cart (cart/list → LocalDetailResponse; guessed command name). */
    public void getCartList(ApiCallback callback, Object tag) {
        sendRequest(callback, new request.ApiRequest(context, "cart/list", new JSONObject(), tag), LocalDetailResponse.class);
    }

    /** Marks every voucher of the cart chosen ("selected") or not ("unselected") (cart/selectAll → LocalDetailResponse; guessed command name). */
    public void selectAll(String state, ApiCallback callback, Object tag) {
        JSONObject params = new JSONObject();
        try {
            params.put("state", state);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        sendRequest(callback, new request.ApiRequest(context, "cart/selectAll", params, tag), LocalDetailResponse.class);
    }

    /** Removes vouchers (ids comma separated) from the cart (cart/delete → LocalDetailResponse; guessed command name). */
    public void deleteGoods(String ids, ApiCallback callback, Object tag) {
        JSONObject params = new JSONObject();
        try {
            params.put("ids", ids);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        sendRequest(callback, new request.ApiRequest(context, "cart/delete", params, tag), LocalDetailResponse.class);
    }

    /** A page of the articles of a local channel (type) in a city (local/channel/list → ChannelDataResponse; guessed command name). */
    public void requestChannelArticles(String cityId, String type, int page, ApiCallback callback, Object tag) {
        JSONObject params = new JSONObject();
        try {
            params.put("cityId", cityId);
            params.put("type", type);
            params.put("page", page);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        sendRequest(callback, new request.ApiRequest(context, "local/channel/list", params, tag), ChannelDataResponse.class);
    }

    /** A page of a business's cases (local/business/cases → VenuePageResponse; guessed command name). */
    public void requestBizCaseList(String businessId, int page, ApiCallback callback, Object tag) {
        JSONObject params = new JSONObject();
        try {
            params.put("businessId", businessId);
            params.put("page", page);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        sendRequest(callback, new request.ApiRequest(context, "local/business/cases", params, tag), VenuePageResponse.class);
    }

    /** A business with its page sections (local/business/detail → DealVenueResponse; guessed command name). */
    public void requestBusinessDetail(String businessId, ApiCallback callback, Object tag) {
        JSONObject params = new JSONObject();
        try {
            params.put("businessId", businessId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        sendRequest(callback, new request.ApiRequest(context, "local/business/detail", params, tag), DealVenueResponse.class);
    }

    /** A page of the free shop-visit reports of a channel (type) in a city (local/report/list → ReportResponse; guessed command name). */
    public void requestReportList(String cityId, String type, int page, ApiCallback callback, Object tag) {
        JSONObject params = new JSONObject();
        try {
            params.put("cityId", cityId);
            params.put("type", type);
            params.put("page", page);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        sendRequest(callback, new request.ApiRequest(context, "local/report/list", params, tag), ReportResponse.class);
    }

    /** A local deal or event (type "local"; category alias e.g. "subscription" when opened from a push) (local/detail → DataResponse; guessed command name). */
    public void requestDetail(String id, String type, String categoryAlias, ApiCallback callback, Object tag) {
        JSONObject params = new JSONObject();
        try {
            params.put("id", id);
            params.put("type", type);
            params.put("categoryAlias", categoryAlias);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        sendRequest(callback, new request.ApiRequest(context, "local/detail", params, tag), DataResponse.class);
    }

    /** Takes a local coupon for the user (local/coupon/use → BaseBean; guessed command name). */
    public void useCoupon(String couponId, ApiCallback callback, Object tag) {
        JSONObject params = new JSONObject();
        try {
            params.put("id", couponId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        sendRequest(callback, new request.ApiRequest(context, "local/coupon/use", params, tag), com.CalleTo.CalleTo.ProtocalProcess.Api.BaseBean.class);
    }

    /** A page of the venues of a local deal (local/venue/list → VenueListResponse; guessed command name). */
    public void loadVenueList(String dealId, String cityId, String page, String pageSize, ApiCallback callback, Object tag) {
        JSONObject params = new JSONObject();
        try {
            params.put("dealId", dealId);
            params.put("cityId", cityId);
            params.put("page", page);
            params.put("pageSize", pageSize);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        sendRequest(callback, new request.ApiRequest(context, "local/venue/list", params, tag), VenueListResponse.class);
    }

    /** The category of a local channel in a city with its sub-categories (local/channel/category → ShoppingGuideResponse; guessed command name). */
    public void requestChannelTags(String cityId, String type, ApiCallback callback, Object tag) {
        JSONObject params = new JSONObject();
        try {
            params.put("cityId", cityId);
            params.put("type", type);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        sendRequest(callback, new request.ApiRequest(context, "local/channel/category", params, tag), ShoppingGuideResponse.class);
    }

    /** A page of the businesses of a channel category, sorted, within the ticked sub-categories (local/channel/businesses → ObjectListResponse; guessed command name). */
    public void requestMedicalList(String topId, String sort, int page, org.json.JSONArray subCategories, ApiCallback callback, Object tag) {
        JSONObject params = new JSONObject();
        try {
            params.put("topId", topId);
            params.put("sort", sort);
            params.put("page", page);
            params.put("subCategories", subCategories);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        sendRequest(callback, new request.ApiRequest(context, "local/channel/businesses", params, tag), ObjectListResponse.class);
    }

    /** A page of the shopping guides about a business (local/business/guides → VenuePageResponse; guessed command name). */
    public void requestBizGuideList(String businessId, int page, ApiCallback callback, Object tag) {
        JSONObject params = new JSONObject();
        try {
            params.put("businessId", businessId);
            params.put("page", page);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        sendRequest(callback, new request.ApiRequest(context, "local/business/guides", params, tag), VenuePageResponse.class);
    }

    /** A page of the shop-visit reports about a business (local/business/reports → VenuePageResponse; guessed command name). */
    public void requestBizReportList(String businessId, int mode, int page, ApiCallback callback, Object tag) {
        JSONObject params = new JSONObject();
        try {
            params.put("businessId", businessId);
            params.put("mode", mode);
            params.put("page", page);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        sendRequest(callback, new request.ApiRequest(context, "local/business/reports", params, tag), VenuePageResponse.class);
    }

    /** Likes an album image (local/image/like, command name guessed) → ImageLikeResponse. */
    public void likeAlbumImage(String imageId, String imageType, ApiCallback callback, Object tag) {
        sendImageLike("local/image/like", imageId, imageType, callback, tag);
    }

    /** Takes back the like of an album image (local/image/unlike, guessed) → ImageLikeResponse. */
    public void cancelLikeAlbumImage(String imageId, String imageType, ApiCallback callback, Object tag) {
        sendImageLike("local/image/unlike", imageId, imageType, callback, tag);
    }

    /** Likes a dish image (local/image/like with type dish, guessed) → ImageLikeResponse. */
    public void likeDishImage(String imageId, ApiCallback callback, Object tag) {
        sendImageLike("local/image/like", imageId, "dish", callback, tag);
    }

    /** Takes back the like of a dish image → ImageLikeResponse. */
    public void cancelLikeDishImage(String imageId, ApiCallback callback, Object tag) {
        sendImageLike("local/image/unlike", imageId, "dish", callback, tag);
    }

    private void sendImageLike(String command, String imageId, String imageType, ApiCallback callback, Object tag) {
        JSONObject params = new JSONObject();
        try {
            params.put("imageId", imageId);
            params.put("imageType", imageType);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        sendRequest(callback, new request.ApiRequest(context, command, params, tag), ImageLikeResponse.class);
    }
}
