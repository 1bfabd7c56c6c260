/*
 * Models one node of a category tree whose children sit in the public subcategories list, with two
 * separate sets of id and name fields. getDisplayName and the getFirstSubCategory helpers read
 * only id, name_eng and name_chn. They pick the Chinese or English name from the news-channel
 * setting in AppSettings. When the node has no children, the helpers fall back to the node's own
 * values.
 */
package com.CalleTo.CalleTo.ProtocalProcess.Model.Category;

import android.content.Context;
import android.text.TextUtils;

import com.draleren.expressnews.more.set.AppSettings;

import java.io.Serializable;
import java.util.ArrayList;

public class CategoryNode implements Serializable {

    private static final long serialVersionUID = 1L;
    private String id = "";
    private String name_eng = "";
    private String name_chn = "";

    private String category_id = "";
    private String category_type = "";
    private String name_en = "";
    private String name_ch = "";

    /**
     * Must stay non-null: getFirstSubCategoryNameEn, NameCh and Id call isEmpty on it without a
     * null check, and the constructor is what creates it.
     */
    public ArrayList<CategoryNode> subcategories;

    public CategoryNode() {
        subcategories = new ArrayList<CategoryNode>();
    }

    public String getName_eng() {
        return name_eng;
    }

    public void setName_eng(String name_eng) {
        this.name_eng = name_eng;
    }

    public String getName_chn() {
        return name_chn;
    }

    public void setName_chn(String name_chn) {
        this.name_chn = name_chn;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCategory_id() {
        return category_id;
    }

    public void setCategory_id(String category_id) {
        this.category_id = category_id;
    }

    public String getName_ch() {
        return name_ch;
    }

    public void setName_ch(String name_ch) {
        this.name_ch = name_ch;
    }

    public String getName_en() {
        return name_en;
    }

    public void setName_en(String name_en) {
        this.name_en = name_en;
    }

    public String getCategory_type() {
        return category_type;
    }

    public void setCategory_type(String category_type) {
        this.category_type = category_type;
    }

    /**
     * A null context skips the settings lookup and always gives the English name_eng.
     */
    public String getDisplayName(Context context) {
        if (context != null && AppSettings.isNewsChannelEnabled(context)) {
            return name_chn;
        } else {
            return name_eng;
        }
    }

    /**
     * Example: with no children and the setting on, this returns the node's own name_chn. With one
     * child, it returns that child's name_chn.
     */
    public String getFirstSubCategoryDisplayName(Context context) {
        if (context != null && AppSettings.isNewsChannelEnabled(context)) {
            return getFirstSubCategoryNameCh();
        } else {
            return getFirstSubCategoryNameEn();
        }
    }

    public String getFirstSubCategoryNameEn() {
        if (subcategories.isEmpty())
            return name_eng;
        else
            return subcategories.get(0).name_eng;
    }

    public String getFirstSubCategoryNameCh() {
        if (subcategories.isEmpty())
            return name_chn;
        else
            return subcategories.get(0).name_chn;
    }

    /**
     * Reads only the first child. Deeper levels are never walked, so a grandchild's id is never
     * returned.
     */
    public String getFirstSubCategoryId() {
        if (subcategories.isEmpty())
            return id;
        else
            return subcategories.get(0).id;
    }

    /**
     * Unlike getFirstSubCategoryId, this also tolerates a null list and returns the literal "0"
     * instead of the node's own id when there are no children.
     */
    public String getFirstSubCategoryId4Ga() {
        if (subcategories != null && !subcategories.isEmpty())
            return subcategories.get(0).id;
        else
            return "0";
    }

    /**
     * The isEmpty check guards against a null id. The match is exact and case-sensitive, so
     * "buying-guide" gives false.
     */
    public boolean isBuyingGuide() {
        return !TextUtils.isEmpty(id) && id.equals("Buying-Guide");
    }
}
