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
     * Which city the coordinates lie in, and the opened and upcoming cities
     * (local/checkLocationCity → CityStatusResponse).
     */
    public void checkLocationCity(ApiCallback callback, Coordinates coordinates, Object tag) {
        JSONObject params = new JSONObject();
        try {
            params.put("lat", coordinates.getLat());
            params.put("lon", coordinates.getLon());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        sendRequest(callback, new request.ApiRequest(context, "local/checkLocationCity", params, tag), CityStatusResponse.class);
    }

    /** The number of items in the signed-in user's cart (cart/count → CountResponse). */
    public void getCartCount(ApiCallback callback, Object tag) {
        sendRequest(callback, new request.ApiRequest(context, "cart/count", new JSONObject(), tag), CountResponse.class);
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
