package common;

import java.io.Serializable;

/**
 * A service included with a local event ticket.
 */
public class ServiceItem implements Serializable {
    public String name;
    public String desc;
    public String icon;
}
