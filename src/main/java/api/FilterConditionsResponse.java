/*
 * Holds the reply to ApiRequest.sendFilterConditions, filled through its setters. The only
 * condition it carries is the list of areas. Each area pairs the text shown to the user with the
 * value sent back to the server.
 */
package api;

import com.CalleTo.CalleTo.ProtocalProcess.Api.BaseBean;

import java.io.Serializable;
import java.util.ArrayList;

/** The filter conditions of the overseas purchasing list: the areas (label shown, value sent). */
public class FilterConditionsResponse extends BaseBean {
    private FilterConditions responseData;

    public FilterConditions getResponseData() {
        return responseData;
    }

    public void setResponseData(FilterConditions responseData) {
        this.responseData = responseData;
    }

    public static class FilterConditions implements Serializable {
        /**
         * This is null when the reply has no area list; it is not initialised to an empty list.
         */
        private ArrayList<Area> haitaoCfgArea;

        public ArrayList<Area> getHaitaoCfgArea() {
            return haitaoCfgArea;
        }

        public void setHaitaoCfgArea(ArrayList<Area> haitaoCfgArea) {
            this.haitaoCfgArea = haitaoCfgArea;
        }
    }

    /**
     * The label is only for display. ApiRequest.sendDealList takes its area filter as a comma list
     * of values, so the value field is the part that goes to the server.
     */
    public static class Area implements Serializable {
        private String label;
        private String value;

        public String getLabel() { return label; }
        public void setLabel(String label) { this.label = label; }
        public String getValue() { return value; }
        public void setValue(String value) { this.value = value; }
    }
}
