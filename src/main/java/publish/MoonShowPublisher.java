package publish;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.draleren.expressnews.album.PhotoWallActivity;

import app.search.SearchCondition;

/**
 * Starts a new post: the photo wall in crop mode with the tag/brand preset of the page it was
 * started from ("flagtagintent"), plus optional pass-through data and request source.
 */
public class MoonShowPublisher {

    public static void startCreate(Context context, SearchCondition condition, Bundle passthrough, String reqSrcKey) {
        Intent intent = new Intent(context, PhotoWallActivity.class);
        intent.putExtra("album", "crop");
        intent.putExtra("flagtagintent", condition);
        if (passthrough != null) {
            intent.putExtra("key_passthrough_data", passthrough);
        }
        if (reqSrcKey != null) {
            intent.putExtra("bc.request.src.key", reqSrcKey);
        }
        context.startActivity(intent);
    }
}
