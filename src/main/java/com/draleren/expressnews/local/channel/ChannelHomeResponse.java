/*
 * Holds the parsed reply of the channel home request, with the modules two levels down, under
 * responseData and then data.
 */
package com.draleren.expressnews.local.channel;

import com.CalleTo.CalleTo.ProtocalProcess.Api.BaseBean;
import com.CalleTo.CalleTo.ProtocalProcess.Model.local.HomeData;

import java.io.Serializable;

/**
 * Reply of local/channel/home: the modules of one channel home.
 */
public class ChannelHomeResponse extends BaseBean {
    private static final long serialVersionUID = 1L;

    /**
     * Either level can be null; ChannelHomeActivity checks both before binding.
     */
    private Data responseData;

    public Data getResponseData() {
        return responseData;
    }

    public void setResponseData(Data responseData) {
        this.responseData = responseData;
    }

    public static class Data implements Serializable {
        private static final long serialVersionUID = 1L;

        private HomeData data;

        public HomeData getData() {
            return data;
        }

        public void setData(HomeData data) {
            this.data = data;
        }
    }
}
