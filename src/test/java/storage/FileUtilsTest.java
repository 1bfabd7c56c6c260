/*
 * Checks the app's FileUtils inside Robolectric's app storage: directory paths under
 * getStorageDir, byte and text files written and read back, folder sizes, clearCache and recursive
 * delete. The tests call no setup before reading the directory fields, so the directories already
 * exist once the application has started.
 */
package storage;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;

/** The app's file rules: directories laid out at start, cached files kept and counted, clear-cache and deletes. */
@RunWith(RobolectricTestRunner.class)
public class FileUtilsTest {

    @Test
    public void appStartLaysOutDirectoriesUnderTheAppStorage() {
        Context context = RuntimeEnvironment.getApplication();
        String root = FileUtils.getStorageDir(context);
        for (String dir : new String[]{FileUtils.cacheDir, FileUtils.debugDir, FileUtils.IMAGE_DIR, FileUtils.articleDir}) {
            // Each path ends with a separator, so the tests append file names straight onto it.
            assertTrue(dir, dir.startsWith(root) && dir.endsWith(File.separator));
            assertTrue(dir, new File(dir).isDirectory());
        }
    }

    @Test
    public void cachedResponseIsReadBackCountedAndClearedWithTheCache() {
        byte[] data = "{\"deals\":[1,2,3]}".getBytes(StandardCharsets.UTF_8);
        assertTrue(FileUtils.writeBytes(FileUtils.cacheDir, "home_list", data));
        // The one-argument form takes a full path and still succeeds although the subfolder
        // crop_cache doesn't exist yet.
        assertTrue(FileUtils.writeBytes(FileUtils.cacheDir + "crop_cache/a.jpg", new byte[100]));

        assertArrayEquals(data, FileUtils.readBytes(FileUtils.cacheDir + "home_list"));
        // The size counts nested files too: the 17-byte JSON plus the 100 bytes in crop_cache make
        // 117.
        assertEquals(data.length + 100, FileUtils.getFolderSize(new File(FileUtils.cacheDir)));

        FileUtils.clearCache();
        assertFalse(FileUtils.exists(FileUtils.cacheDir + "home_list"));
        // A missing file reads as null rather than throwing.
        assertNull(FileUtils.readBytes(FileUtils.cacheDir + "home_list"));
        assertEquals(0, FileUtils.getFolderSize(new File(FileUtils.cacheDir)));
        // clearCache empties the cache folder but keeps the folder itself.
        assertTrue(new File(FileUtils.cacheDir).isDirectory());
    }

    @Test
    public void deleteRemovesAFolderWithWhatItHolds() {
        String userDir = FileUtils.mainAppDir + "user";
        FileUtils.writeBytes(userDir + "/profile/info.dat", new byte[]{1});
        // A folder is deleted together with its nested subfolders and files, and the call reports
        // true.
        assertTrue(FileUtils.deleteFile(userDir));
        assertFalse(new File(userDir).exists());
        // An empty path deletes nothing and gives false.
        assertFalse(FileUtils.deleteFile(""));
    }

    @Test
    public void imageAlreadyInTheImageFolderKeepsItsBytesWhenCachedAgain() {
        Context context = RuntimeEnvironment.getApplication();
        byte[] image = new byte[]{1, 2, 3, 4};
        assertTrue(FileUtils.writeBytes(FileUtils.IMAGE_DIR + "cover.jpg", image));
        // A file already in IMAGE_DIR comes back under its own path, and its bytes are left as
        // they were.
        assertEquals(FileUtils.IMAGE_DIR + "cover.jpg", FileUtils.copyToCache(context, FileUtils.IMAGE_DIR + "cover.jpg"));
        assertArrayEquals(image, FileUtils.readBytes(FileUtils.IMAGE_DIR + "cover.jpg"));
    }

    @Test
    public void dataFilesKeepTextAndAMissingOneReadsEmpty() {
        Context context = RuntimeEnvironment.getApplication();
        // readFile gives an empty string for a data file that was never written.
        assertEquals("", FileUtils.readFile(context, "belvonor_pribenex_category_list.json"));
        assertTrue(FileUtils.writeFile(context, "belvonor_pribenex_category_list.json", "[\"a\"]"));
        assertEquals("[\"a\"]", FileUtils.readFile(context, "belvonor_pribenex_category_list.json"));
    }
}
