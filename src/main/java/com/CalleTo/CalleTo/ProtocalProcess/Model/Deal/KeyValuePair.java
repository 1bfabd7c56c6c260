package com.CalleTo.CalleTo.ProtocalProcess.Model.Deal;

import java.io.Serializable;

/**
 * One key and its value, as the tracking calls collect them ("pgn", "pt", "tab" …) before they are joined
 * into an event's parameters.
 */
public class KeyValuePair implements Serializable {

    private static final long serialVersionUID = 1L;

    public String key;
    public String value;

    public KeyValuePair() {
    }

    public KeyValuePair(String key, String value) {
        this.key = key;
        this.value = value;
    }

    @Override
    public String toString() {
        return key + ":" + value;
    }
}
