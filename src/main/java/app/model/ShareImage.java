/*
 * Serializable holder for two strings, image and qrcode, both null by default.
 */
package app.model;

import java.io.Serializable;

public class ShareImage implements Serializable{

    public String image;
    public String qrcode;

}
