/*
 * Pairs a NestedItem payload with a success flag in a serializable nested data object reached
 * through responseData, which is null until set.
 */
package app.response;

import com.CalleTo.CalleTo.ProtocalProcess.Api.BaseBean;

import model.NestedItem;

import java.io.Serializable;

public class DealDataResponse extends BaseBean {
	private static final long serialVersionUID = 1L;
	
	private DealDataResponseData responseData;
	

	public DealDataResponseData getResponseData() {
		return responseData;
	}

	public void setResponseData(DealDataResponseData responseData) {
		this.responseData = responseData;
	}

	public static class DealDataResponseData implements Serializable {

		private static final long serialVersionUID = 1L;
		private NestedItem data;
		/**
		 * Defaults to false and is set apart from data, so success can be false while data is
		 * non-null, or the other way round.
		 */
		private boolean success;
		public NestedItem getData() {
			return data;
		}
		public boolean isSuccess() {
			return success;
		}
		public void setData(NestedItem data) {
			this.data = data;
		}
		public void setSuccess(boolean success) {
			this.success = success;
		}
		
		
		
	}

}
