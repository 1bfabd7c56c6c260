package api;

import java.io.Serializable;

/**
 * The outcome of a payment: code 6000 = paid; 6002, 6003 and 6006 = refused with a message to show;
 * anything else = failed. msg is the server's text.
 */
public class PayResultData implements Serializable {
    public int code;
    public String msg;
}
