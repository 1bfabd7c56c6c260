/*
 * Wraps the detail reply in two levels: DisclosureResponse holds a DisclosureData, which holds a
 * single DisclosureInfo, each reached through a plain getter and setter.
 */
package disclosureapi;

import com.CalleTo.CalleTo.ProtocalProcess.Api.BaseBean;

import java.io.Serializable;

import app.disclosure.DisclosureInfo;

/** Reply of disclosure/detail: the disclosure under responseData. */
public class DisclosureResponse extends BaseBean {
    private static final long serialVersionUID = 1L;

    private DisclosureData responseData;

    public DisclosureData getResponseData() {
        return responseData;
    }

    public void setResponseData(DisclosureData responseData) {
        this.responseData = responseData;
    }

    /**
     * No field is defaulted, so an unset level reads as null; a reader goes responseData, then
     * disclosure, checking each.
     */
    public static class DisclosureData implements Serializable {
        private static final long serialVersionUID = 1L;

        private DisclosureInfo disclosure;

        public DisclosureInfo getDisclosure() {
            return disclosure;
        }

        public void setDisclosure(DisclosureInfo disclosure) {
            this.disclosure = disclosure;
        }
    }
}
