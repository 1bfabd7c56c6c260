/*
 * Holds a business id and a dish id, exposed through getters only.
 */
package app.media;

public class IdPair {

    private int businessId;
    private int dishId;

    public int getDishId() {
        return dishId;
    }

    public int getBusinessId() {
        return businessId;
    }
}
