/*
 * Pairs a RecommendationItem payload with a success flag in a serializable nested data object
 * reached through responseData, which is null until set.
 */
package app.response;

import com.CalleTo.CalleTo.ProtocalProcess.Api.BaseBean;
import com.CalleTo.CalleTo.ProtocalProcess.Model.local.recommendation.RecommendationItem;

import java.io.Serializable;

public class RecommendationResponse extends BaseBean {
	private static final long serialVersionUID = 1L;
	
	private RecommendationResponseData responseData;
	

	public RecommendationResponseData getResponseData() {
		return responseData;
	}

	public void setResponseData(RecommendationResponseData responseData) {
		this.responseData = responseData;
	}

	public static class RecommendationResponseData implements Serializable {

		private static final long serialVersionUID = 1L;
		private RecommendationItem data;
		/**
		 * Defaults to false and is set apart from data, so a non-null payload does not by itself
		 * mean success is true.
		 */
		private boolean success;
		
		public RecommendationItem getData() {
			return data;
		}
		public boolean isSuccess() {
			return success;
		}
		public void setData(RecommendationItem data) {
			this.data = data;
		}
		public void setSuccess(boolean success) {
			this.success = success;
		}
		
		
	}

}
