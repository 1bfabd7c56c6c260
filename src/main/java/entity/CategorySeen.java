package entity;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Index;
import androidx.room.PrimaryKey;

/**
 * A product category the user opened, kept in sp_category_seen (one row per category id; the table keeps the ten
 * newest rows). The id grows with each insert, so the newest row has the highest id.
 */
@Entity(tableName = "sp_category_seen", indices = {@Index(value = {"sp_category_id"}, unique = true)})
public class CategorySeen {
    @PrimaryKey(autoGenerate = true)
    private long id;

    @NonNull
    @ColumnInfo(name = "sp_category_id")
    private String spCategoryId = "";

    @NonNull
    @ColumnInfo(name = "sp_category_name")
    private String spCategoryName = "";

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    @NonNull
    public String getSpCategoryId() {
        return spCategoryId;
    }

    public void setSpCategoryId(@NonNull String spCategoryId) {
        this.spCategoryId = spCategoryId;
    }

    @NonNull
    public String getSpCategoryName() {
        return spCategoryName;
    }

    public void setSpCategoryName(@NonNull String spCategoryName) {
        this.spCategoryName = spCategoryName;
    }
}
