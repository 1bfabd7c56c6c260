package model;

import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.DealInfo2;

import java.io.Serializable;
import java.util.ArrayList;

import app.discover.SpItem;
import app.discover.SubjectInfo;
import scheme.Scheme;

/**
 * One entry of the subscription message list: a deal that matched the user's subscription rules (or an editor's
 * hot push, or a product subject), with what it matched (tip, tips, products), whether the user subscribes to it,
 * where it came from (impressionResource: "subscription_push", "editor_push"), its time (seconds) and the scheme
 * a tap opens.
 */
public class PushMessage implements Serializable {
    private static final long serialVersionUID = 1L;

    public String id;
    public String type;
    public String contentId;
    public DealInfo2 deal;
    public SubjectInfo spSubjectDetail;
    public String impressionResource;
    public String isPromoted;
    public String isSubscribed;
    public String matchedTip;
    public ArrayList<String> matchedTips;
    public ArrayList<SpItem> matchedSps;
    public Scheme scheme;
    public String time;

    public String getId() {
        return id;
    }

    public String getType() {
        return type;
    }

    public DealInfo2 getDeal() {
        return deal;
    }

    public String getImpressionResource() {
        return impressionResource;
    }

    public ArrayList<String> getMatchedTips() {
        return matchedTips;
    }
}
