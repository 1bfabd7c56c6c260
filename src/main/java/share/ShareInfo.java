package share;

import java.io.Serializable;
import miniapp.MiniProgramInfo;

/**
 * The share data the server sends with a page: title, description, image, link and the optional mini program.
 */
public class ShareInfo implements Serializable {
    public String title;
    public String desc;
    public String imageUrl;
    public String link;
    public MiniProgramInfo miniprogram;

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getLink() {
        return link;
    }
}
