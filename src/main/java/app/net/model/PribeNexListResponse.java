/*
 * Response whose data is typed as a list of PribeNexFeed items; it has no fields of its own.
 */
package app.net.model;

import com.CalleTo.CalleTo.ProtocalProcess.Api.ApiResponse;
import com.CalleTo.CalleTo.ProtocalProcess.Model.PribeNex.PribeNexFeed;

import java.util.List;

public class PribeNexListResponse extends ApiResponse<List<PribeNexFeed>> {
}
