package http;

import java.io.File;

/**
 * A local file sent as a part of a form-data request (post images, uploads).
 */
public class UploadFile {
    private final String path;
    private final boolean compress;

    public UploadFile(String path, boolean compress) {
        this.path = path;
        this.compress = compress;
    }

    public static UploadFile fromPath(String path, boolean compress) {
        return new UploadFile(path, compress);
    }

    public String getPath() {
        return path;
    }

    /** The file name, also the name the server knows the upload by. */
    public String getName() {
        return new File(path).getName();
    }

    public File getFile() {
        return new File(path);
    }

    public boolean isCompress() {
        return compress;
    }
}
