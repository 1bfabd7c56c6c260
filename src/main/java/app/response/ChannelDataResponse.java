/*
 * Wraps a single NestedDealInfo payload in a serializable nested data object; the outer class
 * holds it in responseData, which stays null until set.
 */
package app.response;

import com.CalleTo.CalleTo.ProtocalProcess.Api.BaseBean;

import model.NestedDealInfo;

import java.io.Serializable;

public class ChannelDataResponse extends BaseBean {
	private static final long serialVersionUID = 1L;
	
	private ChannelDataResponseData responseData;

	public ChannelDataResponseData getResponseData() {
		return responseData;
	}

	public void setResponseData(ChannelDataResponseData responseData) {
		this.responseData = responseData;
	}

	public static class ChannelDataResponseData implements Serializable {

		private static final long serialVersionUID = 1L;
		
		/**
		 * Null until setData; no success flag is kept next to it.
		 */
		private NestedDealInfo data;
		
		
		public NestedDealInfo getData() {
			return data;
		}

		public void setData(NestedDealInfo data) {
			this.data = data;
		}

	}

}
