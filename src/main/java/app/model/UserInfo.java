/*
 * Serializable user summary that both Gson and fastjson can read. Annotations map the alternate
 * keys userId, userName or user, and headUrl onto id, name and avatar. Under Gson, id and level go
 * through IntStringTypeAdapter. getLevelInInt turns level into a number.
 */
package app.model;

import com.google.gson.annotations.SerializedName;
import com.google.gson.annotations.JsonAdapter;
import com.alibaba.fastjson.annotation.JSONField;
import com.mb.library.common.IntStringTypeAdapter;

import java.io.Serializable;

public class UserInfo implements Serializable {

    @SerializedName(value = "id", alternate = "userId")
    @JsonAdapter(IntStringTypeAdapter.class)
    @JSONField(name = "id", alternateNames = {"userId"})
    public String id;

    @SerializedName(value = "name", alternate = {"userName", "user"})
    @JSONField(name = "name", alternateNames = {"userName", "user"})
    public String name;

    @SerializedName(value = "avatar", alternate = "headUrl")
    @JSONField(name = "avatar", alternateNames = {"headUrl"})
    public String avatar;

    /**
     * level has a Gson adapter but no alias annotations, so only the key level fills it.
     */
    @JsonAdapter(IntStringTypeAdapter.class)
    public String level;

    public String levelName;

    public String getAvatar() {
        return avatar;
    }

    public String getId() {
        return id;
    }

    public String getLevel() {
        return level;
    }

    /**
     * Returns 0 when level is null or not an integer, after printing the stack trace;
     * Integer.parseInt throws NumberFormatException for null as well. Example: "3" gives 3, while
     * "abc" or null gives 0.
     */
    public int getLevelInInt() {
        int levelInInt = 0;
        try {
            levelInInt = Integer.parseInt(level);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return levelInInt;
    }

    public String getLevelName() {
        return levelName;
    }

    public String getName() {
        return name;
    }

    /**
     * The setters carry the same serialized names and aliases as their fields, so field and setter
     * both declare the same keys.
     */
    @SerializedName(value = "avatar", alternate = "headUrl")
    @JSONField(name = "avatar", alternateNames = {"headUrl"})
    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    @SerializedName(value = "id", alternate = "userId")
    @JSONField(name = "id", alternateNames = {"userId"})
    public void setId(String id) {
        this.id = id;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public void setLevelName(String levelName) {
        this.levelName = levelName;
    }

    @SerializedName(value = "name", alternate = {"userName", "user"})
    @JSONField(name = "name", alternateNames = {"userName", "user"})
    public void setName(String name) {
        this.name = name;
    }
}
