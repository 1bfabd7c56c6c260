/*
 * Wraps one LocalRecord in a serializable nested data object held in responseData. It has no
 * success flag, so callers can only test data for null.
 */
package app.response;

import com.CalleTo.CalleTo.ProtocalProcess.Api.BaseBean;
import com.CalleTo.CalleTo.ProtocalProcess.Model.local.LocalRecord;

import java.io.Serializable;

public class ModelResponse extends BaseBean {
	private static final long serialVersionUID = 1L;
	
	private ModelResponseData responseData;
	

	public ModelResponseData getResponseData() {
		return responseData;
	}

	public void setResponseData(ModelResponseData responseData) {
		this.responseData = responseData;
	}

	public static class ModelResponseData implements Serializable {

		private static final long serialVersionUID = 1L;
		
		/**
		 * Null until setData is called.
		 */
		private LocalRecord data;
		
		public LocalRecord getData() {
			return data;
		}
		public void setData(LocalRecord data) {
			this.data = data;
		}
		
		
	}

}
