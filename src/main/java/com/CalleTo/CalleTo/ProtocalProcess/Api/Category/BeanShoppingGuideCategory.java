package com.CalleTo.CalleTo.ProtocalProcess.Api.Category;

import com.CalleTo.CalleTo.ProtocalProcess.Api.BaseBean;
import com.CalleTo.CalleTo.ProtocalProcess.Model.Category.ChannelCategory;

import java.io.Serializable;
import java.util.ArrayList;

/** Reply of the guide-category command: the guide channels (tabs) in responseData.items. */
public class BeanShoppingGuideCategory extends BaseBean {
    private static final long serialVersionUID = 1L;

    private CategoryData responseData;

    public CategoryData getResponseData() {
        return responseData;
    }

    public void setResponseData(CategoryData responseData) {
        this.responseData = responseData;
    }

    public static class CategoryData implements Serializable {
        private static final long serialVersionUID = 1L;

        private ArrayList<ChannelCategory> items;

        public ArrayList<ChannelCategory> getItems() {
            return items;
        }

        public void setItems(ArrayList<ChannelCategory> items) {
            this.items = items;
        }
    }
}
