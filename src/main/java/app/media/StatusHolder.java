/*
 * Mutable pair of a count and an enabled flag, which default to zero and false.
 */
package app.media;

public class StatusHolder {

    private int count;
    private boolean enabled;

    public int getCount() {
        return count;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
