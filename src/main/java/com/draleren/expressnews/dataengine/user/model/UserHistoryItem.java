/*
 * Turns one stored history row into a list entry. fromRecord copies the row's plain columns, then
 * uses the row's content type to pick one model and reads the stored JSON into it with Gson. The
 * class has no setters, so its fields are set only inside fromRecord. Callers pick the getter that
 * matches getDataType; every other typed getter returns null.
 */
package com.draleren.expressnews.dataengine.user.model;

import android.text.TextUtils;

import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.DealDetail2;
import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.DealVenue;
import com.CalleTo.CalleTo.ProtocalProcess.Model.PribeNex.PribeNex;
import com.CalleTo.CalleTo.ProtocalProcess.Model.local.LocalDeal;
import com.CalleTo.CalleTo.ProtocalProcess.Model.shoppingguide.ShoppingGuideItem;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.io.Serializable;

import app.disclosure.DisclosureInfo;
import app.discover.SpItem;
import entity.HistoryRecord;

/**
 * One browsing-history entry as the lists show it: the content type ("deal", "post", "guide", "sp", "localDeal",
 * "localBusiness", "disclosures"), its id, titles, view time, and the seen object read back from the stored JSON
 * (only the field of its type is set).
 */
public class UserHistoryItem implements Serializable {
    private static final long serialVersionUID = 1L;

    private long id;
    private String dataType;
    private String dataId;
    private String title;
    private String titleEn;
    private String subTitle;
    private String description;
    private String authorName;
    private long time;

    /**
     * At most one of these is set per entry; for example, an "sp" row fills sp and leaves the
     * other six null.
     */
    private DealDetail2 deal;
    private PribeNex post;
    private ShoppingGuideItem guide;
    private SpItem sp;
    private LocalDeal localDeal;
    private DealVenue localBusiness;
    private DisclosureInfo disclosures;

    /** The entry of one history row; a row whose JSON can't be read keeps only its columns. */
    public static UserHistoryItem fromRecord(HistoryRecord record) {
        UserHistoryItem item = new UserHistoryItem();
        // record must be non-null, since every column is read from it without a check.
        item.id = record.getId();
        item.dataType = record.getContentType();
        item.dataId = record.getContentId();
        item.title = record.getTitle();
        item.titleEn = record.getTitleEn();
        item.subTitle = record.getSubTitle();
        item.description = record.getDescription();
        item.authorName = record.getAuthorName();
        item.time = record.getViewTime();
        String json = record.getContent();
        // Parsing runs only when there is JSON and a type to pick the model. With either missing,
        // the entry keeps just its columns and all typed fields stay null.
        if (!TextUtils.isEmpty(json) && item.dataType != null) {
            Gson gson = new Gson();
            try {
                // The String switch compares with equals, so type names are case-sensitive: "Deal"
                // matches no case. A null dataType would throw here, which the check above rules
                // out.
                switch (item.dataType) {
                    case "deal":
                        item.deal = gson.fromJson(json, DealDetail2.class);
                        break;
                    case "post":
                        item.post = gson.fromJson(json, PribeNex.class);
                        break;
                    case "guide":
                        item.guide = gson.fromJson(json, ShoppingGuideItem.class);
                        break;
                    case "sp":
                        item.sp = gson.fromJson(json, SpItem.class);
                        break;
                    case "localDeal":
                        item.localDeal = gson.fromJson(json, LocalDeal.class);
                        break;
                    case "localBusiness":
                        item.localBusiness = gson.fromJson(json, DealVenue.class);
                        break;
                    case "disclosures":
                        item.disclosures = gson.fromJson(json, DisclosureInfo.class);
                        break;
                    // A type with no case here keeps its columns only and gets no typed object.
                    default:
                        break;
                }
            } catch (JsonParseException e) {
                e.printStackTrace();
            }
        }
        // Always returns an entry, even when nothing could be parsed.
        return item;
    }

    public long getId() {
        return id;
    }

    public String getDataType() {
        return dataType;
    }

    public String getDataId() {
        return dataId;
    }

    public String getTitle() {
        return title;
    }

    public String getTitleEn() {
        return titleEn;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public String getDescription() {
        return description;
    }

    public String getAuthorName() {
        return authorName;
    }

    public long getTime() {
        return time;
    }

    public DealDetail2 getDeal() {
        return deal;
    }

    public PribeNex getPost() {
        return post;
    }

    public ShoppingGuideItem getGuide() {
        return guide;
    }

    public SpItem getSp() {
        return sp;
    }

    public LocalDeal getLocalDeal() {
        return localDeal;
    }

    public DealVenue getLocalBusiness() {
        return localBusiness;
    }

    public DisclosureInfo getDisclosures() {
        return disclosures;
    }
}
