/*
 * Wraps one ChannelCategory in a serializable nested data object held in responseData. It has no
 * success flag, so callers can only test data for null.
 */
package app.response;

import com.CalleTo.CalleTo.ProtocalProcess.Api.BaseBean;
import com.CalleTo.CalleTo.ProtocalProcess.Model.shoppingguide.ChannelCategory;

import java.io.Serializable;

public class ShoppingGuideResponse extends BaseBean {
	private static final long serialVersionUID = 1L;
	
	private ShoppingGuideResponseData responseData;
	

	public ShoppingGuideResponseData getResponseData() {
		return responseData;
	}

	public void setResponseData(ShoppingGuideResponseData responseData) {
		this.responseData = responseData;
	}

	public static class ShoppingGuideResponseData implements Serializable {

		private static final long serialVersionUID = 1L;
		/**
		 * Null until setData is called.
		 */
		private ChannelCategory data;

		public ChannelCategory getData() {
			return data;
		}

		public void setData(ChannelCategory data) {
			this.data = data;
		}
		
		
		
	}

}
