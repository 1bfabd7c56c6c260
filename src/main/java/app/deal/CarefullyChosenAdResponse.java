/*
 * Response wrapper on BaseBean that carries one CarefullyChosenAdData payload. The nested type
 * extends DealInfo and adds no members. FavoriteDealApi.carefullyChosenAd reads its reply into
 * this class.
 */
package app.deal;

import com.CalleTo.CalleTo.ProtocalProcess.Api.BaseBean;
import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.DealInfo;

public class CarefullyChosenAdResponse extends BaseBean {
    private static final long serialVersionUID = 1L;
    private CarefullyChosenAdData responseData;
    public CarefullyChosenAdData getResponseData() {
        return responseData;
    }

    public void setResponseData(CarefullyChosenAdData responseData) {
        this.responseData = responseData;
    }

    public static class CarefullyChosenAdData extends DealInfo {

    }

}
