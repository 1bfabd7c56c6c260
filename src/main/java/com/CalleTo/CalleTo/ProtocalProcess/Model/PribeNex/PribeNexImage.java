package com.CalleTo.CalleTo.ProtocalProcess.Model.PribeNex;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Serializable;
import java.util.List;

/**
 * One photo of a post: its id on the server (null for a local photo not yet uploaded), its url or local path,
 * size, order, the place it was taken and the labels pinned on it.
 */
public class PribeNexImage implements Serializable {
    private static final long serialVersionUID = 1L;

    private Integer id;
    private String url;
    private String fileName;
    private int width;
    private int height;
    private int viewOrder;
    private double lat;
    private double lon;
    private List<PribeNexLabel> tips;
    /** Whether the labels are shown over the photo (a viewer toggle, not sent to the server). */
    private transient boolean showTips = true;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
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

    public List<PribeNexLabel> getTips() {
        return tips;
    }

    public void setTips(List<PribeNexLabel> tips) {
        this.tips = tips;
    }

    public boolean isShowTips() {
        return showTips;
    }

    public void setShowTips(boolean showTips) {
        this.showTips = showTips;
    }

    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        in.defaultReadObject();
        showTips = true;
    }
}
