package com.CalleTo.CalleTo.ProtocalProcess.Model.shoppingguide;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The medical channel's category filter: the sub-categories picked, each with the tags picked in
 * it (no tags: the whole sub-category).
 */
public class MedicalCategoryQuery implements Serializable {

    public List<MedicalSubCategory> subCategories;

    public MedicalCategoryQuery() {
    }

    /**
     * The filter of one sub-category id and, if given, one tag id in it (decimal strings; an empty
     * or unreadable sub id gives no sub-category, an empty or unreadable tag id no tag).
     */
    public MedicalCategoryQuery(String subId, String tagId) {
        Long sub = parseId(subId);
        if (sub == null) {
            return;
        }
        MedicalSubCategory subCategory = new MedicalSubCategory();
        subCategory.id = sub;
        Long tag = parseId(tagId);
        if (tag != null) {
            subCategory.tags = new ArrayList<>();
            subCategory.tags.add(tag);
        }
        subCategories = new ArrayList<>();
        subCategories.add(subCategory);
    }

    private static Long parseId(String id) {
        if (id == null || id.trim().isEmpty()) {
            return null;
        }
        try {
            return Long.parseLong(id.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    public static class MedicalSubCategory implements Serializable {
        public long id;
        public List<Long> tags;
    }
}
