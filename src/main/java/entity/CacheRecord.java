package entity;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * One cached deal list reply in deal_list_cache: the list key (deal category id) and the reply's JSON text.
 */
@Entity(tableName = "deal_list_cache")
public class CacheRecord {
    @PrimaryKey
    @NonNull
    @ColumnInfo(name = "deal_category_id")
    private String key = "";

    @ColumnInfo(name = "data")
    private String value;

    @NonNull
    public String getKey() {
        return key;
    }

    public void setKey(@NonNull String key) {
        this.key = key;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
