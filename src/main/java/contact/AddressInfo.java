/*
 * Holds one address as plain mutable data: a numeric id, a name, a phone and email for contact,
 * and two street lines with city, state, zip and country as strings. Each field is read and
 * written only through its own getter/setter pair, with no checks or defaults, so any of them may
 * be null and nothing ties one field to another.
 */
package contact;

import java.io.Serializable;

/**
 * A shipping / billing address of the user, with the names of the address fields of a card
 * (addressLine1, addressCity, addressZip … as Stripe's Card has them) so one can be copied onto the other.
 */
public class AddressInfo implements Serializable {
    /**
     * Boxed Integer, so it stays null until set; unboxing it into an int while it is null throws a
     * NullPointerException.
     */
    private Integer addressId;
    private String addressName;
    private String phone;
    private String email;
    private String addressLine1;
    private String addressLine2;
    private String addressCity;
    private String addressState;
    private String addressZip;
    private String addressCountry;

    public Integer getAddressId() {
        return addressId;
    }

    /**
     * Setters store the given value as is, without trimming or validation, so an empty string and
     * null stay distinct.
     */
    public void setAddressId(Integer addressId) {
        this.addressId = addressId;
    }

    public String getAddressName() {
        return addressName;
    }

    public void setAddressName(String addressName) {
        this.addressName = addressName;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getAddressLine1() {
        return addressLine1;
    }

    public void setAddressLine1(String addressLine1) {
        this.addressLine1 = addressLine1;
    }

    public String getAddressLine2() {
        return addressLine2;
    }

    public void setAddressLine2(String addressLine2) {
        this.addressLine2 = addressLine2;
    }

    public String getAddressCity() {
        return addressCity;
    }

    public void setAddressCity(String addressCity) {
        this.addressCity = addressCity;
    }

    public String getAddressState() {
        return addressState;
    }

    public void setAddressState(String addressState) {
        this.addressState = addressState;
    }

    public String getAddressZip() {
        return addressZip;
    }

    public void setAddressZip(String addressZip) {
        this.addressZip = addressZip;
    }

    public String getAddressCountry() {
        return addressCountry;
    }

    public void setAddressCountry(String addressCountry) {
        this.addressCountry = addressCountry;
    }
}
