package com.CalleTo.CalleTo.ProtocalProcess.Model.local;

import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.BaseFeedItem;

import java.util.HashMap;
import java.util.Map;

/**
 * The impression of an ad shown in a local feed tab: the ad id and type, the tab (category) it was shown in as the
 * sub model, and the city in the extra values.
 */
public class LocalAdFeedItem extends BaseFeedItem {
    private static final long serialVersionUID = 1L;

    public LocalAdFeedItem(String adId, String adType, String categoryId, String fromModel, int position,
                           String positionValue, boolean advertiser, String cityId, String fromPage) {
        super(adId, adType, fromModel, null, null, position, positionValue, advertiser, fromPage, null, null,
                categoryId, cityExtra(cityId));
    }

    private static Map<String, Object> cityExtra(String cityId) {
        Map<String, Object> extra = new HashMap<>();
        extra.put("city_id", cityId);
        return extra;
    }
}
