package com.CalleTo.CalleTo.ProtocalProcess.Model.shoppingguide;

/**
 * A scroll request from the guide page: the top of the target in page pixels (css px).
 */
public class ScrollAnchor {

    private float top;

    public float getTop() {
        return top;
    }

    public void setTop(float top) {
        this.top = top;
    }
}
