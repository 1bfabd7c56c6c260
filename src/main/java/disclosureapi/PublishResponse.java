package disclosureapi;

import com.CalleTo.CalleTo.ProtocalProcess.Api.BaseBean;

import java.io.Serializable;

import model.DealModel;

/**
 * Reply of the "disclosure/publish" command: the new disclosure's id, or, when the same deal was
 * already disclosed, repeat = true with that deal in repeatData (the app then asks to re-submit).
 */
public class PublishResponse extends BaseBean {
    private static final long serialVersionUID = 1L;

    private PublishData responseData;

    public PublishData getResponseData() {
        return responseData;
    }

    public void setResponseData(PublishData responseData) {
        this.responseData = responseData;
    }

    public static class PublishData implements Serializable {
        private static final long serialVersionUID = 1L;

        private String id;
        private boolean repeat;
        private DealModel repeatData;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public boolean isRepeat() {
            return repeat;
        }

        public void setRepeat(boolean repeat) {
            this.repeat = repeat;
        }

        public DealModel getRepeatData() {
            return repeatData;
        }

        public void setRepeatData(DealModel repeatData) {
            this.repeatData = repeatData;
        }
    }
}
