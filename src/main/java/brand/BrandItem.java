package brand;

import android.text.TextUtils;

import scheme.Scheme;

/**
 * A brand tag of a post or guide: a hot tag (id, type, names, logo) with the title shown (the
 * English name when there is one, else the Chinese) and where a tap on it goes (scheme).
 */
public class BrandItem extends HotTagItem {

    private static final long serialVersionUID = 1L;

    /** Keeps both names and shows the English one, or the Chinese one when there is no English name. */
    public void setDisplayTitle(String titleEn, String titleCn) {
        this.titleEn = titleEn;
        this.titleCn = titleCn;
        this.title = TextUtils.isEmpty(titleEn) ? titleCn : titleEn;
    }

    public Scheme getScheme() {
        return scheme;
    }
}
