/*
 * Static helpers over one private SharedPreferences file named "LOCAL_PREFERENCE". They store a
 * non-negative new-deal count, the selected local feed tab, cached home JSON, and a red packet
 * flag for each business, keyed by business id. Writes use apply, which updates the in-memory
 * values at once and saves to disk in the background.
 */
package deal.venue.widget;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.NonNull;

public class LocalPreferences {

    public static int getDealFeedNewCount(@NonNull Context context) {
        return getPreferences(context).getInt("key_deal_feed_new_count", 0);
    }

    private static SharedPreferences getPreferences(@NonNull Context context) {
        return context.getSharedPreferences("LOCAL_PREFERENCE", Context.MODE_PRIVATE);
    }

    public static boolean getBusinessRedPacket(@NonNull Context context, String businessId) {
        // The key is the prefix plus businessId, so a null id reads the "..._null" key. The result
        // is false when the key was never written.
        return getPreferences(context).getBoolean("key_business_red_packet_" + businessId, false);
    }

    public static void setDealFeedNewCount(@NonNull Context context, int dealFeedNewCount) {
        // Negative counts are saved as 0, e.g. -3 stores 0.
        if (dealFeedNewCount < 0) {
            getPreferences(context).edit().putInt("key_deal_feed_new_count", 0).apply();
        } else {
            getPreferences(context).edit().putInt("key_deal_feed_new_count", dealFeedNewCount).apply();
        }
    }

    public static void setLocalFeedTab(@NonNull Context context, String tabId) {
        getPreferences(context).edit().putString("key_local_feed_tab", tabId).apply();
    }

    /** The last loaded local home (its JSON), shown while the home loads again. */
    public static void saveHomeData(@NonNull Context context, String homeDataJson) {
        getPreferences(context).edit().putString("key_local_home_data", homeDataJson).apply();
    }

    public static void setBusinessRedPacket(@NonNull Context context, String businessId, boolean show) {
        // Uses the same key scheme as getBusinessRedPacket, so each business id has its own flag.
        getPreferences(context).edit().putBoolean("key_business_red_packet_" + businessId, show).apply();
    }

}
