/*
 * Retrofit endpoint that GETs any full URL and streams the response body instead of buffering it.
 */
package com.draleren.expressnews.dataengine.common;

import retrofit2.http.Url;
import retrofit2.http.Streaming;
import retrofit2.http.GET;
import io.reactivex.rxjava3.core.Observable;
import okhttp3.ResponseBody;


public interface FileDownloadApi {
    @GET
    @Streaming
    Observable<ResponseBody> fetchFile(@Url String url);
}
