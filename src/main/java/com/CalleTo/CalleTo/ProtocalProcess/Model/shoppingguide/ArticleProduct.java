package com.CalleTo.CalleTo.ProtocalProcess.Model.shoppingguide;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import app.discover.SpItem;

/**
 * A product put into an article, a post tag or a disclosure: the product (spId) or discount (id),
 * its title, price, store and page, and the images found on its page and chosen by the user.
 */
public class ArticleProduct implements Serializable {

    private static final long serialVersionUID = 1L;

    private String id;
    private String spId;
    private String title;
    private String titleEx;
    private String price;
    private String currencyCode;
    private String store;
    private String url;
    private String imgUrl;
    private boolean sameUrl;
    private List<ShoppingGuideImage> imageUrlList;
    private List<String> tempImgUrls;
    private List<String> choseImgUrls;

    /** The product of a single-product item; without its price when withoutPrice is set. */
    public static ArticleProduct fromSp(SpItem sp, boolean withoutPrice) {
        ArticleProduct product = new ArticleProduct();
        product.setSpId(sp.spId);
        product.setTitle(sp.titleCn);
        product.setImgUrl(sp.imgUrl);
        product.setUrl(sp.convertedProductUrl);
        product.setStore(sp.storeName);
        if (!withoutPrice) {
            product.setPrice(sp.getFinalPriceNum());
            product.setCurrencyCode(sp.getFinalPriceCode());
        }
        return product;
    }

    public static ArticleProduct fromSp(SpItem sp) {
        return fromSp(sp, false);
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

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitleEx() {
        return titleEx;
    }

    public void setTitleEx(String titleEx) {
        this.titleEx = titleEx;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getCurrencyCode() {
        return currencyCode;
    }

    public void setCurrencyCode(String currencyCode) {
        this.currencyCode = currencyCode;
    }

    public String getStore() {
        return store;
    }

    public void setStore(String store) {
        this.store = store;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /** The page the product was last taken from ("" when none yet). */
    public String getLastUrl() {
        return url == null ? "" : url;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public boolean isSameUrl() {
        return sameUrl;
    }

    public void setSameUrl(boolean sameUrl) {
        this.sameUrl = sameUrl;
    }

    public List<ShoppingGuideImage> getImageUrlList() {
        return imageUrlList;
    }

    public void setImageUrlList(List<ShoppingGuideImage> imageUrlList) {
        this.imageUrlList = imageUrlList;
    }

    /** The image addresses found on the product page, never null. */
    public List<String> getTempImgUrls() {
        if (tempImgUrls == null) {
            tempImgUrls = new ArrayList<>();
        }
        return tempImgUrls;
    }

    public void setTempImgUrls(List<String> tempImgUrls) {
        this.tempImgUrls = tempImgUrls;
    }

    public List<String> getChoseImgUrls() {
        return choseImgUrls;
    }

    public void setChoseImgUrls(List<String> choseImgUrls) {
        this.choseImgUrls = choseImgUrls;
    }
}
