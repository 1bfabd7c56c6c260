package com.draleren.expressnews.dataengine.user.model;

import com.CalleTo.CalleTo.ProtocalProcess.Model.local.recommendation.BusinessInfo;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The user's publications of one page and, for the dish tab, the businesses recommended to write about.
 */
public class PublishListData implements Serializable {
    private static final long serialVersionUID = 1L;

    private ArrayList<UserPublishItem> dataList;
    private RecommendObj recommendObj;

    public ArrayList<UserPublishItem> getDataList() {
        return dataList;
    }

    public RecommendObj getRecommendObj() {
        return recommendObj;
    }

    public static class RecommendObj implements Serializable {
        private static final long serialVersionUID = 1L;

        private String title;
        private ArrayList<BusinessInfo> businessList;

        public String getTitle() {
            return title;
        }

        public ArrayList<BusinessInfo> getBusinessList() {
            return businessList;
        }
    }
}
