package model;

import java.io.Serializable;

/** A web page's request to show the loading dialog with this title. */
public class LoadingParams implements Serializable {
    public String title;
}
