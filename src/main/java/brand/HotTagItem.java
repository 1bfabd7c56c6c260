package brand;

import tags.TagBase;

/**
 * A brand (or store) tag as hot lists and the brand page show it: a tag with its English and Chinese names
 * besides the title shown, its logo, view count and follow state.
 */
public class HotTagItem extends TagBase {
    private static final long serialVersionUID = 1L;

    public String titleEn;
    public String titleCn;
    public String dealKeyword;

    public String getTitleEn() {
        return titleEn;
    }

    public String getTitleCn() {
        return titleCn;
    }
}
