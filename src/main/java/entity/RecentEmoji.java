package entity;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * A recently used emoji in recently_used_emoji (by name, with the time it was last used; the table keeps the 16
 * newest). The database's create callback puts its trigger on this table, so the table must be part of the schema.
 */
@Entity(tableName = "recently_used_emoji")
public class RecentEmoji {
    @PrimaryKey
    @NonNull
    private String name = "";

    private long time;

    @NonNull
    public String getName() {
        return name;
    }

    public void setName(@NonNull String name) {
        this.name = name;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
