/*
 * Pairs a HomeData payload with a success flag in a serializable nested data object reached
 * through responseData, which is null until set.
 */
package app.response;

import com.CalleTo.CalleTo.ProtocalProcess.Api.BaseBean;
import com.CalleTo.CalleTo.ProtocalProcess.Model.local.HomeData;

import java.io.Serializable;

public class ItemResponse extends BaseBean {
	private static final long serialVersionUID = 1L;
	
	private ItemResponseData responseData;
	

	public ItemResponseData getResponseData() {
		return responseData;
	}

	public void setResponseData(ItemResponseData responseData) {
		this.responseData = responseData;
	}

	public static class ItemResponseData implements Serializable {

		private static final long serialVersionUID = 1L;
		private HomeData data;
		/**
		 * Defaults to false and is set apart from data, so the flag and the payload can disagree.
		 */
		private boolean success;
		public HomeData getData() {
			return data;
		}
		public boolean isSuccess() {
			return success;
		}
		public void setData(HomeData data) {
			this.data = data;
		}
		public void setSuccess(boolean success) {
			this.success = success;
		}
		
		
	}

}
