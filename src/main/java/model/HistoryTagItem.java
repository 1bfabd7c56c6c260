package model;

import java.io.Serializable;

/**
 * The title row above a tag cloud or list section ("搜索历史", "热门品牌" …): its text and an optional
 * icon resource (0 for none).
 */
public class HistoryTagItem implements Serializable {

    private static final long serialVersionUID = 1L;

    public String text;
    public int resId;

    public HistoryTagItem() {
    }
}
