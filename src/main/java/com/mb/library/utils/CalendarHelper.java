/*
 * Adds events, with optional reminders, to the device calendar through the calendar content
 * provider. addCalendarEvent first gets a calendar id from getOrCreateCalendarId. That method
 * looks up the local calendar by account type and name. If none exists, it inserts one as a sync
 * adapter, under the signed-in user's cached email or a fixed fallback, and queries again. The
 * event row is inserted next, then a reminder row keyed to the new event id when the event asks
 * for an alarm. The result is 1 on success, with a toast, and -1 on any failure.
 */
package com.mb.library.utils;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.provider.CalendarContract;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.draleren.expressnews.user.UserSession;
import com.draleren.expressnews.utils.ToastUtils;

import calendar.CalendarEventModel;

import java.util.TimeZone;

public class CalendarHelper {
    /**
     * Inserts a new calendar and returns the row id parsed from the returned URI, or -1 when the
     * provider returns null. The account fields are read from UserSession at call time, so the
     * owner is whoever is signed in when the calendar is first created.
     */
    private static long createLocalCalendarId(Context context) {

        TimeZone timeZone = TimeZone.getDefault();

        ContentValues value = new ContentValues();
        value.put(CalendarContract.Calendars.NAME, "table");

        String accountName = "table@table.com";
        String accountDisplayName = "Guest";
        // When signed in, an empty cached email or nickname falls back to the guest values, so
        // ACCOUNT_NAME and OWNER_ACCOUNT are never empty.
        if (UserSession.isLoggedIn()) {
            accountName = TextUtils.isEmpty(UserSession.getCachedEmail()) ? "table@table.com" : UserSession.getCachedEmail();
            accountDisplayName = TextUtils.isEmpty(UserSession.getCachedNickname()) ? "Guest" : UserSession.getCachedNickname();
        }

        value.put(CalendarContract.Calendars.ACCOUNT_NAME, accountName);
        value.put(CalendarContract.Calendars.ACCOUNT_TYPE, "com.android.table");
        value.put(CalendarContract.Calendars.CALENDAR_DISPLAY_NAME, accountDisplayName);
        // 日历可见
        value.put(CalendarContract.Calendars.VISIBLE, 1);
        // 日历颜色
        value.put(CalendarContract.Calendars.CALENDAR_COLOR, Color.BLUE);
        // 日历的访问级别：所有者
        value.put(CalendarContract.Calendars.CALENDAR_ACCESS_LEVEL, CalendarContract.Calendars.CAL_ACCESS_OWNER);
        value.put(CalendarContract.Calendars.SYNC_EVENTS, 1);
        value.put(CalendarContract.Calendars.CALENDAR_TIME_ZONE, timeZone.getID());
        value.put(CalendarContract.Calendars.OWNER_ACCOUNT, accountName);
        value.put(CalendarContract.Calendars.CAN_ORGANIZER_RESPOND, 0);

        Uri calendarUri = CalendarContract.Calendars.CONTENT_URI;
        // Only a sync adapter may insert calendar rows. The URI therefore carries
        // CALLER_IS_SYNCADAPTER, and CalendarContract requires the account name and type alongside
        // that flag.
        calendarUri = calendarUri.buildUpon()
                .appendQueryParameter(CalendarContract.CALLER_IS_SYNCADAPTER, "true")
                .appendQueryParameter(CalendarContract.Calendars.ACCOUNT_NAME, accountName)
                .appendQueryParameter(CalendarContract.Calendars.ACCOUNT_TYPE, "com.android.table")
                .build();

        Uri uri = context.getContentResolver().insert(calendarUri, value);
        return uri == null ? -1 : ContentUris.parseId(uri);
    }

    /**
     * Returns -1 when no calendar id can be found or created, or when either insert returns null.
     * Returns 1 once the event, and its reminder if alarmed, is stored.
     */
    public static int addCalendarEvent(Context context, @NonNull CalendarEventModel event) {
        int calId = getOrCreateCalendarId(context);
        if (calId < 0) {
            return -1;
        }

        ContentValues values = new ContentValues();
        values.put(CalendarContract.Events.TITLE, event.getTitle());

        if (!TextUtils.isEmpty(event.getAddress())) {
            values.put(CalendarContract.Events.EVENT_LOCATION, event.getAddress());
        }
        values.put(CalendarContract.Events.DESCRIPTION, event.getDesc());
        values.put(CalendarContract.Events.CALENDAR_ID, calId);

        values.put(CalendarContract.Events.DTSTART, event.getStartTime());
        // An end time that is unset (zero or negative) or not after the start collapses to the
        // start. For example, start 1000 with end 500, or with end 1000, stores DTEND 1000.
        if (event.getEndTime() <= 0 || event.getEndTime() <= event.getStartTime()) {
            values.put(CalendarContract.Events.DTEND, event.getStartTime()); // 结束时间等于开始时间
        } else {
            values.put(CalendarContract.Events.DTEND, event.getEndTime());
        }

        // This value is replaced further down by the isAlarm flag, because ContentValues.put
        // overwrites an existing key.
        values.put(CalendarContract.Events.HAS_ALARM, 1);

        if (!TextUtils.isEmpty(event.getTimezone())) {
            // TimeZone.getTimeZone returns GMT for an unrecognized ID, so an invalid zone string
            // is stored as GMT rather than rejected.
            final TimeZone tz = TimeZone.getTimeZone(event.getTimezone());
            values.put(CalendarContract.Events.EVENT_TIMEZONE, tz.getID());
        } else {
            TimeZone localTimeZone = TimeZone.getDefault();
            values.put(CalendarContract.Events.EVENT_TIMEZONE, localTimeZone.getID());
        }

        values.put(CalendarContract.Events.HAS_ALARM, event.isAlarm() ? 1 : 0);
        Uri eventUri = context.getContentResolver().insert(Uri.parse("content://com.android.calendar/events"), values);
        long eventId;
        if (eventUri != null) {
            // The id parsed from the returned URI links the reminder row to this event.
            eventId = ContentUris.parseId(eventUri);

            if (event.isAlarm()) {
                values = new ContentValues();
                values.put(CalendarContract.Reminders.EVENT_ID, eventId);
                // Negative alarm offsets are clamped to zero. An alarm time of -5 stores a
                // reminder 0 minutes before the start.
                values.put(CalendarContract.Reminders.MINUTES, Math.max(event.getAlarmTime(), 0));
                values.put(CalendarContract.Reminders.METHOD, CalendarContract.Reminders.METHOD_ALERT);
                Uri reminders = context.getContentResolver().insert(Uri.parse("content://com.android.calendar/reminders"), values);

                // A failed reminder insert returns -1 even though the event row has already been
                // inserted.
                if (reminders != null) {
                    ToastUtils.showToast("添加成功");
                    return 1;
                } else {
                    return -1;
                }
            }
        } else {
            return -1;
        }

        // Reached only for a stored event that has no alarm.
        ToastUtils.showToast("添加成功");
        return 1;
    }

    /**
     * After creating, the id is queried again rather than taken from the insert. The query returns
     * the first calendar of the local account type and name, the ones createLocalCalendarId writes.
     */
    private static int getOrCreateCalendarId(Context context) {
        int calId = CalendarHelper.queryLocalCalendarId(context);
        if (calId < 0) {
            long calendarId = CalendarHelper.createLocalCalendarId(context);
            // If creation returns -1, calId stays negative and addCalendarEvent gives up with -1.
            if (calendarId >= 0) {
                calId = CalendarHelper.queryLocalCalendarId(context);
            }
        }
        return calId;
    }

    /** The id of the device's first calendar of any account, or -1 when it has none. */
    public static int queryCalendarId(Context context) {
        return queryCalendarId(context, null, null);
    }

    /** The id of the local calendar (the account type and name createLocalCalendarId writes), or -1. */
    private static int queryLocalCalendarId(Context context) {
        // The match does not include ACCOUNT_NAME, so a calendar created while a different user
        // was signed in is reused.
        return queryCalendarId(context, CalendarContract.Calendars.ACCOUNT_TYPE + " = ? AND " + CalendarContract.Calendars.NAME + " = ?",
                new String[]{"com.android.table", "table"});
    }

    private static int queryCalendarId(Context context, String selection, String[] selectionArgs) {
        // Only the calendars matching the selection (all without one) are queried, and the first
        // row's _ID is returned, narrowed to int. A null cursor, no rows or a missing column give
        // -1. The cursor is closed by try-with-resources.
        try (Cursor cursor = context.getContentResolver().query(Uri.parse("content://com.android.calendar/calendars"), null,
                selection, selectionArgs, null);) {
            if (cursor == null) {
                return -1;
            }
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                int index = cursor.getColumnIndex(CalendarContract.Calendars._ID);
                if (index >= 0) {
                    return cursor.getInt(index);
                }
            }
        }
        return -1;
    }
}
