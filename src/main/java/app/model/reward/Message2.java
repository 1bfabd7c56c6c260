/*
 * Serializable record of one notification message, with its own fields filled through setters.
 * getMsgType turns the string type into one of the int kind constants below. getResIcon turns the
 * icon string into a drawable resource id and falls back to a default the caller supplies. Both
 * lookups are exact, case-sensitive switches guarded against null or empty strings, so neither
 * throws on missing data.
 */
package app.model.reward;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import ca.com.belvonor.android.R;

import com.alibaba.fastjson.annotation.JSONField;

import scheme.Scheme;

import java.io.Serializable;
import java.util.ArrayList;

import app.model.UserProfile;

public class Message2 implements Serializable{
	/**
	 * Kind codes returned by getMsgType run from 0 to 45 with no gaps, and each value from 1 to 45
	 * is reached by at least one type string. A new kind needs an unused number and a matching
	 * case in getMsgType, or it is never produced. MSG_DEFAULT (0) is the result for any type that
	 * is missing or not recognised.
	 */
	public static final int MSG_DEFAULT = 0;
	public static final int COMMENT_DEAL = 1;
	public static final int COMMENT = 2;
	public static final int COMMENT_SUBJECT = 3;
	public static final int COMMENT_LOCAL = 4;
	public static final int LIKE = 5;
	public static final int FOLLOWED = 6;
	public static final int RECOMMEND = 7;
	public static final int POST_SUBJECT = 8;
	public static final int POST_GOLD = 9;
	public static final int POST_PRIZE = 10;
	public static final int POST_POST = 11;
	public static final int POST_SHIPPING = 12;
	public static final int REDEEM_POST = 13;
	public static final int REDEEM_SHIPPING = 14;
	public static final int COUPON_SEND= 15;
	public static final int POST_PRIZE_NOTICE = 16;
	public static final int USER_ADD_GOLD = 17;
	public static final int MEDAL_SEND = 18;
	public static final int FAVORITE = 19;
	public static final int COMMENT_SINGLE_PRODUCT = 20;
	public static final int COMMENT_LOCAL_BUSINESS = 21;
	public static final int DEAL_SP_VOTE = 22;
	public static final int UGC_USER_REWARD = 23;
	public static final int UGC_POST_AT_USER = 24;
	public static final int PUBLIC_TEST_CHOSEN = 25;
	public static final int LOCAL_DISH_PASS = 26;
	public static final int LOCAL_DISH_NOT_PASS = 27;
	public static final int LOCAL_DISH_EXCELLENT = 28;
	public static final int DEAL_SP_LIST = 29;
	public static final int COMMENT_DEAL_AT = 30;
	public static final int COMMENT_SP_AT = 31;
	public static final int COMMENT_LOCAL_AT = 32;
	public static final int COMMENT_LOCAL_BUSINESS_AT = 33;
	public static final int COMMENT_LOCAL_EVENT_AT = 34;
	public static final int COMMENT_DISCLOSURE_AT = 35;
	public static final int COMMENT_GUIDE_AT = 36;
	public static final int COMMENT_POST_AT = 37;
	public static final int USER_LEVEL_UP = 38;
	public static final int USER_INVITED = 39;
	/**
	 * FIXATION is the only code reached by more than one type string. It is reached by three.
	 */
	public static final int FIXATION = 40;
	public static final int COMMENT_REPLY = 41;
	public static final int COMMENT_REPLY_GUIDE = 42;
    public static final int UGC_ARTICLE_AT_USER = 43;
    public static final int COMMENT_ZAN = 44;
    public static final int COMPLAINT = 45;

	private String id;  
	private long publishedTime;
	private String content;
	private String hiddenReason;
	/**
	 * Returns and stores the list reference itself, so changes a caller makes to the list returned
	 * by getUsers show up in this message.
	 */
	private ArrayList<UserProfile> users;
	/**
	 * The user count is kept as a String, not a number, so callers must parse it before doing
	 * arithmetic.
	 */
	private String usersCount;
	private Scheme scheme;
	private String type;
	/**
	 * newMessageCount and hasNewMessage are set independently. Nothing in this class keeps them
	 * consistent, for example a count of 0 alongside a true flag.
	 */
	private int newMessageCount;
	private boolean hasNewMessage;
	private String title;
	private String icon;
	private String imageUrl;
	private String resData;
	private boolean isNew;
	private String activityTitle;
	private String prizeTitle;
	private boolean isHidden=false;//默认 false表示非屏蔽状态
	public boolean isNew() {
        return isNew;
    }

    public void setNew(boolean aNew) {
        isNew = aNew;
    }

    public String getResData() {
        return resData;
    }

    public void setResData(String resData) {
        this.resData = resData;
    }



    public String getActivityTitle() {
		return activityTitle;
	}
	public String getContent() {
		return content;
	}
	public String getHiddenReason() {
        return hiddenReason;
    }
	public String getIcon() {
		return icon;
	}
	public String getId() {
		return id;
	}
	public String getImageUrl() {
		return imageUrl;
	}
    /**
     * Suppresses Android lint's WrongConstant check for this method only.
     */
    @SuppressLint("WrongConstant")
    public int getMsgType(){
        // Reads through getType rather than the field directly, so an override of getType would
        // change the mapping.
        String type = getType();
        int msgTypeId = MSG_DEFAULT;
        // Required guard: a Java switch on a null String throws NullPointerException, so null and
        // "" both skip the switch and return MSG_DEFAULT.
        if(!TextUtils.isEmpty(type)){
            // Matching uses String.equals, so it is exact and case-sensitive, unlike
            // ContentType.fromType. "like" gives LIKE (5), but "Like" or " like" gives MSG_DEFAULT
            // (0).
            switch (type){
                // Three different group-style type strings all collapse into FIXATION (40), so
                // callers cannot tell them apart by the code alone.
                case "like_fav":
                case "fans":
                case "comment_or_at":
                    msgTypeId =  FIXATION;
                    break;
                // Exact matching keeps similar strings distinct. "comment_reply" gives 41,
                // "comment_reply_guide" gives 42 and plain "comment" gives 2.
                case "comment_reply":
                    msgTypeId =  COMMENT_REPLY;
                    break;
                case "comment_reply_guide":
                    msgTypeId =  COMMENT_REPLY_GUIDE;
                    break;
                case "recommend":
                    msgTypeId = RECOMMEND;
                    break;
                case "comment":
                    msgTypeId = COMMENT;
                    break;
                // The type string and the constant name differ here, so search by string when
                // tracing a server value. "comment_like" gives COMMENT_ZAN (44).
                case "comment_like":
                    msgTypeId = COMMENT_ZAN;
                    break;
                case "complaint":
                    msgTypeId = COMPLAINT;
                    break;
                case "user_reward":
                    msgTypeId = UGC_USER_REWARD;
                    break;
                case "public_test_chosen":
                    msgTypeId = PUBLIC_TEST_CHOSEN;
                    break;
                case "favorite":
                    msgTypeId = FAVORITE;
                    break;
                case "comment_deal_at":
                    msgTypeId = COMMENT_DEAL_AT;
                    break;
                case "coupon_send":
                    msgTypeId = COUPON_SEND;
                    break;
                case "comment_sp_at":
                    msgTypeId = COMMENT_SP_AT;
                    break;
                case "comment_disclosure_at":
                    msgTypeId = COMMENT_DISCLOSURE_AT;
                    break;
                case "comment_guide_at":
                    msgTypeId = COMMENT_GUIDE_AT;
                    break;
                case "comment_post_at":
                    msgTypeId = COMMENT_POST_AT;
                    break;
                case "comment_subject":
                    msgTypeId = COMMENT_SUBJECT;
                    break;
                case "comment_local":
                    msgTypeId = COMMENT_LOCAL;
                    break;
                case "comment_local_at":
                    msgTypeId = COMMENT_LOCAL_AT;
                    break;
                case "comment_local_business":
                    msgTypeId = COMMENT_LOCAL_BUSINESS;
                    break;
                case "comment_local_business_at":
                    msgTypeId = COMMENT_LOCAL_BUSINESS_AT;
                    break;
                case "comment_local_event_at":
                    msgTypeId = COMMENT_LOCAL_EVENT_AT;
                    break;
                // Another case where the string differs from the constant name: "post_at_notice"
                // gives UGC_POST_AT_USER (24), and "article_at_notice" below gives 43.
                case "post_at_notice":
                    msgTypeId = UGC_POST_AT_USER;
                    break;
                case "like":
                    msgTypeId = LIKE;
                    break;
                case "followed":
                    msgTypeId = FOLLOWED;
                    break;
                case "post_subject":
                    msgTypeId = POST_SUBJECT;
                    break;
                case "deal_sp_vote_list":
                    msgTypeId = DEAL_SP_VOTE;
                    break;
                case "user_be_invited":
                    msgTypeId = USER_INVITED;
                    break;
                case "local_dish_pass":
                    msgTypeId = LOCAL_DISH_PASS;
                    break;
                case "local_dish_not_pass":
                    msgTypeId = LOCAL_DISH_NOT_PASS;
                    break;
                case "local_dish_excellent":
                    msgTypeId = LOCAL_DISH_EXCELLENT;
                    break;
                case "deal_sp_list":
                    msgTypeId = DEAL_SP_LIST;
                    break;
                case "user_level_up":
                    msgTypeId = USER_LEVEL_UP;
                    break;
                case "article_at_notice":
                    msgTypeId = UGC_ARTICLE_AT_USER;
                    break;
                case "post_gold":
                    msgTypeId = POST_GOLD;
                    break;
                case "post_prize":
                    msgTypeId = POST_PRIZE;
                    break;
                case "post_post":
                    msgTypeId = POST_POST;
                    break;
                case "post_shipping":
                    msgTypeId = POST_SHIPPING;
                    break;
                case "redeem_post":
                    msgTypeId = REDEEM_POST;
                    break;
                case "redeem_shipping":
                    msgTypeId = REDEEM_SHIPPING;
                    break;
                case "post_prize_notice":
                    msgTypeId = POST_PRIZE_NOTICE;
                    break;
                case "user_add_gold":
                    msgTypeId = USER_ADD_GOLD;
                    break;
                case "medal_send":
                    msgTypeId = MEDAL_SEND;
                    break;
                // "comment_sp" maps to COMMENT_SINGLE_PRODUCT (20), while "comment_sp_at" above
                // maps to COMMENT_SP_AT (31).
                case "comment_sp":
                    msgTypeId = COMMENT_SINGLE_PRODUCT;
                    break;
                case "comment_deal":
                    msgTypeId = COMMENT_DEAL;
                    break;
            }
        }
        // A type string matching no case leaves msgTypeId at MSG_DEFAULT, so callers get 0 instead
        // of an error.
        return msgTypeId;
    }
	public int getNewMessageCount() {
		return newMessageCount;
	}
	
	public String getPrizeTitle() {
		return prizeTitle;
	}
	public long getPublishedTime() {
		return publishedTime;
	}
	/**
	 * The annotation excludes this method from fastjson serialization, so the computed resource id
	 * is never written out with the message.
	 */
	@JSONField(serialize = false)
	public int getResIcon(int resId){
		// The same null guard as in getMsgType, because switching on a null icon would throw.
		if(!TextUtils.isEmpty(icon)){
			switch (icon){
				case "crown":
					resId = R.drawable.information_crown;
					break;
				case "badge":
					resId = R.drawable.information_badge;
					break;
				case "gift":
					resId = R.drawable.information_gift;
					break;
				case "upgrade":
					resId = R.drawable.information_upgrade;
					break;
				case "medal":
					resId = R.drawable.information_medal;
					break;
				// The "task" icon reuses the information_notice drawable rather than a
				// task-specific one.
				case "task":
					resId = R.drawable.information_notice;//task的icon
					break;
				case "dish":
					resId = R.drawable.information_recommended;
					break;
				case "user_level_up":
					resId = R.drawable.information_user_level_up;
					break;
				case "new_card":
					resId = R.drawable.ic_msg_user_invited;
					break;
				case "like":
					resId = R.drawable.svg_ic_like;
					break;
				case "fans":
					resId = R.drawable.svg_ic_fans;
					break;
				case "comments":
					resId = R.drawable.svg_ic_comment;
					break;
				// "reward" is listed only to make the fallback explicit: it breaks without
				// assigning, so the caller's resId is kept.
				case "reward":
					break;

			}
		}
		return resId;
	}
	/**
	 * Returns the stored Scheme object as is, or null if none was set.
	 */
	public Scheme getScheme() {
		return scheme;
	}

	public String getTitle() {
		return title;
	}

	public String getType() {
		return type;
	}

	public ArrayList<UserProfile> getUsers() {
		return users;
	}

	public String getUsersCount() {
		return usersCount;
	}

	public boolean isHasNewMessage() {
		return hasNewMessage;
	}



	
	/**
	 * Defaults to false until setHidden is called. hiddenReason is stored separately and is not
	 * cleared or checked when this flag changes.
	 */
	public boolean isHidden() {
		return isHidden;
	}

	public void setActivityTitle(String activityTitle) {
		this.activityTitle = activityTitle;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setHasNewMessage(boolean hasNewMessage) {
		this.hasNewMessage = hasNewMessage;
	}

	public void setHidden(boolean isHidden) {
		this.isHidden = isHidden;
	}

	public void setHiddenReason(String hiddenReason) {
        this.hiddenReason = hiddenReason;
    }

	public void setIcon(String icon) {
		this.icon = icon;
	}
	public void setId(String id) {
		this.id = id;
	}
	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public void setNewMessageCount(int newMessageCount) {
		this.newMessageCount = newMessageCount;
	}

	public void setPrizeTitle(String prizeTitle) {
		this.prizeTitle = prizeTitle;
	}
	public void setPublishedTime(long publishedTime) {
		this.publishedTime = publishedTime;
	}

	public void setScheme(Scheme scheme) {
		this.scheme = scheme;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public void setType(String type) {
		this.type = type;
	}
	public void setUsers(ArrayList<UserProfile> users) {
		this.users = users;
	}
	public void setUsersCount(String usersCount) {
		this.usersCount = usersCount;
	}
	
}
