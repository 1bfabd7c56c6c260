package message;

/**
 * The unread counts of the signed-in user (message/v1/unread/count): new deals since the last visit, unread
 * alerts, messages and activities, and whether someone new follows the user.
 */
public class MessageCount {
    private int count;
    private int alertCount;
    private int newMessageCount;
    private int newActivityCount;
    private boolean newFollowed;

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getAlertCount() {
        return alertCount;
    }

    public void setAlertCount(int alertCount) {
        this.alertCount = alertCount;
    }

    public int getNewMessageCount() {
        return newMessageCount;
    }

    public void setNewMessageCount(int newMessageCount) {
        this.newMessageCount = newMessageCount;
    }

    public int getNewActivityCount() {
        return newActivityCount;
    }

    public void setNewActivityCount(int newActivityCount) {
        this.newActivityCount = newActivityCount;
    }

    public boolean getNewFollowed() {
        return newFollowed;
    }

    public void setNewFollowed(boolean newFollowed) {
        this.newFollowed = newFollowed;
    }
}
