/*
 * Holds a user's profile as a flat bean that fastjson builds from JSON and that toString turns
 * back into JSON. parseObject is the entry point. It hands the text to fastjson, which fills the
 * fields declared here and those inherited from UserProfileBase. If parsing throws, it falls back
 * to an empty instance. The rest of the class is plain getters and setters with no checks, so
 * callers see whatever the JSON or a later setter stored.
 */
package app.model;

import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.DealVenue;
import com.alibaba.fastjson.JSON;

import java.io.Serializable;
import java.util.ArrayList;

import logging.Logger;

public class UserProfile extends UserProfileBase {

	/**
	 * Tag passed to Logger so that parse failures are reported under this class's simple name.
	 */
	private static final String TAG = UserProfile.class.getSimpleName();

	/**
	 * Returns fastjson's result when parsing succeeds, and passes that result through as is
	 * because it replaces the first instance entirely. The instance created first is kept only
	 * when parseObject throws. In that case the exception is logged and the caller gets a profile
	 * holding the field defaults below instead of an exception.
	 */
	public static UserProfile parseObject(String json) {
		UserProfile userProfile = new UserProfile();
		try {
			userProfile = JSON.parseObject(json, UserProfile.class);
		} catch (Exception e) {
			Logger.logException(TAG, "Exception", e);
		}
		return userProfile;
	}

	private static final long serialVersionUID = 1L;
	/**
	 * String fields start as empty strings and counters at zero. A profile from the fallback path,
	 * or from JSON without these keys, therefore returns "" or 0 rather than null. An explicit
	 * null in the input or a setter can still store null.
	 */
	private String email = "";
	private String createTime = "";
	private String sex = "";
	private String birthday = "";
	private String language = "";
	private String mobile = "";
	private String introduce = "";
	private String status = "";
	private String isSubscribingNewsletter = "";
	private String isDefaultAvatar = "";
	/**
	 * Starts as an empty list, but setThirdPartyAccounts may replace it with any list, including
	 * null. The getter hands out this same list, so changes made through it alter the profile.
	 */
	private ArrayList<ThirdPartyLogin> thirdPartyAccounts = new ArrayList<ThirdPartyLogin>();
	private String location = "";
	private int postNum = 0;
	private int followNum = 0;
	private int fansNum = 0;
	private int likeNum = 0;
	private int postFavoriteNum = 0;
	private int dealFavoriteNum = 0;
	private int guideNum = 0;
	private int albumNum = 0;
	/**
	 * Fields from here to latestUgcTime have no initializer and take Java defaults: 0 for the ints
	 * and the long, and null for levelUpInfo. Callers must null-check levelUpInfo before reading
	 * currentLevel or rewardGold.
	 */
	private int userDishNum;
	private int publicTestNum;
	private int invitedCardNum;
	private int commentNum;
	private int gold;
	private int score;
	private LevelUpInfo levelUpInfo;
	/**
	 * Unlike the other fields this one is public, so code can change it directly without going
	 * through setWapHomePageUrl.
	 */
	public String wapHomePageUrl;
	private long latestUgcTime;

	// 标记发表的作品数量
	private int disclosureNum = 0;
	// 标记是否已关注
	private boolean isFollowed = false;
	/**
	 * The reviewing flags, isBlack and isDefaultBgImg use isX getters with setX setters, so under
	 * JavaBeans naming their properties drop the is prefix (avatarReviewing, black). isFollowed
	 * and isFollowingMe are read through getIsFollowed and getIsFollowingMe, so their properties
	 * keep the prefix.
	 */
	private boolean isNameReviewing;
	private boolean isAvatarReviewing;
	private boolean isFollowingMe = false;
	private boolean isBlack = false;
	private boolean vip = false;
	private boolean isDefaultBgImg;
	/**
	 * bgImgUrl, prize and localBusinessInfo have no default and stay null until parsed or set.
	 */
	private String bgImgUrl;
	private Prize prize;
	private DealVenue localBusinessInfo;

	// 黑名单数量
	private int blackListNum;
	private int disCardNum;
	private int recommendPostNum = 0;
	private int followingBrandNum = 0;
	/**
	 * Kept as a String, unlike the int counters around it, and it defaults to an empty string
	 * rather than "0".
	 */
	private String cartGoodsNum = "";

	private boolean followIsPrivate;
	private boolean fansIsPrivate;

	private int momentNum;
	private int totalFavoriteNum;
	private int totalLikeNum;

	public int getAlbumNum() {
		return albumNum;
	}

	public String getBgImgUrl() {
		return bgImgUrl;
	}

	public String getBirthday() {
		return birthday;
	}

	public int getBlackListNum() {
		return blackListNum;
	}

	public String getCartGoodsNum() {
		return cartGoodsNum;
	}

	public int getCommentNum() {
		return this.commentNum;
	}

	public String getCreateTime() {
		return createTime;
	}

	public int getDealFavoriteNum() {
		return dealFavoriteNum;
	}

	public int getDisCardNum() {
		return disCardNum;
	}

	public int getDisclosureNum() {
		return disclosureNum;
	}

	public String getEmail() {
		return email;
	}

	public int getFansNum() {
		return fansNum;
	}

	public int getFollowNum() {
		return followNum;
	}

	public int getFollowingBrandNum() {
		return followingBrandNum;
	}

	public int getGold() {
		return gold;
	}

	public int getGuideNum() {
		return guideNum;
	}

	public String getIntroduce() {
		return introduce;
	}

	public int getInvitedCardNum() {
		return invitedCardNum;
	}

	public String getIsDefaultAvatar() {
		return isDefaultAvatar;
	}

	public boolean getIsFollowed() {
		return this.isFollowed;
	}

	public boolean getIsFollowingMe() {
		return this.isFollowingMe;
	}

	public String getIsSubscribingNewsletter() {
		return isSubscribingNewsletter;
	}

	public String getLanguage() {
		return language;
	}

	public long getLatestUgcTime() {
		return this.latestUgcTime;
	}

	public LevelUpInfo getLevelUpInfo() {
		return this.levelUpInfo;
	}

	public int getLikeNum() {
		return likeNum;
	}

	public DealVenue getLocalBusinessInfo() {
		return this.localBusinessInfo;
	}

	public String getLocation() {
		return location;
	}

	public String getMobile() {
		return mobile;
	}

	public int getMomentNum() {
		return momentNum;
	}

	public int getPostFavoriteNum() {
		return postFavoriteNum;
	}

	public int getPostNum() {
		return postNum;
	}

	public Prize getPrize() {
		return prize;
	}

	public int getPublicTestNum() {
		return publicTestNum;
	}

	public int getRecommendPostNum() {
		return this.recommendPostNum;
	}

	public int getScore() {
		return this.score;
	}

	public String getSex() {
		return sex;
	}

	public String getStatus() {
		return status;
	}

	/**
	 * Returns the stored list itself, not a copy. It is null only if a null was set or parsed.
	 */
	public ArrayList<ThirdPartyLogin> getThirdPartyAccounts() {
		return thirdPartyAccounts;
	}

	public int getTotalFavoriteNum() {
		return totalFavoriteNum;
	}

	public int getTotalLikeNum() {
		return totalLikeNum;
	}

	public int getUserDishNum() {
		return userDishNum;
	}

	public boolean getVip() {
		return vip;
	}

	public String getWapHomePageUrl() {
		return this.wapHomePageUrl;
	}

	public boolean isAvatarReviewing() {
		return isAvatarReviewing;
	}

	public boolean isBlack() {
		return isBlack;
	}

	public boolean isDefaultBgImg() {
		return isDefaultBgImg;
	}

	public boolean isFansIsPrivate() {
		return fansIsPrivate;
	}

	public boolean isFollowIsPrivate() {
		return followIsPrivate;
	}

	public boolean isNameReviewing() {
		return isNameReviewing;
	}

	public void setAlbumNum(int albumNum) {
		this.albumNum = albumNum;
	}

	public void setAvatarReviewing(boolean isAvatarReviewing) {
		this.isAvatarReviewing = isAvatarReviewing;
	}

	public void setBgImgUrl(String bgImgUrl) {
		this.bgImgUrl = bgImgUrl;
	}

	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}

	public void setBlack(boolean isBlack) {
		this.isBlack = isBlack;
	}

	public void setBlackListNum(int blackListNum) {
		this.blackListNum = blackListNum;
	}

	public void setCartGoodsNum(String cartGoodsNum) {
		this.cartGoodsNum = cartGoodsNum;
	}

	public void setCommentNum(int commentNum) {
		this.commentNum = commentNum;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public void setDealFavoriteNum(int dealFavoriteNum) {
		this.dealFavoriteNum = dealFavoriteNum;
	}

	public void setDefaultBgImg(boolean isDefaultBgImg) {
		this.isDefaultBgImg = isDefaultBgImg;
	}

	public void setDisCardNum(int disCardNum) {
		this.disCardNum = disCardNum;
	}

	public void setDisclosureNum(int disclosureNum) {
		this.disclosureNum = disclosureNum;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public void setFansIsPrivate(boolean fansIsPrivate) {
		this.fansIsPrivate = fansIsPrivate;
	}

	public void setFansNum(int fansNum) {
		this.fansNum = fansNum;
	}

	public void setFollowIsPrivate(boolean followIsPrivate) {
		this.followIsPrivate = followIsPrivate;
	}

	public void setFollowNum(int followNum) {
		this.followNum = followNum;
	}

	public void setFollowingBrandNum(int followingBrandNum) {
		this.followingBrandNum = followingBrandNum;
	}

	public void setGold(int gold) {
		this.gold = gold;
	}

	public void setGuideNum(int guideNum) {
		this.guideNum = guideNum;
	}

	public void setIntroduce(String introduce) {
		this.introduce = introduce;
	}

	public void setInvitedCardNum(int invitedCardNum) {
		this.invitedCardNum = invitedCardNum;
	}

	public void setIsDefaultAvatar(String isDefaultAvatar) {
		this.isDefaultAvatar = isDefaultAvatar;
	}

	public void setIsFollowed(boolean isFollowed) {
		this.isFollowed = isFollowed;
	}

	public void setIsFollowingMe(boolean isFollowingMe) {
		this.isFollowingMe = isFollowingMe;
	}

	public void setIsSubscribingNewsletter(String isSubscribingNewsletter) {
		this.isSubscribingNewsletter = isSubscribingNewsletter;
	}

	public void setLanguage(String language) {
		this.language = language;
	}

	public void setLatestUgcTime(long latestUgcTime) {
		this.latestUgcTime = latestUgcTime;
	}

	public void setLevelUpInfo(LevelUpInfo levelUpInfo) {
		this.levelUpInfo = levelUpInfo;
	}

	public void setLikeNum(int likeNum) {
		this.likeNum = likeNum;
	}

	public void setLocalBusinessInfo(DealVenue localBusinessInfo) {
		this.localBusinessInfo = localBusinessInfo;
	}

	public void setLocation(String location) {
		this.location = location;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public void setMomentNum(int momentNum) {
		this.momentNum = momentNum;
	}

	public void setNameReviewing(boolean isNameReviewing) {
		this.isNameReviewing = isNameReviewing;
	}

	public void setPostFavoriteNum(int postFavoriteNum) {
		this.postFavoriteNum = postFavoriteNum;
	}

	public void setPostNum(int postNum) {
		this.postNum = postNum;
	}

	public void setPrize(Prize prize) {
		this.prize = prize;
	}

	public void setPublicTestNum(int publicTestNum) {
		this.publicTestNum = publicTestNum;
	}

	public void setRecommendPostNum(int recommendPostNum) {
		this.recommendPostNum = recommendPostNum;
	}

	public void setScore(int score) {
		this.score = score;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public void setThirdPartyAccounts(ArrayList<ThirdPartyLogin> thirdPartyAccounts) {
		this.thirdPartyAccounts = thirdPartyAccounts;
	}

	public void setTotalFavoriteNum(int totalFavoriteNum) {
		this.totalFavoriteNum = totalFavoriteNum;
	}

	public void setTotalLikeNum(int totalLikeNum) {
		this.totalLikeNum = totalLikeNum;
	}

	public void setUserDishNum(int userDishNum) {
		this.userDishNum = userDishNum;
	}

	public void setVip(boolean vip) {
		this.vip = vip;
	}

	public void setWapHomePageUrl(String wapHomePageUrl) {
		this.wapHomePageUrl = wapHomePageUrl;
	}

	/**
	 * Serializes the whole bean with fastjson, so the output reflects what its getters expose,
	 * including inherited ones. Any getter that throws makes toString throw too.
	 */
	@Override
	public String toString() {
		return JSON.toJSONString(this);
	}
	
	/**
	 * Nested value holder with public fields and no accessors. It has no explicit
	 * serialVersionUID, so Java serialization computes one from the class shape.
	 */
	public static class LevelUpInfo implements Serializable {

		public int currentLevel;
		public int rewardGold;

	}
}
