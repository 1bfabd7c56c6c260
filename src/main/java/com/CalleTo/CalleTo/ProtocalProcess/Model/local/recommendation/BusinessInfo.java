package com.CalleTo.CalleTo.ProtocalProcess.Model.local.recommendation;

import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.DealVenue;
import java.io.Serializable;

/**
 * The business of a recommended dish: a venue plus its share url.
 */
public class BusinessInfo extends DealVenue {
    public String shareUrl;

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }
}
