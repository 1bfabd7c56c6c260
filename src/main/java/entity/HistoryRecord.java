/*
 * Maps one user_history row to a plain bean, with getters and setters that do no checks. The
 * fields contentType, contentId, subTitle, viewTime and content are stored under the differently
 * named columns data_type, data_id, subtitle, time and data, so SQL must use those column names.
 * The unique index over data_id and data_type makes a second insert of the same pair a conflict,
 * which the insert's conflict strategy resolves. toString gives the same type and id pair as text.
 */
package entity;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Index;
import androidx.room.PrimaryKey;

/**
 * One row of the browsing history (table user_history): what was seen (content type and id), its titles, author,
 * when it was viewed, and the seen object itself as JSON. A content is kept once (unique id + type): seeing it again
 * replaces the row with the new view time.
 */
@Entity(tableName = "user_history", indices = {@Index(value = {"data_id", "data_type"}, unique = true)})
public class HistoryRecord {
    // The key is 0 until Room inserts the row and assigns it.
    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "id")
    private long id;
    // This field and contentId form the unique pair; SQLite treats NULLs as distinct in a unique
    // index, so rows where either is null never conflict.
    @ColumnInfo(name = "data_type")
    private String contentType;
    @ColumnInfo(name = "data_id")
    private String contentId;
    @ColumnInfo(name = "title")
    private String title;
    @ColumnInfo(name = "title_en")
    private String titleEn;
    @ColumnInfo(name = "subtitle")
    private String subTitle;
    @ColumnInfo(name = "description")
    private String description;
    @ColumnInfo(name = "author_id")
    private String authorId;
    @ColumnInfo(name = "author_name")
    private String authorName;
    // This is the column the view time is kept in; a repeated view replaces the row, so this holds
    // only the latest time.
    @ColumnInfo(name = "time")
    private long viewTime;
    @ColumnInfo(name = "data")
    private String content;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getContentType() {
        return contentType;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public String getContentId() {
        return contentId;
    }

    public void setContentId(String contentId) {
        this.contentId = contentId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitleEn() {
        return titleEn;
    }

    public void setTitleEn(String titleEn) {
        this.titleEn = titleEn;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getAuthorId() {
        return authorId;
    }

    public void setAuthorId(String authorId) {
        this.authorId = authorId;
    }

    public String getAuthorName() {
        return authorName;
    }

    public void setAuthorName(String authorName) {
        this.authorName = authorName;
    }

    public long getViewTime() {
        return viewTime;
    }

    public void setViewTime(long viewTime) {
        this.viewTime = viewTime;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    @NonNull
    @Override
    public String toString() {
        // Plain concatenation: type "post" and id "42" give "post:42", and null fields print as
        // "null", giving "null:null".
        return contentType + ":" + contentId;
    }
}
