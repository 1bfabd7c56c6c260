/*
 * Holds the reply types of three local commands, each pairing a BaseBean reply class with a
 * payload class that it stores in responseData. To reach the lists, a caller gets responseData
 * first and then reads the list it needs from it. Every getter returns the stored list itself, not
 * a copy, so changes made through it show in the bean. A field that was never set reads as null.
 */
package com.CalleTo.CalleTo.ProtocalProcess.Api.local;

import com.CalleTo.CalleTo.ProtocalProcess.Api.BaseBean;
import com.CalleTo.CalleTo.ProtocalProcess.Model.Category.DealCategory;
import com.CalleTo.CalleTo.ProtocalProcess.Model.local.LocalCity;
import com.CalleTo.CalleTo.ProtocalProcess.Model.local.LocalExt;
import com.CalleTo.CalleTo.ProtocalProcess.Model.local.LocalScenes;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Replies of the APILocal commands.
 */
public class BeanLocal {

    /** Reply of "local/home": the header data of the local home. */
    public static class BeanLocalMainList extends BaseBean implements Serializable {
        /**
         * Stays null until setResponseData runs, so check for null before reading categories,
         * entrances, scenes or likes.
         */
        private MainData responseData;

        public MainData getResponseData() {
            return responseData;
        }

        public void setResponseData(MainData responseData) {
            this.responseData = responseData;
        }
    }

    /**
     * categories and entrances both hold DealCategory elements, so the two home sections share one
     * element type. They are told apart only by which field holds them.
     */
    public static class MainData implements Serializable {
        private ArrayList<DealCategory> categories;
        private ArrayList<DealCategory> entrances;
        private ArrayList<LocalScenes> scenes;
        /**
         * Holds the same LocalExt element type that ListData.objects uses for the full local list.
         */
        private ArrayList<LocalExt> likes;

        public ArrayList<DealCategory> getCategories() {
            return categories;
        }

        public void setCategories(ArrayList<DealCategory> categories) {
            this.categories = categories;
        }

        public ArrayList<DealCategory> getEntrances() {
            return entrances;
        }

        public void setEntrances(ArrayList<DealCategory> entrances) {
            this.entrances = entrances;
        }

        public ArrayList<LocalScenes> getScenes() {
            return scenes;
        }

        public void setScenes(ArrayList<LocalScenes> scenes) {
            this.scenes = scenes;
        }

        public ArrayList<LocalExt> getLikes() {
            return likes;
        }

        public void setLikes(ArrayList<LocalExt> likes) {
            this.likes = likes;
        }
    }

    /** Reply of "local/list": one page of local items; hasNext is the text "true" or "false". */
    public static class BeanLocalAllList extends BaseBean implements Serializable {
        private ListData responseData;

        public ListData getResponseData() {
            return responseData;
        }

        public void setResponseData(ListData responseData) {
            this.responseData = responseData;
        }
    }

    /**
     * Payload of one page of the full local list. Compare the number of objects against the
     * requested page size separately, because hasNext alone decides paging.
     */
    public static class ListData implements Serializable {
        private ArrayList<LocalExt> objects;
        /**
         * Because hasNext is text, it must be tested with a string comparison. The value before
         * setHasNext runs is null, which is neither "true" nor "false". For example,
         * "true".equals(getHasNext()) yields false both for "false" and for an unset field.
         */
        private String hasNext;

        public ArrayList<LocalExt> getObjects() {
            return objects;
        }

        public void setObjects(ArrayList<LocalExt> objects) {
            this.objects = objects;
        }

        public String getHasNext() {
            return hasNext;
        }

        public void setHasNext(String hasNext) {
            this.hasNext = hasNext;
        }
    }

    /** Reply of "local/allcity": every city that has local content. */
    public static class BeanAllCityList extends BaseBean implements Serializable {
        private CityData responseData;

        public CityData getResponseData() {
            return responseData;
        }

        public void setResponseData(CityData responseData) {
            this.responseData = responseData;
        }
    }

    /**
     * Wraps the city list so it sits under responseData in the same shape as the other two
     * replies.
     */
    public static class CityData implements Serializable {
        private ArrayList<LocalCity> allCities;

        public ArrayList<LocalCity> getAllCities() {
            return allCities;
        }

        public void setAllCities(ArrayList<LocalCity> allCities) {
            this.allCities = allCities;
        }
    }
}
