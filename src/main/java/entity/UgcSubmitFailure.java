package entity;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * A content submission that failed, kept in ugc_submit_failure until it is retried or dropped.
 */
@Entity(tableName = "ugc_submit_failure")
public class UgcSubmitFailure {
    @PrimaryKey(autoGenerate = true)
    private long id;
    /** Kind of the content that failed (a post, an article …). */
    private int resType;
    /** Where the submission stopped. */
    private int state;
    /** Server error code, null when no answer came. */
    private Integer code;
    /** App version that submitted. */
    private String version;
    /** When it failed, in milliseconds. */
    private long time;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public int getResType() {
        return resType;
    }

    public void setResType(int resType) {
        this.resType = resType;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public Integer getCode() {
        return code;
    }

    public void setCode(Integer code) {
        this.code = code;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
