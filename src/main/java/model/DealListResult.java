package model;

import app.store.StoreInfo;

import com.CalleTo.CalleTo.ProtocalProcess.Model.Category.CategoryNode;
import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.DealInfo2;
import com.CalleTo.CalleTo.ProtocalProcess.Model.Others.BannerItem;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A page of deals (POST /api/deal/v1/mobile/deal-list): the deals, the banners of the first page
 * and, for a store's or a category's list, that store or category.
 */
public class DealListResult implements Serializable {
    private static final long serialVersionUID = 1L;

    private ArrayList<DealInfo2> deals;
    private ArrayList<BannerItem> banners;
    private StoreInfo store;
    private CategoryNode category;

    public ArrayList<DealInfo2> getDeals() {
        return deals;
    }

    public void setDeals(ArrayList<DealInfo2> deals) {
        this.deals = deals;
    }

    public ArrayList<BannerItem> getBanners() {
        return banners;
    }

    public void setBanners(ArrayList<BannerItem> banners) {
        this.banners = banners;
    }

    public StoreInfo getStore() {
        return store;
    }

    public CategoryNode getCategory() {
        return category;
    }
}
