/*
 * Keeps one shared, weakly held deal-and-comment bean so one screen can hand it to another without
 * keeping it alive. Readers must handle null, both before any set and after the bean is collected.
 */
package com.mb.library.utils;

import com.CalleTo.CalleTo.ProtocalProcess.Model.Comment.DealAndCommentDataBean;

import java.lang.ref.WeakReference;

public class DealCommentCache {
    /**
     * Volatile, so the double-checked locking in getInstance never hands out a partly built
     * instance.
     */
    private volatile static DealCommentCache instance;
    private WeakReference<DealAndCommentDataBean> weakBean;

    public static DealCommentCache getInstance() {
        if (instance == null) {
            synchronized (DealCommentCache.class) {
                if (instance == null) {
                    instance = new DealCommentCache();
                }
            }
        }
        return instance;
    }

    public DealAndCommentDataBean getWeakBean() {
        return weakBean != null ? weakBean.get() : null;
    }

    public void setWeakBean(DealAndCommentDataBean bean) {
        this.weakBean = new WeakReference<>(bean);
    }
}
