package com.draleren.expressnews.pribenex.compose.editphoto.addtip;

import java.io.Serializable;

/**
 * A label the user put on a photo before, as the label search keeps it in its history: the label's type
 * ("sp", "user", "brand", "location", "hashtag", "price" …), id and title, and the picked item itself as JSON
 * (to rebuild it with AtUserTipHelper.convertHistoryTag2Tag).
 */
public class TagHeaderView implements Serializable {
    private static final long serialVersionUID = 1L;

    public String type;
    public String id;
    public String title;
    public String data;

    public String getType() {
        return type;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getData() {
        return data;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof TagHeaderView)) return false;
        TagHeaderView other = (TagHeaderView) o;
        return java.util.Objects.equals(type, other.type) && java.util.Objects.equals(id, other.id)
                && java.util.Objects.equals(title, other.title);
    }

    @Override
    public int hashCode() {
        return java.util.Objects.hash(type, id, title);
    }
}
