/*
 * Wraps the suggestion reply in two layers: this bean holds one SuggestData, which holds the
 * keyword list. Both fields are public and also have plain accessors, so either way reads the same
 * value.
 */
package app.filter;

import com.CalleTo.CalleTo.ProtocalProcess.Api.BaseBean;
import com.CalleTo.CalleTo.ProtocalProcess.Model.Others.Suggest;

import java.io.Serializable;
import java.util.ArrayList;

/** Reply of the keyword suggestion command: the suggested keywords for what was typed. */
public class SuggestResponse extends BaseBean {

    public SuggestData responseData;

    public SuggestData getResponseData() {
        return responseData;
    }

    public void setResponseData(SuggestData responseData) {
        this.responseData = responseData;
    }

    public static class SuggestData implements Serializable {
        /**
         * Null until set; nothing here creates an empty list, so readers must check for null.
         */
        public ArrayList<Suggest> keywords;

        public ArrayList<Suggest> getKeywords() {
            return keywords;
        }

        public void setKeywords(ArrayList<Suggest> keywords) {
            this.keywords = keywords;
        }
    }
}
