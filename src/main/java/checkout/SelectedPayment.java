package checkout;

import com.draleren.expressnews.local.payment.model.CardInfo;

/**
 * The payment the user chose: its method type ("card", …) and, for a card payment, the saved card (null
 * while none is chosen or saved yet).
 */
public class SelectedPayment {
    public String type;
    public CardInfo card;

    public SelectedPayment(String type, CardInfo card) {
        this.type = type;
        this.card = card;
    }
}
