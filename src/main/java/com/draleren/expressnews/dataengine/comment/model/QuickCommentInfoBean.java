package com.draleren.expressnews.dataengine.comment.model;

import androidx.annotation.Keep;

import java.io.Serializable;

/**
 * One ready-made comment the comment box offers: its text.
 */
@Keep
public class QuickCommentInfoBean implements Serializable {

    private String message;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
