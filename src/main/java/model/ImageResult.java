package model;

import java.io.Serializable;

/** One picture a web page hands back for saving: its url and the QR code to print on it. */
public class ImageResult implements Serializable {
    public String image;
    public String qrcode;
}
