package com.draleren.expressnews.pribenex.tipview;

import com.CalleTo.CalleTo.ProtocalProcess.Model.PribeNex.PribeNexLabel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A photo in the post editor with the labels pinned on it: its id (the server's photo id for a photo of a
 * published post, else a temporary one), its path (a local file, or a url when neturl), the local copy of a
 * url photo (cacheUrl), size, order, where it was taken, and the labels.
 */
public class ImageTipItem implements Serializable {
    private static final long serialVersionUID = 1L;

    private Integer id;
    private String imagePath;
    private boolean neturl;
    private String cacheUrl;
    private int width;
    private int height;
    private int viewOrder;
    private double lat;
    private double lon;
    private List<PribeNexLabel> tipInfoList = new ArrayList<>();

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public boolean isNeturl() {
        return neturl;
    }

    public void setNeturl(boolean neturl) {
        this.neturl = neturl;
    }

    public String getCacheUrl() {
        return cacheUrl;
    }

    public void setCacheUrl(String cacheUrl) {
        this.cacheUrl = cacheUrl;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getViewOrder() {
        return viewOrder;
    }

    public void setViewOrder(int viewOrder) {
        this.viewOrder = viewOrder;
    }

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public double getLon() {
        return lon;
    }

    public void setLon(double lon) {
        this.lon = lon;
    }

    public List<PribeNexLabel> getTipInfoList() {
        return tipInfoList;
    }

    public void setTipInfoList(List<PribeNexLabel> tipInfoList) {
        this.tipInfoList = tipInfoList != null ? tipInfoList : new ArrayList<>();
    }
}
