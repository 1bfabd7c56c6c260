package com.draleren.expressnews.more.debug;

/** Posted on bus.EventBus: the recorded analytics events were (or are to be) cleared; the log list empties. */
public class LogClearEvent {
}
