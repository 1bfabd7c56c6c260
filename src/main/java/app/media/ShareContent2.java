/*
 * Builds the share title, image and link for a dish from either a local feed item or a
 * recommendation item, then serves them through the ShareContent getters for each share target.
 * Each constructor prefers the dish's share info and, for any field still empty, falls back to
 * dish data and then to the business logo. When dish info is missing, the constructor returns
 * early and leaves title, image and link as empty strings. Texts that carry the link are built
 * from the link and the optional UTM options through ShareInfo.generateShareRefer.
 */
package app.media;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.CalleTo.CalleTo.ProtocalProcess.Model.local.recommendation.DishImage;
import com.CalleTo.CalleTo.ProtocalProcess.Model.local.recommendation.RecommendationItem;
import com.draleren.expressnews.dataengine.local.model.LocalFeedItem;

import app.model.ShareContent;
import app.model.ShareInfo;

public class ShareContent2 implements ShareContent {
    private String title = "";
    private String imageUrl = "";
    private String qqDescription = "";
    private String wapUrl = "";
    /**
     * Null unless setShareOptions is called; it is passed unchanged to generateShareRefer.
     */
    private ShareInfo.UtmParams shareOptions;

    public ShareContent2(@NonNull LocalFeedItem feedItem) {
        String url = "";
        String title = "";
        String imgUrl = "";
        if (feedItem.getBusinessDishInfo() == null) {
            return;
        }

        if (feedItem.getBusinessDishInfo().getShareInfo() != null) {
            title = feedItem.getBusinessDishInfo().getShareInfo().getTitle();
            imgUrl = feedItem.getBusinessDishInfo().getShareInfo().getImageUrl();
            url = feedItem.getBusinessDishInfo().getShareInfo().getLink();
        }
        // The title falls back to the dish name, with " | " and the business name appended only
        // when both are non-empty; for example, "Dumplings" and "Jade House" give "Dumplings |
        // Jade House".
        if (TextUtils.isEmpty(title)) {
            title = feedItem.getBusinessDishInfo().getName();
            if (!TextUtils.isEmpty(title) && !TextUtils.isEmpty(feedItem.getBusinessDishInfo().getBusinessName())) {
                title = title + " | " + feedItem.getBusinessDishInfo().getBusinessName();
            }
        }
        // A non-empty first-image URL is taken first, a non-empty image list then replaces it with
        // its first entry, and the business logo is used only if neither gave a URL.
        if (TextUtils.isEmpty(imgUrl)) {
            if (!TextUtils.isEmpty(feedItem.getBusinessDishInfo().getFirstImgUrl())) {
                imgUrl = feedItem.getBusinessDishInfo().getFirstImgUrl();
            }
            if (feedItem.getBusinessDishInfo().getImages() != null && feedItem.getBusinessDishInfo().getImages().size() > 0) {
                imgUrl = ((DishImage) feedItem.getBusinessDishInfo().getImages().get(0)).imageUrl;
            }
            if (TextUtils.isEmpty(imgUrl) && feedItem.getLocalBusinessInfo() != null) {
                imgUrl = feedItem.getLocalBusinessInfo().getLogo();
            }
        }
        if (TextUtils.isEmpty(url)) {
            url = feedItem.getBusinessDishInfo().getShareUrl();
        }

        setTitle(title);
        setImageUrl(imgUrl);

        setWapUrl(url);
        // Only the feed-item path sets the QQ description, from the item's note; the
        // recommendation path leaves it an empty string.
        setQqDescription(feedItem.getNote());

    }

    public ShareContent2(@NonNull RecommendationItem recommendationItem) {
        String url = "";
        String title = "";
        String imgUrl = "";
        if (recommendationItem.getDishInfo() == null) {
            return;
        }

        if (recommendationItem.getDishInfo().getShareInfo() != null) {
            title = recommendationItem.getDishInfo().getShareInfo().getTitle();
            imgUrl = recommendationItem.getDishInfo().getShareInfo().getImageUrl();
            url = recommendationItem.getDishInfo().getShareInfo().getLink();
        }
        if (TextUtils.isEmpty(title)) {
            title = recommendationItem.getDishInfo().getName();
            if (!TextUtils.isEmpty(title) && !TextUtils.isEmpty(recommendationItem.getDishInfo().getBusinessName())) {
                title = title + " | " + recommendationItem.getDishInfo().getBusinessName();
            }
        }
        if (TextUtils.isEmpty(imgUrl)) {
            if (!TextUtils.isEmpty(recommendationItem.getDishInfo().getFirstImgUrl())) {
                imgUrl = recommendationItem.getDishInfo().getFirstImgUrl();
            }
            // Here the image list is read only when the first-image URL was empty.
            if (TextUtils.isEmpty(imgUrl)) {
                if (recommendationItem.getDishInfo().getImages() != null && recommendationItem.getDishInfo().getImages().size() > 0) {
                    imgUrl = ((DishImage) recommendationItem.getDishInfo().getImages().get(0)).imageUrl;
                }
            }
            if (TextUtils.isEmpty(imgUrl) && recommendationItem.getBusinessInfo() != null) {
                imgUrl = recommendationItem.getBusinessInfo().getLogo();
            }
        }
        if (TextUtils.isEmpty(url)) {
            url = recommendationItem.getDishInfo().getShareUrl();
        }

        setTitle(title);
        setImageUrl(imgUrl);

        setWapUrl(url);
    }

    public String getTitle2() {
        return title;
    }

    public void setQqDescription(String qqDescription) {
        this.qqDescription = qqDescription;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setShareOptions(ShareInfo.UtmParams shareOptions) {
        this.shareOptions = shareOptions;
    }


    public void setWapUrl(String wapUrl) {
        this.wapUrl = wapUrl;
    }

    @Override
    public String getCopyUrlExTra() {
        // Returns the title with one leading space.
        return " " + getTitle2();
    }

    @NonNull
    @Override
    public String getImgUrl() {
        return this.imageUrl;
    }

    @Override
    public String getShare2FaceBook() {
        return title;
    }

    @Override
    public String getShare2SinaWeiboContent() {
        // Weibo and SMS texts join the title and the share link with four and three spaces
        // respectively.
        return title + "    " +
                ShareInfo.generateShareRefer(getWapUrl(), shareOptions);
    }

    @Override
    public String getShare2Sms() {
        return title + "   " +
                ShareInfo.generateShareRefer(getWapUrl(), shareOptions);
    }

    @Override
    public String getShareDesc2WeChat() {
        // WeChat gets no description, only the title.
        return "";
    }

    @Override
    public String getShareDesc2Email() {
        // The email body is the link alone; the title goes through getShareTitle2Email.
        return ShareInfo.generateShareRefer(getWapUrl(), shareOptions);
    }

    @Override
    public String getShareDesc2QQ() {
        return qqDescription;
    }

    @Override
    public String getShareDesc2WeChatTimeLine() {
        return title;
    }

    @Override
    public String getShareTitle2Email() {
        return title;
    }

    @NonNull
    @Override
    public String getShareTitle2QQ() {
        return title;
    }

    @Override
    public String getShareTitle2WeChat() {
        return title;
    }

    @Override
    public String getShareTitle2WeChatTimeLine() {
        return title;
    }

    @NonNull
    @Override
    public String getWapUrl() {
        return wapUrl;
    }
}
