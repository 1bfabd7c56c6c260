/*
 * Stores the whole local-city list as raw JSON in one file under the app's files directory,
 * through a single shared instance, and parses it back into LocalCity objects on every read.
 * saveAllCitiesDataToFile overwrites the file, getCityList reads and parses it, and getCityById
 * scans that parsed list. Save and read both lock the instance, so within the process a read never
 * overlaps a write.
 */
package com.mb.library.utils.location;

import android.content.Context;
import android.text.TextUtils;

import com.CalleTo.CalleTo.ProtocalProcess.Model.local.LocalCity;
import com.alibaba.fastjson.JSON;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * The list of all local cities, kept as JSON in a file of the app (written when the city list loads, read by the
 * router and the local pages to find a city by id or url).
 */
public class LocalCityManager {
    private static final String FILE_NAME = "local_all_cities.json";
    private static LocalCityManager instance;

    private final File file;

    private LocalCityManager(Context context) {
        // The application context is used, so the shared instance holds no reference to the
        // calling screen.
        file = new File(context.getApplicationContext().getFilesDir(), FILE_NAME);
    }

    public static synchronized LocalCityManager getInstance(Context context) {
        if (instance == null) {
            instance = new LocalCityManager(context);
        }
        return instance;
    }

    public synchronized void saveAllCitiesDataToFile(Context context, String json) {
        try (FileOutputStream out = new FileOutputStream(file)) {
            // A null json writes an empty file, which getCityList then reads as no cities.
            out.write((json == null ? "" : json).getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /** The saved cities; empty before the list was ever loaded. */
    public synchronized ArrayList<LocalCity> getCityList() {
        ArrayList<LocalCity> cities = new ArrayList<>();
        if (!file.exists()) {
            return cities;
        }
        try (FileInputStream in = new FileInputStream(file)) {
            byte[] data = new byte[(int) file.length()];
            int read = 0;
            // A single read may return fewer bytes than asked, so this loops until the buffer is
            // full or the stream ends.
            while (read < data.length) {
                int n = in.read(data, read, data.length - read);
                if (n < 0) {
                    break;
                }
                read += n;
            }
            String json = new String(data, 0, read, StandardCharsets.UTF_8);
            if (!TextUtils.isEmpty(json)) {
                List<LocalCity> parsed = JSON.parseArray(json, LocalCity.class);
                if (parsed != null) {
                    cities.addAll(parsed);
                }
            }
        } catch (IOException | RuntimeException e) {
            e.printStackTrace();
        }
        return cities;
    }

    public LocalCity getCityById(String cityId) {
        if (TextUtils.isEmpty(cityId)) {
            return null;
        }
        // Each lookup reads and parses the whole file again; the first city whose id matches wins.
        for (LocalCity city : getCityList()) {
            if (cityId.equals(city.getId())) {
                return city;
            }
        }
        return null;
    }
}
