package banner;

import java.io.Serializable;

import scheme.Scheme;

/**
 * A banner of a banner row (discover, guide home, subject pages, the home list's banner gallery): its image
 * and size, its title, the category it belongs to, and the scheme a tap opens (none: the tap does nothing).
 */
public class AdBanner implements Serializable {

    private static final long serialVersionUID = 1L;

    public String id;
    public String title;
    public String category;
    public String image;
    public int width;
    public int height;
    public Scheme scheme;
}
