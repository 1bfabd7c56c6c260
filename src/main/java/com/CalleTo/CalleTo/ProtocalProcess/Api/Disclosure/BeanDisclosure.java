package com.CalleTo.CalleTo.ProtocalProcess.Api.Disclosure;

import com.CalleTo.CalleTo.ProtocalProcess.Api.BaseBean;
import com.CalleTo.CalleTo.ProtocalProcess.Model.Disclosure.DisclosureDetail;

import java.io.Serializable;

/**
 * Replies of the APIDisclosure commands.
 */
public class BeanDisclosure {

    /** Reply of the disclosure detail command; its data is null when the disclosure is gone. */
    public static class BeanDisclosureDetail extends BaseBean {
        private ResponseData responseData;

        public ResponseData getResponseData() {
            return responseData;
        }

        public void setResponseData(ResponseData responseData) {
            this.responseData = responseData;
        }

        public static class ResponseData implements Serializable {
            private DisclosureDetail disclosure;

            public DisclosureDetail getDisclosure() {
                return disclosure;
            }

            public void setDisclosure(DisclosureDetail disclosure) {
                this.disclosure = disclosure;
            }
        }
    }
}
