package localhome;

import java.io.Serializable;

/**
 * A business region (area) of a local channel home.
 */
public class BizRegion implements Serializable {
    public String id;
    public String name;
    public String imageUrl;
}
