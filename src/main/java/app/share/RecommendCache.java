/*
 * Caches recommendation word lists. Two of them are persisted as JSON files in app storage, each
 * guarded by its own lock, and a session list is kept only in memory. A persisted field stays null
 * until its getter first loads it from the file. The save and clear methods rewrite or delete the
 * file together with the in-memory copy. Every getter returns a copy, so editing a returned list
 * does not change the cache.
 */
package app.share;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.mb.library.app.App;

import executor.AsyncTaskRunner;

import com.CalleTo.CalleTo.ProtocalProcess.Model.Others.RecommendWord;

import storage.FileUtils;

import java.util.ArrayList;
import java.util.List;

public class RecommendCache {

    private static RecommendCache instance;
    private final String historyFileName = "recommend_history_cache.txt";
    private final String boxHistoryFileName = "recommend_box_history_cache.txt";

    /**
     * Double-checked lazy creation that locks on the class only while the instance is still null.
     */
    public static RecommendCache getInstance() {
        if (instance == null) {
            synchronized (RecommendCache.class) {
                if (instance == null) {
                    instance = new RecommendCache();
                }
            }
        }
        return instance;
    }

    private final Object boxLock = new Object();
    private final Object historyLock = new Object();

    private ArrayList<RecommendWord> boxHistory = null;
    private ArrayList<RecommendWord> history = null;

    @NonNull
    private ArrayList<RecommendWord> sessionHistory = new ArrayList<>();

    protected RecommendCache() {
    }

    /**
     * Replaces the cached contents and the file together. A null list deletes the file but leaves
     * an empty, non-null cache, so later reads return empty without going to disk.
     */
    private void writeBoxHistory(ArrayList<RecommendWord> items) {
        synchronized (boxLock) {

            if (boxHistory == null) {
                boxHistory = new ArrayList<>();
            } else {
                boxHistory.clear();
            }

            if (items != null) {
                String json = JSON.toJSONString(items);
                FileUtils.writeFile(App.getInstance(), boxHistoryFileName, json);
                boxHistory.addAll(items);
            } else {
                App.getInstance().deleteFile(boxHistoryFileName);
            }

        }
    }

    /**
     * Setting the field to null, unlike saving null, makes the next getBoxHistory reload from
     * disk; with the file gone, that reload yields an empty list.
     */
    public void clearBoxHistory() {
        synchronized (boxLock) {
            App.getInstance().deleteFile(boxHistoryFileName);
            boxHistory = null;
        }
    }

    public void clearHistory() {
        synchronized (historyLock) {
            App.getInstance().deleteFile(historyFileName);
            history = null;
        }
    }

    public ArrayList<RecommendWord> getBoxHistory() {
        synchronized (boxLock) {
            // On first access, or after a clear, it starts from an empty list, so a missing, empty
            // or unparseable file still gives a usable result.
            if (boxHistory == null) {
                boxHistory = new ArrayList<>();

                List<RecommendWord> items = null;
                String json = FileUtils.readFile(App.getInstance(), boxHistoryFileName);
                if (!TextUtils.isEmpty(json)) {
                    try {
                        items = JSON.parseArray(json, RecommendWord.class);
                    } catch (Exception e) {
                        e.printStackTrace();
                        App.getInstance().deleteFile(boxHistoryFileName);
                    }
                }
                if (items != null) {
                    boxHistory.addAll(items);
                }
            }
            return new ArrayList<>(boxHistory);
        }
    }

    public ArrayList<RecommendWord> getHistory() {
        synchronized (historyLock) {
            if (history == null) {
                history = new ArrayList<>();

                List<RecommendWord> items = null;
                String json = FileUtils.readFile(App.getInstance(), historyFileName);
                if (!TextUtils.isEmpty(json)) {
                    try {
                        items = JSON.parseArray(json, RecommendWord.class);
                    } catch (Exception e) {
                        e.printStackTrace();
                        App.getInstance().deleteFile(historyFileName);
                    }
                }
                if (items != null) {
                    history.addAll(items);
                }
            }
            return new ArrayList<>(history);
        }
    }

    /**
     * This list lives only in memory, is lost when the process ends, and is read here without
     * taking either lock.
     */
    public ArrayList<RecommendWord> getSessionHistory() {
        return new ArrayList<>(sessionHistory);
    }

    public void saveBoxHistoryAsync(ArrayList<RecommendWord> items) {
        // The write runs on the shared executor. The list is captured by reference and serialized
        // only when the task runs, so its contents are read at that later time.
        AsyncTaskRunner.getExecutor().execute(() -> RecommendCache.this.writeBoxHistory(items));
    }

    /**
     * Follows the same replace-or-delete rules as writeBoxHistory, but runs synchronously on the
     * caller's thread, file write included.
     */
    public void saveHistory(ArrayList<RecommendWord> items) {
        synchronized (historyLock) {

            if (history == null) {
                history = new ArrayList<>();
            } else {
                history.clear();
            }

            if (items != null) {
                String json = JSON.toJSONString(items);
                FileUtils.writeFile(App.getInstance(), historyFileName, json);
                history.addAll(items);
            } else {
                App.getInstance().deleteFile(historyFileName);
            }

        }
    }

    /**
     * Copies the given items into the existing list; a null argument leaves the list empty.
     */
    public void setSessionHistory(ArrayList<RecommendWord> items) {
        sessionHistory.clear();
        if (items != null) {
            sessionHistory.addAll(items);
        }
    }
}
