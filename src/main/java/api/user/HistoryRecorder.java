/*
 * Records what the user viewed into a local history table and reads it back. Each insert method
 * turns one content model into a HistoryRecord with a fixed content-type string, the current time
 * and the model serialized to JSON, then hands it to the DAO. The asyncSave methods queue that
 * same work on one background thread, so queued saves run one at a time in the order they were
 * submitted. Queries, counts and deletes run on the caller's thread. They take a content type or
 * type list to narrow what they touch, and an empty type means all rows.
 */
package api.user;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import app.spcategory.dao.UserHistoryDao;
import app.discover.SpItem;

import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.DealDetail2;
import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.DealVenue;
import com.CalleTo.CalleTo.ProtocalProcess.Model.PribeNex.PribeNex;
import com.CalleTo.CalleTo.ProtocalProcess.Model.local.LocalDeal;
import com.CalleTo.CalleTo.ProtocalProcess.Model.shoppingguide.ShoppingGuideItem;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.draleren.expressnews.dataengine.db.AppDatabase;
import com.draleren.expressnews.dataengine.user.model.UserHistoryItem;

import entity.HistoryRecord;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

// 浏览记录：存储上次查看的post/deal/disclosure/localBusiness/localDeal/guide/sp类型的内容
public class HistoryRecorder {
    /**
     * volatile so that a thread reading it outside the lock in getInstance sees a fully
     * constructed instance, not a partly built one.
     */
    private static volatile HistoryRecorder instance;
    /**
     * One worker thread means queued saves never overlap and finish in the order they were queued.
     */
    private final ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor();
    /**
     * Set once in the constructor; every read, insert, count and delete goes through it.
     */
    private UserHistoryDao historyDao;


    private HistoryRecorder(Context appContext) {
        // 获取浏览记录的dao：
        historyDao = AppDatabase.getInstance(appContext).getHistoryDao();
    }

    /**
     * Double-checked locking: the lock is taken only while instance is still null, and the inner
     * check stops two threads that both passed the outer check from building two instances. Only
     * the first caller's context is used, reduced to its application context; contexts passed on
     * later calls are ignored.
     */
    public static HistoryRecorder getInstance(@NonNull Context context) {
        if (instance == null) {
            synchronized (HistoryRecorder.class) {
                if (instance == null) {
                    instance = new HistoryRecorder(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    /**
     * A null or empty contentType removes every row, not none. To clear only one kind, pass one of
     * the type strings the insert methods write, such as "deal" or "post".
     */
    public void deleteHistory(String contentType) {
        if (!TextUtils.isEmpty(contentType)) {
            historyDao.deleteByType(contentType);
        } else {
            historyDao.deleteAll();
        }
    }
    /**
     * Same rule as deleteHistory: a null or empty type counts all rows.
     */
    public long countHistory(String contentType) {
        long count;
        if (!TextUtils.isEmpty(contentType)) {
            count = historyDao.countByType(contentType);
        } else {
            count = historyDao.getCount();
        }

        return count;
    }
    /**
     * page is 1-based, and page 0 or below skips paging and returns every match. The four branches
     * pick a DAO query by whether a type list and a keyword are given, each in a paged or unpaged
     * form. Always returns a list, which is empty when nothing matches or the DAO returns null.
     */
    public ArrayList<UserHistoryItem> queryHistory(int page, int size, String keyword, List<String> typeList) {
        List<HistoryRecord> list;
        int from = 0;
        if (page > 0) {
            // Offset of the page's first row: page 3 with size 20 gives from = 40, so rows 40 to
            // 59 are requested.
            from = (page - 1) * size;
        }
        if (!TextUtils.isEmpty(keyword)) {
            // Wraps the keyword in % on both sides before it reaches the search queries. A null or
            // empty keyword is left as is and falls through to the non-search branches.
            keyword = "%" + keyword + "%";
        }
        // An empty type list is treated the same as null, so it does not filter out every row.
        if (typeList != null && typeList.size() > 0 && !TextUtils.isEmpty(keyword)) {
            if (page > 0) {
                list = historyDao.searchPageByTypes(keyword, typeList, size, from);
            } else {
                list = historyDao.searchByTypes(keyword, typeList);
            }
        } else if (typeList != null && typeList.size() > 0) {
            if (page > 0) {
                list = historyDao.findPageByTypes(typeList, size, from);
            } else {
                list = historyDao.findByTypes(typeList);
            }
        } else if (!TextUtils.isEmpty(keyword)) {
            if (page > 0) {
                list = historyDao.searchPage(keyword, size, from);
            } else {
                list = historyDao.searchAll(keyword);
            }
        } else {
            if (page > 0) {
                list = historyDao.findPage(size, from);
            } else {
                list = historyDao.getAll();
            }
        }
        ArrayList<UserHistoryItem> result = new ArrayList<>();
        if (list != null && !list.isEmpty()) {
            for (HistoryRecord record : list) {
                result.add(UserHistoryItem.fromRecord(record));
            }
        }
        return result;

    }

    /**
     * Void wrapper around the insert so it can run as a task from asyncSaveDisclosure; the
     * returned value is dropped.
     */
    private void saveDisclosure(@NonNull app.disclosure.DisclosureInfo disclosureInfo) {
        insertDisclosure(disclosureInfo);
    }

    /**
     * Stored under type "disclosures". Author fields are set only when an author is present.
     * Returns whatever historyDao.insert returns.
     */
    public long insertDisclosure(@NonNull app.disclosure.DisclosureInfo disclosureInfo) {
        HistoryRecord history = new HistoryRecord();
        history.setContentType("disclosures");
        history.setContentId(disclosureInfo.dealId);
        history.setTitle(disclosureInfo.title);
        history.setSubTitle(disclosureInfo.titleEx);
        history.setViewTime(System.currentTimeMillis());
        if (disclosureInfo.author != null) {
            history.setAuthorId(disclosureInfo.author.getId());
            history.setAuthorName(disclosureInfo.author.getName());
        }
        // Unlike the other inserts, this Gson is built with serializeNulls, so null fields appear
        // in the stored JSON as explicit nulls.
        String content = new GsonBuilder().serializeNulls().create().toJson(disclosureInfo);
        history.setContent(content);
        return historyDao.insert(history);
    }

    private void saveDeal(@NonNull DealDetail2 dealDetail2) {
        insertDeal(dealDetail2);
    }

    public long insertDeal(@NonNull DealDetail2 dealDetail2) {
        HistoryRecord history = new HistoryRecord();
        history.setContentType("deal");
        history.setContentId(dealDetail2.dealId);
        history.setTitle(dealDetail2.title);
        history.setSubTitle(dealDetail2.titleEx);
        history.setViewTime(System.currentTimeMillis());
        if (dealDetail2.author != null) {
            history.setAuthorId(dealDetail2.author.getId());
            history.setAuthorName(dealDetail2.author.getName());
        }
        // Plain Gson leaves null fields out of the stored JSON.
        String content = new Gson().toJson(dealDetail2);
        history.setContent(content);
        return historyDao.insert(history);
    }

    private void saveLocalBusiness(@NonNull DealVenue venue) {
        insertLocalBusiness(venue);
    }

    /**
     * Venues get no author fields. Instead the English name goes to titleEn, the full name to
     * subTitle and the feature text to description.
     */
    public long insertLocalBusiness(@NonNull DealVenue venue) {
        HistoryRecord history = new HistoryRecord();
        history.setContentType("localBusiness");
        history.setContentId(venue.getId());
        history.setTitle(venue.getName());

        history.setTitleEn(venue.getNameEn());
        history.setSubTitle(venue.getFullName());
        history.setDescription(venue.getFeatureStr());
        history.setViewTime(System.currentTimeMillis());

        String content = new Gson().toJson(venue);
        history.setContent(content);
        return historyDao.insert(history);
    }

    private void savePost(@NonNull PribeNex post) {
        insertPost(post);
    }

    public long insertPost(@NonNull PribeNex post) {
        HistoryRecord history = new HistoryRecord();
        history.setContentType("post");
        history.setContentId(post.getId());
        history.setTitle(post.getTitle());
        history.setDescription(post.getDescription());
        history.setViewTime(System.currentTimeMillis());
        if (post.getAuthor() != null) {
            history.setAuthorId(post.getAuthor().getId());
            history.setAuthorName(post.getAuthor().getName());
        }
        String content = new Gson().toJson(post);
        history.setContent(content);
        return historyDao.insert(history);
    }

    private void saveLocalDeal(@NonNull LocalDeal deal) {
        insertLocalDeal(deal);
    }

    /**
     * Local deals get no author or description fields, only title, subtitle, time and JSON.
     */
    public long insertLocalDeal(@NonNull LocalDeal deal) {
        HistoryRecord history = new HistoryRecord();
        history.setContentType("localDeal");
        history.setContentId(deal.dealId);
        history.setTitle(deal.title);
        history.setSubTitle(deal.titleEx);
        history.setViewTime(System.currentTimeMillis());
        String content = new Gson().toJson(deal);
        history.setContent(content);
        return historyDao.insert(history);
    }

    private void saveGuide(@NonNull ShoppingGuideItem guide) {
        insertGuide(guide);
    }

    public long insertGuide(@NonNull ShoppingGuideItem guide) {
        HistoryRecord history = new HistoryRecord();
        history.setContentType("guide");
        history.setContentId(guide.getId());
        history.setTitle(guide.getTitle());
        history.setDescription(guide.getDescription());
        history.setViewTime(System.currentTimeMillis());
        if (guide.getAuthor() != null) {
            history.setAuthorId(guide.getAuthor().getId());
            history.setAuthorName(guide.getAuthor().getName());
        }
        String content = new Gson().toJson(guide);
        history.setContent(content);
        return historyDao.insert(history);
    }

    private void saveSp(@NonNull SpItem sp) {
        insertSp(sp);
    }

    public long insertSp(@NonNull SpItem sp) {
        HistoryRecord history = new HistoryRecord();
        history.setContentType("sp");
        history.setContentId(sp.spId);
        // The Chinese title wins. The English title is stored only when the Chinese one is empty,
        // and then in titleEn with title left unset. If both are empty, neither field is set.
        if (!TextUtils.isEmpty(sp.titleCn)) {
            history.setTitle(sp.titleCn);
        } else if (!TextUtils.isEmpty(sp.titleEn)) {
            history.setTitleEn(sp.titleEn);
        }
        history.setViewTime(System.currentTimeMillis());
        String content = new Gson().toJson(sp);
        history.setContent(content);
        return historyDao.insert(history);
    }

    /**
     * Returns at once. The insert runs later on the executor thread, so the caller gets no insert
     * result and never sees an exception thrown by the insert.
     */
    public void asyncSaveDisclosure(@NonNull app.disclosure.DisclosureInfo disclosureInfo) {
        executor.execute(() -> saveDisclosure(disclosureInfo));
    }

    /**
     * Queued behind any earlier saves of any type.
     */
    public void asyncSaveDeal(@NonNull DealDetail2 dealDetail2) {
        executor.execute(() -> saveDeal(dealDetail2));
    }

    public void asyncSaveLocalBusiness(@NonNull DealVenue venue) {
        executor.execute(() -> saveLocalBusiness(venue));
    }

    public void asyncSavePost(@NonNull PribeNex post) {
        executor.execute(() -> savePost(post));
    }

    public void asyncSaveLocalDeal(@NonNull LocalDeal deal) {
        executor.execute(() -> saveLocalDeal(deal));
    }

    public void asyncSaveGuide(@NonNull ShoppingGuideItem guide) {
        executor.execute(() -> saveGuide(guide));
    }

    /**
     * Same queuing as the other asyncSave methods; an sp saved right after a deal is written after
     * it.
     */
    public void asyncSaveSp(@NonNull SpItem sp) {
        executor.execute(() -> saveSp(sp));
    }

}
