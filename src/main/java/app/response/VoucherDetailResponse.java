/*
 * A BaseBean-based reply with one responseData that holds a single VoucherDetailData.
 * VoucherDetailResponseData has no success flag of its own.
 */
package app.response;

import com.CalleTo.CalleTo.ProtocalProcess.Api.BaseBean;
import com.CalleTo.CalleTo.ProtocalProcess.Model.local.VoucherDetailData;

import java.io.Serializable;

/** Reply of the vouchers of a business (AlbumRequest.getVoucherDetail): the business and its vouchers. */
public class VoucherDetailResponse extends BaseBean {
    /**
     * Null until set; the getter returns it as stored.
     */
    private VoucherDetailResponseData responseData;

    public VoucherDetailResponseData getResponseData() {
        return responseData;
    }

    public void setResponseData(VoucherDetailResponseData responseData) {
        this.responseData = responseData;
    }

    public static class VoucherDetailResponseData implements Serializable {
        /**
         * Null until set, so both levels of getResponseData().getData() can be null.
         */
        private VoucherDetailData data;

        public VoucherDetailData getData() {
            return data;
        }

        public void setData(VoucherDetailData data) {
            this.data = data;
        }
    }
}
