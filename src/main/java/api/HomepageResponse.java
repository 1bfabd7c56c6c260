/*
 * Holds the reply to ApiRequest.sendHomepage for one category id. Its data is read as
 * getResponseData() followed by a getter for each section. None of the fields has a default value,
 * so any section that is missing from the reply stays null instead of becoming an empty list.
 */
package api;

import com.CalleTo.CalleTo.ProtocalProcess.Api.BaseBean;
import com.CalleTo.CalleTo.ProtocalProcess.Model.Others.DmAd;
import com.CalleTo.CalleTo.ProtocalProcess.Model.Category.ChannelCategory;
import com.CalleTo.CalleTo.ProtocalProcess.Model.shoppingguide.ShoppingGuideItem;

import java.io.Serializable;
import java.util.ArrayList;

import banner.AdBanner;

/**
 * The head of an overseas purchasing category: banners, top guides (with the guide category their "more"
 * opens) and advertised items.
 */
public class HomepageResponse extends BaseBean {
    private HomepageData responseData;

    public HomepageData getResponseData() {
        return responseData;
    }

    public void setResponseData(HomepageData responseData) {
        this.responseData = responseData;
    }

    /**
     * Each section is read on its own, so a reply can carry banners and no guides, for example.
     * The class is Serializable, so the whole head can be passed in an Intent or a Bundle.
     */
    public static class HomepageData implements Serializable {
        private ArrayList<AdBanner> banners;
        private ArrayList<ShoppingGuideItem> topGuides;
        private ArrayList<DmAd> advertisements;
        /**
         * This is a single category, not a list, and it is kept together with topGuides.
         */
        private ChannelCategory pribeNexCategory;

        public ArrayList<AdBanner> getBanners() { return banners; }
        public void setBanners(ArrayList<AdBanner> banners) { this.banners = banners; }
        public ArrayList<ShoppingGuideItem> getTopGuides() { return topGuides; }
        public void setTopGuides(ArrayList<ShoppingGuideItem> topGuides) { this.topGuides = topGuides; }
        public ArrayList<DmAd> getAdvertisements() { return advertisements; }
        public void setAdvertisements(ArrayList<DmAd> advertisements) { this.advertisements = advertisements; }
        public ChannelCategory getPribeNexCategory() { return pribeNexCategory; }
        public void setPribeNexCategory(ChannelCategory pribeNexCategory) { this.pribeNexCategory = pribeNexCategory; }
    }
}
