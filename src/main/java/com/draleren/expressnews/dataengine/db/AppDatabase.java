/*
 * Defines the app's Room database at schema version 7, its six-step migration chain from version
 * 1, and a one-time import of drafts kept in DraftStorage into the ugc_draft table. getInstance
 * builds one shared instance whose file name depends on the build, and Room runs either the
 * migrations or the onCreate callback when the database is first opened. Both the 1 to 2 migration
 * and onCreate start migrateLegacyDrafts on the AsyncTaskRunner executor. That import converts
 * stored PublishItem objects to DraftEntity rows, inserts them in one transaction, clears the
 * stored boxes and may post to dataChanged. Four tables are capped by AFTER INSERT triggers that
 * delete older rows.
 */
package com.draleren.expressnews.dataengine.db;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;
import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

import com.mb.library.app.App;
import com.mb.library.utils.AppContextProvider;
import com.draleren.expressnews.user.UserSession;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.spcategory.dao.CategorySeenDao;
import app.spcategory.dao.DealCache;
import dao.EmojiDao;
import app.spcategory.dao.EventDao;
import app.spcategory.dao.UgcDraftDao;
import app.spcategory.dao.UgcSubmitFailureDao;
import app.spcategory.dao.UserHistoryDao;

import entity.CacheRecord;
import entity.EventRecord;
import entity.CategorySeen;
import entity.DraftEntity;
import entity.UgcSubmitFailure;
import entity.HistoryRecord;
import entity.RecentEmoji;

import publish.PublishItem;

import executor.AsyncTaskRunner;

import draftstore.DraftStorage;

import config.BuildConfig;

/**
 * Room compares version 7 with the version stored in an existing file and runs the matching
 * migrations, so any entity schema change needs a higher version and a new migration in
 * addMigrations.
 */
@Database(entities = {DraftEntity.class, UgcSubmitFailure.class, HistoryRecord.class, CacheRecord.class, EventRecord.class, CategorySeen.class, RecentEmoji.class}, version = 7)
public abstract class AppDatabase extends RoomDatabase {

    // volatile makes the fully built instance visible to threads that read it outside the
    // synchronized block in getInstance.
    private static volatile AppDatabase instance;
    // Creates the draft and submit-failure tables and rebuilds user_history by copy, drop and
    // rename so that it carries a unique index.
    private static final Migration MIGRATION_1_2 = new Migration(1, 2) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            //ugc 草稿
            database.execSQL("CREATE TABLE IF NOT EXISTS `ugc_draft` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `data_id` TEXT, `data_type` TEXT, `extra_id` TEXT, `extra_id_type` INTEGER NOT NULL DEFAULT 0, `state` INTEGER NOT NULL, `is_reedit` INTEGER NOT NULL, `title` TEXT, `subtitle` TEXT, `image` TEXT, `data` TEXT, `create_time` INTEGER NOT NULL, `update_time` INTEGER NOT NULL, `retry_times` INTEGER NOT NULL, `author_id` TEXT)");
            // A second draft with the same non-null data_id conflicts on insert, while SQLite
            // allows any number of rows whose data_id is NULL.
            database.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_ugc_draft_data_id` ON `ugc_draft` (`data_id`)");
            //发布失败
            database.execSQL("CREATE TABLE IF NOT EXISTS `ugc_submit_failure` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `resType` INTEGER NOT NULL, `state` INTEGER NOT NULL, `code` INTEGER, `version` TEXT, `time` INTEGER NOT NULL)");
            //用户浏览记录
            database.execSQL("CREATE TABLE IF NOT EXISTS `user_history_new` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `data_type` TEXT, `data_id` TEXT, `title` TEXT, `title_en` TEXT, `subtitle` TEXT, `description` TEXT, `author_id` TEXT, `author_name` TEXT, `time` INTEGER NOT NULL, `data` TEXT)");
            // The index is built before the copy and moves with the table on rename, so the old
            // rows must be unique on the data_id and data_type pair or the INSERT and the whole
            // migration fail.
            database.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_user_history_data_id_data_type` ON `user_history_new` (`data_id`, `data_type`)");
            database.execSQL("INSERT INTO user_history_new (data_type, data_id, title, title_en, subtitle, description, author_id, author_name, time, data) SELECT data_type, data_id, title, title_en, subtitle, description, author_id, author_name, time, data FROM user_history");
            // Dropping the old table first frees the name user_history for the rebuilt one.
            database.execSQL("DROP TABLE user_history");
            database.execSQL("ALTER TABLE user_history_new RENAME TO user_history");
            // When an insert leaves more than 500 rows, every row whose time is not among the 500
            // latest time values is deleted. Inserting the 501st row removes the oldest, but rows
            // sharing a kept time value all stay.
            database.execSQL("CREATE TRIGGER IF NOT EXISTS trigger_user_history_insert AFTER INSERT ON user_history WHEN ( SELECT count(*) FROM user_history ) > 500 BEGIN DELETE FROM user_history WHERE time NOT IN (SELECT time FROM user_history ORDER BY time DESC LIMIT 500 ); END");

            // Posting to the main looper runs the draft import only after migrate() has returned
            // and 2000 ms have passed, outside the transaction the upgrade runs in.
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    runDraftMigration();
                }
            }, 2000);
        }

        // Passes notify as false, so this path never posts to dataChanged.
        private static void runDraftMigration() {
            migrateInBackground(AppContextProvider.getContext(), false);
        }
    };

    // One emoji row per name, capped at the 16 latest time values by the same trigger pattern as
    // user_history.
    private final static Migration MIGRATION_2_3 = new Migration(2, 3) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            //最近使用的emoji表情
            database.execSQL("CREATE TABLE IF NOT EXISTS `recently_used_emoji` (`name` TEXT PRIMARY KEY NOT NULL, `time` INTEGER NOT NULL)");
            database.execSQL("CREATE TRIGGER trigger_recently_used_emoji_insert AFTER INSERT ON recently_used_emoji WHEN (SELECT count(*) FROM recently_used_emoji) > 16 BEGIN DELETE FROM recently_used_emoji WHERE time NOT IN  (SELECT time FROM recently_used_emoji ORDER BY time DESC LIMIT 16 ); END");
        }
    };

    // SQLite rejects ADD COLUMN with NOT NULL and no non-null default, so existing drafts get
    // sub_state 0, version 1 and platform 1.
    private final static Migration MIGRATION_3_4 = new Migration(3, 4) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            //编辑草稿新增3个字段
            database.execSQL("ALTER TABLE `ugc_draft`  ADD COLUMN sub_state INTEGER  NOT NULL DEFAULT 0");
            database.execSQL("ALTER TABLE `ugc_draft`  ADD COLUMN version INTEGER  NOT NULL DEFAULT 1");
            database.execSQL("ALTER TABLE `ugc_draft`  ADD COLUMN platform INTEGER  NOT NULL DEFAULT 1");
        }
    };

    private final static Migration MIGRATION_4_5 = new Migration(4, 5) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            // Keyed by deal_category_id, so each category holds a single cached data value.
            database.execSQL("CREATE TABLE IF NOT EXISTS `deal_list_cache` (`deal_category_id` TEXT PRIMARY KEY NOT NULL, `data` TEXT)");
        }
    };

    private final static Migration MIGRATION_5_6 = new Migration(5, 6) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            database.execSQL("CREATE TABLE IF NOT EXISTS `ga_log` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `time` INTEGER NOT NULL, `ga_category` TEXT, `ga_action` TEXT, `ga_label` TEXT, `ga_dimensions` TEXT, `ga_value` TEXT, `ga_extra` TEXT, `ga_extra2` TEXT, `ga_extra3` TEXT)");
            // Caps ga_log at the 100 latest time values, trimmed the same way as user_history.
            database.execSQL("CREATE TRIGGER IF NOT EXISTS trigger_ga_log_insert AFTER INSERT ON ga_log WHEN ( SELECT count(*) FROM ga_log ) > 100 BEGIN DELETE FROM ga_log WHERE time NOT IN (SELECT time FROM ga_log ORDER BY time  DESC LIMIT 100 ); END");
        }
    };

    private final static Migration MIGRATION_6_7 = new Migration(6, 7) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            database.execSQL("CREATE TABLE IF NOT EXISTS `sp_category_seen` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `sp_category_id` TEXT NOT NULL, `sp_category_name` TEXT NOT NULL)");
            database.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_sp_category_seen_sp_category_id` ON `sp_category_seen` (`sp_category_id`)");
            // Trims by id, not time. With AUTOINCREMENT ids the 10 highest ids are the 10 latest
            // inserts, so inserting an 11th row deletes the one with the lowest id.
            database.execSQL("CREATE TRIGGER IF NOT EXISTS trigger_sp_category_seen_insert AFTER INSERT ON sp_category_seen WHEN ( SELECT count(*) FROM sp_category_seen ) > 10 BEGIN DELETE FROM sp_category_seen WHERE id NOT IN (SELECT id FROM sp_category_seen ORDER BY id DESC LIMIT 10 ); END");
        }
    };

    // Room generates the implementations of these DAO getters for this database.
    public abstract UgcDraftDao getDraftDao();

    public abstract UgcSubmitFailureDao getSubmitFailureDao();

    public abstract UserHistoryDao getHistoryDao();

    public abstract EmojiDao getEmojiDao();

    public abstract DealCache getDealListCacheDao();

    public abstract CategorySeenDao getSeenCategoryDao();

    public abstract EventDao getGaLogDao();

    // Receives true through postValue, which can be called from the executor thread that runs the
    // import.
    private final MutableLiveData<Boolean> dataChanged = new MutableLiveData<>();

    // Returns at once and runs the import on the shared executor. The migration path passes notify
    // false and onCreate passes true.
    private static void migrateInBackground(Context context, boolean notify) {
        AsyncTaskRunner.getExecutor().execute(() -> migrateDrafts(context, notify));
    }

    private static AppDatabase buildDatabase(Context context, String dbName) {
        // allowMainThreadQueries lets DAO methods run on the main thread, where Room would
        // otherwise throw.
        return Room.databaseBuilder(context, AppDatabase.class, dbName)
                .addCallback(new RoomDatabase.Callback() {
                    @Override
                    public void onCreate(@NonNull SupportSQLiteDatabase db) {
                        // onCreate runs only for a new file. Room builds the tables from the
                        // entities and runs no migration there, so the four capping triggers must
                        // be created here too.
                        super.onCreate(db);
                        db.execSQL("CREATE TRIGGER IF NOT EXISTS trigger_user_history_insert AFTER INSERT ON user_history WHEN ( SELECT count(*) FROM user_history ) > 500 BEGIN DELETE FROM user_history WHERE time NOT IN (SELECT time FROM user_history ORDER BY time DESC LIMIT 500 ); END");
                        db.execSQL("CREATE TRIGGER trigger_recently_used_emoji_insert AFTER INSERT ON recently_used_emoji WHEN (SELECT count(*) FROM recently_used_emoji) > 16 BEGIN DELETE FROM recently_used_emoji WHERE time NOT IN  (SELECT time FROM recently_used_emoji ORDER BY time DESC LIMIT 16 ); END");
                        db.execSQL("CREATE TRIGGER IF NOT EXISTS trigger_sp_category_seen_insert AFTER INSERT ON sp_category_seen WHEN ( SELECT count(*) FROM sp_category_seen ) > 10 BEGIN DELETE FROM sp_category_seen WHERE id NOT IN (SELECT id FROM sp_category_seen ORDER BY id DESC LIMIT 10 ); END");
                        db.execSQL("CREATE TRIGGER IF NOT EXISTS trigger_ga_log_insert AFTER INSERT ON ga_log WHEN ( SELECT count(*) FROM ga_log ) > 100 BEGIN DELETE FROM ga_log WHERE time NOT IN (SELECT time FROM ga_log ORDER BY time  DESC LIMIT 100 ); END");
                        // A new database also imports stored drafts, posting to dataChanged if a
                        // user is logged in.
                        migrateInBackground(context, true);
                    }

                    // This override and onOpen only call the superclass.
                    @Override
                    public void onDestructiveMigration(@NonNull SupportSQLiteDatabase db) {
                        super.onDestructiveMigration(db);
                    }

                    @Override
                    public void onOpen(@NonNull SupportSQLiteDatabase db) {
                        super.onOpen(db);
                    }
                })
                .addMigrations(MIGRATION_1_2, MIGRATION_2_3, MIGRATION_3_4, MIGRATION_4_5, MIGRATION_5_6, MIGRATION_6_7)
                .allowMainThreadQueries()
                .build();
    }

    private static void migrateDrafts(Context context, boolean notify) {
        migrateLegacyDrafts(context, notify);
    }

    // The raw List goes to insertAll unchecked; insertDraftsInTransaction passes only DraftEntity
    // elements.
    private static void insertDrafts(AppDatabase db, List drafts) {
        db.getDraftDao().insertAll(drafts);
    }

    private static void insertDraftsInTransaction(AppDatabase db, List<DraftEntity> drafts) {
        // All rows commit together, so an exception in insertAll rolls back the whole batch and
        // reaches migrateLegacyDrafts before the boxes are cleared.
        db.runInTransaction(() -> insertDrafts(db, drafts));
    }

    private static DraftEntity toDraftEntity(PublishItem publishItem) {
        // An item with neither pribenex nor article yields null, and the caller skips it.
        if (publishItem.getPribenex() == null && publishItem.getArticle() == null) {
            return null;
        }
        DraftEntity draftEntity = new DraftEntity();
        // The author is the session's cached id at conversion time, not one read from the item.
        String accountId = UserSession.getCachedId();
        draftEntity.setIsReedit(publishItem.isReedit());
        draftEntity.setAuthorId(accountId);
        // Only type "moon" maps to "post" with the pribenex data. Every other type, null included,
        // maps to "guide" with the article data.
        if ("moon".equals(publishItem.getType())) {
            draftEntity.setDataType("post");
            //Moon
            DraftEntity.fillDraftEntity(draftEntity, publishItem.getPribenex());
        } else {
            draftEntity.setDataType("guide");
            //Article
            DraftEntity.fillDraftEntity(draftEntity, publishItem.getArticle());
        }
        // Set after fillDraftEntity, so the item's state overrides any state that fill may have
        // set.
        draftEntity.setState(publishItem.getState());
        return draftEntity;
    }

    // postValue delivers on the main thread, and several posts made before delivery reach
    // observers as one.
    private void notifyDataChanged() {
        dataChanged.postValue(true);
    }

    // When no file exists at context.getDatabasePath(dbName), nothing is posted here.
    private void notifyIfDatabaseExists(Context context, String dbName)  {
        File file = context.getDatabasePath(dbName);
        if (file.exists())  {
            notifyDataChanged();
        }
    }

    // The outer check skips the lock once the instance exists. The inner check stops two threads
    // that both saw null from building two databases.
    public static AppDatabase getInstance(Context context) {
        if (instance == null) {
            synchronized (AppDatabase.class) {
                if (instance == null) {
                    String databaseName;
                    // Each build gets its own file. A debug build with flavor "beta" uses
                    // "belvonor_debug_beta.db".
                    if (App.currentEnvironment == BuildConfig.BuildType.RELEASE) {
                        databaseName = "belvonor";
                    } else {
                        String flavor = BuildConfig.getFlavor();
                        if (!TextUtils.isEmpty(flavor)) {
                            databaseName = "belvonor_debug_" + flavor;
                        } else {
                            databaseName = "belvonor_debug";
                        }
                    }
                    databaseName += ".db";
                    // The application context is stored so the singleton does not keep an activity
                    // or other short-lived context alive.
                    instance = buildDatabase(context.getApplicationContext(), databaseName);
                    instance.notifyIfDatabaseExists(context.getApplicationContext(), databaseName);
                }
            }
        }
        return instance;
    }

    // With no logged-in user this returns without reading, writing or notifying, so the drafts
    // stay in DraftStorage for a later call.
    public static void migrateLegacyDrafts(Context context, boolean notify) {
        if (!UserSession.isLoggedIn()) {
            return;
        }
        List<PublishItem> allItems = new ArrayList<>();
        // A null or empty result from either read is skipped. Drafts come first, then outbox
        // items.
        List<PublishItem> publishItems = DraftStorage.readDrafts(context);
        if (publishItems != null && !publishItems.isEmpty()) {
            allItems.addAll(publishItems);
        }
        List<PublishItem> outboxItems = DraftStorage.readBox(context, "belvonor_outbox");
        if (outboxItems != null && !outboxItems.isEmpty()) {
            allItems.addAll(outboxItems);
        }

        AppDatabase db = AppDatabase.getInstance(context);
        // Example: 3 drafts and 2 outbox items, one of them with neither pribenex nor article,
        // give 4 rows in one transaction.
        if (!allItems.isEmpty()) {
            List<DraftEntity> drafts = new ArrayList<>(allItems.size());
            for (PublishItem item : allItems) {
                DraftEntity draftEntity = toDraftEntity(item);
                if (draftEntity != null) {
                    drafts.add(draftEntity);
                }
            }
            insertDraftsInTransaction(db, drafts);
            // Both boxes are cleared after the transaction returns, even when every item converted
            // to null. An exception from the insert skips this, so the items stay stored.
            DraftStorage.writeBox(context, null, "belvonor_outbox");
            DraftStorage.writeBox(context, null, "belvonor_draft");
        }

        // With notify true this posts even when nothing was imported.
        if (notify) {
            db.notifyDataChanged();
        }
    }
}
