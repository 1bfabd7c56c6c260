/*
 * Carries three on/off privacy switches as read from a reply. Each is false when unset, and the
 * getters return them unchanged.
 */
package com.draleren.expressnews.dataengine.user.model;

import java.io.Serializable;

/**
 * The user's privacy switches: show fans, show follows, personalised recommendation.
 */
public class UserPrivacyAllStatus implements Serializable {
    private static final long serialVersionUID = 1L;

    private boolean fans;
    private boolean follow;
    private boolean recommend;

    public boolean getFans() {
        return fans;
    }

    public boolean getFollow() {
        return follow;
    }

    public boolean getRecommend() {
        return recommend;
    }
}
