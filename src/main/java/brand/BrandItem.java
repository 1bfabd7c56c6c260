package brand;

import android.text.TextUtils;

import java.io.Serializable;

import scheme.Scheme;

/**
 * A brand tag of a post or guide: its id and type, its English and Chinese names, the title shown
 * (the English name when there is one, else the Chinese) and where a tap on it goes (scheme).
 */
public class BrandItem implements Serializable {

    private static final long serialVersionUID = 1L;

    public String id;
    public String type;
    public String title;
    public String titleEn;
    public String titleCn;
    public Scheme scheme;

    /** Keeps both names and shows the English one, or the Chinese one when there is no English name. */
    public void setDisplayTitle(String titleEn, String titleCn) {
        this.titleEn = titleEn;
        this.titleCn = titleCn;
        this.title = TextUtils.isEmpty(titleEn) ? titleCn : titleEn;
    }

    public String getId() {
        return id;
    }

    public String getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public Scheme getScheme() {
        return scheme;
    }
}
