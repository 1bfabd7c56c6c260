package com.CalleTo.CalleTo.ProtocalProcess.Model.Deal;

import app.disclosure.DisclosureInfo;

import com.CalleTo.CalleTo.ProtocalProcess.Model.PribeNex.PribeNex;
import com.CalleTo.CalleTo.ProtocalProcess.Model.shoppingguide.ShoppingGuideItem;
import com.google.gson.Gson;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The content of a deal collection: banners on top and a list of sections. Each section has a
 * type ("text", "category", "deal", "bottom", "guide", "tag", "publicTest"); its entries come
 * as raw JSON in "deals" and are decoded by the detail screen into the typed list the type names.
 */
public class CollectionInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    private ArrayList<DealModel.Banner> bannerList;
    private ArrayList<CollectionItem> content;

    public ArrayList<DealModel.Banner> getBannerList() {
        return bannerList;
    }

    public void setBannerList(ArrayList<DealModel.Banner> bannerList) {
        this.bannerList = bannerList;
    }

    public ArrayList<CollectionItem> getContent() {
        return content;
    }

    public void setContent(ArrayList<CollectionItem> content) {
        this.content = content;
    }

    public static class CollectionItem implements Serializable {
        private static final long serialVersionUID = 1L;

        private String type;
        private String description;
        private String groupDescriptionCn;
        /** The section's entries as sent, decoded later by type. */
        public List<Object> deals;
        public ArrayList<DealItem> dealList;
        public ArrayList<ShoppingGuideItem> guides;
        public ArrayList<PribeNex> posts;
        public ArrayList<DisclosureInfo> disclosures;

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public String getGroupDescriptionCn() {
            return groupDescriptionCn;
        }

        public void setGroupDescriptionCn(String groupDescriptionCn) {
            this.groupDescriptionCn = groupDescriptionCn;
        }

        /** The raw entries as JSON text, for decoding into the typed list. */
        public String getDealsStr() {
            return deals == null ? "[]" : new Gson().toJson(deals);
        }

        public ArrayList<DealItem> getDealList() {
            return dealList;
        }

        /** A "bottom" section holds the expired deals, decoded into the same list as a "deal" one. */
        public ArrayList<DealItem> getBottomDeals() {
            return "bottom".equals(type) ? dealList : null;
        }

        public ArrayList<ShoppingGuideItem> getGuides() {
            return guides;
        }

        public ArrayList<PribeNex> getPosts() {
            return posts;
        }

        public ArrayList<DisclosureInfo> getDisclosures() {
            return disclosures;
        }
    }
}
