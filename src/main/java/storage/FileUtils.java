package storage;

import android.content.ContentResolver;
import android.content.Context;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;

import com.mb.library.utils.AppContextProvider;

import executor.AsyncTaskRunner;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

/**
 * The app's files. {@link #initDirs()} (run by App at start and again once storage permission is granted)
 * lays out the directories under the app's external files directory, or its internal one while no external
 * storage is mounted; every directory path ends with a separator so callers append a file name.
 * Text "data files" are files of the app's internal files directory, read and written by name.
 */
public final class FileUtils {

    /** Paths that start with this are files on this device (as opposed to http URLs). */
    public static final String LOCAL_PATH_PREFIX = "/";

    /** Cached responses and other files that may be thrown away ({@link #clearCache()}). */
    public static String cacheDir = "";
    /** Copies written outside release builds to look at the data the app received. */
    public static String debugDir = "";
    /** Files of the main-app flavor (the logged-in user's file among them). */
    public static String mainAppDir = "";
    /** Files of the CA flavor. */
    public static String caAppDir = "";
    /** Glide's disk cache (the image cache the settings screen measures and clears). */
    public static String imageLoaderCacheDir = "";
    /** Local copies of the images of posts being sent. */
    public static String IMAGE_DIR = "";
    /** Goods history of the article editor. */
    public static String articleDir = "";
    /** Goods history of the disclosure editor. */
    public static String disclosureDir = "";
    /** The single-product category list (a data file). */
    public static String FILE_CATEGORY_PATH = "";

    private static final String CATEGORY_FILE_NAME = "singleproduct_category_list.json";

    private FileUtils() {
    }

    /** Lays out (and creates) the directories; uses the application context. */
    public static void initDirs() {
        initDirs(AppContextProvider.getContext());
    }

    public static void initDirs(Context context) {
        String root = getStorageDir(context) + File.separator;
        cacheDir = root + "cache" + File.separator;
        debugDir = root + "debug" + File.separator;
        mainAppDir = root + "main" + File.separator;
        caAppDir = root + "ca" + File.separator;
        IMAGE_DIR = root + "images" + File.separator;
        articleDir = root + "article" + File.separator;
        disclosureDir = root + "disclosure" + File.separator;
        // Glide's default disk cache directory
        imageLoaderCacheDir = context.getCacheDir().getPath() + File.separator + "image_manager_disk_cache" + File.separator;
        FILE_CATEGORY_PATH = context.getFilesDir().getPath() + File.separator + CATEGORY_FILE_NAME;
        for (String dir : new String[]{cacheDir, debugDir, mainAppDir, caAppDir, IMAGE_DIR, articleDir, disclosureDir}) {
            mkdirs(dir);
        }
    }

    /** True when external storage is mounted for reading and writing. */
    public static boolean isStorageReady() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /** The app's external files directory when storage is ready, else its internal files directory. */
    public static String getStorageDir(Context context) {
        if (isStorageReady()) {
            File external = context.getExternalFilesDir(null);
            if (external != null) {
                return external.getPath();
            }
        }
        return context.getFilesDir().getPath();
    }

    /** Creates the directory and its parents; true when it exists afterwards. */
    public static boolean mkdirs(String dir) {
        if (dir == null || dir.isEmpty()) {
            return false;
        }
        File file = new File(dir);
        return file.isDirectory() || file.mkdirs();
    }

    /** dir + name, the name prefixed with the current time when {@code unique}; the directory is created. */
    public static String createFilePath(String dir, String name, boolean unique) {
        mkdirs(dir);
        String prefix = dir.endsWith(File.separator) ? dir : dir + File.separator;
        return prefix + (unique ? System.currentTimeMillis() + name : name);
    }

    public static boolean exists(String path) {
        return path != null && new File(path).exists();
    }

    /** The whole file, or null when it can't be read. */
    public static byte[] readBytes(String path) {
        if (path == null) {
            return null;
        }
        File file = new File(path);
        if (!file.isFile()) {
            return null;
        }
        try (InputStream in = new FileInputStream(file)) {
            return readAll(in);
        } catch (IOException e) {
            return null;
        }
    }

    /** Writes the file (creating its directory); true on success. */
    public static boolean writeBytes(String path, byte[] data) {
        if (path == null || data == null) {
            return false;
        }
        File file = new File(path);
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        try (OutputStream out = new FileOutputStream(file)) {
            out.write(data);
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    public static boolean writeBytes(String dir, String name, byte[] data) {
        if (dir == null || name == null) {
            return false;
        }
        return writeBytes(new File(dir, name).getPath(), data);
    }

    /** Writes the text to dir/name on a background thread (callers on the main thread don't wait for the disk). */
    public static void createNewFileAsync(String dir, String name, String text) {
        if (text == null) {
            return;
        }
        byte[] data = text.getBytes(StandardCharsets.UTF_8);
        AsyncTaskRunner.execute(() -> writeBytes(dir, name, data));
    }

    /** A data file's text, or "" when there is none. */
    public static String readFile(Context context, String name) {
        try (InputStream in = context.openFileInput(name)) {
            return new String(readAll(in), StandardCharsets.UTF_8);
        } catch (IOException e) {
            return "";
        }
    }

    /** Replaces a data file's text; true on success. */
    public static boolean writeFile(Context context, String name, String text) {
        if (text == null) {
            return false;
        }
        try (OutputStream out = context.openFileOutput(name, Context.MODE_PRIVATE)) {
            out.write(text.getBytes(StandardCharsets.UTF_8));
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /** An asset's text, or "" when it is missing. */
    public static String readAssetFile(Context context, String name) {
        try (InputStream in = context.getAssets().open(name)) {
            return new String(readAll(in), StandardCharsets.UTF_8);
        } catch (IOException e) {
            return "";
        }
    }

    /** Copies a file (creating the target's directory); true when the whole file was copied. */
    public static boolean copyFile(String sourcePath, String targetPath) {
        if (sourcePath == null || targetPath == null) {
            return false;
        }
        File source = new File(sourcePath);
        if (!source.isFile()) {
            return false;
        }
        File target = new File(targetPath);
        File parent = target.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        byte[] buffer = new byte[8192];
        try (InputStream in = new FileInputStream(source); OutputStream out = new FileOutputStream(target)) {
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return true;
        } catch (IOException e) {
            target.delete();
            return false;
        }
    }

    /** Copies a local image into {@link #IMAGE_DIR} under its own name; the copy's path, or null. */
    public static String copyToCache(Context context, String path) {
        if (IMAGE_DIR.isEmpty()) {
            initDirs(context);
        }
        String target = IMAGE_DIR + new File(path).getName();
        if (new File(target).getAbsolutePath().equals(new File(path).getAbsolutePath())) {
            return new File(path).isFile() ? target : null;
        }
        return copyFile(path, target) ? target : null;
    }

    /** Deletes a file, or a directory with all it holds; true when nothing is left at the path. */
    public static boolean deleteFile(String path) {
        if (path == null || path.isEmpty()) {
            return false;
        }
        return deleteRecursively(new File(path));
    }

    /** Deletes a file given as a path or a content:// uri. */
    public static boolean deleteFile(Context context, String path) {
        if (path != null && path.startsWith(ContentResolver.SCHEME_CONTENT + "://")) {
            try {
                return context.getContentResolver().delete(Uri.parse(path), null, null) > 0;
            } catch (RuntimeException e) {
                return false;
            }
        }
        return deleteFile(path);
    }

    /** Empties {@link #cacheDir} (the directory itself stays). */
    public static void clearCache() {
        File[] children = new File(cacheDir).listFiles();
        if (children != null) {
            for (File child : children) {
                deleteRecursively(child);
            }
        }
    }

    /** Bytes held by the directory and everything below it. */
    public static long getFolderSize(File dir) {
        if (dir == null || !dir.exists()) {
            return 0;
        }
        if (dir.isFile()) {
            return dir.length();
        }
        long size = 0;
        File[] children = dir.listFiles();
        if (children != null) {
            for (File child : children) {
                size += getFolderSize(child);
            }
        }
        return size;
    }

    /** Hands the file to the media scanner so that the gallery shows it. */
    public static void scanFile(Context context, String path) {
        if (context != null && path != null) {
            MediaScannerConnection.scanFile(context.getApplicationContext(), new String[]{path}, null, null);
        }
    }

    private static boolean deleteRecursively(File file) {
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    deleteRecursively(child);
                }
            }
        }
        return file.delete() || !file.exists();
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
