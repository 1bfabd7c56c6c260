package entity;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * One logged analytics event (table ga_log, which keeps the 100 newest): when it was logged, its
 * category, action, label and value, its dimensions and metrics (formatted text), and the source
 * it came from (name and type).
 */
@Entity(tableName = "ga_log")
public class EventRecord {

    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "id")
    private long id;

    /**
     * The field timestamp is stored in the column time.
     */
    @ColumnInfo(name = "time")
    private long timestamp;

    @ColumnInfo(name = "ga_category")
    private String category;

    @ColumnInfo(name = "ga_action")
    private String action;

    @ColumnInfo(name = "ga_label")
    private String label;

    @ColumnInfo(name = "ga_dimensions")
    private String dimensions;

    /**
     * The value is kept as text, not as a number, so SQL sorting or comparing on ga_value works on
     * strings: "10" sorts before "9".
     */
    @ColumnInfo(name = "ga_value")
    private String value;

    /**
     * The metrics are stored in the column ga_extra.
     */
    @ColumnInfo(name = "ga_extra")
    private String metrics;

    /**
     * The source name is stored in the column ga_extra2.
     */
    @ColumnInfo(name = "ga_extra2")
    private String sourceName;

    /**
     * The source type is stored in the column ga_extra3.
     */
    @ColumnInfo(name = "ga_extra3")
    private String sourceType;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getDimensions() {
        return dimensions;
    }

    public void setDimensions(String dimensions) {
        this.dimensions = dimensions;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getMetrics() {
        return metrics;
    }

    public void setMetrics(String metrics) {
        this.metrics = metrics;
    }

    public String getSourceName() {
        return sourceName;
    }

    public void setSourceName(String sourceName) {
        this.sourceName = sourceName;
    }

    public String getSourceType() {
        return sourceType;
    }

    public void setSourceType(String sourceType) {
        this.sourceType = sourceType;
    }
}
