package storesearch;

import com.CalleTo.CalleTo.ProtocalProcess.Api.BaseBean;

/** Reply of a link check: responseData carries the checked link's digest when the link is known. */
public class UrlCheckResponse extends BaseBean {
    private static final long serialVersionUID = 1L;

    private Object responseData;

    public Object getResponseData() {
        return responseData;
    }

    public void setResponseData(Object responseData) {
        this.responseData = responseData;
    }
}
