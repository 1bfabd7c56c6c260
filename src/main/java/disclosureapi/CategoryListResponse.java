/*
 * Gives the categories reply two levels: the bean holds a CategoryData, and that holds the list of
 * DealCategory, each level read and written through a plain getter and setter.
 */
package disclosureapi;

import com.CalleTo.CalleTo.ProtocalProcess.Api.BaseBean;
import com.CalleTo.CalleTo.ProtocalProcess.Model.Category.DealCategory;

import java.io.Serializable;
import java.util.ArrayList;

/** Reply of the "disclosure/categories" command: the categories a disclosure can be filed under. */
public class CategoryListResponse extends BaseBean {
    private static final long serialVersionUID = 1L;

    private CategoryData responseData;

    public CategoryData getResponseData() {
        return responseData;
    }

    public void setResponseData(CategoryData responseData) {
        this.responseData = responseData;
    }

    /**
     * Nothing here is defaulted, so each level reads as null until set; a reader checks
     * responseData before data.
     */
    public static class CategoryData implements Serializable {
        private static final long serialVersionUID = 1L;

        private ArrayList<DealCategory> data;

        /**
         * Returns the stored list itself, not a copy, so changes made to it show in the reply.
         */
        public ArrayList<DealCategory> getData() {
            return data;
        }

        public void setData(ArrayList<DealCategory> data) {
            this.data = data;
        }
    }
}
