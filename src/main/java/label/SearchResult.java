package label;

import java.io.Serializable;
import java.util.ArrayList;

import app.model.UserProfile;
import brand.BrandItem;
import h0.PriceTag;

/**
 * The tags found for a keyword when tagging a photo: price tags, brands and users (a section the
 * server has nothing for is null).
 */
public class SearchResult implements Serializable {

    private static final long serialVersionUID = 1L;

    public ArrayList<PriceTag> prices;
    public ArrayList<BrandItem> brands;
    public ArrayList<UserProfile> users;
}
