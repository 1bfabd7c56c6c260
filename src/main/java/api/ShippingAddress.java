/*
 * Holds one server-sent shipping address as plain properties with getters and setters that store
 * and return values unchanged, with no checks; every field starts null and stays null when the
 * reply leaves it out.
 */
package api;

import java.io.Serializable;

/**
 * A shipping address as the server sends it (pay page, the user's address): receiver name, contact and
 * the address lines. AddressNavigator.parseAddress turns it into the app's contact.AddressInfo.
 */
public class ShippingAddress implements Serializable {
    /**
     * The id is a boxed Integer, so an address without an id reads as null rather than 0, and
     * unboxing it into an int then throws a NullPointerException.
     */
    private Integer id;
    private String userName;
    private String email;
    private String phone;
    /**
     * The two address lines stay separate here rather than joined into one string.
     */
    private String address;
    private String address2;
    private String city;
    private String state;
    private String zipCode;
    private String country;

    /**
     * Returns the stored value as is, null included.
     */
    public Integer getId() { return id; }
    public void setId(Integer id) { this.id = id; }
    public String getUserName() { return userName; }
    public void setUserName(String userName) { this.userName = userName; }
    public String getEmail() { return email; }
    public void setEmail(String email) { this.email = email; }
    public String getPhone() { return phone; }
    public void setPhone(String phone) { this.phone = phone; }
    public String getAddress() { return address; }
    public void setAddress(String address) { this.address = address; }
    public String getAddress2() { return address2; }
    public void setAddress2(String address2) { this.address2 = address2; }
    public String getCity() { return city; }
    public void setCity(String city) { this.city = city; }
    public String getState() { return state; }
    public void setState(String state) { this.state = state; }
    public String getZipCode() { return zipCode; }
    public void setZipCode(String zipCode) { this.zipCode = zipCode; }
    public String getCountry() { return country; }
    public void setCountry(String country) { this.country = country; }
}
