package draftstore;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.draleren.expressnews.dataengine.db.AppDatabase;
import com.draleren.expressnews.user.UserSession;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.spcategory.dao.UgcDraftDao;
import entity.DraftEntity;
import publish.PublishItem;

/**
 * The user's drafts of posts and articles: read from the draft table (ugc_draft) of the current user, and the
 * legacy draft boxes of older versions (JSON lists of PublishItem in the preferences file of the box's name,
 * "belvonor_draft" and "belvonor_outbox") that are moved into the table.
 */
public final class DraftStorage {

    /** Legacy box of drafts. */
    public static final String DRAFT_BOX = "belvonor_draft";
    private static final String KEY_ITEMS = "items";

    /** Extra id type of a draft started from a public test (1 = from a deal). */
    public static final int EXTRA_ID_TYPE_PUBLIC_TEST = 2;

    private DraftStorage() {
    }

    private static UgcDraftDao dao(Context context) {
        return AppDatabase.getInstance(context).getDraftDao();
    }

    /** The drafts (state 0) and failed sends (state 2) of the current user of a type (all types for an empty type), newest first. */
    public static List<DraftEntity> loadDrafts(Context context, String contentType) {
        String userId = UserSession.getCachedId();
        if (context == null || TextUtils.isEmpty(userId)) {
            return Collections.emptyList();
        }
        List<DraftEntity> all = dao(context).findAllByStates(userId, 0, 2);
        List<DraftEntity> result = new ArrayList<>();
        if (all != null) {
            for (DraftEntity draft : all) {
                if (TextUtils.isEmpty(contentType) || contentType.equals(draft.getDataType())) {
                    result.add(draft);
                }
            }
        }
        return result;
    }

    /**
     * Adds the drafts of the current user to out, after moving drafts left in the legacy boxes into the table.
     * Returns whether legacy drafts were moved (the list then shows a tip about them until saveDrafts clears the
     * legacy box).
     */
    public static boolean loadDrafts(Context context, List<DraftEntity> out) {
        if (context == null || out == null) {
            return false;
        }
        List<PublishItem> legacy = readDrafts(context);
        boolean movedLegacy = legacy != null && !legacy.isEmpty();
        if (movedLegacy) {
            AppDatabase.migrateLegacyDrafts(context, false);
        }
        out.addAll(loadDrafts(context, (String) null));
        return movedLegacy;
    }

    /** Writes the legacy draft box as the given JSON list ("" or null empties it). */
    public static void saveDrafts(Context context, String json) {
        if (context == null) {
            return;
        }
        prefs(context, DRAFT_BOX).edit().putString(KEY_ITEMS, TextUtils.isEmpty(json) ? null : json).apply();
    }

    /** The items of the legacy draft box. */
    public static List<PublishItem> readDrafts(Context context) {
        return readBox(context, DRAFT_BOX);
    }

    /** The items of a legacy box; an empty list when the box is empty or unreadable. */
    public static List<PublishItem> readBox(Context context, String boxName) {
        if (context == null || TextUtils.isEmpty(boxName)) {
            return new ArrayList<>();
        }
        String json = prefs(context, boxName).getString(KEY_ITEMS, null);
        if (TextUtils.isEmpty(json)) {
            return new ArrayList<>();
        }
        try {
            List<PublishItem> items = new Gson().fromJson(json, new TypeToken<List<PublishItem>>() {
            }.getType());
            return items != null ? items : new ArrayList<>();
        } catch (RuntimeException e) {
            return new ArrayList<>();
        }
    }

    /** Replaces the items of a legacy box; null or an empty list empties it. */
    public static void writeBox(Context context, List<PublishItem> items, String boxName) {
        if (context == null || TextUtils.isEmpty(boxName)) {
            return;
        }
        SharedPreferences.Editor editor = prefs(context, boxName).edit();
        if (items == null || items.isEmpty()) {
            editor.remove(KEY_ITEMS);
        } else {
            editor.putString(KEY_ITEMS, new Gson().toJson(items));
        }
        editor.apply();
    }

    /** The newest open draft of a type started from a deal or other item (extraIdType 1 = deal), or null. */
    public static DraftEntity findDraft(Context context, String extraId, int extraIdType, String type) {
        String userId = UserSession.getCachedId();
        if (context == null || TextUtils.isEmpty(userId) || TextUtils.isEmpty(extraId)) {
            return null;
        }
        DraftEntity draft = TextUtils.isEmpty(type) ? dao(context).findLatestDraft(userId, extraId, extraIdType)
                : dao(context).findLatestPublicTest(userId, extraId, extraIdType, type);
        if (draft != null && !TextUtils.isEmpty(type) && !type.equals(draft.getDataType())) {
            return null;
        }
        return draft;
    }

    /** The newest open draft of a type written for a public test, or null. */
    public static DraftEntity findDraft(String publicTestId, String type, Context context) {
        return findByPublicTestId(publicTestId, type, context);
    }

    /** The newest open draft of a type written for a public test, or null. */
    public static DraftEntity findByPublicTestId(String publicTestId, String type, Context context) {
        String userId = UserSession.getCachedId();
        if (context == null || TextUtils.isEmpty(userId) || TextUtils.isEmpty(publicTestId) || TextUtils.isEmpty(type)) {
            return null;
        }
        return dao(context).findLatestPublicTest(userId, publicTestId, EXTRA_ID_TYPE_PUBLIC_TEST, type);
    }

    /**
     * Readies the drafts before an editor of the type opens: drafts left in the legacy boxes are moved into the
     * table (off the main thread), so the editor's draft lookups see them.
     */
    public static void prepare(Context context, String type) {
        if (context == null || TextUtils.isEmpty(UserSession.getCachedId())) {
            return;
        }
        Context appContext = context.getApplicationContext();
        if (readDrafts(appContext).isEmpty() && readBox(appContext, "belvonor_outbox").isEmpty()) {
            return;
        }
        new Thread(() -> AppDatabase.migrateLegacyDrafts(appContext, false), "draft-prepare-" + type).start();
    }

    private static SharedPreferences prefs(Context context, String name) {
        return context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }
}
