package api;

import com.CalleTo.CalleTo.ProtocalProcess.Api.BaseBean;

import java.io.Serializable;

/**
 * Reply of the user's address request (CardApi.getAddressList): content is the user's current (default)
 * shipping address, null when the user has none yet.
 */
public class AddressListResponse extends BaseBean {
    private AddressData responseData;

    public AddressData getResponseData() {
        return responseData;
    }

    public void setResponseData(AddressData responseData) {
        this.responseData = responseData;
    }

    public static class AddressData implements Serializable {
        private ShippingAddress content;

        public ShippingAddress getContent() {
            return content;
        }

        public void setContent(ShippingAddress content) {
            this.content = content;
        }
    }
}
