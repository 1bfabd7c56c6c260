/*
 * Holds one page of ContentItem entries, with a total count and a more-pages flag, in a
 * serializable nested data object reached through responseData.
 */
package app.response;

import com.CalleTo.CalleTo.ProtocalProcess.Api.BaseBean;
import com.CalleTo.CalleTo.ProtocalProcess.Model.local.ContentItem;

import java.io.Serializable;
import java.util.ArrayList;

public class ObjectListResponse extends BaseBean {
	private static final long serialVersionUID = 1L;
	
	private ObjectListResponseData responseData;

	public ObjectListResponseData getResponseData() {
		return responseData;
	}

	public void setResponseData(ObjectListResponseData responseData) {
		this.responseData = responseData;
	}

	public static class ObjectListResponseData implements Serializable {

		private static final long serialVersionUID = 1L;
		/**
		 * Null until set, unlike the objects list in CategoryCountResponse, which starts empty.
		 */
		private ArrayList<ContentItem> data;
		private int total;
		/**
		 * Stored as given; nothing derives it from total or from the size of data. For example, a
		 * total of 30 with 10 items does not make it true, so callers set all three together.
		 */
		private boolean hasMore;
		
		
		public ArrayList<ContentItem> getData() {
			return data;
		}

		public int getTotal() {
			return total;
		}

		public boolean isHasMore() {
			return hasMore;
		}

		public void setData(ArrayList<ContentItem> data) {
			this.data = data;
		}

		public void setHasMore(boolean hasMore) {
			this.hasMore = hasMore;
		}

		public void setTotal(int total) {
			this.total = total;
		}

	}

}
