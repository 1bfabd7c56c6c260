/*
 * Wraps the hot keyword reply: responseData holds a HotKeywordData whose subjectKeywords list
 * carries the keywords as plain strings.
 */
package app.filter;

import com.CalleTo.CalleTo.ProtocalProcess.Api.BaseBean;

import java.io.Serializable;
import java.util.ArrayList;

/** Reply of the hot keyword command: the keywords most searched now. */
public class HotKeywordResponse extends BaseBean {

    public HotKeywordData responseData;

    public HotKeywordData getResponseData() {
        return responseData;
    }

    public void setResponseData(HotKeywordData responseData) {
        this.responseData = responseData;
    }

    public static class HotKeywordData implements Serializable {
        /**
         * Null when the reply leaves the list out, so callers must check it before iterating.
         */
        public ArrayList<String> subjectKeywords;

        public ArrayList<String> getSubjectKeywords() {
            return subjectKeywords;
        }

        public void setSubjectKeywords(ArrayList<String> subjectKeywords) {
            this.subjectKeywords = subjectKeywords;
        }
    }
}
