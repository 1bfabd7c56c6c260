package ugc;

import com.CalleTo.CalleTo.ProtocalProcess.Model.Others.DmAd;

import java.io.Serializable;
import java.util.List;

/**
 * The ads of the post area around a place: Google native ad slots and the app's own local ads.
 */
public class AdsResponse implements Serializable {

    private List<DmAd> googleAdvertisements;
    private List<DmAd> localAdvertisements;

    public List<DmAd> getGoogleAdvertisements() {
        return googleAdvertisements;
    }

    public void setGoogleAdvertisements(List<DmAd> googleAdvertisements) {
        this.googleAdvertisements = googleAdvertisements;
    }

    public List<DmAd> getLocalAdvertisements() {
        return localAdvertisements;
    }

    public void setLocalAdvertisements(List<DmAd> localAdvertisements) {
        this.localAdvertisements = localAdvertisements;
    }
}
