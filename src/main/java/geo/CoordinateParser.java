package geo;

import android.media.ExifInterface;

import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.Coordinates;

import java.io.IOException;

/** Reads where a photo was taken from its EXIF GPS tags. */
public final class CoordinateParser {

    private CoordinateParser() {
    }

    /** The photo's latitude/longitude, or null when the file has no GPS tags or can't be read. */
    public static Coordinates parse(String imagePath) {
        if (imagePath == null) {
            return null;
        }
        try {
            float[] latLong = new float[2];
            if (new ExifInterface(imagePath).getLatLong(latLong)) {
                return new Coordinates(latLong[0], latLong[1]);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }
}
