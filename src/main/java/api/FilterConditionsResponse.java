package api;

import com.CalleTo.CalleTo.ProtocalProcess.Api.BaseBean;

import java.io.Serializable;
import java.util.ArrayList;

/** The filter conditions of the overseas purchasing channel: the shipping-from areas. */
public class FilterConditionsResponse extends BaseBean {
    private static final long serialVersionUID = 1L;

    private ResponseData responseData;

    public ResponseData getResponseData() {
        return responseData;
    }

    public void setResponseData(ResponseData responseData) {
        this.responseData = responseData;
    }

    public static class ResponseData implements Serializable {
        private static final long serialVersionUID = 1L;

        private ArrayList<Area> haitaoCfgArea;

        public ArrayList<Area> getHaitaoCfgArea() {
            return haitaoCfgArea;
        }

        public void setHaitaoCfgArea(ArrayList<Area> haitaoCfgArea) {
            this.haitaoCfgArea = haitaoCfgArea;
        }
    }

    /** One area: the label shown and the value sent as the area filter. */
    public static class Area implements Serializable {
        private static final long serialVersionUID = 1L;

        private String label;
        private String value;

        public String getLabel() {
            return label;
        }

        public void setLabel(String label) {
            this.label = label;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }
    }
}
