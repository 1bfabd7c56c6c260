/*
 * Issues deal favourite and ad requests through BaseApi. Each method builds a JSON parameter
 * object and wraps it in an ApiRequest with the context, a path and the caller's tag. The request
 * then goes to sendRequest together with the class the reply should be read into. addFavDeal and
 * delFavDeal differ only in path and both use BaseBean, while carefullyChosenAd uses
 * CarefullyChosenAdResponse.
 */
package app.deal;

import android.content.Context;

import net.ApiCallback;

import request.ApiRequest;

import com.CalleTo.CalleTo.ProtocalProcess.Api.BaseApi;
import com.CalleTo.CalleTo.ProtocalProcess.Api.BaseBean;

import org.json.JSONException;
import org.json.JSONObject;

public class FavoriteDealApi extends BaseApi {

    public FavoriteDealApi(Context context) {
        super(context);
    }

    public void addFavDeal(String dealId,String type, ApiCallback callback, Object tag) {
        final JSONObject param = new JSONObject();
        try {
            param.put("dealId", dealId);
            param.put("type",type);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ApiRequest request = new ApiRequest(
                context,
                "deal/deal/addFavDeal",
                param,
                tag
        );

        sendRequest(callback,request,BaseBean.class);

    }
    public void delFavDeal(String dealId,String type, ApiCallback callback, Object tag) {
        final JSONObject param = new JSONObject();
        try {
            param.put("dealId", dealId);
            param.put("type",type);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ApiRequest request = new ApiRequest(
                context,
                "deal/deal/delFavDeal",
                param,
                tag
        );

        sendRequest(callback,request,BaseBean.class);

    }
    public void carefullyChosenAd(String dealId,String category, ApiCallback callback, Object tag) {
        final JSONObject param = new JSONObject();
        try {
            // type is fixed to "local" for this call, whatever the caller passes, and the catch
            // below takes any Exception, not only JSONException.
            param.put("type","local");
            param.put("dealId",dealId);
            param.put("category",category);
        }catch (Exception e){
            e.printStackTrace();
        }
        ApiRequest request = new ApiRequest(
                context,
                "Advertisement/carefullyChosenAd",
                param,
                tag
        );

        sendRequest(callback,request, CarefullyChosenAdResponse.class);

    }
}
