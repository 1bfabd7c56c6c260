package api;

import com.draleren.expressnews.local.payment.model.CardInfo;

import java.io.Serializable;
import java.util.List;

/**
 * A payment method of a pay page: its name ("card" for credit cards), the user's saved cards for it, and
 * the card preselected for this payment.
 */
public class PayMethod implements Serializable {
    public String name;
    public String title;
    public List<CardInfo> cardList;
    public CardInfo dmCustomerSource;
}
