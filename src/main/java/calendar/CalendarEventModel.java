/*
 * A plain holder with no checks: every field keeps what was last set, with null strings, zero
 * times, alarm false and zero minutes until set. Nothing ties the fields together, so an endTime
 * before startTime, or an alarmTime while alarm is false, is stored as given.
 */
package calendar;

/**
 * An event to put into the device calendar (CalendarHelper.addCalendarEvent): times in epoch
 * milliseconds, an optional time zone id, and a reminder alarmTime minutes before the start.
 */
public class CalendarEventModel {
    private String title;
    private String desc;
    private String address;
    /**
     * Epoch milliseconds; a one-hour event has endTime = startTime + 3 600 000.
     */
    private long startTime;
    private long endTime;
    /**
     * A time zone id such as "Europe/Paris"; null when never set.
     */
    private String timezone;
    private boolean alarm;
    /**
     * Minutes, not milliseconds: 15 means a reminder 900 000 ms before startTime.
     */
    private int alarmTime;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public String getTimezone() {
        return timezone;
    }

    public void setTimezone(String timezone) {
        this.timezone = timezone;
    }

    public boolean isAlarm() {
        return alarm;
    }

    public void setAlarm(boolean alarm) {
        this.alarm = alarm;
    }

    public int getAlarmTime() {
        return alarmTime;
    }

    public void setAlarmTime(int alarmTime) {
        this.alarmTime = alarmTime;
    }
}
