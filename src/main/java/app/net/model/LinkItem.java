/*
 * Base for linkable tokens that carry a name, type, id, extra data and a scheme, with subclasses
 * supplying the match text and the new-format text. Equality and hashing both go through
 * getMatchName, so two items are equal exactly when their match texts are equal, whatever their
 * other fields hold.
 */
package app.net.model;

import android.text.TextUtils;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.Objects;

import com.google.gson.annotations.SerializedName;
import scheme.Scheme;

public abstract class LinkItem implements Serializable {
    private String name;
    private String type;
    /**
     * Gson and fastjson both accept either linkId or id when parsing, and fastjson writes the
     * field back as linkId.
     */
    @SerializedName(alternate = "id", value = "linkId")
    @JSONField(name = "linkId", alternateNames = "id")
    private String linkId;
    private Object extra;
    private Scheme scheme;

    @JSONField(serialize = false)
    public abstract String getMatchName();

    /**
     * 获取新版名称格式，例如：#@name[user:id]#
     */
    @JSONField(serialize = false)
    public abstract String getMatchNewName();

    public Object getExtra() {
        return extra;
    }

    public String getLinkId() {
        return linkId;
    }

    public String getName() {
        return name;
    }

    public String getNewNameByType() {
        // Example: name Foo, type article and id 7 give #Foo[article:7]#.
        return "#" + getName()
                + "[" + type + ":" + getLinkId() + "]" + "#";
    }

    public Scheme getScheme() {
        return scheme;
    }

    public String getType() {
        return type;
    }

    public boolean isEditable() {
        return false;
    }

    public boolean showDelete() {
        return false;
    }

    public void setExtra(Object extra) {
        this.extra = extra;
    }

    public void setLinkId(String linkId) {
        this.linkId = linkId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setScheme(Scheme scheme) {
        this.scheme = scheme;
    }

    public void setType(String type) {
        this.type = type;
    }

    @Override
    public int hashCode() {
        // Hashes the same text that equals compares, which keeps the two consistent; both accept a
        // null match text.
        return Objects.hash(getMatchName());
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof LinkItem) {
            LinkItem link = (LinkItem) obj;
            return TextUtils.equals(getMatchName(), link.getMatchName());
        }
        return false;
    }
}
