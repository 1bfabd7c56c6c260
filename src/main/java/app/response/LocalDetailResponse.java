/*
 * Pairs a CartData payload with a success flag in a serializable nested data object reached
 * through responseData, which stays null until setResponseData runs.
 */
package app.response;

import com.CalleTo.CalleTo.ProtocalProcess.Api.BaseBean;
import com.CalleTo.CalleTo.ProtocalProcess.Model.local.CartData;

import java.io.Serializable;

public class LocalDetailResponse extends BaseBean {
	private static final long serialVersionUID = 1L;
	
	private LocalDetailResponseData responseData;

	public LocalDetailResponseData getResponseData() {
		return responseData;
	}

	public void setResponseData(LocalDetailResponseData responseData) {
		this.responseData = responseData;
	}

	public static class LocalDetailResponseData implements Serializable {

		private static final long serialVersionUID = 1L;
		private CartData data;
		/**
		 * Defaults to false; setData leaves it unchanged, so both fields must be set on their own.
		 */
		private boolean success;
		public CartData getData() {
			return data;
		}
		public boolean isSuccess() {
			return success;
		}
		public void setData(CartData data) {
			this.data = data;
		}
		public void setSuccess(boolean success) {
			this.success = success;
		}
		

	}

}
