package deal.venue.widget;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.DealVenue;
import com.CalleTo.CalleTo.ProtocalProcess.Model.local.Voucher;
import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.KeyValuePair;
import com.alibaba.android.vlayout.DelegateAdapter;
import com.draleren.expressnews.analytics.AnalyticsEvent;
import com.draleren.expressnews.analytics.AnalyticsTracker;

import java.util.List;
import java.util.Locale;

/**
 * Tracking and small actions of the local pages (venues, channels, local home). Page names and event names
 * are built from segments: {@link #formatSegment} puts one value behind a separator, {@link #joinSegments}
 * does it for a list, {@link #safeText} makes a value safe to put in a segment, {@link #channelSlug} makes
 * a channel or type part of an event name. Page views and events are recorded by {@link AnalyticsTracker}
 * with the city, the label and the key/value pairs ("tab:…;pt:…") on the event.
 */
public final class TrackingUtils {

    /** Source given to the comment screens opened from local pages. */
    public static final String DEFAULT_SOURCE = "local";
    /** Comment type of a local business' comment list. */
    public static final String LOCAL_BUSINESS = "local_business";
    /** Extra of an activity's intent naming the page it was opened from. */
    public static final String EXTRA_PAGE_SOURCE = "pageSource";

    static final String SEPARATOR = "_";
    private static final String CATEGORY = "local";

    private TrackingUtils() {
    }

    // ---- names ------------------------------------------------------------------------------------------

    /** The value, null as "", trimmed, with the segment separator replaced by a blank. */
    public static String safeText(String value) {
        if (value == null) {
            return "";
        }
        return value.trim().replace(SEPARATOR, " ");
    }

    /** One segment of a page or event name: the separator (when asked for) and the safe value. */
    public static String formatSegment(String value, boolean withSeparator) {
        String text = safeText(value);
        return withSeparator ? SEPARATOR + text : text;
    }

    /** Every value of the list as a segment, each behind a separator. */
    public static String joinSegments(List<?> values) {
        StringBuilder sb = new StringBuilder();
        if (values != null) {
            for (Object value : values) {
                sb.append(formatSegment(value == null ? null : String.valueOf(value), true));
            }
        }
        return sb.toString();
    }

    /** A channel or type as part of an event name: lower case, blanks as "-", "" for none. */
    public static String channelSlug(String channel) {
        if (channel == null) {
            return "";
        }
        return channel.trim().toLowerCase(Locale.US).replaceAll("\\s+", "-");
    }

    /** A count as shown beside an icon: as is below 1000, then in thousands with one decimal ("1.2k"). */
    public static String formatCount(int count) {
        if (count < 1000) {
            return String.valueOf(Math.max(count, 0));
        }
        float thousands = count / 1000f;
        String text = String.format(Locale.US, "%.1f", thousands);
        if (text.endsWith(".0")) {
            text = text.substring(0, text.length() - 2);
        }
        return text + "k";
    }

    /** The page the context's screen was opened from: its intent's {@value #EXTRA_PAGE_SOURCE}, else the screen's name. */
    public static String getPageSource(Context context) {
        if (context instanceof Activity) {
            Intent intent = ((Activity) context).getIntent();
            String source = intent == null ? null : intent.getStringExtra(EXTRA_PAGE_SOURCE);
            if (!TextUtils.isEmpty(source)) {
                return source;
            }
            return context.getClass().getSimpleName();
        }
        return "";
    }

    // ---- recording --------------------------------------------------------------------------------------

    /** A page view: the page's name, the city and an extra label. */
    public static void trackPageView(Context context, String pageName, String city, String extra) {
        trackPageView(context, pageName, city, extra, null);
    }

    /** A page view with the page it was reached from. */
    public static void trackPageView(Context context, String pageName, String city, String extra, String source) {
        AnalyticsEvent event = new AnalyticsEvent();
        event.city = city;
        event.label = extra;
        event.source = source;
        AnalyticsTracker.trackPageView(pageName, event);
    }

    public static void trackEvent(Context context, String eventName) {
        trackEvent(context, eventName, null, null);
    }

    /** An event with the city and its key/value pairs. */
    public static void trackEvent(Context context, String eventName, String city, List<KeyValuePair> params) {
        AnalyticsEvent event = new AnalyticsEvent();
        event.city = city;
        event.info = joinPairs(params);
        AnalyticsTracker.trackEvent(CATEGORY, eventName, city, event);
    }

    /** An event with the page it came from, the page it happened on, its pairs and the page's pairs. */
    public static void trackEvent(Context context, String eventName, String source, String page,
                                  List<KeyValuePair> params, List<KeyValuePair> pageParams) {
        AnalyticsEvent event = new AnalyticsEvent();
        event.source = source;
        event.page = page;
        event.info = joinPairs(params);
        event.pageTag = joinPairs(pageParams);
        AnalyticsTracker.trackEvent(CATEGORY, eventName, page, event);
    }

    /** A tap on an ad of a list: its slot, type and id, on a page. */
    public static void trackEvent(Context context, String eventName, String slot, String adType, String adId, String page) {
        AnalyticsEvent event = new AnalyticsEvent();
        event.position = slot;
        event.type = adType;
        event.id = adId;
        event.page = page;
        AnalyticsTracker.trackEvent(CATEGORY, eventName, adType + "-" + adId, event);
    }

    /** A tap on a venue's page: the venue's id and names, and a label. */
    public static void trackClick(Context context, String action, DealVenue venue, String label) {
        trackClick(context, action, venue, label, null);
    }

    /** A tap on a venue's page, with the page's name. */
    public static void trackClick(Context context, String action, DealVenue venue, String label, String page) {
        if (venue == null) {
            trackBusinessClick(context, action, null, null, null, null, label, page);
        } else {
            trackBusinessClick(context, action, venue.getId(), venue.getName(), venue.getNameEn(),
                    venue.getRegionName(), label, page);
        }
    }

    /** A tap on a voucher (buy, add to cart) of a business's page; the voucher may be null. */
    public static void trackVoucherClick(Context context, String action, Voucher voucher, DealVenue venue, String page) {
        String label = voucher == null ? "" : voucher.id + "-" + safeText(voucher.voucherName);
        trackClick(context, action, venue, label, page);
    }

    /** A tap about a business known by id and names (a list without the venue object). */
    public static void trackBusinessClick(Context context, String action, String bizId, String bizName, String bizNameEn,
                                          String city, String label, String page) {
        AnalyticsEvent event = new AnalyticsEvent();
        event.id = bizId;
        event.storeName = safeText(bizName) + "-" + safeText(bizNameEn);
        event.city = city;
        event.label = label;
        event.page = page;
        AnalyticsTracker.trackEvent(CATEGORY, action, "bid:" + safeText(bizId), event);
    }

    static String joinPairs(List<KeyValuePair> pairs) {
        if (pairs == null || pairs.isEmpty()) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        for (KeyValuePair pair : pairs) {
            if (pair == null) {
                continue;
            }
            if (sb.length() > 0) {
                sb.append(';');
            }
            sb.append(pair.key).append(':').append(pair.value == null ? "" : pair.value);
        }
        return sb.toString();
    }

    // ---- actions ----------------------------------------------------------------------------------------

    /** Opens the dialer with a phone number or a "tel:" link. */
    public static void callPhone(Context context, String phone, View anchor) {
        if (context == null || TextUtils.isEmpty(phone)) {
            return;
        }
        String number = phone.startsWith("tel:") ? phone.substring(4) : phone;
        startSafely(context, new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + Uri.encode(number.trim()))));
    }

    /** Opens the mail app with the address, subject and text filled in. */
    public static void sendEmail(Context context, String email, String subject, String text) {
        if (context == null || TextUtils.isEmpty(email)) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + email.trim()));
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_TEXT, text);
        startSafely(context, intent);
    }

    /** Plays a video in the player the system offers for its URL. */
    public static void openVideo(Context context, String videoUrl, boolean original) {
        if (context == null || TextUtils.isEmpty(videoUrl)) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.parse(videoUrl), "video/*");
        startSafely(context, intent);
    }

    /** Copies a text (an address, a WeChat id) and says so in a toast. */
    public static void copyToClipboard(Context context, String text, View anchor) {
        if (context == null || TextUtils.isEmpty(text)) {
            return;
        }
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboard == null) {
            return;
        }
        clipboard.setPrimaryClip(ClipData.newPlainText("text", text));
        Toast.makeText(context, "已复制", Toast.LENGTH_SHORT).show();
    }

    /** Adds a divider view (a full-width strip) as its own section after the adapters of a list. */
    public static void addDivider(Context context, List<DelegateAdapter.Adapter> adapters, View divider) {
        if (adapters == null || divider == null) {
            return;
        }
        adapters.add(DelegateAdapter.simpleAdapter(divider));
    }

    private static void startSafely(Context context, Intent intent) {
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (android.content.ActivityNotFoundException e) {
            Toast.makeText(context, "No app can open this", Toast.LENGTH_SHORT).show();
        }
    }
}
