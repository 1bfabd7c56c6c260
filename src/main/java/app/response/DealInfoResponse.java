/*
 * Pairs a DealDetail payload with a success flag in a serializable nested data object reached
 * through responseData, which is null until set.
 */
package app.response;

import com.CalleTo.CalleTo.ProtocalProcess.Api.BaseBean;
import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.DealDetail;

import java.io.Serializable;

public class DealInfoResponse extends BaseBean {
	private static final long serialVersionUID = 1L;
	
	private DealInfoResponseData responseData;
	

	public DealInfoResponseData getResponseData() {
		return responseData;
	}

	public void setResponseData(DealInfoResponseData responseData) {
		this.responseData = responseData;
	}

	public static class DealInfoResponseData implements Serializable {

		private static final long serialVersionUID = 1L;
		private DealDetail data;
		/**
		 * Defaults to false and is set apart from data, so the flag alone does not show whether
		 * data is present.
		 */
		private boolean success;
		public DealDetail getData() {
			return data;
		}
		public boolean isSuccess() {
			return success;
		}
		public void setData(DealDetail data) {
			this.data = data;
		}
		public void setSuccess(boolean success) {
			this.success = success;
		}
		
		
	}

}
