package model;

import com.CalleTo.CalleTo.ProtocalProcess.Model.Others.DmAd;
import com.CalleTo.CalleTo.ProtocalProcess.Model.Others.QuickEntranceItem;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The advertisements of a feed (GET /dmsdk/api/advertisement/v2/mobile/ad/list): the quick
 * entrances ("banners") and the ad slots placed between the feed's items.
 */
public class AdListResult implements Serializable {
    private static final long serialVersionUID = 1L;

    private ArrayList<QuickEntranceItem> banners;
    private ArrayList<DmAd> advertisements;

    public ArrayList<QuickEntranceItem> getBanners() {
        return banners;
    }

    public ArrayList<DmAd> getAdvertisements() {
        return advertisements;
    }
}
