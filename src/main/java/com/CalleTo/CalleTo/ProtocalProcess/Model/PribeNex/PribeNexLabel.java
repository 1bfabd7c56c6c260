package com.CalleTo.CalleTo.ProtocalProcess.Model.PribeNex;

import java.io.Serializable;

import topic.TopicTag;

/**
 * A label pinned on a photo of a post: where it sits (x and y as fractions of the photo's width and height),
 * which way its arrow points ("0" = arrow on the left, the label runs to the right; "1" = arrow on the right)
 * and what it points at (a link to a product, user, brand or place, or a tag).
 */
public class PribeNexLabel implements Serializable {
    private static final long serialVersionUID = 1L;

    private double x;
    private double y;
    private String arrowDirection = "0";
    private LabelLink labelLinkView;
    private TopicTag pribeNexTag;

    public double getX() {
        return x;
    }

    public void setX(double x) {
        this.x = x;
    }

    public double getY() {
        return y;
    }

    public void setY(double y) {
        this.y = y;
    }

    public String getArrowDirection() {
        return arrowDirection;
    }

    public void setArrowDirection(String arrowDirection) {
        this.arrowDirection = arrowDirection;
    }

    public LabelLink getLabelLinkView() {
        return labelLinkView;
    }

    public void setLabelLinkView(LabelLink labelLinkView) {
        this.labelLinkView = labelLinkView;
    }

    public TopicTag getPribeNexTag() {
        return pribeNexTag;
    }

    public void setPribeNexTag(TopicTag pribeNexTag) {
        this.pribeNexTag = pribeNexTag;
    }

    /** Keeps the position on the photo: x and y are clamped to 0..1. */
    public void adjustXY() {
        x = Math.max(0d, Math.min(1d, x));
        y = Math.max(0d, Math.min(1d, y));
    }
}
