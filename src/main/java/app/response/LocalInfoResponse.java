/*
 * Pairs a LocalInfo2 payload with a success flag in a serializable nested data object reached
 * through responseData, which stays null until setResponseData runs.
 */
package app.response;

import com.CalleTo.CalleTo.ProtocalProcess.Api.BaseBean;
import com.CalleTo.CalleTo.ProtocalProcess.Model.local.LocalInfo2;

import java.io.Serializable;

public class LocalInfoResponse extends BaseBean {
	private static final long serialVersionUID = 1L;
	
	private LocalInfoResponseData responseData;

	public LocalInfoResponseData getResponseData() {
		return responseData;
	}

	public void setResponseData(LocalInfoResponseData responseData) {
		this.responseData = responseData;
	}

	public static class LocalInfoResponseData implements Serializable {

		private static final long serialVersionUID = 1L;
		private LocalInfo2 data;
		/**
		 * Defaults to false; setData leaves it unchanged, so both fields must be set on their own.
		 */
		private boolean success;
		public LocalInfo2 getData() {
			return data;
		}
		public boolean isSuccess() {
			return success;
		}
		public void setData(LocalInfo2 data) {
			this.data = data;
		}
		public void setSuccess(boolean success) {
			this.success = success;
		}
		
		
		
	}

}
