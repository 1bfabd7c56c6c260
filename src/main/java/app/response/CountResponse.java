/*
 * Carries an int count and a success flag in a serializable nested data object; responseData stays
 * null until setResponseData runs.
 */
package app.response;

import com.CalleTo.CalleTo.ProtocalProcess.Api.BaseBean;

import java.io.Serializable;

public class CountResponse extends BaseBean {
	private static final long serialVersionUID = 1L;
	
	private CountResponseData responseData;
	

	public CountResponseData getResponseData() {
		return responseData;
	}

	public void setResponseData(CountResponseData responseData) {
		this.responseData = responseData;
	}

	public static class CountResponseData implements Serializable {

		private static final long serialVersionUID = 1L;
		/**
		 * Defaults to 0, and success defaults to false, so an unset data object reads as a failed
		 * count of zero.
		 */
		private int data = 0;
		private boolean success;
		public int getData() {
			return data;
		}
		public boolean isSuccess() {
			return success;
		}
		public void setData(int data) {
			this.data = data;
		}
		public void setSuccess(boolean success) {
			this.success = success;
		}
		
		
	}

}
