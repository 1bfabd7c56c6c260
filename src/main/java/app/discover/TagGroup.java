/*
 * Describes a titled group of tags, each tag a resource with an id, name, type, image, counts, and
 * its own list of items. The group's tagTotal and each tag's spCount are stored values, not
 * derived from list sizes, so a reader showing totals gets what was set rather than a count of
 * entries. All fields start null or 0.
 */
package app.discover;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class TagGroup implements Serializable {
    private int id;
    private String subTitle;
    /**
     * An int, while TagItem keeps its counts as strings.
     */
    private int tagTotal;
    private List<TagItem> tags;
    private String title;

    public int getId() {
        return this.id;
    }

    public String getSubTitle() {
        return this.subTitle;
    }

    public int getTagTotal() {
        return this.tagTotal;
    }

    public List<TagItem> getTags() {
        return this.tags;
    }

    public String getTitle() {
        return this.title;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public void setTagTotal(int tagTotal) {
        this.tagTotal = tagTotal;
    }

    public void setTags(List<TagItem> tags) {
        this.tags = tags;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Static nested class, so a TagItem needs no TagGroup instance to exist and holds no reference
     * to one.
     */
    public static class TagItem {
        private String resId;
        private String resName;
        private String resType;
        private String showImage;
        /**
         * Both counts are strings, so comparing or summing them needs parsing such as
         * Integer.parseInt, which throws NumberFormatException for null, empty or non-numeric
         * text.
         */
        private String spClickCount;
        private String spCount;
        private ArrayList<SpItem> spList;

        public String getResId() {
            return this.resId;
        }

        public String getResName() {
            return this.resName;
        }

        public String getResType() {
            return this.resType;
        }

        public String getShowImage() {
            return this.showImage;
        }

        public String getSpClickCount() {
            return this.spClickCount;
        }

        public String getSpCount() {
            return this.spCount;
        }

        public ArrayList<SpItem> getSpList() {
            return this.spList;
        }

        public void setResId(String resId) {
            this.resId = resId;
        }

        public void setResName(String resName) {
            this.resName = resName;
        }

        public void setResType(String resType) {
            this.resType = resType;
        }

        public void setShowImage(String showImage) {
            this.showImage = showImage;
        }

        public void setSpClickCount(String spClickCount) {
            this.spClickCount = spClickCount;
        }

        public void setSpCount(String spCount) {
            this.spCount = spCount;
        }

        public void setSpList(ArrayList<SpItem> spList) {
            this.spList = spList;
        }
    }
}
