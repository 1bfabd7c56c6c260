/*
 * Pairs a RecommendationData payload with a success flag in a serializable nested data object
 * reached through responseData, which is null until set.
 */
package app.response;

import com.CalleTo.CalleTo.ProtocalProcess.Api.BaseBean;
import com.CalleTo.CalleTo.ProtocalProcess.Model.local.recommendation.RecommendationData;

import java.io.Serializable;

public class RecommendationDetailResponse extends BaseBean {
	private static final long serialVersionUID = 1L;
	
	private RecommendationDetailResponseData responseData;
	

	public RecommendationDetailResponseData getResponseData() {
		return responseData;
	}

	public void setResponseData(RecommendationDetailResponseData responseData) {
		this.responseData = responseData;
	}

	public static class RecommendationDetailResponseData implements Serializable {

		private static final long serialVersionUID = 1L;
		private RecommendationData data;
		/**
		 * Defaults to false and is set apart from data, so a non-null payload does not by itself
		 * mean success is true.
		 */
		private boolean success;
		public RecommendationData getData() {
			return data;
		}
		public boolean isSuccess() {
			return success;
		}
		public void setData(RecommendationData data) {
			this.data = data;
		}
		public void setSuccess(boolean success) {
			this.success = success;
		}
		
		
	}

}
