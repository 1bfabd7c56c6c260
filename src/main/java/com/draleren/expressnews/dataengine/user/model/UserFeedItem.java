package com.draleren.expressnews.dataengine.user.model;

import com.CalleTo.CalleTo.ProtocalProcess.Model.PribeNex.PribeNex;
import com.CalleTo.CalleTo.ProtocalProcess.Model.shoppingguide.ShoppingGuideItem;
import com.google.gson.JsonObject;

import java.util.ArrayList;

import app.disclosure.DisclosureInfo;
import app.model.UserProfile;

/**
 * One event of a user's personal-page feed: its kind (dataType: "post", "guide", "album", "disclosures",
 * "businessdish", "follow", "medal", "kol" or a comment "comDeal", "comLocal", "comSp", "comPost", "comGuide",
 * "comLocalBusiness"), when it happened, and the objects it is about (feedObj; the field of its kind is set).
 * Kinds the app only shows through their raw fields stay JSON.
 */
public class UserFeedItem {
    public String dataType;
    public long time;
    private ArrayList<FeedObj> feedObj;

    public String getDataType() {
        return dataType;
    }

    public long getTime() {
        return time;
    }

    public ArrayList<FeedObj> getFeedObj() {
        return feedObj;
    }

    public static class FeedObj {
        private PribeNex post;
        private ShoppingGuideItem guide;
        private Album2 album;
        private DisclosureInfo disclosures;
        private JsonObject businessdish;
        private UserProfile follow;
        private JsonObject medal;
        private JsonObject comDeal;
        private JsonObject comLocal;
        private JsonObject comSp;
        private JsonObject comPost;
        private JsonObject comGuide;
        private JsonObject comLocalBusiness;
        private UserProfile kol;

        public PribeNex getPost() {
            return post;
        }

        public ShoppingGuideItem getGuide() {
            return guide;
        }

        public Album2 getAlbum() {
            return album;
        }

        public DisclosureInfo getDisclosures() {
            return disclosures;
        }

        public JsonObject getBusinessdish() {
            return businessdish;
        }

        public UserProfile getFollow() {
            return follow;
        }

        public JsonObject getMedal() {
            return medal;
        }

        public JsonObject getComDeal() {
            return comDeal;
        }

        public JsonObject getComLocal() {
            return comLocal;
        }

        public JsonObject getComSp() {
            return comSp;
        }

        public JsonObject getComPost() {
            return comPost;
        }

        public JsonObject getComGuide() {
            return comGuide;
        }

        public JsonObject getComLocalBusiness() {
            return comLocalBusiness;
        }

        public UserProfile getKol() {
            return kol;
        }
    }
}
