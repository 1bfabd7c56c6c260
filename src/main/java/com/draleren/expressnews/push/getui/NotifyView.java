/*
 * Builds the custom notification view for a push message: it inflates the push layout and sets the
 * launcher icon. It uses the Chinese or English app name as the title, depending on the
 * news-channel setting. It shows the message's alert text and stamps the time of building, not of
 * the message, formatted as "MM/dd".
 */
package com.draleren.expressnews.push.getui;

import com.draleren.expressnews.more.set.AppSettings;
import android.content.Context;
import android.widget.RemoteViews;

import ca.com.belvonor.android.R;
import com.mb.library.utils.time.DateTimeUtil;
import com.draleren.expressnews.more.set.SetUtils;
import bean.PushBean;

public class NotifyView {

	public static RemoteViews getPushRemoteViews(Context mContext,
			PushBean message) {
		RemoteViews aRemoteViews = new RemoteViews(mContext.getPackageName(),
				R.layout.belvonor_push_notify_layout);

		aRemoteViews.setImageViewResource(R.id.belvonor_logo,
				ca.com.belvonor.android.R.drawable.ic_launcher);
		aRemoteViews
				.setTextViewText(
						R.id.push_tit,
						AppSettings.isNewsChannelEnabled(mContext) ? mContext
								.getResources().getString(R.string.app_name_CN)
								: mContext.getResources().getString(
										R.string.app_name_EN));
		aRemoteViews.setTextViewText(R.id.push_content, message.alert);
		String timeStr = DateTimeUtil.fromatTime(System.currentTimeMillis(),
				"MM/dd");

		aRemoteViews.setTextViewText(R.id.push_time, timeStr);

		return aRemoteViews;
	}

}
