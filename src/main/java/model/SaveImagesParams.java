package model;

import java.io.Serializable;

/** A web page's request to save its pictures: how many, and the page function that returns picture i. */
public class SaveImagesParams implements Serializable {
    public int total;
    public String method;
}
