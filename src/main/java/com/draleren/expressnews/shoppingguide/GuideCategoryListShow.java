package com.draleren.expressnews.shoppingguide;

import android.content.Context;

import com.CalleTo.CalleTo.ProtocalProcess.Model.Category.ChannelCategory;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

/**
 * The guide channels as last received from the server (or as the user reordered them), kept as
 * JSON in the app's files so the tabs show at once on the next start.
 */
public class GuideCategoryListShow {

    private static final String FILE_NAME = "guide_category_list.json";

    private final Context context;

    public GuideCategoryListShow(Context context) {
        this.context = context;
    }

    /** The channels saved now (callers save a new list and read it back), in their order; empty before the first successful load. */
    public ArrayList<ChannelCategory> getCategoryList() {
        String json = readGuideCategoryListFromFile(context);
        return json == null ? new ArrayList<>() : new ArrayList<>(ChannelCategory.parseArray(json));
    }

    public static void saveGuideCategoryListToFile(Context context, String json) {
        try (FileOutputStream out = new FileOutputStream(new File(context.getFilesDir(), FILE_NAME))) {
            out.write(json.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private static String readGuideCategoryListFromFile(Context context) {
        File file = new File(context.getFilesDir(), FILE_NAME);
        if (!file.exists()) {
            return null;
        }
        try (FileInputStream in = new FileInputStream(file)) {
            byte[] bytes = new byte[(int) file.length()];
            int read = 0;
            while (read < bytes.length) {
                int n = in.read(bytes, read, bytes.length - read);
                if (n < 0) {
                    break;
                }
                read += n;
            }
            return new String(bytes, 0, read, StandardCharsets.UTF_8);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
}
