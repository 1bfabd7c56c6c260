package entity;

import android.text.TextUtils;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.Index;
import androidx.room.PrimaryKey;

import com.CalleTo.CalleTo.ProtocalProcess.Model.PribeNex.PribeNex;
import com.CalleTo.CalleTo.ProtocalProcess.Model.PribeNex.PribeNexImage;
import com.CalleTo.CalleTo.ProtocalProcess.Model.shoppingguide.ArticleDraft;
import com.google.gson.Gson;

import java.io.Serializable;
import java.util.UUID;

/**
 * A draft of a post ("post") or article ("guide") kept in the table ugc_draft: the content itself as JSON
 * (data), the id of the content (data_id: the server's id, or a local one made by generateDraftId), what the
 * list of drafts shows (title, subtitle, image, update time), the state of the draft (state: 0 = draft,
 * 1 = being sent, 2 = send failed, 5 = re-edit of a published post, 6 = temporary) and of its sync with the
 * server (sub_state), and the deal or public test it was started from (extra_id, extra_id_type).
 */
@Entity(tableName = "ugc_draft", indices = {@Index(value = {"data_id"}, unique = true)})
public class DraftEntity implements Serializable {
    private static final long serialVersionUID = 1L;

    /** Prefix of the data ids made on the device (drafts the server does not know). */
    public static final String LOCAL_ID_PREFIX = "local_";

    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "id")
    private long id;

    @ColumnInfo(name = "data_id")
    private String dataId;

    @ColumnInfo(name = "data_type")
    private String dataType;

    @ColumnInfo(name = "extra_id")
    private String extraId;

    @ColumnInfo(name = "extra_id_type", defaultValue = "0")
    private int extraIdType;

    @ColumnInfo(name = "state")
    private int state;

    @ColumnInfo(name = "sub_state", defaultValue = "0")
    private int subState;

    @ColumnInfo(name = "is_reedit")
    private boolean isReedit;

    @ColumnInfo(name = "title")
    private String title;

    @ColumnInfo(name = "subtitle")
    private String subtitle;

    @ColumnInfo(name = "image")
    private String image;

    @ColumnInfo(name = "data")
    private String data;

    @ColumnInfo(name = "create_time")
    private long createTime;

    @ColumnInfo(name = "update_time")
    private long updateTime;

    @ColumnInfo(name = "retry_times")
    private int retryTimes;

    @ColumnInfo(name = "author_id")
    private String authorId;

    /** Version of the draft format: 1 = before articles were kept as blocks, 2 = current. */
    @ColumnInfo(name = "version", defaultValue = "1")
    private int version = 2;

    /** Where the draft was written: 0 = the web site, 1 = the app. */
    @ColumnInfo(name = "platform", defaultValue = "1")
    private int platform = 1;

    /** The content parsed from data, kept once parsed or set. */
    @Ignore
    private transient Object dataObject;

    public DraftEntity() {
    }

    /** A new id for a draft: a local one (LOCAL_ID_PREFIX + random) or a plain random one. */
    public static String generateDraftId(boolean local) {
        String uuid = UUID.randomUUID().toString().replace("-", "");
        return local ? LOCAL_ID_PREFIX + uuid : uuid;
    }

    /**
     * Fills the draft from a post or article: type, data id, title and subtitle, first image, times, and the
     * content as JSON. Returns the draft.
     */
    public static DraftEntity fillDraftEntity(DraftEntity draft, PribeNex show) {
        if (draft == null || show == null) {
            return draft;
        }
        String type = show.getContentType();
        if (TextUtils.isEmpty(type)) {
            type = TextUtils.isEmpty(draft.getDataType()) ? "post" : draft.getDataType();
            show.setContentType(type);
        }
        draft.setDataType(type);
        String dataId = !TextUtils.isEmpty(show.getDraftId()) ? show.getDraftId() : show.getId();
        if (TextUtils.isEmpty(dataId)) {
            dataId = TextUtils.isEmpty(draft.getDataId()) ? generateDraftId(true) : draft.getDataId();
        }
        draft.setDataId(dataId);
        draft.setTitle(show.getTitle());
        String subtitle = show.getNewDescription();
        if (TextUtils.isEmpty(subtitle)) {
            subtitle = show.getDescription();
        }
        draft.setSubtitle(subtitle);
        String image = null;
        if (show.getImages() != null) {
            for (PribeNexImage picture : show.getImages()) {
                if (picture != null && !TextUtils.isEmpty(picture.getUrl())) {
                    image = picture.getUrl();
                    break;
                }
            }
        }
        draft.setImage(image);
        long now = System.currentTimeMillis();
        draft.setCreateTime(show.getCreateTime() > 0 ? show.getCreateTime() : (draft.getCreateTime() > 0 ? draft.getCreateTime() : now));
        draft.setUpdateTime(show.getModifyTime() > 0 ? show.getModifyTime() : now);
        draft.setDataObject(show);
        return draft;
    }

    /** Whether the draft exists only on the device (its data id was made here). */
    public boolean isLocalDraft() {
        return dataId == null || dataId.startsWith(LOCAL_ID_PREFIX) || dataId.startsWith("temp_");
    }

    /**
     * The content: the object last set, else the data JSON parsed as the class of dataType ("post"
     * contents are PribeNex, "guide" contents ArticleDraft; see dataClassFor).
     */
    public Object getDataObject() {
        if (dataObject == null && !TextUtils.isEmpty(data)) {
            Class<?> cls = dataClassFor(dataType);
            if (cls != null) {
                try {
                    dataObject = new Gson().fromJson(data, cls);
                } catch (RuntimeException e) {
                    dataObject = null;
                }
            }
        }
        return dataObject;
    }

    /** Sets the content and keeps its JSON in data. */
    public void setDataObject(Object dataObject) {
        this.dataObject = dataObject;
        this.data = dataObject == null ? null : new Gson().toJson(dataObject);
    }

    /** The class a draft's content of the given type is parsed into. */
    protected Class<?> dataClassFor(String type) {
        if ("post".equals(type)) {
            return PribeNex.class;
        }
        if ("guide".equals(type)) {
            return ArticleDraft.class;
        }
        return null;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getDataId() {
        return dataId;
    }

    public void setDataId(String dataId) {
        this.dataId = dataId;
    }

    public String getDataType() {
        return dataType;
    }

    public void setDataType(String dataType) {
        this.dataType = dataType;
    }

    public String getExtraId() {
        return extraId;
    }

    public void setExtraId(String extraId) {
        this.extraId = extraId;
    }

    public int getExtraIdType() {
        return extraIdType;
    }

    public void setExtraIdType(int extraIdType) {
        this.extraIdType = extraIdType;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getSubState() {
        return subState;
    }

    public void setSubState(int subState) {
        this.subState = subState;
    }

    public boolean isIsReedit() {
        return isReedit;
    }

    public void setIsReedit(boolean isReedit) {
        this.isReedit = isReedit;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getData() {
        return data;
    }

    /** Sets the content's JSON; the parsed content is read from it anew. */
    public void setData(String data) {
        this.data = data;
        this.dataObject = null;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public int getRetryTimes() {
        return retryTimes;
    }

    public void setRetryTimes(int retryTimes) {
        this.retryTimes = retryTimes;
    }

    public String getAuthorId() {
        return authorId;
    }

    public void setAuthorId(String authorId) {
        this.authorId = authorId;
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public int getPlatform() {
        return platform;
    }

    public void setPlatform(int platform) {
        this.platform = platform;
    }
}
