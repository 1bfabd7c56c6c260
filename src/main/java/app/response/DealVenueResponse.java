/*
 * Wraps one DealVenue in a serializable nested data object held in responseData. It has no success
 * flag, so callers can only test data for null.
 */
package app.response;

import com.CalleTo.CalleTo.ProtocalProcess.Api.BaseBean;
import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.DealVenue;

import java.io.Serializable;

public class DealVenueResponse extends BaseBean {
	private static final long serialVersionUID = 1L;
	
	private DealVenueResponseData responseData;
	

	public DealVenueResponseData getResponseData() {
		return responseData;
	}

	public void setResponseData(DealVenueResponseData responseData) {
		this.responseData = responseData;
	}

	public static class DealVenueResponseData implements Serializable {

		private static final long serialVersionUID = 1L;
		/**
		 * Null until setData is called.
		 */
		private DealVenue data;
		
		
		public DealVenue getData() {
			return data;
		}
		
		public void setData(DealVenue data) {
			this.data = data;
		}
		
		
	}

}
