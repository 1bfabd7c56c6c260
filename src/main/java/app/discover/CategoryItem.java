/*
 * Describes one node of a category tree for the discover screens: label, id, images, order key,
 * level, type, selection flag and child nodes of the same type. Identity is the id alone, since
 * equals and hashCode read nothing else, so lists and sets of items match entries by id whatever
 * their other fields hold. The constants pair display labels with id strings; the ids ContentAgg,
 * price and UgcContentAgg have no label constant.
 */
package app.discover;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;

public class CategoryItem implements Serializable {
    public static final String VALUE_CATEGORY_ALLCATEGORY = "全部分类";
    public static final String VALUE_CATEGORY_BRAND = "品牌";
    public static final String VALUE_CATEGORY_GOOD = "精选好货";
    public static final String VALUE_CATEGORY_HOT = "Top榜";
    public static final String VALUE_CATEGORY_ID_ALLCATEGORY = "allcategory";
    public static final String VALUE_CATEGORY_ID_BRAND = "brand";
    public static final String VALUE_CATEGORY_ID_CONTENTAGG = "ContentAgg";
    public static final String VALUE_CATEGORY_ID_GOOD = "Good";
    public static final String VALUE_CATEGORY_ID_HOT = "hot";
    public static final String VALUE_CATEGORY_ID_MYFAV = "myfav";
    public static final String VALUE_CATEGORY_ID_NEW = "new";
    public static final String VALUE_CATEGORY_ID_PRICE = "price";
    public static final String VALUE_CATEGORY_ID_RECOMMEND = "Recommend";
    public static final String VALUE_CATEGORY_ID_SAME = "Same";
    public static final String VALUE_CATEGORY_ID_SEEN = "Seen";
    public static final String VALUE_CATEGORY_ID_SP_GUESSLIKE = "GuessLike";
    public static final String VALUE_CATEGORY_ID_SP_TOP = "spTop";
    public static final String VALUE_CATEGORY_ID_SP_TRENDING = "spTrending";
    public static final String VALUE_CATEGORY_ID_STORE = "store";
    public static final String VALUE_CATEGORY_ID_TODAY = "Today";
    public static final String VALUE_CATEGORY_ID_UGCCONTENTAGG = "UgcContentAgg";
    public static final String VALUE_CATEGORY_MYFAV = "单品收藏";
    public static final String VALUE_CATEGORY_NEW = "最新";
    public static final String VALUE_CATEGORY_RECOMMEND = "推荐好货";
    public static final String VALUE_CATEGORY_SAME = "相似同款";
    public static final String VALUE_CATEGORY_SEEN = "我看过的";
    public static final String VALUE_CATEGORY_SP_GUESSLIKE = "您可能喜欢的商品";
    public static final String VALUE_CATEGORY_SP_TOP = "排行榜";
    public static final String VALUE_CATEGORY_SP_TRENDING = "飙升榜";
    public static final String VALUE_CATEGORY_STORE = "商家";
    public static final String VALUE_CATEGORY_TODAY = "今日推荐";
    /**
     * Fixed so serialization judges compatibility by this value rather than by a hash computed
     * from the class's fields; changing it makes earlier serialized items unreadable.
     */
    private static final long serialVersionUID = 1L;
    private static final String TAG = CategoryItem.class.getSimpleName();
    /**
     * Public and mutable, but it must not change while the item sits in a HashSet or is a HashMap
     * key, because its hash would no longer match the bucket it was stored in.
     */
    public String id = "";
    private int level;
    /**
     * name, sortNum and imageUrl start as empty strings like id, so their getters return non-null
     * unless a setter passes null; imgUrl, nameCn and num start null.
     */
    private String name = "";
    private String sortNum = "";
    /**
     * Starts empty rather than null, and since its elements are CategoryItem, serializing an item
     * writes its whole subtree.
     */
    private ArrayList<CategoryItem> subCategories = new ArrayList();
    private String imageUrl = "";
    private boolean isSelected = false;
    private int type = 0;
    private String imgUrl;
    /** A search filter's Chinese label and how many results it matches ("num", as sent). */
    private String nameCn;
    private String num;

    @Override
    public boolean equals(Object other) {
        // TextUtils.equals treats two null ids as equal. An item with id "brand" equals another
        // with id "brand" even if name, level or selection differ, and an object of another class
        // never matches.
        return (other == this)
                || (((other instanceof CategoryItem)) && (TextUtils.equals(((CategoryItem) other).id, this.id)));
    }

    public String getId() {
        return this.id;
    }

    public String getImageUrl() {
        return this.imageUrl;
    }

    public String getImgUrl() {
        return this.imgUrl;
    }

    public int getLevel() {
        return this.level;
    }

    public String getName() {
        return this.name;
    }

    public String getSortNum() {
        return this.sortNum;
    }

    public ArrayList<CategoryItem> getSubCategories() {
        return this.subCategories;
    }

    public int getType() {
        return this.type;
    }

    @Override
    public int hashCode() {
        // Agrees with equals: equal ids give equal hashes, and every null-id item, all of them
        // equal to each other, hashes to 1.
        if (id != null) {
            return id.hashCode();
        }
        return 1;
    }

    public boolean isSelected() {
        return this.isSelected;
    }


    public void setId(String id) {
        this.id = id;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }

    public void setSortNum(String sortNum) {
        this.sortNum = sortNum;
    }

    /**
     * Stores the caller's list itself, so later changes to that list show up as this item's
     * children.
     */
    public void setSubCategories(ArrayList<CategoryItem> subCategories) {
        this.subCategories = subCategories;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getNameCn() {
        return nameCn;
    }

    public void setNameCn(String nameCn) {
        this.nameCn = nameCn;
    }

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }
}
