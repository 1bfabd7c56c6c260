package brand;

import java.io.Serializable;

/**
 * A hot tag (a brand, store or topic others look at): its id and type, its names (title shown, English and
 * Chinese), logo and how often it was viewed.
 */
public class HotTagItem implements Serializable {
    private static final long serialVersionUID = 1L;

    public String id;
    public String type;
    public String title;
    public String titleEn;
    public String titleCn;
    public String logoUrl;
    public int viewNum;

    public String getId() {
        return id;
    }

    public String getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public String getTitleEn() {
        return titleEn;
    }

    public String getTitleCn() {
        return titleCn;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public int getViewNum() {
        return viewNum;
    }
}
