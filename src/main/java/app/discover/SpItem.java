package app.discover;

import android.text.TextUtils;

import com.draleren.expressnews.analytics.CategoryPathData;

import java.io.Serializable;
import java.util.ArrayList;

import app.model.ShareContent2;

/**
 * A single product (sp) as the product lists, rankings, deal details and posts carry it: ids, titles, store and
 * brand, picture, prices as the server formats them, counts, flags and the buy link. Fields are public as their
 * users read them; the getters serve the callers that use accessors.
 */
public class SpItem implements Serializable {
    private static final long serialVersionUID = 1L;

    /** Id of the entry (a product, or the group/discount it stands for in a deal). */
    public String id;
    public String spId;
    public String dealId;
    public String discountId;
    public String titleCn;
    public String titleEn;
    public String description;
    public String imgUrl;
    /** All pictures of the product; imgUrl is the cover. */
    public ArrayList<String> imgUrls;
    public String referUrl;
    public String convertedProductUrl;
    public boolean openInExternal;
    public String openInExternalAppUrl;
    public String openInExternalAppScheme;

    public int storeId;
    public String storeName;
    public int brandId;
    public String brandNameCn;
    public String brandNameEn;

    public String originalPrice;
    public String originalCurrencyType;
    public String discountPrice;
    public String discountCurrencyType;
    public String discountDescCn;
    /** Deposit share of a presale, such as "20%". */
    public String depositRate;
    /** Prefix of the flash-sale title ("… 抢购中"). */
    public String dealPrefix;
    public String dealSummary;
    /** Whether the product comes from the app's own product library (a "dm" product). */
    public boolean isDmSp;
    /** Final price a user entered for the product in a post, and its currency code. */
    private String finalPriceNum;
    private String finalPriceCode;
    /** Whether the product is sold as a deal of its own. */
    public boolean isSpDeal;
    /** Milliseconds left of a flash sale. */
    public long countDown;
    /** Publishing time in milliseconds. */
    public long publishedTime;

    public int viewNum;
    public int commentNum;
    public int favoriteNum;
    public int shareNum;
    public int voteNum;
    /** Share of votes (0..1) that rated the product hot. */
    public double firePercent;
    /** Rank places gained since the last list. */
    public int positionUpValue;
    public boolean favorite;
    public boolean commentDisabled;
    /** Award names shown as icons. */
    public ArrayList<String> awards;
    /** The user who brought in the product (shown when its source is "user"). */
    public SourceUser fans;
    public ShareContent2 share;
    /**
     * "true"/"false" once a two-column subject list decided whether the item fills a row alone; empty until then.
     */
    public String isGroupCountSingle;

    private String editorId;
    private String channelId;
    /** Whether the product is in the product library (it has a detail page) rather than a plain shop link. */
    private boolean wareHouseSp;
    private CategoryPathData googleAnalyticsInfo;

    /** The Chinese title, or the English one when there is no Chinese title. */
    public String getDisplayTitle() {
        return !TextUtils.isEmpty(titleCn) ? titleCn : (titleEn == null ? "" : titleEn);
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getSpId() {
        return spId;
    }

    public void setSpId(String spId) {
        this.spId = spId;
    }

    public String getDealId() {
        return dealId;
    }

    public void setDealId(String dealId) {
        this.dealId = dealId;
    }

    public String getEditorId() {
        return editorId;
    }

    public void setEditorId(String editorId) {
        this.editorId = editorId;
    }

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public boolean isWareHouseSp() {
        return wareHouseSp;
    }

    public void setWareHouseSp(boolean wareHouseSp) {
        this.wareHouseSp = wareHouseSp;
    }

    public String getFinalPriceNum() {
        return finalPriceNum;
    }

    public void setFinalPriceNum(String finalPriceNum) {
        this.finalPriceNum = finalPriceNum;
    }

    public String getFinalPriceCode() {
        return finalPriceCode;
    }

    public void setFinalPriceCode(String finalPriceCode) {
        this.finalPriceCode = finalPriceCode;
    }

    public CategoryPathData getGoogleAnalyticsInfo() {
        return googleAnalyticsInfo;
    }

    public void setGoogleAnalyticsInfo(CategoryPathData googleAnalyticsInfo) {
        this.googleAnalyticsInfo = googleAnalyticsInfo;
    }

    /** A user as a product entry names its source: nickname and avatar. */
    public static class SourceUser implements Serializable {
        private static final long serialVersionUID = 1L;
        private String id;
        private String nickname;
        private String avatar;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }
    }
}
