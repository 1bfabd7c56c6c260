package upload;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import http.UploadFile;

/**
 * What an image upload sends: the names the server knows the images by (sent in the command) and the files
 * themselves (sent as form parts, compressed first). Despite its name it has nothing to do with the slider
 * captcha dialog.
 */
public class CaptchaDialog {
    private ArrayList<String> images = new ArrayList<>();
    private final ArrayList<UploadFile> filenames = new ArrayList<>();

    /** An upload of the local images at these paths; empty paths are skipped. */
    public static CaptchaDialog fromPaths(List<String> paths) {
        CaptchaDialog request = new CaptchaDialog();
        if (paths != null) {
            for (String path : paths) {
                if (path != null && !path.isEmpty()) {
                    request.addImage(new File(path).getName(), UploadFile.fromPath(path, true));
                }
            }
        }
        return request;
    }

    public ArrayList<String> getImages() {
        return images;
    }

    public void setImages(List<String> images) {
        this.images = images == null ? new ArrayList<>() : new ArrayList<>(images);
    }

    /** The files to send; not part of the command JSON. */
    @JSONField(serialize = false)
    public ArrayList<UploadFile> getFilenames() {
        return filenames;
    }

    /** Adds a file, known to the server as image (its name is added once). */
    public void addImage(String image, UploadFile file) {
        if (image != null && !images.contains(image)) {
            images.add(image);
        }
        if (file != null) {
            filenames.add(file);
        }
    }
}
