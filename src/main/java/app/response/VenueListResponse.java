/*
 * Holds a list of DealVenue entries in a serializable nested data object reached through
 * responseData, which is null until set.
 */
package app.response;

import com.CalleTo.CalleTo.ProtocalProcess.Api.BaseBean;
import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.DealVenue;

import java.io.Serializable;
import java.util.ArrayList;

public class VenueListResponse extends BaseBean {
	private static final long serialVersionUID = 1L;
	
	private VenueListResponseData responseData;
	

	public VenueListResponseData getResponseData() {
		return responseData;
	}

	public void setResponseData(VenueListResponseData responseData) {
		this.responseData = responseData;
	}

	public static class VenueListResponseData implements Serializable {

		private static final long serialVersionUID = 1L;
		/**
		 * Starts as an empty list, so an unset result reads as no venues; the getter returns this
		 * same list, not a copy.
		 */
		private ArrayList<DealVenue> venues = new ArrayList<DealVenue>();
		public ArrayList<DealVenue> getVenues() {
			return venues;
		}
		public void setVenues(ArrayList<DealVenue> venues) {
			this.venues = venues;
		}
		
		
	}

}
