/*
 * Carries a total count, two category count lists, a list of content items and a next-page flag
 * inside a serializable nested data object, which the outer class holds in responseData. The outer
 * getter returns null until setResponseData is called. Each nested field has its own setter, and
 * nothing keeps total, objects and hasNext consistent with one another.
 */
package app.response;

import com.CalleTo.CalleTo.ProtocalProcess.Api.BaseBean;
import com.CalleTo.CalleTo.ProtocalProcess.Model.Category.DealCategory;
import com.CalleTo.CalleTo.ProtocalProcess.Model.local.ContentItem;

import java.io.Serializable;
import java.util.ArrayList;

public class CategoryCountResponse extends BaseBean {
	private static final long serialVersionUID = 1L;
	
	/**
	 * Null until setResponseData runs, so callers must check it before reading the total or the
	 * lists.
	 */
	private CategoryCountResponseData responseData;
	

	public CategoryCountResponseData getResponseData() {
		return responseData;
	}

	public void setResponseData(CategoryCountResponseData responseData) {
		this.responseData = responseData;
	}

	public static class CategoryCountResponseData implements Serializable {

		private static final long serialVersionUID = 1L;
		
		/**
		 * Defaults to 0, and objects defaults to an empty list, so an unset data object reads as
		 * zero items rather than null.
		 */
		private int total = 0;
		/**
		 * Both count lists start null, unlike objects, and stay null until their setters run.
		 */
		private ArrayList<DealCategory> cateCount;
		private ArrayList<DealCategory> countyCount;
		private ArrayList<ContentItem> objects = new ArrayList<ContentItem>();
		/**
		 * Kept as a String rather than a boolean, with the text "false" as its default, so callers
		 * must compare it as a string.
		 */
		private String hasNext = "false";
		
		
		public ArrayList<DealCategory> getCateCount() {
			return cateCount;
		}

		public ArrayList<DealCategory> getCountyCount() {
			return countyCount;
		}
		
		public String getHasNext() {
			return hasNext;
		}

		/**
		 * Returns the stored list itself, so changes made by the caller also change this response.
		 */
		public ArrayList<ContentItem> getObjects() {
			return objects;
		}

		public int getTotal() {
			return total;
		}

		public void setCateCount(ArrayList<DealCategory> cateCount) {
			this.cateCount = cateCount;
		}

		public void setCountyCount(ArrayList<DealCategory> countyCount) {
			this.countyCount = countyCount;
		}
		
		public void setHasNext(String hasNext) {
			this.hasNext = hasNext;
		}

		public void setObjects(ArrayList<ContentItem> objects) {
			this.objects = objects;
		}

		public void setTotal(int total) {
			this.total = total;
		}
		
	}

}
