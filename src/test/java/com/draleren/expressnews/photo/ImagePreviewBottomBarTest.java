package com.draleren.expressnews.photo;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.CalleTo.CalleTo.ProtocalProcess.Model.local.recommendation.DishAlbumItem;
import com.CalleTo.CalleTo.ProtocalProcess.Model.local.recommendation.LocalImageItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import ca.com.belvonor.android.R;

/** The album preview's bottom bar, rebound as the user pages through a shop's album. */
@RunWith(RobolectricTestRunner.class)
public class ImagePreviewBottomBarTest {

    /** Paging from a liked post photo to one without image data clears the title and count instead of crashing. */
    @Test
    public void photoWithoutImageDataClearsTheBar() {
        FragmentActivity screen = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ImagePreviewBottomBar bar = new ImagePreviewBottomBar(screen);
        LocalImageItem liked = new LocalImageItem();
        liked.imageTypes = "local_business_post";
        liked.localImageBean = new DishAlbumItem();
        liked.localImageBean.setTitle("Pork dumplings");
        liked.localImageBean.setLikeNum(37);
        bar.bind(liked);
        LocalImageItem bare = new LocalImageItem();
        bare.imageTypes = "local_business_post";

        bar.bind(bare);

        assertEquals("", ((TextView) bar.getRootView().findViewById(R.id.tv_title)).getText().toString());
        assertEquals("赞", ((TextView) bar.getRootView().findViewById(R.id.tv_like_num)).getText().toString());
    }
}
