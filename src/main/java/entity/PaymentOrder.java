package entity;

import java.io.Serializable;

/**
 * An order to pay on the checkout page: its title, the amount (in cents; 0 means nothing to pay, so no
 * payment method is asked for) and the amount as shown.
 */
public class PaymentOrder implements Serializable {
    private String orderId;
    private String title;
    private long totalAmount;
    private String totalAmountDesc;

    public String getOrderId() { return orderId; }
    public void setOrderId(String orderId) { this.orderId = orderId; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public long getTotalAmount() { return totalAmount; }
    public void setTotalAmount(long totalAmount) { this.totalAmount = totalAmount; }
    public String getTotalAmountDesc() { return totalAmountDesc; }
    public void setTotalAmountDesc(String totalAmountDesc) { this.totalAmountDesc = totalAmountDesc; }
}
