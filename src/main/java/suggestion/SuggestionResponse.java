package suggestion;

import com.CalleTo.CalleTo.ProtocalProcess.Api.ApiResponse;

import java.util.ArrayList;

/**
 * Reply of the search suggestion and spelling-correction endpoints
 * (/dmsdk/api/search/v1/mobile/{suggestion,correction}/…): the suggested keywords.
 */
public class SuggestionResponse extends ApiResponse<ArrayList<EntryData>> {
}
