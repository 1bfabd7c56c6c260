package checkout;

/**
 * Where a checkout's order comes from: bought directly from a voucher page, or from the shopping cart (the
 * order types "1" and "2" of OrderRequest).
 */
public enum OrderSource {
    DIRECT("1"),
    CART("2");

    public final String orderType;

    OrderSource(String orderType) {
        this.orderType = orderType;
    }
}
