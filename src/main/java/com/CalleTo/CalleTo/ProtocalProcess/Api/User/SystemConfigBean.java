/*
 * Wraps the server configuration reply in a Serializable SystemConfig held as responseData. It
 * carries one string, monthStar, which stays null until the reply sets it.
 */
package com.CalleTo.CalleTo.ProtocalProcess.Api.User;

import com.CalleTo.CalleTo.ProtocalProcess.Api.BaseBean;

import java.io.Serializable;

/** Reply of the "system/config" command: links the server configures, such as the month-star page. */
public class SystemConfigBean extends BaseBean {
    private static final long serialVersionUID = 1L;

    private SystemConfig responseData;

    public SystemConfig getResponseData() {
        return responseData;
    }

    public void setResponseData(SystemConfig responseData) {
        this.responseData = responseData;
    }

    /**
     * Serializable because serializing the outer bean writes this field too.
     */
    public static class SystemConfig implements Serializable {
        private static final long serialVersionUID = 1L;

        private String monthStar;

        public String getMonthStar() {
            return monthStar;
        }

        public void setMonthStar(String monthStar) {
            this.monthStar = monthStar;
        }
    }
}
