package com.mb.library.utils;

import java.lang.ref.WeakReference;

import payload.PayloadHolder;

public class CallbackHolder {
    /**
     * volatile plus the second null check under the lock keeps a single instance across threads.
     */
    private static volatile CallbackHolder instance = null;

    public static CallbackHolder getInstance() {

        if(instance == null){
            synchronized (CallbackHolder.class) {
                if(instance == null) {
                    instance = new CallbackHolder();
                }
            }
        }

        return instance;
    }

    /**
     * Held weakly, so the getter returns null once the search source is collected, or if none was
     * ever set.
     */
    private WeakReference<PayloadHolder> searchSourceRef;

    public PayloadHolder getSearchSource() {
        if (searchSourceRef != null) {
            return searchSourceRef.get();
        }

        return null;
    }

    public void setSearchSource(PayloadHolder searchSource) {
        searchSourceRef = new WeakReference<>(searchSource);
    }
}
