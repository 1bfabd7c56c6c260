/*
 * Holds one page of the publish-list reply: the page's items and an optional recommend block made
 * of a title, businesses and the reward rules. PublishFeed carries it as its data. The nested
 * types only carry values: there are no setters, checks or defaults beyond Java's own.
 */
package com.draleren.expressnews.dataengine.user.model;

import com.CalleTo.CalleTo.ProtocalProcess.Model.local.recommendation.BusinessInfo;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The user's publications of one page and, for the dish tab, the businesses recommended to write about.
 */
public class PublishListData implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * Returned as this same list, not a copy, so a caller that changes it changes this object; it
     * stays null unless it was filled.
     */
    private ArrayList<UserPublishItem> dataList;
    private RecommendObj recommendObj;

    public ArrayList<UserPublishItem> getDataList() {
        return dataList;
    }

    public RecommendObj getRecommendObj() {
        return recommendObj;
    }

    /**
     * Groups what the recommend block shows: a heading, the businesses to write about and one
     * RewardRules.
     */
    public static class RecommendObj implements Serializable {
        private static final long serialVersionUID = 1L;

        private String title;
        private ArrayList<BusinessInfo> businessList;
        private RewardRules rewardRules;

        public String getTitle() {
            return title;
        }

        public ArrayList<BusinessInfo> getBusinessList() {
            return businessList;
        }

        public RewardRules getRewardRules() {
            return rewardRules;
        }
    }

    /** What recommending a dish earns: points, gold and a gift card (e.g. "$20"). */
    public static class RewardRules implements Serializable {
        private static final long serialVersionUID = 1L;

        /**
         * Plain ints, so an unset score or gold reads as 0, not as missing; card stays text and is
         * shown as is.
         */
        private int score;
        private int gold;
        private String card;

        public int getScore() {
            return score;
        }

        public int getGold() {
            return gold;
        }

        public String getCard() {
            return card;
        }
    }
}
