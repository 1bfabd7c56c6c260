package checkout;

/**
 * Told by a payment method row when the user wants to pick one of the saved cards or to edit/add a card.
 */
public interface CardSelectionListener {
    void openCardPicker();

    void openCardEditor();
}
