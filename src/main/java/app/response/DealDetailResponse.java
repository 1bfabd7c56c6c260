/*
 * Pairs a DealInfo payload with a success flag in a serializable nested data object reached
 * through responseData, which is null until set.
 */
package app.response;

import com.CalleTo.CalleTo.ProtocalProcess.Api.BaseBean;
import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.DealInfo;

import java.io.Serializable;

public class DealDetailResponse extends BaseBean {
	private static final long serialVersionUID = 1L;
	
	private DealDetailResponseData responseData;
	

	public DealDetailResponseData getResponseData() {
		return responseData;
	}

	public void setResponseData(DealDetailResponseData responseData) {
		this.responseData = responseData;
	}

	public static class DealDetailResponseData implements Serializable {

		private static final long serialVersionUID = 1L;
		private DealInfo data;
		/**
		 * Defaults to false; setData does not change it, so callers set both fields themselves.
		 */
		private boolean success;
		public DealInfo getData() {
			return data;
		}
		public boolean isSuccess() {
			return success;
		}
		public void setData(DealInfo data) {
			this.data = data;
		}
		public void setSuccess(boolean success) {
			this.success = success;
		}
		
		
	}

}
