package com.CalleTo.CalleTo.ProtocalProcess.Api;

import java.io.Serializable;

/**
 * Envelope of a legacy command reply: {resultCode, tips, result:{code, tips}, serviceInfo:{clientId}}; subclasses
 * add responseData. resultCode 0 is success.
 */
public class BaseBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private int resultCode = -1;
    private String tips = "";
    private BaseResult result;
    private ServiceInfo serviceInfo;

    public int getResultCode() {
        return resultCode;
    }

    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }

    public String getTips() {
        return tips;
    }

    public void setTips(String tips) {
        this.tips = tips == null ? "" : tips;
    }

    public BaseResult getResult() {
        return result;
    }

    public void setResult(BaseResult result) {
        this.result = result;
    }

    public ServiceInfo getServiceInfo() {
        return serviceInfo;
    }

    public void setServiceInfo(ServiceInfo serviceInfo) {
        this.serviceInfo = serviceInfo;
    }

    public boolean isSuccess() {
        return resultCode == 0;
    }

    /** Detail of the reply: code (0 = ok, others name the case, e.g. 1007) and the text to show. */
    public static class BaseResult implements Serializable {
        private static final long serialVersionUID = 1L;
        private int code;
        private String tips;

        public int getCode() {
            return code;
        }

        public void setCode(int code) {
            this.code = code;
        }

        public String getTips() {
            return tips;
        }

        public void setTips(String tips) {
            this.tips = tips;
        }
    }

    /** The server's id for this installation; the first one received is stored. */
    public static class ServiceInfo implements Serializable {
        private static final long serialVersionUID = 1L;
        private String clientId;

        public String getClientId() {
            return clientId;
        }

        public void setClientId(String clientId) {
            this.clientId = clientId;
        }
    }
}
