package qrcode;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.util.EnumMap;
import java.util.Map;

/**
 * The app's QR codes (share cards and saved pictures carry the link as a QR code). Encoded with ZXing;
 * dark modules are black, light ones take the given background colour (0 = transparent). A logo is drawn in
 * the middle at a fifth of the code's width, with the highest error correction so the code still reads.
 */
public final class QrCodeEncoder {

    private QrCodeEncoder() {
    }

    public static Bitmap createQrCode(String content, int width, int height) {
        return createQrCode(content, width, height, null, Color.WHITE, false);
    }

    public static Bitmap createQrCode(String content, int width, int height, int backgroundColor) {
        return createQrCode(content, width, height, null, backgroundColor, false);
    }

    public static Bitmap createQrCode(String content, int width, int height, int backgroundColor, boolean noMargin) {
        return createQrCode(content, width, height, null, backgroundColor, noMargin);
    }

    /**
     * @param logo            drawn in the middle, or null
     * @param backgroundColor colour of the light modules
     * @param noMargin        true: the code fills the bitmap without ZXing's quiet zone
     * @return the code, or null when the content is empty or can't be encoded at that size
     */
    public static Bitmap createQrCode(String content, int width, int height, Bitmap logo, int backgroundColor, boolean noMargin) {
        if (content == null || content.isEmpty() || width <= 0 || height <= 0) {
            return null;
        }
        Map<EncodeHintType, Object> hints = new EnumMap<>(EncodeHintType.class);
        hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        hints.put(EncodeHintType.ERROR_CORRECTION, logo != null ? ErrorCorrectionLevel.H : ErrorCorrectionLevel.M);
        if (noMargin) {
            hints.put(EncodeHintType.MARGIN, 0);
        }
        BitMatrix matrix;
        try {
            matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, width, height, hints);
        } catch (WriterException | IllegalArgumentException e) {
            return null;
        }
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                pixels[y * width + x] = matrix.get(x, y) ? Color.BLACK : backgroundColor;
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        if (logo != null && logo.getWidth() > 0 && logo.getHeight() > 0) {
            int logoWidth = width / 5;
            int logoHeight = Math.max(1, logoWidth * logo.getHeight() / logo.getWidth());
            int left = (width - logoWidth) / 2;
            int top = (height - logoHeight) / 2;
            new Canvas(bitmap).drawBitmap(logo, null, new Rect(left, top, left + logoWidth, top + logoHeight), null);
        }
        return bitmap;
    }
}
