/*
 * Maps the string tags that label content items to enum constants, each constant keeping its tag.
 * fromType does a linear, case-insensitive lookup and never returns null.
 */
package app.model.reward;

public enum ContentType {
	TYPE_UNKNOWN(""),
	TYPE_ACTIVITY("activity"), TYPE_REWARD("rewardProduct"), TYPE_GUIDE("guide"),
	TYPE_PUBLIC_TEST("publictest"),TYPE_PUBLIC_TEST_REPORT("publictestReport"),
	TYPE_SP_SUBJECT("spSubjectDetail"), TYPE_LOCAL_BIZ("localBiz"),
    TYPE_HOT_SP("hotSp"),
    TYPE_LOCAL_BIZ_THREE_PIC("localBizThreePic"),
    TYPE_POST("post"),//月晒分享
    TYPE_ALBUM("album");//专辑

	private String type;

	private ContentType(String type) {
		this.type = type;
	}

	/**
	 * Scans the constants in declaration order and returns the first whose tag equals the
	 * argument, ignoring case. For example, "HOTSP" gives TYPE_HOT_SP. A null or unmatched
	 * argument falls through to TYPE_UNKNOWN.
	 */
	public static ContentType fromType(String type) {
		final ContentType[] values = values();
		for (ContentType contentType : values) {
			if (contentType.getType().equalsIgnoreCase(type)) {
				return contentType;
			}
		}
		return TYPE_UNKNOWN;
	}
	
	public String getType() {
		return type;
	}
}
