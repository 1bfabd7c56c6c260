/*
 * A plain holder with one list per kind of mention. Each getter returns its field, which is null
 * until it is set. Each setter stores the caller's own list, not a copy.
 */
package mention;

import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.DealInfo2;
import com.CalleTo.CalleTo.ProtocalProcess.Model.PribeNex.GeoAddressInfo;

import java.io.Serializable;
import java.util.List;

import app.discover.SpItem;
import brand.BrandItem;

/** What a post mentions (the post's mention list): deals, products, places and brands. */
public class TagHeaderView implements Serializable {
    /**
     * A fixed version id keeps serialized copies readable as long as the fields stay compatible.
     */
    private static final long serialVersionUID = 1L;

    private List<DealInfo2> deals;
    private List<SpItem> sps;
    private List<GeoAddressInfo> locations;
    private List<BrandItem> brands;

    public List<DealInfo2> getDeals() {
        return deals;
    }

    public void setDeals(List<DealInfo2> deals) {
        this.deals = deals;
    }

    public List<SpItem> getSps() {
        return sps;
    }

    public void setSps(List<SpItem> sps) {
        this.sps = sps;
    }

    public List<GeoAddressInfo> getLocations() {
        return locations;
    }

    public void setLocations(List<GeoAddressInfo> locations) {
        this.locations = locations;
    }

    public List<BrandItem> getBrands() {
        return brands;
    }

    public void setBrands(List<BrandItem> brands) {
        this.brands = brands;
    }
}
