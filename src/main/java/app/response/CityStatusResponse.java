/*
 * Groups a current city with lists of opened and upcoming cities in a serializable nested data
 * object reached through responseData. All three fields start null and are set separately. Nothing
 * here checks that the current city appears in a list, or that the two lists do not overlap.
 */
package app.response;

import com.CalleTo.CalleTo.ProtocalProcess.Api.BaseBean;
import com.CalleTo.CalleTo.ProtocalProcess.Model.local.LocalCity;

import java.io.Serializable;
import java.util.List;

public class CityStatusResponse extends BaseBean {
	private static final long serialVersionUID = 1L;
	
	private CityStatusResponseData responseData;

	public CityStatusResponseData getResponseData() {
		return responseData;
	}

	public void setResponseData(CityStatusResponseData responseData) {
		this.responseData = responseData;
	}

	public static class CityStatusResponseData implements Serializable {

		private static final long serialVersionUID = 1L;
		
		 // 当前城市
		private LocalCity currentCity;
		 // 开启的城市
		private List<LocalCity> openedCities;
		 // 未开通的城市列表
		private List<LocalCity> upcomingCities;
		/**
		 * Null until setCurrentCity runs; unlike CityListResponse, the two lists here also have no
		 * empty default.
		 */
		public LocalCity getCurrentCity() {
			return currentCity;
		}
		public List<LocalCity> getOpenedCities() {
			return openedCities;
		}
		public List<LocalCity> getUpcomingCities() {
			return upcomingCities;
		}
		public void setCurrentCity(LocalCity currentCity) {
			this.currentCity = currentCity;
		}
		/**
		 * Stores the given list reference as is, without copying it.
		 */
		public void setOpenedCities(List<LocalCity> openedCities) {
			this.openedCities = openedCities;
		}
		public void setUpcomingCities(List<LocalCity> upcomingCities) {
			this.upcomingCities = upcomingCities;
		}
		
		
	}

}
