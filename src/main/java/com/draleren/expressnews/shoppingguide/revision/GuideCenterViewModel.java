package com.draleren.expressnews.shoppingguide.revision;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

/**
 * Requests shared by the fragments of the guide center (activity scope): a refresh (tracked, and
 * passed on to the page shown) and a load-more of the page shown. Each request is a new value, so
 * two requests are never merged.
 */
public class GuideCenterViewModel extends ViewModel {

    private final MutableLiveData<Object> refreshRequests = new MutableLiveData<>();
    private final MutableLiveData<Object> refreshChildren = new MutableLiveData<>();
    private final MutableLiveData<Object> loadMoreRequests = new MutableLiveData<>();

    public void requestRefresh(Object request) {
        refreshRequests.setValue(request);
        refreshChildren.setValue(request);
    }

    public void requestLoadMore(Object request) {
        loadMoreRequests.setValue(request);
    }

    public LiveData<Object> refreshRequests() {
        return refreshRequests;
    }

    public LiveData<Object> refreshChildrenEvents() {
        return refreshChildren;
    }

    public LiveData<Object> loadMoreRequests() {
        return loadMoreRequests;
    }
}
