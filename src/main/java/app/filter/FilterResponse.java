/*
 * Wraps a filter query's result in responseData, on top of the fields BaseBean supplies;
 * responseData stays null until set.
 */
package app.filter;

import com.CalleTo.CalleTo.ProtocalProcess.Api.BaseBean;

public class FilterResponse extends BaseBean {

    public FilterResult responseData;

    public FilterResult getResponseData() {
        return responseData;
    }

    public void setResponseData(FilterResult responseData) {
        this.responseData = responseData;
    }
}
