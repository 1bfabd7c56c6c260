/*
 * Combines a page of ShoppingGuideItem entries with a DealVenue record, plus page, size, total and
 * a more-pages flag, in a serializable nested data object held in responseData. Each field is set
 * separately, and nothing here computes one field from another.
 */
package app.response;

import com.CalleTo.CalleTo.ProtocalProcess.Api.BaseBean;
import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.DealVenue;
import com.CalleTo.CalleTo.ProtocalProcess.Model.shoppingguide.ShoppingGuideItem;

import java.io.Serializable;
import java.util.ArrayList;

public class VenuePageResponse extends BaseBean {
	private static final long serialVersionUID = 1L;
	
	private VenuePageResponseData responseData;
	
	public VenuePageResponseData getResponseData() {
		return responseData;
	}

	public void setResponseData(VenuePageResponseData responseData) {
		this.responseData = responseData;
	}

	public static class VenuePageResponseData implements Serializable {

		private static final long serialVersionUID = 1L;
		private int total;
		private int page;
		private int size;
		/**
		 * Stored as given. For example, a total of 25 with a size of 10 does not by itself make
		 * this true; the caller must set it.
		 */
		private boolean hasMore;
		/**
		 * Null until setData runs; the int fields default to 0 and hasMore defaults to false.
		 */
		private ArrayList<ShoppingGuideItem> data;
		/**
		 * The venue record sent with the items; it stays null until setBizInfo is called.
		 */
		private DealVenue bizInfo; 
		
		public DealVenue getBizInfo() {
			return bizInfo;
		}
		public ArrayList<ShoppingGuideItem> getData() {
			return data;
		}
		public int getPage() {
			return page;
		}
		public int getSize() {
			return size;
		}
		public int getTotal() {
			return total;
		}
		public boolean isHasMore() {
			return hasMore;
		}
		public void setBizInfo(DealVenue bizInfo) {
			this.bizInfo = bizInfo;
		}
		public void setData(ArrayList<ShoppingGuideItem> data) {
			this.data = data;
		}
		public void setHasMore(boolean hasMore) {
			this.hasMore = hasMore;
		}
		public void setPage(int page) {
			this.page = page;
		}
		public void setSize(int size) {
			this.size = size;
		}
		public void setTotal(int total) {
			this.total = total;
		}
		
		
		
	}

}
