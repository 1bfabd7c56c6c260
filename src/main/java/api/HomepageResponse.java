package api;

import com.CalleTo.CalleTo.ProtocalProcess.Api.BaseBean;
import com.CalleTo.CalleTo.ProtocalProcess.Model.Others.DmAd;
import com.CalleTo.CalleTo.ProtocalProcess.Model.shoppingguide.ShoppingGuideItem;

import java.io.Serializable;
import java.util.ArrayList;

import banner.AdBanner;

/** The head of an overseas purchasing category: banners, ad slots and the top guides. */
public class HomepageResponse extends BaseBean {
    private static final long serialVersionUID = 1L;

    private ResponseData responseData;

    public ResponseData getResponseData() {
        return responseData;
    }

    public void setResponseData(ResponseData responseData) {
        this.responseData = responseData;
    }

    public static class ResponseData implements Serializable {
        private static final long serialVersionUID = 1L;

        private ArrayList<AdBanner> banners;
        private ArrayList<DmAd> advertisements;
        private ArrayList<ShoppingGuideItem> topGuides;

        public ArrayList<AdBanner> getBanners() {
            return banners;
        }

        public void setBanners(ArrayList<AdBanner> banners) {
            this.banners = banners;
        }

        public ArrayList<DmAd> getAdvertisements() {
            return advertisements;
        }

        public void setAdvertisements(ArrayList<DmAd> advertisements) {
            this.advertisements = advertisements;
        }

        public ArrayList<ShoppingGuideItem> getTopGuides() {
            return topGuides;
        }

        public void setTopGuides(ArrayList<ShoppingGuideItem> topGuides) {
            this.topGuides = topGuides;
        }
    }
}
