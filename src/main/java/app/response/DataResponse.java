/*
 * Unlike the other responses here, holds its LocalDeal payload directly in responseData, with no
 * nested data class; the field is null until set.
 */
package app.response;

import com.CalleTo.CalleTo.ProtocalProcess.Api.BaseBean;
import com.CalleTo.CalleTo.ProtocalProcess.Model.local.LocalDeal;

public class DataResponse extends BaseBean {
	private static final long serialVersionUID = 1L;
	
	private LocalDeal responseData;


	public LocalDeal getResponseData() {
		return responseData;
	}


	public void setResponseData(LocalDeal responseData) {
		this.responseData = responseData;
	}

}
