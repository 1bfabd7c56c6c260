/*
 * Builds a response from a channel, a city and a paged list of shopping guide items. responseData
 * holds a ReportDetail, and the ReportDetail's reportList points to a ReportPagedList that carries
 * the items, a total and a more-pages flag. Each level starts null and is filled by its own
 * setter, so readers must check responseData, then reportList, then data.
 */
package app.response;

import com.CalleTo.CalleTo.ProtocalProcess.Api.BaseBean;
import com.CalleTo.CalleTo.ProtocalProcess.Model.local.Channel;
import com.CalleTo.CalleTo.ProtocalProcess.Model.local.LocalCity;
import com.CalleTo.CalleTo.ProtocalProcess.Model.shoppingguide.ShoppingGuideItem;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 城市频道响应
 */
public class ReportResponse extends BaseBean {
	private static final long serialVersionUID = 1L;

	private ReportDetail responseData;

	public ReportDetail getResponseData() {
		return responseData;
	}

	public void setResponseData(ReportDetail responseData) {
		this.responseData = responseData;
	}

	public static class ReportDetail implements Serializable {

		private static final long serialVersionUID = 1L;

		private Channel channel;

		private LocalCity city;

		/**
		 * Null until setReportList runs, even when channel and city are set.
		 */
		private ReportPagedList reportList;

		public Channel getChannel() {
			return channel;
		}

		public LocalCity getCity() {
			return city;
		}

		public ReportPagedList getReportList() {
			return reportList;
		}

		public void setChannel(Channel channel) {
			this.channel = channel;
		}

		public void setCity(LocalCity city) {
			this.city = city;
		}

		public void setReportList(ReportPagedList reportList) {
			this.reportList = reportList;
		}

	}

	/**
	 * A static nested class of the outer response, not of ReportDetail. It declares no
	 * serialVersionUID, so Java derives one from the class structure, and adding or changing
	 * fields gives a different value.
	 */
	public static class ReportPagedList implements Serializable {

		private ArrayList<ShoppingGuideItem> data;
		/**
		 * hasMore defaults to false and total to 0; both are stored as given and are never
		 * computed from data.
		 */
		private boolean hasMore;
		private int total;

		public ArrayList<ShoppingGuideItem> getData() {
			return data;
		}

		public int getTotal() {
			return total;
		}

		public boolean isHasMore() {
			return hasMore;
		}

		public void setData(ArrayList<ShoppingGuideItem> data) {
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
