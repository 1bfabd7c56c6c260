package upload;

import com.CalleTo.CalleTo.ProtocalProcess.Api.BaseBean;

import java.io.Serializable;

/**
 * Reply of an image upload: the URLs of the uploaded images, in the order they were sent. Despite its name it has
 * nothing to do with the slider captcha.
 */
public class CaptchaListener extends BaseBean {
    private static final long serialVersionUID = 1L;

    private UploadData responseData;

    public UploadData getResponseData() {
        return responseData;
    }

    public void setResponseData(UploadData responseData) {
        this.responseData = responseData;
    }

    public static class UploadData implements Serializable {
        private static final long serialVersionUID = 1L;

        private String[] imageurls;

        public String[] getImageurls() {
            return imageurls;
        }

        public void setImageurls(String[] imageurls) {
            this.imageurls = imageurls;
        }
    }
}
