package model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One slow command as the performance log keeps it: which command, against which URL, when it was sent and how
 * long the reply took (ms). Sent in batches by the debug screen.
 */
public class CommandInfo {
    private String command;
    private String url;
    private long time;
    private long duration;

    public CommandInfo() {
    }

    public CommandInfo(String command, String url, long time, long duration) {
        this.command = command;
        this.url = url;
        this.time = time;
        this.duration = duration;
    }

    public String getCommand() {
        return command;
    }

    public String getUrl() {
        return url;
    }

    public long getTime() {
        return time;
    }

    public long getDuration() {
        return duration;
    }

    public JSONObject toJSONObject() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("command", command);
        json.put("url", url);
        json.put("time", time);
        json.put("duration", duration);
        return json;
    }
}
