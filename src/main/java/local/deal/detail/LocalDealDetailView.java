/*
 * Builds and fills the header view of a local deal's detail screen: deal image, title, venue name,
 * price line, age, promotion banner, an HTML description in a WebView and a venue block with
 * address, distance and feature tags. Call createHeaderView first, because it inflates the layout
 * and looks up every view. Then call bindDeal, which fills those views from a LocalDeal, and
 * setVenueList before the address row can be tapped. Taps on the image, title, price, venue rows,
 * banner and links in the description lead to other screens, deep links or web pages. Most of
 * these taps also send analytics events.
 */
package local.deal.detail;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ca.com.belvonor.android.R;

import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.DealVenue;
import com.CalleTo.CalleTo.ProtocalProcess.Model.local.LocalDeal;
import com.mb.library.utils.DataHolder;
import com.draleren.expressnews.analytics.AnalyticsEvent;
import com.draleren.expressnews.analytics.AnalyticsTracker;
import com.draleren.expressnews.local.InfoActivity;
import com.draleren.expressnews.local.localmap.LocalMapActivity;
import com.draleren.expressnews.local.venue.BusinessDetailActivity;
import com.draleren.expressnews.more.set.AppSettings;
import com.draleren.expressnews.photo.BelvonorImagePreviewAct;
import com.ns.developer.tagview.widget.TagCloudView;

import config.BuildConfig;
import callback.ResponseCallback;

import scheme.Scheme;

import java.util.ArrayList;
import java.util.List;

import callback.DealCallback;

import deal.venue.widget.TrackingUtils;

import com.ns.developer.tagview.entity.TagItem;

import app.deeplink.DeepLinkRouter;
import deeplink.TypefaceUtils;

import analytics.AnalyticsLogger;

import app.image.GlideImageLoader;
import app.image.ImageUrls;

import com.mb.library.utils.time.DateTimeUtil;

/**
 * One instance serves one header, and the deal, the view references and the jump throttle state
 * are shared by all of its handlers. It handles clicks on the image, the title and the price row
 * itself.
 */
public class LocalDealDetailView implements View.OnClickListener {
    private ImageView detailImage;
    private ImageView venueLocationIcon;
    private TextView itemName;
    private TextView itemTitle;
    private TextView itemPrice;
    private TextView itemSource;
    private View rootView;
    private Activity activity;
    private LayoutInflater inflater;
    private DealCallback callback;
    /**
     * Replaced with a newly inflated WebView each time loadDescription gets non-empty HTML, so it
     * can be null before that.
     */
    private WebView webView;
    private ImageView activityBanner;

    private RelativeLayout webContainer;
    private RelativeLayout venueLocationLayout;
    private RelativeLayout venueTimeLayout;
    private TextView venueAddress;
    private LinearLayout featuresLayout;
    private View venueInfoLayout;
    private TextView venueLocation;
    private LocalDeal deal;
    /**
     * Set only through setVenueList and read only when the address row is tapped, where it is
     * handed to the map screen.
     */
    private ArrayList<DealVenue> venueList;

    /**
     * Measured height of the deal image, filled in after the first layout pass; it stays 0 until
     * then.
     */
    private int imageHeight;

    /**
     * Throttle flag for openUrl: cleared when a jump starts and set again 500 ms later by the
     * handler below.
     */
    private boolean canJump=true;
    /**
     * Created on the thread that builds this object, so the re-enable callback runs on that
     * thread's looper, normally the UI thread.
     */
    private Handler handler=new Handler();

    /**
     * Creates the view lazily: only the inflater is prepared here, and nothing is inflated until
     * createHeaderView.
     */
    public LocalDealDetailView(Activity activity, DealCallback callback) {
        this.activity = activity;
        this.callback = callback;
        inflater = LayoutInflater.from(activity);
    }


    /**
     * Opens the business detail screen for this deal, passing the deal id and a display name for
     * the city, and logs a button-press event.
     */
    private void openVenueDetail(){
        Intent intent = new Intent(activity, BusinessDetailActivity.class);
        intent.putExtra("localId", deal.dealId);
        String venueUrl="";
        String venueCity="";
        // With no city, both venueUrl and venueCity stay empty strings, so the tracking label has
        // no suffix and the extra is empty.
        if(deal.local!=null && deal.local.city!=null){
            venueUrl = deal.local.city.getUrl();
            // The preferred name follows the channel setting: getName first when the news channel
            // is on, getNameEn first otherwise, each falling back to the other when empty.
            if(AppSettings.isNewsChannelEnabled(activity)){
                if(!TextUtils.isEmpty(deal.local.city.getName())) {
                    venueCity = deal.local.city.getName();
                }else if(!TextUtils.isEmpty(deal.local.city.getNameEn())) {
                    venueCity = deal.local.city.getNameEn();
                }
            }else{
                if(!TextUtils.isEmpty(deal.local.city.getNameEn())) {
                    venueCity = deal.local.city.getNameEn();
                }else if(!TextUtils.isEmpty(deal.local.city.getName())) {
                    venueCity = deal.local.city.getName();
                }
            }
        }


        AnalyticsEvent event = new AnalyticsEvent();
        event.label = deal.dealId;
        // The event label is a string resource with the city URL appended, so a city URL "toronto"
        // gives the resource text followed directly by "toronto".
        AnalyticsTracker.trackEvent("UIAction",
                activity.getResources()
                        .getString(R.string.trackEvent_action_button_press),
                activity.getResources()
                        .getString(R.string.trackEvent_label_DealDetails_LocalMoreVenueCell)+venueUrl, event);
        intent.putExtra("venueCity",venueCity);
        // Started for a result with request code 111, so the outcome arrives in the hosting
        // activity's onActivityResult under that code.
        activity.startActivityForResult(intent, 111);
    }
    /**
     * Routes the banner's activity URL through the deep-link scheme handler; an empty URL does
     * nothing.
     */
    private void onBannerClick(View v){
        if(!TextUtils.isEmpty(deal.getActivity().getUrl())) {
            Scheme scheme = new Scheme();
            scheme.scheme = deal.getActivity().getUrl();
            DeepLinkRouter.openSchemeLink(activity,scheme);
        }
    }
    /**
     * Runs from a post on the image view, so the height it reads is the laid-out size rather than
     * 0.
     */
    private void captureImageHeight(){
        imageHeight = detailImage.getHeight();
    }
    /**
     * Copies the venue address to the clipboard when one exists and always consumes the long press
     * by returning true.
     */
    private boolean onVenueLongClick(View v){
        if(deal!=null && deal.local!=null && deal.local.venue!=null && !TextUtils.isEmpty(deal.local.venue.getAddress())) {
            TrackingUtils.copyToClipboard(activity, deal.local.venue.getAddress(), venueLocationLayout);
        }

        return true;
    }


    /**
     * Binds one VenueAction to a view so several rows can share this click path through
     * handleVenueAction.
     */
    class VenueClickListener implements  View.OnClickListener{
        private VenueAction action;
        VenueClickListener(VenueAction action){
            this.action=action;
        }

        @Override
        public void onClick(View v) {

            handleVenueAction(action);
        }
    }

    private void enableJump(){
        canJump=true;
    }
    /**
     * Opens a link at most once per 500 ms window: a second tap 200 ms after the first finds
     * canJump false and is dropped. It returns true either way, so WebView callers treat every
     * link as handled.
     */
    private boolean openUrl(final String url){
        // ignore repeated jumps within 500 ms
        if(canJump){
            canJump=false;
            handler.postDelayed(() -> enableJump(),500);
            // The router gets the first chance; only when it returns false is the URL opened as a
            // plain web page.
            if(DeepLinkRouter.routeUrlWithTagFallback(activity,url)){
                return true;
            }

            DeepLinkRouter.openWebPage("",url,activity);

        }

        return true;
    }



    /**
     * The action tied to each venue row; in this view only ADDR and MORE are attached to rows, by
     * bindVenueInfo.
     */
    private enum  VenueAction{
        PHONE,
        ADDR,
        HOURS,
        WEBSITE,
        MORE
    }
    /**
     * Carries out one venue row action. PHONE, HOURS and WEBSITE read deal.local.venue directly,
     * so they expect a bound deal with a venue.
     */
    private void handleVenueAction(VenueAction action){
        switch (action){
            case PHONE:
                if (!TextUtils.isEmpty(deal.local.venue.getPhone())) {
                    TrackingUtils.callPhone(activity,deal.local.venue.getPhone(),rootView.getRootView());
                    String channel = "";
                    if (deal != null) {
                        if(deal.local != null && deal.local.city != null){
                            channel = deal.local.city.getUrl();
                        }
                        AnalyticsEvent event = new AnalyticsEvent();
                        // The label joins the parts with hyphens, and the channel part is left out
                        // when empty: channel "toronto" and deal id "42" give "Local-toronto-42",
                        // and an empty channel gives "Local-42".
                        event.label = "Local-" + (!TextUtils.isEmpty(channel) ? channel + "-" : "") + deal.dealId ;
                        AnalyticsTracker.trackEvent("LocalDeal", "LocalCall", null, event);
                    }
                }
                break;
            case ADDR:
                if (deal != null) {
                    String channel = "";
                    if(deal.local != null && deal.local.city != null){
                        channel = deal.local.city.getUrl();
                    }
                    AnalyticsEvent event = new AnalyticsEvent();
                    event.label = "Local-" + (!TextUtils.isEmpty(channel) ? channel + "-" : "") + deal.dealId ;
                    AnalyticsTracker.trackEvent("LocalDeal", "LocalAddress", null, event);
                }
                Intent intent2map = new Intent(activity, LocalMapActivity.class);
                // The venue list is put in the shared DataHolder rather than the intent, and the
                // extra only carries the lookup key, so the map screen must read it back from the
                // holder under that key.
                DataHolder.getInstance().put("key_venue_list", venueList);
                intent2map.putExtra("key_venue_list", "key_venue_list");
                activity.startActivity(intent2map);
                break;
            case HOURS:
                Intent detailIntent = new Intent(activity, InfoActivity.class);
                // The title depends on the channel setting, and the text passed is whatever the
                // venue's hours field holds, which may be empty.
                detailIntent.putExtra("title", AppSettings.isNewsChannelEnabled(activity) ? "营业时间" : "Opening Hours");
                detailIntent.putExtra("info", deal.local.venue.getHours());
                activity.startActivity(detailIntent);
                break;
            case WEBSITE:
                if (!TextUtils.isEmpty(deal.local.venue.getWebsite())) {
                    DeepLinkRouter.openWebPage("",deal.local.venue.getWebsite(),activity);
                }
                break;
            case MORE:
                openVenueDetail();
                break;
        }
    }

    /**
     * Rebuilds the feature tag cloud inside featuresLayout and hides the layout when there are no
     * features.
     */
    private void showVenueFeatures(List<String> features) {
        if (featuresLayout == null) {
            return;
        }
        // Clearing first keeps repeated binds from stacking several tag clouds in the same layout.
        featuresLayout.removeAllViews();
        TagCloudView tagCloudView = (TagCloudView) View.inflate(activity, R.layout.tagclound_view_ui, null);
        Drawable drawable = activity.getResources()
                .getDrawable(R.drawable.checkmark_icon);

        tagCloudView.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);

        tagCloudView.setTagLayoutColor(activity.getResources()
                .getColor(R.color.white));
        tagCloudView.setTagTextBackgroundRes(activity.getResources()
                .getColor(R.color.red));
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        featuresLayout.addView(tagCloudView, lp);

        // The tag cloud is already added by this point, so a null or empty list still leaves an
        // empty cloud inside the hidden layout.
        if (features == null || features.size() <= 0) {
            featuresLayout.setVisibility(View.GONE);
        } else {
            featuresLayout.setVisibility(View.VISIBLE);
            List<TagItem> filterTags = new ArrayList<>();
            for (String s : features) {
                // Only the first 10 features are kept, in order: a list of 12 shows items 1 to 10,
                // and the rest are skipped.
                if (filterTags.size() < 10) { // max 10 tags
                    filterTags.add(new TagItem("0", s));
                }
            }
            tagCloudView.setTags(filterTags);
            tagCloudView.drawTags();
        }
    }

    /**
     * Logs a deal action under the "deal_detail" source with the given label; nothing is logged
     * when no deal is bound.
     */
    private void trackDealClick(String eventName, String label) {
        if (deal != null) {
            AnalyticsLogger analyticsLogger = new AnalyticsLogger(activity);
            analyticsLogger.logDealAction(eventName, deal.dealId, "deal_detail", label, "", new ResponseCallback(), null);
        }
    }
    /**
     * Unlike trackDealClick, this passes the deal callback to the logger instead of a deal id.
     */
    private void openDealAction(String actionLabel, DealCallback dealCallback) {
        AnalyticsLogger analyticsLogger = new AnalyticsLogger(activity);
        analyticsLogger.logSearchDealClick(actionLabel, dealCallback, new ResponseCallback(), null);
    }
    /**
     * Fills the top part of the header from the bound deal: image, age, title with an expired
     * prefix, venue name, price line, banner and description. It throws if deal is null, and
     * bindDeal catches that.
     */
    private void bindDealInfo(){
        String img = ImageUrls.buildSizedUrl(deal.imgUrl, 0, 480, 3);
        GlideImageLoader.loadIntoActivity(activity, R.drawable.deal_placeholder_big, detailImage, img);


        if (!TextUtils.isEmpty(deal.time)) {
            // deal.time is taken as seconds and turned into milliseconds before formatting, so
            // "1000" becomes 1,000,000 ms. Text that is not a number throws NumberFormatException,
            // which bindDeal catches.
            itemSource.setText((DateTimeUtil.getInterval((Long.parseLong(deal.time) * 1000L), AppSettings.isNewsChannelEnabled(activity))));
        }
        String title = deal.title;
        String isExpired = deal.isExpired;
        // Only the text "true", in any letter case, marks the deal expired; null or any other
        // value leaves the title unchanged.
        boolean isDealExpired = isExpired != null && isExpired.equalsIgnoreCase("true");
        if(isDealExpired){
            if (AppSettings.isNewsChannelEnabled(activity)) {
                title = "[已过期] " + title;
            }else{
                title = "[Expired] " + title;
            }
        }
        String localTitle = "";
        if(deal.local != null){
            if(deal.local.venue != null){
                // The venue name joins both languages when both exist: name "A" and English name
                // "B" give "A | B". An empty name falls back to the English one alone.
                if (!TextUtils.isEmpty(deal.local.venue.getName())) {
                    localTitle = deal.local.venue.getName();
                    if (!TextUtils.isEmpty(deal.local.venue.getNameEn())) {
                        localTitle += " | " + deal.local.venue.getNameEn();
                    }
                } else if (!TextUtils.isEmpty(deal.local.venue.getNameEn())) {
                    localTitle = deal.local.venue.getNameEn();
                }
            }
            // Activity and guide deals show the deal title in the name field and hide the title
            // field; other types show the venue name above the title.
            if("local_activity".equals(deal.local.type) || "local_guide".equals(deal.local.type)){
                itemTitle.setVisibility(View.GONE);
                itemName.setVisibility(View.VISIBLE);
                itemName.setText(title);
            }else{
                if (TextUtils.isEmpty(localTitle)) {
                    itemName.setVisibility(View.GONE);
                } else {
                    itemName.setVisibility(View.VISIBLE);
                    itemName.setText(localTitle);
                }
                itemTitle.setVisibility(View.VISIBLE);
                itemTitle.setText(title);
            }
        }

        itemPrice.setText(deal.subTitle);

        // The banner shows only when the deal has an activity with a non-empty URL. It uses a
        // fixed drawable, and a tap goes to onBannerClick.
        if(deal.getActivity() != null && !TextUtils.isEmpty(deal.getActivity().getUrl())){
            activityBanner.setVisibility(View.VISIBLE);
            activityBanner.setImageResource(R.drawable.local_activity_red_packet_banner);
            activityBanner.setOnClickListener(v -> onBannerClick(v));
        }else{
            activityBanner.setVisibility(View.GONE);
        }
        loadDescription(deal.desc);
    }
    /**
     * Looks up the venue block's views and starts it hidden; bindVenueInfo makes it visible when
     * the deal has an address.
     */
    private void bindVenueViews(){

        venueInfoLayout = rootView.findViewById(R.id.venue_info_layout);
        venueInfoLayout.setVisibility(View.GONE);
        venueLocationLayout = (RelativeLayout) rootView.findViewById(R.id.venue_location_layout);
        venueLocationLayout.setOnLongClickListener(v -> onVenueLongClick(v));
        venueTimeLayout = (RelativeLayout) rootView.findViewById(R.id.venue_time_layout);
        venueAddress = (TextView) rootView.findViewById(R.id.venue_address);

        venueTimeLayout.setVisibility(View.GONE);
        venueLocationIcon = (ImageView) rootView.findViewById(R.id.venue_location_icon);
        venueLocation = (TextView) rootView.findViewById(R.id.venue_location);

        featuresLayout = (LinearLayout) rootView.findViewById(R.id.venue_features_layout);
    }
    /**
     * Consuming the long press stops the WebView's default long-press handling, such as text
     * selection.
     */
    private static boolean onWebLongClick(View v){
        return true;
    }
    /**
     * Sets up the current WebView: JavaScript on, file-URL access off, the JS bridge added and
     * link loading routed through the app.
     */
    private void setupWebView(){
        webView.setOnLongClickListener(v -> onWebLongClick(v));
        WebSettings webSettings  = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setBlockNetworkImage(false);
        webSettings.setAllowFileAccessFromFileURLs(false);
        webSettings.setAllowUniversalAccessFromFileURLs(false);

        // Pages reach WebBridge's annotated methods through the JavaScript global named
        // "imageListener".
        webView.addJavascriptInterface(new WebBridge(activity), "imageListener");
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onLoadResource(WebView view, String url) {
                super.onLoadResource(view, url);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // Sets JavaScript on again after each page load; it is already enabled above.
                view.getSettings().setJavaScriptEnabled(true);
                super.onPageFinished(view, url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode,
                                        String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
            }

            // Intercepts every link tap in the description. A link the router handles by itself
            // stops here untracked; any other link is logged twice and opened through the
            // throttled openUrl.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (DeepLinkRouter.handleBaoliaoUrl(url, activity)) {
                    return true;
                }

                if(deal != null){
                    String channel = "";
                    if(deal.local != null && deal.local.city != null){
                        channel = deal.local.city.getUrl();
                    }
                    AnalyticsEvent event = new AnalyticsEvent();
                    event.label = "Local-" + (!TextUtils.isEmpty(channel) ? channel + "-" : "") + deal.dealId ;
                    AnalyticsTracker.trackEvent("LocalDeal", "LocalContent", null, event);
                }
                trackDealClick("deal_click",AnalyticsLogger.dealContent);


                return openUrl(url);
            }

            @Override
            public boolean shouldOverrideKeyEvent(WebView view, KeyEvent event) {

                // Returning true hands every key event to the app, so the WebView itself does not
                // act on keys.
                return true;
            }
        });
        webView.setWebChromeClient(new WebChromeClient());
    }


    /**
     * Stores the deal, then fills the deal and venue views. Any exception, such as a null deal or
     * header views not yet created, is printed and swallowed, which can leave the header partly
     * filled.
     */
    public void bindDeal(LocalDeal deal) {
        this.deal = deal;

        try {
            bindDealInfo();
            bindVenueInfo();
        }catch (Exception e){
            e.printStackTrace();
        }
    }


    /**
     * Puts the deal's HTML into a new WebView inside webContainer. Empty HTML just clears the
     * container, so no description area is shown.
     */
    public void loadDescription(String html) {

        webContainer.removeAllViews();
        if(TextUtils.isEmpty(html)){
            return;
        }

        // Inflating a new WebView on each call, after the container has been cleared, means a
        // rebind never shows content from the previous load.
        webView = (WebView) View.inflate(activity, R.layout.webview_layout, null);
        webContainer.addView(webView);

        setupWebView();
        try {
            // The page is the deal HTML wrapped between fixed resource fragments, with the build's
            // text style placed between the head and style fragments.
            StringBuffer sb = new StringBuffer();
            sb.append(activity.getString(R.string.html_deal_local_begin_head));
            sb.append(BuildConfig.getTextStyle(activity));
            sb.append(activity.getString(R.string.html_deal_local_begin_style));
            sb.append(html);
            sb.append(activity.getString(R.string.html_local_detail_end));

            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            webView.setLayoutParams(lp);
            // With a null base URL, relative links and images in the HTML have nothing to resolve
            // against.
            webView.loadDataWithBaseURL(null, sb.toString(), "text/html", "utf-8", null);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Shows the venue block only when the deal has a venue with a non-empty address. It wires the
     * info row to MORE and the address row to ADDR.
     */
    public void bindVenueInfo(){
        if(deal.local==null || deal.local.venue==null || TextUtils.isEmpty(deal.local.venue.getAddress())){
            venueInfoLayout.setVisibility(View.GONE);
            return;
        }

        venueInfoLayout.setVisibility(View.VISIBLE);

        venueTimeLayout.setOnClickListener(new VenueClickListener(VenueAction.MORE));


        showVenueFeatures(deal.local.venue.getFeatures());
        venueAddress
                .setTextColor(activity.getResources().getColor(R.color.textcolor_black));

        venueAddress.setText(deal.local.venue.getAddress());
        // When a distance is present, the address gets wrap-content height to make room for the
        // distance text and icon; without one, those are hidden and the address fills the full
        // height.
        if (!TextUtils.isEmpty(deal.local.distance)) {
            venueLocation.setVisibility(View.VISIBLE);
            venueLocationIcon
                    .setVisibility(View.VISIBLE);
            venueLocation.setText(deal.local.distance);
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            venueAddress
                    .setLayoutParams(lp);

        } else {
            venueLocation.setVisibility(View.GONE);
            venueLocationIcon
                    .setVisibility(View.GONE);
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            venueAddress
                    .setLayoutParams(lp);
        }

        venueTimeLayout.setVisibility(View.VISIBLE);
        venueLocationLayout.setOnClickListener(new VenueClickListener(VenueAction.ADDR));

    }


    /**
     * Must be called before the address row is tapped, or the map screen receives a null list
     * through DataHolder.
     */
    public void setVenueList(ArrayList<DealVenue> venueList) {
        this.venueList = venueList;
    }


    /**
     * Methods called by page JavaScript. They run on a WebView background thread, not the UI
     * thread, and use the outer instance's activity and deal rather than the stored context.
     */
    public class WebBridge {
        private Context context;

        public WebBridge(Context context) {
            this.context = context;
        }

        @JavascriptInterface
        public void jump2Detail(final String url) {
            try {
                activity.runOnUiThread(() -> openUrl(url));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @JavascriptInterface
        public void openImage(String url) {
            if(deal != null){
                String channel = "";
                if(deal.local != null && deal.local.city != null){
                    channel = deal.local.city.getUrl();
                }
                AnalyticsEvent event = new AnalyticsEvent();
                event.label = "Local-" + (!TextUtils.isEmpty(channel) ? channel + "-" : "") + deal.dealId ;
                AnalyticsTracker.trackEvent("LocalDeal", "PribenexInDeal", null, event);
            }

            try {
                int position = -1;
                if (deal != null && deal.contentImages != null) {
                    // indexOf matches the whole string exactly, so a URL that is not in the list
                    // gives -1 and no preview opens.
                    position = deal.contentImages.indexOf(url);
                }
                if (position >= 0) {
                    Intent intent = new Intent(activity, BelvonorImagePreviewAct.class);
                    intent.putExtra("position", position);
                    intent.putExtra("datas", deal.contentImages);
                    intent.putExtra("type","local");
                    intent.putExtra("deal",deal);

                    activity.startActivity(intent);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }


    /**
     * The detail image opens the buy URL, preferring an app, and logs the tap. The title and price
     * row use the callback path when a callback exists and plain tracking otherwise.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.detail_img) {
            if(deal != null) {
                if(!TextUtils.isEmpty(deal.buyUrl)){
                    DeepLinkRouter.openUrlPreferApp("",deal.buyUrl,activity);
                }
                trackDealClick("deal_click", AnalyticsLogger.titleImg);
            }
        } else if (id == R.id.item_name || id == R.id.price_layout) {
            if(callback != null) {
                openDealAction(AnalyticsLogger.titleLink, callback);
            } else {
                trackDealClick("deal_click", AnalyticsLogger.titleLink);
            }
        }


    }


    /**
     * Returns 0 until the image has been laid out and captureImageHeight has run.
     */
    public int getHeight() {
        return imageHeight;
    }


    /**
     * Inflates the header layout, wires click listeners and looks up all the views that bindDeal
     * and loadDescription use, so it must run before them. Each call replaces rootView and every
     * view reference.
     */
    public View createHeaderView() {
        rootView = inflater.inflate(R.layout.local_detail_header_layout, null);

        detailImage = (ImageView) rootView.findViewById(R.id.detail_img);
        detailImage.setOnClickListener(this);
        // Posting defers the height read until after the view is laid out, when getHeight reports
        // a real size.
        detailImage.post(() -> captureImageHeight());
        itemName = (TextView) rootView.findViewById(R.id.item_name);
        itemName.setOnClickListener(this);
        RelativeLayout priceLayout = (RelativeLayout) rootView.findViewById(R.id.price_layout);
        priceLayout.setOnClickListener(this);
        itemPrice = (TextView) rootView.findViewById(R.id.item_price);
        itemTitle = (TextView) rootView.findViewById(R.id.item_title);
        itemSource = (TextView) rootView.findViewById(R.id.item_source);

        TypefaceUtils.applyTypeface(itemPrice);
        TypefaceUtils.applyTypeface(itemSource);
        TypefaceUtils.applyTypeface(itemName);

        activityBanner = (ImageView) rootView.findViewById(R.id.activity_banner);
        webContainer = (RelativeLayout) rootView.findViewById(R.id.web_relativelayout);

        // Venue views are looked up here so bindVenueInfo can find them when bindDeal runs.
        bindVenueViews();

        return rootView;
    }

}
