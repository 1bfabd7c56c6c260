/*
 * Checks that the bitmaps produced by QrCodeEncoder decode back to the original link. The read
 * helper copies a bitmap's pixels into an int array and runs ZXing's QR reader on a
 * hybrid-binarized luminance source. The tests cover a plain code at the requested size, a code
 * with a logo drawn on it, with and without a margin, and empty input.
 */
package qrcode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The QR code on share cards and saved pictures reads back as the shared link. */
@RunWith(RobolectricTestRunner.class)
public class QrCodeEncoderTest {

    private static final String LINK = "https://m.bargainhub.example/deal/123?utm_source=share";

    @Test
    public void shareLinkReadsBackFromTheCode() throws Exception {
        // The requested 300 by 300 size is checked against the bitmap's width before decoding.
        Bitmap code = QrCodeEncoder.createQrCode(LINK, 300, 300);
        assertEquals(300, code.getWidth());
        assertEquals(LINK, read(code));
    }

    @Test
    public void codeWithALogoAndNoMarginStillReads() throws Exception {
        // A solid red 40 by 40 logo is placed on a 300 px code, and the code must still decode
        // with it drawn on.
        Bitmap logo = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        logo.eraseColor(Color.RED);
        Bitmap code = QrCodeEncoder.createQrCode(LINK, 300, 300, logo, Color.WHITE, true);
        assertEquals(LINK, read(code));
        // without the quiet zone the corner finder pattern reaches the edge; with it, the edge stays light
        assertEquals(Color.BLACK, code.getPixel(10, 10));
        assertEquals(Color.WHITE, QrCodeEncoder.createQrCode(LINK, 300, 300, logo, Color.WHITE, false).getPixel(10, 10));
    }

    @Test
    public void emptyLinkGivesNoCode() {
        // Empty content produces null instead of a bitmap.
        assertNull(QrCodeEncoder.createQrCode("", 300, 300));
    }

    private static String read(Bitmap bitmap) throws Exception {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        // A stride of w with offset 0 copies every row of the image into the array.
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        // decode throws when it finds no code, so an unreadable bitmap fails the test rather than
        // returning null.
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(w, h, pixels)))).getText();
    }
}
