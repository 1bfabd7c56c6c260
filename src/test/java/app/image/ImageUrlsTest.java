/*
 * Feeds ImageUrls one cache-host url without a size and two http urls, and checks the rewritten
 * strings.
 */
package app.image;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Image urls on the cache hosts are sized and switched to https. */
@RunWith(RobolectricTestRunner.class)
public class ImageUrlsTest {

    @Test
    public void cacheHostUrlsWithoutASizeAreSizedAndSwitchedToHttps() {
        // A request for 300 yields 320 in both size fields; the part before .jpg varies, so only
        // the prefix and suffix are checked.
        String sized = ImageUrls.getSizedUrl("https://imgcache.shop.example/p/a.jpg", 300);
        assertTrue(sized, sized.startsWith("https://imgcache.shop.example/p/a.jpg_320_320_1_") && sized.endsWith(".jpg"));

        // An url that already has a size keeps it, and only its scheme changes, as it does on the
        // second cache host.
        assertEquals("https://imgcache.shop.example/p/a.jpg_320_0_3_ab12.jpg",
                ImageUrls.toHttpsUrl("http://imgcache.shop.example/p/a.jpg_320_0_3_ab12.jpg", true));
        assertEquals("https://ugccache.shop.example/u/b.png",
                ImageUrls.toHttpsUrl("http://ugccache.shop.example/u/b.png", true));
    }
}
