package api;

import com.CalleTo.CalleTo.ProtocalProcess.Api.BaseBean;

import java.io.Serializable;

/**
 * Reply of the card commands (get, add, edit a saved card): data is the card as a JSON string, which
 * CardInfo.fromJson / PaymentCard.fromJson read.
 */
public class CardListResponse extends BaseBean {
    private CardListData responseData;

    public CardListData getResponseData() {
        return responseData;
    }

    public void setResponseData(CardListData responseData) {
        this.responseData = responseData;
    }

    public static class CardListData implements Serializable {
        private boolean success;
        private String data;

        public boolean isSuccess() {
            return success;
        }

        public void setSuccess(boolean success) {
            this.success = success;
        }

        public String getData() {
            return data;
        }

        public void setData(String data) {
            this.data = data;
        }
    }
}
