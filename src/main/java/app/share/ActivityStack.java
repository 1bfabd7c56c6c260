/*
 * Keeps a process-wide list of activities so they can be finished together. Activities are added
 * with addActivity and taken out with removeActivity. The finish methods walk the list but leave
 * it unchanged, so entries stay until they are removed.
 */
package app.share;

import android.app.Activity;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import broadcast.BroadcastActions;

import com.mb.library.app.App;

import java.util.LinkedList;
import java.util.List;

public class ActivityStack {
    private static ActivityStack instance;
    private List<Activity> activities = new LinkedList<Activity>();

    private ActivityStack() {
    }

    /**
     * Created lazily on the first call and reused afterwards.
     */
    public static ActivityStack getInstance() {
        if (null == instance) {
            instance = new ActivityStack();
        }
        return instance;
    }

    public void addActivity(Activity activity) {
        activities.add(activity);
    }

    /**
     * After finishing each registered activity, it sends a local FINISH_ALL broadcast so that
     * receivers listening for it can close too. An exception is printed, and it skips the
     * remaining finishes and the broadcast.
     */
    public void finishAll() {
        try {
            for (Activity activity : activities) {
                activity.finish();
            }
            // 广播finish
            LocalBroadcastManager.getInstance(App.getInstance())
                    .sendBroadcast(new Intent(BroadcastActions.FINISH_ALL));

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void finishAllWithResult(int result, Intent data) {
        // Every activity gets the same result code and data before finishing. No broadcast is
        // sent, and exceptions propagate to the caller.
        for (Activity activity : activities) {
            activity.setResult(result, data);
            activity.finish();
        }
    }

    public void removeActivity(Activity activity) {
        activities.remove(activity);
    }
}
