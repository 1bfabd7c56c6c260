package com.CalleTo.CalleTo.ProtocalProcess.Api.User;

import java.io.Serializable;

/**
 * The activity banner of the "me" tab (kept as JSON in the settings): its image, the page it opens and how that
 * page is opened (type).
 */
public class ActivityBanner implements Serializable {
    private static final long serialVersionUID = 1L;

    public String imageUrl;
    public String activityUrl;
    public String type;
}
