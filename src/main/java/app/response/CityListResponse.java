/*
 * Holds a full list of cities in a serializable nested data object reached through responseData,
 * which is null until setResponseData runs.
 */
package app.response;

import com.CalleTo.CalleTo.ProtocalProcess.Api.BaseBean;
import com.CalleTo.CalleTo.ProtocalProcess.Model.local.LocalCity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CityListResponse extends BaseBean {
	private static final long serialVersionUID = 1L;
	
	private CityListResponseData responseData;

	public CityListResponseData getResponseData() {
		return responseData;
	}

	public void setResponseData(CityListResponseData responseData) {
		this.responseData = responseData;
	}

	public static class CityListResponseData implements Serializable {

		private static final long serialVersionUID = 1L;
		
		// 所有城市
		private List<LocalCity> allCities = new ArrayList<LocalCity>();

		/**
		 * allCities starts as an empty list, so a new data object yields no cities rather than
		 * null; this getter returns the stored list itself, not a copy.
		 */
		public List<LocalCity> getAllCities() {
			return allCities;
		}

		public void setAllCities(List<LocalCity> allCities) {
			this.allCities = allCities;
		}

	}

}
