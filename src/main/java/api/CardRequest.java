package api;

import contact.AddressInfo;

/**
 * The card fields sent to add or edit a saved card: the Stripe token (or, when editing, the saved card's
 * id), holder name, expiry, a hash of the number, the last four digits, and the billing address.
 */
public class CardRequest {
    private String cardToken;
    private String name;
    private Integer expMonth;
    private Integer expYear;
    private String number;
    private String lastFourNumber;
    private Integer addressId;
    private String addressLine1;
    private String addressLine2;
    private String addressCity;
    private String addressState;
    private String addressZip;
    private String addressCountry;

    /** A request carrying the given billing address (none when contact is null). */
    public static CardRequest fillFromContactInfo(AddressInfo contact) {
        CardRequest request = new CardRequest();
        if (contact != null) {
            request.addressId = contact.getAddressId();
            request.addressLine1 = contact.getAddressLine1();
            request.addressLine2 = contact.getAddressLine2();
            request.addressCity = contact.getAddressCity();
            request.addressState = contact.getAddressState();
            request.addressZip = contact.getAddressZip();
            request.addressCountry = contact.getAddressCountry();
        }
        return request;
    }

    public String getCardToken() { return cardToken; }
    public void setCardToken(String cardToken) { this.cardToken = cardToken; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public Integer getExpMonth() { return expMonth; }
    public void setExpMonth(Integer expMonth) { this.expMonth = expMonth; }
    public Integer getExpYear() { return expYear; }
    public void setExpYear(Integer expYear) { this.expYear = expYear; }
    public String getNumber() { return number; }
    public void setNumber(String number) { this.number = number; }
    public String getLastFourNumber() { return lastFourNumber; }
    public void setLastFourNumber(String lastFourNumber) { this.lastFourNumber = lastFourNumber; }
    public Integer getAddressId() { return addressId; }
    public String getAddressLine1() { return addressLine1; }
    public String getAddressLine2() { return addressLine2; }
    public String getAddressCity() { return addressCity; }
    public String getAddressState() { return addressState; }
    public String getAddressZip() { return addressZip; }
    public String getAddressCountry() { return addressCountry; }
}
