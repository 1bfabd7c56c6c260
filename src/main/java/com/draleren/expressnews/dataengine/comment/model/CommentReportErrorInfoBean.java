package com.draleren.expressnews.dataengine.comment.model;

import androidx.annotation.Keep;

import java.io.Serializable;

/**
 * One kind of error a user can report on a deal from the comment box: its id, its text, and
 * whether the user picked it (local state).
 */
@Keep
public class CommentReportErrorInfoBean implements Serializable {

    private int id;
    private String detail;
    private transient boolean checked;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
