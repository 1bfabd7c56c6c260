package com.draleren.expressnews.local.main;

import android.text.TextUtils;

import com.CalleTo.CalleTo.ProtocalProcess.Model.Others.DmAd;

/**
 * Ids of an ad shown in a local feed, as the impression and click logs name it.
 */
public final class LocalFeedADHolder {

    private LocalFeedADHolder() {
    }

    /** The ad's own id. */
    public static String getAdId(DmAd ad) {
        return ad != null ? ad.getId() : null;
    }

    /** What the feed logs name the ad by: its own id, else the id of the content it shows. */
    public static String getAdLabel(DmAd ad) {
        String id = getAdId(ad);
        return !TextUtils.isEmpty(id) ? id : getLocalADDataId(ad);
    }

    /** The id of the content the ad shows (local deal, business, guide or post), else the ad's own id. */
    public static String getLocalADDataId(DmAd ad) {
        if (ad == null) {
            return null;
        }
        if (ad.getLocalDeal() != null && !TextUtils.isEmpty(ad.getLocalDeal().dealId)) {
            return ad.getLocalDeal().dealId;
        }
        if (ad.getLocalBusiness() != null && !TextUtils.isEmpty(ad.getLocalBusiness().getId())) {
            return ad.getLocalBusiness().getId();
        }
        if (ad.getGuide() != null && !TextUtils.isEmpty(ad.getGuide().getId())) {
            return ad.getGuide().getId();
        }
        if (ad.getPost() != null && !TextUtils.isEmpty(ad.getPost().getId())) {
            return ad.getPost().getId();
        }
        return ad.getId();
    }
}
