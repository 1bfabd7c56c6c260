package api;

import java.io.Serializable;
import java.util.List;

/**
 * The pay page of one transaction (CardApi.getPayPage): the shipping address on file, the payment record
 * with its parsed body (detail rows, totals, shipping text, caution) and the payment methods offered.
 */
public class PayPage implements Serializable {
    public ShippingAddress address;
    public PayRecordEntity payRecordEntity;
    public List<PayMethod> payMethod;

    public static class PayRecordEntity implements Serializable {
        public String id;
        public ParsedBody parsedBody;
    }

    public static class ParsedBody implements Serializable {
        public List<DetailItem> detail;
        public String grossAmountDesc;
        public String shippingDesc;
        public String caution;
    }

    /** One row of the payment detail: a label and its amount or value text. */
    public static class DetailItem implements Serializable {
        public String title;
        public String value;
    }
}
