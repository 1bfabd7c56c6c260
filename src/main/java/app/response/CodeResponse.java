/*
 * Wraps a single int code in a serializable nested data object reached through responseData, which
 * is null until set.
 */
package app.response;

import com.CalleTo.CalleTo.ProtocalProcess.Api.BaseBean;

import java.io.Serializable;

public class CodeResponse extends BaseBean {
	private static final long serialVersionUID = 1L;
	
	private CodeResponseData responseData;

	public CodeResponseData getResponseData() {
		return responseData;
	}

	public void setResponseData(CodeResponseData responseData) {
		this.responseData = responseData;
	}

	public static class CodeResponseData implements Serializable {

		private static final long serialVersionUID = 1L;
		/**
		 * Defaults to 0, so a data object whose code was never set reads as 0.
		 */
		private int code = 0;
		public int getCode() {
			return code;
		}
		public void setCode(int code) {
			this.code = code;
		}
		
		
	}

}
