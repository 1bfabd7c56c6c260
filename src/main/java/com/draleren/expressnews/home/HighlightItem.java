/*
 * Serializable bean holding an id, a highlight text and two flags, click and show, that both start
 * false. Each field has a plain getter and setter that stores or returns the value with no checks,
 * so null strings pass through unchanged.
 */
package com.draleren.expressnews.home;

import java.io.Serializable;

public class HighlightItem implements Serializable {
    private boolean click = false;
    private boolean show = false;
    private String hightLight;
    private String id;

    public boolean getClick() {
        return click;
    }

    public String getHightLight() {
        return hightLight;
    }

    public String getId() {
        return id;
    }

    public boolean getShow() {
        return show;
    }

    public void setClick(boolean click) {
        this.click = click;
    }

    public void setHightLight(String hightLight) {
        this.hightLight = hightLight;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setShow(boolean show) {
        this.show = show;
    }
}
