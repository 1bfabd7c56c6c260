package com.CalleTo.CalleTo.ProtocalProcess.Model.Product;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A product a post or guide links to (its "buy" list): a deal (type "2") or a product (type "4"), with title, picture,
 * store, prices as the server formats them and the buy link.
 */
public class SimpleProduct implements Serializable, Parcelable {
    private static final long serialVersionUID = 1L;

    /** Passed between screens as a parcel that carries the serialized product. */
    public static final Creator<SimpleProduct> CREATOR = new Creator<SimpleProduct>() {
        @Override
        public SimpleProduct createFromParcel(Parcel in) {
            return (SimpleProduct) in.readSerializable();
        }

        @Override
        public SimpleProduct[] newArray(int size) {
            return new SimpleProduct[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeSerializable(this);
    }

    /** Id of the entry: the deal id for a deal (type "2"). */
    private String id;
    private String spId;
    /** Discount id of the product, used as the tracked item id. */
    private String spDiscountId;
    /** "2" a deal, "4" a product (sp); other values are plain links. */
    private String type;
    private String title;
    /** Price line a deal shows instead of price/originPrice. */
    private String titleEx;
    private String imageUrl;
    private String storeName;
    private String price;
    private String originPrice;
    private String discountDescCn;
    private String dealSummary;
    private String buyUrl;
    /** Award names shown as icons. */
    private ArrayList<String> awards;
    /** Whether the product is in the product library (it has a detail page) rather than a plain shop link. */
    private boolean wareHouseSp;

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

    public String getSpDiscountId() {
        return spDiscountId;
    }

    public void setSpDiscountId(String spDiscountId) {
        this.spDiscountId = spDiscountId;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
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

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getStoreName() {
        return storeName;
    }

    public void setStoreName(String storeName) {
        this.storeName = storeName;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getOriginPrice() {
        return originPrice;
    }

    public void setOriginPrice(String originPrice) {
        this.originPrice = originPrice;
    }

    public String getDiscountDescCn() {
        return discountDescCn;
    }

    public void setDiscountDescCn(String discountDescCn) {
        this.discountDescCn = discountDescCn;
    }

    public String getDealSummary() {
        return dealSummary;
    }

    public void setDealSummary(String dealSummary) {
        this.dealSummary = dealSummary;
    }

    public String getBuyUrl() {
        return buyUrl;
    }

    public void setBuyUrl(String buyUrl) {
        this.buyUrl = buyUrl;
    }

    public ArrayList<String> getAwards() {
        return awards;
    }

    public void setAwards(ArrayList<String> awards) {
        this.awards = awards;
    }

    public boolean isWareHouseSp() {
        return wareHouseSp;
    }

    public void setWareHouseSp(boolean wareHouseSp) {
        this.wareHouseSp = wareHouseSp;
    }
}
