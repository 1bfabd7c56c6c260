/*
 * Holds the reply to the order commands, filled from JSON through its setters. Callers reach the
 * order as getResponseData().getCartOrder(). Either step returns null when the reply left it out.
 */
package api;

import com.CalleTo.CalleTo.ProtocalProcess.Api.BaseBean;
import com.CalleTo.CalleTo.ProtocalProcess.Model.local.CartOrder;

import java.io.Serializable;

/**
 * Reply of the order commands (pre-order of cart goods, order creation): the order to pay.
 */
public class CartOrderResponse extends BaseBean {
    private CartOrderData responseData;

    public CartOrderData getResponseData() {
        return responseData;
    }

    public void setResponseData(CartOrderData responseData) {
        this.responseData = responseData;
    }

    /**
     * The wrapper adds one level between the reply and the order. It is Serializable, so the order
     * data can be put into an Intent or a Bundle.
     */
    public static class CartOrderData implements Serializable {
        private CartOrder cartOrder;

        public CartOrder getCartOrder() {
            return cartOrder;
        }

        public void setCartOrder(CartOrder cartOrder) {
            this.cartOrder = cartOrder;
        }
    }
}
