/*
 * A serializable bundle of search filters: a list of cities, a hot-tag brand, a brand, a topic
 * tag, a store and a boolean flag, held in public fields with no behavior.
 */
package app.search;

import topic.TopicTag;

import java.io.Serializable;
import java.util.ArrayList;

import app.store.StoreInfo;
import brand.BrandItem;
import brand.HotTagItem;

public class SearchCondition implements Serializable {
    private static final long serialVersionUID = 1;
    public ArrayList<String> cities;
    public HotTagItem iBrand;
    public BrandItem simpleBrand;
    public TopicTag iPribeNexTag;
    public StoreInfo iStore;
    public boolean isfrist;
}
