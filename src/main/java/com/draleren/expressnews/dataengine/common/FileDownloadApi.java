package com.draleren.expressnews.dataengine.common;

import io.reactivex.rxjava3.core.Observable;
import okhttp3.ResponseBody;

import pm.f_2;
import pm.w_2;
import pm.y_2;

public interface FileDownloadApi {
    /**
     * The full download address is passed per call as url.
     */
    @f_2
    @w_2
    Observable<ResponseBody> fetchFile(@y_2 String url);
}
