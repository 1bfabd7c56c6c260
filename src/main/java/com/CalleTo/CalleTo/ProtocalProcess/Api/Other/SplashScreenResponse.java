/*
 * Reply model for the splash screen request; the parsed reply nests its list of splash screens
 * under responseData.
 */
package com.CalleTo.CalleTo.ProtocalProcess.Api.Other;

import com.CalleTo.CalleTo.ProtocalProcess.Api.BaseBean;

import model.SplashScreen;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 获取开机广告
 *
 */
public class SplashScreenResponse extends BaseBean {
    private static final long serialVersionUID = 1L;
    /**
     * Stays null when the reply has no responseData, so callers need to check it before reading
     * the list.
     */
    private SplashScreenData responseData;

    public SplashScreenData getResponseData() {
        return responseData;
    }

    public void setResponseData(SplashScreenData responseData) {
        this.responseData = responseData;
    }

    public static class SplashScreenData implements Serializable {
        private static final long serialVersionUID = 1L;

        /**
         * Package-private field with accessors; the list stays null when the reply omits it.
         */
        ArrayList<SplashScreen> splashScreens;

        public ArrayList<SplashScreen> getSplashScreens() {
            return splashScreens;
        }

        public void setSplashScreens(ArrayList<SplashScreen> splashScreens) {
            this.splashScreens = splashScreens;
        }

    }

}
