/*
 * Keeps the captcha reply as a CaptchaImage in responseData: two Base64 PNG strings and the row of
 * the piece. Only y comes from the server. The x where the user lets go of the piece is sent back
 * through UserApi.verifyImage as positionX.
 */
package com.CalleTo.CalleTo.ProtocalProcess.Api.User;

import com.CalleTo.CalleTo.ProtocalProcess.Api.BaseBean;

import java.io.Serializable;

/**
 * Reply of the slider captcha command: the background picture and the slider piece (Base64 PNG) and the row (y)
 * the piece sits on.
 */
public class VerificationImageResult extends BaseBean {
    private static final long serialVersionUID = 1L;

    private CaptchaImage responseData;

    public CaptchaImage getResponseData() {
        return responseData;
    }

    public void setResponseData(CaptchaImage responseData) {
        this.responseData = responseData;
    }

    public static class CaptchaImage implements Serializable {
        private static final long serialVersionUID = 1L;

        private String bigImage;
        private String smallImage;
        /**
         * An int, so it reads 0 until set, while the two image strings stay null.
         */
        private int positionY;

        public String getBigImage() {
            return bigImage;
        }

        public void setBigImage(String bigImage) {
            this.bigImage = bigImage;
        }

        public String getSmallImage() {
            return smallImage;
        }

        public void setSmallImage(String smallImage) {
            this.smallImage = smallImage;
        }

        public int getPositionY() {
            return positionY;
        }

        public void setPositionY(int positionY) {
            this.positionY = positionY;
        }
    }
}
