package response;

import com.CalleTo.CalleTo.ProtocalProcess.Api.ApiResponse;

import java.util.List;

/**
 * A reply whose data is one page of a list of T (hasMore tells whether another page follows).
 */
public class ListResponse<T> extends ApiResponse<List<T>> {
}
