package model;

import java.io.Serializable;

/**
 * One splash-screen ad from the server (deal/topics/getSplashScreensnew); AppSettings stores the list
 * and remembers which ids were shown.
 */
public class SplashScreen implements Serializable {
    private static final long serialVersionUID = 1L;

    private String id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
