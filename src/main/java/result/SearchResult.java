package result;

import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.DealInfo2;
import com.CalleTo.CalleTo.ProtocalProcess.Model.Others.RecommendWord;
import com.CalleTo.CalleTo.ProtocalProcess.Model.shoppingguide.ShoppingGuideItem;

import java.io.Serializable;
import java.util.ArrayList;

import com.CalleTo.CalleTo.ProtocalProcess.Model.Others.DmAd;
import app.discover.SpItem;
import suggestion.EntryData;

/**
 * Result of the deal search (/dmsdk/api/search/v2/mobile/search): the deals found and their count,
 * hot deals and recommended keywords for an empty result, spelling correction and suggestions,
 * related products, guides and tags with the list positions they are shown at, the keyword that
 * can be subscribed to, and feed entries related to the keyword.
 */
public class SearchResult implements Serializable {
    private static final long serialVersionUID = 1L;

    public int counts;
    public ArrayList<DealInfo2> deals;
    public ArrayList<DealInfo2> hots;
    public ArrayList<RecommendWord> recommendsHot;
    public ArrayList<DmAd> relationInfos;
    public ArrayList<SpItem> sp;
    public ArrayList<ShoppingGuideItem> oc;
    public ArrayList<String> relatedTags;
    public ArrayList<EntryData> suggesters;
    public String correctWord;
    public String amazonUrl;
    public boolean expired;
    public String subscribeKeyword;
    public int spPosition;
    public int ocPosition;
    public int tagPostion;
    public int subscribePosition;

    public int getCounts() {
        return counts;
    }

    public ArrayList<DealInfo2> getDeals() {
        return deals;
    }

    public ArrayList<DealInfo2> getHots() {
        return hots;
    }

    public ArrayList<RecommendWord> getRecommendsHot() {
        return recommendsHot;
    }

    public ArrayList<DmAd> getRelationInfos() {
        return relationInfos;
    }

    public ArrayList<SpItem> getSp() {
        return sp;
    }

    public ArrayList<ShoppingGuideItem> getOc() {
        return oc;
    }

    public ArrayList<String> getRelatedTags() {
        return relatedTags;
    }

    public ArrayList<EntryData> getSuggesters() {
        return suggesters;
    }

    public String getCorrectWord() {
        return correctWord;
    }

    public String getAmazonUrl() {
        return amazonUrl;
    }

    public boolean getExpired() {
        return expired;
    }

    public String getSubscribeKeyword() {
        return subscribeKeyword;
    }

    public int getSpPosition() {
        return spPosition;
    }

    public int getOcPosition() {
        return ocPosition;
    }

    public int getTagPostion() {
        return tagPostion;
    }

    public int getSubscribePosition() {
        return subscribePosition;
    }
}
