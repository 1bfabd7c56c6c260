/*
 * Holds one place's data as a serializable bean: identity and type, names in several forms,
 * address, coordinates, image and highlight lists, plus city, county, distance and categories.
 * Each data field is a plain getter/setter pair with no checks or derived values, and the getters
 * return the stored lists themselves, not copies. The two nested types describe the elements of
 * highlights and geoCategoryInfoViews and are serialized along with the place.
 */
package com.CalleTo.CalleTo.ProtocalProcess.Model.PribeNex;

/**
 * A place a post is tied to: what it is (relationType, e.g. 2 = a business, 3 = a city),
 * its id, names and address, its position, and highlight lines.
 */
public class GeoAddressInfo implements java.io.Serializable {
    /**
     * Java serialization checks this on reading, so changing it makes previously serialized places
     * unreadable; the nested classes each carry their own.
     */
    private static final long serialVersionUID = 1L;

    /**
     * A primitive int, so an absent value reads as 0, unlike realRelationType below, which stays
     * null when absent.
     */
    private int relationType;
    private String relationId;
    /**
     * Boxed Integer, null when absent; unboxing it into an int while null throws
     * NullPointerException.
     */
    private Integer realRelationType;
    private String realRelationId;
    /**
     * Plain, Chinese and English forms of the name are kept side by side; nothing here picks one,
     * and language is stored separately as a string.
     */
    private String relationName;
    private String relationNameCn;
    private String relationNameEn;
    private String relationAddress;
    private String relationFullAddress;
    private String displayName;
    /**
     * Boxed Doubles, null when the position is unknown; passing a null lat or lon where a double
     * is needed throws NullPointerException, so check both first.
     */
    private Double lat;
    private Double lon;
    private String language;
    /**
     * For Java serialization of a place to succeed, each list stored in it must itself be a
     * serializable List implementation; the element types String, PribeNexHighlight and
     * GeoCategoryInfoView are serializable.
     */
    private java.util.List<String> images;
    private java.util.List<PribeNexHighlight> highlights;
    /** The city of the place and its distance from the viewer, as the server formats it. */
    private String cityName;
    private String distance;
    /** The county of the place (shown when there is no distance). */
    private String countyName;
    /** The place's business categories (their ids ask for recommended businesses). */
    private java.util.List<GeoCategoryInfoView> geoCategoryInfoViews;

    public int getRelationType() {
        return relationType;
    }

    public void setRelationType(int relationType) {
        this.relationType = relationType;
    }

    public String getRelationId() {
        return relationId;
    }

    public void setRelationId(String relationId) {
        this.relationId = relationId;
    }

    public Integer getRealRelationType() {
        return realRelationType;
    }

    public void setRealRelationType(Integer realRelationType) {
        this.realRelationType = realRelationType;
    }

    public String getRealRelationId() {
        return realRelationId;
    }

    public void setRealRelationId(String realRelationId) {
        this.realRelationId = realRelationId;
    }

    public String getRelationName() {
        return relationName;
    }

    public void setRelationName(String relationName) {
        this.relationName = relationName;
    }

    public String getRelationNameCn() {
        return relationNameCn;
    }

    public void setRelationNameCn(String relationNameCn) {
        this.relationNameCn = relationNameCn;
    }

    public String getRelationNameEn() {
        return relationNameEn;
    }

    public void setRelationNameEn(String relationNameEn) {
        this.relationNameEn = relationNameEn;
    }

    public String getRelationAddress() {
        return relationAddress;
    }

    public void setRelationAddress(String relationAddress) {
        this.relationAddress = relationAddress;
    }

    public String getRelationFullAddress() {
        return relationFullAddress;
    }

    public void setRelationFullAddress(String relationFullAddress) {
        this.relationFullAddress = relationFullAddress;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public Double getLat() {
        return lat;
    }

    public void setLat(Double lat) {
        this.lat = lat;
    }

    public Double getLon() {
        return lon;
    }

    public void setLon(Double lon) {
        this.lon = lon;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public java.util.List<String> getImages() {
        return images;
    }

    /**
     * Stores the reference as given, so later changes to the caller's list show in this place, and
     * null is kept as null.
     */
    public void setImages(java.util.List<String> images) {
        this.images = images;
    }

    public java.util.List<PribeNexHighlight> getHighlights() {
        return highlights;
    }

    public void setHighlights(java.util.List<PribeNexHighlight> highlights) {
        this.highlights = highlights;
    }

    /** One highlight line of a place: a short prefix label and its text. */
    public static class PribeNexHighlight implements java.io.Serializable {
        private static final long serialVersionUID = 1L;
        /**
         * Both strings stay null until set; nothing here joins prefix and titleEx.
         */
        private String prefix;
        private String titleEx;

        public String getPrefix() {
            return prefix;
        }

        public void setPrefix(String prefix) {
            this.prefix = prefix;
        }

        public String getTitleEx() {
            return titleEx;
        }

        public void setTitleEx(String titleEx) {
            this.titleEx = titleEx;
        }
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public java.util.List<GeoCategoryInfoView> getGeoCategoryInfoViews() {
        return geoCategoryInfoViews;
    }

    public void setGeoCategoryInfoViews(java.util.List<GeoCategoryInfoView> geoCategoryInfoViews) {
        this.geoCategoryInfoViews = geoCategoryInfoViews;
    }

    /** One business category of a place: its id and name. */
    public static class GeoCategoryInfoView implements java.io.Serializable {
        private static final long serialVersionUID = 1L;
        private String id;
        private String name;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }

    /**
     * This getter and setter sit after the nested classes but belong to the outer place like the
     * others.
     */
    public String getCountyName() {
        return countyName;
    }

    public void setCountyName(String countyName) {
        this.countyName = countyName;
    }
}
