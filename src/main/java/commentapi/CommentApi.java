package commentapi;

import com.CalleTo.CalleTo.ProtocalProcess.Api.ApiResponse;
import com.CalleTo.CalleTo.ProtocalProcess.Model.Comment.CommentListResponse;
import com.CalleTo.CalleTo.ProtocalProcess.Model.Comment.CommentModel;
import comment.CommentTabGroup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.net.BaseApiClient;
import com.draleren.expressnews.dataengine.comment.model.CommentReportErrorResponse;
import com.draleren.expressnews.dataengine.comment.model.QuickCommentResponse;
import http.DmHttpCallback;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.schedulers.Schedulers;
import io.reactivex.rxjava3.core.Observable;
import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.QueryMap;

/**
 * Reads an item's comments from the comment service (GET /api/comment/v1/comments and its
 * related/detail/preview paths, beside the add/like/delete calls of the Kotlin comment API):
 * a page of top comments (all, or only those with images), a page of one comment's replies, one
 * comment with its item, and the short preview list a deal's comment page starts with.
 */
public class CommentApi extends BaseApiClient {

    interface Service {
        @GET("/api/comment/v1/comments")
        Observable<ApiResponse<CommentListResponse>> comments(@QueryMap Map<String, Object> query);

        @GET("/api/comment/v1/comments/related")
        Observable<ApiResponse<List<CommentModel>>> related(@QueryMap Map<String, Object> query);

        @GET("/api/comment/v1/comments/{commentId}")
        Observable<ApiResponse<CommentDetail>> detail(@Path("commentId") int commentId, @QueryMap Map<String, Object> query);

        @GET("/api/comment/v1/comments/preview")
        Observable<ApiResponse<ArrayList<CommentTabGroup>>> preview(@QueryMap Map<String, Object> query);

        // Guessed paths (no caller names them): the ready-made short comments and the error reasons of a deal.
        @GET("/api/comment/v1/quick-comments")
        Observable<QuickCommentResponse> quickComments();

        @GET("/api/comment/v1/report-errors")
        Observable<CommentReportErrorResponse> reportErrors();
    }

    private final CompositeDisposable requests = new CompositeDisposable();

    private Service service;

    private synchronized Service service() {
        if (service == null) {
            service = getRetrofit().create(Service.class);
        }
        return service;
    }

    /** Lets go of the service; the next request creates it again. */
    public synchronized void release() {
        service = null;
    }

    private static Map<String, Object> page(int page, int size, String resType, int resId, String commentId, Boolean sameType) {
        Map<String, Object> query = new HashMap<>();
        query.put("page", page);
        query.put("size", size);
        query.put("resType", resType);
        query.put("resId", resId);
        if (commentId != null) query.put("commentId", commentId);
        if (sameType != null) query.put("sameType", sameType);
        return query;
    }

    /** A page of the item's top comments. */
    public Observable<ApiResponse<CommentListResponse>> loadComments(int page, int size, String resType, int resId, String commentId, Boolean sameType) {
        return service().comments(page(page, size, resType, resId, commentId, sameType));
    }

    /** A page of the item's top comments that carry images. */
    public Observable<ApiResponse<CommentListResponse>> loadFilteredComments(int page, int size, String resType, int resId, String commentId, Boolean sameType) {
        Map<String, Object> query = page(page, size, resType, resId, commentId, sameType);
        query.put("hasImage", true);
        return service().comments(query);
    }

    /** A page of the replies under one top comment, in sortOrder ("asc"/"desc"). */
    public Observable<ApiResponse<List<CommentModel>>> loadRelatedComments(int page, int size, String resType, int resId, int parentId, Boolean sameType, String sortOrder) {
        Map<String, Object> query = page(page, size, resType, resId, null, sameType);
        query.put("parentId", parentId);
        if (sortOrder != null) query.put("sortOrder", sortOrder);
        return service().related(query);
    }

    /** One comment with its replies and its item. */
    public Observable<ApiResponse<CommentDetail>> getCommentDetail(String resType, int resId, int commentId) {
        Map<String, Object> query = new HashMap<>();
        query.put("resType", resType);
        query.put("resId", resId);
        return service().detail(commentId, query);
    }

    /** The measure tab groups shown above a deal's comments (its "only post" part). */
    public Observable<ApiResponse<ArrayList<CommentTabGroup>>> getCommentPreview(String resId) {
        Map<String, Object> query = new HashMap<>();
        query.put("resType", "deal");
        query.put("resId", resId);
        return service().preview(query);
    }

    /** The ready-made short comments; the reply (QuickCommentResponse) or the error goes to the callback with tag. */
    public void requestQuickComments(Object tag, DmHttpCallback callback) {
        deliver(service().quickComments(), tag, callback);
    }

    /** The reasons a user can report a deal's error with (CommentReportErrorResponse), delivered with tag. */
    public void requestReportErrors(Object tag, DmHttpCallback callback) {
        deliver(service().reportErrors(), tag, callback);
    }

    /** Drops the pending requestQuickComments/requestReportErrors calls: their callbacks are not called. */
    public void cancel() {
        requests.clear();
    }

    private void deliver(Observable<?> call, Object tag, DmHttpCallback callback) {
        callback.onStart(tag);
        requests.add(call.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(reply -> callback.onResult(reply, tag), error -> callback.onFailure(error, tag)));
    }
}
