package adconfig;

import com.CalleTo.CalleTo.ProtocalProcess.Model.Others.DmAd;

import java.io.Serializable;
import java.util.List;

/**
 * The Google native ad slots of one page area: each ad carries the feed position it goes to.
 */
public class GoogleAdData implements Serializable {

    private List<DmAd> googleAdList;

    public List<DmAd> getGoogleAdList() {
        return googleAdList;
    }

    public void setGoogleAdList(List<DmAd> googleAdList) {
        this.googleAdList = googleAdList;
    }
}
