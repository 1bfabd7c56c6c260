package brandapi;

import android.content.Context;

import app.tag.TagLikeApi;
import net.ApiCallback;

/**
 * Follow and unfollow of a brand: the tag like commands with the type "brand".
 */
public class BrandLikeApi extends TagLikeApi {

    public BrandLikeApi(Context context) {
        super(context);
    }

    public void addFavorite(String brandId, ApiCallback callback, Object tag) {
        addLike(brandId, "brand", callback, tag);
    }

    public void deleteFavorite(String brandId, ApiCallback callback, Object tag) {
        delLike(brandId, "brand", callback, tag);
    }
}
