package com.draleren.expressnews.dataengine.common;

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
    rh.i_2<ResponseBody> fetchFile(@y_2 String url);
}
