package brand;

import android.text.TextUtils;

import java.io.Serializable;

/**
 * A brand tag of a post or guide: its id and type, its English and Chinese names and the title shown
 * (the English name when there is one, else the Chinese).
 */
public class BrandItem implements Serializable {

    private static final long serialVersionUID = 1L;

    public String id;
    public String type;
    public String title;
    public String titleEn;
    public String titleCn;

    /** Keeps both names and shows the English one, or the Chinese one when there is no English name. */
    public void setDisplayTitle(String titleEn, String titleCn) {
        this.titleEn = titleEn;
        this.titleCn = titleCn;
        this.title = TextUtils.isEmpty(titleEn) ? titleCn : titleEn;
    }
}
